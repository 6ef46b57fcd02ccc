/*
 * Walks from a fresh first launch to the home tab by dispatched taps alone: consent, guide, the
 * login form's type switch and fields, sign-in, then each of the four tabs. Every step goes
 * through touch, which settles the host, runs assertControlsOnScreen over the whole window, and
 * only then taps the control's centre and waits for any requests the tap started. The screen under
 * test is always read from AppHost.current(), so each step depends on the previous tap having
 * opened the expected screen.
 */
package com.dorravio.app.shell;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.AuthorizeActivity;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.activity.GuideActivity;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.bigcar.BigCarFragment;
import app.bigcar.MallFragment;
import app.bigcar.NewHomeFragment;
import app.bill.MineFinanceFragment;

import static org.junit.Assert.assertTrue;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch alone: consent, guide, sign-in and
 * the four tabs. On each screen every control that shows has a size and lies on the screen (or in a
 * list that scrolls), and each touch at a control's centre reaches it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest extends ShellTest {

    @Test
    public void everyStepFromTheStartIsAControlOnTheScreen() {
        // With the preferences cleared by ShellTest.freshProcess, the first screen the launcher
        // intent shows is the consent.
        assertTrue(AppHost.start(AppHost.launcherIntent()) instanceof AuthorizeActivity);
        touch(R.id.btn_agree);
        assertTrue(AppHost.current() instanceof GuideActivity);
        touch(R.id.tv_go);
        assertTrue(AppHost.current() instanceof LoginActivity);
        touch(R.id.cb_login_type);
        // The box being checked shows the tap reached it and was not caught by a view lying over
        // it.
        assertTrue(((CheckBox) AppHost.current().findViewById(R.id.cb_login_type)).isChecked());
        touch(R.id.et_login_tel);
        assertTrue(AppHost.current().findViewById(R.id.et_login_tel).hasFocus());
        ((EditText) AppHost.current().findViewById(R.id.et_login_tel)).setText(PHONE);
        touch(R.id.et_login_pwd);
        assertTrue(AppHost.current().findViewById(R.id.et_login_pwd).hasFocus());
        ((EditText) AppHost.current().findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        touch(R.id.btn_login);
        // Sign-in waits on the back end, so the loop runs at most 40 rounds of settle(250) and
        // stops as soon as MainActivity is on top.
        for (int i = 0; i < 40 && !(AppHost.current() instanceof MainActivity); i++) {
            AppHost.settle(250);
        }
        // If MainActivity never came up, this cast fails the test with a ClassCastException.
        MainActivity main = (MainActivity) AppHost.current();
        touch(R.id.ll_way_bill);
        assertTrue(visible(main) instanceof BigCarFragment);
        touch(R.id.ll_shopping);
        assertTrue(visible(main) instanceof MallFragment);
        touch(R.id.ll_my);
        assertTrue(visible(main) instanceof MineFinanceFragment);
        touch(R.id.ll_home);
        assertTrue(visible(main) instanceof NewHomeFragment);
        // touch checks a screen only before tapping, so the home tab reached by the last tap is
        // checked here.
        assertControlsOnScreen(main.getWindow().getDecorView());
    }

    /** Checks the screen's controls, then touches the control's centre, as a finger would. */
    private static void touch(int id) {
        // Settling first lets pending layout and activity starts finish, so the positions read
        // below belong to the screen now on top.
        AppHost.settle();
        Activity shown = AppHost.current();
        View root = shown.getWindow().getDecorView();
        assertControlsOnScreen(root);
        View control = shown.findViewById(id);
        // isShown is false if the control or any ancestor is hidden, or it is not attached.
        assertTrue(name(control) + " is not shown", control.isShown());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // For example, a control at (40, 600) px that is 280 x 96 px gives the tap point (180,
        // 648).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the decor view, which sits at the window's origin, so window
        // coordinates serve as its touch coordinates.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up shares the down's down-time and follows 50 ms later, well under the long-press
        // timeout, so it reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settleNetwork();
    }

    /** Every shown control with an id has a size and lies within the screen, unless a list has scrolled it away. */
    private static void assertControlsOnScreen(View v) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown()) {
            return;
        }
        // Only clickable views with an id from the app's own resources are checked: app ids carry
        // 0x7f in their top byte (0x7f0a0012 >>> 24 is 0x7f), so framework ids and views without
        // an id are skipped.
        if (v.isClickable() && v.getId() != View.NO_ID && v.getId() >>> 24 == 0x7f) {
            assertTrue(name(v) + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            View root = v.getRootView();
            // At 360 x 740 dp and xhdpi the root is 720 x 1480 px; a 96 px high control at y =
            // 1400 ends at 1496 and counts as off the screen.
            boolean within = at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight();
            assertTrue(name(v) + " is off the screen at " + at[0] + "," + at[1], within || inScroller(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertControlsOnScreen(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean inScroller(View v) {
        // Walks up until the parent is no longer a View, which is where the window's root is
        // reached.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View s = (View) p;
            // Any ancestor that can still scroll either way on either axis excuses the view; a
            // list that fits entirely on screen cannot scroll, so its off-screen children would
            // still fail.
            if (s.canScrollVertically(1) || s.canScrollVertically(-1) || s.canScrollHorizontally(1) || s.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        // Gives the id's resource name, such as btn_agree, for the assertion messages.
        return v.getResources().getResourceEntryName(v.getId());
    }
}
