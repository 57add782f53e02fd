/*
 * Builds a tabbed ViewPager holding an enquiry list and, when permitted, an agent-search list, and
 * shapes the options menu from access-control values. onCreateView reads the agent-search,
 * enquiry-create, commercial and residential permissions on the main thread. intiateView then
 * starts an AsyncTask that reads the full enquiry and group permissions in the background, and its
 * onPostExecute builds the fragment list, adapter and tab strip. Each permission method changes a
 * flag only when the matching action value is "yes" or "no"; otherwise the flag keeps its last
 * value, which starts as true. currPage and render decide which tab's fragment receives menu
 * clicks, and a keyword-search result with request code 3 rebuilds the tabs.
 */
package com.rr.consultants.enquiry;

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
import com.rr.consultants.agentsearch.AgentSearchEnquiryListFragment;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.keywordsearch.KeywordSearchAvtivity;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Container of the enquiry list and agent search tabs.
 * 
 */
public class EnquiryContarinerFragment extends BaseFragment {

	private MenuItem menuFilter;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private MenuItem menuSort;
	private MenuItem addMenuItem;
	private PagerSlidingTabStrip tabForPropertyContainer;
	/**
	 * Static, so shared by every instance. It is 0 until the tabs exist, then 1 for the enquiry
	 * tab and 2 for the agent-search tab.
	 */
	static int currPage = 0;
	private FragmentManager fm;
	EnquiryContainerTabAdapter fragmentAdapter;
	private View view;
	private AppCompatActivity mActivity;
	/**
	 * These flags are public and static, so every instance and any other class sees the values
	 * last written by the permission methods. A module with no permission entries leaves them at
	 * true.
	 */
	public static boolean isDelete=true;
	public static boolean isUpdate=true;
	public static boolean isExport=true;
	public static boolean isRetrive=true;
	public static boolean isFollowUp=true;
	public static boolean isMeeting=true;
	public static boolean isInactive=true;
	public static boolean isFindMatchingProperty=true;
	public static boolean isShareExternal=true;
	public static boolean isRMarket=true;
	public static boolean isAgentSearch=true;
	public static boolean isGroup=true;
	public static boolean markAsDead=true;
	/**
	 * Set from the "rconnect" module's retrieve value. Together with isAgentSearch it decides
	 * whether the second tab is added.
	 */
	private boolean isRetriveAgentSearch = true;
	/**
	 * The fragment of the current tab; menu clicks other than search are forwarded to it.
	 */
	MenuRendererEnquiryListner render;
	/**
	 * Scratch map shared by all the permission methods; each one replaces it when its module
	 * returns entries.
	 */
	private Map<String, String> permission = null;
	
    public static boolean isDeleteCommercialEnq   = true;
    public static boolean isCreateCommercialEnq   = true;
    public static boolean isUpdateCommercialEnq   = true;
    public static boolean isRetriveCommercialEnq  = true;
    
    public static boolean isDeleteResidentialEnq   = true;
    public static boolean isCreateResidentialEnq   = true;
    public static boolean isUpdateResidentialEnq   = true;
    public static boolean isRetriveResidentialEnq  = true;
	/**
	 * Set first by getEnquiryListPermission on the main thread, then possibly overwritten by
	 * getpermission in the background.
	 */
	private boolean isCreate=true;

	public interface MenuRendererEnquiryListner {
		public void onMenuSelected(AppCompatActivity activity, MenuItem item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The activity's fragment manager, not a child manager; both tab adapters are built on it.
		fm = getActivity().getSupportFragmentManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_as_enquiry_container,
				container, false);
		// These run synchronously before the view is set up, so the create flags used by
		// onCreateOptionsMenu are ready before the background task finishes.
		getAgentSearchPermission();
        getEnquiryListPermission();
        getEntityPermissionForCommercialEnquiry();
        getEntityPermissionForResidentialEnquiry();
		intiateView(view, savedInstanceState);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
		// The host must be an AppCompatActivity or this cast throws ClassCastException.
		mActivity = (AppCompatActivity) activity;
	}

