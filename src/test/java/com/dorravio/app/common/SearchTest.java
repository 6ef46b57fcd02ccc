/*
 * Drives the search screen opened from the main screen's search field. A query fills resultList,
 * loading more appends the next page, and a result row opens its detail screen. Each query is
 * saved to the history that the next opening lists. The helpers wait by polling with settle, and
 * rows are clicked only after their list has been laid out.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.CommonSearchActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.parts.activity.PartsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CommonSearchActivity: history, paged results from the stand-in, each result opening its screen. */
public class SearchTest extends AppTest {

    /**
     * Clicks the search field on whatever AppHost shows, so the main screen must be current.
     */
    private static CommonSearchActivity openSearch() {
        Activity main = AppHost.current();
        click(main, R.id.et_search_store);
        return (CommonSearchActivity) AppHost.current();
    }

    private static void search(CommonSearchActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_search)).setText(text);
        click(screen, R.id.btn_search);
        waitForResults(screen, 1);
    }

    private static void waitForResults(CommonSearchActivity screen, int atLeast) {
        // Stops after 40 polls, once at least atLeast results are loaded, or once the title shows
        // the results heading. A search with no matches also reaches that heading, so it ends the
        // wait with zero rows.
        for (int i = 0; i < 40 && screen.resultList.size() < atLeast
                && !"搜索结果".contentEquals(((TextView) screen.findViewById(R.id.title_name)).getText()); i++) {
            AppHost.settle(250);
        }
    }

    /** Lays the list out (the host draws nothing until asked) and clicks a row's view. */
    private static void clickRow(RecyclerView list, int position, int id) {
        // Laying the list out at 720 by 20000 pixels binds rows far down it, so the holder for the
        // wanted position is not null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(id).performClick();
        AppHost.settle();
    }

    @Test
    public void resultsComePagedAndEachOpensItsScreen() {
        login(PHONE, PASSWORD);
        CommonSearchActivity screen = openSearch();
        search(screen, "解放");

        assertEquals("搜索结果", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        assertEquals(20, screen.resultList.size());
        assertEquals("解放J6P 牵引车 460马力", screen.resultList.get(0).get("title"));
        // the next page: 10 more are asked for, the 6 left come
        screen.smartRefreshLayout.autoLoadMore();
        // Polls while the count stays at 20. The 20 of the first page plus the 6 that came give
        // 26.
        for (int i = 0; i < 40 && screen.resultList.size() == 20; i++) AppHost.settle(250);
        assertEquals(26, screen.resultList.size());

        // a part opens the part's details with its GOOD_ID
        int part = 0;
        while (!"36".equals(screen.resultList.get(part).get("modelID"))) part++;
        // Registered before the click so the details screen is recorded even if it closes at once.
        // If no row had modelID 36, the loop above would run off the list and throw.
        OpenedScreens details = OpenedScreens.of(PartsDetailsActivity.class);
        clickRow((RecyclerView) screen.findViewById(R.id.rv_search_data), part, R.id.ll_data);
        assertEquals(1, details.opened.size());
        assertEquals("101", details.opened.get(0).getIntent().getStringExtra("mGoodId"));
    }

    @Test
    public void theHistoryIsKeptAndSearchesAgain() {
        login(PHONE, PASSWORD);
        CommonSearchActivity screen = openSearch();
        // Searching with the field empty only shows the prompt toast.
        click(screen, R.id.btn_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(screen, "刹车片");
        assertEquals(1, screen.resultList.size());
        // The history is kept in preferences, so it outlives the screen; the finish and reopen
        // below rely on that.
        String stored = PreManagerCustom.instance(RuntimeEnvironment.getApplication()).getSearchHistory();
        assertTrue(stored, stored.contains("刹车片"));

        // the screen comes again: the history is listed, and a tap searches it again
        screen.finish();
        AppHost.settle();
        screen = openSearch();
        assertEquals(1, screen.historyList.size());
        assertTrue(AppHost.visibleTexts(screen).contains("刹车片"));
        // Tapping the history row runs its query again, and the first result then carries the
        // title of the single match.
        clickRow((RecyclerView) screen.findViewById(R.id.rv_search_history), 0, R.id.ll_layout);
        waitForResults(screen, 1);
        assertEquals("解放J6 前刹车片 原厂", screen.resultList.get(0).get("title"));
    }

    @Test
    public void aSearchWithoutMatchesShowsNoResults() {
        login(PHONE, PASSWORD);
        CommonSearchActivity screen = openSearch();
        search(screen, "拖拉机");
        // The title still switches to the results heading, which is what lets waitForResults stop
        // with zero rows.
        assertEquals("搜索结果", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        assertEquals(0, screen.resultList.size());
    }
}
