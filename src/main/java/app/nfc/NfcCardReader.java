/*
 * Reads a contactless card from an NFC tech-discovered intent. IsoDep cards are connected and
 * queried with APDU commands; a MifareClassic tag has one block read after sector authentication.
 * IsoDep results are posted as Item events on the default EventBus, while the MifareClassic path
 * sends Messages to the given Handler. connectIsoDep sets the isoDep, records and cardId fields
 * (cardId through readCard), and readRecord, deposit, initLoad and verifyPin all use them. The
 * IsoDep steps post only when a response ends in the 9000 status word.
 */
package app.nfc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Handler;
import android.os.Message;

import com.dorravio.app.bdt_common.view.CommonDialog;
import com.dorravio.app.recharge.R;

import app.model.Item;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NfcCardReader {
    public IsoDep isoDep;
    public List<String> records;
    public String cardId;
    public String cardNumber = "";
    public Intent intent;
    public CommonDialog loadingDialog;
    public Handler handler;

    public NfcCardReader(Handler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void processIntent() {
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String[] techList = tag.getTechList();
            boolean isIsoDep = false;
            // MifareClassic is read only if IsoDep has not appeared earlier in the tech list. If
            // IsoDep comes later in the list, both paths run.
            for (String tech : techList) {
                if (tech.contains("IsoDep")) {
                    isIsoDep = true;
                } else if (tech.contains("MifareClassic")) {
                    if (isIsoDep == false) {
                        readMifareClassic(handler, tag);
                    }
                }
            }
            if (isIsoDep) {
                connectIsoDep(handler, tag);
            }
        }


    }

    public void readCard() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }


            // SELECT FILE 1001
            byte[] response = isoDep.transceive(HexUtils.hexToBytesChecked("00A40000021001"));

            // cardId is hex characters 64–83 of the SELECT response, which is bytes 32–41. A
            // shorter response makes substring throw StringIndexOutOfBoundsException. That is not
            // an IOException, so the catch here misses it and it reaches the catch in
            // connectIsoDep.
            cardId = HexUtils.bytesToHexUpper(response).substring(64, 84);

            // The plate is hex characters 100–117, which is bytes 50–58, decoded as GBK text.
            cardNumber = HexUtils.hexToGbkString(HexUtils
                    .bytesToHexUpper(response).substring(100, 118));

            String string2 = "bleCardRead:车牌号： " + HexUtils.hexToGbkString(HexUtils
                    .bytesToHexUpper(response).substring(100, 118));


            // GET BALANCE
            String balanceResponse = HexUtils.bytesToHexUpper(isoDep.transceive(HexUtils.hexToBytesChecked("805C000204")));
            // The last four hex characters are the status word. The balance is posted only on
            // success.
            if (balanceResponse.substring(balanceResponse.length() - 4, balanceResponse.length()).equals("9000")) {



                String string5 = "校验成功" + HexUtils.hexToPrice(balanceResponse.substring(0, 8));

                // The first four bytes are the balance in cents; "000003E8" is posted as the
                // string "10.0".
                EventBus.getDefault().post(new Item("CARDINFO",
                        HexUtils.hexToPrice(balanceResponse.substring(0, 8)) + "", cardId, cardNumber));
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void readRecord() {
        try {
            // READ RECORD
            byte[] recordResponse = isoDep.transceive(HexUtils.hexToBytesChecked("00B201C417"));
            final String string14 = HexUtils.bytesToHexUpper(recordResponse);
            // readLogRecord may send a further command on the same isoDep.
            readLogRecord(HexUtils.bytesToHexUpper(recordResponse));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The 0B length byte declares 11 data bytes, so price plus cityCode together are expected to
     * supply 22 hex digits.
     */
    public void deposit(String price, String cityCode) {
        try {

            // CREDIT FOR LOAD
            String creditResponse = HexUtils.bytesToHexUpper(isoDep.transceive(HexUtils.hexToBytesChecked("805200000B" +
                    price + cityCode)));
            if (creditResponse.substring(creditResponse.length() - 4, creditResponse.length()).equals("9000")) {


                EventBus.getDefault().post(new Item("DEPOSIT"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void initLoad(String password, String money) {
        String cardInfo = password + "  " + money;

        try {
            // INITIALIZE FOR LOAD
            String initResponse = HexUtils.bytesToHexUpper(isoDep.transceive(HexUtils.hexToBytesChecked("805000020B01" +
                    HexUtils.toHexPadded(password + "00", 4) + HexUtils.toHexPadded(money, 6))));

            // The length check makes sure the response holds data beyond the status word.
            if (initResponse.substring(initResponse.length() - 4, initResponse.length()).equals("9000") && initResponse.length
                    () > 6) {

                String string18 = "bleCardRead: 圈存初始化成功：" + initResponse;


                String[] responseStrs = new String[initResponse.length() / 2];
                for (int y = 0; y < initResponse.length() / 2; y++) {
                    responseStrs[y] = initResponse.substring(y * 2, y * 2 + 2);
                }
                String temResult = "";
                for (int t = 4; t < 6; t++) {
                    temResult += responseStrs[t];
                }
                int temResult2 = HexUtils.hexToInt(temResult);
                String temResult3 = "" + temResult2;
                double balance = HexUtils.hexToPrice(initResponse.substring(0, 8));


                String strings21 = "handleMessage: 终端类型:" + temResult3;
                String strings22 = "handleMessage: 余额:" + balance;


                String tac5 = initResponse.substring(0, initResponse.length() - 4) + "  cardInfo";


                // Posts the response data with the status word removed.
                EventBus.getDefault().post(new Item("POS", initResponse.substring(0, initResponse.length() - 4)));


            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets records for the new card and replaces isoDep. Any failure in connect or readCard
     * closes the connection.
     */
    public void connectIsoDep(Handler handler, Tag tag) {
        records = new ArrayList<>();
        isoDep = IsoDep.get(tag);

        try {
            isoDep.connect();
            readCard();
        } catch (Exception e) {

            try {
                isoDep.close();
            } catch (IOException el) {
                el.printStackTrace();
            }
            e.printStackTrace();

        }
    }

    /**
     * Authenticates sector 1 with the default key as key B, then reads block 5, which lies in
     * sector 1 (blocks 4–7).
     */
    public void readMifareClassic(Handler handler, Tag tag) {
        MifareClassic mfc = MifareClassic.get(tag);
        boolean auth = false;
        short sectorAddress = 1;

        mfc.toString();
        try {
            mfc.connect();
            auth = mfc.authenticateSectorWithKeyB(sectorAddress, MifareClassic.KEY_DEFAULT);
            if (auth) {
                byte[] block = mfc.readBlock(5);
                String data = HexUtils.bytesToHexDigits(block);

                String dataLog = data + "------";

                // A 16-byte block gives 32 lowercase hex characters, sent as message 1. Failures
                // are sent as message 3 with a text.
                if (data.length() > 4) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = data;
                    handler.sendMessage(message);
                }

                String data1 = HexUtils.bytesToHexDigits(block);
                String qdata = data1 + "---";

            } else {
                Message message = handler.obtainMessage();
                message.what = 3;
                message.obj = "auth验证失败";
                handler.sendMessage(message);
            }
            // Closed on success here, and in the catch on failure.
            mfc.close();
        } catch (Exception e) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = "authException";
            handler.sendMessage(message);
            try {
                mfc.close();
            } catch (IOException el) {
                el.printStackTrace();
            }
            e.printStackTrace();
            e.getMessage();
        }
    }

    public void verifyPin() {
        try {
            // VERIFY PIN
            String pinResponse = HexUtils.bytesToHexUpper(isoDep.transceive(HexUtils
                    .hexToBytesChecked("0020000003" + "123456")));

            // Success needs the response to be exactly the 9000 status word, four characters with
            // no data.
            if (pinResponse.substring(pinResponse.length() - 4, pinResponse.length()).equals("9000") && pinResponse.length() == 4) {
                EventBus.getDefault().post(new Item("VERIFY"));
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void readLogRecord(String recordResponse) {
        String string13 = "handleMessage: 流水读取结果:" + recordResponse;

        // The response must end in 9000 and be longer than 20 hex characters; otherwise nothing is
        // posted.
        if (recordResponse.substring(recordResponse.length() - 4, recordResponse.length()).equals("9000") && recordResponse.length() > 20) {


            // A record of all zeros posts the records gathered so far as CheckOrder and sends no
            // further command.
            if (recordResponse.equals("00000000000000000000000000000000000000000000009000")) {
                EventBus.getDefault().post(new Item("CheckOrder", records));
            } else {

                String aa = "510019";
                String yuan = aa + recordResponse;
                String[] responseStrs1 = new String[yuan.length() / 2];
                for (int y = 0; y < yuan.length() / 2; y++) {
                    responseStrs1[y] = yuan.substring(y * 2, y * 2 + 2);
                }

                String temResult1 = "";

                for (int t = 3; t < 5; t++) {
                    temResult1 += responseStrs1[t];
                }
                int temResult3 = HexUtils.hexToInt(temResult1);

                try {
                    // GET TRANSACTION PROVE for the record's transaction
                    String proveResponse = HexUtils.bytesToHexUpper(isoDep.transceive(HexUtils.hexToBytesChecked
                            ("805A00" + recordResponse.substring(18, 20) + "02" + recordResponse.substring(0, 4) + "08")));

                    // The proof response is added to records whether or not it succeeded.
                    records.add(proveResponse);

                    if (proveResponse != null && proveResponse.endsWith("9000")) {
                        int end = proveResponse.length() - 4;
                        // The TAC is the 4 bytes (8 hex digits) just before the final status word.
                        int start = end - 8;
                        String tac = proveResponse.substring(start, end);
                        EventBus.getDefault().post(new Item("TAC", cardId, records, tac));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            recordResponse.substring(recordResponse.length() - 4, recordResponse.length()).equals("6A83");
        }
    }

    /**
     * Stores the dialog so that readCard and dismissDialog can close it. Confirming in the dialog
     * also dismisses it.
     */
    public void showDialog(Context context, String message) {
        loadingDialog = new CommonDialog(context, R.style.dialog, message, new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        });
        loadingDialog.show();
    }

}
