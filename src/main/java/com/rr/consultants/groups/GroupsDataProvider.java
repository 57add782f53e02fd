/*
 * Loads the groups that apply to a selected module, from the remote service or from the local
 * database, and keeps them in one list that a GroupRecyclerViewAdapter reads by position. Callers
 * set the parent activity and the callback, register the adapter, then call refreshData. Each load
 * clears the list, appends the new groups and tells the registered adapter to redraw. Failures and
 * the offline case go back through the AdapterCallback. The list and adapter are shared by remote
 * callbacks and the background database task, and appends take the class lock.
 */
package com.rr.consultants.groups;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.Groups;
import com.rr.consultants.property.PropertyListFragment;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupsDataProvider {

    public static final Integer _DEFAULT_PAGE_SIZE = 10;
    private static GroupsDataProvider instance;
    private Activity parentActivity;

    private Context mContext;
    private AdapterCallback mAdapterCallback;

    private String selectedEntityType;
    private List<Groups> groups = new ArrayList<>();
    private GroupRecyclerViewAdapter adapter;

    /**
     * Lazily creates one shared instance under the class lock. The first caller's context is kept,
     * and later ctx arguments are ignored.
     */
    public static GroupsDataProvider getInstance(Context ctx) {

        synchronized (GroupsDataProvider.class) {
            if (instance == null) {
                instance = new GroupsDataProvider(ctx);
            }
        }

        return instance;
    }

    public void addCallbackListerner(AdapterCallback adapterCallback) {
        this.mAdapterCallback = adapterCallback;
    }

    public GroupRecyclerViewAdapter getRecyclerViewAdapter() {
        return adapter;
    }

    private void setSelectedEntity(String entity) {
        selectedEntityType = entity;
    }

    private String getSelectedEntityType() {
        return selectedEntityType;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    public void setParentActivity(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * This constructor is public, so instances can also be built outside getInstance; such
     * instances do not share its list.
     */
    public GroupsDataProvider(Context ctx) {
        mContext = ctx;
    }

    /**
     * The entity must be stored first, because the query built during the fetch reads
     * selectedEntityType.
     */
    public void refreshData(String entitySelected, String pageNo) {

        setSelectedEntity(entitySelected);
        fetchGroupsFromRemote(pageNo);
    }

    public GroupListingCurrentPagesize getCurrentPagesize() {
        return new GroupListingCurrentPagesize(_DEFAULT_PAGE_SIZE);
    }

    /**
     * Runs synchronously; fetchGroupsInThread calls it on a background thread.
     */
    List<Groups> fetchGroupsFromDB() {
        IDao<Groups> dao;
        dao = new DatabaseDao<>(Groups.class, mContext.getApplicationContext());

        StringBuilder query;
        query = new StringBuilder();

        // Quotes are doubled so the entity type stays inside the SQL string literal
        String entityType = String.valueOf(selectedEntityType).replace("'", "''");
        // The LIKE pattern has only a leading wildcard, so it matches module names that end with
        // the entity. For entity "Client", "ResidentialClient" matches but "ClientList" does not.
        // Rows with an empty, null or 'global' module always match. If no entity was set,
        // String.valueOf turns null into the text "null".
        query.append("select * from groups " +
                "where moduleName like " + "'%" + entityType + "' OR moduleName = '' OR moduleName IS NULL or moduleName='global' ");
        Log.i("FilterQuery", "" + query);
        Parameters params = new Parameters(query.toString(), "groups");
        return dao.select(params, null);
    }

    private void fetchGroupsFromRemote(String pageNo) {

        // The online check uses the parent activity, so setParentActivity must be called before
        // this runs.
        if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {
            IDao<Groups> actDao;
            actDao = new RemoteDao<>(Groups.class, (RRCApplication) mContext.getApplicationContext());

            String query = getGroupsQuery();

            // Only the query, the "group" type and the page number are filled in; the other slots
            // are empty strings.
            Parameters params = new Parameters(query, "group", "", pageNo, "", "", "", "");
            actDao.select(params, new RemoteServiceCallback() {
                @Override
                public void callback(Object o) {
                    List<Groups> groups = (List<Groups>) o;
                    // The list is cleared on every successful reply. An empty reply therefore
                    // leaves an empty list, and the adapter is still notified through clearList.
                    clearList();
                    if (Utils.isNotEmpty(groups)) {
                        _populateInternal(groups);
                    }
                }

                @Override
                public void error(Throwable throwable) {

                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                    // Both the error path and the offline path require addCallbackListerner to
                    // have been called. On error the current list is left as it was.
                    mAdapterCallback.onNoData();
                }
            });
        } else {
            // The offline path clears the existing rows before it reports, unlike the error path.
            clearList();
            mAdapterCallback.onNoInternetConnection();
        }
    }

    /**
     * Appends to the list rather than replacing it, so callers clear it first. The lock covers
     * both the append and the adapter notification.
     */
    private void _populateInternal(List<Groups> grps) {
        synchronized (GroupsDataProvider.class) {
            if (grps != null) {
                if (grps.size() == 0) {

                }
                for (Groups grp : grps) {
                    groups.add(grp);
                }
            }
            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }

    public void _refreshAdaptersInternal() {
        adapter.notifyDataSetChanged();
    }

    private String getGroupsQuery() {

        // Quotes are doubled so the entity type stays inside the string literal
        String entityType = String.valueOf(selectedEntityType).replace("'", "''");
        // Each row's rowID is aliased to rowID, id and groupId, so all three Groups fields get the
        // same value. The filter is the same one used in fetchGroupsFromDB.
        String query = "select g.rowID as rowID, g.rowID as id, g.rowID as groupId, g.lastUpd as lastUpd,g.groupName as groupName, g.groupDescription as groupDescription, g.moduleName as moduleName from VRRGroup g where g.moduleName like " + "'%" + entityType + "' OR g.moduleName = '' OR g.moduleName = null or g.moduleName='global'  ";

        return query;
    }

    /**
     * Replaces any previously registered adapter, so only one adapter is notified at a time.
     */
    public void addGroupsListingAdapter(GroupRecyclerViewAdapter adapter1) {
        if (adapter != null) {
            adapter = null;
        }
        adapter = adapter1;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The adapter's removeItem
     * relies on the index matching its row position.
     */
    public Groups removeItemAt(int position) {
        return groups.remove(position);
    }

    public Groups getItemAt(int index) {
        return groups.get(index);
    }

    public void clearList() {
        groups.clear();
        if (adapter != null) {
            _refreshAdaptersInternal();
        }
    }

    public int getTotalCount() {
        return groups.size();
    }

    /**
     * Runs fetchGroupsFromDB on a background thread and applies the result in onPostExecute on the
     * UI thread, where the list and view changes happen.
     */
    class fetchGroupsInThread extends AsyncTask<Void, Void, List<Groups>> {

        @Override
        protected List<Groups> doInBackground(Void... propertyInteractives) {
            return fetchGroupsFromDB();
        }

        @Override
        protected void onPostExecute(List<Groups> groups) {
            super.onPostExecute(groups);
            clearList();
            if (Utils.isNotEmpty(groups)) {
                // Only when rows were found, this hides the property list's error layout and
                // clears its background, through static views of PropertyListFragment.
                PropertyListFragment.mPropertListErrorLinearLayout.setVisibility(View.INVISIBLE);
                PropertyListFragment.mPropertListBgLinearLayout.setBackgroundResource(0);
                _populateInternal(groups);
            }
        }

        public void _refreshAdaptersInternal() {
            adapter.notifyDataSetChanged();
        }

        /**
         * Sets the enclosing provider's adapter field, the same field that addGroupsListingAdapter
         * sets.
         */
        public void addGroupListingAdapter(GroupRecyclerViewAdapter adapter1) {
            if (adapter != null) {
                adapter = null;
            }
            adapter = adapter1;
        }

        /**
         * Does the same append as the outer method, except that the adapter is notified after the
         * lock is released.
         */
        private void _populateInternal(List<Groups> grouplst) {
            synchronized (GroupsDataProvider.class) {
                if (grouplst != null) {
                    if (grouplst.size() == 0) {

                    }
                    for (Groups group : grouplst) {
                        groups.add(group);
                    }
                }
            }
            if (adapter != null) {
                _refreshAdaptersInternal();
            }
        }
    }

    /**
     * Holds a page size; getCurrentPagesize returns a new instance on each call.
     */
    public static class GroupListingCurrentPagesize {
        public int pageSize = _DEFAULT_PAGE_SIZE;

        public GroupListingCurrentPagesize(int pagesize) {
            pageSize = pagesize;
        }
    }
}
