package com.rr.consultants.postproperty;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes one photo with the device camera, lets the user add a caption and returns the photo as
 * "camera_data" (a file Uri) with "camera_caption".
 */
public class CustomCameraView extends BaseActivity {

    private static final int CAPTURE_REQUEST = 1;
    private static final String STATE_FILE = "camera_file";
    private static final String STATE_PENDING_FILE = "camera_pending_file";
    private static final String STATE_OUTPUT = "camera_output";

    private ImageView mPreviewImageView;
    private EditText mCaptionEditText;
    private Button mDoneButton;
    private File photoFile;
    private File pendingFile;
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_camera_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Take photo");
        }
        mPreviewImageView = (ImageView) findViewById(R.id.iv_camera_preview);
        mCaptionEditText = (EditText) findViewById(R.id.et_camera_caption);
        mCaptionEditText.setTypeface(mFUbantu_R);
        mDoneButton = (Button) findViewById(R.id.btn_camera_done);
        mDoneButton.setEnabled(false);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPhoto();
            }
        });
        findViewById(R.id.btn_camera_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture();
            }
        });

        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            photoFile = path == null ? null : new File(path);
            String pendingPath = savedInstanceState.getString(STATE_PENDING_FILE);
            pendingFile = pendingPath == null ? null : new File(pendingPath);
            outputUri = savedInstanceState.getParcelable(STATE_OUTPUT);
            if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
                showPreview();
            }
        } else {
            startCapture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_FILE, photoFile.getAbsolutePath());
        }
        if (pendingFile != null) {
            outState.putString(STATE_PENDING_FILE, pendingFile.getAbsolutePath());
        }
        outState.putParcelable(STATE_OUTPUT, outputUri);
    }

    private void startCapture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        pendingFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");

        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into a MediaStore entry; the picture is copied into pendingFile
        // when it returns. Without an entry the camera's small preview bitmap is used.
        outputUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, pendingFile.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (outputUri != null) {
            capture.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        try {
            startActivityForResult(capture, CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK) {
            if (outputUri != null) {
                getContentResolver().delete(outputUri, null, null);
            }
            // Cancelling the first capture closes the screen; cancelling a retake keeps the photo.
            if (!mDoneButton.isEnabled()) {
                setResult(RESULT_CANCELED);
                finish();
            }
            return;
        }
        if (savePhoto(data)) {
            if (outputUri != null) {
                getContentResolver().delete(outputUri, null, null);
            }
            photoFile = pendingFile;
            showPreview();
        } else {
            Toast.makeText(this, "Could not save the photo, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean savePhoto(Intent data) {
        InputStream in = null;
        OutputStream out = null;
        try {
            out = new FileOutputStream(pendingFile);
            if (outputUri != null) {
                in = getContentResolver().openInputStream(outputUri);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPreview() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bounds);
        int target = getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while (target > 0 && bounds.outWidth / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        mPreviewImageView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options));
        mDoneButton.setEnabled(true);
    }

    private void returnPhoto() {
        Intent result = new Intent();
        result.putExtra("camera_data", Uri.fromFile(photoFile));
        result.putExtra("camera_caption", mCaptionEditText.getText().toString().trim());
        setResult(RESULT_OK, result);
        finish();
    }
}
