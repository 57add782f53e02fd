/*
 * Binds contacts from a ContactDataProvider into rows of a RecyclerView and routes row taps back
 * to the screen. onBindViewHolder fills each row from a Client, greys out the call, SMS and email
 * circles for hidden contacts, and shows a loading footer on the last row while more pages may
 * follow. Multi-selection is kept as a set of positions that removeItem shifts as rows go away.
 * Each ListItemViewHolder handles its own clicks and turns them into listener calls, looking up
 * the Client at click time.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.RoundedLetterView;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewContactAdapter extends RecyclerView.Adapter<RecyclerViewContactAdapter.ListItemViewHolder> {

    /**
     * The provider and fonts are static and every constructor overwrites them, so getItem and all
     * view holders use those of the most recently created adapter. Each adapter keeps its own
     * listener, so a list's clicks reach the screen that built it.
     */
    RecycleListListener mRecycleListListener;
    /**
     * While false, the last row shows the loader once the list holds at least one default page;
     * setDataIsFullyLoaded changes it.
     */
    public boolean bDataIsFullyLoaded = false;
    static private Typeface TypeFacemFUbantu_R;
    /**
     * These tags are the values passed to RecycleListListener.contactAction to say which action
     * the user tapped.
     */
    static String ACTION_TAG_CALL = "CALL", ACTION_TAG_SMS = "SMS", ACTION_TAG_EMAIL = "EMAIL";
    private static ContactDataProvider mProvider;
    private static Typeface mFontIconMoon;
    private Activity mContext;
    private ImageLoader mImageLoader;
    /**
     * Holds selected adapter positions as keys; only true entries are stored, because deselecting
     * deletes the key.
     */
    private SparseBooleanArray selectedItems;

    /**
     * A null provider is rejected before any field is set, so later calls can assume the static
     * provider exists.
     */
    RecyclerViewContactAdapter(ContactDataProvider dataProvider, Activity activity, RecycleListListener recycleListListener, Typeface typeFace) {

        if (dataProvider == null) {

            throw new IllegalArgumentException("dataProvider must not be null");
        }
        selectedItems = new SparseBooleanArray();
        mProvider = dataProvider;
        mFontIconMoon = Typeface.createFromAsset(activity.getAssets(), "icomoon.ttf");
        mContext = activity;
        mRecycleListListener = recycleListListener;
        TypeFacemFUbantu_R = typeFace;
        if (mImageLoader == null) {

            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();

        }


    }

    /**
     * Because the provider is static, this reads from the most recently constructed adapter's
     * provider.
     */
    public static Client getItem(int position) {
        return mProvider.getItemAt(position);
    }

    @Override
    public RecyclerViewContactAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attach set to false lets the row get the RecyclerView's layout
        // params without being added to it yet.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_new, viewGroup, false);

        return new ListItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder viewHolder, int position) {

        Client model = getItem(position);

        // All four branches set the same white background, so every row looks the same whichever
        // branch is taken (for example, position 3 takes the position % 3 branch).
        if (position % 2 == 0) {

            viewHolder.mRoundedLetterView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        } else if (position % 3 == 0) {

            viewHolder.mRoundedLetterView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        } else if (position % 4 == 0) {

            viewHolder.mRoundedLetterView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        } else {

            viewHolder.mRoundedLetterView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }

        // Fudged contacts show the literal "Hidden" instead of their display ID.
        viewHolder.mNameTextView.setText(model.isFudged() ? "Hidden" : model.getClientIDForDisplay());
        // A null mobile number falls back to the office phone; a null office email is the fallback
        // for the email line in the same way.
        viewHolder.mNumberTextView.setText(model.getMobileNo() != null ? model.getMobileNo() : model.getOffPhone());
        viewHolder.mEmailTextView.setText(model.getClientEmailID() != null ? model.getClientEmailID() : model.getClientOfficeEmailID());
        // The string concatenation turns a null source type into the text "null" instead of
        // throwing.
        viewHolder.txtvwContactDeveloperTag.setText("" + model.getClientSourceType());
        if (model.getDisplayArea() != null && model.getDisplayArea().length() > 0) {

            viewHolder.mPlaceTextView.setText(model.getDisplayArea());
            viewHolder.mPlaceTextView.setVisibility(View.VISIBLE);

        } else {

            // INVISIBLE keeps the place line's space, so rows without an area keep the same
            // height.
            viewHolder.mPlaceTextView.setVisibility(View.INVISIBLE);
        }

        if (Utils.isNotEmpty(model.getClientFirstName())) {

            try {
                // The first character after trimming, uppercased, becomes the avatar letter: "
                // alpha" gives "A", while "9lives" fails the letter check and gives "U". A name
                // that trims to empty makes substring throw; the catch leaves the title showing
                // whatever the recycled holder had before.
                String strChar = model.getClientFirstName().trim().substring(0, 1).toUpperCase();

                if (Character.isLetter(strChar.charAt(0)))
                    viewHolder.mRoundedLetterView.setTitleText(strChar);
                else
                    viewHolder.mRoundedLetterView.setTitleText("U");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            viewHolder.mRoundedLetterView.setTitleText("U");
        }
        // setBackground exists only from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable for the grey circles.
        if (model.isFudged()) {

            if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.mCallIconLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mSmsIconLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mEmailIconLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            } else {
                viewHolder.mCallIconLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mSmsIconLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mEmailIconLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            }

        } else {
            // Holders are recycled, so a row that was greyed for a hidden contact must get back
            // the original backgrounds saved when the holder was created.
            viewHolder.mCallIconLinearLayout.setBackgroundDrawable(viewHolder.mCallIconBackground);
            viewHolder.mSmsIconLinearLayout.setBackgroundDrawable(viewHolder.mSmsIconBackground);
            viewHolder.mEmailIconLinearLayout.setBackgroundDrawable(viewHolder.mEmailIconBackground);
        }
        // The activated state mirrors the selection set, so the row's activated styling follows
        // toggleSelection.
        viewHolder.itemView.setActivated(selectedItems.get(position, false));

        // show the loader on the last row while more pages may follow
        if (position == getItemCount() - 1 && position >= ContactDataProvider._DEFAULT_PAGE_SIZE - 1 && !bDataIsFullyLoaded)
            viewHolder.linlayLoaderContainer.setVisibility(View.VISIBLE);
        else
            viewHolder.linlayLoaderContainer.setVisibility(View.GONE);
    }

    /**
     * This does not notify the adapter, so the loader row changes only when the last row is next
     * bound.
     */
    public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {
        this.bDataIsFullyLoaded = bDataIsFullyLoaded;
    }

    @Override
    public int getItemCount() {

        // The row count is whatever the provider reports, so the loader check above depends on
        // that total.
        return mProvider.getTotalCount();
    }

    /**
     * Toggles one position in or out of the set, then rebinds just that row so its activated state
     * updates.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Every row may have been activated, so the whole list is rebound rather than single items.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps keys sorted, so the returned positions are in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Selections after the removed row move up by one and a selection on the row itself is
     * dropped: with {2, 5, 7} selected, removing 5 leaves {2, 6}. The provider is updated before
     * notifyItemRemoved so the RecyclerView sees the new count.
     */
    public void removeItem(int position) {

        mProvider.removeItemAt(position);
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key < position) {
                shifted.put(key, true);
            } else if (key > position) {
                shifted.put(key - 1, true);
            }
        }
        selectedItems = shifted;
        notifyItemRemoved(position);

    }

    /**
     * The first viewClicked receives the row's menu taps along with the Client, the second
     * receives row taps tagged "DETAIL", and contactAction receives call, SMS or email taps;
     * fromList is true when the contact's source type is "Developer".
     */
    interface RecycleListListener {


        void viewClicked(View v, Client model, int position, boolean fromList);

        void viewClicked(int position, String tag, View v, boolean fromList);

        void contactAction(String tag, int id);
    }

    /**
     * The holder reads the adapter's static fonts and its listener, so an adapter must be
     * constructed before any holder is inflated.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mSmsiconTextView, mCallIconTextView, mEmailiconTextView;
        LinearLayout mSmsIconLinearLayout, mCallIconLinearLayout, mEmailIconLinearLayout;
        RoundedLetterView mRoundedLetterView;
        TextView mNameTextView, mNumberTextView, mEmailTextView, mPlaceTextView, mMenuTextView, txtvwContactDeveloperTag;
        LinearLayout linlayLoaderContainer;
        /**
         * Each of these is the circle's background as inflated, kept so onBindViewHolder can
         * restore it after showing grey.
         */
        Drawable mCallIconBackground, mSmsIconBackground, mEmailIconBackground;

        /**
         * The menu, call, email and SMS labels and the whole row all send their clicks to this
         * holder's onClick, which tells them apart by view identity.
         */
        public ListItemViewHolder(View itemView) {
            super(itemView);

            mRoundedLetterView = (RoundedLetterView) itemView.findViewById(R.id.rlv_name_view);

            mMenuTextView = (TextView) itemView.findViewById(R.id.tv_menu_thump);
            mMenuTextView.setTypeface(mFontIconMoon);
            mMenuTextView.setOnClickListener(this);

            mCallIconTextView = (TextView) itemView.findViewById(R.id.tv_call_icon);
            mCallIconTextView.setTypeface(mFontIconMoon);
            mCallIconTextView.setOnClickListener(this);

            mEmailiconTextView = (TextView) itemView.findViewById(R.id.tv_email_icon);
            mEmailiconTextView.setTypeface(mFontIconMoon);
            mEmailiconTextView.setOnClickListener(this);


            mSmsiconTextView = (TextView) itemView.findViewById(R.id.tv_sms_icon);
            mSmsiconTextView.setTypeface(mFontIconMoon);

            mSmsiconTextView.setOnClickListener(this);

            mNameTextView = (TextView) itemView.findViewById(R.id.tv_name);
            mNumberTextView = (TextView) itemView.findViewById(R.id.tv_number);
            mEmailTextView = (TextView) itemView.findViewById(R.id.tv_email);
            mPlaceTextView = (TextView) itemView.findViewById(R.id.tv_place);
            mNameTextView.setTypeface(TypeFacemFUbantu_R);
            mNumberTextView.setTypeface(TypeFacemFUbantu_R);
            mEmailTextView.setTypeface(TypeFacemFUbantu_R);
            mPlaceTextView.setTypeface(TypeFacemFUbantu_R);

            txtvwContactDeveloperTag = (TextView) itemView.findViewById(R.id.xtxtvwContactDeveloperTag);
            txtvwContactDeveloperTag.setTypeface(TypeFacemFUbantu_R);

            mCallIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_callll);
            mEmailIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_email);
            mSmsIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_sms);
            linlayLoaderContainer = (LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);
            mCallIconBackground = mCallIconLinearLayout.getBackground();
            mSmsIconBackground = mSmsIconLinearLayout.getBackground();
            mEmailIconBackground = mEmailIconLinearLayout.getBackground();

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The Client is fetched at click time through getPosition, so it matches the row's
            // current position, not the one at bind time.
            Client model = mProvider.getItemAt(getPosition());

            if (v == mMenuTextView) {

                // The menu does nothing for hidden contacts.
                if (!model.isFudged()) {

                    if (mProvider.getItemAt(getPosition()).getClientSourceType().equals("Developer")) {

                        mRecycleListListener.viewClicked(v, mProvider.getItemAt(getPosition()), getPosition(), true);

                    } else {

                        mRecycleListListener.viewClicked(v, mProvider.getItemAt(getPosition()), getPosition(), false);
                    }
                }

            } else if (v == mCallIconTextView) {

                // Calls go through for any contact that is not fudged; a fudged one passes only if
                // neither its mobile nor its office phone is the literal "Hidden". For example, a
                // fudged contact with mobile "Hidden" is ignored, while one with a null mobile and
                // a real office number still calls.
                if (!model.isFudged() || ((model.getMobileNo() == null || !model.getMobileNo().equals("Hidden")) && (model.getClientOffPhone() == null || !model.getClientOffPhone().equals("Hidden")))) {

                    mRecycleListListener.contactAction(ACTION_TAG_CALL, getPosition());
                }

            } else if (v == mSmsiconTextView) {

                // SMS uses the same phone-based check as the call icon.
                if (!model.isFudged() || ((model.getMobileNo() == null || !model.getMobileNo().equals("Hidden")) && (model.getClientOffPhone() == null || !model.getClientOffPhone().equals("Hidden")))) {

                    mRecycleListListener.contactAction(ACTION_TAG_SMS, getPosition());
                }

            } else if (v == mEmailiconTextView) {

                // Email applies the same rule to the personal and office email addresses.
                if (!model.isFudged() || ((model.getClientEmailID() == null || !model.getClientEmailID().equals("Hidden")) && (model.getClientOfficeEmailID() == null || !model.getClientOfficeEmailID().equals("Hidden")))) {

                    mRecycleListListener.contactAction(ACTION_TAG_EMAIL, getPosition());
                }

            } else {

                // Any other view, in practice the row itself, opens the contact's detail, and
                // unlike the menu it does this even for fudged contacts.
                if (mProvider.getItemAt(getPosition()).getClientSourceType().equals("Developer")) {

                    mRecycleListListener.viewClicked(getPosition(), "DETAIL", v, true);

                } else {

                    mRecycleListListener.viewClicked(getPosition(), "DETAIL", v, false);
                }


            }

        }
    }
}
