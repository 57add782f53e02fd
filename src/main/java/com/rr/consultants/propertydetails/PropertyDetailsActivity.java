/*
 * Shows one property, passed in through the launching intent, as a tabbed pager of detail pages
 * with a call button and an options menu of actions on that property. loadData fills mPropertydata
 * first, and onCreate, the menu callbacks and every action then read that one field. Menu items
 * are shown or hidden by static permission flags held on PropertiesContainerFragment and by the
 * property's status and sync mode. Deleting runs as a chain: confirmation dialog, attachment
 * removal, remote property delete, then local delete and finish, each step started from the
 * success callback of the one before. Sharing goes through RRShareHelper, and its temporary files
 * are removed when the share returns to onActivityResult.
 */
package com.rr.consultants.propertydetails;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ActivityListFragment;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.calltoaction.ShareWithWebsiteEntity;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.postproperty.PostPropertyActivity;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartHelper;
import com.rr.consultants.share.RRShareHelper;
import com.rr.consultants.transparent.actionbar.FadingActionBarHelper;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PropertyDetailsActivity extends BaseActivity {

	private MenuItem editMenuItem;
	/**
	 * Position and total of the item in the list it was opened from, read from the extras in
	 * loadData; both stay 0 if the extras are missing.
	 */
	private int selected_position, total_count;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabs;
	private PropertyDetailTabAdapter mDetailsViewPagerAdapter;
	private PropertyDataItem mPropertydata;
	private Button mCallButton;
	private FragmentManager fm;
	private FadingActionBarHelper mFadingActionBarHelper;
	/**
	 * When is_find_matching_property is true, onCreateOptionsMenu inflates nothing, so the screen
	 * has no action menu; isCommingFromNumberTag makes back navigation return to
	 * MainDrawerActivity instead of only closing.
	 */
	private boolean is_find_matching_property = false, isCommingFromNumberTag = false;
	private RRShareHelper mHelper;
	/**
	 * Whether the share helper should attach images; false for the first text share, true once the
	 * user accepts the image prompt in showAlertForShare.
	 */
	boolean wantToSendImage;
	/**
	 * Holds whichever custom dialog was shown last, the delete confirmation or the image share
	 * prompt; the button listeners close the dialog this field holds at the moment they are
	 * clicked.
	 */
	Dialog dialogDelete;
	private CallToActionEntity callToAction;
	/**
	 * Choices for the price prompt; index 0 ("Yes") shares the price and index 1 ("No") leaves it
	 * out.
	 */
	private String[] array = { "Yes", "No" };
	/**
	 * Index picked in the price prompt; 2 matches neither choice and is treated as sharing the
	 * price. It is not reset between prompts, so a later prompt confirmed with no pick reuses the
	 * previous answer.
	 */
	private int priceConfigOption=2;
	private boolean isPriceShared = true;
	private static final String SCREEN_NAME = "Property_Details";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_property_details_nw);

		fm = getSupportFragmentManager();

		// loadData must run before the call button is set up, because the button's label and
		// colour read the property it loads.
		loadData();
		getSupportActionBar().setTitle("" + getString(R.string.pp_detail_title));
		getSupportActionBar().setElevation(0.0f);

		mCallButton = (Button) findViewById(R.id.btn_call);
		// A non-empty source type turns the label into, for example, "Call Owner" when the type is
		// "Owner"; otherwise the layout's own text stays.
		if (mPropertydata != null && mPropertydata.getClientSourceType() != null && !mPropertydata.getClientSourceType().isEmpty()) {
			mCallButton.setText("Call " + mPropertydata.getClientSourceType());
		}
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// An empty phone number greys the button, matching the toast its click shows in that case;
		// a null item gets the app colour.
		if (mPropertydata != null && mPropertydata.getPhoneNo().length() == 0) {
			mCallButton.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		} else {
			mCallButton.setBackgroundColor(getResources().getColor(R.color.app_color));
		}
		mCallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no number the dialer is not opened; the analytics event below is logged in
				// both cases.
				if (mPropertydata.getPhoneNo().length() == 0) {
					Toast.makeText(PropertyDetailsActivity.this, PropertyDetailsActivity.this.getResources().getString(R.string.pl_number_not_avilable),
							Toast.LENGTH_SHORT).show();
				} else {
					mUtils.callDialer(PropertyDetailsActivity.this, mPropertydata.getClientMobileNoCountryCode(), mPropertydata.getPhoneNo());
				}
				// Added for analytics
				Utils.FirebaseAnalyticsEvents("Property_Details_call",
						SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Call-" + PropertyDetailsActivity.this.mPropertydata.getPhoneNo(), 1);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mDetailsViewPagerAdapter = new PropertyDetailTabAdapter(fm);
		viewPager.setAdapter(mDetailsViewPagerAdapter);

		// All three handlers are empty, so page changes trigger nothing on this screen.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Wraps the support action bar with the actionbar_bg drawable and is handed out through
		// getFadingActionBarHelper.
		mFadingActionBarHelper = new FadingActionBarHelper(getSupportActionBar(), getResources().getDrawable(R.drawable.actionbar_bg));


		//added for analytics tracking
		Utils.FirebaseAnalytics(SCREEN_NAME,this);

		// The strip is attached last, once the pager already has its adapter.
		tabs.setViewPager(viewPager);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The share-with-website title is set again each time the menu is prepared, so it follows
		// isPushToWebsite after a share or unshare changed it. The check is skipped when no menu
		// was inflated.
		if (is_find_matching_property != true) {
			if (mPropertydata != null && mPropertydata.isPushToWebsite()) {
				menu.findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.UnShareWithWebsite));
			} else {
				menu.findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.ShareWithWebsite));
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (is_find_matching_property != true) {
			getMenuInflater().inflate(R.menu.property_detail_share, menu);
			editMenuItem = menu.findItem(R.id.menu_edit);

			// These items are first shown unconditionally; the permission checks further down then
			// override each of them.
			menu.findItem(R.id.menu_activity_siteVisit).setVisible(true);

			menu.findItem(R.id.menu_rmarket).setVisible(true);

			menu.findItem(R.id.menu_CTA_find_matchin_enquiry).setVisible(true);
			menu.findItem(R.id.menu_activity_history).setVisible(true);

			// Mark sold/rented is offered only when the global flag allows it and the status is
			// available or inactive; the title then follows the transaction type, and a type other
			// than Sale or Rent keeps the title from the menu resource.
			if (mPropertydata != null && PropertiesContainerFragment.markAsSoldRented && Utils.isNotEmpty(mPropertydata.getPropertyStatus())
					&& (mPropertydata.getPropertyStatus().equalsIgnoreCase(getString(R.string.property_filter_status_avilable))
							|| mPropertydata.getPropertyStatus().equalsIgnoreCase(getString(R.string.property_filter_status_inactive)))) {
				menu.findItem(R.id.menu_sold_rented).setVisible(true);
				if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Sale")) {
					menu.findItem(R.id.menu_sold_rented).setTitle("" + getString(R.string.markSold));
				} else if (mPropertydata.getPropertyTxnType().equalsIgnoreCase("Rent")) {
					menu.findItem(R.id.menu_sold_rented).setTitle("" + getString(R.string.markRented));
				}

			} else {
				menu.findItem(R.id.menu_sold_rented).setVisible(false);
			}
			// R-market is hidden while the item has a sync mode set or the device is offline;
			// otherwise the isRMarket permission decides.
			if ((mPropertydata != null && Utils.isNotEmpty(mPropertydata.getPropertyMode())) || !NetworkStatus.getInstance(this).isOnline()) {
				menu.findItem(R.id.menu_rmarket).setVisible(false);
			} else {
				if(PropertiesContainerFragment.isRMarket){
					menu.findItem(R.id.menu_rmarket).setVisible(true);
				}else {
					menu.findItem(R.id.menu_rmarket).setVisible(false);
					
				}
			}
			if (mPropertydata != null && mPropertydata.isPushToWebsite()) {
				menu.findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.UnShareWithWebsite));
			} else {
				menu.findItem(R.id.menu_shareWithWebsite).setTitle(getString(R.string.ShareWithWebsite));
			}

			// For Edit, Delete and Share
			// For Access Permission
			if (PropertiesContainerFragment.isUpdate) {
				if (mPropertydata != null && mPropertydata.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {

					if (PropertiesContainerFragment.isUpdateResidentialPro) {
						editMenuItem.setVisible(true);
					} else {
						editMenuItem.setVisible(false);
					}
				}else if(PropertiesContainerFragment.isUpdateCommercialPro){
					
					editMenuItem.setVisible(true);
				}else{
					editMenuItem.setVisible(false);
				}
			}else{
				editMenuItem.setVisible(false);
			}
			if (PropertiesContainerFragment.isShareExternal) {
				menu.findItem(R.id.menu_share).setVisible(true);
			} else {
				menu.findItem(R.id.menu_share).setVisible(false);
			}

			// Delete follows the same pattern as edit, using the isDelete flags.
			if (PropertiesContainerFragment.isDelete) {
				if (mPropertydata != null && mPropertydata.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
					if (PropertiesContainerFragment.isDeleteResidentialPro) {
						
						menu.findItem(R.id.menu_delete).setVisible(true);
					} else {
						menu.findItem(R.id.menu_delete).setVisible(false);
					}
				}else if(PropertiesContainerFragment.isDeleteCommercialPro){
					
					menu.findItem(R.id.menu_delete).setVisible(true);
				}else{
					menu.findItem(R.id.menu_delete).setVisible(false);
				}
			}else{
				menu.findItem(R.id.menu_delete).setVisible(false);
			}
			if (PropertiesContainerFragment.isShareWithWebsite) {
				menu.findItem(R.id.menu_shareWithWebsite).setVisible(true);
			} else {
				menu.findItem(R.id.menu_shareWithWebsite).setVisible(false);
			}
			if (PropertiesContainerFragment.isSiteVist) {
				menu.findItem(R.id.menu_activity_siteVisit).setVisible(true);
			} else {
				menu.findItem(R.id.menu_activity_siteVisit).setVisible(false);
			}
			if (PropertiesContainerFragment.isFindMatchingEnquiry) {
				menu.findItem(R.id.menu_CTA_find_matchin_enquiry).setVisible(true);
			} else {
				menu.findItem(R.id.menu_CTA_find_matchin_enquiry).setVisible(false);
			}
			if (PropertiesContainerFragment.isSendSinglePropertyEmail) {
				menu.findItem(R.id.menu_CTA_SendMail).setVisible(true);
			} else {
				menu.findItem(R.id.menu_CTA_SendMail).setVisible(false);
			}
			// The enquiry cart item is shown whatever the permissions.
			menu.findItem(R.id.menu_enquiry_cart).setVisible(true);
		}
		// Returning true lets the menu be displayed even when nothing was inflated.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		// Home goes through onBackPressed so it gets the same number-tag handling as the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.menu_edit:
			openPostpropertyEdit(mPropertydata);
			return true;
		case R.id.menu_delete:
			delteAction(mPropertydata);
			return true;
		case R.id.menu_share:
			// The price prompt comes first; the share itself only starts from that prompt's Ok
			// button.
			final String popupTitle = "Would you like to share Price ?";
			showPricePopUp(popupTitle,mPropertydata);

			return true;
		case R.id.menu_activity_history:
			activityHistory();
			return true;
		case R.id.menu_rmarket:
			openMarket();
			return true;
		case R.id.menu_shareWithWebsite:
			validateShareWithWebsite(mPropertydata);
			return true;
		// Creating a site visit needs both the create permission and a server id on the property;
		// without the id the user is told to sync first, and the item returns false.
		case R.id.menu_activity_siteVisit:
			if (ActivityListFragment.isCreate) {
				if (Utils.isNotEmpty(mPropertydata.getPropertId())) {
					openActivityCreate(getString(R.string.activity_filter_type_site_visit), mPropertydata);
				} else {
					((RRCApplication) getApplication()).showOkCancelAlert(this, getString(getApplicationInfo().labelRes), R.string.offline_data_message, true);

					Toast.makeText(PropertyDetailsActivity.this, "Sync data with server first", Toast.LENGTH_SHORT).show();
					return false;
				}

			} else {
				Utils.showToast(this, "" + getString(R.string.activity_list_no_permission_create));
				return false;
			}

			return true;
		case R.id.menu_sold_rented:
			markAsSoldOrRented(mPropertydata);
			return true;
		case R.id.menu_CTA_find_matchin_enquiry:
			// The single property is wrapped in a list because the target screen reads a
			// parcelable list under "property".
			Intent intent = new Intent(PropertyDetailsActivity.this, EnquiryListActivity_CTA.class);
			ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
			arrPropertyDataItem.add(mPropertydata);
			intent.putParcelableArrayListExtra("property", arrPropertyDataItem);
			startActivity(intent);
			return true;
		case R.id.menu_CTA_SendMail:
			callToAction();

			return true;

		case R.id.menu_enquiry_cart:
			Intent intentCart = new Intent(PropertyDetailsActivity.this, PropertyEnquiryCartActivity.class);
			intentCart.putExtra("CartType", PropertyEnquiryCartHelper.cartType_Property);
			// Keyed by ROW_ID, the same id the history screen and the remote delete use.
			intentCart.putExtra("PropertyId", mPropertydata.getROW_ID());
			startActivity(intentCart);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the status to sold for a Sale or rented for a Rent (other types keep their status),
	 * stamps the last update time and loads the parent project when parRowID is set. Online, the
	 * change is posted through ShareWithWebsiteEntity and both records are written to the local
	 * database; offline, both are written locally with their mode moved to EDIT unless still ADD,
	 * the same modes callToAction treats as unsynced.
	 */
	void markAsSoldOrRented(PropertyDataItem mPropertyDataItem) {
		Project project = null;
		if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Sale")) {
			mPropertyDataItem.getProperty().setPropertyStatus("" + getString(R.string.property_filter_status_sold));

		} else if (mPropertyDataItem.getPropertyTxnType().equalsIgnoreCase("Rent")) {
			mPropertyDataItem.getProperty().setPropertyStatus("" + getString(R.string.property_filter_status_rented));
		}
		mPropertyDataItem.getProperty().setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

		if (Utils.isNotEmpty(mPropertyDataItem.getProperty().getParRowID())) {
			IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
			// escapeLiteral doubles single quotes, so an id such as a'b is queried as 'a''b'.
			String query = "SELECT * FROM project where id='" + escapeLiteral(mPropertyDataItem.getProperty().getParRowID()) + "'";
			Parameters params = new Parameters(query, "project");
			List<Project> listProject = projectDao.select(params, null);
			// Only the first matching project is used; it is attached to the property and stamped
			// as updated.
			if (Utils.isNotEmpty(listProject) && Utils.isNotEmpty(listProject.get(0))) {
				mPropertyDataItem.getProperty().setProject(listProject.get(0));
				listProject.get(0).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
				project = listProject.get(0);
			}
		}
		if (Utils.isNotEmpty(project)) {
			project.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
		}
		if (NetworkStatus.getInstance(this).isOnline()) {

			// The "SoldRented" action posts the changed property; the local writes follow straight
			// after this call.
			ShareWithWebsiteEntity<Property> shareWithWebsite = new ShareWithWebsiteEntity<Property>(this, mPropertyDataItem.getProperty(), "SoldRented");
			shareWithWebsite.postData(mPropertyDataItem.getProperty());

			IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, this);
			propertyDao.insert(mPropertyDataItem.getProperty(), null);
			if (Utils.isNotEmpty(project)) {
				IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
				projectDao.insert(project, null);
			}

		} else {

			// A record still in ADD stays ADD so it is still treated as new; any other mode
			// becomes EDIT.
			if (!mPropertyDataItem.getProperty().getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
				mPropertyDataItem.getProperty().setPropertyMode("" + RRCConstants.entity_Mode.EDIT);
			}
			if (Utils.isNotEmpty(project)) {
				project.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
				if (!project.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
					project.setProjectMode("" + RRCConstants.entity_Mode.EDIT);
				}
				IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
				projectDao.insert(project, null);
			}

			IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, this);
			propertyDao.insert(mPropertyDataItem.getProperty(), null);
			Toast.makeText(this, "Property is successfully updated.", Toast.LENGTH_SHORT).show();
		}
	}

	private void activityHistory() {
		// Opens the activity history filtered to property records, keyed by this item's ROW_ID.
		Intent propertyHistory = new Intent(PropertyDetailsActivity.this, ModuleActivityHistory.class);
		propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, ActivityFilterDataProvider.FILTER_PROPERTY);
		propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, mPropertydata.getROW_ID());
		startActivity(propertyHistory);
	}

	private void openMarket() {

		// Hands the market screen a one-element list under DETAIL_KEY, tagged with module
		// "Property".
		Intent rmarket = new Intent(PropertyDetailsActivity.this, MarketEnguineActivity.class);
		rmarket.putExtra("Module", "Property");
		ArrayList<PropertyDataItem> arrPropertyDataItemRmarket = new ArrayList<PropertyDataItem>();
		arrPropertyDataItemRmarket.add(mPropertydata);
		rmarket.putParcelableArrayListExtra(PropertyDataProvider.DETAIL_KEY, arrPropertyDataItemRmarket);
		startActivity(rmarket);
	}

	private void openActivityCreate(String ActivityType, PropertyDataItem mPropertyDataItem) {
		// Opens the activity form in ADD mode with the given activity type preselected and this
		// property in a one-element list.
		Intent i = new Intent(PropertyDetailsActivity.this, ActivityCreateActivity.class);
		ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<PropertyDataItem>();
		arrPropertyDataItem.add(mPropertyDataItem);
		i.putParcelableArrayListExtra("property", arrPropertyDataItem);
		i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
		i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
		startActivity(i);
	}

	/**
	 * Toggles website sharing: an already pushed property is unshared straight away, while an
	 * unpushed one first gets the share dialog.
	 */
	void validateShareWithWebsite(PropertyDataItem mPropertyDataItem) {
		if (mPropertyDataItem.isPushToWebsite()) {
			ShareWithWebsiteEntity<Property> shareWithWebsite = new ShareWithWebsiteEntity<Property>(this, mPropertyDataItem.getProperty(), "UnShare");
			shareWithWebsite.setUnShare();
		} else {
			ShareWithWebsiteEntity<Property> shareWithWebsite = new ShareWithWebsiteEntity<Property>(this, mPropertyDataItem.getProperty(), "Share");
			shareWithWebsite.showDialog();
		}
	}

	private void callToAction() {

		// Brochure email is refused while the property is in ADD or EDIT mode, the modes
		// markAsSoldOrRented sets for offline changes; a synced property gets the call-to-action
		// dialog with only this item.
		if (mPropertydata.getProperty().getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name()) || mPropertydata.getProperty().getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
			Toast.makeText(PropertyDetailsActivity.this, "Please Sync the Property to send Brochure Email.", Toast.LENGTH_SHORT).show();

		} else {

			ArrayList<PropertyDataItem> mPropertySel = new ArrayList<PropertyDataItem>();
			mPropertySel.add(mPropertydata);
			callToAction = new CallToActionEntity<PropertyDataItem>(PropertyDataItem.class, this, mPropertySel, null, CallToActionEntity.PROPERTY_CTA);
			callToAction.showDialog();
		}
	}

	/**
	 * Opens the property form in EDIT mode with the item under DETAIL_KEY. Here the create flags
	 * for residential and commercial decide access, while the menu item's visibility came from the
	 * update flags; a type that is neither does nothing.
	 */
	void openPostpropertyEdit(PropertyDataItem propertyItem) {

		if (propertyItem.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {

			if (PropertiesContainerFragment.isCreateResidentialPro) {

				Intent intent = new Intent(PropertyDetailsActivity.this, PostPropertyActivity.class);
				Bundle bundleObject = new Bundle();
				bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, propertyItem);
				bundleObject.putString("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.EDIT);
				intent.putExtras(bundleObject);
				startActivity(intent);
			} else {

				Utils.showToast(PropertyDetailsActivity.this, getString(R.string.residentialAccessPer_Edit));
			}
		} else if (propertyItem.getProperty().getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_commercial))) {

			if (PropertiesContainerFragment.isCreateCommercialPro) {

				Intent intent = new Intent(PropertyDetailsActivity.this, PostPropertyActivity.class);
				Bundle bundleObject = new Bundle();
				bundleObject.putParcelable(PropertyDataProvider.DETAIL_KEY, propertyItem);
				bundleObject.putString("_PREOPERTY_MODE", "" + RRCConstants.entity_Mode.EDIT);
				intent.putExtras(bundleObject);
				startActivity(intent);
			} else {

				Utils.showToast(PropertyDetailsActivity.this, getString(R.string.commercialAccessPer_Edit));
			}
		}

	}

	/**
	 * The isPriceShared parameter hides the field of the same name, and the value passed in is the
	 * one used. The helper is kept in mHelper because onActivityResult reads it when the share
	 * returns.
	 */
	private void shareAction(PropertyDataItem mPropertydata, boolean isPriceShared) {

		mHelper = new RRShareHelper(PropertyDetailsActivity.this, "Share", "Body",null, mPropertydata);
		wantToSendImage = false;
		mHelper.share(wantToSendImage,isPriceShared);

	}

	private void delteAction(PropertyDataItem mPropertydata) {

		// Deleting runs only online, since the chain starts by removing attachments on the server;
		// offline only a message is shown.
		if (!NetworkStatus.getInstance(getBaseContext()).isOnline()) {
			((RRCApplication) getApplication()).showAlert(PropertyDetailsActivity.this, getString(getApplicationInfo().labelRes), R.string.offline_message);
		} else {
			showAlert(PropertyDetailsActivity.this, "Delete", R.string.delete_property, mPropertydata);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After a single share, the helper's temporary files are deleted from storage; after a
		// multiple share, the user is asked whether to share images too. Both branches read
		// mHelper, so they rely on shareAction having run first.
		if (requestCode == RRCConstants.SHARE_ACTION) {

			if (Utils.isNotEmpty(mHelper.getFilePaths())) {
				for (String f : mHelper.getFilePaths()) {
					File file = new File(f);
					file.delete();
				}
			}
		} else if (requestCode == RRCConstants.SHARE_ACTION_MULTIPLE) {
			showAlertForShare(PropertyDetailsActivity.this, "Share Image", R.string.share_image);
		}
	}

	/**
	 * Prompt after a share: OK shares again with images and the price always included, Cancel only
	 * closes.
	 */
	public void showAlertForShare(Context context, String title, int offlineMessage) {
		dialogDelete = new Dialog(context);

		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_share_layout, null);

		TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText("" + getString(offlineMessage));

		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wantToSendImage = true;
				mHelper.share(wantToSendImage,true);
				dialogDelete.cancel();
			}
		});

		TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
		txtvwCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDelete.dismiss();

			}
		});

		dialogDelete.setContentView(view);
		dialogDelete.show();

	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed runs first, and the activity is finished either way. When opened
		// from a number tag it also starts MainDrawerActivity on position "0" with
		// FLAG_ACTIVITY_CLEAR_TOP, so an existing drawer screen in the task comes forward with the
		// screens above it cleared.
		super.onBackPressed();
		is_find_matching_property = false;
		if (isCommingFromNumberTag) {

			Intent i = new Intent(this, MainDrawerActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("position", "" + 0);
			startActivity(i);
			finish();
		} else {

			finish();

		}
	}

	private void loadData() {
		/* Detail Property */
		try {
			// Any failure here, such as an intent with no extras, is only printed, leaving
			// position and count at 0, the item null and both flags false.
			Bundle bundleObject = getIntent().getExtras();
			selected_position = bundleObject.getInt(PropertyDataProvider._CURRENT_POS);
			total_count = bundleObject.getInt(PropertyDataProvider._TOTAL_COUNT);
			// The call button and the menu actions all read this item, so the screen expects the
			// launching intent to supply it.
			mPropertydata = getIntent().getParcelableExtra(PropertyDataProvider.DETAIL_KEY);
			is_find_matching_property = getIntent().getBooleanExtra(PropertyDataProvider._IS_FIND_MATCHING_PROPERTY, false);
			isCommingFromNumberTag = getIntent().getBooleanExtra(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public PropertyDataItem getPropertyDataItem() {
		// Returns the item set by loadData, or null if the extras did not hold one.
		return mPropertydata;
	}

	/**
	 * Delete confirmation: OK starts the chain at deleteImagesFromServer with the given item and
	 * closes the dialog, Cancel only closes it.
	 */
	public void showAlert(Context context, String title, int offlineMessage, final PropertyDataItem propertyItem) {
		dialogDelete = new Dialog(context);

		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = ((LayoutInflater) PropertyDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_delete_contact, null);

		TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText("" + getString(offlineMessage));

		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteImagesFromServer(propertyItem);
				dialogDelete.cancel();

			}

		});
		TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
		txtvwCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDelete.dismiss();

			}

		});

		dialogDelete.setContentView(view);
		dialogDelete.show();

	}

	/**
	 * First step of the delete chain, and it does nothing when offline. It shows a progress dialog
	 * that the last step or any error closes. A property with a server row id has its attachments
	 * deleted remotely by parent id, and success moves on to deleteProperty; otherwise local
	 * attachments are removed by local id and deleteProperty follows directly.
	 */
	private void deleteImagesFromServer(final PropertyDataItem propertyItem) {

		if (NetworkStatus.getInstance(this).isOnline()) {

			// for deleting images
			((RRCApplication) getApplicationContext()).show(PropertyDetailsActivity.this, getString(getApplicationInfo().labelRes), "Deleting Property....please wait");
			if (Utils.isNotEmpty(propertyItem.getProperty().getRowID())) {
				IDao<Attachment> iDao = new RemoteDao<Attachment>(Attachment.class, getApplicationContext());
				iDao.delete("where e.parRowId='" + escapeLiteral(propertyItem.getProperty().getRowID()) + "'", new RemoteServiceCallback() {

					public void callback(Object response) {
						deleteProperty(propertyItem);
					}

					// A failed attachment delete stops the chain: the progress closes, an error
					// toast shows and the property is kept.
					public void error(Throwable response) {
						((RRCApplication) getApplicationContext()).dismiss();
						Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
					}

				});
			} else {
				if (Utils.isNotEmpty(propertyItem.getId())) {
					IDao<Attachment> empDaoAttachment = new DatabaseDao<Attachment>(Attachment.class, this);
					empDaoAttachment.delete("delete from attachment a where a.property_id = '" + escapeLiteral(propertyItem.getId()) + "'", null);
				}
				deleteProperty(propertyItem);
			}

		}

	}

	/**
	 * Deletes the property on the server by ROW_ID, and only on success locally; with an empty
	 * ROW_ID only the local delete runs.
	 */
	private void deleteProperty(final PropertyDataItem propertyItem) {

		System.out.println("Delete::" + propertyItem.getROW_ID());

		if (Utils.isNotEmpty(propertyItem.getROW_ID())) {
			IDao<Property> iDao = new RemoteDao<Property>(Property.class, getApplicationContext());
			iDao.delete("where e.rowID='" + escapeLiteral(propertyItem.getROW_ID()) + "'", new RemoteServiceCallback() {

				public void callback(Object response) {
					Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
					//Added for analytics
					Utils.FirebaseAnalyticsEvents("Delete_Property",
							SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Deleting Property-" + propertyItem.getROW_ID(), 1);
					deletePropertyfromDB(propertyItem);
				}

				// A server failure leaves the local record and the open screen in place.
				public void error(Throwable response) {
					((RRCApplication) getApplicationContext()).dismiss();
					Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
				}

			});
		} else {
			deletePropertyfromDB(propertyItem);
		}

	}

	/**
	 * Last step: removes the local row by ROW_ID when present, else by local id, then closes the
	 * progress, shows a toast and finishes the screen.
	 */
	private void deletePropertyfromDB(final PropertyDataItem mPropertyDataItem) {
		IDao<Property> empDaoProperty = new DatabaseDao<Property>(Property.class, this);
		if (Utils.isNotEmpty(mPropertyDataItem.getROW_ID())) {
			empDaoProperty.delete("delete from property where (ROW_ID ='" + escapeLiteral(mPropertyDataItem.getROW_ID()) + "')", null);
		} else {
			empDaoProperty.delete("delete from property where (id ='" + escapeLiteral(mPropertyDataItem.getId()) + "')", null);
		}
		((RRCApplication) getApplicationContext()).dismiss();
		Toast.makeText(getBaseContext(), "Property " + getBaseContext().getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT).show();
		finish();
	}

	private static String escapeLiteral(Object value) {
		// String.valueOf turns null into "null" before quotes are doubled; for example O'Neil
		// becomes O''Neil inside a quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	public FadingActionBarHelper getFadingActionBarHelper() {
		return mFadingActionBarHelper;
	}

	/**
	 * Asks whether the price goes into the share; Ok maps the picked index to isPriceShared and
	 * starts shareAction with mPropertydata, Cancel closes.
	 */
	public void showPricePopUp(final String title,PropertyDataItem propertyData) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle(title);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Picking "No" stores 1 and leaves the price out; picking "Yes" stores 0 and
				// shares it, and confirming with no pick on first use leaves 2, which also shares
				// it.
				if(priceConfigOption==0){
					isPriceShared=true;
				}else if(priceConfigOption==1){
					isPriceShared=false;

				}else{

					isPriceShared=true;
				}
				System.out.println("Price share :"+isPriceShared);
				shareAction(mPropertydata,isPriceShared);
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();

			}
		});

		// -1 starts with no choice checked; each tap only records the index, and nothing is shared
		// until Ok.
		builder.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				priceConfigOption=which;
			}
		});
		builder.show();
		
		
	}

}
