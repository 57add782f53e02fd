package com.rr.consultants.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked or captured photos at a reduced size and writes the compressed copies that are
 * uploaded. Paths may be plain file paths, file:// or content:// URIs.
 */
public final class ImageResizeUtil {

    /** Largest size of a compressed upload copy. */
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    /** Largest side of a list image, and of a thumbnail, in dp. */
    private static final int LIST_IMAGE_DP = 360;
    private static final int THUMBNAIL_DP = 100;

    private ImageResizeUtil() {
    }

    /**
     * Writes a copy of the image, scaled to at most 612x816 and turned upright, as JPEG to
     * destination (a file:// URI or path).
     *
     * @return the destination's file URI, or null when the image cannot be read or written
     */
    public static Uri compressImage(String imageUri, FragmentActivity activity, String destination) {
        // Decoding at the reduced size first keeps the bitmap small before the rotation copy is
        // made.
        Bitmap bitmap = decode(imageUri, activity, MAX_WIDTH, MAX_HEIGHT);
        if (bitmap == null) {
            return null;
        }
        // Reads EXIF from the source image again; the decoded bitmap carries no orientation.
        bitmap = rotateUpright(bitmap, imageUri, activity);
        File destFile = new File(getRealPathFromURI(destination, activity));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // JPEG at quality 80, written straight into the file stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled in every case, so callers receive only the file URI, never a
            // bitmap.
            bitmap.recycle();
            closeQuietly(out);
        }
        return Uri.fromFile(destFile);
    }

    public static Bitmap getBitmapFromFile(String filePath, Activity activity) {
        // The list image box is a square of 360 dp, e.g. 1080 px at density 3.0.
        int side = dpToPx(LIST_IMAGE_DP, activity);
        return decode(filePath, activity, side, side);
    }

    public static Bitmap getBitmapThumnailSizeFromFile(String filePath, FragmentActivity activity) {
        int side = dpToPx(THUMBNAIL_DP, activity);
        return decode(filePath, activity, side, side);
    }

    public static Bitmap getBitmapFRomFileAndResizeAccToScreenDimens(String filePath, FragmentActivity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The screen size in pixels is the box, so the result is never larger than the display in
        // either dimension.
        return decode(filePath, activity, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The file system path of a content:// (MediaStore) or file:// URI; any other text is taken
     * to be a path already.
     */
    public static String getRealPathFromURI(String contentURI, Context context) {
        if (contentURI == null) {
            return null;
        }
        Uri uri = Uri.parse(contentURI);
        // MediaStore URIs are resolved by querying their DATA column for the file path.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                // With no cursor from the provider, the URI's own path is the fallback.
                return uri.getPath();
            }
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
                // A missing column, an empty result or a null path falls back to the URI's own
                // path as well.
                return uri.getPath();
            } finally {
                cursor.close();
            }
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Text without a content or file scheme, such as an absolute path, is returned unchanged.
        return contentURI;
    }

    /**
     * Decodes the image sub-sampled by a power of two and then scaled down to fit in
     * maxWidth x maxHeight (kept as is when it already fits); null when it cannot be read.
     */
    private static Bitmap decode(String imageUri, Context context, int maxWidth, int maxHeight) {
        if (imageUri == null || imageUri.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read in this pass; no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        InputStream in = open(imageUri, context);
        if (in == null) {
            return null;
        }
        BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        // Non-positive bounds mean the data was not a decodable image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size while halving again still leaves both sides at or above the box.
        // Example: 4000x3000 into 612x816 stops at 2 (about 2000x1500), since 3000/4 = 750 is
        // below 816.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = open(imageUri, context);
        if (in == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, min(612/2000, 816/1500) = 0.306 gives 612x459; a ratio of 1 or
        // more leaves the bitmap untouched, so small images are never enlarged.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio < 1f) {
            // Math.max(1, ...) keeps a very thin image from rounding a side to zero pixels.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
            // createScaledBitmap may return the same object, which must not be recycled in that
            // case.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    private static InputStream open(String imageUri, Context context) {
        try {
            if (imageUri.startsWith("content://")) {
                return context.getContentResolver().openInputStream(Uri.parse(imageUri));
            }
            return new FileInputStream(getRealPathFromURI(imageUri, context));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file or unreadable URI gives null, which every caller treats as an image
            // that cannot be read.
            return null;
        }
    }

    /**
     * Turns the bitmap by the rotation the image's EXIF orientation asks for.
     */
    private static Bitmap rotateUpright(Bitmap bitmap, String imageUri, Context context) {
        int degrees = 0;
        InputStream in = open(imageUri, context);
        if (in == null) {
            return bitmap;
        }
        try {
            // A missing orientation tag counts as normal, meaning no rotation.
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are handled; any other orientation value leaves the
            // bitmap as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF block leaves degrees at 0, so the bitmap is returned unrotated.
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the rotated pixels; a 90 or 270 degree turn swaps width and height.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    private static int dpToPx(int dp, Context context) {
        // Rounded, not truncated: 100 dp at density 1.5 gives 150.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failure to close is only logged, so cleanup never replaces the caller's result
                // with an exception.
                e.printStackTrace();
            }
        }
    }
}
