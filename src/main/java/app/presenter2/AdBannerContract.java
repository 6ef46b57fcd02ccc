/*
 * loadAds fetches ads of one type; the listener gets the list back with the same number.
 */
package app.presenter2;

import com.dorravio.app.bdt_common.db.AdBannerVo;

import java.util.List;

public interface AdBannerContract {
     void loadAds(int ad_type, int number);
    public interface AdBannerListener {
        void onAdsLoaded(List<AdBannerVo> adBannerVoList, int number);
    }
}
