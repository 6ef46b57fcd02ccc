/*
 * Entry screen registered under "/main/SplashActivity" that decides where the app starts. A launch
 * that only brings an existing task forward closes it at once. Otherwise a set first-start flag
 * sends the user to GuideActivity. A cleared flag shows the splash layout and, 150 ms later, opens
 * MainActivity or the login route depending on the stored login flag.
 */
package com.dorravio.app.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.CommonActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.main.R;

@Route(path = "/main/SplashActivity")
public class SplashActivity extends CommonActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Returning right after finish keeps the routing below from running a second time for
            // a task that is already open.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            if(PreManagerCustom.instance(this).getFirstStart()) {
                Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                startActivity(intent);
                finish();
            }else {
                setContentView(R.layout.activity_splash);
            }
        }
        if(PreManagerCustom.instance(SplashActivity.this).getFirstStart()){
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        }else {
            setContentView(R.layout.activity_splash);
            // The Handler is created on the main thread here, so the delayed routing runs on the
            // UI thread while the splash layout is visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateByLoginState();
                }
            }, 150);
        }
    }

    private void navigateByLoginState() {
        boolean isLogin = PreManagerCustom.instance(this).getisLogin();

        if (isLogin) {
            goToMain();
        } else {
            goToLoginScreen();
        }
    }

    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToLoginScreen() {
        // isExit is false here, while ForceOfflineReceiver opens the same route with true.
        ARouter.getInstance().build("/home/LoginActivity")
                .withBoolean("isExit", false)
                .navigation();
        finish();
    }
}
