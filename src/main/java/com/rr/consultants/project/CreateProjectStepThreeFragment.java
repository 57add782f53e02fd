/*
 * Backs the third step of the project wizard, where the contact name, phone, email, company and
 * the two descriptions are entered. The Project being built lives in CreateProjectActivity. In
 * EDIT mode the form is filled once when the view is created. In ADD mode it is refilled from the
 * builder's contact each time the page becomes visible. saveProjectData validates the form and
 * writes it into that shared Project. It then derives the plan, sizes and cost-range strings from
 * the project's configurations and hands the object back. Two geocoding helpers set the project's
 * latitude and longitude from its full address.
 */
package com.rr.consultants.project;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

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
 * The host activity must be a CreateProjectActivity that also implements NextActionStepThree,
 * because both casts are made without a check. This fragment keeps no Project of its own: each
 * method fetches it from the activity and, where it changes it, sets it back.
 */
public class CreateProjectStepThreeFragment extends BaseFragment {
    private View view;
    private Button mNextButton, mPreButton;
    private NextActionStepThree mNextActionStepThree;
    private EditText edttxt_PrjName, edttxt_PrjNumber_code,
            edttxt_PrjNumber, edttxt_PrjEmail, edttxt_PrjCompany,
            externalDescriptionEditText, internalDescriptionEditText;
    private ScrollView scrollView1;
    private CheckBox sameAsExternalDescCheckBox;

    private TextView txtvwContactDetail, txtvwDesc;
    private TextWatcher textWatcher;
    /**
     * The list is handed to adapterContactNumber, which holds this same list, so names added here
     * become the adapter's entries.
     */
    private ArrayList<String> contactNames = new ArrayList<String>();
    private ArrayList<String> contactNumber = new ArrayList<String>();
    private ArrayList<String> contactCountryCode = new ArrayList<String>();
    private ArrayList<String> contactEmail = new ArrayList<String>();
    private ArrayList<String> contactOrganization = new ArrayList<String>();
    private ArrayList<String> contactRowId = new ArrayList<String>();

