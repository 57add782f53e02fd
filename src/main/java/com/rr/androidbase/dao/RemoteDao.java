/*
 * Sends one model type's data operations to the server as form POSTs through RemoteHttp. select
 * and selectForBatch share fetch, which posts the query fields to the select method and records
 * the Date header. fetch also stores the total count in shared preferences and inflates the rows
 * with JsonUtil. insert builds a JSON array from deflate() and posts it under insertSet to the
 * insertKey method, reading both at call time. update and delete post to fixed methods, and every
 * post runs on a background thread and reports to the callback.
 */
package com.rr.androidbase.dao;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.JsonUtil;
import com.rr.androidbase.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data access on the server for one model class. Selects, inserts, updates and deletes are
 * POSTed to the server; results reach the callback on the main thread.
 */
public class RemoteDao<T extends AbstractDataModel> implements IDao<T> {

    /** Preference that receives the total row count of the last select. */
    private static final String COUNT_KEY = "countprop";

    private final Class<T> cls;
    private final Context context;
    /**
     * Read only by insert, at call time; a null value is sent as an empty string.
     */
    private String insertKey;
    private String insertSet;
    /**
     * volatile because fetch writes it on a background thread while callers read it from their own
     * threads.
     */
    private volatile String responseHeaderDate;

    public RemoteDao(Class<T> cls, Context context) {
        this.cls = cls;
        this.context = context;
        RemoteHttp.remember(context);
    }

    /** Server method that insert posts to, such as postProperty. */
    public void setInsertKey(String insertKey) {
        this.insertKey = insertKey;
    }

    /** Form field that carries the JSON array on insert, such as propertiesJson. */
    public void setInsertSet(String insertSet) {
        this.insertSet = insertSet;
    }

    /** @return the Date header of the last select response */
    public String getResponseHeaderDate() {
        return responseHeaderDate;
    }