	/**
	 * Reads the "group" module and sets isGroup from its "retrieve" action. It runs in the
	 * background after getpermission, so its value overrides that method's "group" key. For
	 * example, enquiry group=yes and group retrieve=no ends with isGroup false.
	 */
	private void getACLforGroups() {
		List<AclModuleValue> permissions = Utils.getModulePermissions(
				getActivity(), "group");
		if (Utils.isNotEmpty(permissions)) {
			permission = new HashMap<String, String>();
			// Entries with an empty name or value are skipped. A repeated action name keeps the
			// later value, because put overwrites.
			for (int i = 0; i < permissions.size(); i++) {
				if (Utils.isNotEmpty(permissions.get(i).getActionName())
						&& Utils.isNotEmpty(permissions.get(i).getActionValue())) {
					permission.put(permissions.get(i).getActionName(),
							permissions.get(i).getActionValue());
				}
			}
			for (Map.Entry<String, String> e : permission.entrySet()) {
				if(e.getKey().equals("retrieve")&&e.getValue().equals("yes")){
					isGroup = true;
				}else if((e.getKey().equals("retrieve")&&e.getValue().equals("no"))){
					isGroup = false;
				}
				
			}
		}
	}

	/**
	 * Same pattern for the "enquiry" module, across many actions. A value other than "yes" or "no"
	 * leaves that flag unchanged.
	 */
	private void getpermission() {
		List<AclModuleValue> permissions = Utils.getModulePermissions(getActivity(), "enquiry");
		if (Utils.isNotEmpty(permissions)) {
			permission = new HashMap<String, String>();
			for (int i = 0; i < permissions.size(); i++) {
				if (Utils.isNotEmpty(permissions.get(i).getActionName()) && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
					permission.put(permissions.get(i).getActionName(), permissions.get(i).getActionValue());
				}
			}
			for (Map.Entry<String, String> e : permission.entrySet()) {
				if(e.getKey().equals("delete")&&e.getValue().equals("yes")){
					isDelete = true;
				}else if((e.getKey().equals("delete")&&e.getValue().equals("no"))){
					isDelete = false;
				}
				if(e.getKey().equals("create")&&e.getValue().equals("yes")){
					isCreate = true;
				}else if((e.getKey().equals("create")&&e.getValue().equals("no"))){
					isCreate = false;
				}
				
				if(e.getKey().equals("update")&&e.getValue().equals("yes")){
					isUpdate = true;
				}else if((e.getKey().equals("update")&&e.getValue().equals("no"))){
					isUpdate = false;
				}
				if(e.getKey().equals("export")&&e.getValue().equals("yes")){
					isExport = true;
				}else if((e.getKey().equals("export")&&e.getValue().equals("no"))){
					isExport = false;
				}
				if(e.getKey().equals("retrieve")&&e.getValue().equals("yes")){
					isRetrive = true;
				}else if((e.getKey().equals("retrieve")&&e.getValue().equals("no"))){
					isRetrive = false;
				}
				if(e.getKey().equals("createFollowUp")&&e.getValue().equals("yes")){
					isFollowUp = true;
				}else if((e.getKey().equals("createFollowUp")&&e.getValue().equals("no"))){
					isFollowUp = false;
				}
				if(e.getKey().equals("createMeeting")&&e.getValue().equals("yes")){
					isMeeting = true;
				}else if((e.getKey().equals("createMeeting")&&e.getValue().equals("no"))){
					isMeeting = false;
				}
				
				if(e.getKey().equals("findMatchingProperty")&&e.getValue().equals("yes")){
					isFindMatchingProperty = true;
				}else if((e.getKey().equals("findMatchingProperty")&&e.getValue().equals("no"))){
					isFindMatchingProperty = false;
				}
				if(e.getKey().equals("shareExternal")&&e.getValue().equals("yes")){
					isShareExternal = true;
				}else if((e.getKey().equals("shareExternal")&&e.getValue().equals("no"))){
					isShareExternal = false;
				}
				
				if(e.getKey().equals("rmarket")&&e.getValue().equals("yes")){
					isRMarket = true;
				}else if((e.getKey().equals("rmarket")&&e.getValue().equals("no"))){
					isRMarket = false;
				}
				// Read in the background before onPostExecute calls loadFragment, so this value
				// decides whether the agent-search tab is built.
				if(e.getKey().equals("agentSearch")&&e.getValue().equals("yes")){
					isAgentSearch = true;
				}else if((e.getKey().equals("agentSearch")&&e.getValue().equals("no"))){
					isAgentSearch = false;
				}
				if(e.getKey().equals("group")&&e.getValue().equals("yes")){
					isGroup = true;
				}else if((e.getKey().equals("group")&&e.getValue().equals("no"))){
					isGroup = false;
				}
				if(e.getKey().equals("markAsDead")&&e.getValue().equals("yes")){
					markAsDead = true;
				}else if((e.getKey().equals("markAsDead")&&e.getValue().equals("no"))){
					markAsDead = false;
				}
			}
		}
	}

