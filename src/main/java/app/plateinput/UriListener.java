/*
 * Declares a single callback that hands a received Uri to its implementer.
 */
package app.plateinput;

import android.net.Uri;

public interface UriListener {
	public void onUriReceived(Uri uri);
}