    /**
     * Runs the query in the background and hands the List of models to the callback.
     *
     * @return null; the rows go to the callback
     */
    @Override
    public List<T> select(final Parameters params, final RemoteServiceCallback callback) {
        RemoteHttp.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteHttp.deliver(callback, fetch(params));
                } catch (Throwable t) {
                    RemoteHttp.deliverError(callback, RemoteHttp.toError(t));
                }
            }
        });
        // Always null: the rows reach only the callback.
        return null;
    }

    /**
     * Runs the query on the calling thread and returns the models.
     */
    @Override
    public List<T> selectForBatch(Parameters params, RemoteServiceCallback callback) throws Exception {
        List<T> rows;
        try {
            rows = fetch(params);
        } catch (Throwable t) {
            // The error is converted once, delivered to the callback and then thrown, so the
            // caller gets it both ways; a Throwable that is not an Exception is wrapped in one.
            Throwable error = RemoteHttp.toError(t);
            RemoteHttp.deliverError(callback, error);
            if (error instanceof Exception) {
                throw (Exception) error;
            }
            throw new Exception(error);
        }
        // On success the callback also receives the rows before they are returned.
        RemoteHttp.deliver(callback, rows);
        return rows;
    }

    private List<T> fetch(Parameters params) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        // Every field is always sent, and null values go as empty strings.
        form.put("query", blank(params.getQuery()));
        form.put("entityName", blank(params.getEntityName()));
        form.put("pageSize", blank(params.getPageSize()));
        form.put("currentPage", blank(params.getCurrentPage()));
        form.put("disabledFilters", blank(params.getDisabledFilters()));
        form.put("extra", blank(params.getExtra()));
        form.put("username", blank(params.getUsername()));
        form.put("password", blank(params.getPassword()));
        form.put("flag", blank(params.getFlag()));
        RemoteHttp.addCredentials(form, context);

        RemoteHttp.Response response = RemoteHttp.postForm(RemoteHttp.getBaseUrl(context) + "select", form);
        String body = RemoteHttp.bodyOf(response);
        // The Date header is kept even when the body turns out not to be a JSON object.
        responseHeaderDate = response.date;

        JsonNode root = new ObjectMapper().readTree(body);
        // Anything but a JSON object, including an empty body, is an error.
        if (root == null || !root.isObject()) {
            throw new Exception("Unexpected select response: " + body);
        }
        JsonNode count = root.get("totalCount");
        List<T> rows = JsonUtil.inflateRows(root.get("rows"), cls);
        // The stored count prefers totalCount: if it is missing or null and 25 rows came back,
        // countprop becomes 25.
        SharedPreferencesManager.getInstance(context).setValue(COUNT_KEY,
                count == null || count.isNull() ? String.valueOf(rows.size()) : count.asText());
        return rows;
    }

    @Override
    public int insert(T object, RemoteServiceCallback callback) {
        List<T> objects = new ArrayList<T>();
        // A single object is posted as a one-element array through the list form.
        objects.add(object);
        return insert(objects, callback);
    }

    /**
     * POSTs the objects' deflate() JSON, as one array in the insert-set field, to the insert-key
     * method; the response body goes to the callback.
     *
     * @return the number of objects sent
     */
    @Override
    public int insert(List<T> objects, final RemoteServiceCallback callback) {
        StringBuilder array = new StringBuilder("[");
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                if (i > 0) {
                    array.append(',');
                }
                T object = objects.get(i);
                // A null element is written as the JSON literal null, so an object followed by
                // null gives [{...},null].
                array.append(object == null ? null : object.deflate());
            }
        }
        array.append(']');
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put(blank(insertSet), array.toString());
        post(blank(insertKey), form, callback);
        // The count is returned at once, before the background post completes, so it counts
        // objects sent rather than accepted; a null list posts [] and returns 0.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public int insert(List<T> objects, Object params) {
        // The cast selects the callback overload; params is ignored.
        return insert(objects, (RemoteServiceCallback) null);
    }

    /**
     * Sends the object's deflate() JSON with the where clause (params' query), the module
     * (params' entity name) and params' flag.
     */
    @Override
    public void update(T object, Parameters params, RemoteServiceCallback callback) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("entityName", blank(params.getEntityName()));
        form.put("where", blank(params.getQuery()));
        // deflate() runs on the caller's thread; only the post happens in the background.
        form.put("json", blank(object.deflate()));
        form.put("flag", blank(params.getFlag()));
        form.put("username", blank(params.getUsername()));
        form.put("password", blank(params.getPassword()));
        post("update", form, callback);
    }

    /**
     * Deletes the rows of this DAO's entity that match the HQL where clause (alias e).
     */
    @Override
    public void delete(String where, RemoteServiceCallback callback) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        // The module comes from the model class, not from a Parameters object.
        form.put("entityName", entityName());
        form.put("where", blank(where));
        post("delete", form, callback);
    }

    /** Entity name of the model class: its simple name with a lower-case first letter. */
    private String entityName() {
        String name = cls.getSimpleName();
        // Groups is the one exception and maps to group; otherwise Property becomes property and
        // BlackListNumber becomes blackListNumber.
        if ("Groups".equals(name)) {
            return "group";
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private void post(final String method, final Map<String, String> form, final RemoteServiceCallback callback) {
        // the server of the moment of the call: logout resets the address right after asking it to forget the device
        final String url = RemoteHttp.getBaseUrl(context) + method;
        RemoteHttp.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Credentials are added on the background thread, into the form map the caller
                    // built.
                    RemoteHttp.addCredentials(form, context);
                    String body = RemoteHttp.bodyOf(RemoteHttp.postForm(url, form));
                    RemoteHttp.deliver(callback, body);
                } catch (Throwable t) {
                    RemoteHttp.deliverError(callback, RemoteHttp.toError(t));
                }
            }
        });
    }

    private static String blank(String value) {
        return value == null ? "" : value;
    }
}
