/*
 * Builds a tabbed property screen whose tabs and menu items depend on access rights read through
 * Utils.getModulePermissions. onCreateView reads several modules' rights into flags, then starts a
 * background task that reads the "property" rights. When that task finishes, it creates the tab
 * fragments, binds them to the ViewPager and tab strip, and selects the first page. A page-change
 * listener and the options-menu callbacks use the shared currPage and render fields to decide
 * which items show and which tab fragment handles a selected menu item. A keyword search started
 * from the menu can return result code 3, which rebuilds the tabs.
 */
package com.rr.consultants.property;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rr.consultants.R;
import com.rr.consultants.agentsearch.AgentSearchPropertyListFragment;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.rproject.RProjectListFragment;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds up to three tabs: the property list, which is always added; agent search, added when
 * isAgentSearch and isRetriveAgentSearch are both true; and RProject, added when isRetriveRProject
 * is true.
 */
public class PropertiesContainerFragment extends BaseFragment {

    /**
     * Set in onCreate from the activity's support fragment manager; the tab adapter is built on
     * it.
     */
    private FragmentManager fm;
    private AppCompatActivity mActivity;
    /**
     * Created as an empty Vector in onAttach and filled by loadFragments; the list order is the
     * tab order, so position 0 is always the property list.
     */
    private List<Fragment> fragments;
    private ViewPager viewPager;
    private MenuItem add;
    private PagerSlidingTabStrip tabForPropertyContainer;
    // 1 = property list, 2 = agent search, 3 = RProject
    static int currPage = 0;
    /**
     * The tab fragment that receives menu selections. It is null from onAttach until the
     * permission task finishes, and it is replaced whenever a page is selected or the tabs are
     * rebuilt.
     */
    MenuRenderer render;
    /**
     * Rebuilt each time the tab list is rebuilt; onPageSelected reads the fragment for a page back
     * through getItem.
     */
    PropertiesContainerTabAdapter fragmentAdapter;

    /**
     * Starts true and stays true unless the "rconnect" module's "retrieve" action is exactly "no".
     */
    private boolean isRetriveAgentSearch = true;
    private boolean isRetriveRProject = true;

    /**
     * Every tab fragment is stored in render through a cast, so each one must implement this
     * interface to receive menu clicks along with the host activity.
     */
    public interface MenuRenderer {
        public void onMenuSelected(AppCompatActivity activity, MenuItem item);
    }

    /**
     * Scratch map that each permission reader replaces with its own module's action-to-value
     * pairs, so it only holds the module read most recently.
     */
    private Map<String, String> permission = null;
    private boolean isCreate = true;
    private boolean isExport = true;
    /**
     * These static flags outlive any one instance and only change when a matching action reads
     * exactly "yes" or "no", so a later instance keeps any value an earlier one set.
     */
    public static boolean isDelete = true;
    public static boolean isUpdate = true;
    public static boolean isRetrive = true;
    public static boolean isShareWithWebsite = true;
    public static boolean isSiteVist = true;
    public static boolean isSendSinglePropertyEmail = true;
    public static boolean isSendMultiPropertyEmail = true;
    public static boolean isFindMatchingEnquiry = true;
    public static boolean isShareExternal = true;
    public static boolean isRMarket = true;
    public static boolean isAgentSearch = true;
    public static boolean isGroup = true;
    public static boolean markAsSoldRented = true;

    /**
     * Per-entity rights taken from the "commercialProperty" module. isCreateCommercialPro is
     * combined with isCreate to decide whether the add item shows.
     */
    public static boolean isDeleteCommercialPro = true;
    public static boolean isCreateCommercialPro = true;
    public static boolean isUpdateCommercialPro = true;
    public static boolean isRetriveCommercialPro = true;

