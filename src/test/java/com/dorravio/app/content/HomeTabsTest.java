/*
 * Tests three tab fragments and a rating sheet, each hosted in a bare FragmentActivity built by
 * Robolectric. pager() builds that host with a CustomViewPager as its content and stores the pager
 * in a field. Each tab is constructed with that pager, and show() then installs the tab as the
 * pager's only page, so pager() must run before show(). Results are checked against the fragment's
 * own lists, the screen opened, or rows read from StubServer tables by number.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.view.CustomViewPager;
import com.dorravio.app.home.activity.GroupDetailsActivity;
import com.dorravio.app.home.activity.InformationWebActivity;
import com.dorravio.app.home.activity.NewsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.logistics.HuoyuanXiangqing2Activity;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bill.CommentTabFragment;
import app.bill.GoodsTabFragment;
import app.bill.NewsTabFragment;
import app.comment.CommentDialogFragment;
import app.comment.FragmentListPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The tabs of the old home page (goods, news, comments), each in a pager as that page holds them,
 * and the rating sheet.
 */
public class HomeTabsTest extends ContentTest {

    @Before
    public void loggedIn() {
        loginWithLocation();
    }

    @Test
    public void newsTabListsTheLatestFiveAndOpensThem() {
        // pager() runs first and sets the field that show() reads; the tab gets the same pager and
        // index 0.
        NewsTabFragment tab = new NewsTabFragment(pager(), 0);
        show(tab);
        assertEquals(5, tab.newsList.size());
        assertEquals("车队管理经验分享", tab.newsList.get(0).get("NEWS_TITLE"));

        // The id is read before the tap so that the stored row can be looked up afterwards.
        String newsId = tab.newsList.get(0).get("NEWS_ID");
        tapRow(tab.listView, 0);
        assertSame(InformationWebActivity.class, AppHost.current().getClass());
        // Opening the article raises the stored view count of that row in table 11.
        assertEquals("231", newsRow(newsId).get("NEWS_PV")); // the view is counted
        // moreButton opens the full news list.
        tab.moreButton.performClick();
        AppHost.settle();
        assertSame(NewsActivity.class, AppHost.current().getClass());
    }

    @Test
    public void commentsTabListsTheGroupsAssessmentsAndOpensTheStation() {
        CommentTabFragment tab = new CommentTabFragment(pager(), 0);
        show(tab);
        assertEquals(23, tab.comments.size());
        // The first of the 23 assessments belongs to shop 2002. Its details screen is opened with
        // the bottom bar hidden.
        assertEquals("2002", tab.comments.get(0).get("shop"));

        tapRow(tab.listView, 0);
        Activity details = AppHost.current();
        assertSame(GroupDetailsActivity.class, details.getClass());
        assertEquals("京东加气站", ((GroupDetailsActivity) details).groupData.get("GROUP_NAME"));
        assertEquals(View.GONE, details.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void goodsTabRecommendsOthersGoodsAndOpensOne() {
        GoodsTabFragment tab = new GoodsTabFragment(pager(), 0);
        show(tab);
        assertEquals(2, tab.goods.size());
        assertEquals("702", tab.goods.get(0).getGOODS_ID());

        // someone else's goods: the read-only detail screen, with the row the server holds
        tab.listView.performItemClick(null, 0, 0);
        // nextStarted takes the intent before the host opens the screen, so the row passed as the
        // "myFabuInfo" extra can be read.
        Intent details = nextStarted();
        assertEquals(HuoyuanXiangqing2Activity.class.getName(), details.getComponent().getClassName());
        assertEquals("煤炭 32吨", ((java.util.HashMap<?, ?>) details.getSerializableExtra("myFabuInfo")).get("GOODS_NAME"));
    }

    @Test
    public void theRatingSheetNeedsThreeScoresAndSavesTheAssessment() {
        FragmentActivity host = hostActivity();
        CommentDialogFragment sheet = new CommentDialogFragment();
        // shopId and billId are set before show; the assessment they identify is saved to table
        // 251.
        sheet.shopId = "2002";
        sheet.billId = "3100";
        sheet.show(host.getSupportFragmentManager(), CommentDialogFragment.TAG);
        AppHost.settle();

        // A zero score on the proficiency bar is refused with its own toast.
        sheet.proficiencyBar.setRating(0);
        sheet.submitButton.performClick();
        assertEquals("请对业务熟练度进行评分", ShadowToast.getTextOfLatestToast());

        sheet.proficiencyBar.setRating(4);
        sheet.attitudeBar.setRating(5);
        sheet.satisfactionBar.setRating(3);
        ((EditText) sheet.rootView.findViewById(R.id.et_comment)).setText("油价公道");
        sheet.submitButton.performClick();
        AppHost.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the activity that hosts the sheet.
        assertTrue(host.isFinishing());

        List<Map<String, String>> grades = new ArrayList<>();
        // Shop 2002 already has one row in table 251, so the assessment just saved is at index 1.
        for (Map<String, String> row : StubServer.rows(251)) {
            if ("2002".equals(row.get("shop_id"))) grades.add(row);
        }
        assertEquals(2, grades.size());
        // The bars map to columns in order: proficiency 4 to service_grade, attitude 5 to
        // device_grade, satisfaction 3 to traffic_grade.
        assertEquals("4", grades.get(1).get("service_grade"));
        assertEquals("5", grades.get(1).get("device_grade"));
        assertEquals("3", grades.get(1).get("traffic_grade"));
    }

    private FragmentActivity hostActivity() {
        // setup() takes the activity through create, start and resume, so fragments and dialogs
        // can be shown on it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppHost.settle();
        return host;
    }

    /**
     * Set by pager() and read by show(); every call to pager() builds a new host and pager.
     */
    private CustomViewPager pager;

    private CustomViewPager pager() {
        FragmentActivity host = hostActivity();
        pager = new CustomViewPager(host);
        // The pager needs an id so that the fragment manager can attach pages to it.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        return pager;
    }

    /** Shows the tab as the page's pager does: it is the current page, so the user sees it. */
    private void show(Fragment tab) {
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(tab);
        // The adapter gets the host's fragment manager and a one-item list, so the tab becomes
        // page 0 and the current page.
        pager.setAdapter(new FragmentListPagerAdapter(((FragmentActivity) pager.getContext()).getSupportFragmentManager(), tabs));
        AppHost.settle();
    }

    private static Map<String, String> newsRow(String newsId) {
        for (Map<String, String> row : StubServer.rows(11)) {
            if (newsId.equals(row.get("NEWS_ID"))) return row;
        }
        // Returns null when no row has that id; the caller's get would then throw a
        // NullPointerException.
        return null;
    }
}
