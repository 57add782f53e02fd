/*
 * Binds a list of sponsored listings to the rows of a ListView and keeps each row's child views in
 * a holder stored in the row's tag, so recycled rows skip the view lookups. Every entry except the
 * last is drawn as an owner card with a name, a property count, a picture and tap targets for
 * calling and emailing. The last position is always drawn as an Agent Search row, which opens that
 * app or its Google Play page. The constructor loads three typefaces into static fields that the
 * holder reads when a row is first inflated, so an adapter must exist before any row is built.
 */
package com.rr.consultants.property;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.model.SponsoredListing;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class SPListAdapter extends BaseAdapter {
    /**
     * These typefaces are static and shared by every instance; each new adapter reloads them from
     * assets and overwrites the previous ones.
     */
    private static Typeface mFontIconMoon;
    private static Typeface mFUbantu_R;
    private static Typeface mFUbantu_RI;
    LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's list by reference, so later
     * changes to that list show up on the next getView.
     */
    ArrayList<SponsoredListing> spList = new ArrayList<SponsoredListing>();
    Context context;
    ImageLoader mImageLoader;
    /**
     * Appended after the property count in listing rows, so a count of 12 shows as "12 " followed
     * by this text.
     */
    private String moduleName;

    public SPListAdapter(ArrayList<SponsoredListing> spList, Context context, String modeName) {
        this.spList = spList;
        this.context = context;
        // A new instance always starts with mImageLoader null, so each adapter builds its own
        // loader from RRAbstractImageRequest and uses it to fetch profile pictures.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(context);
            this.mImageLoader = imageReq.getImageLoader();
        }
        this.moduleName = modeName;
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(context.getAssets(), "icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(context.getAssets(), "Ubuntu-RI.ttf");
    }

    @Override
    public int getCount() {
        return spList.size();
    }

    @Override
    public SponsoredListing getItem(int position) {
        return spList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final SponsoredListing spListObj = getItem(position);
        MyViewHolder mViewHolder;
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse, and its holder goes
            // into the tag so later binds reuse the same view references.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // With a list of size 4, positions 0 to 2 take this branch as owner cards and position 3
        // meets position + 1 == size, becoming the Agent Search row, so the last entry's own data
        // is never shown. Rows are recycled, so each branch sets every visibility it depends on.
        if (position + 1 < spList.size()) {
            mViewHolder.mProfileImage.setVisibility(View.VISIBLE);
            mViewHolder.ageneSearchImageView.setVisibility(View.GONE);
            mViewHolder.mEmailTextView.setVisibility(View.VISIBLE);
            mViewHolder.mCallTextView.setVisibility(View.VISIBLE);
            if (Utils.isNotEmpty(spListObj.getOwnerName())) {
                mViewHolder.mNameTextView.setText(spListObj.getOwnerName());
            } else {
                mViewHolder.mNameTextView.setText("");
            }
            if (Utils.isNotEmpty(spListObj.getPropertyCount())) {
                mViewHolder.mEnquiresTextView.setText(spListObj.getPropertyCount() + " " + moduleName);
            } else {
                mViewHolder.mEnquiresTextView.setText("");
            }
            // This removes the Agent Search click handler that a recycled last row may still carry
            // on this text view.
            mViewHolder.mEnquiresTextView.setOnClickListener(null);
            // When there is no owner picture, the view gets the stub as its default image and a
            // null URL, so it shows that default rather than a picture left over from a recycled
            // row.
            if (Utils.isNotEmpty(spListObj.getOwnerPicture())) {
                mViewHolder.mProfileImage.setImageUrl(spListObj.getImage(), mImageLoader);
            } else {
                mViewHolder.mProfileImage.setDefaultImageResId(R.drawable.splist_stub);
                mViewHolder.mProfileImage.setImageUrl(null, mImageLoader);
            }
            // The listeners are recreated on every bind so they capture this position's spListObj
            // and not the listing a recycled row showed before.
            mViewHolder.mCallTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owner's mobile is appended to "tel:" exactly as stored.
                    Utils.callDialer(parent.getContext(), "tel:" + spListObj.getOwnerMobile());
                }
            });
            mViewHolder.mEmailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mail is only started when the owner has an address; otherwise the tap
                    // does nothing. The call passes an empty string and the powderedByRR text.
                    if (Utils.isNotEmpty(spListObj.getOwnerEmail())) {
                        Utils.sendEmail(parent.getContext(), spListObj.getOwnerEmail(), "", "" + parent.getContext().getString(R.string.powderedByRR));
                    }
                }
            });
        } else if (position + 1 == spList.size()) {
            mViewHolder.mEmailTextView.setVisibility(View.GONE);
            mViewHolder.mCallTextView.setVisibility(View.GONE);
            // The enquiries text view is reused as the "show more" label in this row.
            mViewHolder.mEnquiresTextView.setText("show more");
            mViewHolder.mProfileImage.setVisibility(View.GONE);
            mViewHolder.ageneSearchImageView.setVisibility(View.VISIBLE);
            mViewHolder.mEnquiresTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text and the icon in this row run the same check: they open the app if
                    // its package is installed, and otherwise open its install page on Google
                    // Play.
                    if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, context)) {
                        Utils.openAgentSearch(RRCConstants.AGENT_SEARCH_PKG, context);
                    } else {
                        Utils.openInstallLinkOnGooglePlay(RRCConstants.AGENT_SEARCH_PKG, context);
                    }

                }
            });
            mViewHolder.mNameTextView.setText("Agent Search");
            mViewHolder.ageneSearchImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Run Agent Search or Open Google Play to Search
                    if (Utils.isAgentsearchPresent(RRCConstants.AGENT_SEARCH_PKG, context)) {
                        Utils.openAgentSearch(RRCConstants.AGENT_SEARCH_PKG, context);
                    } else {
                        Utils.openInstallLinkOnGooglePlay(RRCConstants.AGENT_SEARCH_PKG, context);
                    }

                }
            });
        }
        return convertView;
    }

    private class MyViewHolder {

        TextView mNameTextView;
        TextView mEnquiresTextView;
        ImageView ageneSearchImageView;
        CircularImageView mProfileImage;
        TextView mCallTextView;
        TextView mEmailTextView;


        public MyViewHolder(View item) {
            this.ageneSearchImageView = (ImageView) item.findViewById(R.id.iv_agent_search);
            this.mNameTextView = (TextView) item.findViewById(R.id.tv_name);
            // The typeface comes from the static field set by the constructor, so it must have run
            // before the first row is inflated.
            this.mNameTextView.setTypeface(mFUbantu_R);
            this.mEnquiresTextView = (TextView) item.findViewById(R.id.tv_enquires);
            this.mEnquiresTextView.setTypeface(mFUbantu_R);
            this.mCallTextView = (TextView) item.findViewById(R.id.tv_call);
            // The call and email views draw their text with the icomoon icon font.
            this.mCallTextView.setTypeface(mFontIconMoon);
            this.mEmailTextView = (TextView) item.findViewById(R.id.tv_email);
            this.mEmailTextView.setTypeface(mFontIconMoon);
            this.mProfileImage = (CircularImageView) item.findViewById(R.id.profile_image);
            // This default shows until a URL loads. Listing rows without a picture replace it with
            // splist_stub, and nothing sets it back afterwards.
            mProfileImage.setDefaultImageResId(R.drawable.sponsoredl_icon);

        }

    }
}
