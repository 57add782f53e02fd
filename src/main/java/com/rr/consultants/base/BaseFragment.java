/*
 * Base class for the app's fragments. On attach, it loads the icon and text typefaces from assets
 * and creates a Utils helper for subclasses to use. Host activities that implement
 * BackHandlerInterface route the back key to onBackPressed of the selected fragment, and
 * showExitDialog confirms leaving a screen.
 */
package com.rr.consultants.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rr.consultants.utils.Utils;

/**
 * Base of the app's fragments: the fonts (loaded as in BaseActivity), the Utils helper and the
 * back-key hook the host activities call.
 */
public class BaseFragment extends Fragment {

    /**
     * Assigned in onAttach, so they are null until the fragment is attached, and they are loaded
     * again on every attach.
     */
    protected Typeface mFontIconMoon, mFontAwsome, mFontIconMoonV3, mFontIconMoonV2, mFUbantu_R;
    protected Utils mUtils;
    protected boolean mResumeAttachFlag;
    /** True when leaving through the exit dialog must open the main drawer instead of only closing. */
    protected boolean isMainDrawerLoaded;

    /**
     * Implemented by activities whose back key goes to the selected fragment first.
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }

    @Override
    public void onAttach(Context context) {
        // Loaded before super so the onAttach(Activity) overrides it calls can already use them.
        mFontIconMoon = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
        mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(context.getAssets(), "icomoon_v3.ttf");
        mFontIconMoonV2 = Typeface.createFromAsset(context.getAssets(), "icomoon _v2.ttf");
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        mUtils = new Utils();
        super.onAttach(context);
    }

    /**
     * Called by the host activity on the back key.
     *
     * @return true when the fragment handled it
     */
    public boolean onBackPressed() {
        // Returning false by default lets the activity apply its own back behaviour.
        return false;
    }

    /**
     * Asks whether to leave without saving; Yes closes the screen (through the main drawer when
     * isMainDrawerLoaded), No keeps it.
     */
    public void showExitDialog(final FragmentActivity activity, String title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling only closes the dialog; the screen stays open.
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isMainDrawerLoaded) {
                    Intent i = new Intent(activity, MainDrawerActivity.class);
                    // CLEAR_TOP finishes the activities above an existing MainDrawerActivity and
                    // brings it forward instead of stacking a second one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(i);
                }
                // The calling activity is finished in both cases; when the drawer is needed, it is
                // started first.
                activity.finish();
            }
        });
        builder.create().show();
    }
}
