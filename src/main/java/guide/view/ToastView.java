/*
 * Single-method contract for showing a text message as a toast.
 */
package guide.view;

public interface ToastView
{
    void showToast(String msg);
}
