package app.callback;

import com.dorravio.app.bdt_common.db.User;

import qi.d_2;

public interface UserCallback {

    /**
     * Receives one record as an id, an integer code and a User.
     */
    void onRecord(@d_2 String id, int code, @d_2 User user);

    /**
     * A separate callback that receives only the id.
     */
    interface Confirmation { void onConfirm(@d_2 String id); }
}
