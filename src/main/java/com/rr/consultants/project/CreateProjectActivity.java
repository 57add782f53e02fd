/*
 * Runs a four-page wizard that creates or edits a Project. On each of the first three pages the
 * hosted fragment saves its part of the project, and the fourth page shows the outcome and offers
 * sharing. Saving page three geocodes the address when a fast connection is up and writes the
 * project, its attachments and its configuration properties to the local database. When online, it
 * then chains asynchronous uploads: image batches, configuration deletes, updates and inserts, and
 * the project last. Each remote callback starts the next step, and failures land on the last page
 * with the data kept locally.
 */
package com.rr.consultants.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteImageUpload;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.ImageModel;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.marketengine.MarketEngineStepFourProjectFragment;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.postproperty.TabsPagerAdapter;
import com.rr.consultants.share.RRShareHelperProject;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the next and previous callbacks of the first three step fragments, so buttons inside
 * those fragments drive the same saveAndOpenNext and page-back logic as the activity's own bottom
 * buttons.
 */
public class CreateProjectActivity extends BaseActivity implements OnClickListener, CreateProjectStepOneFragment.NextActionStepOne, CreateProjectStepTwoFragment.NextActionStepTwo, CreateProjectStepThreeFragment.NextActionStepThree {

    private Context context;
    private NonSwipeableViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    List<Fragment> fragments;

    private TextView txtvwBar0, txtvwBar1, txtvwBar2, txtvwProgress;
    private RelativeLayout rellayProgressIndicator;

    /**
     * Static, so it is shared by every instance of this activity; initialiseViews resets it to 0.
     * Values 0 to 2 are the editing steps and 3 is the result page, and every branch in
     * circularSelect, saveAndOpenNext and the back handling keys off this number.
     */
    static int iCurrentPage = 0;

