/*
 * Shows one enquiry in a tabbed pager, with a call button and an options menu whose items depend
 * on static permission flags in EnquiryContarinerFragment and on the enquiry's own state. The
 * enquiry arrives as an intent extra, and loadData reads it before the rest of onCreate touches
 * it. It is kept both in mEnquirydata and as the only element of _enquiryList. Menu actions either
 * start other screens with the enquiry packed in a one-element parcelable list, or run remote HQL
 * queries whose callbacks move back to the UI thread before showing anything. Saves go to the
 * server through PostDataInServer when the device is online; offline, they replace the local
 * database row in EDIT mode. Closing an open activity can trigger a site-visit SMS call and then
 * opens creation of a follow-up activity unless the enquiry is dead.
 */
package com.rr.consultants.enquiry;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.ActivityCreateActivity;
import com.rr.consultants.activity.ModuleActivityHistory;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.calltoaction.CallToActionEntity;
import com.rr.consultants.marketengine.MarketEnguineActivity;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property.PropertyListActivity_CTA;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartActivity;
import com.rr.consultants.property_enquiry_cart.PropertyEnquiryCartHelper;
import com.rr.consultants.share.RRShareHelperEnquiry;
import com.rr.consultants.transparent.actionbar.FadingActionBarHelper;
import com.rr.consultants.utils.MerialCheckBox;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PagerSlidingTabStrip;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the typeface field mFUbantu_R and the mUtils helper from BaseActivity for the call button
 * and every dialog built here.
 */
public class EnquiryDetailActivity extends BaseActivity {

