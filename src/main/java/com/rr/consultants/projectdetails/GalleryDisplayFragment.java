/*
 * Shows one gallery image in a page, choosing between a network image view and a plain image view
 * by the path it was given. The page index and path travel in the argument bundle: the
 * two-argument constructor writes them and onCreate reads them back, so a copy recreated through
 * the no-argument constructor gets the same values. onAttach builds the image loader before
 * onCreateView uses it for http URLs. Any other path is decoded from a file and scaled to the
 * screen.
 */
package com.rr.consultants.projectdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.CustomNetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.utils.ImageResizeUtil;
import com.rr.consultants.utils.Utils;

/**
 * Fragment of Every Image shown through view pager.
 * 
 */

@SuppressLint("ValidFragment")
public class GalleryDisplayFragment extends BaseFragment {

	private CustomNetworkImageView imgView;

	private ImageView imageViewSDcard;
	private int pageSource;
	private String mUrl;
	private ImageLoader mImageLoader;

	private static final String SCREEN_NAME = "Project_Image_Gallery";

	/**
	 * Default constructor.
	 */
	public GalleryDisplayFragment() {
	}

	@SuppressLint("ValidFragment")
	public GalleryDisplayFragment(int pageSource, String mUrl) {
		this.pageSource = pageSource;
		this.mUrl = mUrl;
		// Kept in the arguments too, so a fragment the system recreates shows the same image.
		Bundle args = new Bundle();
		args.putInt("pageSource", pageSource);
		args.putString("mUrl", mUrl);
		setArguments(args);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are null only when no bundle was set, as with the bare no-argument
		// constructor; the fields then keep their defaults.
		if (getArguments() != null) {
			pageSource = getArguments().getInt("pageSource");
			mUrl = getArguments().getString("mUrl");
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.property_gallery_fragment, container, false);

		imgView = (CustomNetworkImageView) rootView
				.findViewById(R.id.gallery_imageView);
		imageViewSDcard = (ImageView) rootView
				.findViewById(R.id.gallery_imageViewSDcard);
		
		// Non-http paths are treated as local files
		if (!Utils.isNotEmpty(mUrl) || !mUrl.startsWith("http")) {
			// The || short-circuits, so startsWith runs only after isNotEmpty accepts the path;
			// any path it rejects comes straight to this file branch.
			imgView.setVisibility(View.GONE);
			imageViewSDcard.setVisibility(View.VISIBLE);
			Bitmap bitmap = ImageResizeUtil
					.getBitmapFRomFileAndResizeAccToScreenDimens(mUrl,
							getActivity());
			// When decoding gives null, the view keeps whatever drawable the layout gave it.
			if(bitmap != null)
			imageViewSDcard.setImageBitmap(bitmap);
		}else{
			
			imgView.setVisibility(View.VISIBLE);
			imageViewSDcard.setVisibility(View.GONE);
			// mImageLoader was set in onAttach, which runs before onCreateView in the fragment
			// lifecycle.
			imgView.setImageUrl(mUrl, mImageLoader);
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The null check keeps the first loader if the same instance is attached again.
		if (mImageLoader == null) {
			RRAbstractImageRequest imageReq = new RRAbstractImageRequest(
					activity.getApplicationContext());
			mImageLoader = imageReq.getImageLoader();
		}

		// Passes the screen name and activity to the analytics helper on each attach.
		Utils.FirebaseAnalytics(SCREEN_NAME, activity);
	}


}
