/*
 * Contract for a background operation that takes a parameter map and reports its result or error
 * to a RemoteServiceCallback.
 */
package com.rr.androidbase.action;

import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.util.Map;

/**
 * A server call that runs in the background and reports to a callback.
 */
public interface IAction {

    void execute(Map<String, ?> params, RemoteServiceCallback callback);
}
