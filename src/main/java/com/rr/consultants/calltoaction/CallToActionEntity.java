/*
 * Builds and runs a dialog that emails a selection of properties, projects or other entities to
 * one or more recipients through a remote send-brochure action. showDialog checks connectivity,
 * inflates the layout and starts fetchContactNumberfromRemote to fill the contact suggestions. It
 * then picks a template field name from the entity type and the selection size, and loads the
 * matching templates into three parallel lists. Recipients collect in arrEmailSelected from typed
 * addresses, picked suggestions or the caller's list, and addClientInLayout redraws them as
 * removable chips after every change. The send button calls postToServer_ToSendBrochureMail, which
 * joins row IDs and addresses into comma strings and posts them with the template at the shared
 * static index.
 */
package com.rr.consultants.calltoaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Project;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.AutoCompleteTvAdapter;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PredicateLayout;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the element type of the selection. The send step casts elements to PropertyDataItem or
 * Project according to strType, so the type string and the list's element type must agree.
 */
public class CallToActionEntity <T>{
	private Dialog dialog;
	private Context context;
	private Activity mActivity;
	private  TextView  txtvwClose,txtvwSendMail,txtvwNote,txtvwTitleLabel,txtvwEmailLabel,txtvwTemplateLabel,txtvwEnquirySel,txtvwEnquiryLabel;
	private LinearLayout linlayCTANote, llSendToemailDetails;
	private AutoCompleteTextView multiAutoCompleteTxtDetail;
	private TextView txtvwvwAddClientEmail,txtvwSelectedLabel;
	public Typeface mFontAwsome ,mFUbantu_R,mFontIconMoonV3  ;
	/**
	 * contactNames, contactNumber, contactSearchList, contactEmail and contactRowID are parallel
	 * lists. Each fill loop appends exactly one entry to each of them per contact, so one index
	 * refers to the same contact in all five.
	 */
	private ArrayList<String> contactNames = new ArrayList<String>();
	private ArrayList<String> contactNumber = new ArrayList<String>();
	private ArrayList<String> contactSearchList = new ArrayList<String>();
	private ArrayList<String> contactEmail = new ArrayList<String>();
	private ArrayList<String> contactRowID = new ArrayList<String>();
	private ArrayList<String> contactOrganization = new ArrayList<String>();
	private PredicateLayout mPredicateLayout;
	private ListView listSelected,listTemplate;
	private ListAdapter listAdapter;
	private EmailTemplateListAdaper emailAdapter;
	private ArrayList<T> selEntities;
	public static String PROPERTY_CTA = "property";
	public static String ENQUIRY_CTA = "enquiry";
	public static String CONTACT_CTA="contact";
	public static String PROJECT_CTA="project";
	/**
	 * Recipient addresses shown as chips and sent in the "to" field. The multi-selection
	 * constructor stores the caller's list object itself, so additions and removals here are
	 * visible through the caller's reference.
	 */
	ArrayList<String> arrEmailSelected = new ArrayList<String>();
	private ArrayList<Enquiry> enquirySelected;
	private ArrayList<PropertyDataItem> propertiesSelected;
	private List<Client> contacts;
	private boolean multipleSelection=false;
	private String strType;
	private String displayMessage="";
	private TextWatcher textWatcher;
	private AutoCompleteTvAdapter adapterClient;
	/**
	 * Field names looked up in the local field table. EMAIL_TEMPLATE_SELECTED names the email
	 * templates, and BROCHURE_SELECTED names the brochure templates, which are read only for the
	 * property type.
	 */
	private  String EMAIL_TEMPLATE_SELECTED,BROCHURE_SELECTED;

	/**
	 * Parallel template lists, all rebuilt by each showDialog call: the key is sent as
	 * templateName, the display value fills the picker, and "Yes" or "No" is sent as
	 * addAttachment.
	 */
	private  ArrayList<String> arr_EmailTemplate_Key,arr_EmailTemplate_Value;
	private  ArrayList<String> arr_Is_Brochure;
	/**
	 * Position in the three template lists that the send step reads for both the key and the
	 * attachment flag; being public and static, any code can read or change it.
	 */
	public static int emailTemplateSelectedIndex=0;

	/**
	 * Sets only the context and the icon font; strType, selEntities, mActivity, multipleSelection
	 * and the other two typefaces keep their default values.
	 */
	public CallToActionEntity(final Context context,final String rowId){
		this.context= context ;
		mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
	}

