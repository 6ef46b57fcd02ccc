/*
 * Lets a Spinner choose among cards, where each card is a map whose CARD_CODE value is the label.
 * getView renders the closed spinner with dark text on one background, and getDropDownView renders
 * each option in the open list with grey text on another. Both reuse convertView when it is given
 * and inflate the platform's standard spinner layouts otherwise.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorravio.app.mine.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpinnerCardAdapter extends ArrayAdapter<HashMap<String, String>> {

    public List<HashMap<String, String>> cardList = new ArrayList<>();

    public Context context;

    public SpinnerCardAdapter(Context context, int layoutResId, List<HashMap<String, String>> objects) {
        // The same list goes to ArrayAdapter, so its item count matches the cardList indexed
        // below.
        super(context, layoutResId, objects);
        this.cardList = objects;
        this.context = context;
        String logText = "DateSpinnerAdapter: " + cardList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform dropdown layout exposes its label as android.R.id.text1, which is
            // looked up next.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        String logText = "getDropDownView: " + position;
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(cardList.get(position).get("CARD_CODE"));
        // 0xff5a5a5a is an ARGB value: fully opaque with RGB 5a5a5a.
        tv.setTextColor(0xff5a5a5a);
        // setTextSize(float) takes scaled pixels, so the option text is 16sp.
        tv.setTextSize(16);
        tv.setBackgroundResource(R.drawable.spinner_frame_gray);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform simple_spinner_item layout is used for the collapsed view, and its
            // label is also android.R.id.text1.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        String logText = "getDropDownView: " + position;
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(cardList.get(position).get("CARD_CODE"));
        // The closed spinner uses a darker opaque color (RGB 2e2e2e) than the dropdown options.
        tv.setTextColor(0xff2e2e2e);
        tv.setTextSize(16);
        tv.setBackgroundResource(R.drawable.spinner_frame_write);
        return convertView;
    }
}
