/*
 * Sets up a RecyclerView list of points records held as string maps. The row count follows the
 * list, and each row's holder caches seven text views for type, points, bill number, remaining
 * points, card number, payment and time.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.IntegralViewHolder> {
    public List<HashMap<String,String>> items;
    public Context context;
    public IntegralAdapter(Context context, List<HashMap<String,String>> intearal) {
        this.context=context;
        this.items=intearal;
    }

    @Override
    public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, and passes false so
        // RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral,parent,false);
        return new IntegralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IntegralViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items!=null?items.size():0;
    }

    public class IntegralViewHolder extends RecyclerView.ViewHolder {
        public TextView typeNameView;
        public TextView scoreView;
        public TextView billNumView;
        public TextView leftScoreView;
        public TextView cardNumView;
        public TextView payTypeView;
        public TextView timeView;
        /**
         * Each view is found once when the holder is created; an id missing from item_integral
         * leaves its field null.
         */
        public IntegralViewHolder(View itemView) {
            super(itemView);
            typeNameView=(TextView)itemView.findViewById(R.id.item_integral_type_name);//类型
            scoreView=(TextView)itemView.findViewById(R.id.item_integral_score);//积分
            billNumView=(TextView)itemView.findViewById(R.id.item_integral_bill_num);//单号
            leftScoreView=(TextView)itemView.findViewById(R.id.item_integral_left_score);//剩余积分
            cardNumView=(TextView)itemView.findViewById(R.id.item_integral_card_num);//卡号
            payTypeView=(TextView)itemView.findViewById(R.id.item_integral_pay_type);//支付
            timeView=(TextView)itemView.findViewById(R.id.item_integral_time);//时间
        }
    }
}
