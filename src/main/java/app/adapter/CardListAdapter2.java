/*
 * Shows KtCardCodeVo cards in RecyclerView rows, styling each row from the card's own data. The
 * background image is loaded through GlideUtils or falls back to a bundled drawable, and the text
 * color is parsed from a hex string. onBindViewHolder fills plate, driver, balance, score, company
 * and card number, and marks the row checked or not from getCHECK. It hands the card object to the
 * CheckListener when the card info area is tapped. The holder exposes its views through static
 * accessors, which the bind method uses for every view it touches.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;

import java.util.List;

public class CardListAdapter2 extends RecyclerView.Adapter<CardListAdapter2.CardViewHolder>{

	public Context context;
	public String cardType;
	public List<KtCardCodeVo> cards;
	public CheckListener checkListener;

	public CardListAdapter2(Context context, List<KtCardCodeVo> cards, String cardType) {
		this.context = context;
		this.cards = cards;
		this.cardType = cardType;
	}

	@Override
	public void onBindViewHolder(CardViewHolder holder,  int position) {
		//背景颜色（数据库图片为空的时候赋值默认背景）
		if (!TextUtils.isEmpty(cards.get(position).getCARD_CLASS_IMG())){
			// A non-empty image address goes to GlideUtils. Otherwise the bundled new_card_bg
			// drawable is set, so a reused holder does not keep the previous card's picture.
			GlideUtils.loadImageView(context, cards.get(position).getCARD_CLASS_IMG(),CardViewHolder.getCardBgImage(holder));
		}else{
			CardViewHolder.getCardBgImage(holder).setImageResource(R.mipmap.new_card_bg);
		}
		//文字颜色
		int zXfontColor = Color.parseColor("#FFFFFF");
		if (!TextUtils.isEmpty(cards.get(position).getCARD_CLASS_COLOR())){
			zXfontColor = Color.parseColor("#"+cards.get(position).getCARD_CLASS_COLOR());
		}
		CardViewHolder.getCardNumText(holder).setTextColor(zXfontColor);
		CardViewHolder.getBdtBalanceText(holder).setTextColor(zXfontColor);
		CardViewHolder.getEtcBalanceText(holder).setTextColor(zXfontColor);
		CardViewHolder.getDriverNumText(holder).setTextColor(zXfontColor);
		CardViewHolder.getDriverText(holder).setTextColor(zXfontColor);
		CardViewHolder.getGroupText(holder).setTextColor(zXfontColor);

		//设置选中状态
		holder.itemView.setTag(Integer.valueOf(position));
		// Both the row and the check image carry the bound position as an Integer tag, so code
		// given either view can recover the card's index through getTag.
		CardViewHolder.getCheckImage(holder).setTag(Integer.valueOf(position));
		if (cards.get(position).getCHECK()) {
			CardViewHolder.getCheckImage(holder).setImageResource(R.mipmap.card_ck_df_icon);
		}else{
			CardViewHolder.getCheckImage(holder).setImageResource(R.mipmap.card_ck_not_icon);
		}
		// Only the card info layout responds, not the whole row. The listener field is read at tap
		// time, and the card passed is looked up from the position captured at bind.
		CardViewHolder.getCardInfoLayout(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkListener != null){
					checkListener.onCheckClick(cards.get(position));
				}
			}
		});

		// A plate shows only when it is non-empty and is not the literal text null in any letter
		// case. Otherwise the not-bound text shows.
		if (!TextUtils.isEmpty(cards.get(position).getCARD_BIND_CAR())&&!"null".equalsIgnoreCase(cards.get(position).getCARD_BIND_CAR())){
			CardViewHolder.getDriverNumText(holder).setText("车牌:" +cards.get(position).getCARD_BIND_CAR());
		}else {
			CardViewHolder.getDriverNumText(holder).setText("车牌:未绑定");
		}
		if (TextUtils.isEmpty(cards.get(position).getCARD_BIND_DRIVER())){
			CardViewHolder.getDriverText(holder).setText("司机:未录入");
		}else {
			CardViewHolder.getDriverText(holder).setText("司机:" +cards.get(position).getCARD_BIND_DRIVER());
		}
		// The balance getter's value is joined with an empty string, which turns whatever type it
		// returns into text before getNumber_2. The score getter's value on the next line is
		// passed to getNumber_2 as it is.
		CardViewHolder.getBdtBalanceText(holder).setText("余额:" + "¥" +BigDecimalUtil.getNumber_2(cards.get(position).getCARD_BALANCE_AMOUNT()+""));
		CardViewHolder.getEtcBalanceText(holder).setText("积分:" +BigDecimalUtil.getNumber_2(cards.get(position).getCARD_BALANCE_SCORE())+"分");

		//绑定公司信息显示
		if (cards.get(position).getCARD_CLASS() == 160) {
			if (!TextUtils.isEmpty(cards.get(position).getGROUP_NAME())) {
				CardViewHolder.getGroupText(holder).setText("所属公司:" + cards.get(position).getGROUP_NAME());
			} else {
				CardViewHolder.getGroupText(holder).setText("所属公司:" + "绑定商户，远程充值");
			}
			CardViewHolder.getCardNumText(holder).setText("NO." + cards.get(position).getCARD_ID());

		} else {
			if (!TextUtils.isEmpty(cards.get(position).getGROUP_NAME32())) {
				CardViewHolder.getGroupText(holder).setText("所属公司:" + cards.get(position).getGROUP_NAME32());
			} else {
				CardViewHolder.getGroupText(holder).setText("所属公司:" + "绑定商户，远程充值");
			}
			CardViewHolder.getCardNumText(holder).setText("NO." + cards.get(position).getCARD_CODE());
		}
	}

	@Override
	public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates with the parent's context rather than the stored one. attachToRoot is false
		// because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_card_all_manage,parent,false);
		CardViewHolder holder = new CardViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return cards != null ? cards.size() : 0;
	}


	public void setOnItemCheckListener(CheckListener listener){
		this.checkListener = listener;
	}

	public interface CheckListener{
		void onCheckClick(KtCardCodeVo cardInfo);
	}

	/**
	 * Static, so it holds no reference to an adapter instance. Each accessor below returns the
	 * matching field of the holder it is given.
	 */
	public static class CardViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout cardInfoLayout;//卡信息布局
		public TextView cardNumText;//卡号
		public TextView bdtBalanceText;//余额
		public TextView etcBalanceText;//积分
		public TextView driverNumText;//车牌
		public TextView driverText;//司机
		public TextView groupText;  //绑定公司
		public ImageView checkImage;//选中状态
		public ImageView cardBgImage;//卡背景图片

		/**
		 * Looks each view up once, when the row is created.
		 */
		public CardViewHolder(View itemView) {
			super(itemView);
			cardInfoLayout = (RelativeLayout) itemView.findViewById(R.id.ll_card_info);
			cardNumText = (TextView) itemView.findViewById(R.id.tv_item_card_num);
			bdtBalanceText = (TextView) itemView.findViewById(R.id.tv_item_card_bdt_balance);
			etcBalanceText = (TextView) itemView.findViewById(R.id.tv_item_card_etc_balance);
			driverNumText = (TextView) itemView.findViewById(R.id.tv_item_card_driver_num);
			driverText = (TextView) itemView.findViewById(R.id.tv_item_card_driver);
			groupText = (TextView) itemView.findViewById(R.id.tv_item_card_group);
			checkImage = (ImageView) itemView.findViewById(R.id.img_check);
			cardBgImage = (ImageView) itemView.findViewById(R.id.img_card_bg);

		}

		public static ImageView getCardBgImage(CardViewHolder holder) {
			return holder.cardBgImage;
		}

		public static TextView getCardNumText(CardViewHolder holder) {
			return holder.cardNumText;
		}

		public static TextView getBdtBalanceText(CardViewHolder holder) {
			return holder.bdtBalanceText;
		}

		public static TextView getEtcBalanceText(CardViewHolder holder) {
			return holder.etcBalanceText;
		}

		public static TextView getDriverNumText(CardViewHolder holder) {
			return holder.driverNumText;
		}

		public static TextView getDriverText(CardViewHolder holder) {
			return holder.driverText;
		}

		public static TextView getGroupText(CardViewHolder holder) {
			return holder.groupText;
		}

		public static ImageView getCheckImage(CardViewHolder holder) {
			return holder.checkImage;
		}

		public static RelativeLayout getCardInfoLayout(CardViewHolder holder) {
			return holder.cardInfoLayout;
		}
	}
}
