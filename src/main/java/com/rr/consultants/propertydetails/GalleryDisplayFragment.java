/*
 * Shows one gallery image, either fetched from the network or decoded from a local file path. The
 * two-argument constructor stores the path and page index and also copies them into the arguments
 * bundle. onCreate reads them back, so an instance the system recreates through the no-argument
 * constructor gets the same values. onAttach builds the image loader before onCreateView runs, and
 * onCreateView picks one of two image views by whether the path starts with "http", hiding the
 * other.
 */
package com.rr.consultants.propertydetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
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

public class GalleryDisplayFragment extends BaseFragment {

    private static final String SCREEN_NAME = "Property_Image_Gallery";
    private CustomNetworkImageView imgView;
    private ImageLoader mImageLoader;
    private ImageView imgViewSDcard;
    private int pageSource;
    /**
     * Holds either an http(s) URL or a local file path; its prefix decides which image view is
     * shown.
     */
    private String mUrl;

    /**
     * Values passed here are also kept in the arguments. A fragment recreated by the system goes
     * through the no-argument constructor and reads them back in onCreate.
     */
    @SuppressLint("ValidFragment")
    public GalleryDisplayFragment(final int pageSource, String url) {

        this.pageSource = pageSource;
        mUrl = url;
        Bundle args = new Bundle();
        args.putInt("pageSource", pageSource);
        args.putString("mUrl", url);
        setArguments(args);
    }

    public GalleryDisplayFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only absent for an instance made with the no-argument constructor and
        // never given any; the fields then keep their defaults.
        if (getArguments() != null) {
            pageSource = getArguments().getInt("pageSource");
            mUrl = getArguments().getString("mUrl");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Shows a remote image for http URLs, otherwise loads the image from a local file.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.property_gallery_fragment, container, false);
        imgView = (CustomNetworkImageView) rootView
                .findViewById(R.id.gallery_imageView);
        imgViewSDcard = (ImageView) rootView.findViewById(R.id.gallery_imageViewSDcard);
        if (Utils.isNotEmpty(mUrl) && mUrl.startsWith("http")) {
            imgViewSDcard.setVisibility(View.GONE);
            imgView.setVisibility(View.VISIBLE);
            // mImageLoader is already set because the framework calls onAttach before
            // onCreateView.
            imgView.setImageUrl(mUrl, mImageLoader);
        } else {
            imgViewSDcard.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.GONE);
            Bitmap bitmap = ImageResizeUtil.getBitmapFRomFileAndResizeAccToScreenDimens(mUrl, getActivity());
            // If no bitmap comes back, the file view stays visible but shows nothing.
            if (bitmap != null) {
                // The transition name lets a shared-element transition find this view.
                ViewCompat.setTransitionName(imgViewSDcard, "gallery");
                imgViewSDcard.setImageBitmap(bitmap);
            }
        }
        return rootView;
    }

    /**
     * Creates the image loader if needed and logs the screen view.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The null check keeps a single loader per fragment instance across repeated attaches. It
        // is built from the application context, not the activity.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
        // Logs the screen view on every attach, under the fixed screen name.
        Utils.FirebaseAnalytics(SCREEN_NAME, activity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
