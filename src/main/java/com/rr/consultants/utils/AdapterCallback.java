/*
 * Callbacks through which an adapter reports loading, a total count, full load, no data or no
 * connection.
 */
package com.rr.consultants.utils;

public interface AdapterCallback {
    void onLoadData();
    void totalCount(String totalCount);
    void onDataFullyLoaded();
    void onNoInternetConnection();
    void onNoData();
    void setDataCount(int count);
}
