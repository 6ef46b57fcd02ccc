package com.dorravio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.dorravio.app.host.AppHost;
import com.dorravio.app.main.R;
import com.dorravio.app.main.activity.CashierActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CashierTest extends PayTest {

    @Test
    public void cardPayWithThePayPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class).putExtra("code", STATION);
        Activity cashier = AppHost.start(intent);
        System.out.println("texts: " + AppHost.visibleTexts(cashier));
        click(cashier, R.id.iv_cashier_scan);
        Activity select = AppHost.current();
        System.out.println("select: " + select.getClass().getName() + " " + AppHost.visibleTexts(select));
        clickRow(select, R.id.rv_card_manage, 0);
        click(select, R.id.tv_determine);
        System.out.println("back: " + AppHost.current().getClass().getName() + " " + AppHost.visibleTexts(AppHost.current()));
        type(cashier, R.id.ed_cashier_goods_count, "20");
        ((Spinner) cashier.findViewById(R.id.sp_cashier_coupons)).setSelection(1);
        AppHost.settle();
        System.out.println("filled: " + AppHost.visibleTexts(cashier));
        click(cashier, R.id.txt_cashier_pay_to);
        typePayPassword(PAY_PASSWORD);
        System.out.println("after: " + AppHost.current().getClass().getName() + " " + AppHost.visibleTexts(AppHost.current()));
    }
}