	private void intiateView(View v, Bundle savedInstanceState) {

		// Placeholder title until a page is selected or the tabs are built.
		if (mActivity.getSupportActionBar() != null) {
			mActivity.getSupportActionBar().setTitle(
					getResources().getString(R.string.properties_title));
		}

		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		fragments = new Vector<Fragment>();
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 always holds EnquiryFragment, because loadFragment adds it first.
				if (position == 0) {

					if (mActivity.getSupportActionBar() != null) {
						mActivity.getSupportActionBar().setTitle(
								getResources().getString(
										R.string.enquiry_title)
										+ "(" + 100 + ")");
					}
					// These casts depend on the tab order; position 1 exists only when the
					// agent-search tab was added.
					render = (EnquiryFragment) fragmentAdapter
							.getItem(position);
					// currPage is one greater than the pager position: position 0 maps to 1, and
					// position 1 maps to 2.
					currPage = 1;
				} else {
					if (mActivity.getSupportActionBar() != null) {
						mActivity.getSupportActionBar().setTitle("AgentSearch");
					}
					render = (AgentSearchEnquiryListFragment) fragmentAdapter
							.getItem(position);
					currPage = 2;
				}
				// Re-runs onCreateOptionsMenu, so the add and search items follow the newly
				// selected page.
				mActivity.supportInvalidateOptionsMenu();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		tabForPropertyContainer = (PagerSlidingTabStrip) v
				.findViewById(R.id.tabs);
		// The pager has no adapter until onPostExecute runs, because the tabs are built only after
		// the background permission read.
		new AsyncTaskGetPermission().execute("");

	}

	/**
	 * Appends fresh instances created by class name without clearing the list; onActivityResult
	 * clears it first when rebuilding.
	 */
	private void loadFragment() {
		fragments.add(Fragment.instantiate(mActivity,
				EnquiryFragment.class.getName()));
		// Both rconnect retrieve and enquiry agentSearch must allow access. For example, rconnect
		// yes with agentSearch no gives one tab.
		if (isRetriveAgentSearch&&isAgentSearch) {
			fragments.add(Fragment.instantiate(mActivity,
					AgentSearchEnquiryListFragment.class.getName()));
		}

	}

	/** Reads the permissions off the main thread, then builds the tabs. */
	private class AsyncTaskGetPermission extends AsyncTask<String, String, String> {
		private String resp;

