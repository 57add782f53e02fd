/*
 * Static helpers for the app's HTTP calls: getBaseUrl and addCredentials read settings, toForm and
 * the Part factories build request bodies, and postForm and postMultipart send a POST through open
 * and read. bodyOf and toError then turn the Response or the failure into a result or an
 * Exception. Callers run the blocking posts inside runInBackground and hand the outcome to deliver
 * or deliverError, which post to the main looper. The Context first passed to remember, directly
 * or through another method, is kept in a static field and used whenever a later call passes null.
 */
package com.rr.androidbase.service.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rr.androidbase.R;
import com.rr.androidbase.utils.SharedPreferencesManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP plumbing shared by the remote DAO and the actions: server address, credentials, form and
 * multipart POSTs, error mapping, background execution and delivery on the main thread.
 */
public final class RemoteHttp {

    /** System property and preference that hold the server base URL. */
    public static final String SERVER_URL_KEY = "com.rr.consultants.serverUrl";
    /** System property that holds the image upload URL. */
    public static final String IMAGE_UPLOAD_URL_KEY = "image_upload_url";

    /**
     * Both limits are in milliseconds; running past either raises SocketTimeoutException, which
     * toError maps to "Timeout".
     */
    private static final int CONNECT_TIMEOUT_MS = 30000;
    private static final int READ_TIMEOUT_MS = 60000;
    private static final String CHARSET = "UTF-8";

    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent background tasks are
     * not queued behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;
    private static Context appContext;

    private RemoteHttp() {
    }

    /** Status, body and Date header of one response. */
    public static final class Response {
        public final int code;
        public final String body;
        public final String date;

        /**
         * Only read builds a Response; code is the HTTP status and body is never null.
         */
        Response(int code, String body, String date) {
            this.code = code;
            this.body = body;
            this.date = date;
        }
    }

    /** One part of a multipart body: text when file is null. */
    public static final class Part {
        final String name;
        final String text;
        final File file;

        private Part(String name, String text, File file) {
            this.name = name;
            this.text = text;
            this.file = file;
        }

        public static Part text(String name, String value) {
            // A null value becomes "" so postMultipart can encode every text part.
            return new Part(name, value == null ? "" : value, null);
        }

        public static Part file(String name, File file) {
            return new Part(name, null, file);
        }
    }

    /** Keeps the application context for calls that are made without one. */
    public static synchronized void remember(Context context) {
        // Only the first non-null Context is kept, and its application context is preferred so
        // that a short-lived screen is not held.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static synchronized Context context(Context context) {
        remember(context);
        // A given Context wins over the stored one; null comes back only if no Context was ever
        // remembered.
        return context != null ? context : appContext;
    }

