/*
 * Builds one GalleryDisplayFragment per attachment for a view pager. Each page gets its index and
 * either the saved local path or the server path, picked by the flag given to the constructor. A
 * page title falls back to a fixed label when the attachment has no description.
 */
package com.rr.consultants.projectdetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rr.consultants.model.Attachment;

import java.util.List;

/**
 * View Pager Adapter for Image Slider.
 * 
 */
public class GalleryViewPagerAdapter extends FragmentPagerAdapter {

	private List<Attachment> mImages; // Images path
											
	private boolean isFromRProject_QR = false;
	
	/**
	 * Constructor.
	 * 
	 * @param fm
	 *            {@link FragmentManager} is Used to manage the fragments.
	 */
	public GalleryViewPagerAdapter(FragmentManager fm, List<Attachment> imageList,boolean isFromQR_RProject) {
		super(fm);
		this.mImages = imageList;
		isFromRProject_QR = isFromQR_RProject;
	}

	@Override
	public Fragment getItem(int position) {
		// A saved path is shown through the fragment's file branch, and a server path that starts
		// with http is loaded over the network.
		if (isFromRProject_QR)// Save File Path
			return new GalleryDisplayFragment(position,
					mImages.get(position).getSaveFilePath());
		else// Server FilePath
			return new GalleryDisplayFragment(position,mImages.get(position).getServerFilePath());
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only a null description falls back to the label; an empty description is returned as it
		// is.
		return mImages.get(position).getDescription() != null ? mImages.get(position).getDescription() : "R-Square";
	}

	public List<Attachment> getmImages() {
		return mImages;
	}

	public void setmImages(List<Attachment> mImages) {
		this.mImages = mImages;
	}

}
