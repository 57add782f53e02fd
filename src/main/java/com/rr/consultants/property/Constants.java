package com.rr.consultants.property;

/**
 * This interface contains constant keys to store data in Bundle objects.
 */
public interface Constants {
    /**
     * Bundle keys. The code that stores a value and the code that reads it must use the same
     * constant.
     */
    public static final String KEY_ID = "keyId";
    public static final String NAME_INNER_CONTAINER = "innerContainer";

}
