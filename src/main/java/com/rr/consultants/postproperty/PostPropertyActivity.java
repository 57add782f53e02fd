/*
 * Runs a four-page wizard for adding or editing a property: three input fragments in a
 * non-swipeable pager, then a result page, with a step indicator and Previous/Next buttons kept in
 * step by the static page index iCurrentPage. Leaving page three starts a chain of stages, each
 * handing off to the next through a callback or AsyncTask completion: address geocoding when on 3G
 * or Wi-Fi, a local database save with client and project updates, client sync, image upload in
 * batches of five, and finally the property post. Offline branches and failed client syncs or
 * image uploads end in openLastscreen(true), which shows the result page with navigation hidden.
 * getPropertyObject and setPropertyObject expose the shared Property to other classes, and the
 * result page offers price-aware sharing.
 */
package com.rr.consultants.postproperty;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.enquiry.EnquiryListActivity_CTA;
import com.rr.consultants.marketengine.MarketEngineStepFourPropertyFragment;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.share.RRShareHelper;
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

import static com.rr.consultants.utils.RRCConstants.entity_Mode.ADD;
import static com.rr.consultants.utils.RRCConstants.entity_Mode.EDIT;

/**
 * The three step fragments report their Next and Previous presses through the implemented callback
 * interfaces. Those callbacks route into the same saveAndOpenNext and back-navigation logic as the
 * activity's own buttons.
 */
