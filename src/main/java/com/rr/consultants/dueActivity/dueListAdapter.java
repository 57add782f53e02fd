/*
 * Shows due activities in a RecyclerView, reading every row and the item count from a
 * DueActivityDataProvider rather than from a list of its own. Each bind fills a row with the
 * description, the start time plus a relative "is due in" or "was due in" phrase, and the client's
 * name. Taps on a row or its menu icon go to dueActivityListListener as positions and items.
 * Selection is a set of adapter positions that drives each row's activated state, and the removal
 * methods delete from the provider before notifying the RecyclerView.
 */
package com.rr.consultants.dueActivity;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class dueListAdapter extends RecyclerView.Adapter<dueListAdapter.dueListViewHolder> {

    private Context mContext;
    /**
     * These fields are static, so each new adapter overwrites the fonts, provider and reload
     * callback seen by every instance. The listener is each adapter's own list.
     */
    private static Typeface mFUbantu_R, mFontIconMoonV3;
    static DueActivityDataProvider mProvider;
    public boolean bDataIsFullyLoaded = false;
    dueActivityListListener mListener;
    private ActivityList  activityListInstance;
    /**
     * Keys are adapter positions, and an entry exists only while that position is selected,
     * because toggleSelection deletes instead of storing false; size() is therefore the selected
     * count.
     */
    private SparseBooleanArray selectedItems;
    static DueActivityListReload mDueActivityListReload;
    private List<ActivityList> dueActvList;


    interface DueActivityListReload{
        void reloadActivityList();
    }

    /**
     * A null provider is rejected before any field is written, so a failed construction leaves the
     * shared static fields as they were. The fonts must be loaded here, before any holder is
     * created, because the holder constructor reads them.
     */
    public dueListAdapter(
            DueActivityDataProvider dataprovider,
            listOfDueActivity activity,
            dueActivityListListener callback,
            DueActivityListReload hActivityListReload
    ) {
        if (dataprovider == null) {
            throw new IllegalArgumentException("dataProvider must not be null");
        }

        selectedItems = new SparseBooleanArray();

        mProvider = dataprovider;

        mFUbantu_R = Typeface.createFromAsset(activity.getAssets(),
                "Ubuntu-R.ttf");

        mFontIconMoonV3 = Typeface.createFromAsset(activity.getAssets(),
                "icomoon_v3.ttf");
        mContext = activity;

        mListener = callback;

        mDueActivityListReload = hActivityListReload;
    }

    /**
     * Views are looked up and fonts applied once per holder, so binding only sets text and state.
     */
    public class dueListViewHolder extends RecyclerView.ViewHolder {

        public TextView description, startDateTime;
        public TextView clientName, clientIcon;

        public ImageView menuOptionsImg;
        /**
         * Set on every bind to the position the row was last bound to.
         */
        public int itemPosition;

        public dueListViewHolder(View itemView) {
            super(itemView);

            description = (TextView) itemView.findViewById(R.id.dueact_description);

            startDateTime = (TextView) itemView.findViewById(R.id.dueact_datetime);

            clientName = (TextView) itemView.findViewById(R.id.dueact_clientName);

            clientIcon = (TextView) itemView.findViewById(R.id.dueact_client_icon);

            menuOptionsImg = (ImageView) itemView.findViewById(R.id.dueact_menuoptions);

            clientName.setTypeface(mFUbantu_R);
            clientIcon.setTypeface(mFontIconMoonV3);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since it
                    // was bound; NO_POSITION means the item was removed or a data change is
                    // pending, and the tap is then ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mListener.viewClicked(pos, "Details");
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire after it.
                    return true;
                }
            });

        }
    }

    @Override
    public dueListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view.
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.due_list_item_card, viewGroup, false);

        final dueListViewHolder holder = new dueListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final dueListViewHolder holder, final int position) {
        final ActivityList dueActivityItem = getItem(position);
        holder.description.setText(dueActivityItem.getDescription());
        final String finalDateTime = getFormattedDateTimeString(dueActivityItem.getStartDateTime());
        String formattedDateTime = getFormattedRegistrationDate(dueActivityItem);
        // The row reads as "<date> : is due in 3 hr"; when the start time is empty both parts are
        // empty and only " : " remains.
        holder.startDateTime.setText(finalDateTime+" : "+formattedDateTime);

        Client clientOfItem=dueActivityItem.getClient();
        holder.itemPosition = position;
        // Every branch sets the name text, so a recycled row never keeps the previous client's
        // name. The first name is required, the last name is appended only when present, and
        // otherwise a single space is shown.
        if(clientOfItem!=null) {
            if (clientOfItem.getClientFirstName() != null
                    && !clientOfItem.getClientFirstName().isEmpty()) {
                String fullName = "";
                if (clientOfItem.getClientLastName() != null
                        && !clientOfItem.getClientLastName().isEmpty()) {
                    fullName = clientOfItem.getClientFirstName() +" "
                            + clientOfItem.getClientLastName();
                } else
                    fullName = clientOfItem.getClientFirstName();
                    holder.clientName.setText(fullName);
            } else
                holder.clientName.setText(" ");
        }else
            holder.clientName.setText(" ");
        // Activated state is set on every bind, so reused views reflect the selection of their
        // current position.
        holder.itemView.setActivated(selectedItems.get(position, false));

        holder.menuOptionsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the item captured at bind time and the position at click time.
                mListener.viewShowDueActivitiesPopup(holder.menuOptionsImg, dueActivityItem, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the provider, so removals must go through the provider before
        // notifying.
        return mProvider.getTotalCount();
    }

    /**
     * Returns an empty string when Utils.isNotEmpty rejects the date. The pattern uses kk, whose
     * hours run 1 to 24, so midnight prints as 24 rather than 00; default locale and time zone
     * apply.
     */
    String getFormattedDateTimeString(Date date) {

        String startDateTime = "";

        if (Utils.isNotEmpty(date)) {

            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

            startDateTime = outputFormat.format(date);

        }

        return startDateTime;
    }

    /**
     * Units are chosen by size of the gap: under 60 s gives "1 min", then truncated minutes under
     * 60, truncated hours under 24, days under 7, and rounded-up weeks under 30 days. For example,
     * 8 days gives ceil(8/7) = 2 wk.
     */
    private String getFormattedRegistrationDate(ActivityList dueActivityItem) {

        String dateString = "";

        boolean isFutureDateTime=false;

        if (Utils.isNotEmpty(dueActivityItem.getStartDateTime())) {

            Date date = dueActivityItem.getStartDateTime();

            Date currentDate = new Date();

            // Positive means the start time has passed; a zero difference falls to the future
            // branch and reads "is due in 1 min".
            long dateDiff = currentDate.getTime() - date.getTime();

            if (dateDiff > 0)
                isFutureDateTime=false;
            else {
                isFutureDateTime=true;
                // The difference is made positive so the same thresholds serve past and future.
                dateDiff = -(dateDiff);
            }

            if (TimeUnit.MILLISECONDS.toSeconds(dateDiff) < 60) {
                dateString = "1 min";
            }
            else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(dateDiff);
                if (minutes < 60) {
                    if (minutes == 1)
                        dateString = minutes + " min";
                    else
                        dateString = minutes + " min";
                }
                else {
                    long hours = TimeUnit.MILLISECONDS.toHours(dateDiff);
                    if (hours < 24) {
                        if (hours == 1) {
                            dateString = hours + " hr";
                        } else {
                            dateString = hours + " hr";
                        }
                    }
                    else {
                        long days = TimeUnit.MILLISECONDS.toDays(dateDiff);

                        if(days < 7) {
                            if(days ==1)
                                dateString = days + " d";
                            else
                                dateString = days + " d";
                        }
                        else if(days<30)
                        {
                            int weeks = (int) Math.ceil(days / 7.0);
                            dateString = weeks + " wk";
                        }
                        else if(days < 365) {

                            // Days 30–59 round down and days 60–364 round up: 45 days gives
                            // floor(1.5) = 1 m, and 75 days gives ceil(2.5) = 3 m.
                            if((days-30)>29) {
                                int months = (int) Math.ceil(days / 30.0);
                                dateString = months + " m";
                            }
                            else {
                                int months = (int) Math.floor(days / 30.0);
                                dateString = months + " m";
                            }
                        }
                        else {
                            // Years round up, so 400 days gives ceil(1.096) = 2 yr.
                            int yrs = (int) Math.ceil(days / 365.0);
                            dateString = yrs + " yr";
                        }
                    }

                }
            }

            if (isFutureDateTime) {
                if(dateString != "")
                    dateString = "is due in "+dateString;
            }else {
                if(dateString != "")
                    dateString = "was due in "+dateString+" ago";
            }
        }
        return dateString;
    }


    /**
     * The provider is changed first so that getItemCount already reflects the removal when the
     * RecyclerView reacts to notifyItemRemoved.
     */
    public void removeItem(int position) {
        mProvider.removeItemAt(position);
        //notify the item removed by position to perform recycler view delete animations
        notifyItemRemoved(position);
    }

    public void toRemoveMultipleItemsFromDueList(List<ActivityList> dueActvList, List<Integer>removedNumberList) {
        // Removing by index shifts every later index, so going from the last entry backwards keeps
        // earlier indices valid; this needs removedNumberList in ascending order. Removing [1, 3]
        // takes out index 3 first and then 1; in forward order the old index 3 would have become
        // 2.
        for (int y = removedNumberList.size()-1; y>=0; y--) {
            mProvider.removeItemAt(removedNumberList.get(y));
            notifyItemRemoved(removedNumberList.get(y));
        }
    }

    public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {

        this.bDataIsFullyLoaded = bDataIsFullyLoaded;
    }

    public ActivityList getItem(int position) {
        return mProvider.getItemAt(position);
    }

    /**
     * viewClicked receives the tapped position and an action name; the popup callback receives the
     * anchor view, the item and its current position.
     */
    interface dueActivityListListener {
        void viewClicked(int itemPosition, String action);
        void viewShowDueActivitiesPopup(View v, ActivityList activityItem, int position);
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }
        // Rebinding the row applies the new activated state.
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound so that none stays activated.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the positions come out ascending, which is the
     * order toRemoveMultipleItemsFromDueList expects.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
    public int selectedItemPosition;

}