    private Button btnNext, btnPrevious;
    private RelativeLayout rellayPrev;
    /**
     * The project under construction. Every save and upload step reads and mutates this one
     * object, and postProjectInServer replaces it with the copy reloaded from the local database
     * before uploading.
     */
    private Project projectObj;
    public static final String _PROJECT_OBJ = "project_object";
    public static String EDIT_KEY = "com.rr.consultants.project.edit";
    private LinearLayout linlayBottomButton;
    private ProgressDialog prgrssDailog;
    private String projectMode;
    private List<ImageModel> lstImagesToPost;
    private List<ImageModel> lstTotalImages;
    private Dialog dialogImageUpload;
    private SeekBar seekBarImageUpload;
    private AppCompatActivity mActivity;
    /**
     * Public and static, so it holds the mode string of the most recently loaded wizard and can be
     * read without an instance; loadData assigns it from the intent.
     */
    public static String SEL_PROJECT_MODE;
    /**
     * Created once per activity and handed out unchanged by getRMarketHolder.
     */
    private RMarketHolder Holder = new RMarketHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_project_base);
        context = this;
        mActivity = this;

        // Must run before loadData, because the ADD branch there calls setProjectMode on
        // projectObj and would fail on a null reference.
        initliseProjectObject();

        loadData();

    }

    private void initliseProjectObject() {

        projectObj = new Project();
    }

    public RMarketHolder getRMarketHolder() {

        return Holder;
    }

    public Project getProjectObject() {

        return projectObj;
    }

    public void setProjectObject(final Project projectObj) {

        this.projectObj = projectObj;
    }

    public void loadData() {
        // When the caller sends no "_PROJECT_MODE" extra, the default is EDIT's string form, so
        // the edit branch is taken and a parcelable project is expected in the intent.
        SEL_PROJECT_MODE = getIntent().getExtras().getString("_PROJECT_MODE", RRCConstants.entity_Mode.EDIT + "");
        if (SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            // In edit mode the object built in initliseProjectObject is discarded and replaced by
            // the project passed in under _PROJECT_OBJ.
            projectObj = getIntent().getParcelableExtra(_PROJECT_OBJ);
            setProjectObject(projectObj);

            getSupportActionBar().setTitle("" + getString(R.string.project_edit));
            // A project still marked ADD has not yet reached the server, so it keeps ADD and will
            // later be posted as new; any other stored mode is forced to EDIT so the upload uses
            // the update call.
            if (!projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                projectObj.setProjectMode(RRCConstants.entity_Mode.EDIT.name());
            }
            projectMode = RRCConstants.entity_Mode.EDIT + "";
        } else {
            projectObj.setProjectMode(RRCConstants.entity_Mode.ADD.name());
            projectMode = RRCConstants.entity_Mode.ADD + "";
            getSupportActionBar().setTitle("" + getString(R.string.project_create));
        }

        // Called last because the choice of the fourth fragment in initialiseViews depends on the
        // project mode set above.
        initialiseViews();
    }

    void initialiseViews() {
        // Reset so a new wizard always starts on step one, whatever page an earlier instance left
        // in the shared static field.
        iCurrentPage = 0;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);

        fragments = new Vector<Fragment>();

        fragments.add(Fragment.instantiate(context, CreateProjectStepOneFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, CreateProjectStepTwoFragment.class.getName()));
        fragments.add(Fragment.instantiate(context, CreateProjectStepThreeFragment.class.getName()));
        // The fourth page depends on the mode: EDIT always gets CreateProjectStepFourFragment,
        // while other modes get the market-engine page only when the static
        // ProjectListFragment.isRMarket flag is set.
        if (projectObj.getProjectMode().equalsIgnoreCase(String.valueOf(RRCConstants.entity_Mode.EDIT))) {
            fragments.add(Fragment.instantiate(context, CreateProjectStepFourFragment.class.getName()));
        } else {
            if (ProjectListFragment.isRMarket) {
                fragments.add(Fragment.instantiate(context, MarketEngineStepFourProjectFragment.class.getName()));
            } else {
                fragments.add(Fragment.instantiate(context, CreateProjectStepFourFragment.class.getName()));
            }

        }
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so fragments for
        // neighbouring steps keep their entered data while the user moves back and forth.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setCurrentItem(iCurrentPage);

        rellayProgressIndicator = (RelativeLayout) findViewById(R.id.xrellayProgressIndicator);

        viewPager.setAdapter(mAdapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(iCurrentPage);

        txtvwBar0 = (TextView) findViewById(R.id.xtxtvwBar1);
        txtvwBar0.setTypeface(mFontAwsome);
        txtvwBar0.setOnClickListener(this);

        txtvwBar1 = (TextView) findViewById(R.id.xtxtvwBar2);
        txtvwBar1.setTypeface(mFontAwsome);
        txtvwBar1.setOnClickListener(this);

        txtvwBar2 = (TextView) findViewById(R.id.xtxtvwBar3);
        txtvwBar2.setTypeface(mFontAwsome);
        txtvwBar2.setOnClickListener(this);

        rellayPrev = (RelativeLayout) findViewById(R.id.xrellayPrev);

        btnNext = (Button) findViewById(R.id.xbtn_PP_Next);
        btnPrevious = (Button) findViewById(R.id.xbtn_PP_Previous);

        linlayBottomButton = (LinearLayout) findViewById(R.id.xlinlayBottomButton);
        btnNext.setTypeface(mFUbantu_R);
        btnPrevious.setTypeface(mFUbantu_R);


        // Paints the step indicator for page 0 before any button is pressed.
        circularSelect();

        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // preventing double, using threshold of 1000 ms
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {

                } else {
                    // mLastClickTime is the same field that nextClickedStepThree checks with a
                    // 2000 ms window, so an accepted tap on either path restarts the window for
                    // both.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    saveAndOpenNext();
                }

            }
        });

        btnPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag stays null on the editing steps; circularSelect sets it to "Sync" on the
                // result page, which turns this button into a shortcut to the sync screen.
                if (btnPrevious.getTag() == null) {
                    try {
                        // Steps back one page and repaints the indicator; nothing on the current
                        // page is saved when going back.
                        iCurrentPage--;
                        viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);

                        circularSelect();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The back-stack extra tells SyncManagerActivity where to return, and finish
                    // removes the wizard so back does not reopen it.
                    Intent myIntent = new Intent(context, SyncManagerActivity.class);
                    myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
                    context.startActivity(myIntent);
                    finish();
                }
            }
        });

    }

    /**
     * Redraws the three step circles for the current page: finished steps get a green tick, the
     * current step a blue circle with its number, later steps a plain circle. On page 3 it instead
     * hides the indicator and the previous row and prepares the previous button as the "Sync"
     * shortcut.
     */
    void circularSelect() {
        if (iCurrentPage == 2) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar0.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar0.setText(getString(R.string.pp_tick));

            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar1.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar1.setText(getString(R.string.pp_tick));

            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 1) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar0.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar0.setText(getString(R.string.pp_tick));

            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar1.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar1.setText("2");

            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 0) {
            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar0.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar0.setText("1");

            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar1.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar1.setText("2");

            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");
        } else if (iCurrentPage == 3) {
            // From here the wizard is on its result page, so the step circles and the previous row
            // are hidden; openLastscreen may show the previous button again afterwards.
            rellayProgressIndicator.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            btnPrevious.setText(getString(R.string.pp_sync_label) + "");
            // This tag is what the previous-button handlers test to switch from paging back to
            // opening the sync screen.
            btnPrevious.setTag("Sync");
            // Only an edited project gets a visible share button here; for a new project the next
            // button is hidden.
            if (projectObj.getProjectMode().equalsIgnoreCase(String.valueOf(RRCConstants.entity_Mode.EDIT))) {
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.pp_share_label) + "");
            } else {
                btnNext.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Saves the current page through its fragment and moves on. Pages 0 and 1 advance right away
     * when their fragment reports success. Page 2 never advances here, because it starts the
     * asynchronous local save and upload, whose end calls openLastscreen. Page 3 shares. Any
     * exception is logged and leaves the page unchanged.
     */
    void saveAndOpenNext() {
        try {
            boolean bSaved = false;

            if (iCurrentPage == 0) {

                // A blocking progress dialog surrounds step one's save, and hideProgressDialog
                // runs whether or not the save succeeded.
                showProgressDialog(context, getString(R.string.prj_saving_msg));

                CreateProjectStepOneFragment mFragmentOne = (CreateProjectStepOneFragment) mAdapter.getItem(iCurrentPage);
                if (mFragmentOne.saveProjectData()) {
                    bSaved = true;
                }
                hideProgressDialog();

            } else if (iCurrentPage == 1) {

                CreateProjectStepTwoFragment mFragmentTwo = (CreateProjectStepTwoFragment) mAdapter.getItem(iCurrentPage);
                if (mFragmentTwo.saveProjectData()) {
                    bSaved = true;
                }
            } else if (iCurrentPage == 2) {
                CreateProjectStepThreeFragment mFragmentThree = (CreateProjectStepThreeFragment) mAdapter.getItem(iCurrentPage);
                if (mFragmentThree.saveProjectData()) {
                    // Kept false so the page does not move yet; the upload chain advances to page
                    // 3 through openLastscreen once it finishes or fails.
                    bSaved = false;
                    // Geocoding runs only when the device is online and on a 3G or Wi-Fi link;
                    // otherwise the project is stored without fresh coordinates.
                    if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
                        getLocationFromString();
                    } else {
                        saveProject_to_DB_openLastScreen();
                    }
                }
            } else if (iCurrentPage == 3) {
                // On the result page the next button shares instead of paging.
                bSaved = false;
                shareAction();
            }

            // Example: after a successful save on page 1, iCurrentPage becomes 2 and the pager
            // shows the third fragment; the wrap to 0 only applies when the index passes the
            // adapter's page count.
            if (bSaved) {
                iCurrentPage++;
                viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);

                circularSelect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so onActivityResult can delete the files it produced and showAlertForShare
     * can run the share again with images.
     */
    RRShareHelperProject helper;

    /**
     * Shares the project without images first; a SHARE_ACTION_MULTIPLE result later offers to
     * share again with images.
     */
    private void shareAction() {
        helper = new RRShareHelperProject(mActivity, projectObj);
        wantToSendImage = false;
        helper.share(wantToSendImage);


    }

    /**
     * Looks up latitude and longitude for the project's full address on a background thread, then
     * saves locally on the UI thread. The app-level progress shown in onPreExecute stays up until
     * openLastscreen dismisses it at the end of the chain.
     */
    public void getLocationFromString() {
        AsyncTask<Project, Void, Void> getPromotionApi = new AsyncTask<Project, Void, Void>() {

            @Override
            protected void onPreExecute() {
                ((RRCApplication) getApplication()).show(CreateProjectActivity.this, getString(getApplicationInfo().labelRes), "", false);
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs whether or not the lookup worked, so a failed geocode only leaves the
                // coordinates as they were and never blocks saving.
                saveProject_to_DB_openLastScreen();
            }

            @Override
            protected Void doInBackground(Project... params) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    // The address is URL-encoded as UTF-8 and appended to the geocode JSON
                    // endpoint under the base URL from resources.
                    HttpGet httpGet = new HttpGet(getString(R.string.maps_base_url) + "maps/api/geocode/json?address=" + URLEncoder.encode(params[0].getFullAddress(), "UTF-8") + "&ka&sensor=false");
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response;
                    response = client.execute(httpGet);
                    HttpEntity entity = response.getEntity();
                    InputStream stream = entity.getContent();
                    int b;
                    while ((b = stream.read()) != -1) {
                        stringBuilder.append((char) b);
                    }
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());

                    // Reads the first entry of "results"; an empty results array makes
                    // getJSONObject(0) throw a JSONException, which is caught below and leaves the
                    // coordinates unchanged.
                    double lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");

                    double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    projectObj.setProjectLattitude(lat);
                    projectObj.setProjectLongitude(lng);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        getPromotionApi.execute(projectObj);
    }

    /**
     * Runs only while online. For each attachment flagged deleted it sends a remote delete by row
     * id, and on success removes that attachment from the project and deletes local attachment
     * rows whose project_id matches the project's row id.
     */
    private void deleteImagesFromServer() {

        if (NetworkStatus.getInstance(context).isOnline()) {
            IDao<Attachment> iDao = (IDao<Attachment>) new RemoteDao<Attachment>(Attachment.class, getApplicationContext());

            for (final Attachment item : projectObj.getAttachments()) {
                if (item.isDeleted()) {
                    // The remote DAO takes a where clause matching on rowID, built from the
                    // attachment's row id in single quotes.
                    iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {

                        @Override
                        public void error(Throwable arg0) {
                        }

                        @Override
                        public void callback(Object response) {
                            projectObj.getAttachments().remove(item);
                            IDao<Attachment> empDaoAttachment = (IDao<Attachment>) new DatabaseDao<Attachment>(
                                    Attachment.class, getApplication());
                            empDaoAttachment.delete("delete from attachment a where a.project_id = " + sqlLiteral(projectObj.getRowID()), null);

                        }
                    });
                }
            }
        }
    }

    private void deleteAttachmentfromDB(Project mProject) {
        try {
            IDao<Attachment> empDaoAttachment = (IDao<Attachment>) new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            empDaoAttachment.delete("delete from attachment where parRowId = " + sqlLiteral(mProject.getRowID()), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the configuration part of the upload. With no configurations it goes straight to
     * postProject. In ADD mode every configuration is inserted. In EDIT mode they are split by
     * their own mode and run through delete, then update, then insert, each step starting the next
     * from its success callback.
     */
    private void postConfigurationData() {
        ((RRCApplication) getApplication()).show(CreateProjectActivity.this, getString(getApplicationInfo().labelRes), "", false);

        // A null or empty configuration list means nothing to sync for properties, so only the
        // project itself is posted.
        if (projectObj.getConfigurationList() == null || projectObj.getConfigurationList().size() <= 0) {
            postProject();
            return;
        } else {
            // A new project has no server-side configurations yet, so the whole list goes to the
            // insert step and delete and update are skipped.
            if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                config_AddProperty(projectObj.getConfigurationList(), projectObj);
            } else if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                if (projectObj.getConfigurationList() != null && projectObj.getConfigurationList().size() > 0) {
                    List<Property> propertyList_Delete = new ArrayList<Property>();
                    List<Property> propertyList_Update = new ArrayList<Property>();
                    List<Property> propertyList_ADD = new ArrayList<Property>();

                    // Sorts on each property's mode; a property whose mode is none of DELETE, EDIT
                    // or ADD, such as "" after an earlier upload, is left out of all three lists
                    // and not sent again.
                    for (final Property item : projectObj.getProjectConfigurations()) {
                        if (item.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                            propertyList_Delete.add(item);
                        } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                            propertyList_Update.add(item);
                        } else if (item.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                            propertyList_ADD.add(item);
                        }
                    }

                    // Entry point of the delete, update, add, project chain; empty lists are
                    // passed through so each step can skip ahead.
                    config_DeleteProperty(propertyList_Delete, propertyList_Update, propertyList_ADD, projectObj);
                } else {
                    postProject();
                }
            }
        }
    }

    /**
     * Each deletion is its own request. The update step is started once the last delete has
     * succeeded, and a failed delete ends on the final page in its saved-locally state.
     */
    private void config_DeleteProperty(List<Property> propertyList_Delete, final List<Property> propertyList_Update, final List<Property> propertyList_ADD, final Project projectObj) {
        if (propertyList_Delete.size() > 0) {
            final IDao<Property> iDao = (IDao<Property>) new RemoteDao<Property>(Property.class, getApplicationContext());
            // A one-element array lets the anonymous callbacks share a mutable counter. Example:
            // three deletes count down 3, 2, 1, 0, and only the callback that reaches 0 starts the
            // update step, whatever order the responses arrive in.
            final int[] remaining = {propertyList_Delete.size()};
            for (final Property item : propertyList_Delete) {
                iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable arg0) {
                        Toast.makeText(context, "Error in Delete Configuration", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                    }

                    @Override
                    public void callback(Object response) {

                        try {
                            // The removed property is also deleted from the local table by its row
                            // id, so a later local save does not bring it back.
                            projectObj.getConfigurationList().remove(item);
                            deletePropertyfromDB(item);
                            if (--remaining[0] == 0) {
                                config_UpdateProperty(propertyList_Update, propertyList_ADD, projectObj);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "Error in Delete Configuration", Toast.LENGTH_SHORT).show();
                            openLastscreen(true);
                        }
                    }
                });
            }
        } else {
            config_UpdateProperty(propertyList_Update, propertyList_ADD, projectObj);
        }
    }

    /**
     * Sends every property marked EDIT in one remote call, using the "updateProperty" key and the
     * "propertiesJson" set. On success it clears their mode and moves to the insert step; on
     * failure it ends on the last page with the data still local.
     */
    void config_UpdateProperty(final List<Property> propertyList_Update, final List<Property> propertyList_ADD, final Project projectObj) {
        if (propertyList_Update.size() > 0) {
            IDao<Property> propertyDao = (IDao<Property>) new RemoteDao<Property>(Property.class, getApplicationContext());
            ((RemoteDao) propertyDao).setInsertSet("propertiesJson");
            ((RemoteDao) propertyDao).setInsertKey("updateProperty");

            propertyDao.insert(propertyList_Update, new RemoteServiceCallback() {

                @Override
                public void error(Throwable arg0) {
                    // A "Timeout" message gets a toast saying the data is kept in the app and
                    // posted later; any other message is shown as-is, then the generic error toast
                    // follows in both cases.
                    if (arg0.getLocalizedMessage() != null && arg0.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                    } else if (arg0.getLocalizedMessage() != null) {
                        Toast.makeText(context, arg0.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(context, "Error in update Configuration", Toast.LENGTH_SHORT).show();
                    openLastscreen(true);
                }

                @Override
                public void callback(Object response) {

                    try {

                        // Clearing the mode marks these properties as synced, so the EDIT split in
                        // postConfigurationData will not send them again; contains compares by
                        // equals.
                        for (int i = 0; i < projectObj.getConfigurationList().size(); i++) {
                            if (propertyList_Update.contains(projectObj.getConfigurationList().get(i))) {
                                projectObj.getConfigurationList().get(i).setPropertyMode("");
                            }
                        }
                        config_AddProperty(propertyList_ADD, projectObj);
                    } catch (Exception e) {
                        Toast.makeText(context, "Error in update Configuration", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            config_AddProperty(propertyList_ADD, projectObj);
        }
    }

    /**
     * Posts new properties in one call using the "postProperty" key. On success the server's new
     * row ids are copied onto the matching local properties, and postProject runs. An empty list
     * goes straight to postProject.
     */
    void config_AddProperty(final List<Property> propertyList_Add, final Project projectObj) {
        if (propertyList_Add.size() > 0) {
            IDao<Property> propertyDao = (IDao<Property>) new RemoteDao<Property>(Property.class, getApplicationContext());
            ((RemoteDao) propertyDao).setInsertKey("postProperty");
            ((RemoteDao) propertyDao).setInsertSet("propertiesJson");

            // The batch sent is a separate list holding the same property objects as the argument.
            List<Property> propertyList = new ArrayList<Property>();
            for (Property item : propertyList_Add) {
                propertyList.add(item);
            }

            if (propertyList.size() > 0) {
                propertyDao.insert(propertyList, new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable arg0) {
                        if (arg0.getLocalizedMessage() != null && arg0.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                            Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                        } else if (arg0.getLocalizedMessage() != null) {
                            Toast.makeText(context, arg0.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(context, "Error in insert Configuration", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                    }

                    @Override
                    public void callback(Object response) {
                        Log.i("ResponseReceived", response + "");
                        List<Property> arrayValues = new ArrayList<Property>();
                        if (response != null) {

                            try {
                                JSONObject jsonobj = new JSONObject(response.toString());

                                for (int count = 0; count < projectObj.getProjectConfigurations().size(); count++) {
                                    Property item = projectObj.getProjectConfigurations().get(count);

                                    // The two arrays are parallel: index j of "phonePropertyRIDs"
                                    // is the local id and the same index of "createdPropertyRIDs"
                                    // is the server id. Example: phone ["17","18"] and created
                                    // ["A1","A2"] give the property with id "18" the row id "A2"
                                    // and an empty mode.
                                    for (int j = 0; j < jsonobj.getJSONArray("createdPropertyRIDs").length(); j++) {
                                        if (item.getId().equalsIgnoreCase(jsonobj.getJSONArray("phonePropertyRIDs").getString(j))) {

                                            projectObj.getProjectConfigurations().get(count).setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(j));
                                            projectObj.getProjectConfigurations().get(count).setPropertyMode("");
                                            break;
                                        }
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even when the JSON could not be parsed, so the project is still
                            // posted although some properties may keep their local ids.
                            postProject();

                        } else {

                            // A null response is treated as a failed insert and ends on the last
                            // page with the data kept locally.
                            Toast.makeText(context, "Error in insert Configuration", Toast.LENGTH_SHORT).show();
                            openLastscreen(true);

                        }
                    }
                });
            }
        } else {
            postProject();
        }
    }

    /**
     * Uploads the project itself as a one-item list under the "projectsJson" set. ADD uses
     * "postProject" and takes the new server id from the reply; any other mode uses
     * "updateProject" and ignores the reply body. Success rewrites the local rows under the server
     * id and ends with openLastscreen(false).
     */
    private void postProject() {

        IDao<Project> projectDao = (IDao<Project>) new RemoteDao<Project>(Project.class, getApplicationContext());
        ((RemoteDao) projectDao).setInsertSet("projectsJson");

        List<Project> projectList = new ArrayList<Project>();
        projectList.add(projectObj);

        // Only the exact ADD name creates a new project; every other mode, including "", goes
        // through the update call.
        if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {

            Log.i("Project Mode", "ADD Mode");

            ((RemoteDao) projectDao).setInsertKey("postProject");

            projectDao.insert(projectList, new RemoteServiceCallback() {

                @Override
                public void error(Throwable arg0) {
                    if (arg0.getLocalizedMessage() != null && arg0.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                    } else if (arg0.getLocalizedMessage() != null) {
                        Toast.makeText(context, arg0.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(context, "Error in posting project", Toast.LENGTH_SHORT).show();
                    openLastscreen(true);
                }

                @Override
                public void callback(Object response) {
                    Log.i("ResponseReceived", response + "");
                    try {
                        JSONObject jsonobj = new JSONObject(response.toString());
                        // The server returns the created id as the first element of
                        // "createdProjectRIDs"; an empty value keeps whatever row id the project
                        // already had.
                        String projectId = jsonobj.getJSONArray("createdProjectRIDs").getString(0);

                        if (Utils.isNotEmpty(projectId)) {
                            projectObj.setRowID(projectId);
                        }

                        // The empty mode marks the project as synced, so a later local save treats
                        // it as an existing project rather than a new one.
                        projectObj.setProjectMode("");

                        Utils.FirebaseAnalyticsEvents("Post_Project_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Post Project-" + projectObj.getRowID(), 1);
                        updatedProjectinDatabase(projectObj);

                        openLastscreen(false);

                    } catch (JSONException e) {
                        Toast.makeText(context, "Error in posting project", Toast.LENGTH_SHORT).show();
                        // If the create response cannot be parsed, the project stays saved locally
                        // and ends on the final page instead of being shown as posted.
                        openLastscreen(true);
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Reached for EDIT and for any other non-ADD mode.
            Log.i("Project Mode", "EDIT Mode");

            ((RemoteDao) projectDao).setInsertKey("updateProject");

            projectDao.insert(projectList, new RemoteServiceCallback() {

                @Override
                public void error(Throwable arg0) {
                    if (arg0.getLocalizedMessage() != null && arg0.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                    } else if (arg0.getLocalizedMessage() != null) {
                        Toast.makeText(context, arg0.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(context, "Error in posting project", Toast.LENGTH_SHORT).show();
                    openLastscreen(true);
                }

                @Override
                public void callback(Object response) {
                    Log.i("ResponseReceived", response + "");
                    try {
                        // The mode is cleared before the local rewrite so the stored row records
                        // the project as synced.
                        projectObj.setProjectMode("");

                        updatedProjectinDatabase(projectObj);
                        openLastscreen(false);

                        Utils.FirebaseAnalyticsEvents("Edit_Project_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Edit Project-" + projectObj.getRowID(), 1);

                    } catch (Exception e) {
                        Toast.makeText(context, "Error in posting project", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Replaces the local rows of a posted project with copies keyed by its server id. Old project,
     * property and attachment rows are deleted by the local id, then the project, attachments and
     * configurations get their row ids as ids, attachment files are renamed for the new id, and
     * everything is inserted again.
     */
    private void updatedProjectinDatabase(Project project) {

        IDao<Project> empDaoProject = (IDao<Project>) new DatabaseDao<Project>(Project.class, getApplicationContext());
        // These deletes must come before setId below, because they match on the old local id,
        // which is lost once the id is replaced.
        empDaoProject.delete("delete from project where id = " + sqlLiteral(project.getId()), null);

        IDao<Property> empDaoProperty = (IDao<Property>) new DatabaseDao<Property>(Property.class, getApplicationContext());

        empDaoProperty.delete("delete from property where parRowID = " + sqlLiteral(project.getId()), null);


        IDao<Attachment> attachmentDao = (IDao<Attachment>) new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());

        attachmentDao.delete("delete from Attachment where project_id = " + sqlLiteral(project.getId()), null);

        // From here the local primary key equals the server row id, so later lookups by id find
        // the synced project.
        project.setId(project.getRowID());

        if (Utils.isNotEmpty(project.getAttachmentList())) {
            for (int i = 0; i < project.getAttachmentList().size(); i++) {
                project.getAttachmentList().get(i).setId(project.getAttachmentList().get(i).getRowID());
                project.getAttachmentList().get(i).setProject(project);
                project.getAttachmentList().get(i).setParRowId(project.getRowID());
                if (Utils.isNotEmpty(project.getAttachmentList().get(i).getSaveFilePath())) {
                    // The image on storage is renamed for the server id and the attachment stores
                    // the returned path.
                    project.getAttachmentList().get(i).setSaveFilePath(Utils.renameSDCardImage(this, project.getAttachmentList().get(i).getSaveFilePath(), project.getRowID()));
                }

                // The loop keeps overwriting the main image, so when several non-deleted
                // attachments are flagged main, the last one in the list wins.
                if (project.getAttachmentList().get(i).isMain() && !project.getAttachmentList().get(i).isDeleted()) {
                    project.setMainImage(project.getAttachmentList().get(i).getSaveFilePath());
                }
            }

            IDao<Attachment> attachmentDao1 = (IDao<Attachment>) new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            attachmentDao1.insert(project.getAttachmentList(), null);
        }

        if (Utils.isNotEmpty(project.getConfigurationList())) {
            for (int i = 0; i < project.getConfigurationList().size(); i++) {
                project.getConfigurationList().get(i).setId(project.getConfigurationList().get(i).getRowID());
                project.getConfigurationList().get(i).setProject(project);
            }

            IDao<Property> propertyDao = (IDao<Property>) new DatabaseDao<Property>(Property.class, getApplicationContext());
            propertyDao.insert(project.getConfigurationList(), null);
        }

        // The project is inserted after its children, with the main image and id set above.
        IDao<Project> projectDao = (IDao<Project>) new DatabaseDao<Project>(Project.class, getApplicationContext());
        projectDao.insert(project, null);

    }

    private void config_DeleteProperty(List<Property> propertyList_Delete) {
        if (NetworkStatus.getInstance(context).isOnline()) {
            final IDao<Property> iDao = (IDao<Property>) new RemoteDao<Property>(Property.class, getApplicationContext());


            for (final Property item : propertyList_Delete) {
                iDao.delete("where e.rowID='" + item.getRowID() + "'", new RemoteServiceCallback() {

                    @Override
                    public void error(Throwable arg0) {
                        Toast.makeText(context, "Error in Delete Configuration", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                    }

                    @Override
                    public void callback(Object response) {
                        projectObj.getConfigurationList().remove(item);
                        deletePropertyfromDB(item);

                    }
                });
            }
        }
    }

    /**
     * Removes the local copy of one property, matched on ROW_ID with the server row id escaped as
     * a SQL literal.
     */
    private void deletePropertyfromDB(Property item) {

        IDao<Property> empDaoProperty = (IDao<Property>) new DatabaseDao<Property>(Property.class, CreateProjectActivity.this);
        empDaoProperty.delete("delete from property where ROW_ID = " + sqlLiteral(item.getRowID()), null);

    }

    private void fetchTeamsFromDb() {

        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, mActivity.getApplicationContext());

        String query = "select * from Employee";

        Parameters params = new Parameters(query, "employee");

        List<Employee> listEmp = empDao.select(params, null);

        if (listEmp != null && !listEmp.isEmpty()) {

            projectObj.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
    }

    /**
     * Uploads new images when online on 3G or Wi-Fi, otherwise falls back to a local save. With no
     * attachments, or none that qualify, it moves on to configurations or the project. Otherwise
     * it queues the first batch of up to five images and either asks the user first on a 2G EDGE
     * link or starts uploading with the progress dialog.
     */
    private void postImages() {
        if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
            if (projectObj.getAttachments() == null || projectObj.getAttachments().size() == 0) {

                if (projectObj.getProjectConfigurations() != null) {
                    postConfigurationData();
                } else {
                    postProject();
                }

            } else {
                new RemoteImageUpload();

                if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name()) && projectObj.getAttachments() != null) {
                    // In edit mode deletions are sent before new images are queued; those deletes
                    // run on their own callbacks and do not gate the rest of the chain.
                    deleteImagesFromServer();
                }

                lstTotalImages = new ArrayList<>();

                for (Attachment item : projectObj.getAttachments()) {
                    final ImageModel image = new ImageModel();
                    image.setDescription(item.getDescription());
                    image.setFilePath(item.getSaveFilePath());
                    image.setMain(item.isMain());

                    if ((item.getId().length() < 5)
                            && !item.getSaveFilePath().contains("http://") && !item.isDeleted()) {
                        if (checkFile(item.getSaveFilePath())) {
                            lstTotalImages.add(image);
                        }
                    }
                }
                if (Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size() > 0) {

                    lstImagesToPost = new ArrayList<ImageModel>();
                    int count = 0;
                    imagePostingCount = 0;
                    // Example: with 12 qualifying images this loop queues indexes 0 to 4 and
                    // leaves imagePostingCount at 5; later batches send 5 to 9 and then 10 and 11.
                    while (count < 5 && imagePostingCount < lstTotalImages.size()) {
                        lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                        count++;
                        imagePostingCount++;
                    }

                    // Only an upload of more than five images on a link that reports both the 2G
                    // type and the EDGE network waits for the user's choice in showOkCancelAlert.
                    if (lstTotalImages.size() > 5
                            && Utils.getNetworkType(context).equals(
                            getString(R.string.network_type_2g))
                            && Utils.getActiveNetwork(context).equals(
                            getString(R.string.network_type_edge))) {
                        // Dialogs must be created on the UI thread, and this method can be reached
                        // from remote callbacks.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOkCancelAlert("Alert",
                                        R.string.project_2g_alertMsg);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogImageUpload == null) {
                                    showImageUploadDialog();
                                }
                            }
                        });

                        // Starts the first batch; each successful batch starts the next from its
                        // callback.
                        postImagesInBatch();
                    }
                } else {
                    if (projectObj.getProjectConfigurations() != null) {
                        postConfigurationData();
                    } else {
                        postProject();
                    }
                }
            }
        } else {
            // Without a fast connection the project is saved locally and the chain ends there.
            saveProject_to_DB_openLastScreen();
        }
    }

    /**
     * Sends the queued batch with the stored username and password. On success the returned ids
     * are matched to attachments by file path, the progress moves, and the next batch is queued
     * until none remain, after which postConfigurationData continues the chain. Any failure ends
     * on the last page with the data kept locally.
     */
    private void postImagesInBatch() {
        IAction imageUpload = new RemoteImageUpload();

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("username", SharedPreferencesManager.getInstance(context).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(context).getValue("password"));
        map.put("Images", lstImagesToPost);

        imageUpload.execute(map, new RemoteServiceCallback() {
            @Override
            public void error(Throwable arg0) {
                // Attachments that already got server ids from earlier batches are rewritten
                // locally before ending, so those uploads are not lost.
                updateAndInsertAttachment();
                openLastscreen(true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(Object response) {

                if (response != null) {
                    try {
                        // The reply is a list of server ids in the same order as the images sent,
                        // so element k belongs to lstImagesToPost.get(k).
                        List<String> arrResponse = (List<String>) response;
                        for (int k = 0; k < lstImagesToPost.size(); k++) {
                            for (int j = 0; j < projectObj.getAttachments().size(); j++) {
                                if (projectObj.getAttachments().get(j).getSaveFilePath() != null
                                        && projectObj
                                        .getAttachments()
                                        .get(j)
                                        .getSaveFilePath()
                                        .equals(lstImagesToPost.get(k)
                                                .getFilePath())) {
                                    projectObj.getAttachments().get(j)
                                            .setRowID(arrResponse.get(k));
                                    if (projectObj.getAttachments().get(j)
                                            .isMain()
                                            && !projectObj.getAttachments()
                                            .get(j).isDeleted()) {

                                        // A non-deleted main attachment also gives the project its
                                        // main image row id.
                                        projectObj
                                                .setMainImageRowID(arrResponse
                                                        .get(k));
                                    }
                                    break;
                                }
                            }
                        }
                        // imagePostingCount already points past the batch just sent, so it doubles
                        // as the count of images uploaded.
                        updateProgress(imagePostingCount);

                        // Example: 12 images with 10 sent leaves indexes 10 and 11 for one more
                        // batch of two.
                        if (imagePostingCount < lstTotalImages.size()) {
                            lstImagesToPost = new ArrayList<ImageModel>();
                            int count = 0;
                            while (count < 5
                                    && imagePostingCount < lstTotalImages
                                    .size()) {
                                lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                                count++;
                                imagePostingCount++;
                            }
                            postImagesInBatch();
                        } else {
                            dismissProgressDialog();
                            // All images are done, so the chain continues with configurations and
                            // then the project.
                            postConfigurationData();
                        }
                    } catch (Exception e) {
                        // A malformed or null response stops the chain here and ends on the final
                        // page as saved locally.
                        hideProgressDialog();
                        dismissProgressDialog();
                        Toast.makeText(context,
                                "Not able to post project. Please try again later",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        openLastscreen(true);
                    }
                } else {
                    // A null reply is handled like a failed upload: every dialog is closed and the
                    // wizard ends on the last page.
                    hideProgressDialog();
                    dismissProgressDialog();
                    Toast.makeText(context,
                            "Not able to post project. Please try again later",
                            Toast.LENGTH_SHORT).show();
                    openLastscreen(true);
                }
            }
        });
    }

    /**
     * Closes the image upload dialog if one was created; the field itself keeps its reference.
     */
    void dismissProgressDialog() {
        if (dialogImageUpload != null) {
            dialogImageUpload.dismiss();
            Log.i("Dismissed Dialog", "Dialog dismissed");
        }
    }

    /**
     * For each attachment that has a server row id, deletes its local row by the old id and
     * inserts it again keyed by the row id. Its parent is set to the project's local id, and its
     * file is renamed only when the project also has a row id.
     */
    public void updateAndInsertAttachment() {

        if (Utils.isNotEmpty(projectObj.getAttachmentList()) && projectObj.getAttachmentList() != null) {
            for (int i = 0; i < projectObj.getAttachmentList().size(); i++) {
                if (Utils.isNotEmpty(projectObj.getAttachmentList().get(i).getRowID())) {
                    IDao<Attachment> attachmentDao = (IDao<Attachment>) new DatabaseDao<Attachment>(
                            Attachment.class, getApplicationContext());

                    attachmentDao
                            .delete("delete from Attachment where id = "
                                    + sqlLiteral(projectObj.getAttachmentList().get(i)
                                    .getId()), null);

                    projectObj.getAttachmentList().get(i)
                            .setId(projectObj
                                    .getAttachmentList().get(i).getRowID());
                    projectObj.getAttachmentList().get(i).setProject(projectObj);
                    // Unlike updatedProjectinDatabase, the parent here is the project's local id,
                    // because the project itself has not been posted yet on this path.
                    projectObj.getAttachmentList().get(i).setParRowId(projectObj.getId());
                    if (Utils.isNotEmpty(projectObj.getAttachmentList().get(i).getSaveFilePath())
                            && Utils.isNotEmpty(projectObj.getRowID())) {
                        projectObj.getAttachmentList().get(i)
                                .setSaveFilePath(Utils.renameSDCardImage(this, projectObj
                                        .getAttachmentList().get(i).getSaveFilePath(), projectObj.getRowID()));
                    }

                    if (projectObj.getAttachmentList().get(i).isMain() && !projectObj.getAttachmentList().get(i).isDeleted()) {
                        projectObj.setMainImage(projectObj.getAttachmentList().get(i).getSaveFilePath());
                    }

                    IDao<Attachment> attachmentDao1 = (IDao<Attachment>) new DatabaseDao<Attachment>(
                            Attachment.class, getApplicationContext());
                    attachmentDao1.insert(projectObj
                            .getAttachmentList().get(i), null);
                }

            }
        }

    }

    /**
     * Escapes a value for use in raw SQL text: sqlEscapeString wraps it in single quotes and
     * doubles inner quotes, so O'Neil becomes 'O''Neil'. A null value is turned into the text
     * "null" first and quoted like any other string.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private boolean checkFile(String filePath) {
        if (filePath.toLowerCase().startsWith("file://")) {
            File mFile = new File(URI.create(filePath));
            filePath = mFile.getAbsolutePath();
        }

        File file = new File(filePath);

        return file.exists();
    }

    /**
     * Index of the next image in lstTotalImages to queue, and so also the number already queued;
     * reset to 0 in postImages.
     */
    private int imagePostingCount = 0;

    /**
     * Saves the whole project locally and then hands off to postIfOnline. It fixes the mode and id
     * and stamps the update time. It creates a local builder client when none is linked, builds
     * the consolidated sub-types and the project type, and inserts the project, its attachments
     * and its configurations, copying the project's contact and location data onto each
     * configuration.
     */
    private void saveProject_to_DB_openLastScreen() {

        ArrayList<String> arrPropertyType = new ArrayList<String>();

        // Any mode other than ADD, including "" after an upload, becomes EDIT so the next upload
        // uses the update call; an ADD project gets a random local id only when it has none.
        if (!projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
            projectObj.setProjectMode(RRCConstants.entity_Mode.EDIT + "");
            Utils.FirebaseAnalyticsEvents("Edit_Project_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Edited project-" + projectObj.getId(), 1);
        } else {
            projectObj.setProjectMode(RRCConstants.entity_Mode.ADD + "");
            if (Utils.isEmpty(projectObj.getId())) {
                projectObj.setId(Utils.GetRandomNo() + "");
            }
            Utils.FirebaseAnalyticsEvents("Post_Project_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Posted project-" + projectObj.getId(), 1);
        }

        projectObj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        // With no builder linked, a random id is generated and a matching local Client is inserted
        // so configurations can point to it.
        if (Utils.isEmpty(projectObj.getBuilderRowId())) {
            projectObj.setBuilderRowId(Utils.GetRandomNo() + "");
            insertBuilderInDB();
        }

        //Updating project property sub types as field Consolidated Property Sub Types
        String subTypes = "";

        // The field is reset first so stale sub-types never survive. Example with child types
        // 1BHK, 2BHK, 1BHK: the loop builds "1BHK," then "1BHK,2BHK,", skips the third because the
        // string already contains it, and the trailing comma is stripped to "1BHK,2BHK". The
        // containment check is on substrings, not on whole entries.
        projectObj.setConsolidatedPropertySubTypes(subTypes);
        if (!Utils.isEmpty(projectObj.getConfigurationList())) {
            for (int i = 0; i < projectObj.getConfigurationList().size(); i++) {
                if (!projectObj.getConfigurationList().get(i).getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {

                    String childType = projectObj.getConfigurationList().get(i).getPropChildType();
                    if (Utils.isNotEmpty(childType) && subTypes.equals("")) {
                        subTypes += childType;
                    } else if (Utils.isNotEmpty(childType) && !subTypes.contains(childType)) {
                        subTypes += childType;
                    }
                    if (i < projectObj.getConfigurationList().size() - 1) {
                        subTypes += ",";
                    }


                }
                // Every configuration's property type is collected, including ones marked DELETE.
                arrPropertyType.add(projectObj.getConfigurationList().get(i).getPropertyType());
            }
            if (!Utils.isEmpty(subTypes)) {
                if (subTypes.endsWith(",")) {
                    // strip only the trailing separators
                    subTypes = subTypes.replaceAll(",+$", "").trim();
                }
                projectObj.setConsolidatedPropertySubTypes(subTypes);
            }
        }
        if (Utils.isNotEmpty(arrPropertyType)) {
            // Only set when at least one type was collected; otherwise the project keeps its
            // current type.
            projectObj.setProjectType(getPropertyTypeOfProject(arrPropertyType));
        }
        IDao<Project> projectDao = (IDao<Project>) new DatabaseDao<Project>(Project.class, context.getApplicationContext());
        projectDao.insert(projectObj, null);

        if (!Utils.isEmpty(projectObj.getAttachmentList())) {

            for (int i = 0; i < projectObj.getAttachmentList().size(); i++) {
                projectObj.getAttachmentList().get(i).setProject(projectObj);
                // Attachments are linked to the local id, which is what getProjectAttachment later
                // queries by.
                projectObj.getAttachmentList().get(i).setParRowId(projectObj.getId());
            }
            IDao<Attachment> attachmentDao = (IDao<Attachment>) new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
            attachmentDao.insert(projectObj.getAttachmentList(), null);
        }

        if (Utils.isNotEmpty(projectObj.getConfigurationList())) {

            for (int i = 0; i < projectObj.getConfigurationList().size(); i++) {

                // Each configuration copies the project's builder, contact, location, RERA number,
                // owners and teams, so every property row is complete on its own.
                projectObj.getConfigurationList().get(i).setClientRowID(projectObj.getBuilderRowId());
                projectObj.getConfigurationList().get(i).setClientFName(projectObj.getFirstName());
                projectObj.getConfigurationList().get(i).setClientLName(projectObj.getLastName());
                projectObj.getConfigurationList().get(i).setClientOrganizationName(projectObj.getOrganization());
                projectObj.getConfigurationList().get(i).setClientEmail(projectObj.getEmailID());
                projectObj.getConfigurationList().get(i).setClientMobileNo(projectObj.getMobileNo());
                projectObj.getConfigurationList().get(i).setClientMobileNoCountryCode(projectObj.getMobileNoCountryCode());
                if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                    // In edit mode the project's sale status is pushed to configurations only when
                    // step two flagged a change through its static flag, so individual statuses
                    // set elsewhere are kept otherwise.
                    if (CreateProjectStepTwoFragment.isSaleStatusChanged) {
                        projectObj.getConfigurationList().get(i).setPropertyStatus(projectObj.getSaleStatus());
                    }

                } else if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    projectObj.getConfigurationList().get(i).setPropertyStatus(projectObj.getSaleStatus());
                }
                if (projectObj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    projectObj.getConfigurationList().get(i).setComments(projectObj.getComments());
                    projectObj.getConfigurationList().get(i).setPrpWebsiteDescription(projectObj.getWebsiteDescription());
                }
                // A non-empty group name overrides the organization copied a few lines above.
                if (Utils.isNotEmpty(projectObj.getGroupName())) {
                    projectObj.getConfigurationList().get(i).setClientOrganizationName(projectObj.getGroupName());
                }
                projectObj.getConfigurationList().get(i).setClientSourceType("Builder");
                projectObj.getConfigurationList().get(i).setIsConfig("Yes");
                projectObj.getConfigurationList().get(i).setConsolidatedAmenities(projectObj.getConsolidatedAmenities());
                projectObj.getConfigurationList().get(i).setProject(projectObj);
                projectObj.getConfigurationList().get(i).setParRowID(projectObj.getId());
                projectObj.getConfigurationList().get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
                projectObj.getConfigurationList().get(i).setPropertyLattitude(projectObj.getProjectLattitude());
                projectObj.getConfigurationList().get(i).setPropertyLongitude(projectObj.getProjectLongitude());
                projectObj.getConfigurationList().get(i).setRera_no(projectObj.getRera_no());
                projectObj.getConfigurationList().get(i).setOwners(projectObj.getOwners());
                projectObj.getConfigurationList().get(i).setTeams(projectObj.getTeams());
            }

            IDao<Property> propertyDao = (IDao<Property>) new DatabaseDao<Property>(Property.class, context.getApplicationContext());
            propertyDao.insert(projectObj.getConfigurationList(), null);
        }
        // Runs after all local inserts, so the upload reads back a complete project.
        postIfOnline();
    }

    /**
     * When online on 3G or Wi-Fi, runs the PostDataInServer task with "Client" and continues to
     * the project upload unless its result is the string "error"; otherwise the wizard ends on the
     * last page with the data saved locally.
     */
    void postIfOnline() {
        if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
            PostDataInServer aTask = new PostDataInServer(this, "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {

                @Override
                public void onPreExecuteConcluded() {

                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    if (!((String) result).equals("error")) {

                        postProjectInServer();
                    } else {
                        Toast.makeText(context, "Error in posting project", Toast.LENGTH_SHORT).show();
                        openLastscreen(true);
                    }
                }
            });
            aTask.execute();
        } else {
            // The project stays saved locally and the result page shows the sync shortcut.
            openLastscreen(true);
        }
    }

    /**
     * Reloads the saved project by its local id, loads its stored attachments and properties, and
     * starts the upload chain at images, configurations or the project, depending on what is
     * present.
     */
    void postProjectInServer() {
        IDao<Project> projectDao = (IDao<Project>) new DatabaseDao<Project>(Project.class, getApplicationContext());

        String query = "select * from Project p where p.id=" + sqlLiteral(projectObj.getId());

        Parameters params = new Parameters(query, "project");

        List<Project> listProject = projectDao.select(params, null);

        // Uploads work from the database copy when one is found; otherwise the in-memory object is
        // used.
        if (Utils.isNotEmpty(listProject) && listProject.size() > 0) {
            projectObj = new Project();
            projectObj = listProject.get(0);
        }

        getProjectAttachment();
        // postImages itself handles an empty attachment list, so any non-null list starts there.
        if (projectObj.getAttachments() != null) {
            postImages();
        } else if (projectObj.getProjectConfigurations() != null) {
            postConfigurationData();
        } else {
            postProject();
        }
    }

    /**
     * Loads attachments that have a stored file path and properties whose project_id matches the
     * local id. Each list replaces the in-memory one only when the query returns rows, so an empty
     * result keeps what the project already held.
     */
    private void getProjectAttachment() {
        IDao<Attachment> attachDao = (IDao<Attachment>) new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        String query = "select * from Attachment where parRowId=" + sqlLiteral(projectObj.getId()) + " and saveFilePath not null";
        Parameters params = new Parameters(query, "attachment");
        List<Attachment> listAttachments = attachDao.select(params, null);

        if (listAttachments != null && listAttachments.size() != 0) {
            projectObj.setAttachmentList(listAttachments);
        }

        IDao<Property> propertyDBDao = (IDao<Property>) new DatabaseDao<Property>(Property.class, getApplicationContext());

        String query1 = "select * from property p where p.project_id=" + sqlLiteral(projectObj.getId());

        Parameters params1 = new Parameters(query1, "Property");

        List<Property> listProperty = propertyDBDao.select(params1, null);

        if (listProperty != null && listProperty.size() != 0) {
            projectObj.setConfigurationList(listProperty);
        }

    }

    /**
     * Returns "Either" when both the residential and commercial labels occur, one label when only
     * it occurs, and null when neither does; example: ["Residential","Residential"] gives the
     * residential label.
     */
    private String getPropertyTypeOfProject(ArrayList<String> arrPropertyType) {
        boolean mResi = false, mComm = false;
        if (arrPropertyType.contains(getString(R.string.filter_chk_residenial))) {
            mResi = true;
        }
        if (arrPropertyType.contains(getString(R.string.filter_chk_commercial))) {
            mComm = true;
        }

        return (mResi && mComm) ? "Either" : mResi ? getString(R.string.filter_chk_residenial) : mComm ? getString(R.string.filter_chk_commercial) : null;
    }

    /**
     * Builds the local Client for a new builder. Its id and row id both equal the project's
     * generated builder id, it is marked ADD with source "Developer", it is owned by the logged-in
     * username, and it carries the team from fetchTeamsFromDb.
     */
    void insertBuilderInDB() {
        Client client = new Client();
        client.setId(projectObj.getBuilderRowId());
        client.setRowID(projectObj.getBuilderRowId());
        client.setClientFirstName(projectObj.getFirstName());
        client.setClientLastName(projectObj.getLastName());
        client.setClientOrganization(projectObj.getOrganization());
        client.setClientMobileNo(projectObj.getMobileNo());
        client.setMobileNoCountryCode(projectObj.getMobileNoCountryCode());
        client.setClientEmailID(projectObj.getEmailID());
        client.setClientSourceType("Developer");
        client.setClientMode(RRCConstants.entity_Mode.ADD + "");
        client.setOwners(SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        client = fetchTeamsFromDb(client);
        client.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        IDao<Client> clientDao = (IDao<Client>) new DatabaseDao<Client>(Client.class, context.getApplicationContext());
        clientDao.insert(client, null);
    }

    /**
     * Takes the primary team of the first stored employee and wraps it in hashes, for example "T1"
     * becomes "#T1#"; with no employees the client's teams are left unchanged.
     */
    private Client fetchTeamsFromDb(Client client) {

        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, mActivity.getApplicationContext());

        String query = "select * from Employee";

        Parameters params = new Parameters(query, "employee");

        List<Employee> listEmp = empDao.select(params, null);

        if (listEmp != null && !listEmp.isEmpty()) {

            client.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
        return client;
    }


    private void updateLocalityInDB(String localityName) {
        Locality locality = new Locality();
        locality.setId(projectObj.getLocality());
        locality.setRowID(projectObj.getLocality());
        locality.setName(localityName);
        locality.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        IDao<Locality> localityDao = (IDao<Locality>) new DatabaseDao<Locality>(Locality.class, context.getApplicationContext());
        localityDao.insert(locality, null);
    }

    private void insertLocalityInDB(String localityName) {
        Locality locality = new Locality();
        locality.setId(projectObj.getLocality());
        locality.setRowID(projectObj.getLocality());
        locality.setName(localityName);
        locality.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        IDao<Locality> localityDao = (IDao<Locality>) new DatabaseDao<Locality>(Locality.class, context.getApplicationContext());
        localityDao.insert(locality, null);
    }

    /**
     * Ends the save flow on the result page. It closes the image dialog, the app-level progress
     * and the step-one dialog, then advances iCurrentPage. bDB true means the data is only stored
     * locally, so the previous button, now the sync shortcut, is shown and next hidden; false
     * means the upload succeeded and both buttons are hidden.
     */
    private void openLastscreen(boolean bDB) {
        dismissProgressDialog();
        ((RRCApplication) getApplication()).dismiss();
        hideProgressDialog();
        // Called from page 2, so this normally lands on page 3, and circularSelect then applies
        // the result-page layout that the branch below adjusts.
        iCurrentPage++;
        viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);

        circularSelect();

        if (bDB) {
            btnPrevious.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        } else {
            btnNext.setText(getString(R.string.pp_share_label) + "");
            btnNext.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Creates a new non-cancelable dialog each time and keeps it in prgrssDailog, which
     * hideProgressDialog closes.
     */
    void showProgressDialog(Context cntxt, String strMsg) {
        prgrssDailog = new ProgressDialog(cntxt);
        prgrssDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prgrssDailog.setMessage(strMsg);
        prgrssDailog.setCanceledOnTouchOutside(false);
        prgrssDailog.setCancelable(false);
        prgrssDailog.show();
    }

    void hideProgressDialog() {
        if (prgrssDailog != null) {
            prgrssDailog.dismiss();
        }
    }

    private void copyDataBase() throws IOException {
        //Open your local db as the input stream
        String inFileName = "/data/data/com.rr.consultants/databases/RRCDB.sqlite";
        InputStream inputDb = new FileInputStream(inFileName);

        //Open the empty db as the output stream
        String outFileName = Utils.getSDCARDPath(mActivity) + "RRCDB.sqlite";
        OutputStream outputDb = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputDb.read(buffer)) > 0) {
            outputDb.write(buffer, 0, length);
        }

        //Close the streams
        outputDb.flush();
        outputDb.close();
        inputDb.close();
    }

    /**
     * Back on step one asks before leaving unsaved, on steps two and three moves back one page,
     * and on the result page closes the wizard.
     */
    @Override
    public void onBackPressed() {

        if (iCurrentPage == 0) {
            showExitDialog(this, "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
        } else if (iCurrentPage < 3) {
            iCurrentPage--;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        } else {
            finish();
        }
    }

    /**
     * "No" only closes the dialog; "Yes" finishes the activity without saving anything.
     */
    public void showExitDialog(Context context, String title, int offlineMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                CreateProjectStepOneFragment item = (CreateProjectStepOneFragment) mAdapter.getItem(0);
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The toolbar home button follows the same three cases as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
            case android.R.id.home:

                if (iCurrentPage == 0) {
                    showExitDialog(this, "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
                } else if (iCurrentPage < 3) {
                    iCurrentPage--;

                    viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
                    circularSelect();
                } else {
                    finish();
                }

                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    /**
     * Step one's own next action takes the same path as the bottom Next button, without the
     * double-tap check.
     */
    @Override
    public void nextClicked() {
        saveAndOpenNext();
    }

    @Override
    public void nextClickedStepTwo() {
        saveAndOpenNext();
    }

    @Override
    public void preClickedStepTwo() {

        if (btnPrevious.getTag() == null) {
            try {
                iCurrentPage--;
                viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);

                circularSelect();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent myIntent = new Intent(context, SyncManagerActivity.class);
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
            context.startActivity(myIntent);
            finish();
        }
    }

    private long mLastClickTime = 0;

    /**
     * Uses a 2000 ms window, longer than the Next button's 1000 ms, and shares mLastClickTime with
     * it, because step three starts the local save and the upload chain.
     */
    @Override
    public void nextClickedStepThree() {
        // preventing double, using threshold of 2000 ms
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {

        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            saveAndOpenNext();
        }

    }

    @Override
    public void preClickedStepThree() {

        if (btnPrevious.getTag() == null) {
            try {
                iCurrentPage--;
                viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);

                circularSelect();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent myIntent = new Intent(context, SyncManagerActivity.class);
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
            context.startActivity(myIntent);
            finish();
        }
    }

    /**
     * Builds the non-cancelable upload progress dialog with a 0 to 100 seek bar and an "n/total"
     * label, and shows it at the first image.
     */
    public void showImageUploadDialog() {
        dialogImageUpload = new Dialog(this);
        dialogImageUpload.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogImageUpload.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogImageUpload.setContentView(R.layout.dialog_imageupload);
        dialogImageUpload.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogImageUpload.setCancelable(false);
        TextView txtvwLabel = (TextView) dialogImageUpload
                .findViewById(R.id.txtvwProgressLbl);
        txtvwProgress = (TextView) dialogImageUpload
                .findViewById(R.id.txtvwUploadProgress);
        txtvwProgress.setTypeface(mFUbantu_R);
        seekBarImageUpload = (SeekBar) dialogImageUpload
                .findViewById(R.id.seekBarImageUpload);

        seekBarImageUpload.setMax(100);
        txtvwProgress = (TextView) dialogImageUpload
                .findViewById(R.id.txtvwUploadProgress);
        txtvwProgress.setTypeface(mFUbantu_R);

        seekBarImageUpload
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    int progressChanged = 0;

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Do Nothing
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Do Nothing
                    }

                    // Re-applies each progress value to the bar; progressChanged only remembers
                    // the last value.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        progressChanged = progress;
                        seekBar.setProgress(progressChanged);
                    }
                });
        txtvwLabel.setTypeface(mFUbantu_R);
        // Shows the first image as in progress before any reply arrives.
        updateProgress(1);
        dialogImageUpload.show();
    }

    /**
     * Shows "count/total" and sets the bar to count*100/(total+1) with integer division. Example:
     * 7 images gives 1*100/8 = 12 at the start and 5*100/8 = 62 after the first batch of five.
     */
    public void updateProgress(int imagePostingCount) {
        txtvwProgress.setText(imagePostingCount + "/" + lstTotalImages.size());
        int percentage = imagePostingCount * 100 / (lstTotalImages.size() + 1);
        seekBarImageUpload.setProgress(percentage);
    }

    /**
     * "No" skips the upload and ends with the project kept locally; "Yes" shows the progress
     * dialog if none exists yet and starts sending batches.
     */
    public void showOkCancelAlert(String title, int offlineMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openLastscreen(true);
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogImageUpload == null) {
                            showImageUploadDialog();
                        }
                    }
                });
                postImagesInBatch();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * After a plain share, the files the helper created are deleted; after a multiple share, the
     * user is asked whether to share again with images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RRCConstants.SHARE_ACTION) {
            if (Utils.isNotEmpty(helper.getFilePaths())) {
                for (String f : helper.getFilePaths()) {
                    File file = new File(f);
                    file.delete();
                }
            }

        } else if (requestCode == RRCConstants.SHARE_ACTION_MULTIPLE) {
            showAlertForShare(this, "Share Image", R.string.share_image);
        }
    }

    Dialog dialogShare;

    /**
     * OK runs the saved helper's share again with images enabled; Close only dismisses the dialog.
     */
    public void showAlertForShare(final Context context, String title, int offlineMessage) {
        dialogShare = new Dialog(context);
        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share_layout, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wantToSendImage = true;
                helper.share(wantToSendImage);
                dialogShare.cancel();
            }
        });
        TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
        txtvwCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        dialogShare.setContentView(view);

        dialogShare.show();
    }

    /**
     * Passed to helper.share to choose between sharing without images, the default in shareAction,
     * and with images after the user agrees in showAlertForShare.
     */
    boolean wantToSendImage;
}
