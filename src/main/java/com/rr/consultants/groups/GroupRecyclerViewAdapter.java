/*
 * Backs a RecyclerView list of groups, showing each group's name and module name and tracking
 * which rows the user has selected. Rows are read through getItem, which uses the list passed to
 * the list constructor or else the shared static provider. Selection lives in a position-keyed
 * SparseBooleanArray, and each change calls a notify method so the bound rows redraw their
 * activated state. A tap on a row's submenu icon goes to the static listener with the provider's
 * group at that position.
 */
package com.rr.consultants.groups;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from lstGroups when it was given, otherwise from the static GroupsDataProvider. Selection is tracked by
 * adapter position in selectedItems.
 */
public class GroupRecyclerViewAdapter extends RecyclerView.Adapter<GroupRecyclerViewAdapter.GroupsHolder> {

    private Typeface mFontIconMoon;
    private Activity mContext;

    /**
     * Static, so every adapter instance shares it. The list constructor does not set it, so it
     * keeps whatever provider was last passed to the provider constructor. Holders read it in
     * onClick.
     */
    static GroupsDataProvider mProvider;
    private static boolean optionMenuHide;
    public boolean bDataIsFullyLoaded = false;

    /**
     * Also static: it is set only by the provider constructor and is used by every holder's
     * submenu click.
     */
    static RecycleListsListener mRecycleListListener;
    private List<Groups> lstGroups;

    /**
     * Holds only selected positions, each with the value true. Unselected positions are deleted
     * rather than stored as false, so size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;


    /**
     * A provider is required. The icon font is loaded from assets here and applied to the submenu
     * icon in each holder.
     */
    GroupRecyclerViewAdapter(GroupsDataProvider dataProvider,Activity activity,RecycleListsListener mnRecycleListListener) {

        if (dataProvider == null) {
            throw new IllegalArgumentException("dataProvider must not be null");
        }
        selectedItems = new SparseBooleanArray();

        mProvider = dataProvider;
        mFontIconMoon = Typeface.createFromAsset(activity.getAssets(), "icomoon.ttf");

        mContext = activity;
        mRecycleListListener = mnRecycleListListener;
    }

    /**
     * Rows come from lstGrps. No font, context or listener is set here, so the icon typeface field
     * stays null.
     */
    GroupRecyclerViewAdapter(List<Groups> lstGrps) {
        lstGroups=lstGrps;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Example: toggling 3 twice first stores 3, then deletes it, so the count returns to its
     * earlier value. notifyItemChanged rebinds just that row so its activated state updates.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded) {
        this.bDataIsFullyLoaded = bDataIsFullyLoaded;
    }

    /**
     * Redraws every row, because any position may have been selected.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Removes the item from the provider's list, not from lstGroups, then animates the removal at
     * that position.
     */
    public void removeItem(int position) {
        mProvider.removeItemAt(position);
        notifyItemRemoved(position);
    }

    /**
     * keyAt walks keys in ascending order, so positions come out sorted: selecting 5 and then 2
     * gives [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public boolean isItemSelected(int id) {
        return selectedItems.get(id, false);

    }

    @Override
    public GroupsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_list_item, parent, false);
        return new GroupsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupsHolder holder, int position) {
        final Groups group = getItem(position);

        holder.txtvw_groupName.setText(group.getGroupName());
        holder.txtvw_groupModuleName.setText(group.getModuleName());
        // This is reapplied on every bind because a recycled view keeps the activated state of its
        // previous row.
        holder.itemView.setActivated(selectedItems.get(position, false));
    }

    /**
     * The list given to the constructor takes priority. The provider is read only when no list was
     * given.
     */
    public Groups getItem(int position) {
        return lstGroups != null ? lstGroups.get(position) : mProvider.getItemAt(position);
    }


    @Override
    public int getItemCount() {
        return lstGroups != null ? lstGroups.size() : mProvider.getTotalCount();
    }

    public class GroupsHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView txtvw_groupName;
        public TextView txtvw_groupModuleName;
        public TextView txtvwSubMenuGroup;
        public GroupsHolder(View view) {
            super(view);

            txtvw_groupName =  (TextView) view.findViewById(R.id.txtvw_groupName);
            txtvwSubMenuGroup = (TextView) itemView.findViewById(R.id.txtvwSubMenuGroup);
            txtvw_groupModuleName = (TextView) itemView.findViewById(R.id.txtvw_groupModuleName);

            txtvwSubMenuGroup.setTypeface(mFontIconMoon);
            txtvwSubMenuGroup.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v ==  txtvwSubMenuGroup) {
                // getPosition gives the holder's current adapter position, and the group is read
                // from the static provider at that index.
                mRecycleListListener.viewShowPopUp(v, mProvider.getItemAt(getPosition()), getPosition());
            }
        }
    }

    /**
     * Callbacks to the screen that hosts the list; only viewShowPopUp is invoked in this adapter.
     */
    interface RecycleListsListener {

        void viewClicked(int viewId, String contentURI, View view);

        void viewShowPopUp(View view, Groups groups, int position);
    }
}
