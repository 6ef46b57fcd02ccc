package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;

import kotlin.Metadata;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0007\u0018\u0000 \u000b2\u00020\u0001:\u0001\u000bB\u0007¢\u0006\u0004\b\n\u0010\u0007J\u000f\u0010\u0003\u001a\u00020\u0002H\u0014¢\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\u0006\u0010\u0007J\u000f\u0010\b\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\b\u0010\u0007J\u000f\u0010\t\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\t\u0010\u0007¨\u0006\f"}, d2 = {"Lcom/dorravio/app/mine/activity/KtUserCancelActivity;", "Lcom/dorravio/app/bdt_common/base/impl/BaseActivity;", "", "getLayoutId", "()I", "", "initData", "()V", "initView", "setListener", "<init>", "Companion", "mine_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class KtUserCancelActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        public final void start(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            activity.startActivity(new Intent(activity, KtUserCancelActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_cancel_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        TextView textView = (TextView) findCachedViewById(R.id.tvUserPhone);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvUserPhone");
        textView.setText("您将注销" + PreManagerCustom.instance(this).gettelephoneNum() + "的司机账户");
    }

    @Override
    public void initListeners() {
        ((ImageView) findCachedViewById(R.id.imgPhone)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                StringUtil.getActionDial(KtUserCancelActivity.this);
            }
        });
        ((TextView) findCachedViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                Intent intent = new Intent(KtUserCancelActivity.this, UserAgreementActivity.class);
                intent.putExtra("URL", "https://wx.freight-app.example//app/userItem/cancel.html");
                KtUserCancelActivity.this.startActivity(intent);
            }
        });
        ((TextView) findCachedViewById(R.id.tvNext)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                CheckBox checkBox = (CheckBox) KtUserCancelActivity.this.findCachedViewById(R.id.checkBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "checkBox");
                if (checkBox.isChecked()) {
                    KtUserCancelDescActivity.Companion.start(KtUserCancelActivity.this);
                    KtUserCancelActivity.this.finish();
                    return;
                }
                ToastUtil.showToast(KtUserCancelActivity.this, "请勾选阅读并同意《示例司机平台账户注销须知》");
            }
        });
    }

    public void clearFindViewByIdCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view by id, caching the result for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
