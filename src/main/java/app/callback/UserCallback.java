/*
 * Image upload contract keyed by id and code, with a nested callback that confirms an upload by id
 * only.
 */
package app.callback;

import com.dorravio.app.bdt_common.db.User;

import org.jetbrains.annotations.NotNull;

public interface UserCallback {

    void uploadImage(@NotNull String id, int code, @NotNull User user);

    interface Confirmation { void onImageUploaded(@NotNull String id); }
}
