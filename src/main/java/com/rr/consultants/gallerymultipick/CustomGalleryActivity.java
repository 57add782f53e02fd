/*
 * Cleans up the incoming list of image paths, shows it in a multi-pick grid adapter, and when
 * Share is tapped turns the picked paths into content URIs through a FileProvider. It sends them
 * with one send intent aimed at the package in WHATSAPP_PACKAGE, falling back to a chooser when
 * that package cannot take it. onCreate must run first, because it assigns the adapter that
 * shareSelected reads.
 */
package com.rr.consultants.gallerymultipick;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.customimagepicker.CustomImageAdapter;
import com.rr.consultants.utils.RRCConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the images given in the extra "File_Paths" (paths or file: URIs), lets the user pick
 * up to ten and sends the picked ones to WhatsApp (or to any app that takes images when
 * WhatsApp is not installed).
 */
public class CustomGalleryActivity extends BaseActivity {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private CustomImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select images to share");
        }

        // The adapter draws thumbnails through this shared loader, so the loader must be
        // initialised before the adapter is built; the isInited check stops a second screen from
        // configuring it again.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        ArrayList<String> paths = new ArrayList<String>();
        ArrayList<String> given = getIntent().getStringArrayListExtra("File_Paths");
        if (given != null) {
            for (String path : given) {
                if (path != null && path.startsWith("file:")) {
                    path = Uri.parse(path).getPath();
                }
                // Null and empty entries are dropped, so the grid can hold fewer items than the
                // extra, or none when the extra is missing.
                if (path != null && path.length() > 0) {
                    paths.add(path);
                }
            }
        }

        GridView gridView = (GridView) findViewById(R.id.gv_custom_gallery);
        adapter = new CustomImageAdapter(this, imageLoader, paths);
        adapter.setMultiplePick(true);
        gridView.setAdapter(adapter);
        adapter.addAll(paths);

        Button done = (Button) findViewById(R.id.btn_custom_gallery_done);
        done.setText("Share");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSelected();
            }
        });
    }

    private void shareSelected() {
        List<String> selected = adapter.getSelected();
        // With nothing picked the screen stays open and no intent is sent.
        if (selected.isEmpty()) {
            Toast.makeText(this, "Please select at least one image", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : selected) {
            // getUriForFile throws IllegalArgumentException for a file outside the paths
            // configured for this provider authority.
            uris.add(FileProvider.getUriForFile(this, RRCConstants.FILE_PROVIDER_AUTHORITY, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Without this grant the receiving app could not read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(WHATSAPP_PACKAGE);
        // If the pinned package has no activity for this intent, the package is cleared and the
        // same intent is wrapped in a chooser, so any app that takes images can receive it.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, "Share images");
        }
        startActivity(intent);
        finish();
    }
}
