package cart;

import android.content.Intent;

/**
 * A cart page inside a tabbed host: the host asks it to load one kind of cart (its tab position)
 * and forwards the activity results to it.
 */
public interface CartPresenter {
    void loadByType(int type);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
