/*
 * Holds two configuration flags as strings, both "false" until set, in one shared object that
 * getInstance creates on its first call.
 */
package com.rr.consultants.model;

import com.rr.androidbase.model.AbstractDataModel;

public class VSetUp extends AbstractDataModel {

    private static VSetUp instance;

    private String isCustomPropertyList = "false";
    private String showPropertyContactIsFudge = "false";

    public String getIsCustomPropertyList() {
        return isCustomPropertyList;
    }

    public void setIsCustomPropertyList(String isCustomPropertyList) {
        this.isCustomPropertyList = isCustomPropertyList;
    }

    public String getShowPropertyContactIsFudge() {
        return showPropertyContactIsFudge;
    }

    public void setShowPropertyContactIsFudge(String showPropertyContactIsFudge) {
        this.showPropertyContactIsFudge = showPropertyContactIsFudge;
    }

    /**
     * The instance field stays null until the first call, so every caller after that reads and
     * changes the same object and its flag values.
     */
    public static VSetUp getInstance() {

        if (instance == null) {
            instance = new VSetUp();
        }
        return instance;
    }
}