    /**
     * Per-entity rights taken from the "residentialProperty" module, read in the same way as the
     * commercial ones above.
     */
    public static boolean isDeleteResidentialPro = true;
    public static boolean isCreateResidentialPro = true;
    public static boolean isUpdateResidentialPro = true;
    public static boolean isRetriveResidentialPro = true;
    /**
     * Captured in onCreateOptionsMenu; the page listener hides them directly when it changes the
     * title without asking for a new menu.
     */
    private MenuItem menuSort;
    private MenuItem menuFilter;
    private MenuItem keywordSearchItem;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getActivity() must already be attached here; onAttach runs earlier and has also stored
        // mActivity.
        fm = getActivity().getSupportFragmentManager();
    }

    /**
     * Kept so that onActivityResult can find the tab strip again when it rebuilds the tabs.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_properties_container, container, false);
        // The flags must be read before intiateView starts the task, because loadFragments and the
        // page listener read them. The "property" rights are read again later, in the background.
        getAgentSearchPermission();
        getRPRojectPermissions();
        getPropertyListPermission();
        getACLforGroups();
        getEntityPermissionForCommercialProperty();
        getEntityPermissionForResidentialProperty();
        intiateView(view, savedInstanceState);
        return view;
    }

    /**
     * Sets the title and wires the page listener, then defers creating the tabs to
     * AsyncTaskGetPermission, so the pager has no adapter until that task finishes.
     */
    private void intiateView(View v, Bundle savedInstanceState) {
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(
                    getResources().getString(R.string.properties_title));
        }
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // Maps each page position to a title, a render target and a currPage value. Position 1
        // means agent search only when that tab was added. For example, if agent search is denied
        // but RProject is allowed, the list is [PropertyList, RProject], so position 1 falls into
        // the RProject branch and currPage becomes 3.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Ignores callbacks that arrive after the fragment has been detached, because
                // getResources and the action bar need an attached host.
                if (mActivity != null && isAdded()) {
                    // Only the property-list page asks for a new menu, so onCreateOptionsMenu runs
                    // again with currPage 1 and can show the add item.
                    if (position == 0) {
                        if (mActivity.getSupportActionBar() != null) {
                            mActivity.getSupportActionBar().setTitle(
                                    getResources().getString(R.string.properties_title));
                            render = (PropertyListFragment) fragmentAdapter
                                    .getItem(position);
                        }

                        currPage = 1;
                        mActivity.supportInvalidateOptionsMenu();

                    } else if (position == 1) {
                        // This must match the condition loadFragments uses to add the agent-search
                        // tab, so that the cast to AgentSearchPropertyListFragment fits the
                        // fragment at this position.
                        if (isAgentSearch && isRetriveAgentSearch) {
                            if (mActivity.getSupportActionBar() != null) {
                                mActivity.getSupportActionBar().setTitle(
                                        "AgentSearch");
                            }
                            // The sort and add items are hidden here only when Utils.isNotEmpty
                            // accepts both of them; no new menu is requested.
                            if(Utils.isNotEmpty(menuSort)&&Utils.isNotEmpty(add)) {
                                menuSort.setVisible(false);
                                add.setVisible(false);
                            }
                            render = (AgentSearchPropertyListFragment) fragmentAdapter
                                    .getItem(position);

                            currPage = 2;
                        } else {
                            if (mActivity.getSupportActionBar() != null) {
                                mActivity.getSupportActionBar().setTitle(
                                        "RProject");
                            }

                            // The RProject fallback for position 1, used when the agent-search tab
                            // is absent and RProject is the second tab.
                            render = (RProjectListFragment) fragmentAdapter
                                    .getItem(position);
                            if (Utils.isNotEmpty(menuSort))
                                menuSort.setVisible(false);
                            if (Utils.isNotEmpty(add))
                                add.setVisible(false);

                            currPage = 3;
                        }

                    } else if (position == 2) {
                        // Position 2 exists only when all three tabs were added, and RProject is
                        // always the last one.
                        if (mActivity.getSupportActionBar() != null) {
                            mActivity.getSupportActionBar()
                                    .setTitle("RProject");
                        }

                        render = (RProjectListFragment) fragmentAdapter
                                .getItem(position);
                        if(Utils.isNotEmpty(menuSort))
                            menuSort.setVisible(false);
                        if(Utils.isNotEmpty(add))
                            add.setVisible(false);

                        currPage = 3;

                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tab strip is found here but bound to the pager only once the adapter exists, in
        // onPostExecute.
        tabForPropertyContainer = (PagerSlidingTabStrip) v
                .findViewById(R.id.tabs);

        // The argument string is not read by doInBackground; the task only needs to run
        // getpermission away from the main thread.
        new AsyncTaskGetPermission().execute("");
    }

    /**
     * Reads the "property" rights off the main thread, then builds and shows the tabs on the main
     * thread once they are known.
     */
    private class AsyncTaskGetPermission extends
            AsyncTask<String, String, String> {

        /**
         * Never assigned, so doInBackground returns null and onPostExecute ignores its argument.
         */
        private String resp;

        /**
         * Sets the static "property" flags, including isAgentSearch, which loadFragments reads
         * next.
         */
        @Override
        protected String doInBackground(String... params) {
            getpermission();
            return resp;
        }

        /**
         * Runs on the main thread after getpermission, so loadFragments sees the final
         * isAgentSearch value when it decides which tabs to add.
         */
        @Override
        protected void onPostExecute(String result) {
            loadFragments();

            fragmentAdapter = new PropertiesContainerTabAdapter(fm,
                    fragments);
            viewPager.setAdapter(fragmentAdapter);
            tabForPropertyContainer.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            // A limit of 2 keeps two pages on each side of the current one alive, so with at most
            // three tabs none of them is destroyed while swiping.
            viewPager.setOffscreenPageLimit(2);
            // Matches the page selected above; setCurrentItem(0) on a freshly set adapter may not
            // call onPageSelected, so currPage and render are set here directly.
            currPage = 1;
            mActivity.supportInvalidateOptionsMenu();
            // The cast holds because loadFragments always adds PropertyListFragment first.
            render = (PropertyListFragment) fragmentAdapter.getItem(0);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(String... text) {

        }
    }

    /**
     * Appends tabs to the existing list; callers that rebuild the tabs must clear the list first,
     * as onActivityResult does.
     */
    private void loadFragments() {

        fragments.add(Fragment.instantiate(mActivity,
                PropertyListFragment.class.getName()));
        // Both the "property" module's agentSearch action and the "rconnect" module's retrieve
        // action must allow it; if either is "no", the tab is left out.
        if (isAgentSearch && isRetriveAgentSearch) {
            fragments
                    .add(Fragment.instantiate(mActivity,
                            AgentSearchPropertyListFragment.class.getName()));
        }
        // Unlike agent search, the RProject tab depends only on the "projectMaster" module's
        // retrieve action.
        if (isRetriveRProject) {

            fragments.add(Fragment.instantiate(mActivity,
                    RProjectListFragment.class.getName()));
        }

    }


    /**
     * Runs before onCreate and onCreateView, so mActivity and a fresh empty fragment list exist
     * before any other method reads them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (AppCompatActivity) activity;
        this.fragments = new Vector<Fragment>();
        this.render = null;
        this.fragmentAdapter = null;
    }

    /**
     * Always returns false; this container does no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Builds the menu from the current currPage. Before the task finishes, currPage is still 0, so
     * sort stays visible and add is hidden by the final check.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.property_list_menu,
                menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        menuFilter =menu.findItem(R.id.menu_filter);
        add =menu.findItem(R.id.menu_add);
        menuSort=menu.findItem(R.id.menu_sort);
        // The search item is hidden only on the agent-search page.
        if(currPage==2) {
            searchItem.setVisible(false);
        }
        // This hides add, but the next check decides add's final visibility on every call.
        if (currPage==2||currPage==3) {
           menuSort.setVisible(false);
           add.setVisible(false);
        }
        // Add shows only on the property list, and only if "property" create is allowed and at
        // least one of the residential or commercial create rights is allowed. For example, with
        // currPage 1 and isCreate true but both entity create flags false, add stays hidden.
        if (currPage==1&&isCreate&&(isCreateResidentialPro||isCreateCommercialPro)) {
            add.setVisible(true);
        } else add.setVisible(false);


    }

    /**
     * Search is handled here directly. Every other item goes to render when currPage is 1, 2 or 3,
     * and with currPage 0 it is dropped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.action_search) {
                Intent intent = new Intent(getActivity(), KeywordSearchAvtivity.class);
                // Request code 3 is the value onActivityResult checks before it rebuilds the tabs.
                startActivityForResult(intent, 3);
        } else if (currPage == 1) {
            // Relies on render already having been set by onPostExecute or onPageSelected.
            render.onMenuSelected(mActivity, item);
        } else if (currPage == 2) {
            render.onMenuSelected(mActivity, item);
        }
        else if (currPage == 3) {
            render.onMenuSelected(mActivity, item);
        }
        // Returns true for every item, so the event counts as consumed whichever branch ran.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The tabs are rebuilt only when both the request code and the result code are 3; any other
     * result leaves the pager unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode==3) {
            // Clearing first stops loadFragments from appending a second set of tabs. The new list
            // uses the flags as they stand now, without reading the permissions again.
            fragments.clear();
            loadFragments();
            tabForPropertyContainer = (PagerSlidingTabStrip) view
                    .findViewById(R.id.tabs);
            fragmentAdapter = new PropertiesContainerTabAdapter(fm, fragments);
            viewPager.setAdapter(fragmentAdapter);
            tabForPropertyContainer.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            viewPager.setOffscreenPageLimit(2);
            currPage = 1;
            render = (PropertyListFragment) fragmentAdapter.getItem(0);
        }
    }

    /**
     * Sets isCreate from the "property" module's "create" action. getpermission later reads the
     * same module again and may set it once more.
     */
    private void getPropertyListPermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "property");
        // If the module has no entries, the method returns without touching the flags, so they
        // keep their defaults or earlier values.
        if (Utils.isNotEmpty(permissions)) {
            // Entries are skipped when Utils.isNotEmpty rejects their name or value. A repeated
            // action name keeps the last value put into the HashMap.
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            // Only exact, case-sensitive "yes" or "no" values change a flag. Any other value, such
            // as "Yes", leaves the flag as it was.
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isCreate = true;
                } else if (e.getKey().equals("create")
                        && e.getValue().equals("no")) {
                    isCreate = false;
                }
            }

        }
    }

    /**
     * Reads the "rconnect" module; its "retrieve" action decides whether the agent-search tab is
     * added.
     */
    private void getAgentSearchPermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "rconnect");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            // The same yes/no rule as above: for example, "retrieve" mapped to "no" sets
            // isRetriveAgentSearch to false, and the tab is then left out.
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveAgentSearch = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isRetriveAgentSearch = false;
                }
            }

        }
    }

    /**
     * Reads the "projectMaster" module; its "retrieve" action decides whether the RProject tab is
     * added.
     */
    private void getRPRojectPermissions() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "projectMaster");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveRProject = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isRetriveRProject = false;
                }
            }

        }
    }

    /**
     * Runs after the view is gone and removes this container's tab fragments from the list that
     * fm.getFragments() returns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fm.getFragments().removeAll(fragments);
    }

    /**
     * Runs from doInBackground and reads the "property" module into every static action flag plus
     * isCreate and isExport. isAgentSearch must be set here before loadFragments runs.
     */
    private void getpermission() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "property");
        // An empty or rejected list leaves every flag at its current value, which starts as true.
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            // Each entry is tested against every action name in turn, and at most one key can
            // match, so the order of the checks does not affect the result.
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
                    isDelete = true;
                } else if (e.getKey().equals("delete")
                        && e.getValue().equals("no")) {
                    isDelete = false;
                }
                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isCreate = true;
                } else if (e.getKey().equals("create")
                        && e.getValue().equals("no")) {
                    isCreate = false;
                }
                if (e.getKey().equals("update") && e.getValue().equals("yes")) {
                    isUpdate = true;
                } else if (e.getKey().equals("update")
                        && e.getValue().equals("no")) {
                    isUpdate = false;
                }
                if (e.getKey().equals("export") && e.getValue().equals("yes")) {
                    isExport = true;
                } else if (e.getKey().equals("export")
                        && e.getValue().equals("no")) {
                    isExport = false;
                }
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetrive = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isRetrive = false;
                }
                if (e.getKey().equals("shareWithWebsite")
                        && e.getValue().equals("yes")) {
                    isShareWithWebsite = true;
                } else if (e.getKey().equals("shareWithWebsite")
                        && e.getValue().equals("no")) {
                    isShareWithWebsite = false;
                }
                if (e.getKey().equals("findMatchingEnquiry")
                        && e.getValue().equals("yes")) {
                    isFindMatchingEnquiry = true;
                } else if (e.getKey().equals("findMatchingEnquiry")
                        && e.getValue().equals("no")) {
                    isFindMatchingEnquiry = false;
                }
                if (e.getKey().equals("sendSinglePropertyEmail")
                        && e.getValue().equals("yes")) {
                    isSendSinglePropertyEmail = true;
                } else if (e.getKey().equals("sendSinglePropertyEmail")
                        && e.getValue().equals("no")) {
                    isSendSinglePropertyEmail = false;
                }
                if (e.getKey().equals("sendMultiPropertyEmail")
                        && e.getValue().equals("yes")) {
                    isSendMultiPropertyEmail = true;
                } else if (e.getKey().equals("sendMultiPropertyEmail")
                        && e.getValue().equals("no")) {
                    isSendMultiPropertyEmail = false;
                }
                if (e.getKey().equals("createSiteVisit")
                        && e.getValue().equals("yes")) {
                    isSiteVist = true;
                } else if (e.getKey().equals("createSiteVisit")
                        && e.getValue().equals("no")) {
                    isSiteVist = false;
                }
                if (e.getKey().equals("shareExternal")
                        && e.getValue().equals("yes")) {
                    isShareExternal = true;
                } else if (e.getKey().equals("shareExternal")
                        && e.getValue().equals("no")) {
                    isShareExternal = false;
                }
                if (e.getKey().equals("rmarket") && e.getValue().equals("yes")) {
                    isRMarket = true;
                } else if (e.getKey().equals("rmarket")
                        && e.getValue().equals("no")) {
                    isRMarket = false;
                }
                if (e.getKey().equals("agentSearch")
                        && e.getValue().equals("yes")) {
                    isAgentSearch = true;
                } else if (e.getKey().equals("agentSearch")
                        && e.getValue().equals("no")) {
                    isAgentSearch = false;
                }
                // findMatchingEnquiry is checked twice with the same rule, so the second check
                // gives the same result as the first.
                if (e.getKey().equals("findMatchingEnquiry")
                        && e.getValue().equals("yes")) {
                    isFindMatchingEnquiry = true;
                } else if (e.getKey().equals("findMatchingEnquiry")
                        && e.getValue().equals("no")) {
                    isFindMatchingEnquiry = false;
                }
                if (e.getKey().equals("markAsSoldRented")
                        && e.getValue().equals("yes")) {
                    markAsSoldRented = true;
                } else if (e.getKey().equals("markAsSoldRented")
                        && e.getValue().equals("no")) {
                    markAsSoldRented = false;
                }
            }

        }
    }

    /**
     * Sets isGroup from the "group" module's "retrieve" action; the flag keeps its current value
     * unless that action is exactly "yes" or "no".
     */
    private void getACLforGroups(){
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "group");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isGroup = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isGroup = false;
                }
            }

        }
    }

    /**
     * Reads the "commercialProperty" module's delete, create, update and retrieve actions into the
     * commercial flags.
     */
    private void getEntityPermissionForCommercialProperty(){
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "commercialProperty");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
                    isDeleteCommercialPro = true;
                } else if (e.getKey().equals("delete")
                        && e.getValue().equals("no")) {
                    isDeleteCommercialPro = false;
                }
                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isCreateCommercialPro = true;
                } else if (e.getKey().equals("create")
                        && e.getValue().equals("no")) {
                    isCreateCommercialPro = false;
                }
                if (e.getKey().equals("update") && e.getValue().equals("yes")) {
                    isUpdateCommercialPro = true;
                } else if (e.getKey().equals("update")
                        && e.getValue().equals("no")) {
                    isUpdateCommercialPro = false;
                }
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveCommercialPro = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isRetriveCommercialPro = false;
                }
            }

        }
    }

    /**
     * Reads the "residentialProperty" module's delete, create, update and retrieve actions into
     * the residential flags; isCreateResidentialPro feeds the add-item check in
     * onCreateOptionsMenu.
     */
    private void getEntityPermissionForResidentialProperty(){
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "residentialProperty");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue()))
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if (e.getKey().equals("delete") && e.getValue().equals("yes")) {
                    isDeleteResidentialPro = true;
                } else if (e.getKey().equals("delete")
                        && e.getValue().equals("no")) {
                    isDeleteResidentialPro = false;
                }
                if (e.getKey().equals("create") && e.getValue().equals("yes")) {
                    isCreateResidentialPro = true;
                } else if (e.getKey().equals("create")
                        && e.getValue().equals("no")) {
                    isCreateResidentialPro = false;
                }
                if (e.getKey().equals("update") && e.getValue().equals("yes")) {
                    isUpdateResidentialPro = true;
                } else if (e.getKey().equals("update")
                        && e.getValue().equals("no")) {
                    isUpdateResidentialPro = false;
                }
                if (e.getKey().equals("retrieve") && e.getValue().equals("yes")) {
                    isRetriveResidentialPro = true;
                } else if (e.getKey().equals("retrieve")
                        && e.getValue().equals("no")) {
                    isRetriveResidentialPro = false;
                }
            }

        }
    }

}
