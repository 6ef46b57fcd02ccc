/*
 * Fetches ads of a given type whose start and end times bracket the current time, and opens a
 * chosen ad. loadAds posts a serialized Query to the backend and hands the returned list to the
 * listener given at construction, together with the caller's number unchanged. openAd is static
 * and needs no instance: it routes either to a path stored in the ad description or to a web view.
 */
package app.presenter2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;

import java.util.List;

import network.JsonCallback2;
import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 展示广告
 */
public class AdBannerPresenter implements AdBannerContract {
    public Context context;
    public AdBannerListener listener;
    public User user;
    public AdBannerPresenter(Context context, User user, AdBannerListener handler){
        this.context=context;
        this.listener=handler;
        this.user=user;
    }

    //有ID和link时跳转
    public static  void openAd(AdBannerVo adBannerVo){
        try{
            String id = adBannerVo.getAd_desc();
            // An ad_desc such as "/shop/DetailANDROIDx" is cut before "ANDROID" to the route
            // "/shop/Detail". A description without that marker falls through to the link check,
            // and an ad with neither does nothing.
            if(!TextUtils.isEmpty(id) && id.contains("ANDROID")){
                id=id.substring(0,id.indexOf("ANDROID"));
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(id).navigation();
            }else if(!TextUtils.isEmpty(adBannerVo.getAd_link())){
                // The whole AdBannerVo is passed under "url" rather than just the link, so the web
                // view receives every field of the ad.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/AdWebViewActivity").withSerializable("url", adBannerVo).navigation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadAds(int ad_type, final int number) {
        try{
            // Table 43 is queried with the current time string against both ad_sart_time and
            // ad_end_time, with client 4 and the app's version name.
            Query query = Query.create(43, user).where("ad_type").equal(ad_type)
                    .and("ad_sart_time").rgt(TimeUtil.getNowStr())
                    .and("ad_end_time").lgt(TimeUtil.getNowStr())
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(context));
            com.google.gson.Gson gson=new com.google.gson.Gson();
            OkGo.<ResponseData<List<AdBannerVo>>>post("https://app.backend.example/app/query")
                    .params("par",gson.toJson(query))
                    .execute(new JsonCallback2<ResponseData< List<AdBannerVo>>>((Activity) context) {
                             @Override
                             public void onSuccess(Response< ResponseData<List<AdBannerVo>>> response, String message) {
                                 super.onSuccess(response, message);
                                 List<AdBannerVo> adBannerVoList=response.body().getData();
                                 // number is not used here and is only handed back, so a listener
                                 // serving several loads can tell the results apart.
                                 listener.onAdsLoaded(adBannerVoList,number);
                             }
                         }
                    );
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
