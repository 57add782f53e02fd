/*
 * Backs a grid of image thumbnails built from local file paths and keeps a capped multi-selection
 * over them. Callers load paths with addAll, and each getView call binds one cell: it loads the
 * thumbnail through the given ImageLoader, sets the checkbox from the current selection, and
 * attaches click listeners to both the cell layout and the checkbox. Both listeners update
 * selectedImageList, which holds one CustomImage per path ever toggled, flagged selected or not.
 * getSelected filters that list down to the selected paths, and the cap from setMaxSelection is
 * checked against that count before a new selection is recorded.
 */
package com.rr.consultants.customimagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.rr.consultants.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple image picker adapter class.
 */
public class CustomImageAdapter extends BaseAdapter {
    private LayoutInflater infalter;
    ImageLoader imageLoader;
    private Context mContext;
    ArrayList<String> filePaths;
    private boolean isActionMultiplePick;
    /**
     * Paths currently shown, one per grid cell; replaced wholesale by addAll and emptied by clear.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private int selectedImageCount = 0;
    private int iMaxImageCount = 15;
    /**
     * Selection record kept by path. Deselecting rewrites the entry with the flag off instead of
     * removing it, so entries keep their order and getSelected must filter. Neither clear nor
     * addAll touches it, so selections persist when the path list is reloaded.
     */
    private ArrayList<CustomImage> selectedImageList = new ArrayList<CustomImage>();
    /**
     * Upper bound on selected images. With the default of 10, a tenth pick is allowed when nine
     * are selected, and an eleventh is refused with a toast.
     */
    private int maxImageSelection = 10;

