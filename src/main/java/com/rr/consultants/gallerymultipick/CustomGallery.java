/*
 * Holds one gallery image's storage path and whether it is currently selected.
 */
package com.rr.consultants.gallerymultipick;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted=false;
}
