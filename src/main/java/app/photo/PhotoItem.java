package app.photo;

import java.io.Serializable;

/**
 * A photo held by its URL, for the photo viewer's pager.
 */
public class PhotoItem implements Serializable {

    public String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
