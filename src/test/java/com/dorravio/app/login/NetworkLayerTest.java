package com.dorravio.app.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.activity.NewJokeActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The OkGo callbacks against the stand-in back end: after a login, a list query (parameter
 * encrypted by the caller, passed on unchanged by DialogJsonCallback, with the session's token)
 * is accepted, and its empty answer (code 0) puts the StatusLayoutManager's empty layout in the
 * list's place.
 */
public class NetworkLayerTest extends AppTest {

    @Test
    public void emptyAnswerOfAnAcceptedQueryShowsTheEmptyLayout() {
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
        login(PHONE, PASSWORD);
        // a search no joke matches
        NewJokeActivity news = (NewJokeActivity) AppHost.start(new android.content.Intent(RuntimeEnvironment.getApplication(), NewJokeActivity.class).putExtra("type_name", "没有这样的段子"));
        assertSame(NewJokeActivity.class, AppHost.current().getClass());
        // the list has given its place to the empty layout (not the loading bar, not the error layout)
        assertNull(news.recyclerView.getParent());
        View shown = ((ViewGroup) news.etSearch.getParent()).getChildAt(0);
        assertFalse(shown instanceof ProgressBar);
        assertNull(shown.findViewById(R.id.img_status_refresh));
    }
}
