/*
 * Shows a card's summary figures, such as the recharge and consume totals, counts, last times,
 * award amount and scores, taken from the KtCardCodeVo passed to the constructor. It then asks the
 * server for the group name linked to the card's last consume bill. initViews binds every TextView
 * and writes the figures synchronously. Near its end it starts queryGroupName, whose callback
 * fills groupNameView later on its own. When the card is null, no figure is written and no request
 * is sent.
 */
package app.card2;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;

import app.page.BaseToolbarFragment;
import app.request.OperateRequest;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import network.DialogJsonCallback;
import model.ApiResponse;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class CardInfoFragment extends BaseToolbarFragment {

    /**
     * Source of every figure shown; when null, initViews binds the views but writes nothing and
     * queryGroupName is never called.
     */
    public KtCardCodeVo cardInfo;
    public int tabIndex;
    public ViewPager pager;
    public TextView totalRechargeView;//充值总额
    public TextView totalConsumeView;//消费总额
    public TextView totalRechargeCountView;//充值总笔数（充值统计）
    public TextView lastRechargeTimeView;//最后充值时间（充值统计）
    public TextView totalRechargeGiveView;//总充值赠送金额（充值统计）
    public TextView totalConsumeCountView;//总消费笔数（消费统计）
    public TextView lastConsumeTimeView;//最后消费时间（消费统计）
    public TextView groupNameView;//最后消费群名(消费)
    public TextView totalScoreView;//总积分
    public TextView availableScoreView;//可用积分
    @Override
    public void initData() {

    }


    /**
     * Takes its inputs as constructor arguments, which is what the ValidFragment lint suppression
     * covers; the card must be set here because initViews reads it.
     */
    @SuppressLint("ValidFragment")
    public CardInfoFragment(ViewPager pager,int tb, KtCardCodeVo cardInfo){
        this.pager = pager;
        this.tabIndex = tb;
        this.cardInfo = cardInfo;
    }


    @Override
    public int getLayoutId() {
        return R.layout.card_info_fragment_layout;
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initViews(View view) {

      totalRechargeView = findView(R.id.tv_total_recharge);
       totalConsumeView =  findView(R.id.tv_total_consume);
       totalScoreView = findView(R.id.tv_total_integral);
       availableScoreView = findView(R.id.tv_available_integral);

       totalRechargeCountView = findView(R.id.tv_total_recharge_count);//总充值
       lastRechargeTimeView = findView(R.id.tv_total_recharge_time);
       totalRechargeGiveView = findView(R.id.tv_total_recharge_give);
       totalConsumeCountView = findView(R.id.tv_total_consume_count);
       lastConsumeTimeView = findView(R.id.tv_total_consume_time);
       groupNameView = findView(R.id.tv_consume_group_name);

      totalScoreView = findView(R.id.tv_total_integral);

      availableScoreView = findView(R.id.tv_available_integral);
      try {
          // Every write below sits inside this check, and any exception thrown while filling is
          // caught and discarded, so views after a throwing step keep their layout text.
          if (cardInfo!=null) {
              //充值总额

              totalRechargeView.setText("¥" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_RECHARGE()+""));


              totalConsumeCountView.setText("消费" + cardInfo.getCARD_TOTAL_CONSUMES() + "笔");

              totalScoreView.setText(BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_SCORE()+""));

              // Available score is written only when the balance score string is non-empty; total
              // score, above, is always formatted.
              if(!TextUtils.isEmpty(cardInfo.getCARD_BALANCE_SCORE())) {
                  availableScoreView.setText(BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_BALANCE_SCORE() + ""));
              }


              totalRechargeCountView.setText("充值" + cardInfo.getCARD_TOTAL_RECHARGES() + "笔");


              // Times go through TimeUtilJL.getBiaozhunTime only when present, so an empty value
              // never reaches the formatter and the view keeps its layout text.
              if (!TextUtils.isEmpty(cardInfo.getLAST_RECHARGE_TIME())) {


                  lastRechargeTimeView.setText(TimeUtilJL.getBiaozhunTime(cardInfo.getLAST_RECHARGE_TIME()));


              }

              //充值总赠送金额
              totalRechargeGiveView.setText("赠送金额:¥" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_AWARD()+""));


              if (!TextUtils.isEmpty(cardInfo.getLAST_CONSUME_TIME())) {
                  lastConsumeTimeView.setText(TimeUtilJL.getBiaozhunTime(cardInfo.getLAST_CONSUME_TIME()));
              }
              //群名
              queryGroupName(cardInfo.getLAST_CONSUME_BILL() + "");


              // Total consume is written after the group-name request has been started; that
              // request is asynchronous, so this line does not wait for it.
              totalConsumeView.setText("¥" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_CONSUME()+""));
          }

      }catch (Exception e){

      }


    }

    //查询商家群

    public void queryGroupName(String consumeId){
        // Builds a select query where CONSUME_ID is the filter value and GROUP_NAME the only
        // column asked for.
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("CONSUME_ID",consumeId);
        dataTableRequest.addItem("GROUP_NAME");

        // Wraps the query with the Select operation code; getNewUrl produces the value posted as
        // the par parameter.
        OperateRequest<ModelData> postRequest = new OperateRequest<>(getActivity(), 77,
                OperationType.Select.intValue(),
                0,
                -1,
                dataTableRequest);
        OkGo.<ApiResponse<ModelData<HashMap<String, String>>>>post("https://server.example/app/doOperate")
                .params("par",postRequest.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String,String>>>>(getActivity(),true){
                    @Override
                    public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                        super.onSuccess(response, msg);

                        // Only the first returned row is read; a null or empty row list leaves
                        // groupNameView unchanged. The view is already bound because initViews
                        // binds it before calling this method.
                        List<HashMap<String,String>> rows = response.body().getData().getRowList();
                        if(rows!=null&&rows.size()>0){

                            String name = rows.get(0).get("GROUP_NAME");
                            groupNameView.setText(name);

                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // A failure is reported as a toast with the callback's message, and the
                        // group name view is left as it was.
                        ToastUtil.showToast(getActivity(),msg);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                    }
                });
    }
}
