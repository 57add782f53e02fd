package com.rr.consultants.enquiry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.postproperty.ClearableAutoCompleteTextView;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Lives inside CreateEnquiryActivity, which onCreateView casts getActivity() to. Click handling
 * for buttons and icons sits in the anonymous listeners set in initialiseViews rather than in the
 * class-level onClick.
 */
public class CreateEnguiryStepTwoFragment extends BaseFragment implements View.OnClickListener {
    private static final String SCREEN_NAME = "Post Enquiry - Step 2";
    /**
     * Parallel lists for the latest name search: the same index in contactNames, contactNumber,
     * contactNumberCountryCode, contactEmail, contactRowID and contactOrganization describes one
     * contact. For that reason fetchClientsFromRemote and fetchAgentFromRemote append to all six
     * for every row, even when a value is missing. The client and broker name fields share these
     * lists, so a search from either field replaces what the other field's item listener reads.
     */
    private ArrayList<String> contactNames = new ArrayList<>();
    private ArrayList<String> contactNumber = new ArrayList<>();
    private ArrayList<String> contactNumberCountryCode = new ArrayList<>();
    private ArrayList<String> contactEmail = new ArrayList<>();
    private ArrayList<String> contactRowID = new ArrayList<>();
    private ArrayList<String> contactOrganization = new ArrayList<>();
    /**
     * Result of the last name search after hidden entries are filtered out.
     * getContactRowIdofClient also replaces it, and the name watchers clear it while the user
     * types.
     */
    private List<Client> contacts;
    /**
     * Rebuilt on every name search; each search binds a new instance over contactNames to the
     * field that ran it.
     */
    private ArrayAdapter adapterContactNumber;
    private ArrayAdapter adapterFetchMobileNo;
    /**
     * Result of the last mobile-number search, after hidden entries are filtered out; the mobile
     * watchers clear it on typed input.
     */
    private List<Client> mobileNos;
    private boolean mBlockCompletion = false;
    /**
     * Parallel lists for the latest mobile-number search, indexed like the contactNames group.
     * contactAutoNames holds the dropdown labels, and the other five hold the values copied in
     * when a label is picked. The client and broker mobile fields share them.
     */
    private ArrayList<String> contactAutoNames = new ArrayList<>();
    private ArrayList<String> contactAutoNumber = new ArrayList<>();
    private ArrayList<String> contactAutoNumberCountryCode = new ArrayList<>();
    private ArrayList<String> contactAutoEmail = new ArrayList<>();
    private ArrayList<String> contactAutoRowID = new ArrayList<>();
    private ArrayList<String> contactAutoOrganization = new ArrayList<>();

    /**
     * Host callback that receives the Next and Previous clicks; only the three-argument
     * constructor sets it.
     */
    private NextActionStepTwo mNextActionStepTwo;

    private ClearableAutoCompleteTextView mClientMobile;
    private ClearableAutoCompleteTextView mClientName;
    private ClearableAutoCompleteTextView mAgentMobile;
    private ClearableAutoCompleteTextView mAgentName;
    private Button mPreButton;
    private Button mNextButton;
    private EditText mClientMobileCountryCode;
    private EditText mAgentMobileCountryCode;
    private AppCompatActivity mActivity;
    private View view;
    private EditText mClientEmail;
    private EditText mClientOrganization;
    private EditText mAgentEmail;
    private EditText mAgentOrganization;
    private TextView mClientDetails;
    private TextView mAgentDetails;
    private RelativeLayout rellayTempView;
    /**
     * Mobile number taken from the host activity in onCreateView and used for the exact-match
     * lookup that prefills a contact.
     */
    private String mNumberTagContactMobileNo;
    private String mNumberTagContactRowId;
    private CheckBox cbAddPhnBk;
    private CheckBox cbAddPhnBkBroker;
    private LinearLayout llCbAddToPhone;
    private LinearLayout llcbAddphnBroker;
    private ImageView searchName;
    private ImageView searchAgentName;
    private ImageView searchClientMobileNo;
    private ImageView searchAgentMobileNo;
    /**
     * Kept as fields so that code setting text itself can detach the matching watcher and attach
     * it again, which avoids the reset each watcher performs on typed input.
     */
    private TextWatcher textWatcher, textWatcherAgent, textWatcherAgentPh, textWatcherClient, textWatcherClientPh;

    /*
    Teams and assignees
     */
    public static ArrayList<String> arr_AssignedToKey;
    /**
     * arr_AssignedToKey and arr_AssignedToValue are parallel: the same index holds an assignee
     * key, as stored in the enquiry's owners, and the text shown for it. Both are static, replaced
     * with new lists in each onCreateView and filled by loadAssigneeTeamWise. arr_AssignedToValue
     * is also the backing list of adapterAssignedTo, so clearing that adapter empties it.
     */
    public static ArrayList<String> arr_AssignedToValue;
    /**
     * Set by the Next click. It is false only when the owners loaded for editing and the current
     * selection are both non-empty and equal in content and order.
     */
    public static boolean isAssignToChange = false;
    /**
     * Set by the Next click. It is false only when the enquiry's client row ID equals the one it
     * had when loaded for editing.
     */
    public static boolean isClientChanged = false;
    /**
     * Team names from Utils.fetchTeams; arr_TeamsValue_Selected stores indices into this list
     * rather than names.
     */
    private ArrayList<String> arr_TeamsValue;
    /**
     * arr_AssignedTo_Selected holds the chosen assignee keys in chip order.
     * temp_arr_AssignedTo_Selected keeps the keys loaded from the enquiry in edit mode, so the
     * Next click can tell whether they changed.
     */
    private ArrayList<String> arr_AssignedTo_Selected, temp_arr_AssignedTo_Selected;
    private ArrayList<Integer> arr_TeamsValue_Selected;
    private ArrayAdapter adapterTeams, adapterAssignedTo;
    private MultiAutoCompleteTextView autoCompleteTxtTeams, multiAutoCompleteTxt_PrjAssignedTo;
    private TextView txtvwTeamsLabel, mTxtvwAssignedToLabel;
    private PredicateLayout predicate_layoutTeams, mPredicateLayout;
    /**
     * Comma-joined names of the selected teams, e.g. "Sales,Ops". addTeamsToInLayout rebuilds it,
     * and loadAssigneeTeamWise passes it to the assignee lookup.
     */
    private String teamsInString;

    private Enquiry mEnquirydata;
    /**
     * True when an existing enquiry is being edited, which makes onCreateView prefill the fields
     * from mEnquirydata.
     */
    private boolean enquiryEditAddstatus;
    /**
     * Client row ID the enquiry had when it was loaded for editing. It stays empty for a new
     * enquiry, which makes the Next click report the client as changed.
     */
    private String temp_Client_Row_ID_Sel="";

    /**
     * Leaves the enquiry, edit flag and callback unset; the values the screen works on come only
     * from the three-argument constructor.
     */
    public CreateEnguiryStepTwoFragment() { }

    /**
     * The enquiry is held by reference, so every watcher and listener here edits the same object
     * that the host later reads.
     */
    @SuppressLint("ValidFragment")
    CreateEnguiryStepTwoFragment(Enquiry mEnquirydata,boolean enquiryEditAddstatus,NextActionStepTwo mNextActionStepTwoContext){
        this.mEnquirydata=mEnquirydata;
        this.enquiryEditAddstatus=enquiryEditAddstatus;
        this.mNextActionStepTwo=mNextActionStepTwoContext;
    }

    public String getTeamsInString() {
        return teamsInString;
    }

    public void setTeamsInString(String teamsInString) {
        this.teamsInString = teamsInString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. The static assignee lists and the selection lists are recreated
        // before initialiseViews, which fills and reads them. The edit prefill runs afterwards, so
        // its watchers exist and the team-filtered assignee keys it checks owners against are
        // already loaded.
        view = inflater.inflate(R.layout.createenquiry_step_two, container, false);

        // Records a screen view under SCREEN_NAME through Utils.FirebaseAnalytics.
        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());
        arr_AssignedToKey = new ArrayList<>();
        arr_AssignedToValue = new ArrayList<>();
        arr_AssignedTo_Selected = new ArrayList<>();
        arr_TeamsValue_Selected = new ArrayList<>();
        // mActivity was set in onAttach, which the framework calls before onCreateView.
        arr_TeamsValue = (ArrayList<String>) Utils.fetchTeams(mActivity);
        initialiseViews();

        // In edit mode the stored teams and owners replace the primary-team and current-user
        // preselection that initialiseViews made.
        if(enquiryEditAddstatus){
            updateEnquiryValues();
        }

