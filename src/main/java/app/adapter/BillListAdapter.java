/*
 * Binds consumption bill records into RecyclerView rows, where each record is a map of string
 * fields. onCreateViewHolder inflates a row, and the holder looks up its views once.
 * onBindViewHolder reads the map at the given position and writes status, serial, time, amounts,
 * goods quantity, payment type, plate, a red-packet icon and a status color. A tap on a row
 * reaches the listener set by setOnClickItemListener along with the bound position. Several views
 * are blanked before being set only under conditions, so a recycled holder does not keep an
 * earlier row's values.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.HashMap;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BillViewHolder> {

	/**
	 * The constructor keeps the caller's reference, and each bind and count reads this list in
	 * place, so the caller's list and the adapter share the same entries.
	 */
	public List<HashMap<String, String>> bills;
	public Context context;
	public ItemClickListener clickListener;

	public BillListAdapter(Context context, List<HashMap<String, String>> bills) {
		this.context = context;
		this.bills = bills;
	}

	@Override
	public void onBindViewHolder(BillViewHolder holder, int position) {
		// The listener field is read when the tap happens, not at bind time, so a listener set
		// after binding still receives taps. The position passed is the one this holder was bound
		// with.
		holder.itemView.setOnClickListener(new OnSafetyClickListener() {
			@Override
			public void onSafetyClick(View v) {
				if (clickListener != null){
					clickListener.onItemClick(position);
				}
			}
		});

		//赋值
		HashMap<String, String> consume = bills.get(position);
		holder.stateText.setText(consume.get("status_name"));
		holder.serialText.setText("流水号：" + consume.get("CONSUME_BILL_CODE"));
		holder.payTimeText.setText(TimeUtilJL.getBiaozhunTime(consume.get("CONSUME_TIME")));
		holder.payAmountText.setText("¥" + BigDecimalUtil.getNumber_4(consume.get("CONSUME_BILL_AMOUNT")));
		holder.cardNumText.setText(consume.get("CONSUME_CARD_CODE"));
		//优惠处理
		if (DataHandling.getStringHandling(consume.get("CONSUME_COUPON_AMOUNT"))) {
			holder.preferentialAmountText.setText("¥" + BigDecimalUtil.getNumber_4(consume.get("CONSUME_COUPON_AMOUNT")));
		} else {
			// Used whenever DataHandling.getStringHandling rejects the raw coupon amount, so the
			// discount view never keeps an earlier row's figure.
			holder.preferentialAmountText.setText("¥0.00");
		}

		//气体量 油量
		String goodName = consume.get("good_name");
		// good_name must be present, or equals throws. LNG and CNG counts get "Kg", names
		// containing 油 get "L", anything else shows the bare count; an empty count shows nothing.
		holder.goodNumText.setText("");
		// The blank set just above is needed because holders are reused. When good_nums is empty,
		// no branch writes, and without it a previously bound quantity would remain. For example,
		// good_name LNG with good_nums 12.5 shows 12.5Kg.
		if (goodName.equals("LNG") || goodName.equals("CNG")) {
			if (!TextUtils.isEmpty(consume.get("good_nums"))) {
				holder.goodNumText.setText(consume.get("good_nums") + "Kg");
			}
		} else if (goodName.contains("油")) {// 油品的升数
			if (!TextUtils.isEmpty(consume.get("good_nums"))) {
				holder.goodNumText.setText(consume.get("good_nums") + "L");
			}
		} else {
			if (!TextUtils.isEmpty(consume.get("good_nums"))) {// 其他商品的数量
				holder.goodNumText.setText(consume.get("good_nums"));
			}
		}
		//品类
		holder.amountText.setText(consume.get("good_name"));
		//支付方式
		holder.payTypeText.setText("");
		if (!TextUtils.isEmpty(consume.get("PAY_TYPE_NAME"))) {
			// An empty pay type shows nothing.
			holder.payTypeText.setText(consume.get("PAY_TYPE_NAME"));
		}
		//车牌号处理
		if (!DataHandling.getStringHandling(consume.get("CONSUME_CAR_CODE"))) {
			// A car code that getStringHandling rejects shows the not-bound text.
			holder.carNumText.setText("未绑定");
		} else {
			// A code containing a dollar sign is also treated as unbound and shows the same text.
			if (consume.get("CONSUME_CAR_CODE").contains("$")) {
				holder.carNumText.setText("未绑定");
			} else {
				holder.carNumText.setText(consume.get("CONSUME_CAR_CODE"));
			}
		}
		//红包标记
		holder.signIcon.setImageDrawable(null);
		// The icon is cleared just above for the same reuse reason: an empty flag would otherwise
		// leave the previous row's icon showing.
		if (!TextUtils.isEmpty(consume.get("REDPACK_FLAG"))) {
			// REDPACK_FLAG must be an integer or parseInt throws; only 0 to 3 set an icon, and
			// other values show no icon.
			int redPackState = Integer.parseInt(consume.get("REDPACK_FLAG"));
			if (redPackState == 0) {
				holder.signIcon.setImageResource(R.mipmap.no_red_sign_icon);
			} else if (redPackState == 1) {
				holder.signIcon.setImageResource(R.mipmap.receive_red_sign_icon);
			} else if (redPackState == 2) {
				holder.signIcon.setImageResource(R.mipmap.end_red_sign_icon);
			} else if (redPackState == 3) {
				holder.signIcon.setImageResource(R.mipmap.overdue_red_sign_icon);
			}
		}
		//文字颜色
		if (!TextUtils.isEmpty(consume.get("CONSUME_BILL_STATUS"))) {
			// Only the exact string 0 selects card_zx_font_bg, and any other non-empty status
			// selects card_font_bg. An empty or missing status leaves the current text color in
			// place.
			if (consume.get("CONSUME_BILL_STATUS").equals("0")) {
				holder.stateText.setTextColor(context.getResources().getColor(R.color.card_zx_font_bg));
			} else {
				holder.stateText.setTextColor(context.getResources().getColor(R.color.card_font_bg));
			}
		}
	}

	@Override
	public BillViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		// attachToRoot is false because RecyclerView adds the returned view to the parent itself.
		// Passing the parent still lets the row layout's own size parameters apply.
		return new BillViewHolder(LayoutInflater.from(context).inflate(R.layout.itme_bill_new_consume, parent,false));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so no bind is requested against it.
		return bills == null ? 0 : bills.size();
	}

	public void setOnClickItemListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}

	public class BillViewHolder extends RecyclerView.ViewHolder {
		public TextView serialText;//流水号
		public TextView stateText;//状态
		public TextView cardNumText;//卡号
		public TextView payTypeText;//支付方式
		public TextView carNumText;//车号
		public TextView payTimeText;//支付时间
		public TextView amountText;//品类
		public TextView goodNumText;//数量
		public TextView payAmountText;//支付总额
		public TextView preferentialAmountText;//优惠金额
		public ImageView signIcon;//标签

		/**
		 * Each view is found once here and kept in a field, so binding never searches the row
		 * layout again.
		 */
		public BillViewHolder(View itemView) {
			super(itemView);
			serialText = (TextView) itemView.findViewById(R.id.tv_consume_serial);
			stateText = (TextView) itemView.findViewById(R.id.tv_consumel_state);
			cardNumText = (TextView) itemView.findViewById(R.id.tv_consumel_cardnum_value);
			payTypeText = (TextView) itemView.findViewById(R.id.tv_consume_pay_type_value);
			carNumText = (TextView) itemView.findViewById(R.id.tv_consume_car_num_value);
			payTimeText = (TextView) itemView.findViewById(R.id.tv_consume_pay_time_value);
			amountText = (TextView) itemView.findViewById(R.id.tv_consume_amount_value);
			goodNumText = (TextView) itemView.findViewById(R.id.tv_consume_good_num_value);
			payAmountText = (TextView) itemView.findViewById(R.id.tv_consume_pay_amount_value);
			preferentialAmountText = (TextView) itemView.findViewById(R.id.tv_consume_preferential_ampunt_value);
			signIcon = (ImageView) itemView.findViewById(R.id.img_sign_icon);
		}
	}
}
