/*
 * Declares one callback that hands a single string result to a listener.
 */
package app.callback2;

public interface StringCallback {
    void onStringResult(String str);
}
