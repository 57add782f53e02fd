/*
 * Adapts the drawer menu's title array to rows. Each row shows an icon glyph, chosen by position
 * from string resources with its matching icon typeface, next to the title in the typeface the
 * caller passes in. Rows are recycled through a ViewHolder stored in the view's tag. A click
 * anywhere on a row's cell is forwarded to drawerListListener with that row's position.
 */
package com.rr.consultants.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rr.consultants.R;

public class NavDrawerListAdapter extends BaseAdapter {
    public Typeface mFontAwsome;
    drawerListListener mDrawerListListener;
    private Context context;
    private Typeface iconmoonV2, iconmoonV3;
    private String[] navDrawerItems;
    TextView mUserNameHeaderTextView, mUserAddressHeaderTextView;
    ImageLoader mImageLoader;
    NetworkImageView mProfileImage;
    Typeface mFUbantu_R;

    /**
     * Loads the three icon typefaces from assets once per adapter; the title typeface is supplied
     * by the caller rather than loaded here.
     */
    public NavDrawerListAdapter(Context context, String[] navDrawerItems, drawerListListener listener, Typeface mFUbantu_R2) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        iconmoonV2 = Typeface.createFromAsset(context.getAssets(), "icomoon _v2.ttf");
        iconmoonV3 = Typeface.createFromAsset(context.getAssets(), "icomoon_v3.ttf");
        mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        mDrawerListListener = listener;
        mFUbantu_R = mFUbantu_R2;


    }

    public drawerListListener getListListerner() {
        return mDrawerListListener;
    }


    @Override
    public int getCount() {
        // The row count is the title array's length; row ids below are simply positions.
        return navDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A view is inflated only when no recycled one is given, and its holder is cached in the
        // tag so findViewById runs once per view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
            mHolder = new ViewHolder();
            mHolder.mDrawer_cell = (LinearLayout) convertView.findViewById(R.id.ll_drawer_cell);
            mHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
            // The title typeface is set only at inflation because it is the same for every row.
            mHolder.txtTitle.setTypeface(mFUbantu_R);
            mHolder.txtIcon = (TextView) convertView.findViewById(R.id.tv_search);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Positions 0 to 9 each map to a fixed icon and font, so this order must follow the order
        // of the titles array. A position above 9 sets no icon, and a recycled view then keeps its
        // previous row's glyph: a tenth-index row reusing the position-2 view would show the
        // enquiry icon.
        if (position == 0) {
            textIcon(context.getResources().getString(R.string.property_icon), iconmoonV2, mHolder.txtIcon);

        }
        if (position == 1) {
            textIcon(context.getResources().getString(R.string.project_icon), iconmoonV2, mHolder.txtIcon);

        }
        if (position == 2) {
            textIcon(context.getResources().getString(R.string.enquiry_icon), iconmoonV2, mHolder.txtIcon);

        }
        if (position == 3) {
            textIcon(context.getResources().getString(R.string.contact_icon), iconmoonV2, mHolder.txtIcon);

        }

        if (position == 4) {
            textIcon(context.getResources().getString(R.string.activity_icon), iconmoonV3, mHolder.txtIcon);

        }
        if (position == 5) {
            textIcon(context.getResources().getString(R.string.search_icon), mFontAwsome, mHolder.txtIcon);

        }
        if (position == 6) {
            textIcon(context.getResources().getString(R.string.logot_setting), iconmoonV3, mHolder.txtIcon);

        }
        if (position == 7) {
            textIcon(context.getResources().getString(R.string.sync_icon), iconmoonV2, mHolder.txtIcon);

        }
        if (position == 8) {
            textIcon(context.getResources().getString(R.string.rate_icon), iconmoonV2, mHolder.txtIcon);

        }
        if (position == 9) {
            textIcon(context.getResources().getString(R.string.logot_icon), iconmoonV2, mHolder.txtIcon);

        }


        mHolder.txtTitle.setText(navDrawerItems[position]);
        // The click listener is reattached on every bind, so the captured position always matches
        // the row the view currently shows.
        mHolder.mDrawer_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDrawerListListener.mListListener(position);

            }
        });

        return convertView;
    }

    /**
     * Caches a row's cell, title and icon views so a recycled row can be rebound without looking
     * them up again.
     */
    private class ViewHolder {
        private LinearLayout mDrawer_cell;
        private TextView txtTitle, txtIcon;

    }


    /**
     * Sets the glyph text and the font it belongs to together, because the glyph renders correctly
     * only in that typeface.
     */
    private void textIcon(String mTextIcon, Typeface mFont, TextView txtIcon) {
        txtIcon.setText(mTextIcon);
        txtIcon.setTypeface(mFont);

    }

    /**
     * Callback implemented by the drawer host, which receives the clicked row's position.
     */
    public interface drawerListListener {
        //call it when any cell of list is clicked;
        void mListListener(int position);
    }

}
