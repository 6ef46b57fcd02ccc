/*
 * Lists ETC toll records in a ListView, where each record is a map of string fields. getView
 * reuses rows through an EtcViewHolder stored as the view's tag. It then splits the toll interval
 * name into entry and exit, and shows the car serial, card number, time and cash amount. setBills
 * swaps in a new list and asks the list to redraw. Any exception while filling a row is printed,
 * and the row is returned as far as it was filled.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.HashMap;
import java.util.List;

public class EtcBillAdapter extends BaseAdapter {

	public Context context;//上下文
	public List<HashMap<String, String>> bills;

	public EtcBillAdapter(Context context, List<HashMap<String, String>> bills) {
		this.context = context;
		this.bills = bills;
	}

	/**
	 * Replaces the reference without copying. notifyDataSetChanged makes the ListView call
	 * getCount and getView again.
	 */
	public void setBills(List<HashMap<String, String>> bills){
		this.bills = bills;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// bills must not be null, since its size is read without a check.
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EtcViewHolder holder = null;
		try {
			HashMap<String, String> vo = bills.get(position);
			if (convertView == null) {
				// With a null root, the layout's own root size parameters are not applied. A
				// holder is created only alongside a new view and kept in its tag for later reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_etc_consume, null);
				holder = new EtcViewHolder();
				holder.inText = (TextView) convertView.findViewById(R.id.tv_etc_in);
				holder.outText = (TextView) convertView.findViewById(R.id.tv_etc_out);
				holder.payCardText = (TextView) convertView.findViewById(R.id.tv_etc_pay_card_value);
				holder.carText = (TextView) convertView.findViewById(R.id.tv_etc_car_value);
				holder.cashText = (TextView) convertView.findViewById(R.id.tv_etc_cash_value);
				holder.payTimeText = (TextView) convertView.findViewById(R.id.tv_etc_pay_time_value);
				convertView.setTag(holder);
			} else {
				holder = (EtcViewHolder) convertView.getTag();
			}
			//进出站
			if (!TextUtils.isEmpty(vo.get("TOLLINTERVALNAME"))) {
				String tollintervalname = vo.get("TOLLINTERVALNAME");
				if (!TextUtils.isEmpty(tollintervalname)) {
					// Separators are tried in the order |, -, 至, and the text is split at the
					// first occurrence of the chosen one. For example, A|B-C gives entry A and
					// exit B-C. With no separator, the whole text becomes the entry and the exit
					// gets the fixed anonymous text.
					if (tollintervalname.contains("|")) {
						holder.inText.setText(tollintervalname.substring(0, tollintervalname.indexOf("|")));
						holder.outText.setText(tollintervalname.substring(tollintervalname.indexOf("|") + 1, tollintervalname.length()));
					} else if (tollintervalname.contains("-")) {
						holder.inText.setText(tollintervalname.substring(0, tollintervalname.indexOf("-")));
						holder.outText.setText(tollintervalname.substring(tollintervalname.indexOf("-") + 1, tollintervalname.length()));
					} else if (tollintervalname.contains("至")) {
						holder.inText.setText(tollintervalname.substring(0, tollintervalname.indexOf("至")));
						holder.outText.setText(tollintervalname.substring(tollintervalname.indexOf("至") + 1, tollintervalname.length()));
					} else {
						holder.inText.setText(tollintervalname);
						holder.outText.setText("匿名");
					}
				}
			} else {
				// Cleared so a reused row does not show the previous record's stations.
				holder.inText.setText("");
				holder.outText.setText("");
			}
			//车辆序列号
			if (DataHandling.getStringHandling(vo.get("CAR_SERIAL"))) {
				holder.carText.setText(vo.get("CAR_SERIAL"));
			} else {
				holder.carText.setText("未绑定");
			}
			//卡号
			holder.payCardText.setText(vo.get("CARD_NO"));
			holder.payTimeText.setText(TimeUtilJL.getBiaozhunTime(vo.get("IC_TRANS_TIME")));
			//现金
			holder.cashText.setText("");
			// The blank set just above matters when CASH is missing or not numeric. parseDouble
			// then throws and the catch skips the next line, so a reused row shows no amount
			// instead of the previous one. CASH is divided by 100 before formatting, so 1250
			// becomes 12.5.
			double cash = Double.parseDouble(vo.get("CASH"));
			holder.cashText.setText("-" + "¥" + BigDecimalUtil.getDoubleNumValue(String.valueOf(cash / 100)));
		}catch (Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	public class EtcViewHolder {
		public TextView inText;//进站
		public TextView outText;//出站
		public TextView payCardText;//支付卡号
		public TextView carText;//车辆
		public TextView cashText;//消费总计
		public TextView payTimeText;//消费时间
	}



}
