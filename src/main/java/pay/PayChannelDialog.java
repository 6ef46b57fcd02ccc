/*
 * A PopupWindow whose content is inflated once, in the constructor. Each of the three option views
 * sends its click to onClick, which maps the view id to one listener method.
 */
package pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorravio.app.parts.R;

/**
 * Bottom popup offering the ways to pay: card, WeChat or bank card. A pick closes the popup and is
 * passed to the listener.
 */
public class PayChannelDialog extends PopupWindow implements View.OnClickListener {
    public PayChannelListener listener;

    public PayChannelDialog(Context context, PayChannelListener listener) {
        super(context);
        this.listener = listener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside and focus let a tap outside the popup, or back, close it. The
        // background set below has alpha 0, so only the inflated content is seen.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay_channel, null, false);
        view.findViewById(R.id.tv_pay_card).setOnClickListener(this);
        view.findViewById(R.id.tv_pay_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_pay_bank).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so a listener that opens another screen or popup
        // does not find this one still showing.
        dismiss();
        int id = v.getId();
        // A click from any other view id only closes the popup.
        if (id == R.id.tv_pay_card) {
            listener.onCardPay();
        } else if (id == R.id.tv_pay_wechat) {
            listener.onWechatPay();
        } else if (id == R.id.tv_pay_bank) {
            listener.onBankPay();
        }
    }
}
