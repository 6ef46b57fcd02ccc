/*
 * A ListView that reports the full height of all its rows when measured, so the list itself does
 * not scroll.
 */
package com.dorravio.app.recharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OverrideListView extends ListView{

	public OverrideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverrideListView(Context context) {
		super(context);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // AT_MOST with a very large size lets ListView measure every row and take their total
	    // height; the shift keeps the size inside the bits a MeasureSpec reserves for size.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}  

}