		@Override
		protected String doInBackground(String... params) {
			getpermission();
			getACLforGroups();
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			loadFragment();
			// Runs on the main thread after doInBackground, so all the permission flags read there
			// are in place.
			fragmentAdapter = new EnquiryContainerTabAdapter(fm, fragments);
			viewPager.setAdapter(fragmentAdapter);

			tabForPropertyContainer.setViewPager(viewPager);
			// The state for page 0 is set directly here rather than left to the page listener.
			viewPager.setCurrentItem(0);
			currPage = 1;
			render = (EnquiryFragment) fragmentAdapter.getItem(0);
			// Redraws the menu now that currPage is 1 and the create flags are known.
			mActivity.supportInvalidateOptionsMenu();
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Earlier items are cleared, so inflating again does not duplicate them.
		if (Utils.isNotEmpty(menu)) {
			menu.clear();
		}
		getActivity().getMenuInflater().inflate(R.menu.enquiry_menu, menu);
		MenuItem action_search = menu.findItem(R.id.action_search);
		addMenuItem = menu.findItem(R.id.menu_add);
		menuSort = menu.findItem(R.id.menu_sort);
		// Add is shown only on the enquiry tab, with enquiry create allowed and at least one of
		// residential or commercial create allowed. For example, isCreate true, residential false
		// and commercial true makes it visible.
		if (currPage == 1&&isCreate && (isCreateResidentialEnq||isCreateCommercialEnq)) {
			addMenuItem.setVisible(true);
		} else {
			addMenuItem.setVisible(false);
		}
		
		// Search is hidden only on the agent-search tab; it stays visible while currPage is still
		// 0.
		if (currPage == 2) {
			action_search.setVisible(false);
		} else {
			action_search.setVisible(true);
		}
		
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Request code 3 is matched in onActivityResult, which rebuilds the tabs.
		if(item.getItemId() == R.id.action_search){
			Intent intent = new Intent(getActivity(),	KeywordSearchAvtivity.class);
			startActivityForResult(intent, 3);
			
		}else if(currPage == 1){
			if (mActivity != null && render != null) {
				render.onMenuSelected(mActivity, item);
			}
		}else if(currPage == 2){
			if (mActivity != null && render != null) {
				render.onMenuSelected(mActivity, item);
			}
		} 
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the host activity.
		return false;
	}

	/**
	 * Reads only the enquiry "create" action, on the main thread, so the add item is correct
	 * before the background read completes.
	 */
	private void getEnquiryListPermission() {
		List<AclModuleValue> permissions = Utils.getModulePermissions(getActivity(), "enquiry");
		if (Utils.isNotEmpty(permissions)) {
			permission = new HashMap<String, String>();
			for (int i = 0; i < permissions.size(); i++) {
				if (Utils.isNotEmpty(permissions.get(i).getActionName())
						&& Utils.isNotEmpty(permissions.get(i).getActionValue())) {
					permission.put(permissions.get(i).getActionName(),
							permissions.get(i).getActionValue());
				}
			}
			for (Map.Entry<String, String> e : permission.entrySet()) {
				if(e.getKey().equals("create")&&e.getValue().equals("yes")){
					isCreate = true;
				}else if((e.getKey().equals("create")&&e.getValue().equals("no"))){
					isCreate = false;
				}
			}
		}
	}