        // When the host activity carries a contact row ID, the contact is looked up on the server
        // by its mobile number, and the result fills either the broker or the client section.
        if(Utils.isNotEmpty(((CreateEnquiryActivity)getActivity()).getContactRowId())) {
            mNumberTagContactMobileNo=((CreateEnquiryActivity)getActivity()).getmContactMobileNo();
            fetchContactNamesFromMobileNoFromRemote(mNumberTagContactMobileNo, getActivity(),new RemoteServiceCallback() {
                @Override
                public void callback(Object response) {
                    List<Client> mContact = (ArrayList<Client>) response;
                    // Only the first match is used; a null or empty result shows a message instead
                    // of filling anything.
                    if(Utils.isNotEmpty(mContact) && mContact.size()>0) {
                        Client mClient = mContact.get(0);
                        // The source type picks the section: "Broker" fills the broker fields,
                        // "Client" or "Developer" fills the client fields, and any other type
                        // fills nothing.
                        if (mClient.getClientSourceType().equals("Broker")) {
                            // The watcher is detached so that setting the name does not run its
                            // reset of email, organization and country code. The enquiry's broker
                            // name is therefore set explicitly below.
                            mAgentName.removeTextChangedListener(textWatcherAgent);
                            // The name is the first name plus a space plus the last name, with a
                            // missing part left empty. First name "Asha" with no last name gives
                            // "Asha " with a trailing space.
                            StringBuilder clientName = new StringBuilder();
                            clientName.append(mClient.getClientFirstName() != null ? mClient.getClientFirstName() : "");
                            clientName.append(" ");
                            clientName.append(mClient.getClientLastName() != null ? mClient.getClientLastName() : "");

                            mAgentName.setText("" + clientName.toString());
                            mEnquirydata.setBrokerName(clientName.toString());
                            mAgentName.addTextChangedListener(textWatcherAgent);
                            mAgentName.dismissDropDown();

                            mAgentMobile.setEnabled(false);
                            mAgentMobileCountryCode.setEnabled(false);
                            mAgentEmail.setEnabled(false);
                            mAgentOrganization.setEnabled(false);

                            // The mobile is set with textWatcherAgentPh attached. That watcher
                            // clears email and organization and resets the country code, so those
                            // three are filled after it, and each value is also copied into the
                            // enquiry explicitly.
                            if (Utils.isNotEmpty(mClient.getClientMobileNo()) && mClient.getClientMobileNo().length() > 0) {
                                mAgentMobile.setText("" + mClient.getClientMobileNo());
                                mEnquirydata.setBrokerMobile(mClient.getClientMobileNo());
                            }
                            if (Utils.isNotEmpty(mClient.getMobileNoCountryCode())) {
                                mAgentMobileCountryCode.setText("" + mClient.getMobileNoCountryCode());
                                mEnquirydata.setBrokerMobileCountryCode(mClient.getMobileNoCountryCode());
                            }
                            if (Utils.isNotEmpty(mClient.getClientEmailID()) && mClient.getClientEmailID().length() > 0) {
                                mAgentEmail.setText("" + mClient.getClientEmailID());
                                mEnquirydata.setBrokerEmail(mClient.getClientEmailID());
                            }
                            if (Utils.isNotEmpty(mClient.getClientOrganization()) && mClient.getClientOrganization().length() > 0) {
                                mAgentOrganization.setText("" + mClient.getClientOrganization());
                                mEnquirydata.setBrokerOrganization(mClient.getClientOrganization());
                            }
                            // The row ID links the enquiry to the existing broker record rather
                            // than to a new contact.
                            if (Utils.isNotEmpty(mClient.getRowID()) && mClient.getRowID().length() > 0)
                                mEnquirydata.setBrokerRowID(mClient.getRowID());
                        }
                        // Same fill for the client section, with the client name watcher detached
                        // while the name is written, so the name is stored in the enquiry by hand.
                        if (mClient.getClientSourceType().equals("Client") || mClient.getClientSourceType().equals("Developer")) {
                            mClientName.removeTextChangedListener(textWatcherClient);
                            StringBuilder clientName = new StringBuilder();
                            clientName.append(mClient.getClientFirstName() != null ? mClient.getClientFirstName() : "");
                            clientName.append(" ");
                            clientName.append(mClient.getClientLastName() != null ? mClient.getClientLastName() : "");
                            mClientName.setText("" + clientName.toString());
                            mEnquirydata.setClientName(clientName.toString());
                            mClientName.addTextChangedListener(textWatcherClient);
                            mClientName.dismissDropDown();
                            mClientMobile.setEnabled(false);
                            mClientMobileCountryCode.setEnabled(false);

                            mClientEmail.setEnabled(false);
                            mClientOrganization.setEnabled(false);

                            if (Utils.isNotEmpty(mClient.getMobileNoCountryCode())) {
                                mClientMobileCountryCode.setText("" + mClient.getMobileNoCountryCode());
                                mEnquirydata.setClientMobileCountryCode(mClient.getMobileNoCountryCode());
                            }
                            if (Utils.isNotEmpty(mClient.getClientMobileNo()) && mClient.getClientMobileNo().length() > 0) {
                                mClientMobile.setText("" + mClient.getClientMobileNo());
                                mEnquirydata.setClientMobile(mClient.getClientMobileNo());
                            }
                            if (Utils.isNotEmpty(mClient.getClientEmailID()) && mClient.getClientEmailID().length() > 0) {
                                mClientEmail.setText("" + mClient.getClientEmailID());
                                mEnquirydata.setClientEmail(mClient.getClientEmailID());
                            }
                            if (Utils.isNotEmpty(mClient.getClientOrganization()) && mClient.getClientOrganization().length() > 0) {
                                mClientOrganization.setText("" + mClient.getClientOrganization());
                                mEnquirydata.setClientOrganization(mClient.getClientOrganization());
                            }
                            if (Utils.isNotEmpty(mClient.getRowID()) && mClient.getRowID().length() > 0)
                                mEnquirydata.setClientRowID(mClient.getRowID());
                        }
                    }else{
                        // Shown for a null or empty result, so the user knows the number no longer
                        // matches a server contact.
                        Toast.makeText(getActivity(),"Contact is deleted from server. Please add the contact",Toast.LENGTH_SHORT).show();
                    }
                }

                // fetchContactNamesFromMobileNoFromRemote forwards only successes to this
                // callback, so a failed lookup leaves the fields as they are.
                @Override
                public void error(Throwable error) {

                }
            });
        }
        return view;
    }


    /**
     * Looks up contacts whose mobileNo or mobileNoNonConcat matches the given number. LIKE is used
     * with no "%", so only whole values match. The progress dialog shown first is dismissed in
     * both outcomes, but only a success is passed on to mCallBack, carrying the raw response.
     */
    public void fetchContactNamesFromMobileNoFromRemote(String clientMobileNo, Context mContext,RemoteServiceCallback mCallBack) {
        // A final copy so the anonymous callback can reach the context.
        final Context mContext2;
        mContext2=mContext;
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        IDao<Client> actDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
        String safeMobileNo = escapeQueryValue(clientMobileNo);
        String s1 = "select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where " +
                "c.mobileNo like '"+safeMobileNo+"'"+" OR "+"c.mobileNoNonConcat like '"+safeMobileNo+"'";
        // The prefix searches further down pass "10" as the third argument, while this lookup
        // passes an empty string.
        Parameters params = new Parameters("" + s1 , "client", "", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) mContext2.getApplicationContext()).dismiss();
                mCallBack.callback(response);
            }

            @Override
            public void error(Throwable response) {
                ((RRCApplication) mContext2.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Copies the stored enquiry into the fields in edit mode. A text set while its own watcher is
     * attached only writes the same value back. The name and mobile fields detach theirs, because
     * those watchers clear related fields and reset the country code. A stored name locks the
     * mobile, country code, email and organization, just as a picked contact does.
     */
    private void updateEnquiryValues() {

        if(mEnquirydata.getClientName()!=null && mEnquirydata.getClientName().length()>0 && Utils.isNotEmpty(mEnquirydata.getClientName())) {
            mClientName.removeTextChangedListener(textWatcherClient);
            // The name watcher is detached here, so the enquiry keeps its stored name and the
            // details are not wiped.
            mClientName.setText(""+mEnquirydata.getClientName());
            mClientName.addTextChangedListener(textWatcherClient);
            mClientName.dismissDropDown();
            mClientMobile.setEnabled(false);
            mClientMobileCountryCode.setEnabled(false);
            mClientEmail.setEnabled(false);
            mClientOrganization.setEnabled(false);
        }
        // The country code watcher only writes a non-empty code back into the enquiry, so this set
        // leaves the stored value unchanged.
        if(Utils.isNotEmpty(mEnquirydata.getClientMobileCountryCode()))
            mClientMobileCountryCode.setText(""+mEnquirydata.getClientMobileCountryCode());
        if(mEnquirydata.getClientMobile()!=null && mEnquirydata.getClientMobile().length()>0) {
            mClientMobile.removeTextChangedListener(textWatcherClientPh);
            mClientMobile.setText(""+mEnquirydata.getClientMobile());
            mClientMobile.addTextChangedListener(textWatcherClientPh);
        }
        if(mEnquirydata.getClientEmail()!=null && mEnquirydata.getClientEmail().length()>0)
            mClientEmail.setText(""+mEnquirydata.getClientEmail());
        if(mEnquirydata.getClientOrganization()!=null && mEnquirydata.getClientOrganization().length()>0)
            mClientOrganization.setText(""+mEnquirydata.getClientOrganization());
        if(mEnquirydata.getBrokerName()!=null && mEnquirydata.getBrokerName().length()>0 && Utils.isNotEmpty(mEnquirydata.getBrokerName())) {
            mAgentName.removeTextChangedListener(textWatcherAgent);
            mAgentName.setText(""+mEnquirydata.getBrokerName());
            mAgentName.addTextChangedListener(textWatcherAgent);
            mAgentName.dismissDropDown();
            mAgentMobile.setEnabled(false);
            mAgentMobileCountryCode.setEnabled(false);
            mAgentEmail.setEnabled(false);
            mAgentOrganization.setEnabled(false);
        }
        if(mEnquirydata.getBrokerMobile()!=null && mEnquirydata.getBrokerMobile().length()>0) {
            mAgentMobile.removeTextChangedListener(textWatcherAgentPh);
            mAgentMobile.setText("" + mEnquirydata.getBrokerMobile());
            mAgentMobile.addTextChangedListener(textWatcherAgentPh);
        }
        if(!Utils.isEmpty(mEnquirydata.getBrokerMobileCountryCode()))
            mAgentMobileCountryCode.setText(""+mEnquirydata.getBrokerMobileCountryCode());
        if(mEnquirydata.getBrokerEmail()!=null && mEnquirydata.getBrokerEmail().length()>0)
            mAgentEmail.setText(""+mEnquirydata.getBrokerEmail());
        if(mEnquirydata.getBrokerOrganization()!=null && mEnquirydata.getBrokerOrganization().length()>0)
            mAgentOrganization.setText(""+mEnquirydata.getBrokerOrganization());

        // Teams are stored as "#name#" entries joined by commas. Every "#" is stripped, the rest
        // is split at commas, and each name becomes its index in arr_TeamsValue. For
        // "#Sales#,#Ops#" this gives ["Sales","Ops"], and a name no longer in the list is dropped.
        // The new list replaces the primary-team preselection, and drawing the chips reloads the
        // assignees for these teams.
        if(Utils.isNotEmpty(mEnquirydata.getTeams())){
            String[] strAssignedTo=mEnquirydata.getTeams().replace("#","").split(",");
            arr_TeamsValue_Selected=new ArrayList<>();
            int index=0;
            for(int i=0;i<strAssignedTo.length;i++) {
                index = arr_TeamsValue.indexOf(strAssignedTo[i]);
                if(index!=-1)
                    arr_TeamsValue_Selected.add(index);
            }
            addTeamsToInLayout(arr_TeamsValue_Selected);
        }

        // Owners use the same "#key#,#key#" format. A key is kept only if it is among the
        // assignees loaded for the teams just above, so this must run after the teams. The kept
        // keys are copied into temp_arr_AssignedTo_Selected as the baseline the Next click
        // compares against.
        if(Utils.isNotEmpty(mEnquirydata.getOwners())){
            String[] strAssignedTo=mEnquirydata.getOwners().replace("#","").split(",");
            arr_AssignedTo_Selected=new ArrayList<>();
            temp_arr_AssignedTo_Selected=new ArrayList<>();
            int index=0;
            for(int i=0;i<strAssignedTo.length;i++) {
                index = arr_AssignedToKey.indexOf(strAssignedTo[i]);
                if (index != -1) {
                    arr_AssignedTo_Selected.add(strAssignedTo[i]);
                    temp_arr_AssignedTo_Selected.add(strAssignedTo[i]);
                }
            }
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }

        // Remembers the loaded client row ID so the Next click can detect a different client being
        // picked.
        if(Utils.isNotEmpty(mEnquirydata.getClientRowID())){
            temp_Client_Row_ID_Sel=mEnquirydata.getClientRowID();
        }
    }

    /**
     * Looks the name up in the local contact database through Utils.fetchContactNumberfromDB and
     * returns the first row ID, or null when nothing matches. The result also replaces contacts.
     */
    private String getContactRowIdofClient(String strClientName) {
        String RowId = null;

        contacts = Utils.fetchContactNumberfromDB(strClientName, getActivity());
        if(!Utils.isEmpty(contacts)) {
            RowId = contacts.get(0).getRowID();
        }
        return RowId;
    }

    /**
     * Binds every view and listener. mEnquirydata must already be set, because the checkbox
     * defaults are written into it here. The method ends by preselecting the primary team and the
     * current user, which also loads the assignee lists.
     */
    void initialiseViews() {
        mPreButton = (Button) view.findViewById(R.id.btn_pre);
        mPreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNextActionStepTwo.preClickedStepTwo();
            }
        });
        mNextButton = (Button) view.findViewById(R.id.btn_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Owners are written as "#key#" entries joined by commas: selected ["u1","u2"]
                // gives "#u1#,#u2#". With nothing selected, the owners become null.
                if(Utils.isNotEmpty(arr_AssignedTo_Selected)){
                    String assignedTo="";
                    for(int i=0;i<arr_AssignedTo_Selected.size();i++) {
                        if(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i))!=-1) {
                            assignedTo=assignedTo+"#";
                            assignedTo=assignedTo+arr_AssignedToKey.get(arr_AssignedToKey.indexOf(arr_AssignedTo_Selected.get(i)))+"#";
                            if (i != arr_AssignedTo_Selected.size() - 1) {
                                assignedTo=assignedTo+",";
                            }
                        }
                    }
                    mEnquirydata.setOwners(assignedTo);
                }else {
                    mEnquirydata.setOwners(null);
                }

                // A new enquiry has no baseline owners, so it always counts as changed. Otherwise
                // the list comparison depends on order, so ["u1","u2"] against ["u2","u1"] also
                // counts as changed.
                if (Utils.isNotEmpty(temp_arr_AssignedTo_Selected) && Utils.isNotEmpty(arr_AssignedTo_Selected)) {
                    if (!temp_arr_AssignedTo_Selected.equals(arr_AssignedTo_Selected)) {
                        isAssignToChange = true;
                    } else {
                        isAssignToChange = false;
                    }
                }else{
                    isAssignToChange = true;
                }

                // The client counts as unchanged only when the enquiry has a client row ID that
                // equals the one stored at edit time. A new or unlinked client counts as changed.
                if(Utils.isNotEmpty(mEnquirydata.getClientRowID())){
                    if(Utils.isNotEmpty(temp_Client_Row_ID_Sel)){
                        if(!temp_Client_Row_ID_Sel.equals(mEnquirydata.getClientRowID()))
                            isClientChanged = true;
                        else
                            isClientChanged = false;
                    }else{
                        isClientChanged = true;
                    }
                }else{
                    isClientChanged = true;
                }

                // Teams are serialised from their indices in the same format. Indices [2,0] over
                // ["Ops","Sales","Tech"] give "#Tech#,#Ops#", and no selection gives null.
                if(Utils.isNotEmpty(arr_TeamsValue_Selected)){
                    String teams="";
                    for(int i=0;i<arr_TeamsValue_Selected.size();i++) {
                        teams=teams+"#";
                        teams=teams+arr_TeamsValue.get(arr_TeamsValue_Selected.get(i))+"#";
                        if (i != arr_TeamsValue_Selected.size() - 1) {
                            teams=teams+",";
                        }
                    }
                    mEnquirydata.setTeams(teams);
                }else {
                    mEnquirydata.setTeams(null);
                }
                // Called last, so the host sees the owners, teams and flags already written.
                mNextActionStepTwo.nextClickedStepTwo();
            }
        });
        // The typefaces mFUbantu_R, mFontIconMoonV3 and mFontAwsome come from BaseFragment.
        mClientDetails = (TextView) view.findViewById(R.id.xtxtvwOwnerDetailLbl);
        mClientDetails.setTypeface(mFUbantu_R);
        mAgentDetails = (TextView) view.findViewById(R.id.tv_agent_details);
        mAgentDetails.setTypeface(mFUbantu_R);
        rellayTempView = (RelativeLayout) view.findViewById(R.id.xrellayTempView2);
        mClientMobile = (ClearableAutoCompleteTextView) view.findViewById(R.id.et_client_mobile);
        mClientMobile.setTypeface(mFUbantu_R);
        mClientMobileCountryCode = (EditText) view.findViewById(R.id.et_client_mobile_code);
        mClientMobileCountryCode.setTypeface(mFUbantu_R);
        mClientName = (ClearableAutoCompleteTextView) view.findViewById(R.id.et_client_name);
        mClientName.setTypeface(mFUbantu_R);
        mClientEmail = (EditText) view.findViewById(R.id.et_client_email);
        mClientEmail.setTypeface(mFUbantu_R);
        mClientOrganization = (EditText) view.findViewById(R.id.et_client_organisation);
        mClientOrganization.setTypeface(mFUbantu_R);

        llCbAddToPhone=(LinearLayout)view.findViewById(R.id.ll_cb_add_phn);
        llcbAddphnBroker=(LinearLayout)view.findViewById(R.id.ll_cb_add_phn_broker);
        cbAddPhnBk = (CheckBox) view.findViewById(R.id.cb_add_phn_bk);
        cbAddPhnBk.setTypeface(mFontIconMoonV3);
        cbAddPhnBkBroker = (CheckBox) view.findViewById(R.id.cb_add_phn_bk_broker);
        cbAddPhnBkBroker.setTypeface(mFontIconMoonV3);
        searchName=(ImageView)view.findViewById(R.id.enq_autoT_search_name);
        searchAgentName=(ImageView)view.findViewById(R.id.enq_auto_search_agname);
        searchClientMobileNo=(ImageView)view.findViewById(R.id.enq_auto_client_mobile);
        searchAgentMobileNo=(ImageView)view.findViewById(R.id.enq_auto_agent_mobile);

        // The enquiry flag is set from the checkbox's initial state, so it is defined even if the
        // user never taps the box. The click listener keeps it in step after that.
        if (cbAddPhnBk.isChecked()) {
            mEnquirydata.setIsAddToPhoneBookClient(true);
        } else {
            mEnquirydata.setIsAddToPhoneBookClient(false);
        }
        cbAddPhnBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cbAddPhnBk.isChecked()){
                    mEnquirydata.setIsAddToPhoneBookClient(true);
                }else{
                    mEnquirydata.setIsAddToPhoneBookClient(false);
                }

            }
        });
        if (cbAddPhnBkBroker.isChecked()) {
            mEnquirydata.setIsAddPhoneBookBroker(true);
        } else {
            mEnquirydata.setIsAddPhoneBookBroker(false);
        }
        cbAddPhnBkBroker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cbAddPhnBkBroker.isChecked()){
                    mEnquirydata.setIsAddPhoneBookBroker(true);
                }else{
                    mEnquirydata.setIsAddPhoneBookBroker(false);
                }
            }
        });

        // Client: set adapter for the name autocomplete view
        adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
        // Bound to contactNames, the list that fetchClientsFromRemote fills; that method also
        // swaps in a fresh adapter after each search.
        mClientName.setAdapter(adapterContactNumber);
        // Treats any typed change as starting over. The previous suggestions and contacts are
        // cleared, email and organization are emptied, the country code goes back to "91", and all
        // details become editable again. Emptying email and organization makes their own watchers
        // set those enquiry values to null, and the country code watcher writes "91" into the
        // enquiry.
        mClientName.addTextChangedListener(textWatcherClient = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("onTextChanged", "Invoked");
                try {
                    // isPerformingCompletion is true while the dropdown writes a picked label into
                    // the field. Skipping the reset then keeps the suggestion lists that the item
                    // listener reads.
                    if (!mClientName.isPerformingCompletion()) {
                        contactNames.clear();
                        mClientName.dismissDropDown();
                        if(Utils.isNotEmpty(contacts)) {
                            contacts.clear();
                        }
                        // When the name is emptied, the mobile is cleared too. Its watcher is
                        // detached so it does not run a second reset.
                        if(s.length()==0){
                            mClientMobile.removeTextChangedListener(textWatcherClientPh);
                            mClientMobile.setText("");
                            mClientMobile.addTextChangedListener(textWatcherClientPh);
                        }

                            if (s.length() > 0) {
                                mEnquirydata.setClientName(s.toString());
                            } else {
                                mEnquirydata.setClientName(null);
                            }

                        mClientEmail.setText("");
                        mClientOrganization.setText("");
                        mClientMobileCountryCode.setText("91");
                        mClientMobile.setEnabled(true);
                        mClientMobileCountryCode.setEnabled(true);
                        mClientEmail.setEnabled(true);
                        mClientOrganization.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

              /*
              Reset the selected client when the name is cleared
             */
                try {
                    Log.i("afterTextChanged", "Invoked");
                    // Runs after onTextChanged; an empty name detaches any linked client.
                    // setClientName receives "" here, which overrides the null that onTextChanged
                    // stored for the same edit.
                    if (mClientName.getText().length() <= 0) {

                        mEnquirydata.setClientName(s.toString());
                        mEnquirydata.setClientRowID(null);
                        mEnquirydata.setClient(null);
                        mEnquirydata.setSourceChannel();

                        //keep the details editable
                        mClientMobile.setEnabled(true);
                        mClientMobileCountryCode.setEnabled(true);
                        mClientEmail.setEnabled(true);
                        mClientOrganization.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The position is found again by looking the field's text up in contactNames, and
        // itemPosition is not used. By the time this runs, the dropdown has already written the
        // picked label into the field, so a label such as "Asha Rao, 98765" leads back to its own
        // index.
        mClientName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                int position;
                position = contactNames.indexOf(mClientName.getText().toString());
                // Order matters here. The mobile is set with its watcher attached, and that
                // watcher clears email and organization and resets the country code. Those three
                // are therefore filled from the parallel lists only after the mobile is set.
                mClientMobile.removeTextChangedListener(textWatcherClientPh);
                mClientMobile.setText("");
                mClientMobile.addTextChangedListener(textWatcherClientPh);
                mClientMobile.setText(contactNumber.get(position));

                if (contactEmail != null && !contactEmail.isEmpty())
                    mClientEmail.setText(contactEmail.get(position));
                if (contactOrganization != null && !contactOrganization.isEmpty())
                    mClientOrganization.setText(contactOrganization.get(position));
                if (contactNumberCountryCode != null && !contactNumberCountryCode.isEmpty() && Utils.isNotEmpty(contactNumberCountryCode.get(position)))
                    mClientMobileCountryCode.setText(contactNumberCountryCode.get(position));

                if (contactRowID != null && !contactRowID.isEmpty())
                    mEnquirydata.setClientRowID(contactRowID.get(position));

                // The label is split at commas, and only its first piece, the name, is written
                // back to the field and the enquiry. The name watcher is detached so its reset
                // does not undo the fill.
                String nameSplit = contactNames.get(position);
                if (Utils.isNotEmpty(nameSplit)) {
                    String[] name = nameSplit.split(",");
                    mEnquirydata.setClientName(""+name[0]);
                    mClientName.removeTextChangedListener(textWatcherClient);
                    mClientName.setText(name[0]);
                    mClientName.addTextChangedListener(textWatcherClient);

                    if(name.length>1 && Utils.isNotEmpty(name[1])){
                        mEnquirydata.setClientOrganization(name[1]);
                    }
                } else {
                    mEnquirydata.setClientName(""+nameSplit);
                    mClientName.removeTextChangedListener(textWatcherClient);
                    mClientName.setText(nameSplit);
                    mClientName.addTextChangedListener(textWatcherClient);
                }

                //make the fields uneditable after they are selected
                mClientMobile.setEnabled(false);
                // The picked contact's details are locked; typing into the name again unlocks them
                // through the name watcher.
                mClientMobileCountryCode.setEnabled(false);
                mClientEmail.setEnabled(false);
                mClientOrganization.setEnabled(false);

            }

            public void onNothingSelected(AdapterView<?> parent) {
                Log.i(" Nothind Selected ", "Enquiry");
            }


        });

        // Searches only on a non-blank trimmed name, restricted to source type "Directs".
        searchName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mClientName.getText().toString().trim();
                if (!s.isEmpty()) {
                    fetchClientsFromRemote(s.toString(), getActivity(), "Directs");
                }
            }
        });

        // Checks the number with Utils.validatePhoneNumber when Enter, Next or Done is used. For
        // an invalid number, returning true consumes the action, so focus stays on the field and a
        // message is shown. A valid number lets the action through.
        mClientMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((actionId == EditorInfo.IME_ACTION_DONE))) {
                    if (!Utils.validatePhoneNumber(mClientMobileCountryCode.getText().toString(), mClientMobile.getText().toString())) {
                        handled = true;
                        mClientMobile.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
                    }
                }
                return handled;
            }
        });

        // Bound to contactAutoNames, which the client mobile search fills with labels.
        adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
        mClientMobile.setAdapter(adapterFetchMobileNo);
        // Typed changes reset the client details as the name watcher does, but they unlock the
        // name field instead of the mobile. The country code is reset to "91" before it is read
        // back, so the code stored with the mobile is "91" at that point. Once exactly 10
        // characters are typed, the device phonebook is checked, and the add-to-phonebook row is
        // hidden when the number is already there.
        mClientMobile.addTextChangedListener(textWatcherClientPh = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("onTextChanged", "Invoked");
                try {
                    if (!mClientMobile.isPerformingCompletion()) {
                        contactAutoNames.clear();
                        mClientMobile.dismissDropDown();
                        if (Utils.isNotEmpty(mobileNos)) {
                            mobileNos.clear();
                        }

                        mClientEmail.setText("");
                        mClientOrganization.setText("");
                        mClientMobileCountryCode.setText("91");
                        mClientName.setEnabled(true);
                        mClientMobileCountryCode.setEnabled(true);
                        mClientEmail.setEnabled(true);
                        mClientOrganization.setEnabled(true);

                        if (s.length() > 0) {
                            mEnquirydata.setClientMobile(s.toString());
                            mEnquirydata.setClientMobileCountryCode(mClientMobileCountryCode.getText().toString());
                            if(s.length()==10) {
                                HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,mEnquirydata.getClientMobile());
                                if (Utils.isNotEmpty(nameAndNumber)) {
                                    llCbAddToPhone.setVisibility(View.GONE);
                                } else {
                                    llCbAddToPhone.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mEnquirydata.setClientMobile(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
              /*
              Reset the selected client when the mobile number is cleared
             */
                try {
                    Log.i("afterTextChanged", "Invoked");
                    // An empty mobile detaches any linked client and stores "" as the mobile,
                    // after onTextChanged stored null.
                    if (mClientMobile.getText().length() <= 0) {

                        mEnquirydata.setClientMobile(s.toString());
                        mEnquirydata.setClientRowID(null);
                        mEnquirydata.setClient(null);
                        mEnquirydata.setSourceChannel();

                        //keep the details editable
                        mClientName.setEnabled(true);
                        mClientMobileCountryCode.setEnabled(true);
                        mClientEmail.setEnabled(true);
                        mClientOrganization.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Searches only on a non-blank trimmed number, restricted to "Directs".
        searchClientMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mClientMobile.getText().toString().trim();
                if (!s.isEmpty()) {
                    fetchClientMobileFromRemote(s.toString(), getActivity(), "Directs");
                }
            }
        });

        // The name is first emptied with its watcher detached, then set from the first comma piece
        // of the picked label with the watcher attached. That watcher clears email, organization
        // and the name suggestions and resets the country code. Email, organization and country
        // code are therefore filled from the contactAuto lists after it.
        mClientMobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {

                mClientName.removeTextChangedListener(textWatcherClient);
                mClientName.setText("");
                mClientName.addTextChangedListener(textWatcherClient);

                int position;
                // As with the name field, the index comes from looking up the field's current
                // text, the picked label, in contactAutoNames.
                position = contactAutoNames.indexOf(mClientMobile.getText().toString());

                String nameSplit = contactAutoNames.get(position);
                String[] namesplit = nameSplit.split(",");

                mClientName.setText(namesplit[0]);
                mClientEmail.setText(contactAutoEmail.get(position));
                mClientOrganization.setText(contactAutoOrganization.get(position));
                if(Utils.isNotEmpty(contactAutoNumberCountryCode.get(position)))
                    mClientMobileCountryCode.setText(contactAutoNumberCountryCode.get(position));
                mEnquirydata.setClientRowID(contactAutoRowID.get(position));
                Log.i("Enquiry:Client Name", mClientName.getText() + ";" + contactAutoRowID.get(position));

                System.out.println("ClientPhone position: " + position + ":" + contactAutoNumber.get(position).toString() + "contactNum" + contactAutoNumber.size() + "mobilres" + mobileNos.size());

                // The field still shows the whole label. It is replaced by the bare stored number,
                // trimmed when non-empty, with the watcher detached so the details just filled
                // stay in place.
                String name = contactAutoNumber.get(position);
                if (Utils.isNotEmpty(name)) {
                    name = name.trim();
                    mClientMobile.removeTextChangedListener(textWatcherClientPh);
                    mClientMobile.setText(name);
                    mClientMobile.addTextChangedListener(textWatcherClientPh);
                }else{
                    mClientMobile.removeTextChangedListener(textWatcherClientPh);
                    mClientMobile.setText(name);
                    mClientMobile.addTextChangedListener(textWatcherClientPh);
                }

                //make the fields uneditable after they are selected
                mClientName.setEnabled(false);
                // Name and details are locked while the mobile stays editable; typing into the
                // mobile unlocks them again.
                mClientMobileCountryCode.setEnabled(false);
                mClientEmail.setEnabled(false);
                mClientOrganization.setEnabled(false);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Log.i(" Nothind Selected ", "Enquiry");
            }
        });


        // Only a non-empty code is stored, so clearing the field leaves the previous code in the
        // enquiry. Deleting "91" keeps "91" stored until a new code is typed.
        mClientMobileCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setClientMobileCountryCode(mClientMobileCountryCode.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        mClientEmail = (EditText) view.findViewById(R.id.et_client_email);
        mClientEmail.setTypeface(mFUbantu_R);
        // Validates with Utils.isEmailValid on Enter, Next or Done. An invalid email consumes the
        // action, keeps focus on the field and shows a message.
        mClientEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((actionId == EditorInfo.IME_ACTION_DONE))) {
                    if (!Utils.isEmailValid(mClientEmail.getText().toString())) {
                        handled = true;
                        mClientEmail.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
                    }
                }
                return handled;
            }
        });
        // An empty email is stored as null rather than "".
        mClientEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setClientEmail(s.toString());
                } else {
                    mEnquirydata.setClientEmail(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mClientOrganization = (EditText) view.findViewById(R.id.et_client_organisation);
        mClientOrganization.setTypeface(mFUbantu_R);
        // An empty organization is stored as null rather than "".
        mClientOrganization.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setClientOrganization(s.toString());
                } else {
                    mEnquirydata.setClientOrganization(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Broker fields, wired the same way as the client fields above.
        mAgentEmail = (EditText) view.findViewById(R.id.et_agent_email);
        mAgentEmail.setTypeface(mFUbantu_R);
        mAgentOrganization = (EditText) view.findViewById(R.id.et_agent_organisation);
        mAgentOrganization.setTypeface(mFUbantu_R);
        mAgentMobile = (ClearableAutoCompleteTextView) view.findViewById(R.id.et_agent_mobile);
        mAgentMobile.setTypeface(mFUbantu_R);
        mAgentMobileCountryCode = (EditText) view.findViewById(R.id.et_agent_mobile_code);
        mAgentMobileCountryCode.setTypeface(mFUbantu_R);

        mAgentName = (ClearableAutoCompleteTextView) view.findViewById(R.id.et_agent_name);
        mAgentName.setTypeface(mFUbantu_R);
        // The broker name field shares contactNames with the client name field.
        // fetchAgentFromRemote refills that list and binds a fresh adapter to this field only.
        adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
        mAgentName.setAdapter(adapterContactNumber);
        // Unlike the client watcher, this one stores the broker name before the completion check.
        // A picked label is therefore briefly stored whole, until the item listener replaces it
        // with the name part. The rest resets the broker details the way the client name watcher
        // does.
        mAgentName.addTextChangedListener(textWatcherAgent = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    mEnquirydata.setBrokerName(s.toString());
                } else {
                    mEnquirydata.setBrokerName(null);
                }

                if (!mAgentName.isPerformingCompletion()) {
                    contactNames.clear();
                    mAgentName.dismissDropDown();
                    if(Utils.isNotEmpty(contacts)) {
                        contacts.clear();
                    }
                    if(s.length()==0){
                        mAgentMobile.removeTextChangedListener(textWatcherAgentPh);
                        mAgentMobile.setText("");
                        mAgentMobile.addTextChangedListener(textWatcherAgentPh);
                    }
                    mAgentEmail.setText("");
                    mAgentOrganization.setText("");

                    mAgentMobileCountryCode.setText("91");

                    mAgentMobile.setEnabled(true);
                    mAgentMobileCountryCode.setEnabled(true);
                    mAgentEmail.setEnabled(true);
                    mAgentOrganization.setEnabled(true);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty name detaches the broker record and leaves "" as the broker name.
                if (mAgentName.getText().length() <= 0) {

                    mEnquirydata.setBrokerName(s.toString());
                    mEnquirydata.setBrokerRowID(null);
                    mEnquirydata.setBroker(null);
                    mEnquirydata.setSourceChannel();

                    //keep the details editable
                    mAgentMobile.setEnabled(true);
                    mAgentMobileCountryCode.setEnabled(true);
                    mAgentEmail.setEnabled(true);
                    mAgentOrganization.setEnabled(true);
                }

            }
        });

        // Uses the position argument directly into the shared contact lists. The mobile is set
        // with its watcher attached, which resets email, organization and country code, so those
        // are filled after it.
        mAgentName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mAgentMobile.removeTextChangedListener(textWatcherAgentPh);
                mAgentMobile.setText("");
                mAgentMobile.addTextChangedListener(textWatcherAgentPh);
                mAgentMobile.setText(contactNumber.get(position));
                mAgentEmail.setText(contactEmail.get(position));
                mAgentOrganization.setText(contactOrganization.get(position));
                if(Utils.isNotEmpty(contactNumberCountryCode.get(position)))
                    mAgentMobileCountryCode.setText(contactNumberCountryCode.get(position));
                // Only the first comma piece of the label goes back into the field, with the
                // watcher detached.
                String nameSplit = contactNames.get(position);
                if (Utils.isNotEmpty(nameSplit)) {
                    String[] name = nameSplit.split(",");
                    mAgentName.removeTextChangedListener(textWatcherAgent);
                    mAgentName.setText(name[0]);
                    mAgentName.addTextChangedListener(textWatcherAgent);
                    if(name.length>1 && Utils.isNotEmpty(name[1]))
                        mEnquirydata.setBrokerOrganization(name[1]);
                } else {
                    mAgentName.removeTextChangedListener(textWatcherAgent);
                    mAgentName.setText(nameSplit);
                    mAgentName.addTextChangedListener(textWatcherAgent);
                }
                // The broker name is read back from the field, so it matches what is shown.
                mEnquirydata.setBrokerName(mAgentName.getText().toString());
                mEnquirydata.setBrokerRowID(contactRowID.get(position));

                //make the fields uneditable after they are selected
                mAgentMobile.setEnabled(false);
                mAgentMobileCountryCode.setEnabled(false);
                mAgentEmail.setEnabled(false);
                mAgentOrganization.setEnabled(false);
            }
        });
        // Searches only on non-blank text, restricted to source type "Broker".
        searchAgentName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mAgentName.getText().toString().trim();
                if (!s.isEmpty()) {
                    fetchAgentFromRemote(s.toString(), getActivity(), "Broker");
                }
            }
        });
        // An empty country code only shows a message and leaves handled false, so that action is
        // not consumed. An invalid number consumes the action and keeps focus on the mobile field.
        mAgentMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((actionId == EditorInfo.IME_ACTION_DONE))) {
                    if(Utils.isEmpty(mAgentMobileCountryCode.getText().toString())){
                        mAgentMobileCountryCode.requestFocus();
                        Toast.makeText(getActivity(), "Please enter Mobile Country Code", Toast.LENGTH_SHORT).show();
                    }else if (!Utils.validatePhoneNumber(mAgentMobileCountryCode.getText().toString(), mAgentMobile.getText().toString())) {
                        handled = true;
                        mAgentMobile.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid Phone No.", Toast.LENGTH_SHORT).show();
                    }
                }
                return handled;
            }
        });

        // Shares contactAutoNames with the client mobile field; fetchAgentMobileFromRemote rebinds
        // a fresh adapter here.
        adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
        mAgentMobile.setAdapter(adapterFetchMobileNo);
        // Mirrors the client mobile watcher for the broker. Typed input resets the details to
        // editable, and the country code goes back to "91" before it is stored with the number. At
        // exactly 10 characters, the phonebook check decides whether the broker's add-to-phonebook
        // row shows.
        mAgentMobile.addTextChangedListener(textWatcherAgentPh = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("onTextChanged", "Invoked");
                try {
                    if (!mAgentMobile.isPerformingCompletion()) {
                        contactAutoNames.clear();
                        mAgentMobile.dismissDropDown();
                        if (Utils.isNotEmpty(mobileNos)) {
                            mobileNos.clear();
                        }


                        mAgentEmail.setText("");
                        mAgentOrganization.setText("");
                        mAgentMobileCountryCode.setText("91");
                        mAgentName.setEnabled(true);
                        mAgentMobileCountryCode.setEnabled(true);
                        mAgentEmail.setEnabled(true);
                        mAgentOrganization.setEnabled(true);

                        if (s.length() > 0) {
                            mEnquirydata.setBrokerMobile(s.toString());
                            mEnquirydata.setBrokerMobileCountryCode(mAgentMobileCountryCode.getText().toString());
                            if(s.length()==10) {
                                HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,mEnquirydata.getBrokerMobile());
                                if (Utils.isNotEmpty(nameAndNumber)) {
                                    llcbAddphnBroker.setVisibility(View.GONE);
                                } else {
                                    llcbAddphnBroker.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            mEnquirydata.setBrokerMobile(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                try {
                    Log.i("afterTextChanged", "Invoked");
                    // An empty mobile detaches the broker record and stores "" as the broker
                    // mobile.
                    if (mAgentMobile.getText().length() <= 0) {

                        mEnquirydata.setBrokerMobile(s.toString());
                        mEnquirydata.setBrokerRowID(null);
                        mEnquirydata.setBroker(null);
                        mEnquirydata.setSourceChannel();

                        //keep the details editable
                        mAgentName.setEnabled(true);
                        mAgentMobileCountryCode.setEnabled(true);
                        mAgentEmail.setEnabled(true);
                        mAgentOrganization.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Searches only on a non-blank trimmed number, restricted to "Broker".
        searchAgentMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = mAgentMobile.getText().toString().trim();
                if (!s.isEmpty()) {
                    fetchAgentMobileFromRemote(s.toString(), getActivity(),"Broker");
                }
            }
        });
        // Follows the same sequence as the client mobile listener. The broker name is emptied with
        // its watcher detached, then set again with it attached, which resets email, organization
        // and country code. Those are filled from the contactAuto lists afterwards. Last, the
        // mobile is replaced with the bare number with its watcher detached.
        mAgentMobile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long itemId) {

                mAgentName.removeTextChangedListener(textWatcherAgent);
                mAgentName.setText("");
                mAgentName.addTextChangedListener(textWatcherAgent);


                int position;
                position = contactAutoNames.indexOf(mAgentMobile.getText().toString());

                String nameSplit = contactAutoNames.get(position);
                String[] namesplit = nameSplit.split(",");

                mAgentName.setText(namesplit[0]);
                mAgentEmail.setText(contactAutoEmail.get(position));
                mAgentOrganization.setText(contactAutoOrganization.get(position));
                if(Utils.isNotEmpty(contactAutoNumberCountryCode.get(position)))
                    mAgentMobileCountryCode.setText(contactAutoNumberCountryCode.get(position));
                mEnquirydata.setBrokerRowID(contactAutoRowID.get(position));
                Log.i("Enquiry:Client Name", mAgentName.getText() + ";" + contactAutoRowID.get(position));

                System.out.println("ClientPhone position: " + position + ":" + contactAutoNumber.get(position).toString() + "contactNum" + contactAutoNumber.size() + "mobilres" + mobileNos.size());

                String name = contactAutoNumber.get(position);
                if (Utils.isNotEmpty(name)) {
                    name = name.trim();
                    mAgentMobile.removeTextChangedListener(textWatcherAgentPh);
                    mAgentMobile.setText(name);
                    mAgentMobile.addTextChangedListener(textWatcherAgentPh);
                }else{
                    mAgentMobile.removeTextChangedListener(textWatcherAgentPh);
                    mAgentMobile.setText(name);
                    mAgentMobile.addTextChangedListener(textWatcherAgentPh);
                }

                //make the fields uneditable after they are selected
                mAgentName.setEnabled(false);
                mAgentMobileCountryCode.setEnabled(false);
                mAgentEmail.setEnabled(false);
                mAgentOrganization.setEnabled(false);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Log.i(" Nothind Selected ", "Enquiry");
            }

        });
        // Same rule as the client code: only a non-empty code is stored.
        mAgentMobileCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setBrokerMobileCountryCode(mAgentMobileCountryCode.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty broker email is stored as null.
        mAgentEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setBrokerEmail(s.toString());
                } else {
                    mEnquirydata.setBrokerEmail(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // An empty broker organization is stored as null.
        mAgentOrganization.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mEnquirydata.setBrokerOrganization(s.toString());
                } else {
                    mEnquirydata.setBrokerOrganization(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same email check as for the client, applied to the broker email.
        mAgentEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_NEXT) || ((actionId == EditorInfo.IME_ACTION_DONE))) {
                    if (!Utils.isEmailValid(mAgentEmail.getText().toString())) {
                        handled = true;
                        mAgentEmail.requestFocus();
                        Toast.makeText(getActivity(), "Please enter valid Email Id", Toast.LENGTH_SHORT).show();
                    }
                }
                return handled;
            }
        });

        // Watches layout passes to show or hide rellayTempView as the visible window changes; see
        // setListenerToRootView.
        setListenerToRootView();


        /* Set the adapter for the teams in "arr_TeamsValue" and preselect the primary team */
        autoCompleteTxtTeams = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxtTeams);
        txtvwTeamsLabel = (TextView) view.findViewById(R.id.txtvwTeamslabel);
        predicate_layoutTeams = (PredicateLayout) view.findViewById(R.id.predicate_layoutTeams);
        // Suggestions appear after 2 typed characters, and CommaTokenizer lets several teams be
        // entered in the one field. Picked items are also drawn as chips in predicate_layoutTeams.
        adapterTeams = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, arr_TeamsValue);
        autoCompleteTxtTeams.setThreshold(2);
        adapterTeams.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        autoCompleteTxtTeams.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        autoCompleteTxtTeams.setAdapter(adapterTeams);


        // Preselects the first team returned by Utils.fetchPrimaryTeams when it is in the team
        // list. Drawing its chip also sets teamsInString and loads that team's assignees. When the
        // primary team is missing, only a message is shown and no team is selected.
        if (Utils.isNotEmpty(arr_TeamsValue) && arr_TeamsValue.size() != 0) {
            String primaryTeam = Utils.fetchPrimaryTeams(mActivity).get(0);
            if (arr_TeamsValue.contains(primaryTeam)) {
                int index = -1;
                index = arr_TeamsValue.indexOf(primaryTeam);
                if (index != -1) {
                    arr_TeamsValue_Selected.add(index);
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }else{
                Toast.makeText(mActivity, "Please change your primary team on Acme Portal", Toast.LENGTH_SHORT).show();
            }
        }
        setTeams();

          /* Set the adapter for the assignees in "arr_AssignedToValue" and preselect the current user */
        multiAutoCompleteTxt_PrjAssignedTo = (MultiAutoCompleteTextView) view.findViewById(R.id.autoCompleteTxt_PrjAssignedTo);
        mTxtvwAssignedToLabel = (TextView) view.findViewById(R.id.txtvwAssignedToLabel);
        mPredicateLayout=(PredicateLayout)view.findViewById(R.id.predicate_layoutAssignedTo);

        // Wraps the values loaded by the primary-team preselection just above. Later calls to
        // loadAssigneeTeamWise change this same list and notify the adapter.
        adapterAssignedTo = new ArrayAdapter(mActivity, android.R.layout.simple_dropdown_item_1line, arr_AssignedToValue);
        multiAutoCompleteTxt_PrjAssignedTo.setThreshold(2);
        adapterAssignedTo.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        multiAutoCompleteTxt_PrjAssignedTo.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        multiAutoCompleteTxt_PrjAssignedTo.setAdapter(adapterAssignedTo);
        setAssigneeValues();
        // When the logged-in username, read from shared preferences, is among the loaded assignee
        // keys, the selection is replaced by just that user; otherwise it stays empty.
        String Username=SharedPreferencesManager.getInstance(mActivity.getApplicationContext()).getValue("username");
        if (arr_AssignedToKey.contains(Username)) {
            int index = -1;
            index = arr_AssignedToKey.indexOf(Username);
            arr_AssignedTo_Selected = new ArrayList<>();
            arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
            addAssignedToInLayout(arr_AssignedTo_Selected);
        }
    }

    /**
     * Replaces the assignee lists with those for the teams in teamsInString. Clearing
     * adapterAssignedTo also empties arr_AssignedToValue, its backing list, so both lists restart
     * together. Before that adapter exists, on the first call from initialiseViews, the freshly
     * created lists are only appended to. An entry is kept only when both key and value are
     * non-empty, so the two lists stay index-aligned.
     */
    private void loadAssigneeTeamWise(){
        List<Assignee> lstFieldObject = Utils.fetchAssigneeTeamWise(mActivity,"possibleTeamAssignees",getTeamsInString());

        if(Utils.isNotEmpty(adapterAssignedTo)){
            adapterAssignedTo.clear();
            arr_AssignedToKey.clear();
        }
        for(int i=0;i<lstFieldObject.size();i++){
            if (Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeKeys()) && Utils.isNotEmpty(lstFieldObject.get(i).getAssigneeValues())) {
                arr_AssignedToKey.add(lstFieldObject.get(i).getAssigneeKeys());
                arr_AssignedToValue.add(lstFieldObject.get(i).getAssigneeValues());
            }
        }

        if(Utils.isNotEmpty(adapterAssignedTo))
            adapterAssignedTo.notifyDataSetChanged();
    }
    /**
     * Tapping the label or the chip area opens the full assignee dropdown.
     */
    private void setAssigneeValues() {
        mTxtvwAssignedToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });
        mPredicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiAutoCompleteTxt_PrjAssignedTo.showDropDown();
            }
        });
        multiAutoCompleteTxt_PrjAssignedTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once typing filters the dropdown, the adapter position can differ from the list
                // index. The picked value is therefore mapped back to its key through its index in
                // arr_AssignedToValue.
                int index = arr_AssignedToValue.indexOf(adapterAssignedTo.getItem(position));
                arr_AssignedTo_Selected.add(arr_AssignedToKey.get(index));
                int iSize = arr_AssignedTo_Selected.size();
                // Duplicates are dropped with a LinkedHashSet, which keeps first-seen order.
                // [u1,u2] plus u1 becomes [u1,u2,u1] of size 3, then [u1,u2] of size 2, and the
                // drop triggers the message.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_AssignedTo_Selected);
                arr_AssignedTo_Selected.clear();
                arr_AssignedTo_Selected.addAll(hashSet);
                int iAfterSize = arr_AssignedTo_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addAssignedToInLayout(arr_AssignedTo_Selected);
            }
        });
    }

    /**
     * Same wiring as setAssigneeValues, for the teams field.
     */
    private void setTeams() {
        txtvwTeamsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        predicate_layoutTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTxtTeams.showDropDown();
            }
        });
        autoCompleteTxtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the index of the picked team name in arr_TeamsValue, then removes
                // duplicates the same way as assignees, so [2] plus 2 stays [2].
                arr_TeamsValue_Selected.add(arr_TeamsValue.indexOf(adapterTeams.getItem(position)));
                int iSize = arr_TeamsValue_Selected.size();
                LinkedHashSet<Integer> hashSet = new LinkedHashSet<>();
                hashSet.addAll(arr_TeamsValue_Selected);
                arr_TeamsValue_Selected.clear();
                arr_TeamsValue_Selected.addAll(hashSet);
                int iAfterSize = arr_TeamsValue_Selected.size();
                if (iAfterSize < iSize) {
                    Toast.makeText(mActivity, "Item already present.", Toast.LENGTH_SHORT).show();
                }
                addTeamsToInLayout(arr_TeamsValue_Selected);
            }
        });
    }

    /**
     * Rebuilds all team chips from scratch, and the hint label shows only when nothing is
     * selected. Each chip's clear view carries its position as its content description. Any
     * removal rebuilds the whole row, which renumbers the positions.
     */
    private void addTeamsToInLayout(ArrayList<Integer> arrElements) {
        txtvwTeamsLabel.setVisibility(View.GONE);
        predicate_layoutTeams.removeAllViews();

        if (arrElements.size() == 0) {
            txtvwTeamsLabel.setVisibility(View.VISIBLE);
        }
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            // Each chip is inflated from autocomplete_textview with no parent, then added to
            // predicate_layoutTeams.
            View vw = ((LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            txtview.setText("" + arr_TeamsValue.get(arrElements.get(iCount)));

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    // remove takes an int here, so it removes by position, not by value. With
                    // selection [3,0], tapping the second chip (description "1") removes the entry
                    // 0 and leaves [3]. The assignees are then reloaded.
                    arr_TeamsValue_Selected.remove(index);
                    addTeamsToInLayout(arr_TeamsValue_Selected);
                    loadAssigneeTeamWise();
                }
            });
            predicate_layoutTeams.addView(vw);
        }

        // With at least one team selected, teamsInString is rebuilt and the assignee lists are
        // reloaded for it. Indices [2,0] over ["Ops","Sales","Tech"] give "Tech,Ops".
        if (Utils.isNotEmpty(arr_TeamsValue_Selected)) {
            StringBuilder selectedTeamsInString = new StringBuilder();

            for (int i = 0; i < arr_TeamsValue_Selected.size(); i++) {
                selectedTeamsInString.append(arr_TeamsValue.get(arr_TeamsValue_Selected.get(i)));
                if (i != arr_TeamsValue_Selected.size() - 1) {
                    selectedTeamsInString.append(",");
                }
            }
            setTeamsInString(selectedTeamsInString.toString());
            loadAssigneeTeamWise();
        }
    }

    /**
     * Rebuilds the assignee chips, showing each key's display value from the parallel lists; a key
     * not found there gets no text set. Removal works by position as with teams, without reloading
     * the assignee lists.
     */
    private void addAssignedToInLayout(ArrayList<String> arrElements) {
        mTxtvwAssignedToLabel.setVisibility(View.GONE);
        mPredicateLayout.removeAllViews();

        if (arrElements.size() == 0) {
            mTxtvwAssignedToLabel.setVisibility(View.VISIBLE);
        }
        int index=0;
        for (int iCount = 0; iCount < arrElements.size(); iCount++) {
            View vw = ((LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.autocomplete_textview, null);

            TextView txtview = (TextView) vw.findViewById(R.id.txtvw);
            index = arr_AssignedToKey.indexOf(arrElements.get(iCount));
            if (index != -1) {
                txtview.setText("" + arr_AssignedToValue.get(index));
            }

            TextView mClearLocatyionTextView = (TextView) vw.findViewById(R.id.tv_clear);
            mClearLocatyionTextView.setTypeface(mFontAwsome);
            mClearLocatyionTextView.setContentDescription("" + iCount);
            mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getContentDescription().toString());
                    arr_AssignedTo_Selected.remove(index);
                    addAssignedToInLayout(arr_AssignedTo_Selected);
                }
            });
            mPredicateLayout.addView(vw);
        }
    }

    /**
     * On every layout pass, compares the root view's height with the visible window frame. A
     * difference above 100 pixels, as when the soft keyboard covers part of the window, shows
     * rellayTempView; anything less hides it. A root of 1920 with a visible frame of 1100 gives
     * 820, so the view is shown.
     */
    public void setListenerToRootView() {
        final RelativeLayout activityRootView = (RelativeLayout) view.findViewById(R.id.xrellayEnquiry_screen2);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                        if (heightDiff > 100) {
                            rellayTempView.setVisibility(View.VISIBLE);
                        } else {
                            rellayTempView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Stores the activity before onCreateView runs; the teams lookup, chip inflation and phonebook
     * checks use it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Always returns true; how that result is used is up to BaseFragment and its host.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    // Doubles single quotes so a value cannot end its quoted literal in the query
    private static String escapeQueryValue(String value) {
        // O'Neil becomes O''Neil, and null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fetches clients of the given source type whose name, organization or number starts with the entered text
     */
    public void fetchClientsFromRemote(String queryString, Context mContext, String Sourcetype) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        // Each pattern appends "%", so any of the five columns starting with the typed text
        // matches; "As" matches first name "Asha". Results are limited to the given source type.
        // mobileNo is selected under the mobileNoNonConcat alias, which is what the labels below
        // read.
        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
        String safeQuery = escapeQueryValue(queryString);
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where  (c.firstName like '" + safeQuery + "%' OR c.lastName like '" + safeQuery + "%' OR c.organization like '" + safeQuery + "%' OR c.mobileNo like '" + safeQuery + "%' OR c.mobileNoNonConcat like '" + safeQuery + "%') and c.clientSourceType = '"+Sourcetype+"'");
        System.out.println("//ClientName :" + query.toString());
        Parameters params = new Parameters(query.toString(), "client", "10", "0", "", "", "", "");
        // Dismisses the progress dialog and filters hidden entries with
        // Utils.filterHiddenFromArrayList. It then posts the list and view updates to the UI
        // thread.
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                contacts = (List<Client>) response;
                contacts= Utils.filterHiddenFromArrayList(contacts);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All six lists are cleared together, and every row below appends to each
                        // of them. A missing value gets "" or " ", so one index keeps pointing at
                        // one contact.
                        contactNames.clear();
                        contactNumber.clear();
                        contactEmail.clear();
                        contactRowID.clear();
                        contactOrganization.clear();
                        contactNumberCountryCode.clear();
                        if (Utils.isNotEmpty(contacts)) {
                            for (int i = 0; i < contacts.size(); i++) {

                                String lastName="";
                                if(contacts.get(i).getClientLastName()!=null){
                                    lastName=" "+contacts.get(i).getClientLastName();
                                }

                                String Organi="";
                                if(contacts.get(i).getClientOrganization()!=null && contacts.get(i).getClientOrganization().length()>0){
                                    Organi=", "+contacts.get(i).getClientOrganization();
                                }
                                if(Organi.trim().length()==0){
                                    Organi="";
                                }

                                String contactNo="";
                                if (contacts.get(i).getMobileNoNonConcat() != null && contacts.get(i).getMobileNoNonConcat().length() > 0) {
                                    contactNo = ", " + contacts.get(i).getMobileNoNonConcat();
                                }
                                if (contactNo.trim().length() == 0) {
                                    contactNo = "";
                                }
                                // The label is the first name plus " last name", ", number" and ",
                                // organization", with each part left out when missing. "Asha",
                                // "Rao", "98765" and "Beta" give "Asha Rao, 98765, Beta"; with no
                                // last name or organization the result is "Asha, 98765".
                                contactNames.add(contacts.get(i).getClientFirstName() + lastName+contactNo+Organi);
                                System.out.println("fetchCleintForremote add ClientName:" + contactNames.size());

                                if (contacts.get(i).getClientMobileNo() != null) {
                                    contactNumber.add(contacts.get(i).getMobileNoNonConcat());

                                    // The phonebook check runs for every row, so the
                                    // add-to-phonebook row ends up reflecting the last row
                                    // checked.
                                    HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,contacts.get(i).getClientMobileNo());
                                    if (Utils.isNotEmpty(nameAndNumber)) {
                                        llCbAddToPhone.setVisibility(View.GONE);
                                    } else {
                                        llCbAddToPhone.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    contactNumber.add("");
                                }
                                if (contacts.get(i).getClientEmailID() != null) {
                                    contactEmail.add(contacts.get(i).getClientEmailID());
                                } else {
                                    contactEmail.add("");
                                }

                                if (contacts.get(i).getRowID() != null) {
                                    contactRowID.add(contacts.get(i).getRowID());
                                    // Each row with a row ID is set as the enquiry's client in
                                    // turn, so until the user picks one, the enquiry holds the
                                    // last such row.
                                    mEnquirydata.setClient(contacts.get(i));
                                    mEnquirydata.setSourceChannel();
                                } else {
                                    contactRowID.add(" ");
                                }
                                if (contacts.get(i).getClientOrganization() != null) {
                                    contactOrganization.add(contacts.get(i).getClientOrganization());
                                } else {
                                    contactOrganization.add(" ");
                                }
                                if (contacts.get(i).getMobileNoCountryCode() != null) {
                                    contactNumberCountryCode.add(contacts.get(i).getMobileNoCountryCode());
                                } else {
                                    contactNumberCountryCode.add("");
                                }
                            }
                            // A new adapter is bound over the refilled list, and the dropdown
                            // opens so the user can pick.
                            adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
                            mClientName.setAdapter(adapterContactNumber);
                            System.out.println("//ClientName" + contactNames.size());
                            mClientName.showDropDown();
                            if(contactNames.size()==0){
                                mEnquirydata.setClientRowID(null);
                                mEnquirydata.setClientName(queryString.toString());
                            }

                        } else {
                            // When nothing is found, the typed text becomes the new client's name.
                            // Any linked client is dropped, and the details stay editable for
                            // manual entry.
                            adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
                            System.out.println("else part :" + contactNames.size());
                            mClientName.setAdapter(adapterContactNumber);

                            mEnquirydata.setClientName(queryString.toString());
                            mEnquirydata.setClientRowID(null);
                            mEnquirydata.setClient(null);
                            mEnquirydata.setSourceChannel();

                            //keep the details editable
                            mClientMobile.setEnabled(true);
                            mClientMobileCountryCode.setEnabled(true);
                            mClientEmail.setEnabled(true);
                            mClientOrganization.setEnabled(true);
                        }
                    }
                });
            }

            // A failure logs the error, dismisses the progress dialog and shows a message; the
            // suggestion lists keep their previous content.
            @Override
            public void error(Throwable error) {
                Log.i("ContactError", "" + error.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) (getActivity().getApplicationContext())).dismiss();
            }
        });
    }


    /**
     * Fetches brokers whose name, organization or number starts with the entered text
     */
    public void fetchAgentFromRemote(String queryString, Context mContext, String Sourcetype) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);
        // Same query shape as the client name search, restricted to the given source type and also
        // selecting clientSourceType.
        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
        String safeQuery = escapeQueryValue(queryString);
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where  (c.firstName like '" + safeQuery + "%' OR c.lastName like '" + safeQuery + "%' OR c.organization like '" + safeQuery + "%' OR c.mobileNo like '" + safeQuery + "%' OR c.mobileNoNonConcat like '" + safeQuery + "%')"+ " and c.clientSourceType = '"+Sourcetype+"'");

        System.out.println("//AgentName :" + query.toString());
        Parameters params = new Parameters(query.toString(), "client", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                // Rows fill the shared contact lists exactly as in fetchClientsFromRemote. Here,
                // though, each row with a row ID becomes the enquiry's broker, and the phonebook
                // checks drive the broker's add-to-phonebook row.
                contacts = (List<Client>) response;
                contacts = Utils.filterHiddenFromArrayList(contacts);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactNames.clear();
                        contactNumber.clear();
                        contactEmail.clear();
                        contactRowID.clear();
                        contactOrganization.clear();
                        contactNumberCountryCode.clear();
                        if (Utils.isNotEmpty(contacts)) {
                            for (int i = 0; i < contacts.size(); i++) {

                                String lastName="";
                                if(contacts.get(i).getClientLastName()!=null){
                                    lastName=" "+contacts.get(i).getClientLastName();
                                }

                                String Organi="";
                                if(contacts.get(i).getClientOrganization()!=null && contacts.get(i).getClientOrganization().length()>0){
                                    Organi=", "+contacts.get(i).getClientOrganization();
                                }
                                if(Organi.trim().length()==0){
                                    Organi="";
                                }

                                String contactNo="";
                                if (contacts.get(i).getMobileNoNonConcat() != null && contacts.get(i).getMobileNoNonConcat().length() > 0) {
                                    contactNo = ", " + contacts.get(i).getMobileNoNonConcat();
                                }
                                if (contactNo.trim().length() == 0) {
                                    contactNo = "";
                                }
                                contactNames.add(contacts.get(i).getClientFirstName() + lastName+contactNo+Organi);

                                // The phonebook check is skipped for an empty number, leaving the
                                // row's visibility as it was.
                                if (contacts.get(i).getClientMobileNo() != null) {
                                    contactNumber.add(contacts.get(i).getMobileNoNonConcat());
                                    if(Utils.isNotEmpty(contacts.get(i).getClientMobileNo())) {
                                        HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,contacts.get(i).getClientMobileNo());
                                        if (Utils.isNotEmpty(nameAndNumber)) {
                                            llcbAddphnBroker.setVisibility(View.GONE);
                                        } else {
                                            llcbAddphnBroker.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    contactNumber.add("");
                                }
                                if (contacts.get(i).getClientEmailID() != null) {
                                    contactEmail.add(contacts.get(i).getClientEmailID());
                                } else {
                                    contactEmail.add("");
                                }
                                if (contacts.get(i).getRowID() != null) {
                                    contactRowID.add(contacts.get(i).getRowID());
                                    mEnquirydata.setBroker(contacts.get(i));
                                    mEnquirydata.setSourceChannel();
                                } else {
                                    contactRowID.add("");
                                }
                                if (contacts.get(i).getClientOrganization() != null) {
                                    contactOrganization.add(contacts.get(i).getClientOrganization());
                                } else {
                                    contactOrganization.add("");
                                }
                                if (contacts.get(i).getMobileNoCountryCode() != null) {
                                    contactNumberCountryCode.add(contacts.get(i).getMobileNoCountryCode());
                                } else {
                                    contactNumberCountryCode.add("");
                                }
                            }
                            adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
                            mAgentName.setAdapter(adapterContactNumber);
                            System.out.println("//AgentName:" + contactNames.size());
                            if(contactNames.size()==0){
                                mEnquirydata.setBrokerRowID(null);
                                mEnquirydata.setBrokerName(queryString.toString());
                            }
                            mAgentName.showDropDown();
                        } else {
                            adapterContactNumber = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);
                            mAgentName.setAdapter(adapterContactNumber);
                            mEnquirydata.setBrokerName(queryString.toString());
                            mEnquirydata.setBrokerRowID(null);
                            mEnquirydata.setBroker(null);
                            mEnquirydata.setSourceChannel();

                            //keep the details editable
                            mAgentMobile.setEnabled(true);
                            mAgentMobileCountryCode.setEnabled(true);
                            mAgentEmail.setEnabled(true);
                            mAgentOrganization.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable error) {
                Log.i("ContactError", "" + error.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) (getActivity().getApplicationContext())).dismiss();
            }
        });
    }

    /**
     * Fetches brokers whose mobile number starts with the entered text
     */
    public void fetchAgentMobileFromRemote(String queryString, Context mContext, String Sourcetype) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        // Matches numbers that start with the typed text in either mobile column, for the given
        // source type.
        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
        String safeQuery = escapeQueryValue(queryString);
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat,c.clientSourceType as clientSourceType from VRRClient c where  (c.mobileNo like '" + safeQuery + "%' OR c.mobileNoNonConcat like '" + safeQuery + "%') and c.clientSourceType = '"+Sourcetype+"'");
        System.out.println("//Agentmobile :" + query.toString());
        Parameters params = new Parameters(query.toString(), "client", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                // Fills the contactAuto lists. Unlike the client mobile search, contactAutoNumber
                // gets getClientMobileNo rather than getMobileNoNonConcat. Each row with a row ID
                // becomes the enquiry's broker in turn.
                mobileNos = (List<Client>) response;
                mobileNos= Utils.filterHiddenFromArrayList(mobileNos);
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        contactAutoNames.clear();
                        contactAutoNumber.clear();
                        contactAutoEmail.clear();
                        contactAutoRowID.clear();
                        contactAutoOrganization.clear();
                        contactAutoNumberCountryCode.clear();
                        if (Utils.isNotEmpty(mobileNos)) {
                            for (int i = 0; i < mobileNos.size(); i++) {

                                String lastName="";
                                if(mobileNos.get(i).getClientLastName()!=null){
                                    lastName=" "+mobileNos.get(i).getClientLastName();
                                }

                                String Organi="";
                                if(mobileNos.get(i).getClientOrganization()!=null && mobileNos.get(i).getClientOrganization().length()>0){
                                    Organi=", "+mobileNos.get(i).getClientOrganization();
                                }
                                if(Organi.trim().length()==0){
                                    Organi="";
                                }

                                String contactNo="";
                                if (mobileNos.get(i).getMobileNoNonConcat() != null && mobileNos.get(i).getMobileNoNonConcat().length() > 0) {
                                    contactNo = ", " + mobileNos.get(i).getMobileNoNonConcat();
                                }
                                if (contactNo.trim().length() == 0) {
                                    contactNo = "";
                                }
                                contactAutoNames.add(mobileNos.get(i).getClientFirstName() + lastName+contactNo+Organi);
                                if (mobileNos.get(i).getClientMobileNo() != null) {
                                    contactAutoNumber.add(mobileNos.get(i).getClientMobileNo());
                                    if(Utils.isNotEmpty(mobileNos.get(i).getClientMobileNo())) {
                                        HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,mobileNos.get(i).getClientMobileNo());
                                        if (Utils.isNotEmpty(nameAndNumber)) {
                                            llcbAddphnBroker.setVisibility(View.GONE);
                                        } else {
                                            llcbAddphnBroker.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    contactAutoNumber.add("");
                                }

                                if (mobileNos.get(i).getClientEmailID() != null) {
                                    contactAutoEmail.add(mobileNos.get(i).getClientEmailID());
                                } else {
                                    contactAutoEmail.add("");
                                }
                                if (mobileNos.get(i).getRowID() != null) {
                                    contactAutoRowID.add(mobileNos.get(i).getRowID());
                                    mEnquirydata.setBroker(mobileNos.get(i));
                                    mEnquirydata.setSourceChannel();
                                } else {
                                    contactAutoRowID.add("");
                                }
                                if (mobileNos.get(i).getClientOrganization() != null) {
                                    contactAutoOrganization.add(mobileNos.get(i).getClientOrganization());
                                } else {
                                    contactAutoOrganization.add("");
                                }
                                if (mobileNos.get(i).getMobileNoCountryCode() != null) {
                                    contactAutoNumberCountryCode.add(mobileNos.get(i).getMobileNoCountryCode());
                                } else {
                                    contactAutoNumberCountryCode.add("");
                                }
                            }
                            adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
                            mAgentMobile.setAdapter(adapterFetchMobileNo);
                            System.out.println("//AgentMobile:" + contactAutoNames.size());
                            if(contactAutoNames.size()==0){
                                mEnquirydata.setBrokerRowID(null);
                                mEnquirydata.setBrokerName(queryString.toString());
                            }
                            mAgentMobile.showDropDown();

                        } else {
                            adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
                            mAgentMobile.setAdapter(adapterFetchMobileNo);

                            mEnquirydata.setBrokerName(queryString.toString());
                            mEnquirydata.setBrokerRowID(null);
                            mEnquirydata.setBroker(null);
                            mEnquirydata.setSourceChannel();

                            //keep the details editable
                            mAgentMobile.setEnabled(true);
                            mAgentMobileCountryCode.setEnabled(true);
                            mAgentEmail.setEnabled(true);
                            mAgentOrganization.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable error) {
                Log.i("ContactError", "" + error.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) (getActivity().getApplicationContext())).dismiss();
            }
        });
    }

    /**
     * Fetches clients of the given source type whose mobile number starts with the entered text
     */
    public void fetchClientMobileFromRemote(String queryString, Context mContext, String Sourcetype) {
        ((RRCApplication) mContext.getApplicationContext()).show(mContext, getString(mContext.getApplicationInfo().labelRes), "", false);

        // Matches numbers that start with the typed text, for the given source type. The results
        // fill the contactAuto lists behind the client mobile dropdown.
        StringBuilder query = new StringBuilder();
        IDao<Client> actDao = new RemoteDao<>(Client.class, (RRCApplication) mContext.getApplicationContext());
        String safeQuery = escapeQueryValue(queryString);
        query.append("select c.rowID as rowID,c.organization as organization,c.firstName as firstName, c.lastName as lastName, c.mobileNo as mobileNoNonConcat from VRRClient c where  (c.mobileNo like '" + safeQuery + "%' OR c.mobileNoNonConcat like '" + safeQuery + "%') and c.clientSourceType = '"+Sourcetype+"'");
        System.out.println("//ClientMobile :" + query.toString());
        Parameters params = new Parameters(query.toString(), "client", "10", "0", "", "", "", "");
        actDao.select(params, new RemoteServiceCallback() {
            @Override
            public void callback(Object response) {
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                // Each row with a row ID becomes the enquiry's client in turn, so until a pick is
                // made the enquiry holds the last such row.
                mobileNos = (List<Client>) response;
                mobileNos= Utils.filterHiddenFromArrayList(mobileNos);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactAutoNames.clear();
                        contactAutoNumber.clear();
                        contactAutoEmail.clear();
                        contactAutoRowID.clear();
                        contactAutoOrganization.clear();
                        contactAutoNumberCountryCode.clear();
                        if (Utils.isNotEmpty(mobileNos)) {
                            for (int i = 0; i < mobileNos.size(); i++) {

                                String lastName="";
                                if(mobileNos.get(i).getClientLastName()!=null){
                                    lastName=" "+mobileNos.get(i).getClientLastName();
                                }

                               String Organi="";
                               if(mobileNos.get(i).getClientOrganization()!=null && mobileNos.get(i).getClientOrganization().length()>0){
                                    Organi=", "+mobileNos.get(i).getClientOrganization();
                                }
                                if(Organi.trim().length()==0){
                                    Organi="";
                                }

                                String contactNo="";
                                if (mobileNos.get(i).getMobileNoNonConcat() != null && mobileNos.get(i).getMobileNoNonConcat().length() > 0) {
                                    contactNo = ", " + mobileNos.get(i).getMobileNoNonConcat();
                                }
                                if (contactNo.trim().length() == 0) {
                                    contactNo = "";
                                }
                                contactAutoNames.add(mobileNos.get(i).getClientFirstName() + lastName+contactNo+Organi);
                                if (mobileNos.get(i).getClientMobileNo() != null) {
                                    if(mobileNos.get(i).getMobileNoNonConcat() != null) {
                                        contactAutoNumber.add(mobileNos.get(i).getMobileNoNonConcat());
                                    }
                                    // Runs for each row with a number, so the client's
                                    // add-to-phonebook row reflects the last row checked.
                                    HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(mActivity,mobileNos.get(i).getClientMobileNo());
                                    if (Utils.isNotEmpty(nameAndNumber)) {
                                        llCbAddToPhone.setVisibility(View.GONE);
                                    } else {
                                        llCbAddToPhone.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    contactAutoNumber.add("");
                                }

                                if (mobileNos.get(i).getClientEmailID() != null) {
                                    contactAutoEmail.add(mobileNos.get(i).getClientEmailID());
                                } else {
                                    contactAutoEmail.add("");
                                }
                                if (mobileNos.get(i).getRowID() != null) {
                                    contactAutoRowID.add(mobileNos.get(i).getRowID());
                                    mEnquirydata.setClient(mobileNos.get(i));
                                    mEnquirydata.setSourceChannel();
                                } else {
                                    contactAutoRowID.add(" ");
                                }
                                if (mobileNos.get(i).getClientOrganization() != null) {
                                    contactAutoOrganization.add(mobileNos.get(i).getClientOrganization());
                                } else {
                                    contactAutoOrganization.add(" ");
                                }
                                if (mobileNos.get(i).getMobileNoCountryCode() != null) {
                                    contactAutoNumberCountryCode.add(mobileNos.get(i).getMobileNoCountryCode());
                                } else {
                                    contactAutoNumberCountryCode.add("");
                                }
                            }
                            // A new adapter is bound over the refilled labels, and the dropdown
                            // opens.
                            adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
                            mClientMobile.setAdapter(adapterFetchMobileNo);
                            System.out.println("onCreate1st" + contactAutoNames.size());
                            mClientMobile.showDropDown();
                            if(contactAutoNames.size()==0){
                                mEnquirydata.setClientRowID(null);
                                mEnquirydata.setClientName(queryString.toString());
                            }
                        } else {
                            adapterFetchMobileNo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactAutoNames);
                            System.out.println("else part :" + contactAutoNames.size());
                            mClientMobile.setAdapter(adapterFetchMobileNo);

                            mEnquirydata.setClientName(queryString.toString());
                            mEnquirydata.setClientRowID(null);
                            mEnquirydata.setClient(null);
                            mEnquirydata.setSourceChannel();

                            //keep the details editable
                            mClientName.setEnabled(true);
                            mClientMobileCountryCode.setEnabled(true);
                            mClientEmail.setEnabled(true);
                            mClientOrganization.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void error(Throwable error) {
                Log.i("ContactError", "" + error.toString());
                ((RRCApplication) getActivity().getApplicationContext()).dismiss();
                Toast.makeText(getActivity(), "Error fetching Contact details", Toast.LENGTH_SHORT).show();
                ((RRCApplication) (getActivity().getApplicationContext())).dismiss();
            }
        });
    }

    /**
     * Implemented by the host. nextClickedStepTwo is called after the Next click has written
     * owners, teams and the static change flags; preClickedStepTwo is called on Previous with
     * nothing written.
     */
    interface NextActionStepTwo {
        void nextClickedStepTwo();
        void preClickedStepTwo();
    }
}
