/*
 * Tests the station map screen of a logged-in user whose location is already known. Before each
 * test, loginWithLocation waits for AppConfig.currentLocation, and then FindActivity is started,
 * so every test works on that screen's goodsList, its map markers and its bottom info sheet. Tab
 * and distance choices are made by tapping, as a user would; the row counter, the markers and the
 * list order are then compared with the server's station data. Search and the station details
 * screen are reached from the same screen.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dorravio.app.R;
import com.dorravio.app.home.activity.FindActivity;
import com.dorravio.app.home.activity.GroupDetailsActivity;
import com.dorravio.app.home.activity.NewGroupListScreenActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The discover map: station tabs, the distance filter, the markers and the info sheet; search; station details. */
public class DiscoverTest extends ContentTest {

    /**
     * Started fresh before each test; its fields goodsList, baiduMap, rvGoods and
     * groupInfoBehavior are read directly.
     */
    private FindActivity find;

    @Before
    public void openDiscover() {
        // Login must come first, because loginWithLocation asserts that a location fix exists
        // before the map screen opens.
        loginWithLocation();
        find = (FindActivity) AppHost.start(FindActivity.class);
    }

    @Test
    public void stationsFollowTheTabAndTheDistance() {
        // gas stations, any distance: the eight of model 53, nearest first
        assertEquals("8条记录", text(find, R.id.tv_good_num));
        // The counter text and the marker count must agree: each listed station gets one marker
        // carrying its data.
        assertEquals(8, markers(find.baiduMap).size());
        assertEquals("长安街加气站", find.goodsList.get(0).get("GROUP_NAME"));

        // Row 1 of the distance list is the 30 km choice. clickItem lays the list out and settles,
        // so the list and the markers are reloaded before the asserts.
        clickItem((RecyclerView) find.findViewById(R.id.rv_group_distance), 1); // 30公里
        assertEquals("4条记录", text(find, R.id.tv_good_num));
        assertEquals(4, markers(find.baiduMap).size());

        // price order: the cheapest of the four first (CNG 3.50)
        click(find, R.id.tv_sort_price);
        // The price order still puts this station first, because it is both the nearest and the
        // cheapest of the four.
        assertEquals("长安街加气站", find.goodsList.get(0).get("GROUP_NAME"));

        // repair shops within 30 km: one of the two
        ((TabLayout) find.findViewById(R.id.find_tab)).getTabAt(2).select();
        AppHost.settle();
        assertEquals("1条记录", text(find, R.id.tv_good_num));
        assertEquals("东四汽修厂", find.goodsList.get(0).get("GROUP_NAME"));

        // G7 diesel stations, and the other drivers near by (not the user himself)
        ((TabLayout) find.findViewById(R.id.find_tab)).getTabAt(1).select();
        AppHost.settle();
        assertEquals("1条记录", text(find, R.id.tv_good_num));
        ((TabLayout) find.findViewById(R.id.find_tab)).getTabAt(4).select();
        AppHost.settle();
        // markers() counts only markers that carry extra info, so just the one other driver is
        // counted here.
        assertEquals(1, markers(find.baiduMap).size());
        // markerData reads the row the screen attached to the marker under "hashmap".
        assertEquals("李师傅", markerData(markers(find.baiduMap).get(0)).get("CUSTOM_NAME"));
        ((TabLayout) find.findViewById(R.id.find_tab)).getTabAt(5).select();
        AppHost.settle();
        assertEquals(2, markers(find.baiduMap).size());

        // toilets come from the map's place search, an outside service that finds nothing here
        ((TabLayout) find.findViewById(R.id.find_tab)).getTabAt(6).select();
        AppHost.settle();
        // An empty result is reported by this toast, so the toast text is what the test checks.
        assertEquals("附近没有您要搜索的地点", ShadowToast.getTextOfLatestToast());

        // the category grid picks a tab too
        click(find, R.id.img_more_type);
        assertEquals(android.view.View.VISIBLE, find.findViewById(R.id.rl_big_group_bg).getVisibility());
        clickItem((RecyclerView) find.findViewById(R.id.rv_big_group), 3);
        assertEquals(3, ((TabLayout) find.findViewById(R.id.find_tab)).getSelectedTabPosition());
        assertEquals("丰台重卡销售中心", find.goodsList.get(0).get("GROUP_NAME"));
    }

    @Test
    public void aStationRowShowsItsPricesWhenOneGoodHasNoPrice() {
        // Row 7's goods string has an empty CNG price, and the row must show only the LNG price.
        assertEquals("LNG:4.20;CNG:", find.goodsList.get(7).get("GOOD_NAME"));
        TextView price = row(find.rvGoods, 7).findViewById(R.id.tv_oiimoney_groupitem);
        assertEquals("4.20元/公斤", price.getText().toString());
    }

