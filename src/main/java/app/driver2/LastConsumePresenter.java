/*
 * Fetches the time of a group's latest consumption bill over OkGo and turns it into a
 * relative-time message for the view. The request sends the group ID as a JSON object in a form
 * parameter named param. The response is parsed into a list of LastConsume records, and only the
 * first is read. A missing, empty or unsuccessful result falls back to the text saying there was
 * no consumption within 24 hours. onFail does nothing and onError only defers to the base
 * callback, so neither calls showLastConsume.
 */
package app.driver2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.db.LastConsume;
import com.dorravio.app.bdt_common.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui2.LoadingView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.google.gson.Gson;
import network.DialogJsonCallback;
import model.ApiResponse;

/**
 *  加载最后一次消费的时间
 */

public class LastConsumePresenter {
    public ConsumeView view;
    public Context context;

    public interface ConsumeView extends LoadingView {

        void showLastConsume(String str);
    }

    public LastConsumePresenter(ConsumeView v) {
        this.view =  v;
        // The view is cast to Context here and later to Activity for the dialog callback, so a
        // ConsumeView must be an Activity or the cast fails.
        this.context =  (Context)view;

    }


    public void loadLastConsume(String groupID) {
        Map param = new HashMap();
        param.put("groupId", groupID);

        Gson gson = new Gson();
        PostRequest request = OkGo.post("https://app.example/ThirdLogisticsDriver/getLastConsumeBillTime")
                .params("param", gson.toJson(param), new boolean[0]);

        request.execute(new DialogJsonCallback<ApiResponse<List<LastConsume>>>(

                (Activity)context, false) {

            @Override
            public void onSuccess(Response<ApiResponse<List<LastConsume>>> response, String msg) {
                if (response.body().code == 1) {

                    if(response.body().data != null && !response.body().data.isEmpty()){
                        LastConsume consume = response.body().data.get(0);
                        if(consume != null){
                            long currentTime = System.currentTimeMillis();

                            String lastTime = consume.getCONSUME_TIME();
                            String showWarn ="最近一笔消费：24小时内无消费";
                            // A literal string "null" is treated the same as an empty time and
                            // falls to the default message.
                            if(!TextUtils.isEmpty(lastTime) && !"null".equals(lastTime)){
                                long timeLong = TimeUtil.getLongTimeByStr(lastTime);
                                long elapsed = currentTime - timeLong;

                                // Thresholds are in milliseconds: 86,400,000 for a day and
                                // 3,600,000 for an hour.
                                if(elapsed>24*3600*1000){
                                    //超过24小时了，消费另外的一种显示

                                    showWarn ="最近一笔消费：24小时内无消费";
                                    view.showLastConsume(showWarn);
                                } else if (elapsed<=24*3600*1000 && elapsed>=60*60*1000){
                                    // Integer division truncates: an elapsed 9,000,000 ms (2.5
                                    // hours) gives 9,000,000 / 3,600,000 = 2, shown as 2 hours
                                    // ago.
                                    int hours = (int)elapsed/(3600*1000);
                                    showWarn ="最近一笔消费："+hours+"小时前";
                                    view.showLastConsume(showWarn);

                                }else{
                                    // Anything under an hour lands here; for example, 150,000 ms /
                                    // 60,000 gives 2 minutes.
                                    int minutes = (int)elapsed/(1000*60);
                                    showWarn ="最近一笔消费："+minutes+"分钟前";

                                    view.showLastConsume(showWarn);
                                }


                            }else{
                                showWarn ="最近一笔消费：24小时内无消费";
                                view.showLastConsume(showWarn);
                            }

                        }else{
                            String showWarn ="最近一笔消费：24小时内无消费";
                            view.showLastConsume(showWarn);
                        }
                    }else{
                        String showWarn ="最近一笔消费：24小时内无消费";
                        view.showLastConsume(showWarn);
                    }


                } else{
                    String showWarn ="最近一笔消费：24小时内无消费";
                    view.showLastConsume(showWarn);
                }

            }

            @Override
            public void onError(String s) {
                super.onError(s);

            }

            @Override
            public void onFail(String error) {
            }
        });

    }


}
