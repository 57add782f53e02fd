/*
 * Performs one named server call without blocking the caller. execute turns the parameter map into
 * form fields at once. A RemoteHttp background task then adds credentials, posts to the base URL
 * plus method, and delivers the response body or the converted error. The constructor hands the
 * context to RemoteHttp.remember before any execute can run.
 */
package com.rr.androidbase.action;

import android.content.Context;
import android.util.Log;

import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.util.Map;

/**
 * Calls one server method: POSTs the parameters plus the stored credentials to
 * base URL + method and hands the response body (a String) to the callback.
 */
public class RemoteAction implements IAction {

    private static final String TAG = "RemoteAction";

    private final Context context;
    /** Logical name of the action (a label; the request goes to method). */
    private final String name;
    /** Server method, the path appended to the base URL. */
    private final String method;

    public RemoteAction(Context context, String name, String method) {
        this.context = context;
        this.name = name;
        this.method = method;
        RemoteHttp.remember(context);
    }

    @Override
    public void execute(Map<String, ?> params, final RemoteServiceCallback callback) {
        // The conversion runs on the caller's thread; credentials are added later, inside the
        // task.
        final Map<String, String> form = RemoteHttp.toForm(params);
        RemoteHttp.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteHttp.addCredentials(form, context);
                    String url = RemoteHttp.getBaseUrl(context) + method;
                    String body = RemoteHttp.bodyOf(RemoteHttp.postForm(url, form));
                    RemoteHttp.deliver(callback, body);
                } catch (Throwable t) {
                    Log.w(TAG, name + " (" + method + ") failed: " + t.getMessage());
                    RemoteHttp.deliverError(callback, RemoteHttp.toError(t));
                }
            }
        });
    }
}
