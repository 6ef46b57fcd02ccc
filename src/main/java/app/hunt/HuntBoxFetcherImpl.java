/*
 * Requests the current customer's hunt box data with an OkGo GET and hands a non-null result to
 * the Callback2 given at construction. The customer id from PreManagerCustom is wrapped in a
 * one-entry map, serialized with Gson and sent as the single "par" parameter.
 */
package app.hunt;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import java.util.HashMap;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import model.ApiResponse;
import network.DialogJsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class HuntBoxFetcherImpl implements HuntBoxFetcher {
    public Context context;
    public Callback2 listener;

    public HuntBoxFetcherImpl(Context context, Callback2 listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void fetchHuntBox() {
        try {
            // Context must be an Activity because it is cast for DialogJsonCallback below; a
            // ClassCastException there is caught by this try and only printed, so no request is
            // sent.
            PreManagerCustom pm = PreManagerCustom.instance(context);
            HashMap<String, String> cus = new HashMap<String, String>();
            cus.put("customId", pm.getCustomID());

            ((GetRequest) OkGo.get("https://app.market.example/market/activity/h5/getCustomActivityInfo")
                    .params("par", new Gson().toJson(cus), new boolean[0]))
                    .execute(new DialogJsonCallback<ApiResponse<HuntBoxVo>>((Activity) context, false) {
                        @Override
                        public void onSuccess(Response<ApiResponse<HuntBoxVo>> response, String tip) {
                            super.onSuccess(response, tip);
                            HuntBoxVo bean = response.body().data;
                            // A reply with empty data produces no callback, and neither does
                            // onError, so the listener only hears about boxes that actually
                            // loaded.
                            if (bean != null) {
                                listener.onHuntBoxLoaded(bean);
                            }
                        }

                        @Override
                        public void onError(Response<ApiResponse<HuntBoxVo>> response) {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
