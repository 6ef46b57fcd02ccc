/*
 * Receives a numeric code for the share target chosen in a web page.
 */
package app.ui;

public interface ShareCallback {
    void onShare(int url);
}