public class PostPropertyActivity extends BaseActivity
        implements View.OnClickListener,
        PropertyPost_StepOne.NextActionStepOne,
        PropertyPost_StepTwo.NextActionStepTwo,
        PropertyPost_StepThree.NextActionStepThree {
    /**
     * Raw mode string from the launching intent, which is "EDIT" when the extra is absent. It is
     * static, so every launch overwrites it.
     */
    public static String _PROPERTY_MODE;
    private Context context;
    /**
     * Index of the visible wizard page, from 0 to 3. It is static, so it outlives a single
     * instance, and each initialiseViews call resets it to 0.
     */
    static int iCurrentPage = 0;
    private LinearLayout linlayBottomButton;
    private TextView txtvwBar1, txtvwBar2, txtvwBar0,txtvwPP_Divider;
    private Button btnPrevious, btnNext;
    private RelativeLayout rellayPrev;
    private NonSwipeableViewPager viewPager;
    private TabsPagerAdapter mAdapter;
    private List<Fragment> fragments;
    private RelativeLayout rellayProgressIndicator;
    /**
     * Time of the last accepted Next press. It is shared by the 1000 ms button debounce and the
     * 2000 ms debounce in nextClickedStepThree.
     */
    private long mLastClickTime = 0;
    private ProgressDialog prgrssDailog;
    /**
     * Image upload dialog. It is never reset to null, and callers build it only when it is null,
     * so at most one is built per activity instance.
     */
    private Dialog dialogImageUpload;
    private SeekBar seekBarImageUpload;
    private TextView txtvwProgress;
    /**
     * Current batch of at most five images being uploaded. It is replaced before each
     * postImagesInBatch call.
     */
    private List<ImageModel> lstImagesToPost;
    /**
     * All local images that qualify for upload. Its size is also the total shown by
     * updateProgress.
     */
    private List<ImageModel> lstTotalImages;
    /**
     * Number of images already placed into a batch, which is also the index in lstTotalImages
     * where the next batch starts.
     */
    private int imagePostingCount = 0;
    Property property;
    /**
     * Holds "EDIT" only when an edit was launched for a property not still flagged ADD, and "ADD"
     * for a new property. Otherwise it stays "". circularSelect and openLastscreen branch on this
     * value.
     */
    private String propertyMode = "";
    /**
     * Returned to callers through getRMarketHolder; nothing in this class fills it.
     */
    private RMarketHolder Holder = new RMarketHolder();
    /**
     * Set by insertClientInDB to the client it saved locally.
     */
    Client client = null;

    private PropertyDataItem propertyDataItem;
    private AppCompatActivity mActivity;
    RRShareHelper helper;
    Dialog dialoShare;
    /**
     * Passed to RRShareHelper.share. shareAction passes false; accepting showAlertForShare passes
     * true.
     */
    boolean wantToSendImage;
    /**
     * Choices of the price dialog: index 0 shares the price and index 1 hides it.
     */
    private String[] priceArray = {"Yes", "No"};
    /**
     * Index last picked in the price dialog. The starting value 2 means no pick and counts as
     * sharing. It is not reset between dialogs, so an earlier pick carries over to a later one.
     */
    private int selectedPrice = 2;
    private boolean isPriceSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_activity_base);
        context = this;
        mActivity = this;

        // A fresh Property must exist first because initialiseViews reads its mode. loadData then
        // replaces or tags the property and builds the pages again for the final mode.
        initlisePropertyObject();
        initialiseViews();
        loadData();
    }

    /**
     * Reads the launch extras. In EDIT mode the parcelled PropertyDataItem supplies the property,
     * and a property still flagged ADD keeps that flag, so postData later sends it with the
     * postProperty key rather than updateProperty. Otherwise the fresh property is tagged ADD. The
     * method ends by rebuilding the pager, because the fourth page depends on the mode.
     */
    public void loadData() {
        _PROPERTY_MODE = getIntent().getExtras().getString("_PREOPERTY_MODE", EDIT + "");
        mContactRowId = getIntent().getStringExtra("Id");
        mContactMobileNo = getIntent().getStringExtra("contact_mobileNo");
        if (_PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            propertyDataItem = getIntent().getParcelableExtra(PropertyDataProvider.DETAIL_KEY);
            // If the parcel is missing, property stays the fresh one from onCreate, its mode is
            // unchanged and no title is set.
            if (propertyDataItem != null) {
                property = propertyDataItem.getProperty();
                if (!property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                    propertyMode = EDIT + "";
                    property.setPropertyMode(EDIT + "");
                }
                getSupportActionBar().setTitle("" + getString(R.string.pp_edittitle));
            }

        }
        else {
            property.setPropertyMode(ADD + "");
            propertyMode = ADD + "";
            getSupportActionBar().setTitle("" + getString(R.string.pp_title));
       }

        initialiseViews();
    }

    public String getContactRowId() {
        return mContactRowId;
    }

    public String getmContactMobileNo() {
        return mContactMobileNo;
    }

    /**
     * Contact id and mobile number from the intent. An empty id makes the exit dialog simply
     * finish instead of opening the drawer.
     */
    public String mContactRowId, mContactMobileNo;

    private void initlisePropertyObject() {
        property = new Property();
    }

    public Property getPropertyObject() {
        return property;
    }

    public void setPropertyObject(Property property) {
        this.property = property;
    }

    /**
     * Rebuilds the pages, the adapter and the button wiring from scratch, then shows page 0. It
     * runs twice per launch, so each listener is reattached and no state from the first pass is
     * kept.
     */
    void initialiseViews() {
        iCurrentPage = 0;
        viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);

        fragments = new Vector<Fragment>();
        fragments.add(Fragment.instantiate(context, PropertyPost_StepOne.class.getName()));
        fragments.add(Fragment.instantiate(context, PropertyPost_StepTwo.class.getName()));
        fragments.add(Fragment.instantiate(context, PropertyPost_StepThree.class.getName()));

        // The fourth page is PropertyPost_StepFour in EDIT mode or outside the market flow;
        // otherwise it is the market-engine step-four fragment.
        if (property.getPropertyMode().equalsIgnoreCase(String.valueOf(RRCConstants.entity_Mode.EDIT))) {
            fragments.add(Fragment.instantiate(context, PropertyPost_StepFour.class.getName()));
        } else {
            if (PropertiesContainerFragment.isRMarket) {
                fragments.add(Fragment.instantiate(context, MarketEngineStepFourPropertyFragment.class.getName()));
            } else {
                fragments.add(Fragment.instantiate(context, PropertyPost_StepFour.class.getName()));
            }
        }
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), fragments);

        rellayProgressIndicator = (RelativeLayout) findViewById(R.id.xrellayProgressIndicator);

        viewPager.setAdapter(mAdapter);
        // The ViewPager keeps up to two pages on each side of the current one attached, so
        // neighbouring steps are not recreated on every move.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(iCurrentPage);

        txtvwBar0 = (TextView) findViewById(R.id.xtxtvwBar1);
        txtvwBar0.setTypeface(mFontAwsome);
        txtvwBar0.setOnClickListener(PostPropertyActivity.this);
        txtvwBar1 = (TextView) findViewById(R.id.xtxtvwBar2);
        txtvwBar1.setTypeface(mFontAwsome);
        txtvwBar1.setOnClickListener(PostPropertyActivity.this);
        txtvwBar2 = (TextView) findViewById(R.id.xtxtvwBar3);
        txtvwBar2.setTypeface(mFontAwsome);
        txtvwBar2.setOnClickListener(PostPropertyActivity.this);
        txtvwPP_Divider = (TextView) findViewById(R.id.txtvwPP_Divider);

        rellayPrev = (RelativeLayout) findViewById(R.id.xrellayPrev);

        btnNext = (Button) findViewById(R.id.xbtn_PP_Next);
        btnPrevious = (Button) findViewById(R.id.xbtn_PP_Previous);
        linlayBottomButton = (LinearLayout) findViewById(R.id.xlinlayBottomButton);
        btnNext.setTypeface(mFUbantu_R);
        btnPrevious.setTypeface(mFUbantu_R);

        circularSelect();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses within 1000 ms of the last accepted one are ignored, so a double tap
                // cannot save a step twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    saveAndOpenNext();
                }
            }
        });
        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag selects the button's role. A null tag means plain back navigation;
                // "Sync" and "FindMatchingEnquiry" are set on the result page by circularSelect or
                // openLastscreen.
                if (btnPrevious.getTag() == null) {
                    try {
                        iCurrentPage--;
                        // Below page 0 the pager is sent to getCount(), which ViewPager clamps to
                        // the last page.
                        viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
                        circularSelect();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (btnPrevious.getTag().equals("Sync")) {
                    Intent myIntent = new Intent(context, SyncManagerActivity.class);
                    myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
                    context.startActivity(myIntent);
                    finish();
                } else if (btnPrevious.getTag().equals("FindMatchingEnquiry")) {
                    Intent intent = new Intent(PostPropertyActivity.this, EnquiryListActivity_CTA.class);
                    // The enquiry list receives the current property as a one-item parcelable list
                    // under "property".
                    PropertyDataItem propertyDataItem = new PropertyDataItem(property);
                    ArrayList<PropertyDataItem> arrPropertyDataItem = new ArrayList<>();
                    arrPropertyDataItem.add(propertyDataItem);
                    intent.putParcelableArrayListExtra("property", arrPropertyDataItem);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }


    /**
     * Paints the three step circles from iCurrentPage. Finished steps get a green tick, the
     * current step a blue circle with its number, and later steps the plain circle. Page 3 instead
     * hides the indicator and turns the buttons into result-page actions.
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
            // In EDIT mode Previous becomes Sync. openLastscreen may retag it for enquiry matching
            // after a successful post.
            if (propertyMode.equalsIgnoreCase("EDIT")) {
                rellayProgressIndicator.setVisibility(View.GONE);
                rellayPrev.setVisibility(View.VISIBLE);
                btnPrevious.setVisibility(View.VISIBLE);
                btnPrevious.setText(getString(R.string.pp_sync_label) + "");
                btnPrevious.setTag("Sync");

                // Next becomes the share button only when external sharing is enabled. Pressing it
                // on page 3 opens the price dialog through saveAndOpenNext.
                if(PropertiesContainerFragment.isShareExternal){
                    btnNext.setVisibility(View.VISIBLE);
                    btnNext.setText(getString(R.string.pp_share_label) + "");
                }
                else{
                    btnNext.setVisibility(View.GONE);
                }

            } else {
                rellayProgressIndicator.setVisibility(View.GONE);
                rellayPrev.setVisibility(View.GONE);
                btnPrevious.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Asks the current step fragment to save its input and advances only when that save succeeds.
     * Pages 0 and 1 advance here. Page 2 starts the save-and-post chain and leaves advancing to
     * openLastscreen, and page 3 opens the price dialog for sharing. Exceptions are printed and
     * swallowed, leaving the page unchanged.
     */
    void saveAndOpenNext() {
        try {
            boolean bSaved = false;
            if (iCurrentPage == 0) {
                PropertyPost_StepOne fragment = (PropertyPost_StepOne) mAdapter.getItem(iCurrentPage);
                if (fragment.savePropertyData()) {

                    if (fragments.size() == 1) {
                        fragments.add(Fragment.instantiate(context, PropertyPost_StepTwo.class.getName()));
                        fragments.add(Fragment.instantiate(context, PropertyPost_StepThree.class.getName()));
                        fragments.add(Fragment.instantiate(context, PropertyPost_StepFour.class.getName()));
                        mAdapter.notifyDataSetChanged();
                    }
                    // Page two is primed from what page one stored, before page two becomes
                    // visible.
                    PropertyPost_StepTwo fragment1 = (PropertyPost_StepTwo) mAdapter.getItem(iCurrentPage + 1);
                    fragment1.initialisePropertyDetails();
                    bSaved = true;
                }
                hideProgressDialog();

            } else if (iCurrentPage == 1) {
                PropertyPost_StepTwo fragment = (PropertyPost_StepTwo) mAdapter.getItem(iCurrentPage);
                if (fragment.savePropertyData()) {
                    bSaved = true;
                }
            } else if (iCurrentPage == 2) {
                PropertyPost_StepThree fragment = (PropertyPost_StepThree) mAdapter.getItem(iCurrentPage);
                ((RRCApplication) getApplication()).show(PostPropertyActivity.this, getString(getApplicationInfo().labelRes), "", false);
                if (fragment.savePropertyData()) {

                    ((RRCApplication) getApplication()).show(PostPropertyActivity.this, getString(getApplicationInfo().labelRes), "", false);

                    // bSaved stays false here, because openLastscreen moves to page 3 once saving
                    // and posting finish.
                    bSaved = false;
                    // Geocoding runs only on a 3G or Wi-Fi connection. Otherwise the property is
                    // saved straight away with its current coordinates.
                    if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
                        getLocationFromString();
                    } else {
                        saveProperty_to_DB_openLastScreen();
                    }

                } else {
                    ((RRCApplication) getApplication()).dismiss();
                }
                btnNext.setEnabled(true);
            } else if (iCurrentPage == 3) {
                bSaved = false;
                String title = "Would you like to share Price ?";
                showPricePopUp(title);

            } else {
                bSaved = true;
            }
            if (bSaved) {
                iCurrentPage++;
                // Past the last page, the pager goes back to page 0.
                viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);
                circularSelect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the property to the server as a one-item "propertiesJson" set, with the "postProperty"
     * key for an ADD property and "updateProperty" otherwise. It runs from
     * PostDataExecuteTask.doInBackground, which is why the offline branch posts to the UI thread
     * before touching views.
     */
    private void postData() {

        if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
            IDao<Property> propertyDao = new RemoteDao<>(Property.class, context.getApplicationContext());
            ((RemoteDao) propertyDao).setInsertSet("propertiesJson");
            List<Property> propertyList = new ArrayList<>();
            propertyList.add(property);

            if (property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                Log.i("Property Mode", "ADD Mode");
                ((RemoteDao) propertyDao).setInsertKey("postProperty");

                propertyDao.insert(propertyList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        // A "Timeout" message tells the user the property stays saved locally; any
                        // other non-null message is shown as it is.
                        if (response.getLocalizedMessage() != null && response.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                            Toast.makeText(context, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                        } else if (response.getLocalizedMessage() != null) {
                            Toast.makeText(context, response.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                        // "Authentication failed" deletes data and logs out instead of showing the
                        // result page. Any other error shows the result page in its saved-locally
                        // form.
                        if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                            Utils.deleteDataAndLogout(context);
                        } else {
                            openLastscreen(true);
                        }
                        // Attachments that already have a server row id are re-keyed locally even
                        // though the property post failed.
                        updateAndInsertAttachment();
                    }

                    @Override
                    public void callback(Object response) {
                        dismissProgressDialog();
                        Log.i("ResponseReceived", "" + response);
                        String propertyId = "";
                        try {
                            // The server's createdPropertyRIDs array holds the new row id first.
                            // Clearing the mode marks the property as posted before it is re-keyed
                            // in the database.
                            JSONObject jsonobj = new JSONObject(response.toString());
                            propertyId = jsonobj.getJSONArray("createdPropertyRIDs").getString(0);
                            property.setRowID(jsonobj.getJSONArray("createdPropertyRIDs").getString(0));
                            property.setPropertyMode("");
                            updatedPropertyinDatabase(property);
                            Log.i("Post Property", "Property posted successfully");
                            Utils.FirebaseAnalyticsEvents("Post_Property_in_Server", SharedPreferencesManager.getInstance(getApplicationContext()).getValue("username"), "Post Property-" + property.getRowID(), 1);
                        } catch (JSONException e) {
                            // A malformed response still ends on the result page, in its
                            // saved-locally form.
                            openLastscreen(true);
                            e.printStackTrace();
                            return;
                        }

                        Utils.FirebaseAnalyticsEvents("Saved_Property_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Posted property-" + propertyId, 1);

                        openLastscreen(false);
                    }
                });
            } else {
                Log.i("Property Mode", "EDIT Mode");
                ((RemoteDao) propertyDao).setInsertKey("updateProperty");

                propertyDao.insert(propertyList, new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        if (response.getLocalizedMessage() != null && response.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                            Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                        } else if (response.getLocalizedMessage() != null) {
                            Toast.makeText(context, response.getLocalizedMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                        openLastscreen(true);
                    }

                    @Override
                    public void callback(Object response) {
                        // After an update, the property keeps its id, clears its mode and is
                        // written back through the same re-keying path as a new post.
                        dismissProgressDialog();
                        Log.i("ResponseReceived", "" + response);
                        property.setPropertyMode("");
                        updatedPropertyinDatabase(property);
                        Utils.FirebaseAnalyticsEvents("Edit_Property_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Edited property-" + property.getRowID(), 1);
                        openLastscreen(false);
                    }
                });
            }

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openLastscreen(true);
                }
            });
        }
    }


    /**
     * Re-keys a posted property from its local id to the server row id. Old property and
     * attachment rows are deleted by the local id. Then each attachment takes its own row id, gets
     * the property's row id as parent and has its image file renamed through
     * Utils.renameSDCardImage, and all rows are inserted again. For example, a property with local
     * id "5123" and row id "R9" is afterwards stored under "R9".
     */
    private void updatedPropertyinDatabase(Property property) {
        IDao<Property> empDaoProperty = new DatabaseDao<>(Property.class, getApplicationContext());
        // These deletes must use the old id, so they run before setId switches it to the row id.
        empDaoProperty.delete("delete from property where id = " + sqlLiteral(property.getId()), null);

        IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
        attachmentDao.delete("delete from Attachment where property_id = " + sqlLiteral(property.getId()), null);

        property.setId(property.getRowID());
        if (Utils.isNotEmpty(property.getAttachmentList()) && property.getAttachmentList() != null) {
            for (int i = 0; i < property.getAttachmentList().size(); i++) {
                property.getAttachmentList().get(i).setId(property.getAttachmentList().get(i).getRowID());
                property.getAttachmentList().get(i).setProperty(property);
                property.getAttachmentList().get(i).setParRowId(property.getRowID());
                if(Utils.isNotEmpty(property.getAttachmentList().get(i).getSaveFilePath())){
                    property.getAttachmentList().get(i).setSaveFilePath(Utils.renameSDCardImage(this,property.getAttachmentList().get(i).getSaveFilePath(),property.getRowID()));
                }
                // The main, non-deleted attachment supplies the thumbnail path, taken after its
                // file was renamed.
                if (property.getAttachmentList().get(i).isMain() && !property.getAttachmentList().get(i).isDeleted()) {
                    property.setThumbnailSaveFilePath(property.getAttachmentList().get(i).getSaveFilePath());
                }
            }
            attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
            attachmentDao.insert(property.getAttachmentList(), null);
        }

        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, getApplicationContext());
        propertyDao.insert(property, null);
    }

    /**
     * Re-keys only those attachments that already got a server row id, deleting and inserting one
     * row at a time and leaving the property row untouched. It is called after a failed post or
     * upload, so images that did upload keep their server ids locally.
     */
    public void updateAndInsertAttachment() {
        if (Utils.isNotEmpty(property.getAttachmentList()) && property.getAttachmentList() != null) {
            for (int i = 0; i < property.getAttachmentList().size(); i++) {
                if (Utils.isNotEmpty(property.getAttachmentList().get(i).getRowID())) {
                    IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
                    attachmentDao.delete("delete from Attachment where id = " + sqlLiteral(property.getAttachmentList().get(i).getId()), null);

                    property.getAttachmentList().get(i).setId(property.getAttachmentList().get(i).getRowID());
                    property.getAttachmentList().get(i).setProperty(property);
                    // The parent id is the property's current id, which is still the local one
                    // when the post failed.
                    property.getAttachmentList().get(i).setParRowId(property.getId());
                    // Image files are renamed only when the property itself already has a row id.
                    if(Utils.isNotEmpty(property.getAttachmentList().get(i).getSaveFilePath()) && Utils.isNotEmpty(property.getRowID())){
                        property.getAttachmentList().get(i).setSaveFilePath(Utils.renameSDCardImage(this,property.getAttachmentList().get(i).getSaveFilePath(),property.getRowID()));
                    }
                    if (property.getAttachmentList().get(i).isMain() && !property.getAttachmentList().get(i).isDeleted()) {
                        property.setThumbnailSaveFilePath(property.getAttachmentList().get(i).getSaveFilePath());
                    }
                    attachmentDao = new DatabaseDao<Attachment>(Attachment.class, getApplicationContext());
                    attachmentDao.insert(property.getAttachmentList().get(i), null);
                }

            }
        }
    }

    /**
     * Tags the property with the first employee row's primary team, wrapped as "#team#". With no
     * employee rows, the teams stay unchanged.
     */
    private void fetchTeamsFromDb() {
        IDao<Employee> empDao = new DatabaseDao<>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp != null && !listEmp.isEmpty()) {
            property.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
    }

    /**
     * Quotes a value for the hand-built SQL strings by doubling embedded single quotes, so O'Neil
     * becomes 'O''Neil'. A null becomes the text 'null' through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private boolean checkFile(String filePath) {
        boolean isexist = false;
        String newPath;
        if (filePath.toLowerCase().startsWith("file://")) {
            File file = new File(URI.create(filePath));
            newPath = file.getAbsolutePath();
        } else {
            newPath = filePath;
        }

        File file = new File(newPath);
        isexist = file.exists();
        return isexist;
    }

    /**
     * Reloads the property and its attachments that have a file path from the database, and in
     * EDIT mode deletes server images flagged as deleted. It then collects the local images still
     * to upload and sends them five at a time. With nothing to upload it goes straight to the
     * property post; offline it shows the result page.
     */
    private void postImages() {
        if (NetworkStatus.getInstance(context).isOnline() && Utils.check3GOrWifi(context)) {
            IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getApplicationContext());
            String query = "select * from Property p where (p.id =" + sqlLiteral(property.getId()) + ")";
            Parameters params = new Parameters(query, "property");
            List<Property> listProperty = propertyDao.select(params, null);
            // If the database has no row with this id, the in-memory property is used as it is.
            if (Utils.isNotEmpty(listProperty)) {
                if (listProperty != null && listProperty.size() > 0) {
                    property = new Property();
                    property = listProperty.get(0);
                }
            }
            IDao<Attachment> attachDao = new DatabaseDao<>(Attachment.class, getApplicationContext());
            String query1 = "select * from Attachment where parRowId=" + sqlLiteral(property.getId()) + " and saveFilePath not null";
            Parameters params1 = new Parameters(query1, "attachment");
            List<Attachment> listAttachments = attachDao.select(params1, null);
            if (listAttachments != null && listAttachments.size() != 0) {
                property.setAttachmentList(listAttachments);
            }

            if (property.getAttachments() != null && property.getAttachments().size() != 0) {
                if (property.getPropertyMode().equals(RRCConstants.entity_Mode.EDIT.name())) {
                    if (property.getAttachments() != null) {
                        deleteImagesFromServer(property);
                    }
                }

                //for uploading multiple images
                lstTotalImages = new ArrayList<ImageModel>();
                for (Attachment item : property.getAttachments()) {
                    ImageModel image = new ImageModel();
                    image.setDescription(item.getDescription());
                    image.setFilePath(item.getSaveFilePath());
                    image.setMain(item.isMain());
                    if (Utils.isNotEmpty(item.getId()) && item.getId().length() < 6 && !item.getSaveFilePath().contains("http://")
                            && !item.isDeleted() && checkFile(item.getSaveFilePath())) {
                        lstTotalImages.add(image);
                    }
                }
                if (Utils.isNotEmpty(lstTotalImages) && lstTotalImages.size() > 0) {
                    //Create List of Images to Post and execute 5 images per postback

                    lstImagesToPost = new ArrayList<ImageModel>();
                    // The first batch takes up to five images and moves imagePostingCount past
                    // them. With 12 images it takes indexes 0 to 4 and leaves the count at 5.
                    int count = 0;
                    imagePostingCount = 0;
                    while (count < 5 && imagePostingCount < lstTotalImages.size()) {
                        lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                        count++;
                        imagePostingCount++;
                    }
                    // On a 2G EDGE link with more than five images the user is asked first;
                    // showOkCancelAlert then either uploads or keeps the property local.
                    if (lstTotalImages.size() > 5 && Utils.getNetworkType(context).equals(getString(R.string.network_type_2g))
                            && Utils.getActiveNetwork(context).equals(getString(R.string.network_type_edge))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final String title = "Alert";
                                showOkCancelAlert(title, R.string.pp_2g_alertMsg);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogImageUpload == null)
                                    showImageUploadDialog();
                            }
                        });
                        postImagesInBatch();
                    }
                } else {
                    new PostDataExecuteTask().execute();
                }
            } else {
                new PostDataExecuteTask().execute();
            }
        } else {
            openLastscreen(true);
        }
    }

    /**
     * Uploads lstImagesToPost with the stored user name and password, and stores each returned id
     * on the attachment with the same file path. It calls itself with the next batch until
     * imagePostingCount reaches the total, then starts the property post. 12 images go as batches
     * of 5, 5 and 2.
     */
    private void postImagesInBatch() {
        IAction imageUpload = new RemoteImageUpload();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", SharedPreferencesManager.getInstance(context).getValue("username"));
        map.put("password", SharedPreferencesManager.getInstance(context).getValue("password"));

        map.put("Images", lstImagesToPost);
        imageUpload.execute(map, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                // On an upload error, attachments that were already uploaded get their server ids
                // saved locally before the result page opens.
                updateAndInsertAttachment();
                openLastscreen(true);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void callback(Object response) {
                if (response != null) {
                    // The response list is read in the order the batch was sent, so
                    // arrResponse.get(k) belongs to lstImagesToPost.get(k).
                    List<String> arrResponse = (List<String>) response;
                    for (int k = 0; k < lstImagesToPost.size(); k++) {
                        for (int j = 0; j < property.getAttachments().size(); j++) {
                            if (property.getAttachments().get(j).getSaveFilePath() != null &&
                                    property.getAttachments().get(j).getSaveFilePath().equals(lstImagesToPost.get(k).getFilePath())) {
                                property.getAttachments().get(j).setRowID(arrResponse.get(k));

                                // The main image row id is replaced only when the property already
                                // has one.
                                if (property.getAttachments().get(j).isMain() && !property.getAttachments().get(j).isDeleted() && Utils.isNotEmpty(property.getMainImageRowID())) {
                                    property.setMainImageRowID(arrResponse.get(k));
                                }
                                // Each image path is matched to the first attachment with that
                                // path; the inner loop stops there.
                                break;
                            }
                        }
                    }
                    updateProgress(imagePostingCount);
                    //open next screen if finished else execute the method again
                    if (imagePostingCount < lstTotalImages.size()) {
                        //Create List of Images to Post and execute 5 images per postback
                        lstImagesToPost = new ArrayList<ImageModel>();
                        int count = 0;
                        while (count < 5 && imagePostingCount < lstTotalImages.size()) {
                            lstImagesToPost.add(lstTotalImages.get(imagePostingCount));
                            count++;
                            imagePostingCount++;
                        }

                        postImagesInBatch();
                    } else {
                        updateProgress(imagePostingCount);
                        dismissProgressDialog();
                        new PostDataExecuteTask().execute();
                    }
                } else {
                    openLastscreen(true);
                }
            }
        });
    }

    /**
     * Sends a remote delete, by row id, for each attachment flagged as deleted. On success it
     * drops that attachment from the in-memory list and deletes local attachment rows whose
     * property_id is the property's row id. Errors are only logged.
     */
    private void deleteImagesFromServer(final Property property) {

        IDao<Attachment> iDao = new RemoteDao<Attachment>(Attachment.class, getApplicationContext());
        for (final Attachment item : property.getAttachments()) {
            if (item.isDeleted()) {
                iDao.delete("where e.rowID=" + sqlLiteral(item.getRowID()), new RemoteServiceCallback() {
                    @Override
                    public void error(Throwable response) {
                        Log.i("Error Property", "Image Deletion");
                    }

                    @Override
                    public void callback(Object response) {
                        Log.i("Property", "deletion success");
                        property.getAttachments().remove(item);
                        IDao<Attachment> empDaoAttachment = new DatabaseDao<>(Attachment.class, getApplication());
                        empDaoAttachment.delete("delete from attachment a where a.property_id = " + sqlLiteral(property.getRowID()), null);
                    }
                });
            }

        }
    }

    /**
     * Writes the property locally before any network step. A property not in ADD mode is marked
     * EDIT, and a new one gets a random id if it has none. Its project, looked up by parent row
     * id, gets a new timestamp. A missing client row id creates a local client from the property's
     * client fields. After the insert, the project's cost range and plan are recomputed,
     * attachments are linked and stored, and postIfOnline continues the chain.
     */
    private void saveProperty_to_DB_openLastScreen() {
        Project project = null;

        if (!property.getPropertyMode().equals(RRCConstants.entity_Mode.ADD.name())) {
            property.setPropertyMode(EDIT + "");
            Utils.FirebaseAnalyticsEvents("Edit_Property_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Edited property-" + property.getId(), 1);

        } else {
            property.setPropertyMode(ADD + "");
            // A new property needs an id before its attachments can reference it through parRowId
            // below.
            if (Utils.isEmpty(property.getId())) {
                property.setId(Utils.GetRandomNo() + "");
            }
            Utils.FirebaseAnalyticsEvents("Saved_Property_in_DB", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Posted property-" + property.getId(), 1);
        }

        //update project if property available
        if (Utils.isNotEmpty(property.getParRowID())) {
            IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, getApplicationContext());
            String query = "SELECT * FROM project where id=" + sqlLiteral(property.getParRowID());
            Parameters params = new Parameters(query, "property");
            List<Project> listProject = projectDao.select(params, null);
            if (Utils.isNotEmpty(listProject)) {
                if (Utils.isNotEmpty(listProject.get(0))) {
                    property.setProject(listProject.get(0));
                    listProject.get(0).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
                    project = listProject.get(0);
                }
            }
        }

        // Without a client row id, the property gets a random one, and insertClientInDB saves the
        // client under that same id.
        if (Utils.isEmpty(property.getClientRowID())) {
            property.setClientRowID(Utils.GetRandomNo() + "");
            insertClientInDB();
        }

        property.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());

        IDao<Property> propertyDao = new DatabaseDao<Property>(Property.class, context.getApplicationContext());
        // The property row is inserted before calculatePlan, so the project's property query
        // already sees this property's cost and bedroom count.
        propertyDao.insert(property, null);

        if (Utils.isNotEmpty(project)) {
            calculatePlan(project);
        }

        if (Utils.isNotEmpty(property.getAttachmentList())) {
            for (int i = 0; i < property.getAttachmentList().size(); i++) {
                property.getAttachmentList().get(i).setProperty(property);
                property.getAttachmentList().get(i).setParRowId(property.getId());
            }
            IDao<Attachment> attachmentDao = new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext());
            attachmentDao.insert(property.getAttachmentList(), null);

        }
        postIfOnline();
    }


    /**
     * Syncs pending clients through PostDataInServer first. Any result other than "error" moves on
     * to postImages, so images and the property are sent only after the client sync reports
     * success.
     */
    void postIfOnline() {
        if (NetworkStatus.getInstance(getApplicationContext()).isOnline() && Utils.check3GOrWifi(context)) {
            PostDataInServer aTask = new PostDataInServer(PostPropertyActivity.this, "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    if (!((String) result).equals("error")) {
                        postImages();
                    } else {
                        openLastscreen(true);
                    }

                }
            });

            aTask.execute();
        } else {
            openLastscreen(true);

        }
    }

    /**
     * Copies the client fields of the property into a new local client in ADD mode, keyed by the
     * property's client row id. The client is owned by the stored user name and tagged with the
     * employee's primary team. Afterwards the copied name, mobile and email fields on the property
     * are blanked; the organization and source type stay.
     */
    void insertClientInDB() {
         client = new Client();
        client.setId( property.getClientRowID());
        client.setRowID(property.getClientRowID());
        client.setClientFirstName(property.getClientFName());
        client.setClientLastName(property.getClientLName());
        client.setClientOrganization(property.getClientOrganizationName());
        client.setClientMobileNo(property.getClientMobileNo());
        client.setMobileNoCountryCode(property.getClientMobileNoCountryCode());
        client.setClientEmailID(property.getClientEmail());
        client.setClientSourceType(property.getClientSourceType());
        client.setClientMode(ADD + "");
        client.setOwners(SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        client = fetchTeamsFromDb(client);
        client.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        IDao<Client> clientDao = new DatabaseDao<>(Client.class, context.getApplicationContext());
        clientDao.insert(client, null);

        property.setClientFName("");
        property.setClientLName("");
        property.setClientMobileNo("");
        property.setClientMobileNoCountryCode("");
        property.setClientEmail("");

    }

    /**
     * Does the same as insertClientInDB from the property's broker fields, keyed by the broker row
     * id and using the property's client source type. It then blanks the broker name, mobile and
     * email fields on the property.
     */
    void insertBrokerInDB() {
        Client client = new Client();
        client.setId( property.getBrokerRowID());
        client.setRowID(property.getBrokerRowID());
        client.setClientFirstName(property.getBrokerFName());
        client.setClientLastName(property.getBrokerLName());
        client.setClientOrganization(property.getBrokerOrganizationName());
        client.setClientMobileNo(property.getBrokerMobileNo());
        client.setMobileNoCountryCode(property.getBrokerMobileNoCountryCode());
        client.setClientEmailID(property.getBrokerEmail());
        client.setClientSourceType(property.getClientSourceType());
        client.setClientMode(ADD + "");
        client.setOwners(SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"));
        client = fetchTeamsFromDb(client);
        client.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        IDao<Client> clientDao = new DatabaseDao<>(Client.class, context.getApplicationContext());
        clientDao.insert(client, null);

        property.setBrokerFName("");
        property.setBrokerLName("");
        property.setBrokerMobileNo("");
        property.setBrokerMobileNoCountryCode("");
        property.setBrokerEmail("");

    }

    /**
     * Client counterpart of fetchTeamsFromDb(): it sets the first employee's primary team as
     * "#team#" on the given client and returns that same client.
     */
    private Client fetchTeamsFromDb(Client client) {
        IDao<Employee> empDao = new DatabaseDao<>(Employee.class, mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp != null && !listEmp.isEmpty()) {
            client.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
        return client;
    }

    /**
     * Closes the upload and progress dialogs, sets the success message on page four in EDIT mode,
     * advances to the result page and then shapes its buttons. savedToDB true means the property
     * reached only the local database, so navigation is hidden. Otherwise EDIT mode offers
     * matching enquiries, and ADD mode hides Previous.
     */
    private void openLastscreen(boolean savedToDB) {
        dismissProgressDialog();
        ((RRCApplication) getApplication()).dismiss();
        if (propertyMode.equalsIgnoreCase("EDIT")) {
            // In EDIT mode initialiseViews always built PropertyPost_StepFour as page four, so
            // this cast holds.
            PropertyPost_StepFour fragment1 = (PropertyPost_StepFour) mAdapter.getItem(3);
            fragment1.setSuccessMsg();
        }

        hideProgressDialog();

        // circularSelect runs before the branches below, which then override the button roles it
        // set for page 3.
        iCurrentPage++;
        viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);
        circularSelect();
        if(savedToDB){
            btnNext.setVisibility(View.GONE);
            btnPrevious.setText(getString(R.string.pp_sync_label) + "");
            btnPrevious.setTag("Sync");
            btnPrevious.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);
            txtvwPP_Divider.setVisibility(View.GONE);
        }

        else if (propertyMode.equalsIgnoreCase("EDIT")) {
            rellayPrev.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
            btnPrevious.setTag("FindMatchingEnquiry");
            btnPrevious.setText("" + getString(R.string.popup_CTA_find_matching_enquiry));
        } else {
            rellayPrev.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
        }
    }

    /**
     * The step circles are registered with this listener, which takes no action, so tapping them
     * does not change pages.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Closes the image upload dialog if one was built. The plain progress dialog is closed by
     * hideProgressDialog, and the application-wide one by the application's dismiss.
     */
    void dismissProgressDialog() {
        if (dialogImageUpload != null) {
            dialogImageUpload.dismiss();
            Log.i("Dismissed Dialog", "Dialog dismissed");

        }
    }

    /**
     * Shows a non-cancellable message dialog and keeps it in prgrssDailog so that
     * hideProgressDialog can close it.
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

    /**
     * Wraps the current property in a fresh PropertyDataItem and shares it without images. The
     * helper is kept so onActivityResult can act on the share's result.
     */
    private void shareAction(Boolean isPriceShared) {
        propertyDataItem = new PropertyDataItem(property);
        helper = new RRShareHelper(mActivity, "", "", null, propertyDataItem);
        wantToSendImage = false;
        helper.share(wantToSendImage, isPriceShared);
    }

    public RMarketHolder getRMarketHolder() {
        return Holder;
    }

    /**
     * Recomputes the project's cost range from its stored properties, skipping those in DELETE
     * mode. The minimum and maximum cost, with a missing cost counted as 0, become "low - high" in
     * short money format; a 0 at either end gives "Price on Request". Costs of 4.5M, 6M and 5M
     * give a range formatted from 4.5M and 6M. With no properties the range is empty. The project
     * is then saved.
     */
    private void calculateCostRange(Project projectObj) {
        try {
            Double lowerRange = 0.0, upperRange = 0.0;
            Double cost = 0.0;
            String costRange = "";

            IDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getApplicationContext());
            String query1 = "select * from property p where p.project_id=" + sqlLiteral(projectObj.getId());
            Parameters params1 = new Parameters(query1, "Property");
            List<Property> listProperty = propertyDBDao.select(params1, null);
            if (listProperty != null && listProperty.size() != 0) {
                projectObj.setConfigurationList(listProperty);
            }

            if (Utils.isNotEmpty(listProperty)) {
                Property firstConfiguration = listProperty.get(0);
                if (Utils.isNotEmpty(firstConfiguration) && !firstConfiguration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    cost = Utils.ifNull(firstConfiguration.getCost(), 0.0);
                }
                lowerRange = cost;
                upperRange = cost;

                for (Property configuration : listProperty) {
                    if (!configuration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                        cost = Utils.ifNull(configuration.getCost(), 0.0);
                        if (cost != null) {
                            if (lowerRange != null && lowerRange >= cost) {
                                lowerRange = cost;
                            }
                            if (upperRange != null && upperRange <= cost) {
                                upperRange = cost;
                            }
                        }

                    }
                }

                if (lowerRange != null && lowerRange != 0.0 && upperRange != null && upperRange != 0.0) {
                    costRange = Utils.concatenate(Utils.getShortMoneyFormat(lowerRange), " - ", Utils.getShortMoneyFormat(upperRange));
                } else {
                    costRange = "Price on Request";
                }
            }
            projectObj.setCostRange(costRange);
            IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, context.getApplicationContext());
            projectDao.insert(projectObj, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Computes the same cost range as calculateCostRange, plus a plan listing each distinct
     * bedroom count once in first-seen order. It then saves the project, marked EDIT unless it is
     * still in ADD mode. Bedroom counts 2, 3, 2 give the plan "2BHK, 3BHK".
     */
    private void calculatePlan(Project projectobj) {
        try {
            Double lowerRange = 0.0, upperRange = 0.0;
            Double cost = 0.0;
            String costRange = "";
            projectobj.setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
            if (!projectobj.getProjectMode().equals(RRCConstants.entity_Mode.ADD.name())) {
                projectobj.setProjectMode(EDIT + "");
            }
            IDao<Property> propertyDBDao = new DatabaseDao<>(Property.class, getApplicationContext());
            String query1 = "select * from property p where p.project_id=" + sqlLiteral(projectobj.getId());
            Parameters params1 = new Parameters(query1, "Property");
            List<Property> listProperty = propertyDBDao.select(params1, null);

            if (listProperty != null && listProperty.size() != 0) {
                projectobj.setConfigurationList(listProperty);
            }
            StringBuilder plan = new StringBuilder();
            if (Utils.isNotEmpty(listProperty)) {
                Property firstConfiguration = listProperty.get(0);
                if (Utils.isNotEmpty(firstConfiguration) && !firstConfiguration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    cost = Utils.ifNull(firstConfiguration.getCost(), 0.0);
                    lowerRange = cost;
                } else {
                    // When the first property is deleted, the minimum starts at Double.MAX_VALUE
                    // so that the first live cost replaces it.
                    lowerRange = Double.MAX_VALUE;
                }

                upperRange = cost;

                for (Property configuration : listProperty) {
                    if (!configuration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                        // The "#" markers make the duplicate check exact: "#2BHK" is not found
                        // inside "#12BHK", whereas "2BHK" would be. The markers are stripped at
                        // the end.
                        if (Utils.isNotEmpty(configuration.getNoOfBedroom()) && plan.toString().equals("")) {
                            plan.append("#" + configuration.getNoOfBedroom() + "BHK");
                        } else if (Utils.isNotEmpty(configuration.getNoOfBedroom()) && !plan.toString().contains("#" + configuration.getNoOfBedroom() + "BHK")) {
                            plan.append(", #" + configuration.getNoOfBedroom() + "BHK");
                        }
                    }
                }

                for (Property configuration : listProperty) {
                    if (!configuration.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                        cost = Utils.ifNull(configuration.getCost(), 0.0);
                        if (cost != null) {
                            if (lowerRange != null && lowerRange >= cost) {
                                lowerRange = cost;
                            }
                            if (upperRange != null && upperRange <= cost) {
                                upperRange = cost;
                            }
                        }

                    }

                }

                // If every property is deleted, the minimum stays at Double.MAX_VALUE and the
                // maximum at 0, so the range becomes "Price on Request".
                if (lowerRange != null && lowerRange != 0.0 && upperRange != null && upperRange != 0.0) {
                    costRange = Utils.concatenate(Utils.getShortMoneyFormat(lowerRange), " - ", Utils.getShortMoneyFormat(upperRange));
                } else {
                    costRange = "Price on Request";
                }
            }
            projectobj.setCostRange(costRange);
            String tmpPlan = plan.toString();
            if (Utils.isNotEmpty(tmpPlan)) {
                tmpPlan = tmpPlan.replace("#", "");
            }
            projectobj.setPlan(tmpPlan);
            IDao<Project> projectDao = new DatabaseDao<Project>(Project.class, context.getApplicationContext());
            projectDao.insert(projectobj, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the app's SQLite database file to the SD card path from Utils in 1 KB chunks. IO
     * errors propagate to the caller.
     */
    private void copyDataBase() throws IOException {

        String outFileName;
        //Open your local db as the input stream
        InputStream inputDb = new FileInputStream("/data/data/com.rr.consultants/databases/RRCDB.sqlite");

        //Open the empty db as the output stream
        outFileName = Utils.getSDCARDPath(mActivity) + "RRCDB.sqlite";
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

    @Override
    public void onBackPressed() {
        // Page 0 asks before leaving without saving, pages 1 and 2 step back, and the result page
        // returns to the drawer at position "0", clearing activities above it.
        if (iCurrentPage == 0) {
            showExitDialog(this, "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
        } else if (iCurrentPage < 3) {
            iCurrentPage--;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        } else {
            Intent i = new Intent(this, MainDrawerActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("position","0");
            startActivity(i);
            finish();
        }
    }

    /**
     * Yes simply finishes when there is no contact id. With a contact id, it first opens the
     * drawer at position "0".
     */
    public void showExitDialog(Context context, String title, int offlineMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(Utils.isEmpty(getContactRowId())) {
                    finish();
                }else {
                    Intent i = new Intent(PostPropertyActivity.this, MainDrawerActivity.class);
                    i.putExtra("position","0");
                    startActivity(i);
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            // The Up button mirrors onBackPressed page by page.
            case android.R.id.home:
                if (iCurrentPage == 0) {
                    showExitDialog(this, "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
                } else if (iCurrentPage < 3) {
                    iCurrentPage--;
                    viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
                    circularSelect();
                } else {
                    Intent i = new Intent(this, MainDrawerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("position","0");
                    startActivity(i);
                    finish();
                }

                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * Geocodes the full address on a background thread through the Google Geocoding JSON endpoint
     * and stores the first result's latitude and longitude on the property. Network or parsing
     * errors, including an empty result list, are printed and leave the coordinates unchanged.
     * onPostExecute saves the property either way.
     */
    public void getLocationFromString() {
        Property[] arr = {property};
        new AsyncTask<Property, Void, Void>() {
            @Override
            protected void onPreExecute() {
                ((RRCApplication) getApplication()).show(PostPropertyActivity.this, getString(getApplicationInfo().labelRes), "", false);
            }

            @Override
            protected void onPostExecute(Void result) {

                saveProperty_to_DB_openLastScreen();

            }

            @Override
            protected Void doInBackground(Property... params) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    HttpGet httpGet = new HttpGet(getString(R.string.maps_base_url) + "maps/api/geocode/json?address="
                            + URLEncoder.encode(params[0].getFullAddress(), "UTF-8") + "&ka&sensor=false");
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response1 = client.execute(httpGet);
                    HttpEntity entity = response1.getEntity();
                    InputStream stream = entity.getContent();
                    int b;
                    // The whole body is read into the builder before it is parsed as one JSON
                    // object.
                    while ((b = stream.read()) != -1) {
                        stringBuilder.append((char) b);
                    }
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    double lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location")
                            .getDouble("lng");

                    double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location")
                            .getDouble("lat");
                    property.setPropertyLattitude(lat);
                    property.setPropertyLongitude(lng);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute(arr);
    }

    @Override
    public void nextClicked() {
        // Step one's Next goes through saveAndOpenNext without the button's debounce.
        saveAndOpenNext();
    }

    @Override
    public void nextClickedStepTwo() {
        saveAndOpenNext();
    }

    @Override
    public void preClickedStepTwo() {
        // Behaves like the Previous button, except that any non-null tag leads to the sync screen.
        if (btnPrevious.getTag() == null) {
            try {
                iCurrentPage--;
                viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
                circularSelect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Intent myIntent = new Intent(context, SyncManagerActivity.class);
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
            context.startActivity(myIntent);
            finish();
        }
    }

    @Override
    public void nextClickedStepThree() {
        // Step three's Next is ignored within 2000 ms of the last accepted press, and it shares
        // mLastClickTime with the Next button.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Intent myIntent = new Intent(context, SyncManagerActivity.class);
            myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
            context.startActivity(myIntent);
            finish();
        }
    }

    // Post data in server

    private class PostDataExecuteTask extends AsyncTask<Void, Void, Void> {
        /**
         * The application progress is shown on the UI thread before postData runs in the
         * background. The task has no onPostExecute, so completion is signalled only by postData's
         * callbacks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getApplication()).show(PostPropertyActivity.this, getString(getApplicationInfo().labelRes), "", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postData();
            return null;
        }
    }

    /**
     * Builds the non-cancellable upload dialog with a seek bar from 0 to 100 and shows the
     * starting progress. lstTotalImages must already be filled, because updateProgress divides by
     * its size.
     */
    public void showImageUploadDialog() {
        dialogImageUpload = new Dialog(this);
        dialogImageUpload.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogImageUpload.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogImageUpload.setContentView(R.layout.dialog_imageupload);
        dialogImageUpload.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogImageUpload.setCancelable(false);


        TextView txtvwLabel = (TextView) dialogImageUpload.findViewById(R.id.txtvwProgressLbl);

        seekBarImageUpload = (SeekBar) dialogImageUpload.findViewById(R.id.seekBarImageUpload);

        seekBarImageUpload.setMax(100);

        txtvwProgress = (TextView) dialogImageUpload.findViewById(R.id.txtvwUploadProgress);
        txtvwProgress.setTypeface(mFUbantu_R);
        seekBarImageUpload.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progressChanged = 0;

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        progressChanged = progress;
                        seekBar.setProgress(progressChanged);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        txtvwLabel.setTypeface(mFUbantu_R);
        // With 12 images this shows "1/12" and sets the bar to 1*100/13 = 7.
        updateProgress(1);

        dialogImageUpload.show();

    }

    /**
     * Shows "count/total" and sets the bar to count*100/(total+1) with integer division. For 5 of
     * 12 images that is 500/13 = 38, and 12 of 12 gives 1200/13 = 92.
     */
    public void updateProgress(int imagePostingCount) {
        txtvwProgress.setText(imagePostingCount + "/" + lstTotalImages.size());
        int percentage = (imagePostingCount * 100) / (lstTotalImages.size() + 1);
        seekBarImageUpload.setProgress(percentage);
    }

    /**
     * No keeps the property local and shows the result page. Yes opens the upload dialog and
     * uploads the images.
     */
    public void showOkCancelAlert(String title, int offlineMessage) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(PostPropertyActivity.this);

        builder.setTitle(title);
        builder.setMessage(offlineMessage);
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                openLastscreen(true);
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PostPropertyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogImageUpload == null)
                            showImageUploadDialog();
                    }
                });
                // Uploads the first batch, which postImages already prepared.
                postImagesInBatch();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a single share, every file the helper lists is deleted. After a multiple share,
        // the user is asked whether to share the image as well.
        switch (requestCode) {
            case RRCConstants.SHARE_ACTION:
                if (Utils.isNotEmpty(helper) && Utils.isNotEmpty(helper.getFilePaths())) {
                    for (String f : helper.getFilePaths()) {
                        File file = new File(f);
                        file.delete();
                    }
                }
                break;
            case RRCConstants.SHARE_ACTION_MULTIPLE:
                if (Utils.isNotEmpty(helper))
                    showAlertForShare(this, "Share Image", R.string.share_image);
                break;
        }
    }

    /**
     * Ok shares again through the same helper with images and price included; Close only dismisses
     * the dialog.
     */
    public void showAlertForShare(final Context context, String title, int offlineMessage) {
        dialoShare = new Dialog(context);
        dialoShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share_layout, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));
        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToSendImage = true;
                helper.share(wantToSendImage, true);
                dialoShare.cancel();

            }
        });
        TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.dismiss();
            }
        });
        dialoShare.setContentView(view);
        dialoShare.show();

    }

    /**
     * Lets the user choose whether the price is shared. Ok shares; Cancel shares nothing. No item
     * is checked at first, because -1 is passed as the checked index.
     */
    private void showPricePopUp(String title) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Index 0 (Yes) and the unpicked value 2 share the price; index 1 (No) hides it.
                if (selectedPrice == 0) {
                    isPriceSelected = true;
                } else if (selectedPrice == 1) {
                    isPriceSelected = false;
                } else {
                    isPriceSelected = true;
                }
                shareAction(isPriceSelected);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        builder.setSingleChoiceItems(priceArray, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedPrice = i;
            }
        });
        builder.show();
    }
}
