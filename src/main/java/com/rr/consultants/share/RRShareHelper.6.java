package com.rr.consultants.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * context must be an Activity: every send method casts it to start the share and get a result
 * back.
 */
public class RRShareHelper  {
	Context context;
	private PropertyDataItem mPropertydata;
	ArrayList<String> filePaths = new ArrayList<String>();

	HashMap<String,String> webSiteKeyValueMap;


	private void sendWhatsAppMessage1(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Targets the activity from the given ResolveInfo directly, so no chooser is shown.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);


		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.setType("text/plain");
		if (filePaths != null ) {
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}

			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			// The message format depends on the configured server
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}
			intent.setType("text/plain");


			// Setting EXTRA_TEXT again replaces the value put above; the last putExtra for a key
			// wins.
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

			((Activity)context).startActivityForResult(intent, 1000);

	}
	private void sendWhatsAppMessageSingleTextSingleImg(ResolveInfo info, List<String> filePaths, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

		if(filePaths==null) {
			intent.setType("text/plain");
		}else{
			intent.setType("image/*");
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}
		// With null filePaths the stream extra is still set, but to an empty list, under a
		// text/plain type.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		// Lets the receiving app read the attached content URIs.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
			intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
			intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

		((Activity)context).startActivityForResult(intent, 1000);

	}
	private void sendWhatsAppMessageMultipleImageWithSingleText(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		if (filePaths != null ) {
			for (String file : filePaths) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
		}
		// Text-only shares return request code 2001 and image shares return 1000, so
		// onActivityResult can tell them apart. Only the image branch attaches the streams.
		if(!wantToSendImage){
			intent.setType("text/plain");
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}

			((Activity)context).startActivityForResult(intent, 2001);
		}else if(wantToSendImage) {
			intent.setType("image/*");
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			((Activity) context).startActivityForResult(intent, 1000);
		}


	}
	private void sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(ResolveInfo info, List<String> filePaths, boolean wantToSendImage, boolean isPriceShared) {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			if(filePaths==null) {
				intent.setType("text/plain");
			}else{
				intent.setType("image/*");
				for (String file : filePaths) {
					Uri u = Uri.parse(file);
					uris.add(u);
				}
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			if("http://crm.agency-one.example:8080/share-api/apiD/android/".equals("http://portal.agency-two.example:8080/share-api/apiD/android/")){
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForProperty(mPropertydata, true, isPriceShared));		}else{
				intent.putExtra(Intent.EXTRA_TEXT,formWhatsAppNewFormatForPropertyForAll(mPropertydata, true, isPriceShared));		}
			((Activity)context).startActivityForResult(intent, 2001);

	}
	private void sendEmailMessage(ResolveInfo info, List<String> filePaths, boolean isPriceShared) {

		// SEND_MULTIPLE expects EXTRA_STREAM as a list of Uris; it is added only when filePaths is
		// non-null.
		Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		// Add attributes to the intent
		sendIntent.setType("plain/text");
		sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});


			sendIntent.putExtra(Intent.EXTRA_SUBJECT, formEmailSubject(mPropertydata));


			sendIntent.putExtra(Intent.EXTRA_TEXT, formEmailBody(mPropertydata, isPriceShared));

				if (filePaths != null ) {
					ArrayList<Uri> uris = new ArrayList<Uri>();
					for (String file : filePaths) {
						Uri u = Uri.parse(file);
						uris.add(u);
					}
					sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				}


		((Activity)context).startActivityForResult(sendIntent, 1001);
	}


	/**
	 * Joins the display values of entries whose key and value are both non-empty, each with a
	 * leading space. For example, "a.com" and "b.com" give " a.com b.com". No matching entries
	 * give an empty builder.
	 */
	private StringBuilder fetchWebsites() {
		List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");
		StringBuilder webSites = new StringBuilder();
		for(int i =0; i<lstFieldObject.size(); i++) {
			if(Utils.isNotEmpty(lstFieldObject.get(i).getKeyName())&&Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue()))
				webSites.append(" " + lstFieldObject.get(i).getDisplayValue());

		}
		return webSites;
	}
	/**
	 * webSiteKeyValueMap must be set before this is called. Returns "" when no key matches.
	 */
	private String getWebsiteDisplayName(String webSiteKey){
			String displayValue ="";
        for (Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
			if(e.getKey().equals(webSiteKey)){
					displayValue = e.getValue();
				}
			}
		return displayValue;
	}
	/**
	 * Several keys may share a value. If so, the key returned is whichever the HashMap visits
	 * last, and that order is unspecified. Returns "" when nothing matches.
	 */
	private String getWebsiteKey(String value){
		String displaykey ="";
		for(Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
			if(e.getValue().equals(value)){
				displaykey = e.getKey();
			}
		}
		return displaykey;
	}
	/**
	 * Only the first comma-separated key is used, with every '#' removed. For example, "#12,#7"
	 * looks up "12". A null or empty key gives "".
	 */
	private String makeWebsiteURL(String websiteKey){
		String[] multipleWebsiteArr ;
		String displayName = "";
		String websiteSingleKey = "";
			if(Utils.isNotEmpty(websiteKey)) {
				if(websiteKey.contains(",")) {
					multipleWebsiteArr = websiteKey.split(",");
					int i = multipleWebsiteArr.length - 1;
					websiteSingleKey= multipleWebsiteArr[0];
				}else{
					websiteSingleKey= websiteKey;
				}
		 }
			if(Utils.isNotEmpty(websiteSingleKey)) {
				if(websiteSingleKey.contains("#")){
					websiteSingleKey= websiteSingleKey.replace("#","");
				}
				displayName = getWebsiteDisplayName(websiteSingleKey);
			if(Utils.isNotEmpty(displayName)) {
			}
		}
			return displayName;


	}


}
