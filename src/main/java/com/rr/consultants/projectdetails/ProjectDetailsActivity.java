/*
 * Shows one project's details in a tabbed pager and runs the actions on its options menu: edit,
 * delete, share, marketing, website publishing, site visit, brochure email and image sync. The
 * project comes from the launching intent's extras through loadData, and the menu and the call
 * button both read that one field. Deleting is a chain of remote callbacks: attachments, then
 * properties, then the project, with matching local database rows removed along the way before the
 * screen finishes. The call button looks up the builder client remotely, then lists the available
 * numbers in a dialog that hands the chosen one to the dialer.
 */
package com.rr.consultants.projectdetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.calltoaction.ShareWithWebsiteEntity;
import com.rr.consultants.calltoaction.SyncProjectImagesToProperty;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.project.CreateProjectActivity;
import com.rr.consultants.project.ProjectDataProvider;
import com.rr.consultants.project.ProjectListFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.share.RRShareHelperProject;
import com.rr.consultants.transparent.actionbar.FadingActionBarHelper;
import com.rr.consultants.utils.Component;
import com.rr.consultants.utils.ComponentAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectDetailsActivity extends BaseActivity {

	private static final String SCREEN_NAME = "Property_Details";
	Dialog dialogShare;
	Dialog dialogDelete;
	/**
	 * Counts attachments handled in one delete run. It is reset to 0 before the loop, and the next
	 * delete step starts once it equals the attachment count.
	 */
	private int iImageIndex=0;
	private int iPropertyIndex=0;
	private PagerSlidingTabStrip tabs;
	private ViewPager viewPager;
	private ProjectDetailTabAdapter mDetailsViewPagerAdapter;
	private FragmentManager fm;
	/**
	 * False for the first share. It is set to true only when the user accepts the image prompt
	 * shown after a SHARE_ACTION_MULTIPLE result.
	 */
	boolean wantToSendImage;
	/**
	 * This and selected_position are copied from the intent extras in loadData and keep 0 if those
	 * extras are missing.
	 */
	private int total_count;
	private int selected_position;
	private Project mProjectdata;
	private Button mCallButton;
	private MenuItem editMenuItem;
	private FadingActionBarHelper mFadingActionBarHelper;
	private RRShareHelperProject mHelper;
	/**
	 * The adapter, dialog, contact list and number map are static, so every instance of this
	 * activity shares them. contactNumbers is cleared at the start of each getListForItem call.
	 */
	static ComponentAdapter array_adapter1 ;
	private static Dialog list_dialog;
	public static List<Client> contact;
	private static HashMap<String, String> contactNumbers = new HashMap<String, String>();
	/**
	 * Set to this in onCreate. showLoader, cancelLoader and fetchConfigsOfProjects read it, so
	 * they rely on onCreate having run.
	 */
	private Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_details);
		mContext=this;
		fm = getSupportFragmentManager();
		// Must run before the menu and the call button are used, because both dereference
		// mProjectdata without a null check. The extras must therefore carry the project.
		loadData();
		getSupportActionBar().setTitle(""+getString(R.string.projects_details_title));
		getSupportActionBar().setElevation(0);
		mCallButton = (Button) findViewById(R.id.btn_call);
		mCallButton.setText(" Call ");
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		mCallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap starts a remote lookup of the builder client. The choice of which
				// numbers to offer is made only when that lookup returns.
				fetchContactDetailsfromRowID(mProjectdata.getBuilderRowId(),ProjectDetailsActivity.this);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mDetailsViewPagerAdapter = new ProjectDetailTabAdapter(fm);

		viewPager.setAdapter(mDetailsViewPagerAdapter);

		// All three callbacks are empty. Tab switching comes from the tab strip attached to this
		// pager at the end of onCreate.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		// Kept in a field so that getFadingActionBarHelper can return the same instance to other
		// code.
		mFadingActionBarHelper = new FadingActionBarHelper(getSupportActionBar(),getResources().getDrawable(R.drawable.actionbar_bg));

		Utils.FirebaseAnalytics(SCREEN_NAME, this);

		// Attach the view pager to the tab strip
		tabs.setViewPager(viewPager);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs before every menu display, so the title follows the current isPushToWebsite value
		// after a share or unshare has changed it.
		if(mProjectdata.isPushToWebsite()){
			menu.findItem(R.id.menu_shareWithWebsite).setTitle(
					getString(R.string.UnShareWithWebsite));
		}else{
			menu.findItem(R.id.menu_shareWithWebsite).setTitle(
					getString(R.string.ShareWithWebsite));
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.property_detail_share, menu);
		editMenuItem = menu.findItem(R.id.menu_edit);
		// Each item's visibility follows a static flag on ProjectListFragment and is read once,
		// when the menu is created.
		if (ProjectListFragment.isUpdate) {
			editMenuItem.setVisible(true);
		} else {
			editMenuItem.setVisible(false);
		}
		if(mProjectdata.isPushToWebsite()){
			menu.findItem(R.id.menu_shareWithWebsite).setTitle(
					getString(R.string.UnShareWithWebsite));
		}else{
			menu.findItem(R.id.menu_shareWithWebsite).setTitle(
					getString(R.string.ShareWithWebsite));
		}
		if (ProjectListFragment.isDelete) {
			menu.findItem(R.id.menu_delete).setVisible(true);
		} else {
			menu.findItem(R.id.menu_delete).setVisible(false);
		}
		if (ProjectListFragment.isShareExternal) {
			menu.findItem(R.id.menu_share).setVisible(true);
		} else {
			menu.findItem(R.id.menu_share).setVisible(false);
		}
		if (ProjectListFragment.isShareWithWebsite) {
			menu.findItem(R.id.menu_shareWithWebsite).setVisible(true);
		} else {
			menu.findItem(R.id.menu_shareWithWebsite).setVisible(false);
		}
		if (ProjectListFragment.isSiteVist) {
			menu.findItem(R.id.menu_activity_siteVisit).setVisible(true);
		} else {
			menu.findItem(R.id.menu_activity_siteVisit).setVisible(false);
		}
		
		if (ProjectListFragment.isSendSingleProjectEmail) {
			menu.findItem(R.id.menu_CTA_SendMail).setVisible(true);
		} else {
			menu.findItem(R.id.menu_CTA_SendMail).setVisible(false);
		}
		// This visible state for rmarket is overridden below. The item ends up visible only when
		// the project mode is empty, the device is online and isRMarket is set. A project still in
		// ADD or EDIT mode therefore never shows it.
		menu.findItem(R.id.menu_rmarket).setVisible(true);
		menu.findItem(R.id.menu_image_sync_to_property).setVisible(true);

		if (!Utils.isNotEmpty(mProjectdata.getProjectMode()) && NetworkStatus.getInstance(this).isOnline()) {
			if (ProjectListFragment.isRMarket) {
				menu.findItem(R.id.menu_rmarket).setVisible(true);
			} else {
				menu.findItem(R.id.menu_rmarket).setVisible(false);
			}
		}else{
			menu.findItem(R.id.menu_rmarket).setVisible(false);
		}
		// Returning true makes the menu display.
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_edit:
			openCreateProjectEdit(mProjectdata);
			return true;
		case R.id.menu_delete:
			deleteAction(mProjectdata);
			return true;
		case R.id.menu_share:
			shareAction(mProjectdata);
			return true;
		case R.id.menu_rmarket:
			loadMarketingscreen();
			return true;
		case R.id.menu_shareWithWebsite:
			validateShareWithWebsite(mProjectdata);
			return true;
		case R.id.menu_activity_siteVisit:
			fetchConfigsOfProjects(mProjectdata);
			return true;
		case R.id.menu_CTA_SendMail:
			callToAction();
			return true;
		case R.id.menu_image_sync_to_property:
			// Syncing needs a main image. Without one, a toast appears and no dialog opens.
			if (Utils.isEmpty(mProjectdata.getMainImage())) {
				Toast.makeText(this, "No images found to sync.",
						Toast.LENGTH_SHORT).show();
				return true;
			} else {
				SyncProjectImagesToProperty<Project> syncProjectImagesToProperty = new SyncProjectImagesToProperty<>(
						ProjectDetailsActivity.this, mProjectdata.getRowID());
				syncProjectImagesToProperty.showDialog();

			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * The single project is wrapped in a list because the marketing screen reads a parcelable
	 * array list under DETAIL_KEY, with a "Project" module tag beside it.
	 */
	private void loadMarketingscreen() {
		Intent rmarket = new Intent(this, MarketEnguineActivity.class);
		ArrayList<Project> arrProjectRmarket=new ArrayList<Project>();
		arrProjectRmarket.add(mProjectdata);
		rmarket.putParcelableArrayListExtra(ProjectDataProvider.DETAIL_KEY,arrProjectRmarket);
		rmarket.putExtra("Module", "Project");
		startActivity(rmarket);
	}
	void validateShareWithWebsite(Project mProject){

		// A project already on the website is unshared at once with no dialog. Any other project
		// gets the share dialog.
		if(mProject.isPushToWebsite()){
			ShareWithWebsiteEntity<Project> shareWithWebsite=new ShareWithWebsiteEntity<Project>(ProjectDetailsActivity.this,mProject,"UnShare");
			shareWithWebsite.setUnShare();
		}else{
			ShareWithWebsiteEntity<Project> shareWithWebsite=new ShareWithWebsiteEntity<Project>(ProjectDetailsActivity.this,mProject,"Share");
			shareWithWebsite.showDialog();
		}

	}

	void openCreateProjectEdit(Project projectItem) {
		Intent intent = new Intent(this, CreateProjectActivity.class);
		Bundle bundleObject = new Bundle();
		bundleObject.putParcelable("project_object", projectItem);
		bundleObject.putString("_PROJECT_MODE", "" + RRCConstants.entity_Mode.EDIT);
		intent.putExtras(bundleObject);
		// Finishing first removes this screen from the back stack, so closing the editor does not
		// return here.
		finish();
		startActivity(intent);
	}

	private void shareAction(Project mProject) {

		mHelper = new RRShareHelperProject(this,mProject);
		// The first share goes out without images. If the share returns with
		// SHARE_ACTION_MULTIPLE, onActivityResult asks whether to share again with images.
		wantToSendImage=false;
		mHelper.share(wantToSendImage);

	}
	private void deleteAction(Project mProject) {
		// Deleting needs the network because every step in the chain calls the remote service.
		// When offline, only an alert is shown.
		if (!NetworkStatus.getInstance(this).isOnline()) {
			((RRCApplication) getApplication()).showAlert(this,getString(getApplicationInfo().labelRes),R.string.offline_message);
		} else {
			showAlert(this,"Delete",R.string.delete_project,mProject);

		}
	}
	/**
	 * Builds the delete confirmation dialog. Its text comes from the message resource id, and OK
	 * starts the delete chain.
	 */
	public void showAlert(Context context, String title, int offlineMessage, final Project mProject) {

		dialogDelete = new Dialog(context);

		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_delete_contact, null);
		TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText(""+ getString(offlineMessage));
		TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the chain before cancelling, so the progress shown by
				// deleteImagesFromServer replaces this dialog.
				deleteImagesFromServer(mProject);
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
	 * Deletes attachments first, counting each one in iImageIndex. Attachments with a server row
	 * id are deleted remotely, and only their success callbacks count. Local-only attachments are
	 * removed from the database and counted at once. Example: with three attachments where the
	 * first has no row id, the loop counts 1 synchronously, and the later of the two remote
	 * successes brings the count to 3 and moves on to properties.
	 */
	private void deleteImagesFromServer(final Project project) {

		// The whole method does nothing offline. deleteAction has already checked the network, but
		// the check is repeated here.
		if (NetworkStatus.getInstance(this).isOnline()) {
			((RRCApplication) getApplication()).show(this,getString(getApplicationInfo().labelRes),"Deleting Project....please wait");

			IDao<Attachment> iDao;
			iDao = new RemoteDao<Attachment>(Attachment.class,getApplicationContext());

			// With no attachments the chain goes straight to the property step.
			if (!Utils.isEmpty(project.getAttachments())) {
				iImageIndex = 0;
				for (Attachment item : project.getAttachments())
				{
					if (Utils.isNotEmpty(item.getRowID())) {
						// On error the counter is not incremented, so the count never reaches the
						// total and the chain stops after the error toast.
						iDao.delete("where e.parrowID='" + item.getRowID()+ "'",new RemoteServiceCallback(){
							@Override
							public void error(Throwable response) {
								((RRCApplication) getApplicationContext()).dismiss();
								Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
							}
							@Override
							public void callback(Object response) {
								iImageIndex++;
								if (iImageIndex == project.getAttachments().size()) {
									// Local attachment rows are removed by project row id only
									// when a remote callback finishes the count. If a local-only
									// attachment finishes it, only the property step runs.
									deleteAttachmentfromDB(project);
									deleteProperty(project);
									Log.i("Delete Project:", iImageIndex+ " Images deleted");

								}
							}
						});
					} else {
						// Attachment without a server row ID: delete the local record only
						if (Utils.isNotEmpty(item.getId())) {
							IDao<Attachment> empDaoAttachment;
							empDaoAttachment = new DatabaseDao<Attachment>(Attachment.class,this);
							empDaoAttachment.delete("delete from attachment where id = '"+ item.getId() + "'", null);
						}

						iImageIndex++;
						if (iImageIndex == project.getAttachments().size()) {
							deleteProperty(project);
						}
					}
				}
			} else {
				deleteProperty(project);
			}
		}
	}
	/**
	 * Removes every local attachment row whose project_id equals the project's server row id.
	 */
	private void deleteAttachmentfromDB(final Project mProject){
		IDao<Attachment> empDaoAttachment;
		empDaoAttachment = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
		empDaoAttachment.delete("delete from attachment where project_id = '"+ mProject.getRowID() + "'", null);

	}


	/**
	 * Deletes remotely every property whose project row id matches this project. Success continues
	 * to deleteProject, while an error dismisses the progress and ends the chain.
	 */
	private void deleteProperty(final Project project) {

		IDao<Property> iDao;
		iDao = new RemoteDao<Property>(Property.class, getApplicationContext());
		iPropertyIndex++;
		iDao.delete("where e.project.rowID='"+ project.getRowID() + "'",new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				((RRCApplication) getApplicationContext()).dismiss();
				Toast.makeText(getBaseContext(), getBaseContext().getResources()
						.getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void callback(Object response) {
				deleteProject(project);

				Log.i("Delete Project:", " Property deleted");

			}
		});
	}

	/**
	 * Shows progress again and removes local property rows. It then deletes the project remotely
	 * when it has a server row id, and locally only after that succeeds. A project never synced is
	 * removed locally only.
	 */
	private void deleteProject(final Project mProject) {

		System.out.println("Delete::"+mProject.getRowID());
		((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "Deleting Project....please wait");
		deletePropertyfromDB(mProject);
		if (Utils.isNotEmpty(mProject.getRowID())) { // exists in server
			IDao<Project> iDao;
			iDao = new RemoteDao<Project>(Project.class,getApplicationContext());
			iDao.delete("where e.rowID='" + mProject.getRowID() + "'", new RemoteServiceCallback() {

				@Override
				public void error(Throwable response) {
					((RRCApplication) getApplicationContext()).dismiss();
				}

				@Override
				public void callback(Object response) {
					// The analytics event is recorded only after the server confirms the delete.
					Utils.FirebaseAnalyticsEvents("Delete_Project", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Deleting Project- "+mProject.getRowID(), 1);
					deleteProjectfromDB(mProject);

				}
			});
		} else {
			deleteProjectfromDB(mProject);
		}

	}
	/**
	 * A synced project is matched by the unquoted ROW_ID and an unsynced one by its quoted local
	 * id. The toast, finish and dismiss then follow in that order.
	 */
	private void deleteProjectfromDB(final Project mProject) {

		IDao<Project> empDaoProject = new DatabaseDao<Project>(Project.class,this);

		if (Utils.isNotEmpty(mProject.getRowID())) { // exists in server
			empDaoProject.delete("delete from project where (ROW_ID = " + mProject.getRowID() + ")", null);

		} else {
			empDaoProject.delete("delete from project where (id ='" + mProject.getId()+ "')", null);
		}

		Toast.makeText(
				this,
						"Project "+ getBaseContext().getResources().getString(R.string._deleted_success),
				Toast.LENGTH_SHORT).show();

		// Closes the details screen, since the project it shows no longer exists.
		finish();

		Log.i("Delete Project:", " Project deleted");
		((RRCApplication) getApplication()).dismiss();

	}
	/**
	 * Local property rows are matched on project_id, using the server row id for a synced project
	 * and the local id otherwise, the same choice deleteProjectfromDB makes.
	 */
	private void deletePropertyfromDB(final Project mProject) {

		IDao<Property> empDaoProperty;
		empDaoProperty = new DatabaseDao<Property>(Property.class, getApplicationContext());

		if (Utils.isNotEmpty(mProject.getRowID())) { // exists in server
			empDaoProperty.delete("delete from property where (project_id = "+ mProject.getRowID() + ")", null);
		} else {
			empDaoProperty.delete("delete from property where (project_id ='"+ mProject.getId() + "')", null);
		}

	}

	public com.rr.consultants.model.Project getProjectItemData() {

		return mProjectdata;

	}
	/**
	 * Remotely selects clients whose row id matches and whose source type is Builder. Only the
	 * first result is used. The error callback is empty, so a failed lookup gives the user no
	 * feedback.
	 */
	public void fetchContactDetailsfromRowID(String strRowID, Context mContext) {

		IDao<Client> attDao = new RemoteDao<>(
				Client.class, mContext);
		// get the builder clients matching the given row ID
		String query = "select c.rowID as rowID,c.mobileNoNonConcat as mobileNoNonConcat, c.emailID as emailID,  c.mobileNo as clientMobileNo,c.firstName as firstName, c.lastName as lastName,c.officeEmailID as officeEmailID,c.organization as organization,c.clientSourceType as clientSourceType," +
				"c.mobileNoCountryCode as mobileNoCountryCode from VRRClient c  where " +
				" c.rowID = '"
				+ strRowID + "'"
				+ " and c.clientSourceType  = 'Builder'";
		Parameters params = new Parameters(query,
				"client", "10", "0", "", "", "", "");

		attDao.select(params, new RemoteServiceCallback() {

			@Override
			public void error(Throwable response) {
			}

			@Override
			public void callback(Object response) {
				// Stored in the static contact field. The branches below only ever read element 0.
				contact = (List<Client>) response;

				// The button colour, toasts and dialog are changed through runOnUiThread, posted
				// from the remote callback.
				ProjectDetailsActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

								// The button turns grey only when neither the project's mobile
								// number nor the first builder contact's number is present.
								// Otherwise it takes the app colour.
								if (!Utils.isNotEmpty(mProjectdata
										.getMobileNo()) && !(Utils.isNotEmpty(contact) && Utils.isNotEmpty
										(contact.get(0).getMobileNo()))) {
									mCallButton.setBackgroundColor(getResources().getColor(
											android.R.color.darker_gray));
								} else
									mCallButton.setBackgroundColor(getResources().getColor(
											R.color.app_color));

								// There are four cases. With no number at all, a toast appears.
								// With both numbers, a two-entry dialog opens. With only the
								// project number, a one-entry dialog opens and analytics logs that
								// number. The final branch covers only a builder number, which it
								// lists and logs.
								if (Utils.isEmpty(mProjectdata.getMobileNo()) && (Utils.isEmpty(contact) || Utils.isEmpty(contact.get(0).getMobileNo()))) {
									Toast.makeText(
											ProjectDetailsActivity.this,
											getResources()
													.getString(
															R.string.pl_number_not_avilable),
											Toast.LENGTH_SHORT).show();
								} else if (Utils.isNotEmpty(mProjectdata.getMobileNo()) && Utils.isNotEmpty(contact) && Utils.isNotEmpty(contact.get(0).getMobileNo())) {
									ArrayList<Component> replaceList = getListForItem(mProjectdata,contact);
									array_adapter1 = new ComponentAdapter(ProjectDetailsActivity.this,R.layout.dropdown_list_item, replaceList);
									showCustomDialog(array_adapter1);
								}else if(Utils.isNotEmpty(mProjectdata.getMobileNo()) && (Utils.isEmpty(contact)||(Utils.isNotEmpty(contact)&& Utils.isEmpty(contact.get(0).getMobileNo())))){
									ArrayList<Component> replaceList = getListForItem(mProjectdata,contact);
									array_adapter1 = new ComponentAdapter(ProjectDetailsActivity.this,R.layout.dropdown_list_item, replaceList);
									showCustomDialog(array_adapter1);
										Utils.FirebaseAnalyticsEvents("Project Details call", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username")
												,("Call-"+mProjectdata.getMobileNo()),1);
								}else  {
									ArrayList<Component> replaceList = getListForItem(mProjectdata,contact);
									array_adapter1 = new ComponentAdapter(ProjectDetailsActivity.this,R.layout.dropdown_list_item, replaceList);
									showCustomDialog(array_adapter1);
									Utils.FirebaseAnalyticsEvents("Project Details call", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username")
											,("Call-"+contact.get(0).getMobileNo()),1);
								}

							}
				});
			}
		});

	}

	/**
	 * Any exception here is printed and swallowed. Missing extras leave the counts at 0 and
	 * mProjectdata null.
	 */
	private void loadData() {
		Bundle bundleObject;
		try {
			bundleObject = getIntent().getExtras();
			selected_position = bundleObject
					.getInt(ProjectDataProvider._CURRENT_POS);
			total_count = bundleObject
					.getInt(ProjectDataProvider._TOTAL_COUNT);
			mProjectdata = (Project) getIntent().getParcelableExtra(ProjectDataProvider.DETAIL_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FadingActionBarHelper getFadingActionBarHelper() {
		return mFadingActionBarHelper;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// mHelper is set by shareAction, and these request codes come from its share call.
		// SHARE_ACTION deletes the files the helper prepared, and SHARE_ACTION_MULTIPLE asks about
		// including images.
		if (requestCode == RRCConstants.SHARE_ACTION) {
			if(Utils.isNotEmpty(mHelper.getFilePaths())){
				for(String f:mHelper.getFilePaths()){
					File file = new File(f);
					file.delete();
				}
			}
		}else	if (requestCode == RRCConstants.SHARE_ACTION_MULTIPLE) {
			showAlertForShare(this, "Share Image", R.string.share_image);
		}
	}

	/**
	 * OK shares again through the same helper with images included. Close just dismisses the
	 * dialog.
	 */
	public void showAlertForShare(Context context, String title, int offlineMessage) {

		dialogShare = new Dialog(context);
		dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShare.setTitle(title);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_share_layout, null);

		TextView txtvwTitle = (TextView) view
				.findViewById(R.id.xtxtvwTitle);
		txtvwTitle.setText(""
				+ getString(offlineMessage));

		TextView txtvwOk = (TextView) view
				.findViewById(R.id.xtxtvwOk);
		txtvwOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wantToSendImage=true;
				mHelper.share(wantToSendImage);
				dialogShare.cancel();
			}
		});
		TextView txtvwCancel = (TextView) view
				.findViewById(R.id.xtxtvwClose);
		txtvwCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogShare.dismiss();
			}

		});

		dialogShare.setContentView(view);
		dialogShare.show();

	}
	private void callToAction() {

		// ADD or EDIT mode marks local changes not yet synced. The brochure email is offered only
		// for synced projects and otherwise shows a toast.
		if (RRCConstants.entity_Mode.ADD.name().equals(mProjectdata.getProjectMode())
				|| RRCConstants.entity_Mode.EDIT.name().equals(mProjectdata.getProjectMode())){
			Toast.makeText(this, "Please Sync the Project to send Brochure Email.", Toast.LENGTH_SHORT).show();
		}else{
			ArrayList<Project> mProjectSel=new ArrayList<>();
			mProjectSel.add(mProjectdata);
			// The selected project goes in as a one-element list with the PROJECT_CTA type. The
			// entity's own dialog takes over from here.
			CallToActionEntity<Project> callToAction=new CallToActionEntity<Project>(Project.class,ProjectDetailsActivity.this,mProjectSel,null,CallToActionEntity.PROJECT_CTA);
			callToAction.showDialog();
		}
	}


	/**
	 * Reads local, non-deleted property rows whose project_id equals the project's local id. Only
	 * when none match and a server row id exists does it query again with that row id.
	 */
	private List<Property> loadSingleProjectConfig(Project mProData) {
		DatabaseDao<Property> PropertyDBDao = new DatabaseDao<>(Property.class, this);

		String query1 = "select * from property p where (p.project_id=" + mProData.getId() + ") & (propertyMode  != 'DELETE')";
		List<Property> listProperty = PropertyDBDao.select(new Parameters(query1,
				"Property"), null);
		if (listProperty.size() == 0 && Utils.isNotEmpty(mProData.getRowID())) {
			query1 = "select * from property p where (p.project_id=  " + mProData.getRowID() + ") & (propertyMode  != 'DELETE')";
			listProperty = PropertyDBDao.select(new Parameters(query1,
					"Property"), null);
		}
		return listProperty;

	}

	/**
	 * Wraps each Property in a PropertyDataItem in order. A null or empty input gives an empty
	 * list, never null.
	 */
	private ArrayList<PropertyDataItem> getPropertyToPropertyDataItem(List<Property> arrProperty_Sel){
		ArrayList<PropertyDataItem> dataItems=new ArrayList<>();
		if(Utils.isNotEmpty(arrProperty_Sel) && arrProperty_Sel.size()>0){
			for (int i=0;i<arrProperty_Sel.size();i++){
				dataItems.add(new PropertyDataItem(arrProperty_Sel.get(i)));
			}
		}
		return dataItems;
	}

	/**
	 * Opens the activity create screen for the given activity type and properties.
	 */
	private void openActivityCreate(String ActivityType,ArrayList<PropertyDataItem> arrPropertyDataItem) {
		Intent i = new Intent(ProjectDetailsActivity.this, ActivityCreateActivity.class);

		i.putParcelableArrayListExtra("property",arrPropertyDataItem);
		i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
		i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);

		startActivity(i);

	}

	/**
	 * Shows the loader and remotely selects the project's configuration properties using
	 * formQuery. It opens a site-visit activity for them, or shows a toast when there are none.
	 */
	private void fetchConfigsOfProjects(Project mProject){
		showLoader();
		IDao<Property> attDao = new RemoteDao<Property>(
				Property.class, mContext);
		String query = formQuery(mProject);
		Parameters params = new Parameters(query, "property", "10", "0", "", "", "", "");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				cancelLoader();
				Toast.makeText(mContext, "Error occured...Please try again later.", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void callback(final Object response) {
				// The loader is dismissed before the result is handled, on both the success and
				// the error path.
				cancelLoader();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<Property> arrPropertItemForSiteVisit = (List<Property>) response;
						ArrayList<PropertyDataItem> arrPropertyDataItem=getPropertyToPropertyDataItem(arrPropertItemForSiteVisit);
						if (Utils.isNotEmpty(arrPropertItemForSiteVisit) && Utils.isNotEmpty(arrPropertyDataItem)) {
							// A non-empty list whose first item is empty still counts as having no
							// configurations.
							if(Utils.isNotEmpty(arrPropertyDataItem.get(0))) {
								openActivityCreate(getString(R.string.activity_filter_type_site_visit),arrPropertyDataItem);
							}else{
								Toast.makeText(mContext, "Project doesn't have configurations", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext, "Project doesn't have configurations", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	/**
	 * Builds a query for the project's properties that have isConfig set to 'Yes', matching the
	 * server row id as an unquoted value.
	 */
	private  String formQuery(Project mProject) {


		StringBuilder query = new StringBuilder("");

		query.append("select p.rowID as rowID, " +
						"p.created as created, " +
						"p.propertyID as propertyID, " +
						"p.propertyName as propertyName, " +
						"p.cost as cost, " +
						"p.rent as rent, " +
						"p.isConfig as isConfig, " +
						"p.propertyTxnType as propertyTxnType, " +
						"p.propertyType as propertyType, " +
						"p.propChildType as propChildType, " +
						"p.nativeCarpetArea as nativeCarpetArea, " +
						"p.abrNta as abrNta, " +
						"p.plotAbrNta as plotAbrNta, " +
						"p.plotArea as plotArea, " +
						"p.registrationDate as registrationDate, " +
						"p.nativeTotalArea as nativeTotalArea, " +
						"p.noOfBedroom as noOfBedroom, " +
						"p.noOfBathroom as noOfBathroom " +
						"from " +
					"VRRProperty p where p.project.rowID = "+mProject.getRowID()+" and p.isConfig='Yes'"
		);
		Log.i("QUery", query.toString());

		return query.toString();
	}
	/**
	 * The show is posted with a 10 ms delay. cancelLoader uses the same delay, so on one looper a
	 * dismiss queued after a show runs after it.
	 */
	private void showLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((RRCApplication) mContext.getApplicationContext())
						.show(mContext, mContext
								.getString(mContext
										.getApplicationInfo().labelRes), "");
			}
		}, 10);
	}

	private void cancelLoader() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((RRCApplication) mContext.getApplicationContext()).dismiss();
			}
		}, 10);
	}
	/**
	 * Fills the static contactNumbers map with display names as keys and country code plus number
	 * as values, then copies the entries into Components. Example: first name "A", code "+1",
	 * mobile "5550100" gives the key "A  (Project_Contact)" and the value "+15550100". The map is
	 * a HashMap, so the order of list entries is not fixed.
	 */
	private ArrayList<Component> getListForItem(Project mProjectdata, List<Client> contact) {

		ArrayList<Component> contactList = new ArrayList<Component>();
		contactList.removeAll((contactList));
		contactNumbers.clear();
		// When both numbers exist, both entries go in. The else branch adds whichever single
		// number exists, or nothing.
		if (mProjectdata.getMobileNo()!=null&&(Utils.isNotEmpty(mProjectdata.getMobileNo())) && Utils.isNotEmpty(contact) && Utils.isNotEmpty(contact.get(0).getMobileNo())){
			String contactPersonName = mProjectdata.getFirstName() + "  (Project_Contact)";
			contactNumbers.put(contactPersonName, mProjectdata.getMobileNoCountryCode()+mProjectdata.getMobileNo());
			String developerName = contact.get(0).getClientFirstName() + " (Developer)";
			contactNumbers.put(developerName, contact.get(0).getMobileNoCountryCode()+contact.get(0).getMobileNo());

		}else {
			if (Utils.isNotEmpty(contact) && Utils.isNotEmpty(contact.get(0).getMobileNo()) && Utils.isEmpty(mProjectdata.getMobileNo())) {
				String developerName = contact.get(0).getClientFirstName() + "  (Developer)";
				contactNumbers.put(developerName, contact.get(0).getMobileNoCountryCode() + contact.get(0).getMobileNo());
			} else if (mProjectdata.getMobileNo() != null && Utils.isNotEmpty(mProjectdata.getMobileNo()) && (Utils.isEmpty(contact) || Utils.isEmpty(contact.get(0).getMobileNo()))) {
				String contactPersonName = mProjectdata.getFirstName() + " (Project_Contact)";
				contactNumbers.put(contactPersonName, mProjectdata.getMobileNoCountryCode() + mProjectdata.getMobileNo());
			}
		}
		if (contactNumbers != null) {
			contactList.clear();

			for (Map.Entry<String, String> e : contactNumbers.entrySet()) {

				// Empty keys are skipped, but every key built above ends with a label, so none is
				// empty.
				if (!e.getKey().isEmpty()) {
					Component c1;
					c1 = new Component(e.getKey(), e.getValue());

					contactList.add(c1);
				}
			}
		}

		return contactList;
	}
	/**
	 * Shows the numbers in a dialog with a transparent background. Tapping a row dials it and
	 * leaves the dialog open, and only the positive button closes it.
	 */
	private void showCustomDialog(ComponentAdapter array_adapter1) {

		list_dialog = new Dialog(this);
		list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		list_dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		list_dialog.setContentView(R.layout.list_dialog);



		final ListView list = (ListView) list_dialog.findViewById(R.id.component_list);

		list.setAdapter(array_adapter1);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Component itemValue = (Component) list.getItemAtPosition(position);
				// The subtitle is the map value from getListForItem, the country code joined with
				// the number.
				Utils.callDialer(ProjectDetailsActivity.this,"",itemValue.getSubtitle());

			}
		});




		Button positiveButton = (Button) list_dialog
				.findViewById(R.id.positive_button);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				list_dialog.dismiss();
			}
		});

		list_dialog.show();

	}

}
