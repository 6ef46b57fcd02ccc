/*
 * Text view drawn over a filled circle with an optional border ring, sized to a square. Border
 * width and colors come from styled attributes; onMeasure squares the view, and onDraw paints the
 * circles before the text.
 */
package com.dorravio.app.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dorravio.app.home.R;

//文字的形态的view
public class CircleTextview extends TextView {
    public int borderWidth,borderColor,fillColor;
    public int radius;

    public CircleTextview(Context context) {
        this(context,null);

    }

    public CircleTextview(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //attr 转换 array
        TypedArray array=context.obtainStyledAttributes(attrs,R.styleable.CircleTextview);
        // Border width defaults to 0, which skips the border circle; both colors default to opaque
        // white.
        borderWidth=array.getDimensionPixelSize(R.styleable.CircleTextview_border_width,0);
        borderColor=array.getColor(R.styleable.CircleTextview_border_color,0xffffffff);
        fillColor=array.getColor(R.styleable.CircleTextview_fill_color,0xffffffff);
        array.recycle();
        //设置居中
        this.setGravity(Gravity.CENTER);


    }

    @Override
    public void onDraw(Canvas canvas) {
        radius= Math.min(this.getWidth(),this.getWidth())/2;
        //绘制边界
        if (borderWidth>0){
            Paint paint=new Paint();
            paint.setColor(borderColor);
            // The border is painted as a full-radius circle, and the fill circle, smaller by
            // borderWidth, covers all of it except a ring of that width.
            canvas.drawCircle(this.getWidth()/2,this.getWidth()/2,radius,paint);

        }
        Paint paint=new Paint();
        paint.setColor(fillColor);
        canvas.drawCircle(this.getWidth()/2,this.getWidth()/2,radius-borderWidth,paint);
        // Calling super last draws the centered text on top of the circles.
        super.onDraw(canvas);
    }

    //重新测量宽高



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller measured side wins, so 200 by 120 becomes 120 by 120.
        int size=Math.min(this.getMeasuredWidth(),this.getMeasuredHeight());
        this.setMeasuredDimension(size,size);
    }
}
