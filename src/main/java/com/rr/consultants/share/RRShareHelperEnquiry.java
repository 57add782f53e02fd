/*
 * Builds a share chooser for one or more property enquiries and sends a text summary of them
 * through the app the user picks. share() lists the activities that accept plain-text sends and
 * keeps only those whose package name matches a key, and showDialog() shows them in a list.
 * Tapping an entry sends through an explicit intent or Utils.sendSMS. The text comes from
 * formWhatsAppMessage(), formEmail() or formSMS(), which each read the first stored employee for
 * the contact details and walk enquiryRecords in order.
 */
package com.rr.consultants.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.rr.consultants.R;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RRShareHelperEnquiry
{
	/**
	 * Must be an Activity, because showDialog and both send methods cast it to start activities
	 * for a result.
	 */
	Context context ;
	/**
	 * Read by all three formatters; it must be non-null, and an empty list yields a message with
	 * only the greeting and contact parts.
	 */
	private ArrayList<Enquiry> enquiryRecords;
	/**
	 * These keys are substrings matched with contains against package names, so one key can match
	 * several apps.
	 */
	private static final String KEY_WHATSAPP = "whatsapp";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_GMAIL = "gm";
	private static final String KEY_GTALK = "talk";
	private static final String KEY_SMS="mms";
	private static final String KEY_SMS_SONY="com.sonyericsson.conversations";



	 String subject;
	 String body;

	/**
	 * Instance used only for Utils.sendSMS; the other Utils calls are static.
	 */
	Utils mUtils = new Utils();

    /**
     * Keeps references to the caller's context and list; the formatters read the list only when a
     * share target is tapped.
     */
    public RRShareHelperEnquiry(Context context, String subject, String body,  ArrayList<Enquiry> records)
	{
		this.context = context;
		this.subject = subject;
		this.body = body;
		this.enquiryRecords =records;

	}

	// Optional constructor with a list of senders.
	public RRShareHelperEnquiry(Context context, String subject, String body, List<String> listSharers, ArrayList<Enquiry> records)
	{
		this.context = context;
		this.subject = subject;
		this.body = body;
		this.enquiryRecords =records;
	}

    /**
     * Character.toChars turns each supplementary code point into a surrogate pair, so each emoji
     * string is two chars long.
     */
    public static final String PHONE_EMOJI = new String(Character.toChars(0x1F4F1));
    public static final String EMAIL_EMOJI = new String(Character.toChars(0x1F4E7));
    public static final String USER_EMOJI = new String(Character.toChars(0x1F464));
    private static final String PROPERTY_TYPE_RESIDENTIAL = "Residential";
    private static final String PROPERTY_TYPE_COMMERCIAL = "Commercial";
    public static final String ARROW_EMOJI = new String(Character.toChars(0x1F449));


	/**
	 * Entry point; it builds the candidate list synchronously and then opens the dialog, so it
	 * must run on the UI thread.
	 */
	public void share(){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // A probe intent with type text/plain finds every activity that can receive a plain-text
        // ACTION_SEND.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        List<ResolveInfo> list = new ArrayList<ResolveInfo>();
        // Only mail, SMS, WhatsApp and Talk apps are offered.
        for (ResolveInfo resolveInfo : activities) {
            System.out.println("PKG:" + resolveInfo.activityInfo.packageName);
            // A package is kept if its name contains any key, so a name with "gm" or "mms"
            // anywhere in it qualifies; a list with no matches still opens an empty dialog.
            if (resolveInfo.activityInfo.packageName.contains(KEY_GMAIL)
                    || resolveInfo.activityInfo.packageName.contains(KEY_EMAIL)
					|| resolveInfo.activityInfo.packageName.contains(KEY_SMS)
                    || resolveInfo.activityInfo.packageName.contains(KEY_WHATSAPP)
            		|| resolveInfo.activityInfo.packageName.contains(KEY_GTALK)
            		|| resolveInfo.activityInfo.packageName.contains(KEY_SMS_SONY))
            {
                list.add(resolveInfo);
            }
        }
        showDialog(list);
    }

    private void showDialog(final List<ResolveInfo> list) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The animation style is set on the window's attribute object before setContentView and
        // show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.share_list);

      final  ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);

        // The adapter gets the filtered list, so list positions map straight to the entries
        // collected in share().
        final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, list);
        mSharelist.setAdapter(sadapter);

        mSharelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// getItem resolves the tapped position back to the ResolveInfo that share() kept.
				ResolveInfo info = sadapter.getItem(position);
                try{
                // Branches are tested in order, so a package matching several keys takes the first
                // branch that fits; a package containing "whatsapp" never reaches the email test.
                if (info.activityInfo.packageName.contains(KEY_WHATSAPP))
				{
					// Only the WhatsApp branch checks connectivity; when offline it shows a toast
					// and closes the dialog without sending.
					if (!NetworkStatus.getInstance(context.getApplicationContext()).isOnline())
					{
						Toast.makeText(context.getApplicationContext(),"You seem to be offline, please check your connection settings",Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
					else
					{
						sendWhatsAppMessage(info);
						dialog.dismiss();
					}
                }
                else if(info.activityInfo.packageName.contains(KEY_SMS)
						|| info.activityInfo.packageName.contains(KEY_SMS_SONY))
				{
					// Every SMS-matching app is routed to Utils.sendSMS with the formSMS text and
					// two empty strings, not to the chosen component.
					mUtils.sendSMS(context,"","",formSMS());
					dialog.dismiss();
				}
				else if (info.activityInfo.packageName.contains(KEY_GTALK))
				{
                    // Talk apps get the same explicit intent and text as WhatsApp.
                    sendWhatsAppMessage(info);
                    dialog.dismiss();
				}
				else if (info.activityInfo.packageName.contains(KEY_GMAIL)
						|| info.activityInfo.packageName.contains(KEY_EMAIL))
				{
                    sendEmailAppMessage(info);
                    dialog.dismiss();
				}
                }
                catch (ActivityNotFoundException ex)
				{
					// If the target activity cannot be started, the trace is printed and the
					// dialog stays open, because dismiss is skipped.
					ex.printStackTrace();
				}
			}
		});
        
        dialog.show();
    }
    
    /**
     * setClassName targets the exact activity chosen in the dialog, so no system chooser appears;
     * the result returns to the Activity under RRCConstants.SHARE_ACTION.
     */
    private void sendWhatsAppMessage(ResolveInfo info) {
       Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
       whatsappIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
       whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "");
	   whatsappIntent.putExtra(Intent.EXTRA_TEXT,formWhatsAppMessage());
       ((Activity) context).startActivityForResult(whatsappIntent, RRCConstants.SHARE_ACTION);
   }
    
   private void sendEmailAppMessage(ResolveInfo info) {
       Intent googleMailIntent = new Intent(android.content.Intent.ACTION_SEND);
       googleMailIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

       googleMailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
	   // putExtra with the same key replaces the empty subject, so the formed subject is the one
	   // sent.
	   googleMailIntent.putExtra(Intent.EXTRA_SUBJECT,formEmailSubject());
       googleMailIntent.putExtra(Intent.EXTRA_TEXT,formEmail());
       ((Activity) context).startActivityForResult(googleMailIntent, RRCConstants.SHARE_ACTION);
   }

    /**
     * Takes the first entry from fetchUserDetails, so at least one stored employee must exist or
     * get(0) throws.
     */
    private String formEmailSubject() {
        String subject = "";
        Employee employee = Utils.fetchUserDetails(context).get(0);
        subject = "Enquiry shortlisted for you  ! " + employee.getOrganization();
        return subject;
    }


	/**
	 * Builds the WhatsApp/Talk text: one arrow-prefixed block per enquiry, then a contact footer.
	 * Each detail line is added only when its field is non-empty.
	 */
	private String formWhatsAppMessage() {

		List<Employee> tempList = Utils.fetchUserDetails(context);
		Employee mEmployee = tempList.get(0);

		String fName = "";
		String lName = "";
		String empName = "";
		String mobileNo = "";
		String altMobileNo = "";
		String email = "";
		String org = "";


		// The employee fields fall back to empty strings, so the footer below skips any line whose
		// value is missing.
		if (Utils.isNotEmpty(mEmployee)) {
			if (Utils.isNotEmpty(mEmployee.getFirstName()))
				fName = mEmployee.getFirstName();
			if (Utils.isNotEmpty(mEmployee.getLastName()))
				lName = mEmployee.getLastName();
			// With only a first name, for example "Asha", empName becomes "Asha " with a trailing
			// space.
			if (Utils.isNotEmpty(fName) || Utils.isNotEmpty(lName)) {
				empName = fName + " " + lName;
			}
			if (Utils.isNotEmpty(mEmployee.getMobileNo()))
				mobileNo = mEmployee.getMobileNo();
			if (Utils.isNotEmpty(mEmployee.getAlternativeMobileNoNonConcat()))
				altMobileNo = mEmployee.getAlternativeMobileNoNonConcat();
			if (Utils.isNotEmpty(mEmployee.getEmailID()))
				email = mEmployee.getEmailID();
			if (Utils.isNotEmpty(mEmployee.getOrganization()))
				org = mEmployee.getOrganization();
		}

		String childType = "";
		String roomMsg = "";
		StringBuilder builder = new StringBuilder();


		// Records are formatted in list order; childType and roomMsg persist across iterations but
		// are reassigned before each use.
		for(int i=0;i<enquiryRecords.size();i++)
		{
			Enquiry mEnquiry = enquiryRecords.get(i);

			// A record without a child type adds no details, only the separator newline below.
			if (Utils.isNotEmpty(mEnquiry.getPropertyChildType())) {

				childType = mEnquiry.getPropertyChildType();
				// For example "#Flat,#Villa" becomes "Flat,Villa" and then "Flat, Villa".
				childType = childType.replace("#", "");
				childType = childType.replace(",", ", ");

				builder.append("\n"+ARROW_EMOJI +" Looking ");

				// With no transaction type, the record shows only the bare "Looking" line.
				if (Utils.isNotEmpty(mEnquiry.getPropertyTxnType())) {


					String transType = mEnquiry.getPropertyTxnType();

					// Only "Outright", in any case, reads as Buy; any other non-empty value reads
					// as Rent.
					if(transType.equalsIgnoreCase("Outright"))
					{
						builder.append("to Buy ");
					}
					else
					{
						builder.append("for Rent ");
					}

					// Bedrooms only apply to residential properties other than plots.
					if (mEnquiry.getPropertyType().equalsIgnoreCase(PROPERTY_TYPE_RESIDENTIAL)
							&& !mEnquiry.getPropertyChildType().equalsIgnoreCase("Land / Plot")
							&& !mEnquiry.getPropertyChildType().equalsIgnoreCase("NA Land / Plot")) {
						// roomMsg is declared outside the loop, cleared for each record and set only
						// when a bedroom count exists.
						roomMsg = "";
						if(Utils.isNotEmpty(mEnquiry.getNoOfBedroom()))
						{
							roomMsg = mEnquiry.getFormattedBedrooms();
						}
						// The bedroom text gets the same comma spacing as the child type, e.g.
						// "2,3" becomes "2, 3".
						roomMsg = roomMsg.replace(",",", ");
						if(Utils.isNotEmpty(roomMsg))
						{
							builder.append("\n"+ARROW_EMOJI +" Bedrooms : "+roomMsg+" ");
						}
					}

					if(Utils.isNotEmpty(childType))
					{
						builder.append("\n"+ARROW_EMOJI +" Property type : " +childType+" ");
					}
					if(Utils.isNotEmpty(mEnquiry.getFormattedArea()))
					{
						builder.append("\n"+ARROW_EMOJI + " Saleble Area : "+mEnquiry.getFormattedArea()+" ");
					}
					if(Utils.isNotEmpty(mEnquiry.getFormattedPlotArea()))
					{
						builder.append("\n"+ARROW_EMOJI + " Plot Area : "+mEnquiry.getFormattedPlotArea()+" ");
					}
					if (Utils.isNotEmpty(mEnquiry.getConsolidatedArea())) {
						String locations = mEnquiry.getConsolidatedArea();
						locations = locations.replace(",", ", ");

						builder.append("\n"+ARROW_EMOJI + " Preferred Areas : " + locations+" ");
					}
					if (Utils.isNotEmpty(mEnquiry.getFormattedCost())) {
						builder.append("\n" + ARROW_EMOJI + " Budget range : " + mEnquiry.getFormattedCost());
					}
					if (Utils.isNotEmpty(mEnquiry.getConsolidatedPreferredProject())) {
						builder.append("\n"+ARROW_EMOJI + " Preferred Project : "+mEnquiry.getConsolidatedPreferredProject());
					}
				}
			}

			// Unlike formEmail and formSMS, this separator is added for every record but the last,
			// even a record that added nothing.
			if(i<enquiryRecords.size()-1)
			{
				builder.append("\n");
			}
		}


		// The footer heading is always added; each contact line after it appears only when its
		// value is non-empty.
		builder.append("\n\n For further details Contact: ");
		if (Utils.isNotEmpty(empName))
			builder.append("\n"+USER_EMOJI + "" +empName);
		if (Utils.isNotEmpty(mobileNo))
			builder.append("\n"+PHONE_EMOJI + "" +mobileNo);
		if (Utils.isNotEmpty(altMobileNo))
			builder.append("\n"+PHONE_EMOJI + " " + altMobileNo);
		if (Utils.isNotEmpty(email))
			builder.append("\n"+EMAIL_EMOJI + "" + email);
		if (Utils.isNotEmpty(org))
			builder.append("\n"+ARROW_EMOJI + "" + org);

		return builder.toString();


	}

   
   /**
    * Builds the email body with plain labels: a greeting, a singular or plural opening, one block
    * per enquiry, a contact sentence and a sign-off.
    */
   private String formEmail(){
	   List<Employee> tempList = Utils.fetchUserDetails(context);
       Employee mEmployee = tempList.get(0);

	   String fName = "";
	   String lName = "";
       String empName = "";
	   String mobileNo = "";
	   String altMobileNo = "";
	   String email = "";
	   String org = "";

      if( Utils.isNotEmpty(mEmployee)){
   		if(Utils.isNotEmpty(mEmployee.getFirstName()))
			   fName = mEmployee.getFirstName();
   	   if(Utils.isNotEmpty(mEmployee.getLastName()))
			   lName = mEmployee.getLastName();
		   if(Utils.isNotEmpty(fName) || Utils.isNotEmpty(lName))
		   {
			   empName = fName + " " + lName;
		   }
		   if( Utils.isNotEmpty(mEmployee.getMobileNo()))
			   mobileNo = mEmployee.getMobileNo();
   	   if( Utils.isNotEmpty(mEmployee.getAlternativeMobileNoNonConcat()))
			   altMobileNo = mEmployee.getAlternativeMobileNoNonConcat();
   	   if( Utils.isNotEmpty(mEmployee.getEmailID()))
			   email = mEmployee.getEmailID();
		   if( Utils.isNotEmpty(mEmployee.getOrganization()))
			   org = mEmployee.getOrganization();
      	}

		String childType = "";
		String roomMsg = "";
		StringBuilder builder = new StringBuilder();

		builder.append("\n Hi Sir/Madam, ");


	   // An empty list also takes the plural branch, since only a size of exactly 1 picks the
	   // singular text.
	   if(enquiryRecords.size() == 1)
		   builder.append("\n\nI am looking for a property with the following details: \n\n");
	   else
		   builder.append("\n\nI am looking for a properties with the following details: \n\n");


		for(int i=0;i<enquiryRecords.size();i++)
		{
			Enquiry mEnquiry = enquiryRecords.get(i);
			if (Utils.isNotEmpty(mEnquiry.getPropertyChildType())) {

				childType = mEnquiry.getPropertyChildType();
				childType = childType.replace("#", "");
				childType = childType.replace(",", ", ");

				// Bedrooms only apply to residential properties other than plots.
				if (mEnquiry.getPropertyType().equalsIgnoreCase(PROPERTY_TYPE_RESIDENTIAL)
						&& !mEnquiry.getPropertyChildType().equalsIgnoreCase("Land / Plot")
						&& !mEnquiry.getPropertyChildType().equalsIgnoreCase("NA Land / Plot")) {

					roomMsg = "";
					if (Utils.isNotEmpty(mEnquiry.getNoOfBedroom())) {
						roomMsg = mEnquiry.getFormattedBedrooms();
					}
					roomMsg = roomMsg.replace(",", ", ");
					if (Utils.isNotEmpty(roomMsg)) {
						builder.append("\n Bedrooms : " + roomMsg + " ");
					}
				}
				if (Utils.isNotEmpty(childType)) {
					builder.append("\n Property type : " + childType + " ");
				}
				if (Utils.isNotEmpty(mEnquiry.getFormattedArea())) {
					builder.append("\n Saleble Area : " + mEnquiry.getFormattedArea() + " ");
				}
				if (Utils.isNotEmpty(mEnquiry.getFormattedPlotArea())) {
					builder.append("\n Plot Area : " + mEnquiry.getFormattedPlotArea() + " ");
				}
				if (Utils.isNotEmpty(mEnquiry.getConsolidatedArea())) {
					String locations = mEnquiry.getConsolidatedArea();
					locations = locations.replace(",", ", ");

					builder.append("\n Preferred Areas : " + locations + " ");
				}
				if (Utils.isNotEmpty(mEnquiry.getFormattedCost())) {
					builder.append("\n Budget range : " + mEnquiry.getFormattedCost());
				}
				if (Utils.isNotEmpty(mEnquiry.getConsolidatedPreferredProject())) {
					builder.append("\n Preferred Project : " + mEnquiry.getConsolidatedPreferredProject());
				}

				// Here the separator is inside the child-type check, so skipped records add no
				// blank line.
				if(i<enquiryRecords.size()-1)
				{
					builder.append("\n");
				}
			}
		}

		builder.append("\n\nIf you have any property matching this enquiry, please contact  ");

		// Added even when both values are empty, which leaves only ", " after the sentence.
		builder.append(""+empName+", "+mobileNo);

		builder.append("\n\nHope to hear from you soon!");

		builder.append("\n\nWarm regards, ");


		// The sign-off lists each non-empty contact value on its own line in a fixed order.
		if(Utils.isNotEmpty(empName))
			builder.append("\n"+empName);
		if(Utils.isNotEmpty(mobileNo))
			builder.append("\n"+mobileNo);
		if(Utils.isNotEmpty(altMobileNo))
			builder.append("\n"+altMobileNo);
		if(Utils.isNotEmpty(email))
			builder.append("\n"+email);
		if(Utils.isNotEmpty(org))
			builder.append("\n"+org);

		return builder.toString();
	   
   }



	 /**
	  * Same enquiry blocks as formEmail, but shorter framing: no blank line after the greeting and
	  * no sign-off, ending at the contact name and mobile number.
	  */
	 private String formSMS() {

		 List<Employee> tempList = Utils.fetchUserDetails(context);
		 Employee mEmployee = tempList.get(0);

		 String fName = "";
		 String lName = "";
		 String empName = "";
		 String mobileNo = "";
		 String altMobileNo = "";
		 String email = "";
		 String org = "";


		 if (Utils.isNotEmpty(mEmployee)) {
			 if (Utils.isNotEmpty(mEmployee.getFirstName()))
				 fName = mEmployee.getFirstName();
			 if (Utils.isNotEmpty(mEmployee.getLastName()))
				 lName = mEmployee.getLastName();
			 if (Utils.isNotEmpty(fName) || Utils.isNotEmpty(lName)) {
				 empName = fName + " " + lName;
			 }
			 if (Utils.isNotEmpty(mEmployee.getMobileNo()))
				 mobileNo = mEmployee.getMobileNo();
			 if (Utils.isNotEmpty(mEmployee.getAlternativeMobileNoNonConcat()))
				 altMobileNo = mEmployee.getAlternativeMobileNoNonConcat();
			 if (Utils.isNotEmpty(mEmployee.getEmailID()))
				 email = mEmployee.getEmailID();
			 if (Utils.isNotEmpty(mEmployee.getOrganization()))
				 org = mEmployee.getOrganization();
		 }

		 String childType = "";
		 String roomMsg = "";
		 StringBuilder builder = new StringBuilder();

		 builder.append(" Hi Sir/Madam, ");


		 if (enquiryRecords.size() == 1)
			 builder.append("\nI am looking for a property with the following details: \n\n");
		 else
			 builder.append("\nI am looking for a properties with the following details: \n\n");


		 for (int i = 0; i < enquiryRecords.size(); i++) {
			 Enquiry mEnquiry = enquiryRecords.get(i);
			 if (Utils.isNotEmpty(mEnquiry.getPropertyChildType())) {

				 childType = mEnquiry.getPropertyChildType();
				 childType = childType.replace("#", "");
				 childType = childType.replace(",", ", ");

				 // Bedrooms only apply to residential properties other than plots.
				 if (mEnquiry.getPropertyType().equalsIgnoreCase(PROPERTY_TYPE_RESIDENTIAL)
						 && !mEnquiry.getPropertyChildType().equalsIgnoreCase("Land / Plot")
						 && !mEnquiry.getPropertyChildType().equalsIgnoreCase("NA Land / Plot")) {

					 roomMsg = "";
					 if (Utils.isNotEmpty(mEnquiry.getNoOfBedroom())) {
						 roomMsg = mEnquiry.getFormattedBedrooms();
					 }
					 roomMsg = roomMsg.replace(",", ", ");
					 if (Utils.isNotEmpty(roomMsg)) {
						 builder.append("\n Bedrooms : " + roomMsg + " ");
					 }
				 }
				 if (Utils.isNotEmpty(childType)) {
					 builder.append("\n Property type : " + childType + " ");
				 }
				 if (Utils.isNotEmpty(mEnquiry.getFormattedArea())) {
					 builder.append("\n Saleble Area : " + mEnquiry.getFormattedArea() + " ");
				 }
				 if (Utils.isNotEmpty(mEnquiry.getFormattedPlotArea())) {
					 builder.append("\n Plot Area : " + mEnquiry.getFormattedPlotArea() + " ");
				 }
				 if (Utils.isNotEmpty(mEnquiry.getConsolidatedArea())) {
					 String locations = mEnquiry.getConsolidatedArea();
					 locations = locations.replace(",", ", ");

					 builder.append("\n Preferred Areas : " + locations + " ");
				 }
				 if (Utils.isNotEmpty(mEnquiry.getFormattedCost())) {
					 builder.append("\n Budget range : " + mEnquiry.getFormattedCost());
				 }
				 if (Utils.isNotEmpty(mEnquiry.getConsolidatedPreferredProject())) {
					 builder.append("\n Preferred Project : " + mEnquiry.getConsolidatedPreferredProject());
				 }


				 if (i < enquiryRecords.size() - 1) {
					 builder.append("\n");
				 }

			 }

		 }

		 builder.append("\n\nIf you have any property matching this enquiry, please contact  ");

		 // The message ends here; the alternate number, email and organization are collected but
		 // never appended.
		 builder.append("" + empName + ", " + mobileNo);


		 return builder.toString();
	 }

}