    /**
     * @return the server base URL, ending with '/': the System property, else the stored
     *         preference, else R.string.default_server_url
     */
    public static String getBaseUrl(Context context) {
        // The System property is read first so it overrides the stored preference.
        String url = System.getProperty(SERVER_URL_KEY);
        Context ctx = context(context);
        if (isEmpty(url)) {
            SharedPreferencesManager prefs = prefs(ctx);
            url = prefs == null ? null : prefs.getValue(SERVER_URL_KEY);
        }
        if (isEmpty(url)) {
            if (ctx == null) {
                throw new IllegalStateException("No server URL and no Context to read the default from");
            }
            url = ctx.getString(R.string.default_server_url);
        }
        // A missing trailing slash is appended so callers can add a path such as
        // uploadMultipleFiles directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * @return the System property image_upload_url, else base URL + "uploadMultipleFiles"
     */
    public static String getImageUploadUrl() {
        String url = System.getProperty(IMAGE_UPLOAD_URL_KEY);
        if (isEmpty(url)) {
            // No Context is passed here, so the resource default can be reached only after an
            // earlier call has stored a Context through remember.
            url = getBaseUrl(null) + "uploadMultipleFiles";
        }
        return url;
    }

    /**
     * Puts the stored username and password into the form where it has none or "".
     */
    public static void addCredentials(Map<String, String> form, Context context) {
        SharedPreferencesManager prefs = prefs(context(context));
        String[] keys = {"username", "password"};
        for (String key : keys) {
            // isEmpty treats blank text as missing, so a field holding only spaces is replaced
            // too; a key with nothing stored gets "", and the form must be mutable.
            if (isEmpty(form.get(key))) {
                String stored = prefs == null ? null : prefs.getValue(key);
                form.put(key, stored == null ? "" : stored);
            }
        }
    }

    private static SharedPreferencesManager prefs(Context context) {
        try {
            return SharedPreferencesManager.getInstance(context);
        } catch (IllegalStateException e) {
            // This case is treated as having no preferences, so callers fall back to their
            // defaults instead of failing.
            return null;
        }
    }

    /**
     * Converts any map into form fields: null becomes "", other values String.valueOf.
     */
    public static Map<String, String> toForm(Map<String, ?> params) {
        // Insertion order is kept so the encoded body lists fields in the order of params.
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                form.put(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        return form;
    }

    /**
     * POSTs the form as application/x-www-form-urlencoded (UTF-8).
     */
    public static Response postForm(String url, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // URLEncoder turns a space into + and & into %26, so key "a b" with value "x&y"
            // becomes a+b=x%26y.
            body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
        }
        // The length is taken from the encoded bytes, not from characters, because fixed-length
        // mode needs the exact byte count.
        byte[] bytes = body.toString().getBytes(CHARSET);
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return read(connection);
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * POSTs the parts as multipart/form-data.
     */
    public static Response postMultipart(String url, List<Part> parts) throws IOException {
        String boundary = "----RRBoundary" + System.currentTimeMillis();
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Chunked mode with 0 uses the default chunk size, so the total length of the files
            // need not be known before sending.
            connection.setChunkedStreamingMode(0);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                for (Part part : parts) {
                    out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
                    if (part.file == null) {
                        out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n"
                                + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
                        out.write(part.text.getBytes(CHARSET));
                    } else {
                        // The type is guessed from the file-name extension, and an unknown
                        // extension falls back to application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(part.file.getName());
                        // Quotes are stripped from the file name so it cannot end the quoted
                        // filename value early.
                        out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                                + part.file.getName().replace("\"", "") + "\"\r\n"
                                + "Content-Type: " + (type == null ? "application/octet-stream" : type)
                                + "\r\n\r\n").getBytes(CHARSET));
                        InputStream in = new FileInputStream(part.file);
                        try {
                            // The file is streamed in 8 KB chunks rather than read whole into
                            // memory.
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    }
                    // Each part body ends with CRLF before the next boundary line.
                    out.write("\r\n".getBytes(CHARSET));
                }
                // The final boundary carries a trailing -- to mark the end of the body.
                out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            } finally {
                // Closing the stream finishes the request body before read asks for the response.
                out.close();
            }
            return read(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        return connection;
    }

    private static Response read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // For status 400 and up the body comes from getErrorStream, since getInputStream throws
        // there; if there is no stream, the body stays "".
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String body = "";
        if (in != null) {
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                body = new String(buffer.toByteArray(), CHARSET);
            } finally {
                in.close();
            }
        }
        // date is null when the server sends no Date header.
        return new Response(code, body, connection.getHeaderField("Date"));
    }

    /**
     * @return the body of a 2xx response
     * @throws Exception "Authentication failed" for 401, the body text for any other status
     */
    public static String bodyOf(Response response) throws Exception {
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new Exception("Authentication failed");
        }
        // Any status outside 200–299 throws, e.g. a 500 with body "Server error" gives an
        // Exception with that message, while a 204 returns its empty body.
        if (response.code < 200 || response.code >= 300) {
            throw new Exception(response.body);
        }
        return response.body;
    }

    /**
     * @return Exception("Timeout") for connect and read timeouts, the failure itself otherwise
     */
    public static Throwable toError(Throwable t) {
        // Matching on the class-name suffix catches any class named ConnectTimeoutException
        // without depending on a library that defines it; the original failure is not attached as
        // the cause.
        if (t instanceof SocketTimeoutException || t.getClass().getName().endsWith(".ConnectTimeoutException")) {
            return new Exception("Timeout");
        }
        return t;
    }

    public static void runInBackground(Runnable task) {
        // The task runs on a pool thread; results meant for callbacks go through deliver or
        // deliverError, which move them to the main thread.
        EXECUTOR.execute(task);
    }

    private static synchronized Handler mainHandler() {
        // Created on first use and then kept; the method is synchronized so only one Handler is
        // made.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Calls callback.callback(result) on the main thread; does nothing for a null callback. */
    public static void deliver(final RemoteServiceCallback callback, final Object result) {
        if (callback == null) {
            return;
        }
        // The callback runs later on the main looper, after deliver has returned.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.callback(result);
            }
        });
    }

    /** Calls callback.error(t) on the main thread; does nothing for a null callback. */
    public static void deliverError(final RemoteServiceCallback callback, final Throwable t) {
        if (callback == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.error(t);
            }
        });
    }

    public static boolean isEmpty(String value) {
        // Text made only of whitespace counts as empty.
        return value == null || value.trim().length() == 0;
    }
}
