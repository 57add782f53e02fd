/*
 * Feeds a list with one selectable text row per string. Each row's checked state is kept in a
 * SparseBooleanArray keyed by position, not in the recycled row views. getView inflates or reuses
 * a row and sets its text. It then attaches a click handler that flips the stored state and
 * toggles the RRListItem, and finally applies the stored state, so a reused row never shows
 * another position's selection.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.consultants.R;

import java.util.ArrayList;

public class RRHorizontalListAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    /**
     * The constructor replaces this with the caller's list reference, so later changes the caller
     * makes show up in getCount and getItem.
     */
    private ArrayList<String> spList = new ArrayList<String>();
    private Context context;
    private ImageLoader mImageLoader;
    /**
     * Static, so each new adapter reloads all three typefaces from assets and overwrites the ones
     * earlier instances use.
     */
    private static Typeface mFontIconMoon, mFUbantu_RI, mFUbantu_R;
    /**
     * Holds entries only for positions that have been clicked at least once. Other positions fall
     * back to the default given at each read.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public RRHorizontalListAdapter(ArrayList<String> spList, Context mContext) {
        this.spList = spList;
        this.context = mContext;
        // mImageLoader is an instance field that is still null in a new object, so this branch
        // runs for every adapter and each builds its own loader.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(mContext);
            mImageLoader = imageReq.getImageLoader();
        }
        mFUbantu_R = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-R.ttf");
        mFontIconMoon = Typeface.createFromAsset(mContext.getAssets(), "icomoon.ttf");
        mFUbantu_RI = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-RI.ttf");

    }

    @Override
    public int getCount() {
        return spList.size();
    }

    @Override
    public String getItem(int position) {
        return spList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String spListObj = getItem(position);
        MyViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rr_horizontal_list_item, null);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }



        mViewHolder.rrItemTextView.setText(spListObj);
        // The listener is replaced on each bind and captures the current position, so a recycled
        // row's click acts on the position it now shows.
        final MyViewHolder holder = mViewHolder;
        mViewHolder.rrSelectorLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads with the same default as the bind below, so the stored flag and the
                // view stay in step. For position 2, the first bind shows checked; a click stores
                // false and toggles the view to unchecked.
                checkedStates.put(position, !checkedStates.get(position, position == 2));
                holder.rrSelectorLinearLayout.toggle();
            }
        });

        // Checked state is restored from the stored per-position state on every bind. Position 2
        // comes up checked until it is toggled.
        if (checkedStates.get(position, position == 2)) {
            mViewHolder.rrSelectorLinearLayout.setChecked(true);
        } else {
            mViewHolder.rrSelectorLinearLayout.setChecked(false);
        }



        return convertView;
    }

    private class MyViewHolder {
        TextView rrItemTextView;
        RRListItem rrSelectorLinearLayout;

        public MyViewHolder(View item) {
            rrItemTextView = (TextView) item.findViewById(R.id.tv_item_name);
            rrItemTextView.setTypeface(mFUbantu_R);

            rrSelectorLinearLayout = (RRListItem) item.findViewById(R.id.ll_selector_root);
        }
    }
}
