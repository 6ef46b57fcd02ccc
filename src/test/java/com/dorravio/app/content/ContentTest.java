package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;

import org.robolectric.RuntimeEnvironment;

import app.constants.AppConfig;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the content area's tests: a login that waits for the first location fix, taps on list rows. */
public abstract class ContentTest extends AppTest {

    /** Logs the seeded driver in; the home tab then has the device's location, as on a phone. */
    protected Activity loginWithLocation() {
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
        Activity main = login(PHONE, PASSWORD);
        for (int i = 0; i < 20 && AppConfig.currentLocation == null; i++) {
            AppHost.settle(300);
        }
        assertNotNull(AppConfig.currentLocation);
        return main;
    }

    /** Taps row {@code position} of a list, as a user would. */
    protected static void clickItem(RecyclerView list, int position) {
        row(list, position).performClick();
        AppHost.settle();
    }

    /** Taps a view inside row {@code position} of a list. */
    protected static void clickItemChild(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        AppHost.settle();
    }

    /** Row {@code position} of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The next screen the app asked the system for, taken before the host would open it. */
    protected static Intent nextStarted() {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
