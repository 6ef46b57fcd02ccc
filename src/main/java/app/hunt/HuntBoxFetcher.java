/*
 * Contract for fetching a hunt box and receiving it through Callback2.
 */
package app.hunt;

import com.dorravio.app.bdt_common.db.HuntBoxVo;

public interface HuntBoxFetcher {

    void fetchHuntBox();

    public interface Callback2{
        void onHuntBoxLoaded(HuntBoxVo box);
    }
}
