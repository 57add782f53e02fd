/*
 * Feeds the gallery pager one fragment per attachment, in list order, giving each its position and
 * server file path. Page titles come from the attachment description, with a fixed fallback when
 * it is null.
 */
package com.rr.consultants.propertydetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rr.consultants.model.Attachment;

import java.util.List;

public class GalleryViewPagerAdapter extends FragmentPagerAdapter {
    private List<Attachment> mImages;

    public GalleryViewPagerAdapter(final FragmentManager fm, List<Attachment> imageList) {
        super(fm);
        mImages = imageList;
    }

    /**
     * Create the right fragment per the position.
     */
    public Fragment getItem(final int position) {
        // The pager calls this only when it has no fragment yet for the position; the same list
        // index supplies the path.
        return new GalleryDisplayFragment(position, mImages.get(position).getServerFilePath());
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // A null description falls back to the fixed title, while an empty string is returned as
        // it is.
        return mImages.get(position).getDescription() != null ?
                mImages.get(position).getDescription() : "R-Square";
    }

    public List<Attachment> getmImages() {
        return mImages;
    }

    public void setmImages(List<Attachment> mImages) {
        // Swapping the list does not notify the pager here, so the caller has to do that.
        this.mImages = mImages;
    }
}
