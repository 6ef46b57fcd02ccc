/*
 * Exercises the news list, the article page and the joke pages against the stub backend after a
 * login with location. The tests read the activities' public lists directly rather than the
 * rendered rows. Load-more, tab switches and page closes are followed by AppHost.settle, so queued
 * work is done before anything is asserted. One test covers the news tabs, paging and search.
 * Another follows a tapped news item into InformationWebActivity and its comment and share
 * controls. The last two cover joke votes, joke search and the joke detail page.
 */
package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.home.activity.InformationWebActivity;
import com.dorravio.app.home.activity.JokeDetailsActivity;
import com.dorravio.app.home.activity.NewJokeActivity;
import com.dorravio.app.home.activity.NewsActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News by class with search and paging, an article with its comment box and share menu, jokes and their votes. */
public class NewsTest extends ContentTest {

    @Before
    public void loggedIn() {
        // Runs before each test, so every page starts with a logged-in user and a location.
        loginWithLocation();
    }

    @Test
    public void newsAreListedByClassSearchedAndPaged() {
        NewsActivity news = (NewsActivity) AppHost.start(NewsActivity.class);
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tab_news_class);
        // Four class tabs are expected; the third one is identified by its label.
        assertEquals(4, tabs.getTabCount());
        assertEquals("政策法规", tabs.getTabAt(2).getText().toString());
        // The first page holds 20 items. Load-more then adds the remaining 3 of this class, giving
        // 20 + 3 = 23.
        assertEquals(20, news.newsList.size());
        assertEquals("车队管理经验分享", news.newsList.get(0).getNEWS_TITLE());

        news.smartRefreshLayout.autoLoadMore();
        AppHost.settle();
        assertEquals(23, news.newsList.size());

        tabs.getTabAt(1).select(); // 行业动态, class 5
        AppHost.settle();
        // Selecting a tab replaces the list rather than appending to it: 7 items, then 8, both
        // fewer than the 23 held before.
        assertEquals(7, news.newsList.size());
        tabs.getTabAt(2).select();
        AppHost.settle();
        assertEquals(8, news.newsList.size());

        ((EditText) news.findViewById(R.id.et_search)).setText("高速");
        // The search keyword narrows the list to the single article whose title contains it.
        click(news, R.id.img_search);
        assertEquals(1, news.newsList.size());
        assertEquals("春节期间高速免费", news.newsList.get(0).getNEWS_TITLE());
    }

    @Test
    public void anArticleOpensWithItsCommentBoxAndShareMenu() {
        NewsActivity news = (NewsActivity) AppHost.start(NewsActivity.class);
        // Tapping the first news row opens the article in InformationWebActivity, which then
        // becomes the current activity.
        clickItem(news.recyclerView, 0);
        InformationWebActivity article = (InformationWebActivity) AppHost.current();
        WebView web = (WebView) article.findViewById(R.id.web);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the part up to par= is pinned down; whatever value follows it is left unchecked.
        assertTrue(url, url.startsWith("https://biz.newsapp.example/news/2019/23.html?appComment=1&par="));
        assertTrue(AppHost.visibleTexts(article).contains("新闻资讯"));

        click(article, R.id.rl_web_comments);
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_send_comment).getVisibility());
        // An empty comment is refused with a prompt and the box stays open. Only a non-empty
        // comment succeeds, and success hides the box.
        click(article, R.id.tv_comment_send);
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        ((EditText) article.findViewById(R.id.ed_comment_content)).setText("说得好");
        click(article, R.id.tv_comment_send);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, article.findViewById(R.id.rl_send_comment).getVisibility());

        // sharing is an outside service: the menu opens and closes, nothing is shared
        article.commonToolbar.getImgRightTow().performClick();
        // The share menu is a PopupWindow, so it is fetched from the application's shadow, not
        // found among the activity's views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.iv_weinxin_talkdetail).performClick();
        AppHost.settle();
        // Tapping a share target closes the menu even though nothing is shared.
        assertFalse(menu.isShowing());
    }

    @Test
    public void jokesAreSearchedAndVotedOn() {
        NewJokeActivity jokes = (NewJokeActivity) AppHost.start(NewJokeActivity.class);
        assertEquals(3, jokes.jokeList.size());
        assertEquals("老司机", jokes.jokeList.get(0).get("NEWS_TITLE"));
        // Vote counts are held as strings in each joke map, so one smile tap turns "6" into "7".
        assertEquals("6", jokes.jokeList.get(0).get("NEWS_GOOD"));

        // clickItemChild taps the smile button inside row 0 rather than the row itself.
        clickItemChild(jokes.recyclerView, 0, R.id.rbtn_item_joke_smile);
        assertEquals("7", jokes.jokeList.get(0).get("NEWS_GOOD"));

        ((EditText) jokes.findViewById(R.id.et_sousuo)).setText("右转");
        click(jokes, R.id.iv_sousuo);
        assertEquals(1, jokes.jokeList.size());
        assertEquals("导航", jokes.jokeList.get(0).get("NEWS_TITLE"));

        clickItem(jokes.recyclerView, 0);
        Activity page = AppHost.current();
        assertSame(InformationWebActivity.class, page.getClass());
        // Jokes open in the same web activity as news articles, but with the comment bar hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_web_comments).getVisibility());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl().startsWith("https://biz.newsapp.example/jokes/25.html?"));
    }

    @Test
    public void aJokePageLoadsItsContent() {
        // joke_content carries a relative path. The expected URL is the host, a slash, then that
        // path as given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeDetailsActivity.class).putExtra("joke_content", "jokes/24.html");
        Activity page = AppHost.start(intent);
        assertEquals("https://biz.newsapp.example//jokes/24.html", shadowOf((WebView) page.findViewById(R.id.web_joke)).getLastLoadedUrl());
        click(page, R.id.iv_joke_back);
        // Either state is accepted, because the finish may or may not have been fully processed
        // when the check runs.
        assertTrue(page.isFinishing() || page.isDestroyed());
    }
}