    private FragmentManager fm;
    FragmentTransaction FragmentTransc;
    /**
     * Pager adapter for the detail tabs, built on the support fragment manager in onCreate.
     */
    private EnquiryDetailTabAdapter mAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    /**
     * Always holds exactly one enquiry, the same object as mEnquirydata, added in loadData;
     * history, RMarket, the RMarket menu check and edit read index 0 of it.
     */
    private List<Enquiry> _enquiryList;
    /**
     * Kept as a field after shareAction builds it for the current enquiry.
     */
    private RRShareHelperEnquiry mHelper;
    private Enquiry mEnquirydata;
    /**
     * Both values come from the intent extras in loadData and are zero when the extras lack them.
     */
    private int selected_position;
    private int total_count;
    /**
     * Shared by the dead-reason dialog and the update dialog; whichever was opened last is the one
     * that updateEnquiry and the close buttons dismiss.
     */
    private Dialog dialog;
    /**
     * Assigned only when showEnquiryUpdateDialog builds its views; the update button reads their
     * selections at click time.
     */
    private Spinner spinnerEnqStage, spinnerEnqStatus, spinnerActivityStatus;
    private FadingActionBarHelper mFadingActionBarHelper;
    private MenuItem editMenuItem;
    /**
     * When the first flag is true, onCreateOptionsMenu inflates no items; the second flag makes
     * back navigation return to the main drawer.
     */
    private boolean find_matching_enquiry_visibilility = false, isCommingFromNumberTag = false;
    private Button mCallButton;
    /**
     * Confirmation dialog for deletion, created anew by each showAlert call.
     */
    private Dialog dialogDelete;
    /**
     * Holds the last demand-match response; it is read inside the UI-thread runnable that builds
     * the cart intent.
     */
    private List<DemandMatch> demandMatch;
    /**
     * Open activities from the latest query in getActivityContainsEnquiryRowID, ordered so the one
     * ending earliest is first.
     */
    List<ActivityList> mActivityList;
    /**
     * Stage values loaded by fetchLov in onCreate; the update dialog's stage spinner is built from
     * this list, so it must be loaded before that dialog opens.
     */
    List<String> enquiryStage;
    private List<String> enquiryStatuseList;
    /**
     * Anchor view for the snackbar shown when an open activity blocks creating a new one.
     */
    RelativeLayout content_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry_details_activity);
        content_frame = (RelativeLayout) findViewById(R.id.content_frame);
        // Must run before the call button setup below, which dereferences mEnquirydata.
        loadData();
        getSupportActionBar().setTitle("" + getString(R.string.enquiry_detail_title));
        getSupportActionBar().setElevation(0);
        mAdapter = new EnquiryDetailTabAdapter(
                getSupportFragmentManager());
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mCallButton = (Button) findViewById(R.id.btn_call);
        mCallButton.setTypeface(mFUbantu_R);
        // The label is built from the enquiry's user type, giving "Call " followed by that value.
        mCallButton.setText("Call " + mEnquirydata.getUserType());
        // An empty formatted mobile greys the button, but the button stays clickable; the click
        // handler then shows a toast instead of dialling.
        if (mEnquirydata.getFormattedMobile().length() == 0) {
            mCallButton.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
        } else {
            mCallButton.setBackgroundColor(getResources().getColor(R.color.app_color));

        }
        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnquirydata.getFormattedMobile().length() == 0) {
                    Toast.makeText(EnquiryDetailActivity.this, EnquiryDetailActivity.this.getResources().getString(R.string.pl_number_not_avilable), Toast.LENGTH_SHORT).show();
                } else {
                    // Dials with the country code and number, then logs an analytics event tagged
                    // with the stored username and "Call-" plus the number.
                    mUtils.callDialer(EnquiryDetailActivity.this, mEnquirydata.getFormattedMobileCountryCode(), mEnquirydata.getFormattedMobile());
                    Utils.FirebaseAnalyticsEvents("Enquiry_Call_Contact", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Call-" + mEnquirydata.getFormattedMobile(), 1);
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side of the current tab alive, so neighbouring tab fragments are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // Every callback of this listener is empty; the tab strip attached below handles tab
        // tracking.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
        tabs.setViewPager(viewPager);
        // Loads the stage list that the update dialog needs later.
        fetchLov();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // With the find-matching flag set, nothing is inflated, yet true is still returned, so the
        // menu shows without items.
        if (!find_matching_enquiry_visibilility) {
            getMenuInflater().inflate(R.menu.enquiry_edit, menu);

            editMenuItem = menu.findItem(R.id.menu_edit);
            menu.findItem(R.id.menu_activity_history).setVisible(true);

            // Edit needs the general update flag plus the flag for the enquiry's property type;
            // any type that does not equal the residential filter string, ignoring case, is
            // treated as commercial.
            if (EnquiryContarinerFragment.isUpdate) {
                if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                                if (EnquiryContarinerFragment.isUpdateResidentialEnq) {
                                    editMenuItem.setVisible(true);
                                } else {
                                    editMenuItem.setVisible(false);
                                }
                            } else {
                                if (EnquiryContarinerFragment.isUpdateCommercialEnq) {
                                    editMenuItem.setVisible(true);
                                } else {
                                    editMenuItem.setVisible(false);
                                }
                            }
            } else {
                editMenuItem.setVisible(false);
            }

            // The meeting item is given the title "Mark as dead" and opens the dead-reason dialog
            // when selected.
            menu.findItem(R.id.menu_activity_meeting).setVisible(true);
            menu.findItem(R.id.menu_activity_meeting).setTitle("Mark as dead");
            // When follow-up or meeting is permitted, the follow-up item is renamed "Create
            // Activity"; its visibility is decided again below.
            if (EnquiryContarinerFragment.isFollowUp ||EnquiryContarinerFragment.isMeeting ) {
                menu.findItem(R.id.menu_activity_follow_up).setTitle("Create Activity");
                menu.findItem(R.id.menu_activity_follow_up).setVisible(true);
            } else {
                menu.findItem(R.id.menu_activity_follow_up).setVisible(false);
            }
            // This check runs after the permission check above, so it alone decides the follow-up
            // item's final visibility: hidden for a dead enquiry, shown otherwise.
            if (mEnquirydata.getIsServiced().equalsIgnoreCase("Dead")) {
                menu.findItem(R.id.menu_activity_follow_up).setVisible(false);
                menu.findItem(R.id.menu_activity_meeting).setVisible(false);
            }else {
                menu.findItem(R.id.menu_activity_follow_up).setVisible(true);
                menu.findItem(R.id.menu_activity_meeting).setVisible(true);
            }
            // Runs last for the meeting item, so the markAsDead flag alone decides whether "Mark
            // as dead" is finally visible.
            if (EnquiryContarinerFragment.markAsDead){
                menu.findItem(R.id.menu_activity_meeting).setVisible(true);
         }
            else {
                menu.findItem(R.id.menu_activity_meeting).setVisible(false);
            }

            // RMarket shows only when the first enquiry's mode is empty, the device is online and
            // the isRMarket flag is set; failing either of the first two conditions hides it
            // regardless of the flag.
            if (!Utils.isNotEmpty(_enquiryList.get(0).getEnquiryMode()) && NetworkStatus.getInstance(this).isOnline()) {
                if (EnquiryContarinerFragment.isRMarket) {
                    menu.findItem(R.id.menu_rmarket).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_rmarket).setVisible(false);
                }
            } else {
                menu.findItem(R.id.menu_rmarket).setVisible(false);
            }

            if (EnquiryContarinerFragment.isShareExternal) {
                menu.findItem(R.id.menu_share).setVisible(true);
            } else {
                menu.findItem(R.id.menu_share).setVisible(false);
            }
            // Delete follows the same pattern as edit: the general flag plus the residential or
            // commercial flag chosen by property type.
            if (EnquiryContarinerFragment.isDelete) {
                if (mEnquirydata.getPropertyType().equalsIgnoreCase(getString(R.string.filter_chk_residenial))) {
                     if (EnquiryContarinerFragment.isDeleteResidentialEnq) {
                        menu.findItem(R.id.menu_delete).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_delete).setVisible(false);
                    }
                } else {
                    if (EnquiryContarinerFragment.isDeleteCommercialEnq) {
                        menu.findItem(R.id.menu_delete).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_delete).setVisible(false);
                    }
                }
            } else {
                menu.findItem(R.id.menu_delete).setVisible(false);
            }

            if (EnquiryContarinerFragment.isFindMatchingProperty) {
                menu.findItem(R.id.menu_CTA_find_matching_property).setVisible(true);
            } else {
                menu.findItem(R.id.menu_CTA_find_matching_property).setVisible(false);
            }
            // The property cart item is shown whenever the menu is inflated, with no permission
            // check.
            menu.findItem(R.id.menu_property_cart).setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {

            // The home arrow goes through onBackPressed, so the number-tag redirect also applies
            // to it.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_edit:
                editEnquiry();
                break;

            case R.id.menu_delete:
                deleteAction(mEnquirydata);
                break;

            case R.id.menu_share:
                shareAction(mEnquirydata);
                break;
            // Sends the current enquiry as a one-element list under the "enquiry" key to the
            // matching-property list.
            case R.id.menu_CTA_find_matching_property:
                Intent intent = new Intent(this, PropertyListActivity_CTA.class);
                ArrayList<Enquiry> arrEnquiry = new ArrayList<Enquiry>();
                arrEnquiry.add(mEnquirydata);
                intent.putParcelableArrayListExtra("enquiry", arrEnquiry);
                this.startActivity(intent);
                break;
            // Does not open activity creation directly; it first checks the server for open
            // activities on this enquiry.
            case R.id.menu_activity_follow_up:
                getActivityContainsEnquiryRowID(this, mEnquirydata);
                break;
            // The meeting item is the "Mark as dead" action set up in onCreateOptionsMenu.
            case R.id.menu_activity_meeting:
                showDeadReasonDialogue(mEnquirydata, this);
                break;
            case R.id.menu_activity_history:
                activityHistory();
                break;
            case R.id.menu_rmarket:
                openRmarket();
                break;
            case R.id.menu_property_cart:
                // The loader appears after a short delay; the callbacks of the demand-match fetch
                // dismiss it.
                showLoader();
                fetchDemandMatchFromPropertyRowID(this, mEnquirydata);

                break;
            default:
                // Unhandled ids go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void showLoader() {
        // Posting the show call 10 ms later lets the menu click finish before the loader, titled
        // with the app label, appears.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ((RRCApplication) getApplicationContext()).show(EnquiryDetailActivity.this, getString(getApplicationInfo().labelRes), "");
            }
        }, 10);
    }

    /**
     * Queries the demand matches that link this enquiry to properties, collects the matched
     * property row ids, and opens the enquiry cart with those ids preselected.
     */
    public void fetchDemandMatchFromPropertyRowID(Context mContext, Enquiry mEnquiry) {
        StringBuilder query = new StringBuilder();
        IDao<DemandMatch> actDao = new RemoteDao<>(DemandMatch.class, (RRCApplication) mContext.getApplicationContext());
        // The enquiry row id is quoted through hqlLiteral, so a quote inside it cannot end the HQL
        // string early.
        query.append("select " +
                "e.rowID as rowID," +
                "e.lastUpd as lastUpd," +
                "e.property.rowID as propertyID, " +
                "e.enquiry.rowID as enquiryID " +
                "from VRRDemandMatch e " +
                " where e.enquiry.rowID=" + hqlLiteral(mEnquiry.getRowID()));
        Log.i("DEmandMAtch_EnquiryCart", "" + query.toString());
        Parameters params = new Parameters(query.toString(), "demandMatch", "50", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            // The loader is dismissed first, and the intent is built inside runOnUiThread, so the
            // callback can arrive on a worker thread.
            public void callback(Object response) {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                demandMatch = (List<DemandMatch>) response;
                EnquiryDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> arrPropertyIds = new ArrayList<>();
                        // Matches whose property row id is empty are skipped; an empty response
                        // still opens the cart, with an empty id list.
                        for (int i = 0; i < demandMatch.size(); i++) {
                            if (Utils.isNotEmpty(demandMatch.get(i).getProperty().getRowID())) {
                                arrPropertyIds.add(demandMatch.get(i).getProperty().getRowID());
                            }
                        }
                        Intent intentCart = new Intent(mContext, PropertyEnquiryCartActivity.class);
                        // The cart receives its type, the enquiry as a one-element list under
                        // "EnquiryId", and the preselected property ids under
                        // "PropertySelectedRowID".
                        intentCart.putExtra("CartType", PropertyEnquiryCartHelper.cartType_Enquiry);
                        ArrayList<Enquiry> arrEnquiry1 = new ArrayList<Enquiry>();
                        arrEnquiry1.add(mEnquiry);
                        intentCart.putParcelableArrayListExtra("EnquiryId", arrEnquiry1);
                        intentCart.putExtra("PropertySelectedRowID", arrPropertyIds);
                        startActivity(intentCart);
                    }
                });
            }

            // On failure the response is logged, the loader is dismissed and a toast is shown; no
            // screen opens.
            public void error(Throwable response) {
                Log.i("Property Cart", "" + response.toString());
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                Toast.makeText(mContext, "Error fetching Property Cart details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * The share helper receives the enquiry wrapped in a one-element list, with "Share" and "Body"
     * as its two text arguments.
     */
    private void shareAction(Enquiry mEnquirydata) {
        ArrayList<Enquiry> arrEnquiry = new ArrayList<Enquiry>();
        arrEnquiry.add(mEnquirydata);
        mHelper = new RRShareHelperEnquiry(this, "Share", "Body", arrEnquiry);
        mHelper.share();
    }

    /**
     * Opens the history screen filtered to enquiries, keyed by the row id of the enquiry.
     */
    private void activityHistory() {

        Intent propertyHistory = new Intent(this, ModuleActivityHistory.class);
        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, ActivityFilterDataProvider.FILTER_ENQUIRY);
        propertyHistory.putExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, _enquiryList.get(0).getRowID());
        this.startActivity(propertyHistory);
    }

    /**
     * Passes the enquiry under the same DETAIL_KEY this screen reads, plus the module name
     * "Enquiry".
     */
    private void openRmarket() {
        Intent rmarket = new Intent(this, MarketEnguineActivity.class);
        ArrayList<Enquiry> arrEnquiryRmarket = new ArrayList<Enquiry>();
        arrEnquiryRmarket.add(_enquiryList.get(0));
        rmarket.putParcelableArrayListExtra(EnquiryDataProvider.DETAIL_KEY, arrEnquiryRmarket);
        rmarket.putExtra("Module", "Enquiry");
        this.startActivity(rmarket);
    }


    /**
     * Opens activity creation in ADD mode with the given activity type and this enquiry as its
     * only linked enquiry.
     */
    private void openActivityCreate(String ActivityType, Enquiry mEnquiry) {
        Intent i = new Intent(this, ActivityCreateActivity.class);
        ArrayList<Enquiry> arrEnquiry1 = new ArrayList<Enquiry>();
        arrEnquiry1.add(mEnquiry);
         i.putParcelableArrayListExtra("enquiry", arrEnquiry1);
        i.putExtra(ActivityCreateActivity.ACTIVITY_TYPE_SEL, "" + ActivityType);
        i.putExtra("_ACTIVITY_MODE", "" + RRCConstants.entity_Mode.ADD);
        this.startActivity(i);
    }

    /**
     * Asks for a reason and, when one is given, marks the enquiry dead and saves it without any
     * activity.
     */
    private void showDeadReasonDialogue(final Enquiry enquiryObj, final Context mContext) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.enquiry_delete_dialog);
        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
        txtvwUpdate.setTypeface(mFUbantu_R);
        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
        txtvwClose.setTypeface(mFUbantu_R);
        final EditText mEnquiryDescription = (EditText) dialog.findViewById(R.id.et_enquiry_dead_description);
        mEnquiryDescription.setTypeface(mFUbantu_R);
        txtvwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a snackbar; a non-empty one sets the serviced state
                // to "Dead", the stage to "Closed-Dead", and then saves.
                if (mEnquiryDescription.getText().toString().length() > 0) {
                    enquiryObj.setDeadReason(mEnquiryDescription.getText().toString());
                    enquiryObj.setIsServiced("Dead");
                    enquiryObj.setStage("Closed-Dead");
                    // The detail tab's status label is changed through a static field before the
                    // save runs, so it already reads Dead while the request is in progress.
                    EnquiryDetailFragment.mTextView_Active.setText("Dead");
                    // A null activity and false SMS flags mean updateEnquiry skips the activity
                    // update and the follow-up chain.
                    updateEnquiry(enquiryObj, null, false, false);
                } else {
                    Utils.showSnakBar(v, "Enter dead reason to update");
                }
            }
        });
        txtvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user close an open activity while updating the enquiry's stage and status; saving
     * it starts the update chain in updateEnquiry.
     */
    private void showEnquiryUpdateDialog(final Enquiry mEnquiry, final ActivityList activityObj, Context mContext) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.enquiry_activity_dialog);
        final EditText mActivityCommnetEditText = (EditText) dialog.findViewById(R.id.et_activity_comment);
        mActivityCommnetEditText.setTypeface(mFUbantu_R);
        final EditText mEnquiryDescription = (EditText) dialog.findViewById(R.id.et_enquiry_description);
        mEnquiryDescription.setTypeface(mFUbantu_R);
        LinearLayout mViewforSnackBar=(LinearLayout)dialog.findViewById(R.id.ll_update_cancel);
        LinearLayout linlay_send_sms_toOwner = (LinearLayout) dialog.findViewById(R.id.linlay_send_sms_toOwner);
        LinearLayout linlay_send_sms_toClient = (LinearLayout) dialog.findViewById(R.id.linlay_send_sms_toClient);
        final MerialCheckBox mMerialCheckBox_send_sms_toClient = (MerialCheckBox) dialog.findViewById(R.id.cb_send_sms_toClient);
        final MerialCheckBox mMerialCheckBox_send_sms_toOwner = (MerialCheckBox) dialog.findViewById(R.id.cb_send_sms_toOwner);

        // The SMS-to-owner and SMS-to-client checkboxes appear only for site-visit activities; for
        // other types they stay hidden and unchecked.
        if (activityObj.getActivityType().equalsIgnoreCase(getString(R.string.activity_filter_type_site_visit))) {
            linlay_send_sms_toOwner.setVisibility(View.VISIBLE);
            linlay_send_sms_toClient.setVisibility(View.VISIBLE);
        } else {
            linlay_send_sms_toOwner.setVisibility(View.GONE);
            linlay_send_sms_toClient.setVisibility(View.GONE);
        }
        // Shows a hint inside the dialog that the open activity is updated before a new one is
        // created.
        Utils.showSnakBar(mViewforSnackBar,"Update previous and create new",0);
        TextView txtvwStatus_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquiryStatus);
        TextView txtvwStage_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquirystage);
        TextView mActivityStatusTextView = (TextView) dialog.findViewById(R.id.tv_activity_status);
        TextView mActivityCommentTextView = (TextView) dialog.findViewById(R.id.tv_activity_comment);
        TextView mActivityTypeTextView = (TextView) dialog.findViewById(R.id.tv_activity_type);
        TextView mActvityStartDateTimeTextView = (TextView) dialog.findViewById(R.id.tv_activity_startdatetime);
        TextView mActivityEndDateTimeTextView = (TextView) dialog.findViewById(R.id.tv_activity_enddatetime);

        mActivityTypeTextView.setTypeface(mFUbantu_R);
        mActvityStartDateTimeTextView.setTypeface(mFUbantu_R);
        mActivityEndDateTimeTextView.setTypeface(mFUbantu_R);
        mActivityStatusTextView.setTypeface(mFUbantu_R);
        mActivityCommentTextView.setTypeface(mFUbantu_R);
        txtvwStatus_lbl.setTypeface(mFUbantu_R);
        txtvwStage_lbl.setTypeface(mFUbantu_R);
        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
        if (Utils.isNotEmpty(activityObj)) {
            mActivityTypeTextView.setText("Activity Type : " + activityObj.getActivityType());
            // A start date in the current year is shown without the year, and one in any other
            // year gets the four-digit year after the day; the time follows as hour, minutes and
            // AM/PM.
            if (Utils.isNotEmpty(activityObj.getStartDateTime())) {
                String dateTimeFormat;
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(activityObj.getStartDateTime());
                // The years are compared as numbers taken from two "yyyy" strings, one for now and
                // one for the activity date.
                if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear)) {
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";
                }
                Date current = activityObj.getStartDateTime();
                SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = formatter.format(current);
                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                Date currentTime = activityObj.getStartDateTime();
                String Time = formatterTime.format(currentTime);
                String startDateTime = currentDateandTime + " " + Time;
                mActvityStartDateTimeTextView.setText("Start date time : " + startDateTime);
            }
            // Same formatting as the start date, applied to the end date; the year check uses the
            // end date itself.
            if (Utils.isNotEmpty(activityObj.getEndDateTime())) {
                String dateTimeFormat;
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(activityObj.getEndDateTime());
                if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear)) {
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";
                }
                Date current = activityObj.getEndDateTime();
                SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = formatter.format(current);
                SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
                Date currentTime = activityObj.getEndDateTime();
                String Time = formatterTime.format(currentTime);
                String endDateTime = currentDateandTime + " " + Time;
                mActivityEndDateTimeTextView.setText("End date time : " + endDateTime);
            }
        }


        txtvwUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner and text values are written into the enquiry and the activity before
                // the checks below, so a rejected click still leaves these objects changed in
                // memory.
                mEnquiry.setStage(spinnerEnqStage.getSelectedItem().toString());
                mEnquiry.setIsServiced(spinnerEnqStatus.getSelectedItem().toString());
                mEnquiry.setDeadReason(mEnquiryDescription.getText().toString());
                activityObj.setStatus(spinnerActivityStatus.getSelectedItem().toString());
                activityObj.setComments(mActivityCommnetEditText.getText().toString());
                // Choosing "Completed" stamps the enquiry's last activity date with the current
                // time, formatted and parsed back through a "yyyy-MM-dd HH:mm:ss" string.
                if (spinnerActivityStatus.getSelectedItem().toString().equals("Completed")) {
                    mEnquiry.setLastActivityDate(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
                }
                // An activity comment is always required; a dead reason is required only when the
                // status is "Dead". For example, status "Won" with any comment saves without a
                // reason.
                if (mActivityCommnetEditText.getText().toString().length() > 0) {
                    if (spinnerEnqStatus.getSelectedItem().toString().equals("Dead")) {
                        if (mEnquiryDescription.getText().toString().length() > 0) {
                            updateEnquiry(mEnquiry, activityObj, mMerialCheckBox_send_sms_toClient.isChecked(), mMerialCheckBox_send_sms_toOwner.isChecked());
                        } else {
                            Utils.showSnakBar(v, "Enter dead reason to update");
                        }
                    } else {
                        updateEnquiry(mEnquiry, activityObj, mMerialCheckBox_send_sms_toClient.isChecked(), mMerialCheckBox_send_sms_toOwner.isChecked());
                    }
                } else {
                    Utils.showSnakBar(v, "Enter activity comment");
                }
            }
        });
        txtvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The spinners are set up after the click listener is attached; the listener reads them
        // only when clicked, once the dialog is showing.
        spinnerEnqStatus = (Spinner) dialog.findViewById(R.id.xSpinnerStatus);
        ArrayAdapter<CharSequence> adapterEnqStatus = ArrayAdapter.createFromResource(mContext, R.array.enquiry_status, android.R.layout.simple_spinner_item);
        adapterEnqStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStatus.setAdapter(adapterEnqStatus);
        spinnerEnqStage = (Spinner) dialog.findViewById(R.id.xSpinnerStage);
        // The stage choices come from the LOV list loaded in fetchLov, not from a resource array.
        ArrayAdapter<String> adapterEnqStage = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, enquiryStage);
        adapterEnqStage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStage.setAdapter(adapterEnqStage);
        // Each spinner is preselected with the enquiry's current value; ArrayAdapter.getPosition
        // returns -1 when that value is not in the list.
        if (Utils.isNotEmpty(mEnquiry.getStage()))
            spinnerEnqStage.setSelection(adapterEnqStage.getPosition(mEnquiry.getStage()));
        if (Utils.isNotEmpty(mEnquiry.getIsServiced()))
            spinnerEnqStatus.setSelection(adapterEnqStatus.getPosition(mEnquiry.getIsServiced()));
        spinnerActivityStatus = (Spinner) dialog.findViewById(R.id.sp_activity_status);
        // Choosing "Dead" shows the reason field and moves the stage to "Closed-Dead"; choosing
        // "Won" moves it to "Closed-Won"; any other status hides the reason field.
        spinnerEnqStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String items = spinnerEnqStatus.getSelectedItem().toString();
                if (items.equalsIgnoreCase("Dead")) {
                    mEnquiryDescription.setVisibility(View.VISIBLE);
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(enquiryStage, "Closed-Dead"));
                } else {
                    mEnquiryDescription.setVisibility(View.GONE);
                }
                if (items.equalsIgnoreCase("Won")) {
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(enquiryStage, "Closed-Won"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // The activity status choices come from a resource array, and no current value is
        // preselected.
        ArrayAdapter<CharSequence> adapterActivityStatus = ArrayAdapter.createFromResource(mContext, R.array.ActivityStausUnit, android.R.layout.simple_spinner_item);
        adapterActivityStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerActivityStatus.setAdapter(adapterActivityStatus);
        dialog.show();
    }

    /**
     * Saves the enquiry and, when an activity is given, then closes that activity; the SMS flags
     * are passed along to updateActivity.
     */
    private void updateEnquiry(final Enquiry enquiryObj, final ActivityList activityLst, final boolean sendSms_toClient, final boolean sendSms_toOwner) {
        if (NetworkStatus.getInstance(EnquiryDetailActivity.this).isOnline()) {
            // Online, the enquiry is posted under the entity name "Enquiry"; the listener shows
            // the loader before the post and dismisses it afterwards.
            PostDataInServer aTask = new PostDataInServer(EnquiryDetailActivity.this, "Enquiry", enquiryObj);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getApplication()).show(EnquiryDetailActivity.this, getString(getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object userout) {
                    ((RRCApplication) getApplication()).dismiss();
                    // The activity update runs only after the enquiry post finishes, so the two
                    // requests never overlap.
                    if (Utils.isNotEmpty(activityLst)) {
                        updateActivity(activityLst, getApplication(), enquiryObj, sendSms_toClient, sendSms_toOwner);
                    }
                    // Dismisses whichever dialog the shared field currently holds.
                    dialog.dismiss();
                }
            });
            aTask.execute();
        } else {
            // Offline, the enquiry is marked EDIT and its local row is replaced; the activity,
            // when given, gets the same treatment.
            enquiryObj.setEnquiryMode("" + RRCConstants.entity_Mode.EDIT);
            updatedEnquiryinDatabase(enquiryObj);
            // Marking as dead passes no activity
            if (Utils.isNotEmpty(activityLst)) {
                activityLst.setActivityMode("" + RRCConstants.entity_Mode.EDIT);
                updatedActivityinDatabase(activityLst);
            }
            // The guard covers the case where no dialog has been created yet in this activity.
            if (Utils.isNotEmpty(dialog))
                dialog.dismiss();
            Toast.makeText(this, "Saved successfully to database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the local row: it deletes by the current local id, then sets the id to the server
     * row id and inserts; the delete must come first because setId overwrites the id it uses.
     */
    private void updatedEnquiryinDatabase(Enquiry enquiry) {
        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, this);
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it; an id
        // of 7 becomes '7'.
        empDaoEnquiry.delete("delete from enquiry where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(enquiry.getId())), null);
        enquiry.setId(enquiry.getRowID());
        IDao<Enquiry> enquiryDao = new DatabaseDao<>(Enquiry.class, this);
        enquiryDao.insert(enquiry, null);
    }

    /**
     * Same delete-then-insert replacement as for enquiries, keyed first by local id and then
     * re-inserted with the row id as its id.
     */
    private void updatedActivityinDatabase(ActivityList activity) {
        IDao<ActivityList> empDaoActivityList = new DatabaseDao<>(ActivityList.class, this);
        empDaoActivityList.delete("delete from activitylist where id = " + DatabaseUtils.sqlEscapeString(String.valueOf(activity.getId())), null);
        activity.setId(activity.getRowID());
        IDao<ActivityList> activityListDao = new DatabaseDao<>(ActivityList.class, this);
        activityListDao.insert(activity, null);
    }

    /**
     * Closes the activity on the server, then either sends site-visit SMS or opens follow-up
     * creation; offline it only stores the activity locally.
     */
    private void updateActivity(final ActivityList activitylst, final Context mContext, final Enquiry mEnquiry, final boolean sendSms_toClient, final boolean sendSms_toOwner) {
        if (NetworkStatus.getInstance(mContext).isOnline()) {
            // Closing an activity online stamps its end time with the current time before posting.
            activitylst.setEndDateTime(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
            PostDataInServer aTask = new PostDataInServer(mContext, "Activity", activitylst);
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getApplication()).show(EnquiryDetailActivity.this, getString(getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object userout) {
                    // On the SMS branch the loader stays up, and sendSMSForSiteVisit shows and
                    // dismisses it itself; the other branch opens follow-up creation unless the
                    // enquiry is dead.
                    if (sendSms_toClient || sendSms_toOwner) {
                        sendSMSForSiteVisit(activitylst, mContext, mEnquiry, sendSms_toClient, sendSms_toOwner);
                    } else {
                        if (Utils.isNotEmpty(mEnquiry)) {
                            if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                                openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                            }
                        }
                        ((RRCApplication) getApplication()).dismiss();
                    }

                }
            });
            aTask.execute();
        } else {
            // The offline branch stores the activity in EDIT mode without changing its end time.
            activitylst.setActivityMode("" + RRCConstants.entity_Mode.EDIT);
            updatedActivityinDatabase(activitylst);
        }
    }

    /**
     * Calls the remote action that sends site-visit SMS for one activity, with flags for the
     * client and the owner.
     */
    private void sendSMSForSiteVisit(ActivityList activitylst, final Context mContext, final Enquiry mEnquiry, boolean sendSms_toClient, boolean sendSms_toOwner) {
        HashMap<String, String> hm = new HashMap<>();
        // The flags go as the strings "true" or "false", built by string concatenation.
        hm.put("activityRowID", activitylst.getRowID());
        hm.put("sendSmsClient", "" + sendSms_toClient);
        hm.put("sendSmsOwner", "" + sendSms_toOwner);
        IAction authAct = new RemoteAction(mContext, "sendSitevisitSMSOwnerClient", "sendSitevisitSMSOwnerClient");
        ((RRCApplication) getApplication()).show(this, mContext.getString(mContext.getApplicationInfo().labelRes), "");
        authAct.execute(hm, new RemoteServiceCallback() {
            // Success and failure both continue the same way: follow-up creation opens unless the
            // enquiry is dead, then the loader is dismissed.
            public void callback(Object response) {
                String s = (String) response;
                if (Utils.isNotEmpty(mEnquiry))
                    if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                        openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                    }
                ((RRCApplication) getApplication()).dismiss();
            }

            public void error(Throwable response) {
                ((RRCApplication) getApplication()).dismiss();
                if (Utils.isNotEmpty(mEnquiry))
                    if (!mEnquiry.getIsServiced().equalsIgnoreCase("Dead")) {
                        openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquiry);
                    }
                ((RRCApplication) getApplication()).dismiss();
            }
        });
    }


    /**
     * Fills enquiryStage from the "ENQUIRY_STAGE_LOV" list of values.
     */
    private void fetchLov() {
        enquiryStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", this);

    }

    private void callToAction() {
        // A row id that is empty or shorter than 5 characters is treated as not yet synced; for
        // example, "abc" produces the sync toast instead of the action dialog.
        if (Utils.isEmpty(mEnquirydata.getRowID()) || mEnquirydata.getRowID().length()<5){
            Toast.makeText(this, "Please Sync the Enquiry.", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<Enquiry> mEnquirySel = new ArrayList<Enquiry>();
            mEnquirySel.add(mEnquirydata);
            CallToActionEntity<Enquiry> callToAction = new CallToActionEntity<Enquiry>(Enquiry.class, this, mEnquirySel, null, CallToActionEntity.ENQUIRY_CTA);
            callToAction.showDialog();
        }

    }

    /**
     * Starts the editor with the enquiry list and request code 1, plays a slide-up transition and
     * then finishes this screen.
     */
    private void editEnquiry() {
        Intent i = new Intent(this, CreateEnquiryActivity.class);
        i.putParcelableArrayListExtra("enquiry", (ArrayList) _enquiryList);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    /**
     * Deletion needs the network; offline, only an alert built from the offline message resource
     * is shown.
     */
    private void deleteAction(Enquiry mEnquiry) {
        if (!NetworkStatus.getInstance(EnquiryDetailActivity.this).isOnline()) {
            ((RRCApplication) getApplication()).showAlert(this, getString(getApplicationInfo().labelRes), R.string.offline_message);
        } else {
            showAlert(this, "Delete", R.string.delete_enquiry, mEnquiry);
        }

    }
    /**
     * The resource id passed in offlineMessage is shown as the dialog text; OK deletes the enquiry
     * and cancels the dialog, and close only dismisses it.
     */
    public void showAlert(Context context, String title, int offlineMessage, final Enquiry mEnquiry) {
        dialogDelete = new Dialog(context);
        dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_delete_contact, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText(""+getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteEnquiry(mEnquiry);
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

    private void deleteEnquiry(final Enquiry mEnquiry) {
        ((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "Deleting Enquiry....please wait");
        // A synced enquiry is deleted on the server first and removed locally only on success; an
        // unsynced one is removed locally straight away.
        if (Utils.isNotEmpty(mEnquiry.getRowID())) {
            IDao<Enquiry> iDao = new RemoteDao<Enquiry>(Enquiry.class, this.getApplicationContext());
            // The server delete receives only an HQL where clause on e.rowID, with the id quoted
            // through hqlLiteral.
            iDao.delete("where e.rowID=" + hqlLiteral(mEnquiry.getRowID()), new RemoteServiceCallback() {

                public void callback(Object response) {
                    Log.e("DELETE SUCCESS:", "DELETE SUCCESS");
                    // The analytics event records the local id of the deleted enquiry together
                    // with the stored username.
                    Utils.FirebaseAnalyticsEvents("Delete_enquiry", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Deleting Enquiry-" + mEnquiry.getId(), 1);
                    deleteEnquiryfromDB(mEnquiry);
                }

                public void error(Throwable response) {
                    ((RRCApplication) getApplicationContext()).dismiss();
                    // On failure the local row is kept and an error toast is shown.
                    Toast.makeText(getBaseContext(), getBaseContext().getResources().getString(R.string._delete_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            deleteEnquiryfromDB(mEnquiry);
        }

    }

    /**
     * Removes the local row by ROW_ID when the enquiry has a server row id, and by local id
     * otherwise, then dismisses the loader, shows a toast and closes the screen.
     */
    private void deleteEnquiryfromDB(Enquiry mEnquiry) {
        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<>(Enquiry.class, this);
        if (Utils.isNotEmpty(mEnquiry.getRowID())) {
            empDaoEnquiry.delete("delete from enquiry where ROW_ID = " + DatabaseUtils.sqlEscapeString(String.valueOf(mEnquiry.getRowID())), null);
        } else {
            empDaoEnquiry.delete("delete from enquiry where (id =" + DatabaseUtils.sqlEscapeString(String.valueOf(mEnquiry.getId())) + ")", null);
        }
        ((RRCApplication) getApplication()).dismiss();
        Toast.makeText(this, "Enquiry " + getApplicationContext().getResources().getString(R.string._deleted_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns the enquiry read from the intent in loadData.
     */
    public Enquiry getEnquiryDataItem() {
        return mEnquirydata;
    }

    /**
     * Wraps a value in single quotes for HQL and doubles any quote inside it; O'Brien becomes
     * 'O''Brien', and a null value becomes 'null'.
     */
    private static String hqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Reads the enquiry, its list position, total count and navigation flags from the intent; any
     * exception is printed and swallowed, leaving later fields unset.
     */
    private void loadData() {
        try {
            Bundle bundleObject = getIntent().getExtras();
            _enquiryList = new ArrayList<Enquiry>();
            // Bundle.getInt returns 0 for a missing key; missing extras altogether throw here, and
            // the exception is caught below.
            selected_position = bundleObject.getInt(EnquiryDataProvider._CURRENT_POS);
            total_count = bundleObject.getInt(EnquiryDataProvider._TOTAL_COUNT);
            mEnquirydata = getIntent().getParcelableExtra(EnquiryDataProvider.DETAIL_KEY);
            // The list receives the same enquiry object, even if it is null.
            _enquiryList.add(mEnquirydata);
            find_matching_enquiry_visibilility = getIntent().getBooleanExtra(EnquiryDataProvider._IS_FIND_MATCHING_ENQUIRY, false);
            isCommingFromNumberTag = getIntent().getBooleanExtra(PropertyDataProvider._IS_COMMING_FROM_NUMBER_TAG, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a number-tag entry reopens the main drawer with
        // CLEAR_TOP and position "2"; both branches finish this screen.
        super.onBackPressed();

        if (isCommingFromNumberTag) {
            Intent i = new Intent(this, MainDrawerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("position", "2");
            this.startActivity(i);
            finish();
        } else
            finish();

    }

    /**
     * Asks the server for open activities on this enquiry: with none, follow-up creation opens at
     * once; otherwise the earliest-ending one must be closed first through the update dialog.
     */
    public void getActivityContainsEnquiryRowID(final Context context, final Enquiry mEnquiry) {
        ((RRCApplication) getApplication()).show(this, getString(getApplicationInfo().labelRes), "");
        IDao<ActivityList> actDao = new RemoteDao<>(ActivityList.class, (RRCApplication) context.getApplicationContext());
        // Only activities with status 'Open' linked to this enquiry's row id are selected, ordered
        // by endDateTime ascending, so index 0 is the one that ends soonest.
        String str_where = " where a.status = 'Open' and e.rowID = " + hqlLiteral(mEnquiry.getRowID()) + " ORDER BY endDateTime ASC";
        // Left joins keep activities that have no client, broker, property, enquiry or website,
        // with those columns coming back empty.
        Parameters params = new Parameters("select a.rowID as rowID," +
                "a.actionItemID as actionItemID," +
                "a.description as description," +
                "a.activityType as activityType," +
                "a.startDateTime as startDateTime," +
                "a.endDateTime as endDateTime," +
                "a.status as status," +
                "a.severity as severity," +
                "a.sendAssignmentNotificationToEmployee as sendAssignmentNotificationToEmployee," +
                "a.sendReminderToEmployee as sendReminderToEmployee," +
                "a.sendReminderToClient as sendReminderToClient," +
                "a.sendReminderToBroker as sendReminderToBroker," +
                "a.overdueReminderSent as overdueReminderSent," +
                "a.clientOverdueReminderSent as clientOverdueReminderSent," +
                "a.brokerOverdueReminderSent as brokerOverdueReminderSent," +
                "a.comments as comments," +
                "a.isCompleted as isCompleted," +
                "a.reminderDismissed as reminderDismissed," +
                "a.activityDuration as activityDuration," +
                "a.callType as callType," +
                "w.domainName as website," +
                "a.callDuration as callDuration," +
                "a.callRecordingURL as callRecordingURL," +
                "a.callerNumber as callerNumber," +
                "a.captureModule as captureModule," +
                "a.device as device," +
                "a.keyword as keyword," +
                "a.placement as placement," +
                "a.ipAddress as ipAddress," +
                "a.moreInfo as moreInfo," +
                "a.reminderUnits as reminderUnits," +
                "a.reminderNumberOfUnits as reminderNumberOfUnits," +
                "a.actualReminderDateTime as actualReminderDateTime," +
                "a.clientReminderUnits as clientReminderUnits," +
                "a.clientReminderNumberOfUnits as clientReminderNumberOfUnits," +
                "a.clientActualReminderDateTime as clientActualReminderDateTime," +
                "a.brokerReminderUnits as brokerReminderUnits," +
                "a.brokerReminderNumberOfUnits as brokerReminderNumberOfUnits," +
                "a.brokerActualReminderDateTime as brokerActualReminderDateTime," +
                "a.location as location," +
                "a.webActivityType as webActivityType," +
                "a.webActivityXML as webActivityXML," +
                "a.isMigrated as isMigrated," +
                "a.owners as owners," +
                "a.teams as teams," +
                "c.rowID as client," +
                "b.rowID as broker," +
                "p.rowID as property," +
                "e.rowID as enquiry from VRRActivityList a left join a.client as c left join a.broker as b left join a.property as p left join a.enquiry as e left join a.website as w" + str_where, "activityList", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            public void callback(Object response) {
                mActivityList = (List<ActivityList>) response;
                // UI work is posted to the main thread, while the loader is dismissed directly
                // from the callback.
                EnquiryDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no open activity, follow-up creation opens for mEnquirydata rather
                        // than the enquiry argument.
                        if (Utils.isEmpty(mActivityList)) {
                            openActivityCreate(getString(R.string.activity_filter_type_follow_up), mEnquirydata);
                        } else {
                            // The update dialog opens for the first open activity, and a snackbar
                            // asks the user to close it first.
                            showEnquiryUpdateDialog(mEnquiry, mActivityList.get(0), context);
                            Utils.showSnakBar(content_frame, "Activity in open Stage Close that First");
                        }
                    }
                });
                ((RRCApplication) getApplication()).dismiss();
            }

            // On failure only the loader is dismissed; no dialog or screen opens.
            public void error(Throwable response) {
                ((RRCApplication) getApplication()).dismiss();
            }
        });
    }

}
