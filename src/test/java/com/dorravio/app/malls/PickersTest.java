/*
 * Drives the card pickers and the address pickers, each started by its class, and checks the
 * result intent each one hands back. Every card test picks rows through tapCard, which clicks the
 * card-info area inside a row and then settles AppHost. Every result is read through result, which
 * first asserts that the picker is finishing with RESULT_OK. The address test writes one address
 * row straight into the database, signs in, and then runs the same checks on two
 * SelectAddressActivity classes from different packages.
 */
package com.dorravio.app.malls;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.MyAddressDBHelper;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.KtSelectCardActivity;
import com.dorravio.app.exchange.activity.NewKtSelectCardActivity;
import com.dorravio.app.exchange.activity.SelectCardMoveManyActivity;
import com.dorravio.app.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card pickers (one card, one card to pay with, up to two cards) and both address pickers, each run by name. */
public class PickersTest extends MallTest {

    @Before
    public void newProcess() {
        // The static helper is nulled before each test so that a helper kept from an earlier test
        // is not reused against this test's application.
        MyAddressDBHelper.dbHelper = null;
    }

    private static void tapCard(Activity picker, int i) {
        // The click goes to the ll_card_info view inside row i, not to the row itself. Settling
        // afterwards lets the click's effects run before the caller checks the screen.
        item((RecyclerView) picker.findViewById(R.id.rv_card_manage), i).findViewById(R.id.ll_card_info).performClick();
        AppHost.settle();
    }

    private static Intent result(Activity picker) {
        // Finishing is asserted first, so a picker that stayed open fails here instead of handing
        // back a null or stale result intent.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void oneCardIsSearchedPickedAndReturned() {
        Activity picker = open(KtSelectCardActivity.class);
        // Confirming before any card is chosen only raises the "请选择卡片" toast, and the picker stays
        // open.
        click(picker, R.id.tv_determine);
        assertEquals("请选择卡片", toast());
        RecyclerView cards = (RecyclerView) picker.findViewById(R.id.rv_card_manage);
        assertEquals(3, cards.getAdapter().getItemCount());
        ((CommonToolbar) picker.findViewById(R.id.common_toolbar)).getEdSearch().setText("5002");
        AppHost.settle();
        assertEquals(1, cards.getAdapter().getItemCount());
        tapCard(picker, 0);
        assertTrue(texts(picker).contains("已选择8600000000005002的卡片"));
        click(picker, R.id.tv_determine);
        // The chosen card comes back as a serialized KtCardCodeVo under "mSelectCard", carrying id
        // 5002 and a balance score of "80".
        KtCardCodeVo card = (KtCardCodeVo) result(picker).getSerializableExtra("mSelectCard");
        assertEquals("5002", card.getCARD_ID());
        assertEquals("80", card.getCARD_BALANCE_SCORE());
    }

    @Test
    public void theCashiersPickerReturnsTheCardToPayWith() {
        Activity picker = open(NewKtSelectCardActivity.class);
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rv_card_manage)).getAdapter().getItemCount());
        tapCard(picker, 0);
        click(picker, R.id.tv_determine);
        KtCardCodeVo card = (KtCardCodeVo) result(picker).getSerializableExtra("mSelectCard");
        // The cashier's picker uses the same list and extra key, but this test checks the full
        // card code of the first row.
        assertEquals("8600000000005001", card.getCARD_CODE());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void upToTwoCardsArePickedTogether() {
        Activity picker = open(SelectCardMoveManyActivity.class);
        tapCard(picker, 0);
        tapCard(picker, 1);
        assertTrue(texts(picker).contains("已选择2张卡片进行充值"));
        click(picker, R.id.tv_determine);
        // The multi-card picker returns a list of string maps under "SELECT_CARD". Rows 0 and 1
        // come back as cards 5001 and then 5002.
        List<HashMap<String, String>> cards = (List<HashMap<String, String>>) result(picker).getSerializableExtra("SELECT_CARD");
        assertEquals(2, cards.size());
        assertEquals("5001", cards.get(0).get("CARD_ID"));
        assertEquals("5002", cards.get(1).get("CARD_ID"));
    }

    @Test
    public void bothAddressPickersReturnTheTappedAddress() {
        AddressRecord address = new AddressRecord();
        address.setPrepleName("王师傅");
        address.setPhone("13900000009");
        address.setProvince("河北省-石家庄市-长安区");
        address.setInDetailAddress("中山路100号物流园");
        address.setAddressbelong("1234");
        // The address is added through MyAddressDBUtil on the "addressrecord" table before
        // sign-in, so both pickers below read this single row.
        new MyAddressDBUtil(RuntimeEnvironment.getApplication(), "addressrecord").add(address);
        signIn();
        for (Class<? extends Activity> cls : java.util.Arrays.asList(com.dorravio.app.exchange.activity.SelectAddressActivity.class,
                com.dorravio.app.parts.activity.SelectAddressActivity.class)) {
            // Each picker is started fresh inside the loop. The same list id, extra key and detail
            // text must hold for both classes.
            Activity picker = AppHost.start(cls);
            ListView list = (ListView) picker.findViewById(R.id.lv_showaddress_select);
            assertEquals(1, list.getCount());
            // The row view is built straight from the adapter with a null convertView, so its
            // texts can be read without laying the list out.
            assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("王师傅"));
            tapRow(list, 0);
            AddressRecord picked = (AddressRecord) result(picker).getSerializableExtra("addressrecord");
            assertEquals("中山路100号物流园", picked.getInDetailAddress());
        }
    }
}