    @Test
    public void aStationMarkerOpensTheSheetWithDialNavigateAndDetails() {
        // Marker 5 is the sixth station marker in overlay order; its station is the one checked
        // below.
        Marker station = markers(find.baiduMap).get(5);
        // clickMarker fires the map's marker listener, which fills the sheet and leaves it
        // collapsed.
        find.baiduMap.clickMarker(station);
        AppHost.settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, find.groupInfoBehavior.getState());
        assertEquals("燕山加气站", text(find, R.id.tv_group_name));
        assertEquals("北京市怀柔区杨宋镇凤翔路3号", text(find, R.id.tv_group_address));
        assertEquals("LNG", text(find, R.id.tv_oiiname1_groupitem));
        assertEquals("4.80元/公斤", text(find, R.id.tv_oiimoney_groupitem));

        // the dialler gets the station's number (the listed 400 number is replaced)
        click(find, R.id.ll_group_phone);
        // The newest intent the host kept from leaving the app is the last one in the list.
        Intent dial = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-2222", dial.getDataString());

        // no navigation app is installed: nothing opens and nothing fails
        int outside = AppHost.outsideIntents().size();
        click(find, R.id.ll_find_come_here);
        assertEquals(outside, AppHost.outsideIntents().size());
        assertSame(find, AppHost.current());

        // The sheet's details button opens GroupDetailsActivity for the same station, whose name
        // must appear among the visible texts.
        click(find, R.id.ll_see_group_map);
        Activity details = AppHost.current();
        assertSame(GroupDetailsActivity.class, details.getClass());
        assertTrue(AppHost.visibleTexts(details).contains("燕山加气站"));
    }

    @Test
    public void searchListsTheStationsOfThatNameWithTheirGoods() {
        // With an empty search box the search is refused with a toast.
        click(find, R.id.btn_search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) find.findViewById(R.id.ed_search)).setText("加气");
        click(find, R.id.btn_search);
        NewGroupListScreenActivity list = (NewGroupListScreenActivity) AppHost.current();
        // The result list holds every station whose name matches. Each row's GOOD_NAME joins
        // type:price pairs with semicolons, as the first row shows.
        assertEquals(7, list.groupList.size());
        HashMap<String, String> first = list.groupList.get(0);
        assertEquals("华北LNG加气站", first.get("GROUP_NAME"));
        assertEquals("LNG:4.50;CNG:3.80", first.get("GOOD_NAME"));

        // Tapping a result hands its row to the details screen as groupData.
        clickItem(list.recyclerView, 0);
        GroupDetailsActivity details = (GroupDetailsActivity) AppHost.current();
        assertEquals("华北LNG加气站", details.groupData.get("GROUP_NAME"));
    }

    @Test
    public void detailsShowTheGradesAndPageTheCommentsAndTakeAReply() {
        // Marker 1's station has 21 comments: the first page loads 20, starting with id 21, and
        // loading more adds the one left.
        Marker station = markers(find.baiduMap).get(1);
        find.baiduMap.clickMarker(station);
        AppHost.settle();
        click(find, R.id.ll_see_group_map);
        GroupDetailsActivity details = (GroupDetailsActivity) AppHost.current();
        assertEquals("4.33", text(details, R.id.tv_comprehensive));
        assertEquals("4.52", text(details, R.id.tv_service_grade));
        assertEquals("4.00", text(details, R.id.tv_traffic_grade));
        assertEquals("评论(21)", text(details, R.id.tv_comment_num));
        assertEquals(20, details.comments.size());
        assertEquals(21, details.comments.get(0).getId());

        // autoLoadMore requests the next page; settle lets the answer be appended to
        // details.comments.
        details.smartRefreshLayout.autoLoadMore();
        AppHost.settle();
        assertEquals(21, details.comments.size());

        // The reply link of the first comment opens a dialog. Submitting it empty only shows a
        // toast; the text is filled in afterwards.
        clickItemChild(details.commentRecyclerView, 0, R.id.tv_replay_commentitem);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.but_tijiao_submit).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_message_submit)).setText("谢谢推荐");
        dialog.findViewById(R.id.but_tijiao_submit).performClick();
        AppHost.settle();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // After the server accepts it, the reply is added to the first comment's replies.
        assertEquals("谢谢推荐", details.comments.get(0).getComments().get(0).getComment());
    }

    /**
     * Keeps only overlays that are markers and carry extra info; other overlays are left out. The
     * order follows getOverlays.
     */
    private static List<Marker> markers(BaiduMap map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && o.getExtraInfo() != null) markers.add((Marker) o);
        }
        return markers;
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> markerData(Marker marker) {
        // The cast is unchecked, so a value of another type stored under "hashmap" would fail here
        // with ClassCastException.
        return (HashMap<String, String>) marker.getExtraInfo().getSerializable("hashmap");
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is not in this activity's layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
