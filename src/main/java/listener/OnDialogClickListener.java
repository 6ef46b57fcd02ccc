package listener;

/**
 * The two answers of a confirm dialog.
 */
public interface OnDialogClickListener {
    void onConfirm();

    void onCancel();
}
