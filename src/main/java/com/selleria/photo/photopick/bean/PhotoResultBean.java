package com.selleria.photo.photopick.bean;

import java.util.ArrayList;

/**
 * What the picker hands back: the paths of the chosen pictures.
 */
public class PhotoResultBean {

    private final ArrayList<String> photoLists;
    private final boolean originalPicture;

    public PhotoResultBean(ArrayList<String> photoLists, boolean originalPicture) {
        this.photoLists = photoLists;
        this.originalPicture = originalPicture;
    }

    public ArrayList<String> getPhotoLists() {
        return photoLists;
    }

    public boolean isOriginalPicture() {
        return originalPicture;
    }
}
