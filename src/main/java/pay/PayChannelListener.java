package pay;

/**
 * Told which way of paying was picked in a PayChannelDialog.
 */
public interface PayChannelListener {
    void onCardPay();

    void onWechatPay();

    void onBankPay();
}
