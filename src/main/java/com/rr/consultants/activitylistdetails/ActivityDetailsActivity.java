/*
 * Shows one activity record, taken from the launching Intent, in a tab pager. The number of tabs
 * depends on whether the record has a client or a broker. The menu offers actions to edit the
 * record, delete it, or open its linked property or enquiry. loadData runs first in onCreate and
 * fills mActivityList, the client/broker field and the flags that the adapter choice and
 * onCreateOptionsMenu read later. Deletion goes through a confirmation dialog and, for records
 * with a row ID, a remote delete, then ends with the local database delete and finishing the
 * screen. Opening a linked property or enquiry fetches the full record remotely by row ID and
 * starts the matching detail screen only when at least one row comes back.
 */
package com.rr.consultants.activitylistdetails;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.enquiry.EnquiryDetailActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.propertydetails.PropertyDetailsActivity;
import com.rr.consultants.transparent.actionbar.FadingActionBarHelper;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsActivity extends BaseActivity {

	private ViewPager viewPager;
	private ActivityDetailTabAdapter mDetailsViewPagerAdapter;
	private PagerSlidingTabStrip tabs;
	private FadingActionBarHelper mFadingActionBarHelper;
	private static final String SCREEN_NAME = "Activity_Details";

	private ActivityList mActivityList;
	private Button mCallButton;
	private FragmentManager fm;
	/**
	 * Holds the client when one is set, otherwise the broker; it is left unset when the activity
	 * has neither, and onCreate checks it to choose the tab layout.
	 */
	private Client mActivityClientbroker;
	/**
	 * Set by loadData from the record's status and combined with ActivityListFragment.isUpdate to
	 * decide whether Edit appears in the menu.
	 */
	private boolean isEditNeedtoShow;
	/**
	 * Read from the launching Intent; when true, back navigation reopens MainDrawerActivity
	 * instead of simply closing this screen.
	 */
	private boolean isCommingFromNumberTag = false;
	/**
	 * Read from the launching Intent and only passed on to the edit screen, so that screen knows
	 * where the record came from.
	 */
	private boolean isComingFromDueActivity = false;
	/**
	 * Kept as a field so the OK and Cancel listeners created inside showAlert can close the same
	 * dialog instance.
	 */
	private Dialog dialogDelete;
	private static List<ActivityList> arrproperty;
	private int total_count;
	private int selected_position;
	/**
	 * Filled by getActivityList from the "Activity" Intent extra; it is null when that extra is
	 * absent.
	 */
	private List<ActivityList> activity;
	public static ProgressDialog dialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_details);
		fm = getSupportFragmentManager();
		// Must run before the adapter is built, because the adapter receives mActivityList and the
		// one-tab or two-tab choice reads mActivityClientbroker.
		loadData();

		getSupportActionBar().setTitle("" + getString(R.string.activity_detail_title));
		getSupportActionBar().setElevation(0);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With no client or broker, the adapter is built with 1 and the tab strip is hidden;
		// otherwise it gets 2 and the strip stays visible for switching pages.
		if (Utils.isEmpty(mActivityClientbroker)) {
			mDetailsViewPagerAdapter = new ActivityDetailTabAdapter(fm, mActivityList, 1);
			tabs.setVisibility(View.GONE);
		} else
			mDetailsViewPagerAdapter = new ActivityDetailTabAdapter(fm, mActivityList, 2);

		viewPager.setAdapter(mDetailsViewPagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		Utils.FirebaseAnalytics(SCREEN_NAME, this);
		tabs.setViewPager(viewPager);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_detail, menu);
		// Each optional item is revealed separately. Property and Enquiry appear only when the
		// record links to one, and Delete and Edit follow the static flags on
		// ActivityListFragment, so the menu reflects whatever those shared flags hold when it is
		// built.
		if (Utils.isNotEmpty(mActivityList) && Utils.isNotEmpty(mActivityList.getProperty()))
			menu.findItem(R.id.menu_detail).setVisible(true).setTitle("Property");

		if (Utils.isNotEmpty(mActivityList) && Utils.isNotEmpty(mActivityList.getEnquiry()))
			menu.findItem(R.id.menu_detail_one).setVisible(true).setTitle("Enquiry");
		
		if (ActivityListFragment.isDelete)
			menu.findItem(R.id.menu_delete).setVisible(true).setTitle("Delete");
		
		if (ActivityListFragment.isUpdate && isEditNeedtoShow)
			menu.findItem(R.id.menu_edit).setVisible(true).setTitle("Edit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_edit:
			openCreateActivityForEdit(mActivityList, isComingFromDueActivity);
			return true;
		case R.id.menu_delete:
			// The network check runs before the confirmation dialog, so when offline the dialog
			// never opens, even for records that deleteActivity would remove only locally.
			if (!NetworkStatus.getInstance(this).isOnline()) {
				((RRCApplication) getApplication()).showAlert(this, getString(getApplicationInfo().labelRes), R.string.offline_message);
			} else {
				showAlert(this, "Delete", R.string.delete_activity, mActivityList);
			}
			return true;
		case R.id.menu_detail:
			// This item is only made visible when getProperty is non-empty, so loadProperty can
			// read its row ID directly.
			loadProperty(mActivityList.getProperty());
			return true;
		case R.id.menu_detail_one:
			loadEnquiry(mActivityList.getEnquiry());
			return true;			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The offlineMessage parameter is the string resource shown as the dialog text; the Delete
	 * menu path passes R.string.delete_activity. OK starts the deletion and then cancels the
	 * dialog, and Cancel only dismisses it.
	 */
	public void showAlert(Context context, String title, int offlineMessage, final ActivityList activityList) {
		LayoutInflater dialogInflater = null;
		dialogDelete = new Dialog(context);

		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialogInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dlView = dialogInflater.inflate(R.layout.dialog_delete_contact, null);

		TextView txtvwTitle = (TextView) dlView.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText("" + getString(offlineMessage));

		TextView txtvwOk = (TextView) dlView.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The deletion starts before the dialog closes; its progress indicator comes from
				// RRCApplication.show and is dismissed either in the error callback or at the end
				// of deleteActivityfromDB.
				deleteActivity(activityList);
				dialogDelete.cancel();
			}
		});

		TextView txtvwCancel = (TextView) dlView.findViewById(R.id.xtxtvwClose);
		txtvwCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDelete.dismiss();
			}
		});
		dialogDelete.setContentView(dlView);
		dialogDelete.show();

	}

	private void deleteActivity(final ActivityList activityList) {
		((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "Deleting Activity....please wait");
		// A record with a row ID is deleted on the server first, and the local row is removed only
		// in the success callback. A record without one skips the server call and is deleted
		// locally straight away.
		if (Utils.isNotEmpty(activityList.getRowID())) {
			IDao<ActivityList> iDao = new RemoteDao<ActivityList>(ActivityList.class, this.getApplicationContext());
			// The server filter wraps the row ID in quotes, so row ID 1-ABC is sent as: where
			// e.rowID='1-ABC'.
			iDao.delete("where e.rowID='" + activityList.getRowID() + "'", new RemoteServiceCallback() {

				@Override
				public void error(Throwable error) {
					((RRCApplication) getApplication()).dismiss();
					// On a server error the progress indicator is closed and a toast is shown, but
					// the local row is kept and the screen stays open.
					Toast.makeText(ActivityDetailsActivity.this, "Error in deleting activity", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void callback(Object object) {
					Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
					deleteActivityfromDB(activityList);
				}
			});
		} else {

			deleteActivityfromDB(activityList);

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When opened from a number tag, MainDrawerActivity is restarted with CLEAR_TOP and the
		// extra "position" set to "4", rather than returning to whatever screen launched this one.
		if(isCommingFromNumberTag){
			Intent i = new Intent(this, MainDrawerActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("position","4");
			startActivity(i);
			finish();
		}else {
			finish();
		}

	}

	private void deleteActivityfromDB(ActivityList mActivityList) {
		IDao<ActivityList> empDaoActivityList = new DatabaseDao<ActivityList>(ActivityList.class, this);
		// Rows are matched by ROW_ID when the record has one, and otherwise by the local id
		// column. This mirrors the choice in deleteActivity, so unsynced and synced records are
		// both found.
		if (Utils.isNotEmpty(mActivityList.getRowID())) {
			empDaoActivityList.delete("delete from activitylist where (ROW_ID = " + mActivityList.getRowID() + ")", null);
		} else {
			empDaoActivityList.delete("delete from activitylist where (id ='" + mActivityList.getId() + "')", null);
		}
		((RRCApplication) getApplication()).dismiss();

		Toast.makeText(this, "Activity " + getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT).show();

		// Finishing here returns to the previous screen after a successful delete; both delete
		// paths end in this method.
		finish();

	}

	/**
	 * Sends the record, the EDIT mode string and the due-activity flag to the create screen. It
	 * uses request code 2, but onActivityResult only calls super, so the edited result does not
	 * refresh this screen.
	 */
	private void openCreateActivityForEdit(ActivityList mActivityList, boolean comingFromDueActivity) {
		Intent intent = new Intent(this, ActivityCreateActivity.class);
		Bundle bundleObject = new Bundle();
		bundleObject.putParcelable(ActivityDataProvider.DETAIL_KEY, mActivityList);
		bundleObject.putString("_ACTIVITY_MODE", RRCConstants.entity_Mode.EDIT + "");
		bundleObject.putBoolean(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, comingFromDueActivity);
		intent.putExtras(bundleObject);
		startActivityForResult(intent, 2);

	}

	private void loadProperty(Property mProperty) {
		// Only the row ID is used; the full property is fetched again remotely because the
		// embedded Property object is not passed on as it is.
		fetchPropertyFromRowId(mProperty.getRowID());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData() {
		// Every step runs inside one try, so any exception, such as a missing DETAIL_KEY extra, is
		// printed and the remaining fields keep their defaults. In that case isEditNeedtoShow
		// stays false and Edit is hidden.
		try {
			getIntent().getExtras();
			mActivityList = getIntent().getParcelableExtra(ActivityDataProvider.DETAIL_KEY);
			isCommingFromNumberTag = getIntent().getBooleanExtra(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, false);
			isComingFromDueActivity = getIntent().getBooleanExtra(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY, false);

			// The client wins whenever it is set. For example, client and broker both set gives
			// the client, and only a broker set gives the broker, so the two client branches lead
			// to the same result.
			if (Utils.isNotEmpty(mActivityList.getClient()) || Utils.isNotEmpty(mActivityList.getBroker())) {
				if (Utils.isNotEmpty(mActivityList.getClient()) && Utils.isNotEmpty(mActivityList.getBroker())) {
					mActivityClientbroker = mActivityList.getClient();
				} else if (Utils.isNotEmpty(mActivityList.getClient())) {
					mActivityClientbroker = mActivityList.getClient();
				} else {
					mActivityClientbroker = mActivityList.getBroker();
				}
				// Called only when a client or broker exists; its return value is ignored here,
				// but it stores the "Activity" extra in the activity field.
				getActivityList();
			}
			// Completed or cancelled activities can no longer be edited
			if (mActivityList.getStatus().equalsIgnoreCase("Completed") || mActivityList.getStatus().equalsIgnoreCase("Cancelled"))
				isEditNeedtoShow = false;
			else
				isEditNeedtoShow = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ActivityList getActivityObj() {
		return mActivityList;
	}

	public Client getActivityClientBroker() {
		return mActivityClientbroker;
	}

	public List<ActivityList> getActivityList() {
		// Reads the extra again on every call, so each caller gets whatever list the Intent
		// currently holds.
		activity = (List<ActivityList>) getIntent().getSerializableExtra("Activity");
		return activity;
	}

	private void fetchPropertyFromRowId(String propertyRowID) {
		IDao<Property> attDao = new RemoteDao<Property>(Property.class, this);
		String query = formQuery(propertyRowID);
		Parameters params = new Parameters(query, "property", "", "0", "", "", "", "");

		// The reply arrives through the callback; an error shows a toast, and an empty list does
		// nothing, leaving the user on this screen with no message.
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable error) {
				Toast.makeText(ActivityDetailsActivity.this, "Error in fetching property details", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(Object cb) {
				List<Property> arrproperty = (ArrayList<Property>) cb;
				if (Utils.isNotEmpty(arrproperty) && arrproperty.size() > 0) {
					// Only the first row is used. It is wrapped in a PropertyDataItem because
					// PropertyDetailsActivity reads that type under
					// PropertyDataProvider.DETAIL_KEY.
					Property property = arrproperty.get(0);
					PropertyDataItem dataItem = new PropertyDataItem(property);

					Intent myIntent = new Intent(ActivityDetailsActivity.this, PropertyDetailsActivity.class);
					Bundle bundleObject = new Bundle();
					bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, dataItem);
					bundleObject.putBoolean(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, false);
					myIntent.putExtras(bundleObject);
					startActivity(myIntent);
				}
			}
		});
	}

	/**
	 * Builds a select over VRRProperty that aliases each column to a field name of the Property
	 * result. It uses left joins through entity paths, so a property with no project, client,
	 * broker, location or attachment still returns its row with those values empty.
	 */
	private String formQuery(String propertyRowID) {
		StringBuilder query = new StringBuilder();
		// The row ID is placed inside quotes at the end, so 1-XYZ produces: where p.rowID =
		// '1-XYZ'; the select list, joins and filter are one string that must keep its spacing
		// between fragments.
		query.append("select p.rowID as rowID, p.created as created, p.lastUpd as lastUpd, p.propertyID as propertyID, p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.propertyTxnType as propertyTxnType, p.propertyType as propertyType, p.propChildType as propChildType, "
				+ "p.nativeCarpetArea as nativeCarpetArea, p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, p.plotLength as plotLength, p.plotBreadth as plotBreadth, "
				+ "p.registrationDate as registrationDate, p.perSqftSaleableCost as perSqftSaleableCost, p.perSqftCarpetCost as perSqftCarpetCost, p.rentPerSqftSaleableCost as rentPerSqftSaleableCost, " + "p.rentPerSqftCarpetCost as rentPerSqftCarpetCost, p.nativeTotalArea as nativeTotalArea, p.deposit as deposit, p.comments as comments, "
				+ "p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom, p.address1 as address1, p.address2 as address2, p.owners as owners, p.floor as floor, p.furniture as furniture, "
				+ "p.propertyLattitude as propertyLattitude, p.propertyLongitude as propertyLongitude, p.consolidatedAmenities as consolidatedAmenities, p.teams as teams, "
				+ "pr.rowID as projectID, pr.projectName as projectName, pr.rowID as projectID, pr.rowID as parRowID, c.mobileNoNonConcat as clientMobileNo, "
				+ "p.propertyStatus as propertyStatus, p.isConfig as isConfig, p.pushToWebsite as pushToWebsite, p.websites as websites, p.prpWebsiteDescription as prpWebsiteDescription, "
				+ "p.sendSmsToClient as sendSmsToClient, p.sendEmailToClient as sendEmailToClient, p.sendSmsToEmployee  as sendSmsToEmployee , p.sendEmailToEmployee  as sendEmailToEmployee , "
				+ "p.doorFacingDirection  as doorFacingDirection , p.moreTotalArea  as moreTotalArea , p.moreCarpetArea  as moreCarpetArea , p.morePlotArea  as morePlotArea , "
				+ "p.frontage  as frontage , p.height  as height , p.costUpside as costUpside , p.rentUpside as rentUpside , p.moreSizesAvailable as moreSizesAvailable , "
				+ "p.pgFor as pgFor, p.pgOccupancyType as pgOccupancyType,p.pgSharingCount as pgSharingCount,p.terraceArea as terraceArea," + "p.sourceChannel as sourceChannel,p.subSource as subSource,p.depositInMonths as depositInMonths,p.leaseEnd as leaseEnd,p.leaseStart as leaseStart,"
				+ "p.leasedROI as leasedROI,p.leasedTotalArea as leasedTotalArea,p.monthlyRent as monthlyRent,p.occupantDetails as occupantDetails,p.preleased as preleased,"
				+ "p.preleasedRentEscalation as preleasedRentEscalation,p.rentEscalation as rentEscalation,p.rentEscalationForLease as rentEscalationForLease,p.rentPerUnit as rentPerUnit,"
				+ "p.rentedArea as rentedArea,p.securityDeposit as securityDeposit,p.tenantName as tenantName,p.noOfLifts as noOfLifts,"
				+ "p.noOfCarparkings as noOfCarparkings,p.constructionYear as constructionYear,p.maintenancePermonthPerunit as maintenancePermonthPerunit,p.amenities as amenities,"
				+ "p.groupsrids as groupsrids,  "
				+ "th.rowID as mainImageRowID, c.mobileNoCountryCode as clientMobileNoCountryCode, c.offPhone as clientOffPhone, c.clientSourceType as clientSourceType, c.organization as clientOrganizationName, "
				+ "c.emailID as clientEmail, c.firstName as clientFName, c.lastName as clientLName, b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.offPhone as brokerOffPhone, "
				+ "b.clientSourceType as brokerSourceType, b.organization as brokerOrganizationName, b.emailID as brokerEmail, b.firstName as brokerFName, b.lastName as brokerLName, c.rowID as clientRowID, b.rowID as brokerRowID, "
				+ "l.name as locality, co.name as country, s.name as state, ci.name as city, a.name as area, th.thumbnailSaveFilePath as thumbnailSaveFilePath "
				+ "from VRRProperty p " + "left join p.project as pr " + "left join p.client as c " + "left join p.broker as b " + "left join p.locality as l " + "left join p.country as co " + "left join p.state as s "
				+ "left join p.city as ci " + "left join p.area as a " + "left join p.attachment as th " + "where p.rowID = '" + propertyRowID + "'");

		// The complete query text is written to the log on every fetch.
		Log.i("QUery", query.toString());

		return query.toString();
	}

	private void fetchEnquiryFromRowId(String enquiryRowID) {
		IDao<Enquiry> attDao = new RemoteDao<Enquiry>(Enquiry.class, this);
		String query = formEnquiryQuery(enquiryRowID);
		// Uses the same Parameters layout as the property fetch, but names the enquiry entity
		// instead of property.
		Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable error) {
				Toast.makeText(ActivityDetailsActivity.this, "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(Object cb) {
				List<Enquiry> arrEnquiry = (ArrayList<Enquiry>) cb;
				if (Utils.isNotEmpty(arrEnquiry) && arrEnquiry.size() > 0) {
					// Only the first row is used. The bundle also carries the enquiry total count
					// from the EnquiryDataProvider singleton, which EnquiryDetailActivity receives
					// under _TOTAL_COUNT.
					Enquiry enquiry = arrEnquiry.get(0);
					Intent myIntent = new Intent(ActivityDetailsActivity.this, EnquiryDetailActivity.class);
					Bundle bundleObject = new Bundle();
					bundleObject.putInt(EnquiryDataProvider._TOTAL_COUNT, EnquiryDataProvider.getInstance(getApplicationContext()).getTotalCount());
					bundleObject.putParcelable(EnquiryDataProvider.DETAIL_KEY, enquiry);
					bundleObject.putBoolean(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);
					myIntent.putExtras(bundleObject);
					startActivity(myIntent);
				}
			}
		});
	}

	private String formEnquiryQuery(String enquiryRowID) {
		StringBuilder query = new StringBuilder();
		// Same pattern as formQuery, but over VRREnquiry. The client's image is joined through the
		// client (c.image) instead of the enquiry, and its saveFilePath is returned as image.
		query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, "
				+ "e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, "
				+ "e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, "
				+ "e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, "
				+ "e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, "
				+ "e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, "
				+ "e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, "
				+ "e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, "
				+ "e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, "
				+ "e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, "
				+ "e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , "
				+ "e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , "
				+ "e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  "
				+ "ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, "
				+ "c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, "
				+ "b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, "
				+ "b.organization as brokerOrganization, b.rowID as brokerRowID " + "from VRREnquiry e " + "left join e.city as ci " + "left join e.state as s " + "left join e.client as c " + "left join c.image as th "
				+ "left join e.broker as b  " + "where e.rowID = '" + enquiryRowID + "'");

		Log.i("QUery", query.toString());

		return query.toString();
	}

	private void loadEnquiry(Enquiry mEnquiry) {
		// The Enquiry menu item only appears when getEnquiry is non-empty, so its row ID is read
		// here without a further check.
		fetchEnquiryFromRowId(mEnquiry.getRowID());

	}
}
