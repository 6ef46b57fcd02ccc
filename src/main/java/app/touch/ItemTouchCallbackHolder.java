package app.touch;

import app.touch.b_2;

/**
 * Exposes the callback held by the touch helper.
 */
public class ItemTouchCallbackHolder extends b_2 {

    /**
     * Exposes the inherited mCallback field so code outside the superclass can read it.
     */
    public ItemTouchCallbackHolder(b_2.f_2 callback) {
        super(callback);
    }

    public b_2.f_2 getCallback() {
        return mCallback;
    }

}
