/*
 * Runs a multi-step property posting wizard inside a ViewPager whose pages are step fragments,
 * with three step indicators and Next/Previous buttons. Only the first step page exists at first,
 * and the other three are appended once it saves. Saving the third page copies teams from the
 * local Employee table onto the Property, uploads any attachment images and then posts the
 * property to the server. When offline or on an error it inserts the property into the local
 * database instead, and either way it finishes on the last page. The page index, page list and
 * Property are static fields, so every instance of this class shares them.
 */
package com.rr.consultants.postproperty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.share.RRShareHelper;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyPostFragment_old extends BaseFragment implements View.OnClickListener
{
    private TabsPagerAdapter mAdapter;
    private NonSwipeableViewPager viewPager;
    RelativeLayout rellayProgressIndicator;
    LinearLayout linlayBottomButton;
    /**
     * Index of the page on screen, from 0 to 3. Every navigation path changes it first and then
     * passes it to the pager and circularSelect, so it must stay in step with the pager. It is
     * static and outlives an instance, which is why initialiseViews resets it to 0.
     */
    static int iCurrentPage = 0;
    /**
     * Backing list for the pager adapter. It is static and shared, and it is rebuilt with only the
     * first step each time the view is created.
     */
    static List<android.support.v4.app.Fragment> fragments;
    ProgressDialog prgrssDailog;
    TextView txtvwBar0, txtvwBar1, txtvwBar2;
    Button btnNext, btnPrevious;
    AppCompatActivity mActivity;
    View view;
    RelativeLayout rellayPrev;

    PropertyDataItem propertyDataItem;

    /**
     * Property built up across the steps. It is static, so every instance sees the same object,
     * and onCreateView replaces it with a fresh one.
     */
    static Property property;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pp_activity_base, container, false);
        // Each new view starts with an empty Property, discarding any left over in the static
        // field from an earlier wizard.
        initlisePropertyObject();
        initialiseViews();

        return view;
    }

    private void initlisePropertyObject() {
        property = new Property();
    }

    public Property getPropertyObject() {
        return property;
    }

    public void setPropertyObject(Property property) {
        // Replaces the static Property shared by all instances, not a per-instance value.
        this.property = property;
    }

    void initialiseViews()
    {
        // Reset because the static index may still hold the page of an earlier wizard.
        iCurrentPage = 0;

        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);

        // Initialize fragments list
        fragments = new Vector<android.support.v4.app.Fragment>();

        // Instantiate fragments
        fragments.add(android.support.v4.app.Fragment.instantiate(getActivity(), PropertyPost_StepOne.class.getName()));

        mAdapter = new TabsPagerAdapter(getActivity().getSupportFragmentManager(), fragments);

        rellayProgressIndicator = (RelativeLayout) view.findViewById(R.id.xrellayProgressIndicator);

        viewPager.setAdapter(mAdapter);

        // Keeps up to two pages on each side of the current one alive, so the step fragments keep
        // their views while the user moves between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(iCurrentPage);

        txtvwBar0 = (TextView) view.findViewById(R.id.xtxtvwBar1);
        txtvwBar0.setTypeface(mFontAwsome);

        txtvwBar0.setOnClickListener(this);

        txtvwBar1 = (TextView) view.findViewById(R.id.xtxtvwBar2);
        txtvwBar1.setTypeface(mFontAwsome);

        txtvwBar1.setOnClickListener(this);
        txtvwBar2 = (TextView) view.findViewById(R.id.xtxtvwBar3);
        txtvwBar2.setTypeface(mFontAwsome);

        txtvwBar2.setOnClickListener(this);

        rellayPrev = (RelativeLayout) view.findViewById(R.id.xrellayPrev);

        btnNext = (Button) view.findViewById(R.id.xbtn_PP_Next);
        btnPrevious = (Button) view.findViewById(R.id.xbtn_PP_Previous);

        linlayBottomButton = (LinearLayout) view.findViewById(R.id.xlinlayBottomButton);
        btnNext.setTypeface(mFUbantu_R);
        btnPrevious.setTypeface(mFUbantu_R);

        // Draws the indicators for page 0: step 1 is highlighted and the Previous row is hidden.
        circularSelect();

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                saveAndOpenNext();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    iCurrentPage = iCurrentPage - 1;
                    viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
                    circularSelect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onClick(View v)
    {
    }

    /**
     * Handles Next according to the current page. Pages 0 and 1 save their step and advance at
     * once. Page 2 saves and starts the asynchronous post, whose callbacks advance through
     * openLastscreen. Page 3 opens sharing. bSaved decides whether this method advances by itself.
     * Exceptions are printed and leave the page unchanged.
     */
    void saveAndOpenNext()
    {
        try {

            boolean bSaved = false;
            if (iCurrentPage == 0) {

                // Shown and hidden around the synchronous save, so input is blocked while step one
                // stores its data.
                showProgressDialog(getActivity(), getString(R.string.pp_saving_msg));

                PropertyPost_StepOne pfg = (PropertyPost_StepOne) mAdapter.getItem(iCurrentPage);
                if (pfg.savePropertyData()) {
                    // A size of 1 means the later steps have not been added yet. The check keeps a
                    // second save of step one, after going back, from appending duplicates.
                    // Example: the first save grows the list from 1 to 4 pages; a later save finds
                    // 4 and leaves it alone.
                    if (fragments.size() == 1) {
                        fragments.add(android.support.v4.app.Fragment.instantiate(getActivity(), PropertyPost_StepTwo.class.getName()));
                        fragments.add(android.support.v4.app.Fragment.instantiate(getActivity(), PropertyPost_StepThree.class.getName()));
                        fragments.add(android.support.v4.app.Fragment.instantiate(getActivity(), PropertyPost_StepFour.class.getName()));

                        // The adapter must be told the list grew, or the pager would still report
                        // one page and could not move to page 1.
                        mAdapter.notifyDataSetChanged();
                    }

                    bSaved = true;
                }

                hideProgressDialog();
            } else if (iCurrentPage == 1) {

                PropertyPost_StepTwo pfg = (PropertyPost_StepTwo) mAdapter.getItem(iCurrentPage);
                if (pfg.savePropertyData()) {
                    bSaved = true;
                }
            } else if (iCurrentPage == 2) {

                PropertyPost_StepThree pfg = (PropertyPost_StepThree) mAdapter.getItem(iCurrentPage);
                if (pfg.savePropertyData()) {
                    // Left false because the post runs asynchronously. Its callbacks move to page
                    // 3 through openLastscreen once the post succeeds or falls back to local
                    // storage.
                    bSaved = false;

                    showProgressDialog(getActivity(), getString(R.string.pp_saving_msg));
                    // Teams are copied onto the Property before posting so they are part of what
                    // is uploaded or stored.
                    fetchTeamsFromDb();
                    // With attachments, the images go first and postImages calls postData after
                    // the upload. Without them, the property is posted directly.
                    if (property.getAttachments() != null)
                        postImages();
                    else
                        postData();

                }
            } else if (iCurrentPage == 3) {

                // The last page does not advance; Next there shares the property.
                bSaved = false;

                shareAction();

            } else {
                bSaved = true;
            }

            if (bSaved) {
                iCurrentPage = iCurrentPage + 1;
                viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);
                circularSelect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of the local Employee table and takes the teams of the first row. With no
     * rows, the Property's teams are left as they were.
     */
    private void fetchTeamsFromDb() {
        IDao<Employee> empDao = new DatabaseDao<>(Employee.class,mActivity.getApplicationContext());
        String query = "select * from Employee";
        Parameters params = new Parameters(query,"employee");
        List<Employee> listEmp = empDao.select(params,null);
        if(listEmp != null && !listEmp.isEmpty()){
            property.setTeams(listEmp.get(0).getTeams());
        }
    }

    private void shareAction() {

        // The helper gets empty strings and null for its other arguments, so only the wrapped
        // shared Property carries data.
        propertyDataItem = new PropertyDataItem(property);

        RRShareHelper helper = new RRShareHelper(mActivity, "", "", null, propertyDataItem);
        helper.share();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as an AppCompatActivity for the DAO contexts, toasts and share helper. Attaching to
        // any other kind of activity throws ClassCastException here.
        this.mActivity = (AppCompatActivity) activity;
    }


    /**
     * Redraws the three step indicators, the Previous row and the Next label for the current page.
     * Finished steps turn green with a tick, the current one blue and bold, and later ones plain.
     * Example: on page 1, bar 0 shows a tick, bar 1 shows "2" in bold and bar 2 shows "3" plain;
     * on page 2, Next reads the save label. Page 3 hides the indicators and Previous and labels
     * Next for sharing.
     */
    void circularSelect()
    {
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
            txtvwBar2.setTypeface(null, Typeface.BOLD);

            btnNext.setText("" + getString(R.string.pp_save));
            rellayPrev.setVisibility(View.VISIBLE);

        } else if (iCurrentPage == 1) {

            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_green);
            txtvwBar0.setTextColor(getResources().getColor(R.color.greenColor));
            txtvwBar0.setText(getString(R.string.pp_tick));

            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar1.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar1.setText("2");
            txtvwBar1.setTypeface(null, Typeface.BOLD);

            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");

            rellayPrev.setVisibility(View.VISIBLE);
            btnNext.setText("" + getString(R.string.pp_next));

        } else if (iCurrentPage == 0) {

            txtvwBar0.setBackgroundResource(R.drawable.text_circular_bg_blue);
            txtvwBar0.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar0.setText("1");
            txtvwBar0.setTypeface(null, Typeface.BOLD);

            txtvwBar1.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar1.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar1.setText("2");

            txtvwBar2.setBackgroundResource(R.drawable.text_circular_bg);
            txtvwBar2.setTextColor(getResources().getColor(android.R.color.darker_gray));
            txtvwBar2.setText("3");

            rellayPrev.setVisibility(View.GONE);
            btnNext.setText("" + getString(R.string.pp_next));

        } else if (iCurrentPage == 3) {
            rellayProgressIndicator.setVisibility(View.GONE);
            rellayPrev.setVisibility(View.GONE);
            btnNext.setText("" + getString(R.string.pp_share_label));
        }
    }

    /**
     * When online, posts the shared Property to the server through a RemoteDao. Offline, or on an
     * error from the call, it stores the Property locally instead. Either way the user ends up on
     * page 3, and the bottom buttons are hidden only when the property was stored locally.
     */
    private void postData() {

        if(NetworkStatus.getInstance(getActivity()).isOnline()) {
            IDao<Property> propertyDao = new RemoteDao<>(Property.class, getActivity().getApplicationContext());

            ((RemoteDao) propertyDao).setInsertKey("postProperty");
            ((RemoteDao) propertyDao).setInsertSet("propertiesJson");

            // The single Property is sent as a one-element list.
            List<Property> propertyList = new ArrayList<>();
            propertyList.add(property);

            propertyDao.insert(propertyList, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // A "Timeout" message gets its own toast telling the user the property is kept
                    // in the app, and any other non-null message is shown raw. In both cases, and
                    // with a null message, the property is then stored locally.
                    if (response.getLocalizedMessage() != null && response.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(mActivity, "Operation timed out. Property saved successfully in the application. It will be posted after some time", Toast.LENGTH_SHORT).show();
                    } else if(response.getLocalizedMessage() != null){
                        Toast.makeText(getActivity(), "" + response.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    saveProperty_to_DB_openLastScreen();
                }

                @Override
                public void callback(Object response) {
                    Log.i("ResponseReceived", "" + response);

                    String propertyId = "";
                    try{
                        // The server's id for the new property is read as the first entry of
                        // phonePropertyRIDs. If the JSON cannot be parsed, the id stays empty and
                        // the analytics event is still logged.
                        propertyId = new JSONObject(response.toString()).getJSONArray("phonePropertyRIDs").getString(0);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    Utils.FirebaseAnalyticsEvents("Saved_Property_in_DB",SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"),"Posted property-"+propertyId, 1);
                    // false keeps the bottom buttons visible, since the property reached the
                    // server.
                    openLastscreen(false);
                }
            });
        } else{
            saveProperty_to_DB_openLastScreen();
        }
    }

    /**
     * Uploads the attachment files before the property itself, sending the stored username and
     * password with the image list. When the upload returns ids, each id is written onto the
     * matching attachment, its local file is deleted and the property is posted. With a null
     * response it stops with a toast and hides the dialog. Offline or on an error, it falls back
     * to local storage.
     */
    private void postImages() {

        if(NetworkStatus.getInstance(getActivity()).isOnline()) {

            // Guards a direct call with no attachments by posting the property alone.
            if (property.getAttachments() == null || property.getAttachments().size() == 0) {
                postData();
                return;
            }
            IAction imageUpload = new RemoteImageUpload();

            List<ImageModel> list = new ArrayList<>();
            for (Attachment item : property.getAttachments()) {
                ImageModel image = new ImageModel();
                image.setDescription(item.getDescription());
                image.setFilePath(item.getSaveFilePath());
                image.setMain(item.isMain());
                list.add(image);
            }

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("username", SharedPreferencesManager.getInstance(mActivity).getValue("username"));
            map.put("password", SharedPreferencesManager.getInstance(mActivity).getValue("password"));

            map.put("Images", list);

            imageUpload.execute(map, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    Toast.makeText(getActivity(), "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    saveProperty_to_DB_openLastScreen();
                }

                @Override
                public void callback(Object response) {
                    if(response != null) {
                        // The response is taken as a list of ids in the same order as the
                        // attachments, and entry i is applied to attachment i, so it must not hold
                        // more entries than there are attachments. Example: three attachments and
                        // ids [a, b, c] give each attachment its id and a null file path.
                        List<String> list = (List<String>) response;

                        List<Attachment> arrList = new ArrayList<>();
                        for (int count = 0; count < list.size(); count++) {
                            Attachment item = property.getAttachments().get(count);
                            item.setRowID(list.get(count));

                            // The local copy is removed once the server has it, and the path is
                            // cleared so nothing later points at a deleted file.
                            deleteSavedImages(item.getSaveFilePath());
                            item.setSaveFilePath(null);
                            arrList.add(item);
                        }
                        // Only attachments matched by a returned id end up in the new list.
                        property.setAttachmentList(arrList);

                        Utils.FirebaseAnalyticsEvents("Post_Images", SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username"), "Post Images-" + list.size(), 1);
                        postData();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), "Not able to post property. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }

                // Deletes the file if present. Errors, including a null path, are printed and
                // ignored.
                private void deleteSavedImages(final String imgPath) {

                    try {
                        File file = new File(imgPath);
                        if (file.exists()) {
                            file.delete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            saveProperty_to_DB_openLastScreen();
        }
    }

    /**
     * Fallback when the property cannot be posted. It inserts the property into the local
     * database, along with its attachment list if there is one. It then registers the
     * application's network monitor and shows the last page with the bottom buttons hidden.
     */
    private void saveProperty_to_DB_openLastScreen() {

        IDao<Property> propertyDao = new DatabaseDao<>(Property.class, getActivity().getApplicationContext());

        propertyDao.insert(property, null);

        if(property.getAttachmentList() != null)
        {
            IDao<Attachment> attachmentDao = new DatabaseDao<>(Attachment.class, getActivity().getApplicationContext());
            attachmentDao.insert(property.getAttachmentList(), null);
        }

        ((RRCApplication) getActivity().getApplication()).registerNetworkMonitor_Receiver();
        openLastscreen(true);
    }

    private void openLastscreen(boolean bDB) {
        // The final page sits right after the current page, so a call from page 2 reads page 3.
        // Its message depends on the mode and the network state at this moment, so it is refreshed
        // here.
        PropertyPost_StepFour pfg = (PropertyPost_StepFour) mAdapter.getItem(iCurrentPage + 1);
        pfg.setSuccessMsg();
        if(bDB)
            linlayBottomButton.setVisibility(View.INVISIBLE);
        hideProgressDialog();


        // Advances the same way saveAndOpenNext does. From page 2 this reaches page 3, where
        // circularSelect switches Next to sharing.
        iCurrentPage = iCurrentPage + 1;
        viewPager.setCurrentItem(iCurrentPage > mAdapter.getCount() ? 0 : iCurrentPage);
        circularSelect();
    }

    void showProgressDialog(Context cntxt, String strMsg)
    {
        // Creates a new dialog on each call, and hideProgressDialog dismisses only the most recent
        // one. The dialog cannot be cancelled by touch or back, so every path that shows it must
        // end in hideProgressDialog.
        prgrssDailog = new ProgressDialog(cntxt);
        prgrssDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prgrssDailog.setMessage(strMsg);
        prgrssDailog.setCanceledOnTouchOutside(false);
        prgrssDailog.setCancelable(false);
        prgrssDailog.show();
    }

    void hideProgressDialog(){
        if(prgrssDailog!=null) prgrssDailog.dismiss();
    }

    private void copyDataBase() throws IOException
    {

        InputStream mInput = new FileInputStream("/data/data/com.rr.consultants/databases/RRCDB.sqlite");

        String outFileName = Utils.getSDCARDPath(mActivity) + "RRCDB.sqlite";
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * On page 0, Back asks before leaving without saving. On pages 1 and 2 it steps back one page
     * and returns true. On page 3 or beyond it returns false and changes nothing.
     */
    @Override
    public boolean onBackPressed()
    {
        if (iCurrentPage == 0) {
            showExitDialog(getActivity(), "" + getString(R.string.app_name), R.string.pp_exit_msg_withoutSaving);
        } else {
            if (iCurrentPage >= 3)
                return false;

            iCurrentPage = iCurrentPage - 1;
            viewPager.setCurrentItem(iCurrentPage < 0 ? mAdapter.getCount() : iCurrentPage);
            circularSelect();
        }
        return true;
    }
}
