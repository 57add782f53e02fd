/*
 * Common contract of DatabaseDao and RemoteDao, so a caller can use the local table or the server
 * for one model type through the same methods.
 */
package com.rr.androidbase.dao;

import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.util.List;

/**
 * Data access for one model class, either on the local database (callback unused, results
 * returned) or on the server (results delivered to the callback).
 */
public interface IDao<T> {

    /**
     * DatabaseDao returns the rows; RemoteDao returns null and passes the rows to the callback.
     */
    List<T> select(Parameters params, RemoteServiceCallback callback);

    /**
     * Blocking select; returns the rows.
     */
    List<T> selectForBatch(Parameters params, RemoteServiceCallback callback) throws Exception;

    /**
     * @return the number of rows written (local) or sent (remote)
     */
    int insert(T object, RemoteServiceCallback callback);

    /**
     * @return the number of rows written (local) or sent (remote)
     */
    int insert(List<T> objects, RemoteServiceCallback callback);

    /**
     * Inserts without a callback; params (a {@link Parameters}, possibly null) is not used.
     * The parameter is typed Object so that a call passing a bare null as the second argument
     * resolves to the callback form rather than being ambiguous.
     */
    int insert(List<T> objects, Object params);

    /**
     * The local implementation rewrites the whole row; the remote one sends params' query as the
     * where clause.
     */
    void update(T object, Parameters params, RemoteServiceCallback callback);

    /**
     * Locally the string is SQL or a bare ROW_ID; remotely it is an HQL where clause.
     */
    void delete(String statement, RemoteServiceCallback callback);
}
