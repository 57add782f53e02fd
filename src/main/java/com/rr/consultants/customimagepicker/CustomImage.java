/*
 * Plain holder of an image's path on the device and its isSeleted flag; both fields are public and
 * changed directly.
 */
package com.rr.consultants.customimagepicker;

/**
 * One picked image: its path on the device and whether it is selected. The field names follow
 * gallerymultipick.CustomGallery.
 */
public class CustomImage {
	public String sdcardPath;
	public boolean isSeleted = false;

	public CustomImage(String sdcardPath, boolean isSeleted) {
		this.sdcardPath = sdcardPath;
		this.isSeleted = isSeleted;
	}

	public String getSdcardPath() {
		return sdcardPath;
	}
}
