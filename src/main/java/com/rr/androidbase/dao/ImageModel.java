/*
 * Plain bean read by RemoteImageUpload: filePath may be a path or a file: URI, and each field
 * becomes one multipart part.
 */
package com.rr.androidbase.dao;

/**
 * One image to upload: the file, its description and whether it is the main image.
 */
public class ImageModel {

    private String filePath;
    private String description;
    /**
     * Defaults to false, which is posted as isMain false.
     */
    private boolean main;

    public ImageModel() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMain() {
        return main;
    }

    public void setMain(boolean main) {
        this.main = main;
    }
}