    private ArrayAdapter adapterContactNumber;
    /**
     * Both setMenuVisibility (the builder lookup) and getContactRowIdofClient (the name lookup)
     * replace this list, so it holds whichever lookup ran last.
     */
    private List<Client> contacts;
    private String Client_Row_ID_sel = null;
    private static final String SCREEN_NAME = "Create Project - Step 3";
    AppCompatActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.create_project_step_three, container, false);
        // The cast ties this fragment to a host that implements NextActionStepThree; the Previous
        // and Next buttons only forward to it.
        mNextActionStepThree = (NextActionStepThree) getActivity();
        initialiseViews();
        // SEL_PROJECT_MODE is a static on the activity and is compared by enum name. EDIT fills
        // the form here, once per view creation, while ADD is handled in setMenuVisibility.
        if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
            setProjectData_EditMode();
        }
        return view;
    }


    /**
     * Used as the "page is now visible" hook. In ADD mode each call overwrites the form fields, so
     * edits made before leaving and returning to this page are replaced whenever a builder row ID
     * is set.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
            Project project = ((CreateProjectActivity) getActivity()).getProjectObject();
            if (Utils.isNotEmpty(project.getBuilderRowId())) {
                // Only the first contact returned for the builder's row ID is used; each field is
                // set only when that contact has a value for it.
                contacts = Utils.fetchContactDetailsfromRowID(project.getBuilderRowId(), getActivity());
                if (Utils.isNotEmpty(contacts) && contacts.get(0) != null) {
                    if(Utils.isNotEmpty(contacts.get(0).getClientFirstName())){
                        edttxt_PrjName.setText(contacts.get(0).getClientFirstName());
                    }
                    if(Utils.isNotEmpty(contacts.get(0).getClientLastName())){
                        // The last name is appended to whatever the name field now holds, so first
                        // name "F" and last name "L" give "F L".
                        edttxt_PrjName.setText(edttxt_PrjName.getText() + " " + contacts.get(0).getClientLastName());
                    }
                    if(Utils.isNotEmpty(contacts.get(0).getClientOrganization())){
                        edttxt_PrjCompany.setText(contacts.get(0).getClientOrganization());
                    }

                    if(Utils.isNotEmpty(contacts.get(0).getClientEmailID())){
                        edttxt_PrjEmail.setText(contacts.get(0).getClientEmailID());
                    }
                    if(Utils.isNotEmpty(contacts.get(0).getClientMobileNo())){
                        edttxt_PrjNumber.setText(contacts.get(0).getClientMobileNo());
                    }
                    if(Utils.isNotEmpty(contacts.get(0).getMobileNoCountryCode())){
                        edttxt_PrjNumber_code.setText(contacts.get(0).getMobileNoCountryCode());
                    }
                }
            } else {
                // With no builder selected, only the company field is filled, from the project's
                // group name.
                edttxt_PrjCompany.setText(project.getGroupName());
            }
        }
    }

    void initialiseViews() {
        mPreButton = (Button) view.findViewById(R.id.btn_pre);
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextActionStepThree.preClickedStepThree();
            }
        });

        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextActionStepThree.nextClickedStepThree();
            }
        });

        edttxt_PrjCompany = (EditText) view.findViewById(R.id.xedttxt_PrjCompany);
        edttxt_PrjNumber = (EditText) view.findViewById(R.id.xedttxt_PrjNumber);
        edttxt_PrjNumber_code = (EditText) view.findViewById(R.id.xedttxt_PrjNumber_code);
        edttxt_PrjEmail = (EditText) view.findViewById(R.id.xedttxt_PrjEmail);
        internalDescriptionEditText = (EditText) view.findViewById(R.id.et_internal_cmnts);
        externalDescriptionEditText = (EditText) view.findViewById(R.id.xedttxt_PrjDescription);
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        // Touching the outer scroll area lets the ScrollView intercept touches again, undoing the
        // block set by the two description fields. Returning false leaves the event to normal
        // handling.
        scrollView1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                view.findViewById(R.id.xedttxt_PrjDescription).getParent().requestDisallowInterceptTouchEvent(false);
                view.findViewById(R.id.et_internal_cmnts).getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Blocking the parent's intercept lets a long description scroll inside its own field
        // instead of moving the whole page.
        externalDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        internalDescriptionEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        edttxt_PrjName = (EditText) view.findViewById(R.id.xedttxt_PrjName);
        txtvwContactDetail = (TextView) view.findViewById(R.id.xtxtvwContactDetail);
        txtvwDesc = (TextView) view.findViewById(R.id.xtxtvwDesc);

        edttxt_PrjCompany.setTypeface(mFUbantu_R);
        edttxt_PrjNumber.setTypeface(mFUbantu_R);
        edttxt_PrjNumber_code.setTypeface(mFUbantu_R);
        edttxt_PrjEmail.setTypeface(mFUbantu_R);
        internalDescriptionEditText.setTypeface(mFUbantu_R);
        externalDescriptionEditText.setTypeface(mFUbantu_R);
        edttxt_PrjName.setTypeface(mFUbantu_R);
        txtvwContactDetail.setTypeface(mFUbantu_R);
        txtvwDesc.setTypeface(mFUbantu_R);

        adapterContactNumber = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);

        sameAsExternalDescCheckBox = (CheckBox) view.findViewById(R.id.cb_cpy_external);
        sameAsExternalDescCheckBox.setTypeface(mFUbantu_R);
        // Text is copied only when the box becomes checked and the external description is
        // non-empty. Unchecking leaves the internal text as it is, and later edits to the external
        // field are not mirrored.
        sameAsExternalDescCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (internalDescriptionEditText != null && externalDescriptionEditText != null && isChecked && externalDescriptionEditText.getText().length() > 0) {
                    internalDescriptionEditText.setText(externalDescriptionEditText.getText());
                }
            }
        });
    }

    /**
     * Fills the form from the stored project. The name field is built as first name, a space and
     * the last name, which is the reverse of the split done in saveProjectData.
     */
    private void setProjectData_EditMode() {
        Project project = ((CreateProjectActivity) getActivity()).getProjectObject();
        if (!Utils.isEmpty(project.getFirstName())) {
            edttxt_PrjName.setText("" + project.getFirstName().toString());
        }
        if (!Utils.isEmpty(project.getLastName())) {
            edttxt_PrjName.setText(edttxt_PrjName.getText().toString() + " " + project.getLastName().toString());
        }
        if (!Utils.isEmpty(project.getOrganization().toString())) {
            edttxt_PrjCompany.setText(project.getOrganization());
        }
        if (!Utils.isEmpty(project.getMobileNo().toString())) {
            edttxt_PrjNumber.setText(project.getMobileNo());
        }
        if (!Utils.isEmpty(project.getMobileNoCountryCode().toString())) {
            edttxt_PrjNumber_code.setText(project.getMobileNoCountryCode());
        }
        if (!Utils.isEmpty(project.getEmailID().toString())) {
            edttxt_PrjEmail.setText(project.getEmailID());
        }
        if (!Utils.isEmpty(project.getComments().toString())) {
            internalDescriptionEditText.setText(project.getComments());
        }
        internalDescriptionEditText.requestFocus();
        if (!Utils.isEmpty(project.getWebsiteDescription().toString())) {
            // The website description is stored with "<br />" for line breaks (see
            // saveProjectData), so HTML is stripped before it is shown for editing.
            externalDescriptionEditText.setText(Utils.stripHtml(project.getWebsiteDescription()));
        }

    }

    /**
     * Returns false, with a toast and focus on the failing field, at the first failed check. Only
     * when every check passes is the project updated and true returned.
     */
    public boolean saveProjectData() {
        Project project = ((CreateProjectActivity) getActivity()).getProjectObject();
        String fName = "", lName = "";
        // A contact name is required only when no builder row ID is set on the project.
        if (Utils.isEmpty(project.getBuilderRowId()) && edttxt_PrjName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Contact Name", Toast.LENGTH_SHORT).show();
            edttxt_PrjName.requestFocus();
            return false;

        } else {
            // Only the first two space-separated words are kept. "A B C" gives first "A" and last
            // "B"; a single word makes index 1 throw, which is caught, so the last name stays "".
            String[] details = edttxt_PrjName.getText().toString().split(" ");
            try {
                fName = details[0];
            } catch (Exception e) {

            }
            try {
                lName = details[1];
            } catch (Exception e) {
            }
        }
        // With no phone number, an email is required. With a phone number, a country code is
        // required and the pair must pass validatePhoneNumber.
        if (Utils.isEmpty(edttxt_PrjNumber.getText()) && edttxt_PrjNumber.getText().toString().length() == 0) {
            if (Utils.isEmpty(edttxt_PrjEmail.getText()) && edttxt_PrjEmail.getText().toString().length() == 0) {
                edttxt_PrjNumber_code.requestFocus();
                Toast.makeText(getActivity(), "Please enter Phone No. or Email Id", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            if (!Utils.isEmpty(edttxt_PrjNumber.getText().toString())) {
                if (Utils.isEmpty(edttxt_PrjNumber_code.getText().toString())) {
                    edttxt_PrjNumber_code.requestFocus();
                    Toast.makeText(getActivity(), "Please enter  Mobile Country Code", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (!Utils.validatePhoneNumber(edttxt_PrjNumber_code.getText().toString(), edttxt_PrjNumber.getText().toString())) {
                        edttxt_PrjNumber.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid Mobile No.", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }

        }
        // An email is checked for format whenever one is given, even when a phone number was also
        // accepted.
        if (!Utils.isEmpty(edttxt_PrjEmail.getText().toString())) {
            if (!Utils.isEmailValid(edttxt_PrjEmail.getText().toString())) {
                edttxt_PrjEmail.requestFocus();
                Toast.makeText(getActivity(), "Please enter valid Email Id.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        project.setFirstName(fName);
        project.setLastName(lName);
        project.setOrganization(edttxt_PrjCompany.getText().toString());
        project.setMobileNo(edttxt_PrjNumber.getText().toString());
        project.setMobileNoCountryCode(edttxt_PrjNumber_code.getText().toString());
        project.setEmailID(edttxt_PrjEmail.getText().toString());
        project.setComments(internalDescriptionEditText.getText().toString());
        // Newlines are stored as "<br />" for the website description; setProjectData_EditMode
        // strips this back out.
        project.setWebsiteDescription(externalDescriptionEditText.getText().toString().replaceAll("\\n", "<br />"));
        // The derived strings read only the project's configurations, so they are recomputed on
        // every save and overwrite any earlier values.
        calculatePlan(project);
        calculateSizes(project);
        calculateCostRange(project);

        ((CreateProjectActivity) getActivity()).setProjectObject(project);
        return true;
    }


    /**
     * Returns at once. The lookup runs on a background task, and the coordinates reach the project
     * and the activity only if the request and parsing succeed.
     */
    public void getLocationFromString(final Project project) {
        final String mapsBaseUrl = getString(R.string.maps_base_url);
        final CreateProjectActivity activity = (CreateProjectActivity) getActivity();
        new AsyncTask<Project, Void, Void>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
            }

            @Override
            protected Void doInBackground(Project... params) {
                StringBuilder stringBuilder = new StringBuilder();

                try {

                    // The full address is URL-encoded as UTF-8 and appended to the geocode JSON
                    // path under the configured base URL.
                    HttpGet httpGet = new HttpGet(
                            mapsBaseUrl + "maps/api/geocode/json?address="
                                    + URLEncoder.encode(params[0].getFullAddress(), "UTF-8") + "&ka&sensor=false");
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client
                            .execute(httpGet);
                    HttpEntity entity = response.getEntity();
                    InputStream stream = entity.getContent();
                    int b;
                    // The body is read one byte at a time and each byte is appended as a char.
                    while ((b = stream.read()) != -1) {
                        stringBuilder.append((char) b);
                    }


                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());

                    // Coordinates come from results[0].geometry.location. An empty results array
                    // makes getJSONObject(0) throw JSONException, which is caught, so the project
                    // keeps its old coordinates.
                    double lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry")
                            .getJSONObject("location").getDouble("lng");

                    double lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry")
                            .getJSONObject("location").getDouble("lat");

                    params[0].setProjectLattitude(lat);
                    params[0].setProjectLongitude(lng);

                    // The updated project is pushed to the activity from the background thread,
                    // not from onPostExecute.
                    activity.setProjectObject(params[0]);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute(project);
    }

    /**
     * Runs the platform Geocoder on the calling thread and changes the passed project in place; it
     * does not call setProjectObject.
     */
    public void getLocationFromAddress(Project project) {
        Geocoder coder = new Geocoder(getActivity());
        List<Address> address;
        try {
            // Up to five matches are requested, but only the first is used. No match or any
            // exception leaves the coordinates unchanged.
            address = coder.getFromLocationName(project.getFullAddress(), 5);
            if (Utils.isNotEmpty(address)) {
                Address location = address.get(0);
                project.setProjectLattitude(location.getLatitude());
                project.setProjectLongitude(location.getLongitude());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds "min - max" from the costs of configurations not marked DELETE. For costs 50, 30 and
     * 80, the seed is 50, ascCost falls to 30 and descCost rises to 80, giving the short-money
     * forms of 30 and 80 joined by " - ".
     */
    private void calculateCostRange(Project p) {
        Double ascCost = 0.0, descCost = 0.0, cost = 0.0;
        String costRange = "";
        List<Property> configurations = p.getProjectConfigurations();
        if (Utils.isNotEmpty(configurations)) {
            // The first configuration not marked DELETE seeds both bounds. If all are marked
            // DELETE, the seed stays 0.0.
            for (Property prop : configurations) {
                if (Utils.isNotEmpty(prop) && !prop.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    cost = Utils.ifNull(prop.getCost(), 0.0);
                    break;
                }
            }

            ascCost = cost;
            descCost = cost;

            // A configuration with a null cost counts as 0.0. It then pulls ascCost down to 0.0,
            // which selects "Price on Request" below.
            for (Property c : configurations) {
                if (!c.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    cost = Utils.ifNull(c.getCost(), 0.0);
                    if (cost != null) {
                        if (ascCost != null && ascCost >= cost) {
                            ascCost = cost;
                        }
                        if (descCost != null && descCost <= cost) {
                            descCost = cost;
                        }
                    }
                }
            }
            // A bound of 0.0, from missing costs or an all-DELETE list, gives "Price on Request".
            // An empty or null configuration list skips all of this and stores "".
            if (ascCost != null && ascCost != 0.0 && descCost != null && descCost != 0.0) {
                costRange = Utils.concatenate(Utils.getShortMoneyFormat(ascCost), " - ", Utils
                        .getShortMoneyFormat(descCost));
            } else {
                costRange = "Price on Request";
            }

        }
        p.setCostRange(costRange);
    }

    /**
     * Builds a comma-separated list of distinct native total areas, each with its unit
     * abbreviation, from configurations not marked DELETE. Areas of 1200.0, 950.5 and 1200.0 with
     * unit "U" give "1200 U, 950.5 U".
     */
    private void calculateSizes(Project p) {
        List<Property> configurations = p.getProjectConfigurations();
        StringBuilder sizes = new StringBuilder();
        double ascNativeTotalArea = 0.0, descNativeTotalArea = 0.0, ascTotalSaleableArea = 0.0, descTotalSaleableArea = 0.0;
        if (Utils.isNotEmpty(configurations)) {
            for (Property c : configurations) {
                if (!c.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    Double size = Utils.ifNull(c.getNativeTotalArea(), 0.0);
                    // Configurations with a missing or zero native area are left out entirely,
                    // including from the min and max tracking.
                    if (size != 0.0) {
                        Double totalSaleableArea = Utils.ifNull(c.getTotalArea(), 0.0);
                        // The asc values track the largest area and the desc values the smallest.
                        // The 0.0 check lets the first included value seed the minimum.
                        if (totalSaleableArea > ascTotalSaleableArea) {
                            ascTotalSaleableArea = totalSaleableArea;
                        }
                        if (totalSaleableArea < descTotalSaleableArea || descTotalSaleableArea == 0.0) {
                            descTotalSaleableArea = totalSaleableArea;
                        }
                        if (size > ascNativeTotalArea) {
                            ascNativeTotalArea = size;
                        }
                        if (size < descNativeTotalArea || descNativeTotalArea == 0.0) {
                            descNativeTotalArea = size;
                        }
                        String concatenatedSize = null;
                        // Whole numbers are printed through longValue, so 1200.0 shows as "1200",
                        // while a fraction such as 950.5 is printed as the double.
                        double d = size - Math.floor(size);
                        if (d != 0) {
                            concatenatedSize = Utils.concatenate(size, " ",
                                    Utils.blankIfNull(c.getAbrNta()));
                        } else {
                            concatenatedSize = Utils.concatenate(size.longValue(), " ",
                                    Utils.blankIfNull(c.getAbrNta()));
                        }
                        // Duplicates are skipped by a substring check on the text built so far.
                        if (!sizes.toString().contains(concatenatedSize)) {
                            if (!sizes.toString().equals("")) {
                                sizes.append(", ").append(concatenatedSize);
                            } else {
                                sizes.append(concatenatedSize);
                            }
                        }
                    }
                }
            }

        }
        p.setSizes(sizes.toString());
    }

    /**
     * Lists the distinct bedroom counts of configurations not marked DELETE as "nBHK" entries.
     * Counts 2, 3 and 2 give "#2BHK, #3BHK" and then "2BHK, 3BHK".
     */
    private void calculatePlan(Project p) {
        List<Property> configurations = p.getProjectConfigurations();
        StringBuilder plan = new StringBuilder();
        if (Utils.isNotEmpty(configurations)) {
            for (Property c : configurations) {
                if (!c.getPropertyMode().equals(RRCConstants.entity_Mode.DELETE.name())) {
                    if (Utils.isNotEmpty(c.getNoOfBedroom())) {
                        // The "#" prefix lets the contains check match a whole entry, so "#2BHK"
                        // is not found inside "#12BHK". It is removed once the list is built.
                        if (plan.toString().equals("")) {
                            plan.append("#" + c.getNoOfBedroom() + "BHK");
                        } else if (!plan.toString().contains("#" + c.getNoOfBedroom() + "BHK")) {
                            plan.append(", #" + c.getNoOfBedroom() + "BHK");
                        }
                    }
                }
            }
        }
        String tmpPlan = plan.toString();
        if (Utils.isNotEmpty(tmpPlan)) {
            tmpPlan = tmpPlan.replace("#", "");
        }
        p.setPlan(tmpPlan);
    }

    /**
     * Implemented by the host activity, which decides what Next and Previous do. This fragment
     * only forwards the button clicks.
     */
    interface NextActionStepThree {
        void nextClickedStepThree();

        void preClickedStepThree();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Looks up contacts by the given client name and returns the row ID of the first match, or
     * null when nothing matches. It also replaces the shared contacts field.
     */
    String getContactRowIdofClient(String selClientName){
        String RowId = null;
        contacts = Utils.fetchContactNumberfromDB(selClientName,getActivity());
        if(!Utils.isEmpty(contacts)) {
            RowId = contacts.get(0).getRowID();
        }
        return RowId;
    }
}
