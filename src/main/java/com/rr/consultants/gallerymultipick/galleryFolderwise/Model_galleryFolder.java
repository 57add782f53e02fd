/*
 * Data holder for one image folder: its bucket name and the list of image paths inside it.
 */
package com.rr.consultants.gallerymultipick.galleryFolderwise;

import java.util.ArrayList;

public class Model_galleryFolder {

    //Fields
    String imgFolderName;
    ArrayList<String> allImgPathInsideFolder;

    //Getters and Setters
    public String getImgFolderName() {
        return imgFolderName;
    }

    public void setImgFolderName(String imgFolderName) {
        this.imgFolderName = imgFolderName;
    }

    public ArrayList<String> getAllImgPathInsideFolder() {
        return allImgPathInsideFolder;
    }

    /**
     * Keeps the given list reference; the folder activity replaces it with a new list each time it
     * adds a path.
     */
    public void setAllImgPathInsideFolder(ArrayList<String> allImgPathInsideFolder) {
        this.allImgPathInsideFolder = allImgPathInsideFolder;
    }
}
