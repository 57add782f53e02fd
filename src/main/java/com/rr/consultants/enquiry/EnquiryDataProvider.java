/*
 * Keeps one shared, in-memory list of enquiries behind a RecyclerView adapter and fills it page by
 * page from the server. refreshData and getMatchingData save the request settings and check the
 * retrieve flags on EnquiryContarinerFragment. They then either start a remote fetch, or clear the
 * list and show a no-permission background. formQuery turns an EnquiryCurrentFilter and a sort
 * order into the query sent through RemoteDao, while the matching path calls the
 * "getMatchingEntities" remote action instead. Both callbacks clear the list on page 0, append the
 * page through _populateInternal, set EnquiryFragment's static empty-state views and report the
 * outcome through AdapterCallback. setParentActivity, addEnquiryListingAdapter and
 * addCallbackListerner must run before any refresh, because these paths use all three without null
 * checks.
 */
package com.rr.consultants.enquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.JsonUtil;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.calltoaction.HelpActivity;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.AdapterCallback;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Data provider holding the enquiry list items and the list adapter
 */
public class EnquiryDataProvider {
	/**
	 * Default page size. getCurrentPagesize and EnquiryListingCurrentPagesize start from it,
	 * although both remote requests send the literal 10.
	 */
	public static final Integer _DEFAULT_PAGE_SIZE = 10;
	public static String _CURRENT_POS = "current_position";
	public static String DETAIL_KEY = "com.rr.consultants.enquirydetail";
	public static String _TOTAL_COUNT = "total_count";
	public static String _IS_FIND_MATCHING_ENQUIRY = "find_matching_enquiry";
	/**
	 * Lazily created shared instance returned by getInstance; it keeps the Context of whichever
	 * caller created it first.
	 */
	private static EnquiryDataProvider instance = null;

	private int mPreviousTotal = 0;
	/**
	 * Used for the network check, for resource strings in the empty-state messages and for the
	 * furnish labels in formQuery, so it must be set before refreshData or getMatchingData.
	 */
	private Activity parentActivity;
	private List<Enquiry> listResult;
	private RecyclerViewEnquiryAdapter adapter;
	/**
	 * Backing list for the adapter: _populateInternal appends to it and clearList empties it.
	 * getEnquiryItems and getAllFeeds return this same list object, so the adapter sees changes
	 * made through those references.
	 */
	private List<Enquiry> enquiries = new ArrayList<Enquiry>();
	private Context mContext;
	/**
	 * Default sort returned by getCurrentSortorder. It is separate from sortOrder below, which
	 * holds the order passed to the most recent refresh.
	 */
	EnquiryListCurrentSortorder mSortOrder;
	private EnquiryListingCurrentPagesize pageSize;
	private String pageNo;
	/**
	 * Filter flag from the latest refreshData or getMatchingData call. The async callbacks read it
	 * when the response arrives, so a newer call made before then changes which empty-state
	 * message is chosen.
	 */
	private boolean isFilter;
	private EnquiryFilterDataProvider.EnquiryCurrentFilter filter;
	private EnquiryListCurrentSortorder sortOrder;
	private AdapterCallback mAdapterCallback;
	private static int count;
	private List<Enquiry> enquiresDb;

	/**
	 * Only the context and the default "A_Z" sort are set here; the activity, adapter and callback
	 * are attached later through their setters.
	 */
	public EnquiryDataProvider(Context context) {
		mContext = context;
		mSortOrder = new EnquiryListCurrentSortorder(EnquiryListCurrentSortorder.DEFAULT);
	}

	/**
	 * Locks on the class so two threads cannot each create an instance; once the instance exists,
	 * the context argument is ignored.
	 */
	public static EnquiryDataProvider getInstance(Context context) {
		synchronized (EnquiryDataProvider.class) {
			if (instance == null) {
				instance = new EnquiryDataProvider(context);
			}
			return instance;
		}
	}

	/**
	 * Holds a single listener, and a later call replaces the earlier one. Every fetch result,
	 * error and offline case is reported to it.
	 */
	public void addCallbackListerner(AdapterCallback AdapterCallback) {
		mAdapterCallback = AdapterCallback;
	}


	public Activity getParentActivity() {
		return this.parentActivity;
	}

	public int getPreviousTotal() {
		return mPreviousTotal;
	}

	public void setPreviousTotal(int value) {
		mPreviousTotal = value;
	}

