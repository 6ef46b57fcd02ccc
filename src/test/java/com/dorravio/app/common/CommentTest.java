/*
 * Covers the bill red-packet draw and the comment screen it leads to. BillRedPageActivity is
 * started with a shop, a bill and a bill UUID; tapping a card shows a prize dialog and credits
 * score, and tapping the prize opens CommentActivity for that bill's station. The comment screen
 * loads its tags and takes three ratings, text and optionally a camera photo. On submit it stores
 * a document, which the test reads back through the find endpoint, while card 5009's score is read
 * from server model 52. Network steps are asynchronous, so each one polls with settle(250) up to
 * 40 times or compares toast counts taken before the tap.
 */
package com.dorravio.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.activity.BillRedPageActivity;
import com.dorravio.app.bdt_common.activity.CommentActivity;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill red-packet game and the station comment it leads to (tags, rating, photos, submit). */
public class CommentTest extends AppTest {

    /** The bill red-packet screen as the bill details open it. */
    private static BillRedPageActivity openBillGame(String shopId, String billId) {
        // Carries the three extras the bill details pass, with the UUID built as "uuid-" plus the
        // bill id. The intent is started from whichever screen is in front.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillRedPageActivity.class)
                .putExtra("shopId", shopId).putExtra("billId", billId).putExtra("billUUID", "uuid-" + billId);
        AppHost.current().startActivity(intent);
        AppHost.settle();
        return (BillRedPageActivity) AppHost.current();
    }

    private static void waitForToast(int before) {
        // Waits until a toast beyond the count taken before the action appears, for about 10 s at
        // most. On timeout it returns silently and leaves the next assertion to fail.
        for (int i = 0; i < 40 && ShadowToast.shownToastCount() == before; i++) AppHost.settle(250);
    }

    private static String score(String cardId) throws Exception {
        // Scans model 52 for the card's row and returns its score string, or null when the card is
        // absent.
        for (Map<String, String> card : Server.rows(52)) {
            if (cardId.equals(card.get("CARD_ID"))) return card.get("CARD_BALANCE_SCORE");
        }
        return null;
    }

    private static void rate(CommentActivity screen, int stars) {
        // Puts the same star count on all three bars; submit checks each bar, as the last test
        // shows for the first one.
        for (int id : new int[]{R.id.bar_proficiency, R.id.bar_attitude, R.id.bar_satisfaction}) {
            ((RatingBar) screen.findViewById(id)).setRating(stars);
        }
    }

    private static List<Map<String, Object>> commentsOfBill(String billId) throws Exception {
        // Finds up to 20 comment documents for the bill. The bill id is spliced in unquoted, so it
        // is sent as a JSON number. A missing data field is read as no comments.
        Object data = Server.post("https://mongo.backend.example/mdb/find",
                "{\"cn\":\"bdt_shop_assess_new\",\"par\":{\"bill\":" + billId + "},\"start\":0,\"length\":20}").get("data");
        return data == null ? java.util.Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) data;
    }

    @Test
    public void theBillGameGivesItsPrizeThenTheCommentIsSubmitted() throws Exception {
        login(PHONE, PASSWORD);
        BillRedPageActivity game = openBillGame("21", "7002");
        // The prize dialog is polled for because the draw's answer arrives asynchronously.
        click(game, R.id.img_one);
        Dialog prize = null;
        for (int i = 0; i < 40 && (prize = ShadowDialog.getLatestDialog()) == null; i++) AppHost.settle(250);
        TextView message = prize.findViewById(R.id.tv_title);
        assertEquals("恭喜您获得20.0积分", message.getText().toString());
        // Card 5009's score after the 20-point prize is 170; the comment later raises it by 5, to
        // 175.
        assertEquals("170", score("5009"));

        // a tap on the prize goes on to the comment of the bill's station
        ((android.view.View) message.getParent()).performClick();
        AppHost.settle();
        CommentActivity comment = (CommentActivity) AppHost.current();
        // Tags load asynchronously. Once the first tag has its text the list is loaded, and the
        // flow layout then holds five tags.
        for (int i = 0; i < 40 && !"加油速度快".equals(comment.commentTags[0]); i++) AppHost.settle(250);
        TagFlowLayout tags = comment.findViewById(R.id.payment_flow);
        assertEquals(5, tags.getChildCount());
        // The stored comment below is the typed text followed by a space and further words, which
        // come from this tag selection.
        tags.getChildAt(1).performClick();
        rate(comment, 4);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("油站很好");
        int toasts = ShadowToast.shownToastCount();
        click(comment, R.id.btn_relaese);
        waitForToast(toasts);

        assertEquals("评论成功,赠送积分成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> stored = commentsOfBill("7002");
        assertEquals(1, stored.size());
        assertEquals("油站很好 服务热情", stored.get(0).get("comment"));
        // the document as the merged store keeps it (the grades and ids as numbers)
        assertEquals(4, ((Number) stored.get(0).get("service_grade")).intValue());
        assertEquals(21, ((Number) stored.get(0).get("shop")).intValue());
        assertEquals("175", score("5009"));
        // the game of this bill is played: opened again, it refuses a second draw
        game = openBillGame("21", "7002");
        toasts = ShadowToast.shownToastCount();
        click(game, R.id.img_tow);
        waitForToast(toasts);
        assertEquals("您已经参与过活动了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedWithTheComment() throws Exception {
        login(PHONE, PASSWORD);
        CommentActivity comment = (CommentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("shopId", "22").putExtra("billId", "7100"));
        click(comment, R.id.rl_comment_select);
        // The camera button of the photo dialog sends an image-capture request whose output file
        // the screen keeps in cameraPhotoPath.
        comment.avatarDialog.btnPaizhao.performClick();
        AppHost.settle();

        // the camera app takes the picture into the file the screen asked for
        Intent camera = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test acts as the camera app: it writes a small PNG to that path, then returns
        // RESULT_OK to the pending request, which starts the upload.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(comment.cameraPhotoPath)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // uploadedUrls fills once the upload answers. The submitted comment must carry its first
        // URL as img_first.
        for (int i = 0; i < 40 && comment.uploadedUrls.isEmpty(); i++) AppHost.settle(250);
        assertEquals(1, comment.uploadedUrls.size());

        rate(comment, 5);
        ((EditText) comment.findViewById(R.id.et_comment)).setText("带图评价");
        int toasts = ShadowToast.shownToastCount();
        click(comment, R.id.btn_relaese);
        waitForToast(toasts);
        List<Map<String, Object>> stored = commentsOfBill("7100");
        assertEquals(1, stored.size());
        assertEquals(comment.uploadedUrls.get(0), stored.get(0).get("img_first"));
    }

    @Test
    public void aCommentNeedsRatingsAndWords() {
        login(PHONE, PASSWORD);
        CommentActivity comment = (CommentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("shopId", "22").putExtra("billId", "7101"));
        // the bars start at five stars; a bar taken down to none is refused
        ((RatingBar) comment.findViewById(R.id.bar_proficiency)).setRating(0);
        click(comment, R.id.btn_relaese);
        assertEquals("请对业务熟练度进行评分", ShadowToast.getTextOfLatestToast());
        rate(comment, 3);
        click(comment, R.id.btn_relaese);
        assertEquals("请添加评论", ShadowToast.getTextOfLatestToast());
    }
}