    public CustomImageAdapter(final Context c, final ImageLoader imageLoader, final ArrayList<String> filePaths) {
        infalter = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        this.imageLoader = imageLoader;
        this.filePaths = filePaths;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public void setMultiplePick(final boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    public void setMaxSelection(final int maxImageSelection) {
        this.maxImageSelection = maxImageSelection;
    }

    public void selectAll(final boolean selection) {
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return true;
    }

    public boolean isAnySelected() {
        return false;
    }

    /**
     * Builds a fresh list on each call by walking selectedImageList in order and keeping the paths
     * whose flag is set, so the result follows the order in which paths were first toggled. It
     * runs on every bind and every click, where its size is compared with the cap.
     */
    public List<String> getSelected() {
        List<String> selectedFilePaths = new ArrayList<>();
        for (int i = 0; i < selectedImageList.size(); i++) {
            if (selectedImageList.get(i).isSeleted) {
                selectedFilePaths.add(selectedImageList.get(i).getSdcardPath());
            }
        }
        return selectedFilePaths;
    }

    /**
     * The old paths are cleared before the new ones are added. A null argument therefore makes
     * addAll throw; the exception is printed and the grid refreshes empty instead of keeping the
     * previous paths.
     */
    public void addAll(final ArrayList<String> filePaths) {
        try {
            data.clear();
            data.addAll(filePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void changeSelection(final View v, final int position) {
    }

    /**
     * Views are recycled through a ViewHolder stored as the cell's tag, so the child widgets are
     * looked up only when a cell is first inflated.
     */
    @Override
    public View getView(final int position, View convertView,
                        final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infalter.inflate(R.layout.custom_img_item,
                    null);
            holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.ll_galary = (LinearLayout) convertView.findViewById(R.id.ll_galary);
            holder.cbSelection = (CheckBox) convertView.findViewById(R.id.checkBoxForSelection);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imgQueue.setTag(position);
        // The checkbox state is recomputed from the selection on every bind, because a recycled
        // view still carries the checked state of the path it showed before.
        holder.cbSelection.setChecked(getSelected().contains(data.get(position)));

        try {
            imageLoader.displayImage(
                    ((data.get(position).startsWith("file://")) ? "" : "file://")
                            + data.get(position), holder.imgQueue,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.imgQueue
                                    .setImageResource(R.drawable.ic_gallery);
                            super.onLoadingStarted(imageUri, view);
                        }
                    });
            if (isActionMultiplePick) {

            }
            // Listeners are replaced on every bind, so the captured position always refers to the
            // path this cell currently shows. A tap on the cell decides by the checkbox: unchecked
            // means select, subject to the cap, and checked means deselect.
            holder.ll_galary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    boolean isAlreadySelected = false;
                    String selectedImageFilePath = data.get(position);

                    if (!holder.cbSelection.isChecked()) {

                        // An existing entry for the path is removed and reinserted at the same
                        // index i, so its place in selectedImageList is kept. The break ends the
                        // scan at the first match.
                        for (int i = 0; i < selectedImageList.size(); i++) {
                            if (selectedImageFilePath.equals(selectedImageList.get(i).getSdcardPath())) {
                                isAlreadySelected = true;
                            }
                            if (isAlreadySelected) {
                                selectedImageList.remove(i);
                                // With fewer than maxImageSelection others already selected, this
                                // stays within the limit. Anything beyond that is refused. If
                                // refused, the stale entry for this path stays removed.
                                if (getSelected().size() < maxImageSelection) {
                                    holder.cbSelection.setChecked(true);
                                    selectedImageList.add(i, new CustomImage(selectedImageFilePath, true));

                                } else {

                                    Toast.makeText(mContext, "Can't select more than " + maxImageSelection + " images", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            }
                        }

                        // A path seen for the first time is appended only if fewer than
                        // maxImageSelection paths are already selected.
                        if (!isAlreadySelected) {
                            if (getSelected().size() < maxImageSelection) {
                                holder.cbSelection.setChecked(true);
                                selectedImageList.add(new CustomImage(selectedImageFilePath, true));
                            } else {

                                Toast.makeText(mContext, "Can't select more than " + maxImageSelection + " images", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Deselecting is never limited by the cap. A path with no entry yet still
                        // gets an unselected entry appended.
                        for (int i = 0; i < selectedImageList.size(); i++) {
                            if (selectedImageFilePath.equals(selectedImageList.get(i).getSdcardPath())) {
                                isAlreadySelected = true;
                            }
                            if (isAlreadySelected) {
                                selectedImageList.remove(i);
                                holder.cbSelection.setChecked(false);
                                selectedImageList.add(i, new CustomImage(selectedImageFilePath, false));
                                break;
                            }
                        }

                        if (!isAlreadySelected) {
                            holder.cbSelection.setChecked(false);
                            selectedImageList.add(new CustomImage(selectedImageFilePath, false));
                        }


                    }
                }


            });

            // A checkbox toggles itself before its click listener runs, so isChecked already holds
            // the new state here. When the cap refuses a selection, the box is unchecked again so
            // the view matches the record.
            holder.cbSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String selectedImageFilePath = data.get(position);

                    boolean isAlreadySelected = false;

                    if (holder.cbSelection.isChecked()) {

                        for (int i = 0; i < selectedImageList.size(); i++) {
                            if (selectedImageFilePath.equals(selectedImageList.get(i).getSdcardPath())) {
                                isAlreadySelected = true;
                            }
                            if (isAlreadySelected) {
                                selectedImageList.remove(i);
                                // The count is taken after this path's old entry has been removed,
                                // so only the other selected paths are weighed against the cap.
                                if (getSelected().size() < maxImageSelection) {
                                    selectedImageList.add(i, new CustomImage(selectedImageFilePath, true));
                                } else {
                                    Toast.makeText(mContext, "Can't select more than " + maxImageSelection + " images", Toast.LENGTH_SHORT).show();
                                    holder.cbSelection.setChecked(false);
                                }
                                break;
                            }
                        }
                        if (!isAlreadySelected) {
                            if (getSelected().size() < maxImageSelection) {
                                selectedImageList.add(new CustomImage(selectedImageFilePath, true));
                            } else {
                                Toast.makeText(mContext, "Can't select more than " + maxImageSelection + " images", Toast.LENGTH_SHORT).show();
                                holder.cbSelection.setChecked(false);
                            }
                        }
                    } else {
                        // Unchecking records the path as unselected, either by rewriting its entry
                        // in place or by appending a new one.
                        for (int i = 0; i < selectedImageList.size(); i++) {
                            if (selectedImageFilePath.equals(selectedImageList.get(i).getSdcardPath())) {
                                isAlreadySelected = true;
                            }
                            if (isAlreadySelected) {
                                selectedImageList.remove(i);
                                selectedImageList.add(i, new CustomImage(selectedImageFilePath, false));
                                break;
                            }
                        }

                        if (!isAlreadySelected) {
                            selectedImageList.add(new CustomImage(selectedImageFilePath, false));
                        }


                    }

                }

            });

        } catch (Exception e) {
            // A failure while binding is only printed, and the view is still returned, possibly
            // without its listeners attached.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Empties both the disk cache and the memory cache of the ImageLoader passed to the
     * constructor.
     */
    public void clearCache() {
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    /**
     * Only the path list is emptied; the selection record stays, so getSelected still returns
     * earlier picks.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Holder for the image thumbnail and its selection checkbox.
     */
    public class ViewHolder {
        ImageView imgQueue;
        LinearLayout ll_galary;
        CheckBox cbSelection;

    }
}
