/*
 * Pairs a photo url string with an int photo type in a Serializable bean.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class PhotoBean1 implements Serializable {
    public PhotoBean1(String photoUrl, int photoType) {
        this.photoUrl = photoUrl;
        this.photoType = photoType;
    }

    /**
     * The constructor overwrites these initial values, so a null url passed in stays null.
     */
    public int photoType = 0;
    public String photoUrl = "";

    public int getPhotoType() {
        return photoType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
