/*
 * Shows a list of Model_galleryFolder items as grid cells that are built in code, with no layout
 * file. Each cell is a centre-cropped thumbnail 110 dp tall above a one-line black caption.
 * getView reuses cells through a ViewHolder kept in the view tag. It then sets the caption to the
 * folder name and its path count, and asks the shared Universal Image Loader instance to load the
 * folder's first path as a file URI. The loader singleton gets a default configuration only if
 * nothing else has set one up.
 */
package com.rr.consultants.gallerymultipick.galleryFolderwise;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Grid of image folders: each cell shows the folder's first image, its name and its image count.
 */
public class ImageFolderAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Model_galleryFolder> folders;
    private final ImageLoader imageLoader;
    /**
     * Thumbnail height in pixels: 110 dp times the display density, truncated to an int. For
     * example, density 2.75 gives 302.5, which is stored as 302.
     */
    private final int cellSize;

    public ImageFolderAdapter(Context context, ArrayList<Model_galleryFolder> folders) {
        this.context = context;
        this.folders = folders;
        this.imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so init runs only when no other part of the app
        // has configured it, and an existing configuration is kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        this.cellSize = (int) (110 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no cells at all and getItem is never
        // reached.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the folder.
        return position;
    }

    private static class ViewHolder {
        ImageView thumbnail;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the grid has no recycled cell to offer; otherwise the
        // holder stored in its tag gives both child views without a lookup.
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder = new ViewHolder();
            holder.thumbnail = new ImageView(context);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.thumbnail, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellSize));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setGravity(Gravity.CENTER);
            holder.name.setSingleLine();
            cell.addView(holder.name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Model_galleryFolder folder = folders.get(position);
        ArrayList<String> paths = folder.getAllImgPathInsideFolder();
        // For example, a folder named Camera with 12 paths is captioned "Camera (12)"; a null path
        // list counts as 0.
        holder.name.setText(folder.getImgFolderName() + " (" + (paths == null ? 0 : paths.size()) + ")");
        if (paths != null && paths.size() > 0) {
            imageLoader.displayImage("file://" + paths.get(0), holder.thumbnail);
        } else {
            // A recycled cell would otherwise keep the thumbnail of the folder it showed before.
            holder.thumbnail.setImageDrawable(null);
        }
        return convertView;
    }
}
