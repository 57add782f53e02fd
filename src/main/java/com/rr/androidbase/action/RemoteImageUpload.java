/*
 * Uploads a batch of images as one multipart POST on a RemoteHttp background thread. The task
 * builds credential parts, a count part and three parts per image, then posts them to RemoteHttp's
 * image upload URL. It parses the JSON array answer with Jackson and delivers the ids; any failure
 * goes to deliverError instead.
 */
package com.rr.androidbase.action;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.service.remote.RemoteHttp;
import com.rr.androidbase.service.remote.RemoteServiceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads images in one multipart request and hands the new attachment row ids (a
 * List&lt;String&gt;, in input order) to the callback.
 * <p>
 * Parameters: "username", "password" and "Images" (a List of {@link ImageModel}).
 */
public class RemoteImageUpload implements IAction {

    public RemoteImageUpload() {
    }

    @Override
    public void execute(final Map<String, ?> params, final RemoteServiceCallback callback) {
        RemoteHttp.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    List<?> images = (List<?>) params.get("Images");
                    // A missing Images entry uploads no files but still posts count 0.
                    if (images == null) {
                        images = new ArrayList<Object>();
                    }
                    Map<String, String> credentials = new LinkedHashMap<String, String>();
                    credentials.put("username", text(params.get("username")));
                    credentials.put("password", text(params.get("password")));
                    // Credentials are completed with no context, and the parts below read them
                    // back from this map after the call.
                    RemoteHttp.addCredentials(credentials, null);

                    List<RemoteHttp.Part> parts = new ArrayList<RemoteHttp.Part>();
                    parts.add(RemoteHttp.Part.text("username", credentials.get("username")));
                    parts.add(RemoteHttp.Part.text("password", credentials.get("password")));
                    parts.add(RemoteHttp.Part.text("count", String.valueOf(images.size())));
                    // Parts are numbered by position: two images give count 2 and then file0,
                    // description0, isMain0, file1, description1, isMain1.
                    for (int i = 0; i < images.size(); i++) {
                        // An element that is not an ImageModel throws ClassCastException, which
                        // reaches deliverError like any other failure.
                        ImageModel image = (ImageModel) images.get(i);
                        parts.add(RemoteHttp.Part.file("file" + i, toFile(image.getFilePath())));
                        parts.add(RemoteHttp.Part.text("description" + i, image.getDescription()));
                        parts.add(RemoteHttp.Part.text("isMain" + i, String.valueOf(image.isMain())));
                    }

                    String body = RemoteHttp.bodyOf(RemoteHttp.postMultipart(RemoteHttp.getImageUploadUrl(), parts));
                    List<String> rowIds = new ArrayList<String>();
                    JsonNode root = new ObjectMapper().readTree(body);
                    // An answer that is not a JSON array gives an empty list; a JSON null element
                    // stays null, so the ids keep their input positions.
                    if (root != null && root.isArray()) {
                        for (JsonNode id : root) {
                            rowIds.add(id.isNull() ? null : id.asText());
                        }
                    }
                    RemoteHttp.deliver(callback, rowIds);
                } catch (Throwable t) {
                    RemoteHttp.deliverError(callback, RemoteHttp.toError(t));
                }
            }
        });
    }

    private static String text(Object value) {
        // Null becomes an empty string, so a missing username or password is posted as an empty
        // field.
        return value == null ? "" : String.valueOf(value);
    }

    /** Accepts a plain path or a file:// URI. */
    private static File toFile(String filePath) {
        if (filePath != null && filePath.startsWith("file:")) {
            String path = Uri.parse(filePath).getPath();
            if (path != null) {
                return new File(path);
            }
        }
        return new File(filePath == null ? "" : filePath);
    }
}