	public void setParentActivity(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * Counts only the items loaded so far, not the server-side total, which reaches the callback
	 * through totalCount or setDataCount.
	 */
	public int getTotalCount() {
		return enquiries.size();
	}

	public Client getItemUsingRID(String propertyRID) {
		return null;
	}

	public List<Enquiry> getEnquiryItems() {
		return enquiries;
	}

	/**
	 * Positions outside 0..size-1 throw IndexOutOfBoundsException from the list.
	 */
	public Enquiry getItemAt(int position) {
		return enquiries.get(position);
	}

	/**
	 * Does not notify the adapter, so the caller must refresh the view after removing an item.
	 */
	public Enquiry removeItemAt(int position) {
		return enquiries.remove(position);
	}

	/**
	 * Notifies the adapter right away, so an adapter must already be attached.
	 */
	public void clearList() {
		enquiries.clear();
		_refreshAdaptersInternal();
	}

	/**
	 * Stores every argument in fields because the async callback reads them later; b becomes
	 * isFilter. The fetch runs only when retrieval is allowed and at least one of the residential
	 * or commercial retrieval flags is set. Otherwise the list is emptied, the loader dismissed,
	 * the no-permission background shown and onNoData reported.
	 */
	public void refreshData(final EnquiryFilterDataProvider.EnquiryCurrentFilter filter, EnquiryListCurrentSortorder sortOrder, EnquiryListingCurrentPagesize pageSize, String pageNo, boolean b) {

		this.filter = filter;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		isFilter = b;
		this.sortOrder = sortOrder;

		// Example: isRetrive true, residential false, commercial true starts the fetch; isRetrive
		// false always takes the else branch.
		if(EnquiryContarinerFragment.isRetrive && (EnquiryContarinerFragment.isRetriveResidentialEnq || EnquiryContarinerFragment.isRetriveCommercialEnq)){
			fetchEmquiresFromRemote(pageSize, pageNo, filter, sortOrder);
		}else {
			// The list is cleared first so no old rows stay visible under the no-permission
			// message.
			clearList();
			((RRCApplication)getParentActivity().getApplicationContext()).dismiss();
			Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
			mAdapterCallback.onNoData();
		}
	}

	/**
	 * Same permission gate and fallback as refreshData. Here the property to match against
	 * replaces the filter, and the stored filter field is left as it was.
	 */
	public void getMatchingData(Property property, EnquiryListCurrentSortorder sortOrder, EnquiryListingCurrentPagesize pageSize, String pageNo, boolean b) {

		this.pageSize = pageSize;
		this.pageNo = pageNo;
		isFilter = b;
		this.sortOrder = sortOrder;

		if(EnquiryContarinerFragment.isRetrive && (EnquiryContarinerFragment.isRetriveResidentialEnq || EnquiryContarinerFragment.isRetriveCommercialEnq)){
			fetchMatchingEmquiresFromRemote(pageSize, pageNo, property, sortOrder);
		}else {
			clearList();
			((RRCApplication)getParentActivity().getApplicationContext()).dismiss();
			Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
			mAdapterCallback.onNoData();
		}
	}

	public RecyclerViewEnquiryAdapter getRecyclerViewAdapter() {
		return adapter;
	}
	/**
	 * @return all feeds
	 */
	public List<Enquiry> getAllFeeds() {
		return this.enquiries;
	}


	/**
	 * Server request
	 */
	private void fetchEmquiresFromRemote(EnquiryListingCurrentPagesize pageSize, String pageNo, EnquiryFilterDataProvider.EnquiryCurrentFilter filter, EnquiryListCurrentSortorder sortOrder) {


		// When offline no request is made: the list is cleared and onNoInternetConnection is
		// reported.
		if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {


			IDao<Enquiry> enquiryDao = new RemoteDao<>(Enquiry.class, ((RRCApplication) mContext.getApplicationContext()));
			// The where clause and order by come from the filter and sort; only the page number
			// varies between pages, and the page size is sent as the fixed "10".
			String query = formQuery(filter, sortOrder);
			Parameters params = new Parameters(query, "enquiry", "10", pageNo, "", "", "", "");
			enquiryDao.select(params, new com.rr.androidbase.service.remote.RemoteServiceCallback() {
				@Override
				public void callback(Object response) {

					// The total is read from the stored "countprop" preference, not from this
					// response.
					String propCount = SharedPreferencesManager.getInstance(mContext).getValue("countprop");
					mAdapterCallback.totalCount(propCount);

					mAdapterCallback.totalCount(propCount);
					Log.i("EnquiryRespones",""+response.toString());
					// The response is cast to a List; any other response type throws
					// ClassCastException inside the callback.
					List<Enquiry> enquires = (List) response;
					((RRCApplication) mContext.getApplicationContext()).dismiss();
					// Page "0" is the first page, so the list is emptied before the new rows are
					// appended; later pages append to what is already shown. A non-numeric pageNo
					// throws NumberFormatException.
					if (Integer.parseInt(pageNo) == 0) {
						clearList();
						if (Utils.isEmpty(enquires)) {
							if (isFilter) {
							}
						}
					}
					// The order of the checks matters: permission comes first, then an empty first
					// page with a filter, then an empty first page without one. A non-empty result
					// hides the error view and adds the rows. An empty later page matches none of
					// these branches and leaves the views as they are.
					if (!EnquiryContarinerFragment.isRetrive) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && isFilter && Integer.parseInt(pageNo) == 0) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_filter), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && !isFilter && (!EnquiryContarinerFragment.isRetrive) && Integer.parseInt(pageNo) == 0) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && !isFilter && Integer.parseInt(pageNo) == 0) {
						if (EnquiryFragment.propertyMatchingEnquiry) {
							Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_matching), EnquiryFragment.mSyncNowButton, false);
						} else {
							Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_matching), EnquiryFragment.mSyncNowButton, false);
						}
					} else if (Utils.isNotEmpty(enquires)) {
						// Hides the error block and removes the background drawable (resource 0
						// means none) before the rows are shown.
						EnquiryFragment.mEnquiryListErrorLinearLayout.setVisibility(View.INVISIBLE);
						EnquiryFragment.mEnquiryListBgLinearLayout.setBackgroundResource(0);
						_populateInternal(enquires);
						// In property-matching mode the help screen opens at most once per
						// process, because the flag is static. NEW_TASK is needed because mContext
						// may not be an Activity context.
						if (EnquiryFragment.propertyMatchingEnquiry && !isHelpScreenShown) {
							Intent intent = new Intent(new Intent(mContext, HelpActivity.class));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("Type", "enquiry");
							mContext.startActivity(intent);
							isHelpScreenShown = true;
						}

					}

					// An empty page means nothing was found at all when the adapter is still
					// empty, and the end of paging otherwise. Example: page 2 returns 0 items
					// while 20 rows are shown, so onDataFullyLoaded is called.
					if (enquires != null && enquires.size() == 0) {
						if (adapter.getItemCount() == 0) {
							mAdapterCallback.onNoData();
						} else {
							mAdapterCallback.onDataFullyLoaded();
						}
					} else {
						mAdapterCallback.onLoadData();
					}


				}

				@Override
				public void error(Throwable response) {
					((RRCApplication) mContext.getApplicationContext()).dismiss();
					mAdapterCallback.onNoData();
				}
			});

		} else {
			clearList();
			mAdapterCallback.onNoInternetConnection();
		}


	}


	/**
	 * Shared by both fetch paths; once set to true it stays true for the life of the process.
	 */
	static boolean isHelpScreenShown = false;

	/**
	 * Asks the "getMatchingEntities" action for enquiries that match one property, sending module
	 * name, entity row ID, current page and a page size of 10. It then handles the response in the
	 * same way as fetchEmquiresFromRemote.
	 */
	private void fetchMatchingEmquiresFromRemote(EnquiryListingCurrentPagesize pageSize, String pageNo, Property property, EnquiryListCurrentSortorder sortOrder) {

		final JsonUtil _jsUtl = new JsonUtil();
		if (NetworkStatus.getInstance(getParentActivity()).isOnline()) {

			final IAction fetchAct = new RemoteAction(mContext, "getMatchingEntities", "getMatchingEntities");
			String strPropertyType = new String();
			// The property type is compared case-insensitively with the residential label
			// resource; every other value maps to "CommercialProperty".
			if (property.getPropertyType().equalsIgnoreCase(mContext.getString(R.string.filter_chk_residenial))) {
				strPropertyType = "ResidentialProperty";
			} else {
				strPropertyType = "CommercialProperty";
			}

			Map<String, Object> map = new HashMap<>();
			map.put("moduleName", "" + strPropertyType);
			map.put("entityID", "" + property.getRowID());
			map.put("currentPage", "" + pageNo);
			map.put("pageSize", "" + 10);
			fetchAct.execute(map, new com.rr.androidbase.service.remote.RemoteServiceCallback() {
				@Override
				public void callback(Object response) {

					Log.i("MatchingEnquiryRespones",""+response.toString());

					((RRCApplication) mContext.getApplicationContext()).dismiss();
					// These defaults mean a parse failure leads to the empty-result handling below
					// instead of a crash; the exception is only printed.
					List<Enquiry> enquires = new ArrayList<>();
					int dataCount = 0;
					try {
						// The response text is parsed twice: once as a JSONObject to read "count",
						// and once by JsonUtil into Enquiry objects. If "count" is missing, get
						// throws before the list parse runs, so enquires stays empty.
						JSONObject obj = new JSONObject(response.toString());
						dataCount = Integer.parseInt(obj.get("count").toString());
						enquires = _jsUtl.parse(response.toString(), Enquiry.class);
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Same first-page reset as the general fetch: page "0" empties the list before
					// appending.
					if (Integer.parseInt(pageNo) == 0) {
						clearList();
						if (Utils.isEmpty(enquires)) {
							if (isFilter) {
							}
						}
					}

					// Same background selection chain as fetchEmquiresFromRemote, applied to the
					// parsed list.
					if (!EnquiryContarinerFragment.isRetrive) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && isFilter && Integer.parseInt(pageNo) == 0) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_filter), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && !isFilter && (!EnquiryContarinerFragment.isRetrive) && Integer.parseInt(pageNo) == 0) {
						Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_no_permission), EnquiryFragment.mSyncNowButton, false);
					} else if (Utils.isEmpty(enquires) && !isFilter && Integer.parseInt(pageNo) == 0) {
						if (EnquiryFragment.propertyMatchingEnquiry) {
							Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_matching), EnquiryFragment.mSyncNowButton, false);
						} else {
							Utils.setListBG(EnquiryFragment.mEnquiryListErrorLinearLayout, EnquiryFragment.mEnquiryListBgLinearLayout, getParentActivity(), EnquiryFragment.mErrorMsgTextView, getParentActivity().getResources().getString(R.string.enquiry_list_error_matching), EnquiryFragment.mSyncNowButton, false);
						}
					} else if (Utils.isNotEmpty(enquires)) {
						EnquiryFragment.mEnquiryListErrorLinearLayout.setVisibility(View.INVISIBLE);
						EnquiryFragment.mEnquiryListBgLinearLayout.setBackgroundResource(0);
						_populateInternal(enquires);
						if (EnquiryFragment.propertyMatchingEnquiry && !isHelpScreenShown) {
							Intent intent = new Intent(new Intent(mContext, HelpActivity.class));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("Type", "enquiry");
							mContext.startActivity(intent);
							isHelpScreenShown = true;
						}

					}

					// Same end-of-data decision as the general fetch.
					if (enquires != null && enquires.size() == 0) {
						if (adapter.getItemCount() == 0) {
							mAdapterCallback.onNoData();
						} else {
							mAdapterCallback.onDataFullyLoaded();
						}
					} else {
						// Unlike the general fetch, the total comes from this response's "count"
						// and is passed before onLoadData.
						mAdapterCallback.setDataCount(dataCount);
						mAdapterCallback.onLoadData();
					}

				}

				@Override
				public void error(Throwable response) {
					((RRCApplication) mContext.getApplicationContext()).dismiss();
					mAdapterCallback.onNoData();
				}
			});
		} else {
			clearList();
			mAdapterCallback.onNoInternetConnection();
		}


	}


	/**
	 * Builds the select list without filters, limited to rows updated on or after the date stored
	 * in the "last_updated_enquiry_date" preference.
	 */
	private String getEnquiryQuery() {


		String query = "select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b ";

		String lastUpdatedDate = SharedPreferencesManager.getInstance(mContext.getApplicationContext()).getValue("last_updated_enquiry_date");
		// The date clause is added only when that preference holds a value; otherwise every
		// enquiry is selected.
		if (lastUpdatedDate != null) {
			query += " where e.lastUpd >= '" + lastUpdatedDate + "'";
		}
		Log.i("Query", query.toString());
		return query;
	}


	/**
	 * @param filter
	 * @param sortOrder
	 * @return form a query for filter and sort
	 */
	private String formQuery(EnquiryFilterDataProvider.EnquiryCurrentFilter filter, EnquiryListCurrentSortorder sortOrder) {

		// Builds the query by appending "condition and " fragments after a single "where ". The
		// trailing connector is trimmed once all filters are applied, and the order by is added
		// last.
		StringBuilder query = new StringBuilder();
		// Left joins to city, state, client, client image and broker keep enquiries that lack any
		// of them, with those columns as null. This select list also includes internalComments.
		query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.internalComments as internalComments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b ");

		// Location IDs take priority over location names, so only one of these two blocks runs.
		// Example: "A,B" appends "where ( e.area LIKE '%A%' or  e.area LIKE '%B%' ) and ".
		if (filter.getLocationId()!=null&&Utils.isNotEmpty(filter.getLocationId())){

			String[] Areas = filter.getLocationId().toString().split(",");

			query.append("where ");

			for (int i = 0; i < Areas.length; i++) {


				if (i == 0) {
					query.append("(");
				}
				query.append(" e.area LIKE '%" + Areas[i] + "%'");

				if (i < Areas.length - 1) {
					query.append(" or ");
				}
				if (i == (Areas.length - 1)) {
					query.append(" )");
				}


			}
			query.append(" and ");
		}else if (filter.getLocation()!=null&&Utils.isNotEmpty(filter.getLocation())){

			// Name-based locations match against consolidatedArea with the same OR-in-parentheses
			// shape.
			String[] Areas = filter.getLocation().toString().split(",");

			query.append("where ");

			for (int i = 0; i < Areas.length; i++) {


				if (i == 0) {
					query.append("(");
				}
				query.append(" e.consolidatedArea  LIKE '%" + Areas[i] + "%'");

				if (i < Areas.length - 1) {
					query.append(" or ");
				}
				if (i == (Areas.length - 1)) {
					query.append(" )");
				}


			}
			query.append(" and ");
		}else {
			// With no location, "where " is still added so every later block can append "condition
			// and " without checking whether it comes first.
			query.append("where ");
		}

		// Example: "c1,c2" appends "  e.city.rowID in ( 'c1' ,  'c2' ) and ".
		if (filter.getCity()!=null&&Utils.isNotEmpty(filter.getCity())){
			String[] City = filter.getCity().toString().split(",");
			for (int i = 0; i < City.length; i++) {

				if (i == 0) {
					query.append("  e.city.rowID in (");
				}
				query.append(" '" + City[i] + "'");

				if (i < City.length - 1) {
					query.append(" , ");
				}
				if (i == (City.length - 1)) {
					query.append(" )");
				}

			}
			query.append(" and ");
		}


		// Explicit row IDs are OR-ed as equality tests inside one parenthesised group.
		if (filter.getRowIds() != null && Utils.isNotEmpty(filter.getRowIds())){



			for (int i = 0; i < filter.getRowIds().size(); i++) {


				if (i == 0) {
					query.append("(");
				}
				query.append(" e.rowID = '" + filter.getRowIds().get(i) + "'");

				if (i < filter.getRowIds().size() - 1) {
					query.append(" or ");
				}
				if (i == (filter.getRowIds().size() - 1)) {
					query.append(" )");
				}


			}
			query.append(" and ");
		}





		// "Residential" in any case is copied as given; any other non-empty type becomes
		// 'Commercial'.
		if (Utils.isNotEmpty(filter.getPropertyType())){

			if (filter.getPropertyType().equalsIgnoreCase("Residential")){
				query.append("e.propertyType = '"+filter.getPropertyType()+"' and ");
			}else{
				query.append("e.propertyType = '"+"Commercial"+"' and ");
			}
		}


		// "Sale" is stored as 'Outright' in propertyTxnType, and any other non-empty value as
		// 'Lease'.
		if (Utils.isNotEmpty(filter.getPropertyTransType())){

			if (filter.getPropertyTransType().equalsIgnoreCase("Sale")){
				query.append("e.propertyTxnType = '"+"Outright"+"' and ");
			}else{
				query.append("e.propertyTxnType = '"+"Lease"+"' and ");
			}
		}

		// Subtypes are matched as '#'-delimited tokens so one value cannot match inside another.
		// Example: ["Flat","Villa"] gives "(e.propertyChildType LIKE '%#Flat#%' or
		// e.propertyChildType LIKE '%#Villa#%' ) and ".
		List<String> subTypeList = filter.getPropertySubType();

		if (subTypeList != null && subTypeList.size() > 0) {
			for (int count = 0; count < subTypeList.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.propertyChildType LIKE '%#" + subTypeList.get(count) + "#%' ");


				if (count == subTypeList.size() - 1) {
					query.append(") and ");
				}
			}
		}


		// The chosen furnish state also accepts 'Not Specified' and empty values. Any choice other
		// than the furnish or unfurnish labels is treated as semi furnished.
		if (filter.getFurnished() != null) {

			if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_furnish))) {

				query.append("e.furniture in ('Furnished','Not Specified','') and ");

			} else if (filter.getFurnished().equalsIgnoreCase(getParentActivity().getString(R.string.filter_chk_unfurnish))) {

				query.append("e.furniture in ('Un Furnished','Not Specified','') and ");

			} else {


				query.append("e.furniture in ('Semi Furnished','Not Specified','') and ");

			}

		}

		// "1 RK" maps to the token 0, and "N BHK" to the token N. Example: "2 BHK" gives '%#2#%'.
		// Other labels add no condition of their own. An empty list adds nothing at all.
		List<String> bedroomList = filter.getBedrooms();

		if (bedroomList != null) {
			if (bedroomList.size() > 0) {
				for (int count = 0; count < bedroomList.size(); count++) {

					if (count != 0) {
						query.append("or ");
					}

					if (count == 0) {
						query.append("(");
					}

					if (bedroomList.get(count).equalsIgnoreCase("1 RK")) {
						query.append("e.noOfBedroom LIKE '%#0#%' ");
					} else if (bedroomList.get(count).contains("BHK")) {


						String bedroom = "%#" + bedroomList.get(count).replace("BHK", "").trim() + "#%";


						query.append("e.noOfBedroom LIKE '" + bedroom + "' ");
					}


					if (count == bedroomList.size() - 1) {
						query.append(") ");
					}
				}
				query.append(" and ");
			} else if (bedroomList.size() == 0) {

			}

		}


		// With both bounds given, the enquiry's range overlaps the requested one when upside >=
		// min and downside <= max. Example: min 50, max 80 matches an enquiry of 40–60 but not
		// 90–120. Sale uses cost columns, other transaction types use rent columns, and with no
		// transaction type cost is used.
		if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) && filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {

			if (Utils.isNotEmpty(filter.getPropertyTransType())) {

				if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
					query.append("e.costUpside >= '" + filter.getPriceMinQuery() + "' and e.costDownside <= '" + filter.getPriceMaxQuery() + "' and ");
				} else {
					query.append("e.rentUpside >= '" + filter.getPriceMinQuery() + "' and e.rentDownside <= '" + filter.getPriceMaxQuery() + "' and ");

				}
			} else {

				query.append("e.costUpside >= '" + filter.getPriceMinQuery() + "' and e.costDownside <= '" + filter.getPriceMaxQuery() + "' and ");

			}
		} else {

			// A single price matches when it lies inside the enquiry's range: downside <= price <=
			// upside.
			if (filter.getPropertyPrice() != null) {

				if (Utils.isNotEmpty(filter.getPropertyTransType())) {

					if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
						query.append("e.costDownside <= '" + filter.getPropertyPrice() + "' and e.costUpside >= '" + filter.getPropertyPrice() + "' and ");
					} else {
						query.append("e.rentDownside <= '" + filter.getPropertyPrice() + "' and e.rentUpside >= '" + filter.getPropertyPrice() + "' and ");
					}
				} else {

					query.append("e.costDownside <= '" + filter.getPropertyPrice() + "' and e.costUpside >= '" + filter.getPropertyPrice() + "' and ");

				}

			}


		}


		// abrNta is added only when a full price range is given.
		if (filter.getPriceMinQuery() != null && Utils.isNotEmpty(filter.getPriceMinQuery()) && filter.getPriceMaxQuery() != null && Utils.isNotEmpty(filter.getPriceMaxQuery())) {

			if (Utils.isNotEmpty(filter.getAbrNta()) && filter.getAbrNta().length() > 0) {

				query.append("e.abrNta='" + filter.getAbrNta() + "' and ");
			}

		}

		// When a plot range is given, the total-area test and the plot-area overlap are OR-ed
		// inside one parenthesis, so either one can satisfy the enquiry. With no total-area input,
		// only the plot test is left inside it.
		if (filter.getPlotAreaMin() != null && Utils.isNotEmpty(filter.getPlotAreaMin()) && filter.getPlotAreaMax() != null && Utils.isNotEmpty(filter.getPlotAreaMax())) {

			query.append("(");
			if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) && filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {
				query.append("(e.nativeTotalAreaUpside >= '" + filter.getAreaMin() + "' and e.nativeTotalAreaDownside <= '" + filter.getAreaMax() + "') or ");
			} else {
				if (filter.getPropertyArea() != null) {

					query.append("(e.nativeTotalAreaDownside <= '" + filter.getPropertyArea() + "' and e.nativeTotalAreaUpside >= '" + filter.getPropertyArea() + "') or ");
				}

			}

			query.append(" (e.nativePlotAreaUpside >= '" + filter.getPlotAreaMin() + "' and e.nativePlotAreaDownside <= '" + filter.getPlotAreaMax() + "')) and ");

			if (Utils.isNotEmpty(filter.getPlotAreaAbrNta())) {
				query.append("e." + "plotAbrNta" + " like '%" + filter.getPlotAreaAbrNta() + "%' and ");
			}

		} else if (filter.getAreaMin() != null && Utils.isNotEmpty(filter.getAreaMin()) && filter.getAreaMax() != null && Utils.isNotEmpty(filter.getAreaMax())) {

			query.append("e.nativeTotalAreaUpside >= '" + filter.getAreaMin() + "' and e.nativeTotalAreaDownside <= '" + filter.getAreaMax() + "' and ");

		} else {
			if (filter.getPropertyArea() != null) {

				query.append("e.nativeTotalAreaDownside <= '" + filter.getPropertyArea() + "' and e.nativeTotalAreaUpside >= '" + filter.getPropertyArea() + "' and ");
			}

		}


		// Carpet area uses the same overlap test, applied only when both bounds are present.
		if (filter.getCarpetAreaMin() != null && Utils.isNotEmpty(filter.getCarpetAreaMin()) && filter.getCarpetAreaMax() != null && Utils.isNotEmpty(filter.getCarpetAreaMax())) {

			query.append("e.carpetAreaUpside >= '" + filter.getCarpetAreaMin() + "' and e.carpetAreaDownside <= '" + filter.getCarpetAreaMax() + "' and ");

		}


		// Statuses are matched exactly against isServiced and OR-ed together.
		List<String> statusList = filter.getStatus();

		if (statusList != null && statusList.size() > 0) {
			for (int count = 0; count < statusList.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.isServiced = '" + statusList.get(count) + "' ");


				if (count == statusList.size() - 1) {
					query.append(") and ");
				}
			}
		}

		// The client row ID matches an enquiry whether that party is its client or its broker.
		if (Utils.isNotEmpty(filter.getClientRowId())) {

			query.append("( e.client.rowID = '" + filter.getClientRowId() + "' or e.broker.rowID = '" + filter.getClientRowId() + "') and ");
		}


		// Teams and owners are comma lists; '#' is stripped from each item before a substring
		// match. Example: "#t1#,#t2#" gives "(e.teams LIKE '%t1%' or e.teams LIKE '%t2%' ) and ".
		if (Utils.isNotEmpty(filter.getTeams())) {

			List<String> activityAssigneList = Arrays.asList(filter.getTeams().split(","));

			if (activityAssigneList != null && activityAssigneList.size() > 0) {
				for (int count = 0; count < activityAssigneList.size(); count++) {

					if (count != 0) {
						query.append("or ");
					}

					if (count == 0) {
						query.append("(");
					}

					String mAssigne = activityAssigneList.get(count).replace("#", "").trim();

					query.append("e.teams LIKE '%" + mAssigne + "%' ");


					if (count == activityAssigneList.size() - 1) {
						query.append(") and ");
					}
				}
			}
		}

		if (Utils.isNotEmpty(filter.getOwners())) {

			List<String> activityAssigneList = Arrays.asList(filter.getOwners().split(","));

			if (activityAssigneList != null && activityAssigneList.size() > 0) {
				for (int count = 0; count < activityAssigneList.size(); count++) {

					if (count != 0) {
						query.append("or ");
					}

					if (count == 0) {
						query.append("(");
					}

					String mAssigne = activityAssigneList.get(count).replace("#", "").trim();

					query.append("e.owners LIKE '%" + mAssigne + "%' ");


					if (count == activityAssigneList.size() - 1) {
						query.append(") and ");
					}
				}
			}
		}

		// Each preferred project ID is a substring match, OR-ed in one group.
		if (Utils.isNotEmpty(filter.getPreferredProject())) {

			String[] splitedIds = filter.getPreferredProject().split(",");

			for (int i = 0; i < splitedIds.length; i++) {

				if (i == 0) {
					query.append("(");
				}
				query.append("e.preferredProject Like '%" + splitedIds[i] + "%'  ");

				if (i < splitedIds.length - 1) {
					query.append(" or ");
				}
				if (i == (splitedIds.length - 1)) {
					query.append(" ) and ");
				}
			}
		}

		// Stages, source channels and sub sources each become an OR of exact matches in their own
		// parenthesised group.
		List<String> stageLst = filter.getStagesList();

		if (stageLst != null && stageLst.size() > 0) {
			for (int count = 0; count < stageLst.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.stage = '" + stageLst.get(count) + "' ");


				if (count == stageLst.size() - 1) {
					query.append(") and ");
				}
			}
		}

		List<String> sourceChannelLst = filter.getSourceChannel();

		if (sourceChannelLst != null && sourceChannelLst.size() > 0) {
			for (int count = 0; count < sourceChannelLst.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.sourceChannel = '" + sourceChannelLst.get(count) + "' ");


				if (count == sourceChannelLst.size() - 1) {
					query.append(") and ");
				}
			}
		}


		List<String> subSourceLst = filter.getSubSource();

		if (subSourceLst != null && subSourceLst.size() > 0) {
			for (int count = 0; count < subSourceLst.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.subSource = '" + subSourceLst.get(count) + "' ");


				if (count == subSourceLst.size() - 1) {
					query.append(") and ");
				}
			}
		}

		// The enquiry ID filter compares against wishName exactly.
		if (Utils.isNotEmpty(filter.getEnquiry_id())) {

			query.append("e.wishName = '" + filter.getEnquiry_id() + "' and ");
		}


		// Group IDs are matched as '#'-delimited tokens, like subtypes.
		List<String> groupLst = filter.getGroupIds();

		if (groupLst != null && groupLst.size() > 0) {
			for (int count = 0; count < groupLst.size(); count++) {

				if (count != 0) {
					query.append("or ");
				}

				if (count == 0) {
					query.append("(");
				}

				query.append("e.groupsrids like '%#" + groupLst.get(count) + "#%' ");


				if (count == groupLst.size() - 1) {
					query.append(") and ");
				}
			}
		}


		// The connector for the price and rent sorts is chosen before trimming. If no filter was
		// added, their condition must open the where clause; otherwise it joins with "and".
		String temp = query.toString();
		String sortConj = temp.endsWith("where ") ? "where " : "and ";

		// no filter applied: drop the dangling "where" from the query string.
		if (temp.endsWith("where ")) {

			// Six characters is the length of "where ". The string then ends with the select
			// list's trailing space, so "order by" stays separated.
			temp = query.substring(0, temp.length() - 6);
		}
		// drop the trailing "and" left by the last filter condition.
		else if (temp.endsWith("and ")) {

			// Four characters is the length of "and ". Every condition fragment ends in a space or
			// ") ", so the next text appended stays separated.
			temp = query.substring(0, temp.length() - 4);
		}

		query = new StringBuilder(temp);

		//Sort Query

		String order = sortOrder.sortName;
		// DATE and DLH sort oldest updates first, DHL newest first. The P and R codes also
		// restrict results to Outright or Lease respectively. The B codes pick cost or rent from
		// the filter's transaction type, or use COALESCE when none is set. Any other name,
		// including "A_Z" and "Z_A", falls to newest first.
		switch (order) {
			case "DATE":
				query.append("order by e.lastUpd asc");
				break;
			case "DHL":
				query.append("order by e.lastUpd desc");
				break;
			case "DLH":
				query.append("order by e.lastUpd asc");
				break;

			case "PHL":
				query.append(sortConj + "(e.propertyTxnType = 'Outright') order by e.costDownside desc");
				break;
			case "PLH":
				query.append(sortConj + "(e.propertyTxnType = 'Outright') order by e.costDownside asc");
				break;
			case "RHL":
				query.append(sortConj + "(e.propertyTxnType = 'Lease') order by e.rentDownside desc");
				break;
			case "RLH":
				query.append(sortConj + "(e.propertyTxnType = 'Lease') order by e.rentDownside asc");
				break;

			case "BHL":

				if (Utils.isNotEmpty(filter.getPropertyTransType())) {

					if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
						query.append("order by e.costDownside desc");
					} else {
						query.append("order by e.rentDownside desc");
					}
				} else {

					query.append("order by COALESCE(e.costDownside , e.rentDownside) desc");

				}
				break;

			case "BLH":
				if (Utils.isNotEmpty(filter.getPropertyTransType())) {

					if (filter.getPropertyTransType().equalsIgnoreCase("Sale")) {
						query.append("order by e.costDownside asc");
					} else {
						query.append("order by e.rentDownside asc");
					}
				} else {

					query.append("order by COALESCE(e.costDownside , e.rentDownside) asc");

				}
				break;

			default:
				query.append("order by e.lastUpd desc");
		}


		Log.i("Query", query.toString());


		return query.toString();

	}



	/**
	 * Update recyclerview from server
	 *
	 * @param enquiryList
	 */
	private void _populateInternal(List<Enquiry> enquiryList) {
		// Holds the lock on Enquiry.class while appending and notifying. It also dismisses the
		// loader through the parent activity's application.
		synchronized (Enquiry.class) {
			((RRCApplication) getParentActivity().getApplication()).dismiss();
			// Rows are appended in server order with no duplicate check, so the same page loaded
			// twice appears twice.
			if (enquiryList != null) {
				if (enquiryList.size() == 0) {
				}
				for (Enquiry contact : enquiryList) {
					enquiries.add(contact);
				}
			}

			// The adapter is notified only when one is attached; otherwise the rows are kept for
			// the next adapter.
			if (adapter != null) {
				_refreshAdaptersInternal();
			}
		}
	}

	private void _refreshAdaptersInternal() {
		adapter.notifyDataSetChanged();
	}


	/**
	 * Replaces any adapter attached earlier; only the newest one receives change notifications.
	 */
	public void addEnquiryListingAdapter(RecyclerViewEnquiryAdapter adapter) {
		if (this.adapter != null) {
			this.adapter = null;
		}
		this.adapter = adapter;
	}

	public void removeEnquiryListingAdapter() {

	}

	/**
	 * Returns a new object with the default size on every call, not the size passed to the last
	 * refresh.
	 */
	public EnquiryListingCurrentPagesize getCurrentPagesize() {
		return new EnquiryListingCurrentPagesize((int) _DEFAULT_PAGE_SIZE);
	}

	public EnquiryListCurrentSortorder getCurrentSortorder() {
		return mSortOrder;
	}

	/**
	 * Show Loader for server call
	 */
	private void showLoader() {

		// Posts to the calling thread's Looper, so this must run on a thread with a Looper, such
		// as the main thread. The loader title is the application label.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "");
			}
		}, 10);
	}

	/**
	 * Dismiss loader after server call
	 */
	private void cancelLoader() {

		// Dismisses after 100 ms on the calling thread's Looper.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				((RRCApplication) mContext.getApplicationContext()).dismiss();
			}
		}, 100);
	}

	/**
	 * Holds a page size; the field's default is always overwritten by the constructor argument.
	 */
	public static class EnquiryListingCurrentPagesize {
		public int pageSize = (int) _DEFAULT_PAGE_SIZE;

		public EnquiryListingCurrentPagesize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	/**
	 * Wraps the sort code that formQuery switches on. DEFAULT and DESC match none of its cases, so
	 * both give newest-updated-first.
	 */
	public static class EnquiryListCurrentSortorder {
		public static final String DEFAULT = "A_Z";
		public static final String DESC = "Z_A";

		public String sortName;

		public EnquiryListCurrentSortorder(String sortName) {
			this.sortName = sortName;
		}

		public void setSortName(String name) {
			sortName = name;
		}

		/**
		 * Compares sort names ignoring case. Only another EnquiryListCurrentSortorder may be
		 * passed: other types throw ClassCastException, and a null argument or sortName throws
		 * NullPointerException.
		 */
		@Override
		public boolean equals(Object o) {
			EnquiryListCurrentSortorder obj = (EnquiryListCurrentSortorder) o;

			return sortName.equalsIgnoreCase(obj.sortName);
		}
	}

}
