package com.rr.androidbase.service.remote;

/**
 * Receives the outcome of a remote call. Both methods are called on the main thread.
 */
public interface RemoteServiceCallback {

    /**
     * @param response what the producer hands back: the response body (String) for actions and
     *                 inserts, a List of models for selects, a List of row ids for image uploads or a
     *                 Bitmap for image downloads
     */
    void callback(Object response);

    /**
     * @param t the failure; its message is "Authentication failed" or "Timeout" for those cases
     */
    void error(Throwable t);
}