	/**
	 * Sets isRetriveAgentSearch from the "rconnect" module's retrieve action.
	 */
	private void getAgentSearchPermission() {
		List<AclModuleValue> permissions = Utils.getModulePermissions(getActivity(), "rconnect");
		if (Utils.isNotEmpty(permissions)) {
			permission = new HashMap<String, String>();
			for (int i = 0; i < permissions.size(); i++) {
				if (Utils.isNotEmpty(permissions.get(i).getActionName())
						&& Utils.isNotEmpty(permissions.get(i).getActionValue())) {
					permission.put(permissions.get(i).getActionName(),
							permissions.get(i).getActionValue());
				}
			}
			for (Map.Entry<String, String> e : permission.entrySet()) {
				if(e.getKey().equals("retrieve")&&e.getValue().equals("yes")){
					isRetriveAgentSearch= true;
				}else if((e.getKey().equals("retrieve")&&e.getValue().equals("no"))){
					isRetriveAgentSearch = false;
				}
			}
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		fm.getFragments().removeAll(fragments);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so any return from keyword search, including a cancel,
		// rebuilds the tabs with new fragment instances.
		if (requestCode == 3) {
			fragments.clear();
			loadFragment();
			tabForPropertyContainer = (PagerSlidingTabStrip) view
					.findViewById(R.id.tabs);
			fragmentAdapter = new EnquiryContainerTabAdapter(fm, fragments);
			viewPager.setAdapter(fragmentAdapter);

			tabForPropertyContainer.setViewPager(viewPager);
			viewPager.setCurrentItem(0);
			// A limit of 2 keeps both tabs alive; this is set only on this rebuild path.
			viewPager.setOffscreenPageLimit(2);
			currPage = 1;
			render = (EnquiryFragment) fragmentAdapter.getItem(0);
		}

	}

    /**
     * Sets the four commercial-enquiry flags from the "commercialEnquiry" module;
     * isCreateCommercialEnq feeds the add item's visibility.
     */
    private void getEntityPermissionForCommercialEnquiry() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "commercialEnquiry");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
                }
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if(e.getKey().equals("delete")&&e.getValue().equals("yes")){
                    isDeleteCommercialEnq = true;
                }else if((e.getKey().equals("delete")&&e.getValue().equals("no"))){
                    isDeleteCommercialEnq = false;
                }
                if(e.getKey().equals("create")&&e.getValue().equals("yes")){
                    isCreateCommercialEnq = true;
                }else if((e.getKey().equals("create")&&e.getValue().equals("no"))){
                    isCreateCommercialEnq = false;
                }

                if(e.getKey().equals("update")&&e.getValue().equals("yes")){
                    isUpdateCommercialEnq = true;
                }else if((e.getKey().equals("update")&&e.getValue().equals("no"))){
                    isUpdateCommercialEnq = false;
                }


                if(e.getKey().equals("retrieve")&&e.getValue().equals("yes")){
                    isRetriveCommercialEnq= true;
                }else if((e.getKey().equals("retrieve")&&e.getValue().equals("no"))){
                    isRetriveCommercialEnq = false;
                }
            }
        }
    }



    /**
     * Same as the commercial method, for the "residentialEnquiry" module and the residential
     * flags.
     */
    private void getEntityPermissionForResidentialEnquiry() {
        List<AclModuleValue> permissions = Utils.getModulePermissions(
                getActivity(), "residentialEnquiry");
        if (Utils.isNotEmpty(permissions)) {
            permission = new HashMap<String, String>();
            for (int i = 0; i < permissions.size(); i++) {
                if (Utils.isNotEmpty(permissions.get(i).getActionName())
                        && Utils.isNotEmpty(permissions.get(i).getActionValue())) {
                    permission.put(permissions.get(i).getActionName(),
                            permissions.get(i).getActionValue());
                }
            }
            for (Map.Entry<String, String> e : permission.entrySet()) {
                if(e.getKey().equals("delete")&&e.getValue().equals("yes")){
                    isDeleteResidentialEnq = true;
                }else if((e.getKey().equals("delete")&&e.getValue().equals("no"))){
                    isDeleteResidentialEnq = false;
                }
                if(e.getKey().equals("create")&&e.getValue().equals("yes")){
                    isCreateResidentialEnq = true;
                }else if((e.getKey().equals("create")&&e.getValue().equals("no"))){
                    isCreateResidentialEnq = false;
                }

                if(e.getKey().equals("update")&&e.getValue().equals("yes")){
                    isUpdateResidentialEnq = true;
                }else if((e.getKey().equals("update")&&e.getValue().equals("no"))){
                    isUpdateResidentialEnq = false;
                }


                if(e.getKey().equals("retrieve")&&e.getValue().equals("yes")){
                    isRetriveResidentialEnq = true;
                }else if((e.getKey().equals("retrieve")&&e.getValue().equals("no"))){
                    isRetriveResidentialEnq = false;
                }
            }
        }
    }

}