	/* Class Call for MultipleSelection*/

	public CallToActionEntity(final Class<T> clazz, Activity activity,final ArrayList<T> selectedEntity,final ArrayList<String> EmailIds, String type){
		// Both context and mActivity point at the same activity; mActivity is needed later to post
		// the contact list update onto the UI thread.
		this.context= activity ;
		mActivity = activity ;
		this.strType = type;
		mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
		mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
		mFontIconMoonV3 = Typeface.createFromAsset(context.getAssets(), "icomoon_v3.ttf");
		this.arrEmailSelected = new ArrayList<String>();
		this.arrEmailSelected = EmailIds;
		this.selEntities = selectedEntity;

		this.multipleSelection = true;

	}


	/**
	 * Shows a toast instead of the dialog when offline. Otherwise it wires every view, decides the
	 * template field names, fills the template lists and shows the dialog.
	 */
	@SuppressWarnings("deprecation")
	public void showDialog( ) {
		if (NetworkStatus.getInstance(context).isOnline()) {
			this.dialog = new Dialog(this.context);
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			this.dialog.setContentView(R.layout.call_to_action_dialog);
			this.txtvwTitleLabel = (TextView) this.dialog.findViewById(R.id.txtvwLabel);
			this.txtvwEnquiryLabel = (TextView) this.dialog.findViewById(R.id.txtvwEnquiryLabel);
			this.txtvwEnquirySel = (TextView) this.dialog.findViewById(R.id.txtvwEnquirySel);
			this.mPredicateLayout = (PredicateLayout) this.dialog.findViewById(R.id.predicate_layout);
			this.multiAutoCompleteTxtDetail = (AutoCompleteTextView) this.dialog.findViewById(R.id.autoCompletetxtvwDetails);
			this.llSendToemailDetails = (LinearLayout) this.dialog.findViewById(R.id.llSendToemailDetails);
			this.txtvwClose = (TextView) this.dialog.findViewById(R.id.xtxtvwClose);
			this.txtvwSendMail = (TextView) this.dialog.findViewById(R.id.xtxtvwSend);
			this.txtvwEmailLabel=(TextView)this.dialog.findViewById(R.id.txtvwEmailLabel);
			this.txtvwSelectedLabel=(TextView)this.dialog.findViewById(R.id.txtvwPropertyLabel);
			this.txtvwTemplateLabel=(TextView)this.dialog.findViewById(R.id.txtvwTemplateLabel);
			this.linlayCTANote = (LinearLayout) this.dialog.findViewById(R.id.linlayCTANote);
			this.linlayCTANote.setVisibility(View.GONE);
			this.listSelected=(ListView)this.dialog.findViewById(R.id.lv_property_sel);
			this.listTemplate=(ListView)this.dialog.findViewById(R.id.lv_Template_sel);

			this.txtvwNote = (TextView) this.dialog.findViewById(R.id.txtvwNote);
			this.txtvwvwAddClientEmail= (TextView) this.dialog.findViewById(R.id.txtvwvwAddClientEmail);
			this.txtvwClose.setTypeface(this.mFUbantu_R);
			this.txtvwSendMail.setTypeface(this.mFUbantu_R);
			this.txtvwEmailLabel.setTypeface(this.mFUbantu_R);
			this.multiAutoCompleteTxtDetail.setTypeface(this.mFUbantu_R);
			this.txtvwSelectedLabel.setTypeface(this.mFUbantu_R);
			this.txtvwTemplateLabel.setTypeface(this.mFUbantu_R);
			this.txtvwNote.setTypeface(this.mFUbantu_R);
			this.txtvwvwAddClientEmail.setTypeface(this.mFontIconMoonV3);
			// Starts the contact query, which completes asynchronously; suggestions become
			// available only after its callback installs the adapter.
			fetchContactNumberfromRemote(this.context);

			this.txtvwvwAddClientEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Only an address accepted by Utils.isEmailValid is added. Typed addresses are
					// appended without the duplicate pass that picked contacts go through.
					if (Utils.isEmailValid(multiAutoCompleteTxtDetail.getText().toString())) {
						// The list may be null here, for example when the caller passed no
						// addresses, so it is created on first use.
						if (Utils.isEmpty(arrEmailSelected)) {
							arrEmailSelected = new ArrayList<String>();
						}
						arrEmailSelected.add(multiAutoCompleteTxtDetail.getText().toString());
						multiAutoCompleteTxtDetail.setText("");
						addClientInLayout(arrEmailSelected);
					} else {
						Toast.makeText(context, "Please enter valid email-id", Toast.LENGTH_SHORT).show();
					}
				}
			});


			multiAutoCompleteTxtDetail.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The add button appears only when the field holds more than three characters,
					// so it shows from the fourth character typed.
					if (s.length() > 3) {
						txtvwvwAddClientEmail.setVisibility(View.VISIBLE);
					} else {
						txtvwvwAddClientEmail.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			multiAutoCompleteTxtDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

					// The Enter key or the IME Done action runs the same path as tapping the add
					// button. Returning false lets the default editor handling continue.
					if ((event != null && (event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						txtvwvwAddClientEmail.performClick();
					}
					return false;
				}

			});

			multiAutoCompleteTxtDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped row's text is the display string built in the fill loop; its
					// position in contactNames gives the index into the parallel contactEmail
					// list.
					TextView txtVw = (TextView) ((LinearLayout) view).findViewById(R.id.tv_completeText);
					String str = txtVw.getText().toString();
					int index = contactNames.indexOf(str);
					if (!Utils.isEmpty(contactEmail.get(index)) && !contactEmail.get(index).isEmpty()) {
						if (Utils.isEmpty(arrEmailSelected)) {
							arrEmailSelected = new ArrayList<String>();
						}
						arrEmailSelected.add(contactEmail.get(index));
						multiAutoCompleteTxtDetail.setText("");
						// The size is taken before and after the ordered de-duplication. For
						// example, [a, b, a] becomes [a, b], which is smaller, so the "already
						// present" toast is shown.
						int iSize = arrEmailSelected.size();
						// Drop duplicate addresses while keeping their order
						LinkedHashSet<String> lhsHS = new LinkedHashSet<String>();
						lhsHS.addAll(arrEmailSelected);
						arrEmailSelected.clear();
						arrEmailSelected.addAll(lhsHS);
						int iAfterSize = arrEmailSelected.size();
						if (iAfterSize < iSize) {
							Toast.makeText(context, "Item already present.", Toast.LENGTH_SHORT).show();
						}
						addClientInLayout(arrEmailSelected);
					} else {
						// Contacts without an email are listed with "" in contactEmail, so they
						// land here and only the field is cleared.
						multiAutoCompleteTxtDetail.setText("");
						Toast.makeText(context, "Selected contact does not have an email - id", Toast.LENGTH_SHORT).show();
					}

				}
			});


			multiAutoCompleteTxtDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});


			this.mPredicateLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			this.txtvwClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			this.txtvwSendMail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Sending needs at least one recipient; a null or empty list only shows a
					// toast.
					if (!Utils.isEmpty(arrEmailSelected) && arrEmailSelected.size() != 0) {
						postToServer_ToSendBrochureMail();
					} else {
						Toast.makeText(context, "Please enter Client/Broker email-id", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// In multi-selection mode the chosen entities are listed with a label per type. The
			// list height is fixed to its children, so it does not scroll inside the dialog.
			if (this.multipleSelection) {
				this.listAdapter = new ListAdapter(this.context, this.selEntities,this.strType);
				this.listSelected.setAdapter(this.listAdapter);
				this.listSelected.setVisibility(View.VISIBLE);
				Utils.setListViewHeightBasedOnChildren(this.listSelected);
				if (this.strType.equals(PROPERTY_CTA)) {
					this.txtvwSelectedLabel.setText("Selected Properties:");
					this.EMAIL_TEMPLATE_SELECTED = "DefaultMultiPropertyReportEmail";
				} else if (this.strType.equals(ENQUIRY_CTA)) {
					this.txtvwSelectedLabel.setText("Selected Enquiries:");
				} else if (this.strType.equals(PROJECT_CTA)) {
					this.txtvwSelectedLabel.setText("Selected Projects:");
					this.EMAIL_TEMPLATE_SELECTED = "DefaultMultiProjectEmailTemplate";
				}

				// The sync note is shown when the list adapter reports isNotSyncedPresent.
				if (this.listAdapter.isNotSyncedPresent()) {
					this.linlayCTANote.setVisibility(View.VISIBLE);
				} else {
					this.linlayCTANote.setVisibility(View.GONE);
				}
			} else {
				if(this.strType.equals(PROPERTY_CTA)){
					this.EMAIL_TEMPLATE_SELECTED = "DefaultPropertyEmailTemplate";
				}else if(this.strType.equals(PROJECT_CTA)){
					this.EMAIL_TEMPLATE_SELECTED ="DefaultProjectEmailTemplate";
				}


			}

			// The selection size decides the template names and overrides whatever the branch
			// above set. For example, one property gives DefaultPropertyEmailTemplate with
			// DefaultPropertyBrochureName, and two properties give the multi-property pair.
			if(selEntities.size()>1){
				if(this.strType.equals(PROPERTY_CTA)){
					this.EMAIL_TEMPLATE_SELECTED = "DefaultMultiPropertyReportEmail";
					this.BROCHURE_SELECTED = "DefaultMultiPropertyBrochureName";

				}else if(this.strType.equals(PROJECT_CTA)){
					this.EMAIL_TEMPLATE_SELECTED ="DefaultMultiProjectEmailTemplate";
				}

			}else{
				if(this.strType.equals(PROPERTY_CTA)){
					this.EMAIL_TEMPLATE_SELECTED = "DefaultPropertyEmailTemplate";
					this.BROCHURE_SELECTED ="DefaultPropertyBrochureName";
				}else if(this.strType.equals(PROJECT_CTA)){
					this.EMAIL_TEMPLATE_SELECTED = "DefaultProjectEmailTemplate";
				}

			}
			// Email templates come first in the lists and are flagged "No". Entries missing a key
			// or a display value are skipped, so the lists may be shorter than the rows read.
			final List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(this.context, this.EMAIL_TEMPLATE_SELECTED);
			this.arr_EmailTemplate_Key = new ArrayList<String>();
			this.arr_EmailTemplate_Value = new ArrayList<String>();
			this.arr_Is_Brochure = new ArrayList<String>();

			for(int i=0;i<lstFieldObject.size();i++){
				if(Utils.isNotEmpty(lstFieldObject.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue()) ){
					this.arr_EmailTemplate_Key.add(lstFieldObject.get(i).getKeyName());
					this.arr_EmailTemplate_Value.add(lstFieldObject.get(i).getDisplayValue());
					this.arr_Is_Brochure.add( "No");
				}
			}

			// Brochure templates are appended after the email ones and flagged "Yes". For example,
			// two email templates and one brochure give three entries, and index 2 sends
			// addAttachment "Yes".
			if(this.strType.equals(PROPERTY_CTA)){
				final List<FieldObject> lstFieldObject1 = Utils.fetchFieldObjListfromDB_fromFieldName(this.context, this.BROCHURE_SELECTED);
				for(int i=0;i<lstFieldObject1.size();i++){
					if(Utils.isNotEmpty(lstFieldObject1.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject1.get(i).getDisplayValue()) ){
						this.arr_EmailTemplate_Key.add(lstFieldObject1.get(i).getKeyName());
						this.arr_EmailTemplate_Value.add(lstFieldObject1.get(i).getDisplayValue());
						this.arr_Is_Brochure.add( "Yes");
					}
				}
			}



			// The picker list is shown only when there is more than one template.
			// emailTemplateSelectedIndex is static, so it is shared by every instance and keeps
			// its value between dialogs. It is reset to 0 when it is past the end of the list.
			if (Utils.isNotEmpty(this.arr_EmailTemplate_Key) && this.arr_EmailTemplate_Key.size()>1) {

				if (emailTemplateSelectedIndex >= this.arr_EmailTemplate_Value.size()) {
					emailTemplateSelectedIndex = 0;
				}
				emailAdapter = new EmailTemplateListAdaper(context,this.arr_EmailTemplate_Value);
				this.listTemplate.setAdapter(emailAdapter);
				Utils.setListViewHeightBasedOnChildren(this.listTemplate);
				this.txtvwTemplateLabel.setVisibility(View.VISIBLE);

				this.listTemplate.setVisibility(View.VISIBLE);
			}
            else if (Utils.isNotEmpty(this.arr_EmailTemplate_Key) && this.arr_EmailTemplate_Key.size()==1){
				// With exactly one template there is no picker: the index is forced to 0 and the
				// label is hidden, so that single template is the one sent.
				if (Utils.isNotEmpty(this.arr_EmailTemplate_Value) && this.arr_EmailTemplate_Value.size() == 1) {
					emailTemplateSelectedIndex = 0;
				}
				this.txtvwTemplateLabel.setVisibility(View.GONE);
			}


			// When the caller supplied addresses, the typing field and title are hidden and the
			// addresses are shown as chips. Removing the last chip brings the field back through
			// addClientInLayout.
			if(!Utils.isEmpty(this.arrEmailSelected)) {
				this.multiAutoCompleteTxtDetail.setVisibility(View.GONE);
				this.txtvwEmailLabel.setVisibility(View.VISIBLE);
				this.txtvwTitleLabel.setVisibility(View.GONE);
				addClientInLayout(this.arrEmailSelected);
			}

			this.dialog.show();
		} else {
			Toast.makeText(this.context,"Please come online to send Email",Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Fills the same parallel contact lists from the local database with an empty filter, using
	 * the same formatting as the remote callback; unlike that callback, it installs no adapter.
	 */
	private void getAllClient() {
        /* Now Fetching Client From Local DB */
		this.contacts = Utils.fetchContactDetailsfromDB("" ,this.context);
		// With no contacts the lists are left unchanged rather than cleared.
		if(Utils.isNotEmpty(this.contacts)) {

			this.contactNames.clear();
			this.contactNumber.clear();
			this.contactEmail.clear();
			this.contactRowID.clear();
			this.contactSearchList.clear();

			for (int i = 0; i < this.contacts.size(); i++) {
				String lastName = "";
				String organization = "";
				String emailId = "";
				String mobileNo = "";
				String searchString = "";
				if (this.contacts.get(i).getClientLastName() !=null) {
					lastName = " " + this.contacts.get(i).getClientLastName();
				}else{
					lastName=" ";
				}
				if (this.contacts.get(i).getClientOrganization() != null && this.contacts.get(i).getClientOrganization().length() > 0) {
					organization = ", " + this.contacts.get(i).getClientOrganization();
				}else{
					organization=" ";
				}
				if (this.contacts.get(i).getClientEmailID() != null && this.contacts.get(i).getClientEmailID().length() > 0) {
					emailId = ", " + this.contacts.get(i).getClientEmailID();
				}else{
					emailId=" ";
				}
				if (this.contacts.get(i).getMobileNo() != null && this.contacts.get(i).getMobileNo().length() > 0) {
					mobileNo = ", " + this.contacts.get(i).getMobileNo();
				}else{
					mobileNo=" ";
				}
				// An organization of null or "" falls back to a single space, which is then
				// reduced to "" so the display string gets no stray gap from it.
				if (organization.trim().length() == 0) {
					organization = "";
				}
				// Example: first name F, last name L, no organization, email E and no mobile give
				// "F L, E " with a trailing space, because the missing mobile falls back to one
				// space. A null first name is printed as "null".
				this.contactNames.add(this.contacts.get(i).getClientFirstName() + lastName + organization + emailId + mobileNo);

				// The search string is the first name, mobile and email joined by spaces, skipping
				// null parts. The mobile here comes from getClientMobileNo, while the display
				// string uses getMobileNo.
				if (this.contacts.get(i).getClientFirstName() != null) {
					searchString = this.contacts.get(i).getClientFirstName();
				}


				if (this.contacts.get(i).getClientMobileNo() != null) {
					this.contactNumber.add(this.contacts.get(i).getClientMobileNo());
					searchString = searchString + " " + this.contacts.get(i).getClientMobileNo();
				} else {
					this.contactNumber.add("");
				}

				if (this.contacts.get(i).getClientEmailID() != null) {
					searchString = searchString + " " + this.contacts.get(i).getClientEmailID();
					this.contactEmail.add(this.contacts.get(i).getClientEmailID());
				} else {
					this.contactEmail.add("");
				}

				if (this.contacts.get(i).getRowID() != null) {
					this.contactRowID.add(this.contacts.get(i).getRowID());
				} else {
					this.contactRowID.add("");
				}


				this.contactSearchList.add(searchString);

			}
		}
	}


	/**
	 * Redraws every chip from the given list, so it must be called after each change to
	 * arrEmailSelected. An empty list also reshows the typing field and hides the email label.
	 */
	private void addClientInLayout(final ArrayList<String> arrElements) {

		if (arrElements.size() == 0) {
			this.multiAutoCompleteTxtDetail.setVisibility(View.VISIBLE);
			this.txtvwEmailLabel.setVisibility(View.GONE);
		}
		// All old chips are removed first, so each call draws the list exactly once rather than
		// adding to earlier chips.
		this.mPredicateLayout.removeAllViews();

		for( int iCount = 0; iCount < arrElements.size(); iCount++) {
            /*
              * Inflate the view from XML
              */
			View autoCompleteTextView = ((LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.autocomplete_textview, null);

			TextView txtview = (TextView) autoCompleteTextView.findViewById(R.id.txtvw);
			txtview.setText("" + arrElements.get(iCount));

			final TextView mClearLocatyionTextView = (TextView) autoCompleteTextView.findViewById(R.id.tv_clear);
			mClearLocatyionTextView.setTypeface(this.mFontAwsome);
			// The content description carries the index of the address to remove
			mClearLocatyionTextView.setContentDescription(iCount + "");

			mClearLocatyionTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View vw) {
					// The index is read back from the content description set when the chip was
					// drawn, for example "2" for the third address.
					int iIndex = Integer.parseInt(vw.getContentDescription().toString());

					// Remove item at index
					CallToActionEntity.this.arrEmailSelected.remove(iIndex);

					// Redrawing renumbers the remaining chips, so each stored index again matches
					// its position in the list after the removal shifts later entries.
					addClientInLayout(CallToActionEntity.this.arrEmailSelected);
				}
			});

			/*
			 * Add the view to the PredicateLayout
			 */
			this.mPredicateLayout.addView(autoCompleteTextView);
		}
	}

	/**
	 * Joins the selected entities' row IDs and the recipients into comma strings and posts them
	 * with the chosen template key and attachment flag. The progress indicator is dismissed on
	 * every outcome.
	 */
	private void postToServer_ToSendBrochureMail() {
		// With no templates loaded, nothing is sent and the user is asked to configure one.
		if(Utils.isNotEmpty(this.arr_EmailTemplate_Key) && this.arr_EmailTemplate_Key.size()>0) {
			final IAction fetchAct = new RemoteAction(this.context, "CTA", "sendBrochureEmail");
			((RRCApplication) this.context.getApplicationContext()).show(this.context, this.context.getString(this.context.getApplicationInfo().labelRes), "Fetching update info please wait...");
			String EntityRowId = "";
			// Only properties with an empty mode contribute a row ID. A comma still follows every
			// position but the last, so for rows A, B and C where B has a mode the result is
			// "A,,C".
			if (this.strType.equals(PROPERTY_CTA)) {
				for (int i = 0; i < this.selEntities.size(); i++) {
					final String strMode = ((PropertyDataItem) this.selEntities.get(i)).getProperty().getPropertyMode();
					if (Utils.isEmpty(strMode)) {
						EntityRowId = EntityRowId + ((PropertyDataItem) this.selEntities.get(i)).getROW_ID();
					}

					if (i != this.selEntities.size() - 1) {
						EntityRowId = EntityRowId + ",";
					}

				}
			} else if (this.strType.equals(PROJECT_CTA)) {
				// For projects a comma is added only when the string is already longer than one
				// character. For example, skipping the first project gives no leading comma.
				for (int i = 0; i < this.selEntities.size(); i++) {
					final String strMode = ((Project) this.selEntities.get(i)).getProjectMode();
					if (Utils.isEmpty(strMode)) {
						EntityRowId = EntityRowId + ((Project) this.selEntities.get(i)).getRowID();
					}
					if (i != this.selEntities.size() - 1 && EntityRowId.length() > 1) {
						EntityRowId = EntityRowId + ",";
					}

				}
			}


			// Example: addresses [a, b, c] become "a,b,c", with no trailing comma.
			String EmailIds = "";
			for (int i = 0; i < this.arrEmailSelected.size(); i++) {
				EmailIds = EmailIds + this.arrEmailSelected.get(i);
				if (i != this.arrEmailSelected.size() - 1) {
					EmailIds = EmailIds + ",";
				}

			}

			// The request is sent only when the joined row IDs are longer than one character;
			// otherwise the current displayMessage is shown and the progress indicator is
			// dismissed.
			if (EntityRowId.length() > 1) {
				final Map<String, Object> map = new HashMap<String, Object>();
				map.put("entityName", "" + this.strType);
				map.put("entityRowIDs", "" + EntityRowId);
				map.put("to", "" + EmailIds);
				// The same shared index selects both the template key and its brochure flag, which
				// stay aligned because the two lists were filled together.
				map.put("templateName", "" + this.arr_EmailTemplate_Key.get(emailTemplateSelectedIndex));
				map.put("addAttachment", "" + this.arr_Is_Brochure.get(emailTemplateSelectedIndex));
				fetchAct.execute(map, new RemoteServiceCallback() {
					@Override
					public void error(final Throwable response) {
						((RRCApplication) CallToActionEntity.this.context.getApplicationContext()).dismiss();
						// A failure whose message equals "Authentication failed", ignoring case,
						// gets the device-permission text; any other failure gets the generic
						// retry text.
						if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
							Toast.makeText(CallToActionEntity.this.context, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(CallToActionEntity.this.context, "Error fetching update info. Please try again after some time", Toast.LENGTH_SHORT).show();
						}
						// The dialog is closed on failure too, so the user must reopen it to
						// retry.
						CallToActionEntity.this.dialog.dismiss();

					}

					@Override
					public void callback(final Object response) {
						// The reply is parsed as JSON with "status" and "message". Status SUCCESS,
						// ignoring case, shows fixed text; any other status shows the server's
						// message.
						String status ="";
						String message="";
						try {
							final JSONObject jsonobj = new JSONObject(response.toString());
							status = jsonobj.get("status").toString();
							message = jsonobj.get("message").toString();
							if (status.equalsIgnoreCase("SUCCESS")) {
								CallToActionEntity.this.displayMessage = "Brochure Email sent successfully";
							} else {
								CallToActionEntity.this.displayMessage = "" + message;
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}

						((RRCApplication) CallToActionEntity.this.context.getApplicationContext()).dismiss();
						// The dialog is closed and the toast shown whatever the status was.
						CallToActionEntity.this.dialog.dismiss();
						Toast.makeText(CallToActionEntity.this.context, "" + CallToActionEntity.this.displayMessage, Toast.LENGTH_SHORT).show();
					}
				});


			} else {
				// displayMessage is "" unless an earlier reply set it, so the toast may be empty
				// or repeat the last server message.
				Toast.makeText(this.context, "" + this.displayMessage, Toast.LENGTH_SHORT).show();
				((RRCApplication) this.context.getApplicationContext()).dismiss();

			}

		}else{
			// The progress indicator is not shown on this path, so dismiss only clears any
			// indicator left open.
			Toast.makeText(this.context, "No Template available. Please configure a template.", Toast.LENGTH_SHORT).show();
			((RRCApplication) this.context.getApplicationContext()).dismiss();
		}
	}

	/**
	 * Queries the remote client view for Broker and Directs clients, then rebuilds the parallel
	 * contact lists and installs the suggestion adapter on the UI thread. A progress indicator
	 * stays up until either callback dismisses it.
	 */
	public void fetchContactNumberfromRemote(final Context mContext) {
		final StringBuilder query = new StringBuilder();

		((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "", false);

		final IDao<Client> actDao = new RemoteDao<Client>(Client.class, (RRCApplication) mContext.getApplicationContext());
		// The query aliases each column to a Client property name, and the mobile number is read
		// as mobileNoNonConcat.
		query.append("select ");
		query.append("c.rowID as rowID,c.organization as organization,");
		query.append("c.firstName as firstName, c.lastName as lastName, c.emailID as emailID, ");
		query.append("c.officeEmailID as officeEmailID, c.mobileNo as mobileNoNonConcat,");
		query.append("c.clientSourceType as clientSourceType from VRRClient c where ");
		query.append(" c.clientSourceType = 'Broker'");
		query.append("  or ");
		query.append(" c.clientSourceType = 'Directs'");
		// The query goes with the "client" name and "0" in the third slot; the other arguments are
		// empty.
		final Parameters params = new Parameters(query.toString(), "client", "", "0", "", "", "", "");
		actDao.select(params, new RemoteServiceCallback() {
			@Override
			public void callback(final Object response) {

				((RRCApplication) mContext.getApplicationContext()).dismiss();
				// The response is cast to a client list, and hidden entries are filtered out
				// before any list is rebuilt.
				CallToActionEntity.this.contacts = ((List<Client>) response);
				CallToActionEntity.this.contacts = Utils.filterHiddenFromArrayList(CallToActionEntity.this.contacts);
				// The lists and the adapter are changed inside runOnUiThread so the dropdown is
				// updated on the main thread. This needs mActivity, which only the multi-selection
				// constructor sets.
				CallToActionEntity.this.mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// An empty result leaves the previous lists and adapter in place.
						if (Utils.isNotEmpty(CallToActionEntity.this.contacts)) {
							CallToActionEntity.this.contactNames.clear();
							CallToActionEntity.this.contactNumber.clear();
							CallToActionEntity.this.contactEmail.clear();
							CallToActionEntity.this.contactRowID.clear();
							CallToActionEntity.this.contactSearchList.clear();

							for (int i = 0; i < CallToActionEntity.this.contacts.size(); i++) {
								String lastName = "";
								String organization = "";
								String emailId = "";
								String mobileNo = "";
								String searchString = "";
								if (CallToActionEntity.this.contacts.get(i).getClientLastName() != null) {
									lastName = " " + CallToActionEntity.this.contacts.get(i).getClientLastName();
								} else {
									lastName = " ";
								}
								if (CallToActionEntity.this.contacts.get(i).getClientOrganization() != null && CallToActionEntity.this.contacts.get(i).getClientOrganization().length() > 0) {
									organization = ", " + CallToActionEntity.this.contacts.get(i).getClientOrganization();
								} else {
									organization = " ";
								}
								if (CallToActionEntity.this.contacts.get(i).getClientEmailID() != null && CallToActionEntity.this.contacts.get(i).getClientEmailID().length() > 0) {
									emailId = ", " + CallToActionEntity.this.contacts.get(i).getClientEmailID();
								} else {
									emailId = " ";
								}
								if (CallToActionEntity.this.contacts.get(i).getMobileNo() != null && CallToActionEntity.this.contacts.get(i).getMobileNo().length() > 0) {
									mobileNo = ", " + CallToActionEntity.this.contacts.get(i).getMobileNo();
								} else {
									mobileNo = " ";
								}
								if (organization.trim().length() == 0) {
									organization = "";
								}
								// The display string follows the same rules as in getAllClient, so
								// picked rows are found in contactNames by exact text.
								CallToActionEntity.this.contactNames.add(CallToActionEntity.this.contacts.get(i).getClientFirstName() + lastName + organization + emailId + mobileNo);

								if (CallToActionEntity.this.contacts.get(i).getClientFirstName() != null) {
									searchString = CallToActionEntity.this.contacts.get(i).getClientFirstName();
								}
								if (CallToActionEntity.this.contacts.get(i).getClientMobileNo() != null) {
									CallToActionEntity.this.contactNumber.add(CallToActionEntity.this.contacts.get(i).getClientMobileNo());
									searchString = searchString + " " + CallToActionEntity.this.contacts.get(i).getClientMobileNo();
								} else {
									CallToActionEntity.this.contactNumber.add("");
								}

								if (CallToActionEntity.this.contacts.get(i).getClientEmailID() != null) {
									searchString = searchString + " " + CallToActionEntity.this.contacts.get(i).getClientEmailID();
									CallToActionEntity.this.contactEmail.add(CallToActionEntity.this.contacts.get(i).getClientEmailID());
								} else {
									CallToActionEntity.this.contactEmail.add("");
								}

								if (CallToActionEntity.this.contacts.get(i).getRowID() != null) {
									CallToActionEntity.this.contactRowID.add(CallToActionEntity.this.contacts.get(i).getRowID());
								} else {
									CallToActionEntity.this.contactRowID.add("");
								}


								CallToActionEntity.this.contactSearchList.add(searchString);

							}
							// The adapter takes the search strings and the display names as two
							// lists; this matches the display text against the search list.
							CallToActionEntity.this.adapterClient = new AutoCompleteTvAdapter(CallToActionEntity.this.context, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, CallToActionEntity.this.contactSearchList, CallToActionEntity.this.contactNames);
							// Suggestions start after two typed characters, before the add button
							// appears at four.
							CallToActionEntity.this.multiAutoCompleteTxtDetail.setThreshold(2);
							CallToActionEntity.this.multiAutoCompleteTxtDetail.setAdapter(CallToActionEntity.this.adapterClient);

						}
					}
				});

			}

			@Override
			public void error(final Throwable response) {
				// The error is logged and a toast is shown; the contact lists and any existing
				// adapter stay as they were.
				Log.i("ContactError", "" + response.toString());

				((RRCApplication) mContext.getApplicationContext()).dismiss();
				Toast.makeText(mContext, "Error fetching Contact details", Toast.LENGTH_SHORT).show();
				((RRCApplication) mContext.getApplicationContext()).dismiss();


			}
		});
	}

}
