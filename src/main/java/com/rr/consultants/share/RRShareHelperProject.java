/*
 * Builds share text for one or more real-estate projects and hands it, with optional images, to
 * chat, SMS and mail apps installed on the device. share() and sharemultiple() list the
 * ACTION_SEND targets whose package names contain a KEY_ fragment, then branch on the chosen
 * package. SMS text is built synchronously and sent through Utils.sendSMS, mail text is sent as
 * ACTION_SEND or ACTION_SEND_MULTIPLE intents, and chat text comes from
 * formWhatsAppNewFormatForProject, which finishes only after configurations arrive from the remote
 * DAO. Images come from the local attachment table or the server; they are downloaded to external
 * storage, wrapped as FileProvider URIs and attached, or handed to CustomGalleryActivity. Many
 * fields (websites, clear, message, imgDownloadCnt, fileUriPaths, multiplePrjCount) are shared
 * between these asynchronous callbacks, and loadUserDetails must run before any text that uses the
 * mUser* fields is built.
 */
package com.rr.consultants.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRImageDownload;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.gallerymultipick.CustomGalleryActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the context, the project or projects to share, and the UI and message state used across
 * several dialog and network callbacks. The context is cast to Activity throughout, so it must be
 * an Activity.
 */
public class RRShareHelperProject {

	/**
	 * Must be an Activity: the share list adapter, startActivity and startActivityForResult calls
	 * all cast it.
	 */
	private Context context;
	/**
	 * Set only by the single-project constructor. The multi-project constructor leaves it null,
	 * yet share(), the image download paths and the chat-message builders read it, so those need
	 * the first constructor.
	 */
	private Project mProjectdata;
	private List<Property> configPropertyList;

	/**
	 * Package-name fragments matched with String.contains, not whole names. Any package that has
	 * the fragment anywhere in its name passes the filter and takes the matching branch, and the
	 * branches test the fragments in a fixed order, so the first match decides.
	 */
	private static final String KEY_GMAIL = "gm";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_SMS = "mms";
	private static final String KEY_GTALK = "talk";
	private static final String KEY_WHATSAPP = "whatsapp";
	private static final String KEY_SMS_SONY = "com.sonyericsson.conversations";

	private static final String PROJECT_TYPE_BOTH = "both";

	/**
	 * Compared case-insensitively with a property's transaction type: a match shows the sale
	 * price, and anything else shows rent (and, in the chat format, deposit).
	 */
	public static final String s_TXN_OUTRIGHT = "Outright";

	/**
	 * Matched case-insensitively against project and property type strings; TYPE_EITHER marks
	 * projects that mix both, for which each configuration gets its own "Property Type" line.
	 */
	private static final String TYPE_RESIDENTIAL = "Residential";
	private static final String TYPE_COMMERCIAL = "Commercial";
	private static final String TYPE_EITHER = "Either";

	/** emoji **/
	public static final String BUILDING_EMOJI = "\ud83c\udfe8";
	public static final String CONFIG_EMOJI = "\u25aa";
	/**
	 * Prefixes placed before lines of the chat-format message built by
	 * formWhatsAppNewFormatForProject and the multi-project wrapper.
	 */
	public static final String ARROW_EMOJI = "\ud83d\udc49";
	public static final String WEBSITE_EMOJI = "\ud83c\udf0d";
	public static final String PHONE_EMOJI = "\ud83d\udcf1";
	public static final String EMAIL_EMOJI = "\ud83d\udce7";
	public static final String USER_EMOJI = "\ud83d\udc64";


	public static Dialog dialoShare;
	/**
	 * Static, so its value is shared by every instance. share()'s click handler fills it with
	 * website display names (the last key's name, or the comma-joined picker selection), and
	 * formEmailBody and the chat builder split it on commas, one website per line.
	 */
	private static String websites;
	private ArrayList<String> websiteList;
	String filePath;
	/**
	 * Copied from share()'s argument; the click and download callbacks read it later to decide
	 * between text-only and image sharing.
	 */
	boolean wantToSendImage;
	/**
	 * Content-URI strings from the downloadImage overloads, added in completion order and passed
	 * to the mail and chat senders once the last download arrives.
	 */
	List<String> fileUriPaths = new ArrayList<String>();
	/**
	 * Absolute paths of the saved JPEG files. downloadImageForShare clears the list before it
	 * starts, and getFilePaths hands out this same list.
	 */
	ArrayList<String> filePaths = new ArrayList<String>();




	/**
	 * Set only by the multi-project constructor and read by sharemultiple() and the *Multiple
	 * message builders.
	 */
	private ArrayList<Project> projectDataItemRecords;
	/**
	 * Employee rows read at construction; element 0 supplies the sender's name, numbers, email and
	 * organization.
	 */
	private List<Employee> mUserDetails;

	/**
	 * Filled by loadUserDetails from the first employee; they stay null until it runs, and the
	 * message builders use them to decide whether to print the contact lines.
	 */
	private String mUserName = null;
	private String mUserEmail = null;
	private String mUserNumber = null;
	private String mUserCompany = null;

	/**
	 * Instance used only for its sendSMS method.
	 */
	private Utils mUtils = new Utils();

	/*********************
	 *Calling Website List
	 */
	private String ENTITY_TO_BE_SHARED;
	/**
	 * Indexes into arr_WebsiteLstValue. It is prefilled with every index when the picker opens,
	 * checkbox clicks add or remove single indices, and the send button joins the names at these
	 * indexes in list order.
	 */
	private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;
	/**
	 * Views of the website picker dialog dialog1; they are looked up fresh each time the picker is
	 * built.
	 */
	private TextView txtvwWebsiteLabel,txtvwClose, txtvwSend;
	private Dialog dialog1;
	private ListView lv_Website_list;
	private Typeface mFUbantu_R;
    private ListadapterProject listAdapter;
    /**
     * Key and display-name lists behind ListadapterProject; only the value list is filled and
     * read.
     */
    private ArrayList<String> arr_WebsiteLstKey;
    private ArrayList<String> arr_WebsiteLstValue;

	/**
	 * Chat-format text under construction. formWhatsAppNewFormatForProject replaces it at each
	 * call, and its asynchronous config callback appends to it before returning its text.
	 */
	private StringBuilder message;
	/**
	 * Static flag set by share()'s click handler: true when the project has exactly one website
	 * key, which skips the website picker.
	 */
	private static boolean clear;
	private Typeface mFontAwsome;
	private String strShare_Unshare;
	/**
	 * Index of the next project that getProjectConfidDetials formats; reset to 0 before each
	 * multi-project chain.
	 */
	private int multiplePrjCount;
    /**
     * Collects the per-project chat texts, each followed by a dashed separator, for the
     * multi-project chain.
     */
    private StringBuilder  multiplePrjMessage;



	public String getFilePath() {
		return filePath;
	}



	/**
	 * Returns the field itself, so callers see later additions and the clear made by
	 * downloadImageForShare.
	 */
	public List<String> getFilePaths() {
		return filePaths;
	}



	/**
	 * Single-project form. It reads the employee rows and builds the key-to-display-name map of
	 * "agencyWebsites" that getWebsiteDisplayName searches.
	 */
	public RRShareHelperProject(Context context, Project mProjectdata) {
		this.context = context;
		this.mProjectdata = mProjectdata;
		mUserDetails = Utils.fetchUserDetails(context);
		this.webSiteKeyValueMap =  Utils.makeWebsiteNameKeyValueMap(context, "agencyWebsites");
	 
	}


	/**
	 * Multi-project form for sharemultiple(); mProjectdata stays null here.
	 */
	public RRShareHelperProject(Context context,
			ArrayList<Project> projectDataItemRecords) {
		this.context = context;
		this.projectDataItemRecords = projectDataItemRecords;
		mUserDetails = Utils.fetchUserDetails(context);
		this.webSiteKeyValueMap =  Utils.makeWebsiteNameKeyValueMap(context, "agencyWebsites");
	}

	/**
	 * Loads sender details, then shows a dialog of matching share targets. Picking one formats the
	 * message for that target type and starts the right send path.
	 */
	public void share(final boolean wantToSendImage) {

		// Must come before any message building, because the mail and SMS formatters read
		// mUserName, mUserNumber, mUserEmail and mUserCompany.
		loadUserDetails();
		this.wantToSendImage = wantToSendImage;
		// This intent is used only to query which activities accept plain-text sends; each branch
		// below builds its own intent.
		final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

		sendIntent.setType("text/plain");

		final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(sendIntent, 0);
		List<ResolveInfo> list = new ArrayList<ResolveInfo>();
		// Keeps only targets whose package name contains one of the KEY_ fragments, and logs every
		// candidate package to stdout.
		for (ResolveInfo resolveInfo : activities) {
			System.out.println("PKG:" + resolveInfo.activityInfo.packageName);
			if(resolveInfo.activityInfo.packageName.contains(KEY_GMAIL)
					|| resolveInfo.activityInfo.packageName.contains(KEY_EMAIL)
					|| resolveInfo.activityInfo.packageName.contains(KEY_SMS)
					|| resolveInfo.activityInfo.packageName.contains(KEY_WHATSAPP)
					|| resolveInfo.activityInfo.packageName.contains(KEY_GTALK)
					|| resolveInfo.activityInfo.packageName.contains(KEY_SMS_SONY)) {
				list.add(resolveInfo);
			}
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.share_list);
		ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);
		// The cast requires the context to be an Activity.
		final ShareIntentListAdapter sadapter = new ShareIntentListAdapter((Activity) context, 1, list);
		mSharelist.setAdapter(sadapter);

		mSharelist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,	View view, final int position, long arg) {
				// Resets the static flags on every pick so state from an earlier share does not
				// carry over.
				clear = false;
				websites = "";
				String projectWebsiteKey = "";
				if ( 	mProjectdata != null) {
					if (Utils.isNotEmpty( mProjectdata.getWebsites())) {
						projectWebsiteKey =  mProjectdata.getWebsites();
					} else {
						projectWebsiteKey = "";
					}
				}
				// Walks the comma-separated keys, strips every '#', and overwrites websites each
				// time, so it ends holding the last key's display name. For "#a#,#b#", i reaches
				// 2, clear stays false and websites is b's name; for "#a#" alone, i is 1 and clear
				// becomes true.
				if (Utils.isNotEmpty(projectWebsiteKey)) {
					String[] lines = projectWebsiteKey.toString().split(",");
				    int i =0;
					   for (String website : lines) {
						   website = website.replaceAll("#", "");
						   websites = getWebsiteDisplayName(website);
						   i++;
					   }

					   if(i==1) {
						   clear = true;
					   }
								   
				}
				final ResolveInfo info = sadapter.getItem(position);
				// The website picker appears only when the project is pushed to websites, no
				// images are wanted, and the project does not have exactly one website key.
				// Otherwise the branches below run with websites as computed above. mProjectdata
				// must be non-null here.
				if (mProjectdata.isPushToWebsite() && !wantToSendImage && !clear) {

					// Closes the share list before the picker dialog replaces it; info is already
					// captured for the send button.
					dialog.dismiss();
					dialog1 = new Dialog(context);
					dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
					dialog1.setContentView(R.layout.share_with_website_dialog);
					
					txtvwWebsiteLabel = (TextView) dialog1.findViewById(R.id.txtvwWebsiteLabel);
					txtvwClose = (TextView) dialog1.findViewById(R.id.xtxtvwClose);
					txtvwSend = (TextView) dialog1.findViewById(R.id.xtxtvwUpdate);
					lv_Website_list = (ListView) dialog1.findViewById(R.id.lv_Website_list);

					// The picker is shown before its list is filled; the adapter is attached
					// further down, after the listeners.
					dialog1.show();

					/*****************************************************
					 * font declaration
					 */
					txtvwClose.setTypeface(mFUbantu_R);
					txtvwWebsiteLabel.setTypeface(mFUbantu_R);
					txtvwSend.setTypeface(mFUbantu_R);

					txtvwClose.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
								dialog1.dismiss();
						}});

					// Joins the selected display names into websites, then runs the same per-app
					// logic as the direct branches.
					txtvwSend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							ENTITY_TO_BE_SHARED = "Project";
							// An empty selection only shows a toast and leaves the picker open.
							if(Utils.isNotEmpty(arr_WebsiteLst_SelectedIndex) && arr_WebsiteLst_SelectedIndex.size()>0){
								if(ENTITY_TO_BE_SHARED.equals("Project")){

							    websites = "";
									// Each name is preceded by a space, and a comma follows every
									// name except the last. With values [A, B, C] and selection
									// [0, 2], websites becomes " A, C", which later prints as two
									// website lines. The order is the order of the selection list,
									// not the list order.
									for(int i=0;i<arr_WebsiteLst_SelectedIndex.size();i++){
										websites = websites +" ";
									websites = websites +	(arr_WebsiteLstValue.get(arr_WebsiteLst_SelectedIndex.get(i)));
									
									if(i!=arr_WebsiteLst_SelectedIndex.size()-1){
									
									websites = websites +	",";
									
                                      }
									
								    }
								    // Closes the picker before launching the target app.
								    dialog1.dismiss();


									// These per-app branches repeat the direct branches below; the
									// only difference is that websites now holds the user's
									// selection.
									if (info.activityInfo.packageName.contains(KEY_WHATSAPP)) {


										// Every network-using branch checks connectivity first;
										// when offline it shows a toast and sends nothing.
										if (!NetworkStatus
												.getInstance(
														context
																.getApplicationContext())
												.isOnline()) {
											Toast.makeText(
													context.getApplicationContext(),
													"You seem to be offline, please check your connection settings",
													Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										} else {
											// Old shared image files are cleared before new ones
											// are written under the same share folder.
											Utils.cleanUpOldImages();
											// Local attachment rows for this project; remote rows
											// reach the table only after fetchImagesFromServer
											// caches them.
											List<Attachment> images = fetchProjectImages();

											// The preference value "true", in any case, hands
											// every image decision to
											// sendWhatsAppTextWithSingleMsg; a missing value or
											// any other value uses the logic below.
											if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject").equalsIgnoreCase("true")) {

												sendWhatsAppTextWithSingleMsg(images,info);
											}else {
												// With no local attachments, the main image decides.
												// A "file:/" URL is already local, so text is sent
												// straight away; a remote one first fetches the
												// attachment list from the server.
												if (Utils.isEmpty(images)) {
													String imgUrl = mProjectdata.getMainImage();

													if (Utils.isNotEmpty(imgUrl)) {
														List<String> urls = new ArrayList<String>();
														urls.add(imgUrl);
														if (imgUrl.startsWith("file:/")) {
															sendWhatsAppMessage(
																	info, null, wantToSendImage);
														} else {
															fetchImagesFromServer(info);
														}
													} else {
														// With no main image either, only text is sent.
														sendWhatsAppMessageSingleTextSingleImg(
																info, null);
													}
												} else if (Utils.isNotEmpty(images)
														&& images.size() >= 1) {
													// With attachments and images not wanted, only the
													// formatted text is sent.
													if (!wantToSendImage) {
														sendWhatsAppMessage(
																info, null,
																wantToSendImage);
													} else {
														ArrayList<String> urls = new ArrayList<String>();
														for (int cnt = 0; cnt < images
																.size(); cnt++) {
															String imgUrl = images
																	.get(cnt)
																	.getServerFilePath();
															urls.add(imgUrl);
														}
														// The first URL's prefix decides for the whole list:
														// local paths go straight to CustomGalleryActivity
														// through the "File_Paths" extra, and remote ones
														// are downloaded first by downloadImageForShare.
														if (urls.get(0)
																.startsWith("file:/")) {

															Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
															openCustomImagePicker.putStringArrayListExtra("File_Paths", urls);
															context.startActivity(openCustomImagePicker);
														} else {
															downloadImageForShare(info, urls);
														}
													}
												}
											}

											// Dismisses the already-closed share list again;
											// calling dismiss on a dialog that is not showing has
											// no effect.
											dialog.dismiss();
										}
									} else if (info.activityInfo.packageName.contains(KEY_SMS)
											|| info.activityInfo.packageName.contains(KEY_SMS_SONY)) {
										// SMS text is formatted synchronously from
										// formWhatsAppMessage, and the analytics event records the
										// username and the project name.
										mUtils.sendSMS(context, "", formSMSMessage(mProjectdata));
										Utils.FirebaseAnalyticsEvents("Project_List_Share_SMS", SharedPreferencesManager
												.getInstance(context.getApplicationContext())
												.getValue("username"), mProjectdata.getProjectName(), 1);

										dialog.dismiss();
									} else if (info.activityInfo.packageName.contains(KEY_GTALK)) {
										if (!NetworkStatus
												.getInstance(
														context
																.getApplicationContext())
												.isOnline()) {
											Toast.makeText(
													context.getApplicationContext(),
													"You seem to be offline, please check your connection settings",
													Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										} else {

											String imgUrl = mProjectdata
													.getMainImage();
											if (Utils.isNotEmpty(imgUrl)) {
												if (imgUrl.startsWith("file:/")) {
													sendWhatsAppMessage(info,
															imgUrl);
												} else {
													List<String> urls = new ArrayList<String>();
													urls.add(imgUrl);
													downloadImage(info, urls);
												}
											} else {
												sendWhatsAppMessage(info, null);
											}
											dialog.dismiss();
										}
									}

									else if (info.activityInfo.packageName.contains(KEY_GMAIL)
											|| info.activityInfo.packageName.contains(KEY_EMAIL)) {
										// The catch covers the case where no activity handles the
										// mail intent; the stack trace is printed and the dialog
										// is still dismissed.
										try {
											if (!NetworkStatus
													.getInstance(
															context
																	.getApplicationContext())
													.isOnline()) {
												Toast.makeText(
														context.getApplicationContext(),
														"You seem to be offline, please check your connection settings",
														Toast.LENGTH_SHORT)
														.show();
												dialog.dismiss();
												// Leaves only this click handler; the picker is
												// already closed.
												return;
											}

											Utils.cleanUpOldImages();
											List<Attachment> images = fetchProjectImages();

											// With zero or one attachment the project's main image
											// is used instead of the attachment. With two or more,
											// every attachment's server path is attached.
											if (Utils.isEmpty(images)
													|| (Utils.isNotEmpty(images) && images.size() == 1)) {

												String imgUrl = mProjectdata
														.getMainImage();
												if (Utils.isNotEmpty(imgUrl)) {
													List<String> urls = new ArrayList<String>();
													urls.add(imgUrl);
													if (imgUrl.startsWith("file:/")) {
														sendEmailMessage(info,
																urls);
													} else {
														downloadImage(
																info,
																urls);
													}
												} else {
													sendEmailMessage(info,
															null);
												}
											} else {
												List<String> urls = new ArrayList<String>();
												for (int cnt = 0; cnt < images
														.size(); cnt++) {
													String imgUrl = images
															.get(cnt)
															.getServerFilePath();
													urls.add(imgUrl);
												}
												if (urls.get(0)
														.startsWith("file:/")) {
													sendEmailMessage(info, urls);
												} else {
													downloadImage(info, urls);
												}
											}

										} catch (android.content.ActivityNotFoundException ex) {
											ex.printStackTrace();
										}
										dialog.dismiss();
									}
									
								}
							}else{
								 // No website chosen: nothing is sent and the picker stays open
								 // for another try.
								 Toast.makeText(context, "Please select website", Toast.LENGTH_SHORT).show();
							}

							
						
						}
					});

					Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");
					// Fresh lists each time the picker opens, so selections from an earlier share
					// are dropped.
					arr_WebsiteLstKey = new ArrayList<String>();
						arr_WebsiteLstValue = new ArrayList<String>();

						arr_WebsiteLst_SelectedIndex = new ArrayList<Integer>();

					String websiteKey = "";
					if (Utils.isNotEmpty(mProjectdata.getWebsites())) {
							websiteKey = mProjectdata.getWebsites();
					} else {
							websiteKey = "";
					}
					// Only a non-empty key list fills the adapter and re-shows the picker;
					// otherwise a toast asks for a website to be configured.
					if (Utils.isNotEmpty(websiteKey) ) {

							// Every index is added as selected, so pressing send without touching
							// a checkbox shares all listed websites; checkbox clicks then add or
							// remove single indices.
							String[] lines = websiteKey.toString().split(",");
						int i = 0;
						for (String website : lines) {
							website = website.replaceAll("#", "");
							String webDisplayname = getWebsiteDisplayName(website);
							arr_WebsiteLstValue.add(webDisplayname);
							arr_WebsiteLst_SelectedIndex.add(i);
							i++;
						}
						listAdapter = new ListadapterProject(context);
						lv_Website_list.setAdapter(listAdapter);
						Utils.setListViewHeightBasedOnChildren(lv_Website_list);
							dialog1.show();

					} else {
						Toast.makeText(context,"Please configure a website to share.", Toast.LENGTH_SHORT).show();
					}



				} else if (info.activityInfo.packageName.contains(KEY_WHATSAPP)) {

					if (!NetworkStatus
							.getInstance(context.getApplicationContext())
							.isOnline()) {
						Toast.makeText(
								context.getApplicationContext(),
								"You seem to be offline, please check your connection settings",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					} else {
						Utils.cleanUpOldImages();
						List<Attachment> images = fetchProjectImages();

						// Same preference gate as in the picker path; "true" routes every image
						// case through sendWhatsAppTextWithSingleMsg.
						if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject").equalsIgnoreCase("true")) {

							sendWhatsAppTextWithSingleMsg(images,info);
						}else {
							if (Utils.isEmpty(images)) {
								String imgUrl = mProjectdata
										.getMainImage();

								if (Utils.isNotEmpty(imgUrl)) {
									List<String> urls = new ArrayList<String>();
									urls.add(imgUrl);
									if (imgUrl.startsWith("file:/")) {
										sendWhatsAppMessage(info, null,wantToSendImage);
									} else {
										fetchImagesFromServer(info);
									}
								} else {
									sendWhatsAppMessageSingleTextSingleImg(info,
											null);
								}
							} else if (Utils.isNotEmpty(images) && images.size() >= 1) {
								if (!wantToSendImage) {
									sendWhatsAppMessage(info, null,wantToSendImage);
								} else {
									ArrayList<String> urls = new ArrayList<String>();
									for (int cnt = 0; cnt < images
											.size(); cnt++) {
										String imgUrl = images
												.get(cnt)
												.getServerFilePath();
										urls.add(imgUrl);
									}
									// As in the picker path, the first URL's "file:/" prefix
									// decides whether the whole list opens the gallery directly or
									// is downloaded first.
									if (urls.get(0).startsWith("file:/")) {
										Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
										openCustomImagePicker.putStringArrayListExtra("File_Paths",urls);
										context.startActivity(openCustomImagePicker);

									} else {
										downloadImageForShare(info, urls);
									}
								}
							}
						}

						dialog.dismiss();
					}
				} else if (info.activityInfo.packageName.contains(KEY_SMS)
						|| info.activityInfo.packageName.contains(KEY_SMS_SONY)) {
					// SMS is synchronous and needs no connectivity check, unlike the other
					// targets.
					mUtils.sendSMS(context, "", formSMSMessage(mProjectdata));
					Utils.FirebaseAnalyticsEvents("Project_List_Share_SMS", SharedPreferencesManager
							.getInstance(context.getApplicationContext())
							.getValue("username"), mProjectdata.getProjectName(), 1);

					dialog.dismiss();
				} else if (info.activityInfo.packageName.contains(KEY_GTALK)) {
					if (!NetworkStatus
							.getInstance(context.getApplicationContext())
							.isOnline()) {
						Toast.makeText(
								context.getApplicationContext(),
								"You seem to be offline, please check your connection settings",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					} else {
						String imgUrl = mProjectdata.getMainImage();
						if (Utils.isNotEmpty(imgUrl)) {
							if (imgUrl.startsWith("file:/")) {
								sendWhatsAppMessage(info, imgUrl);
							} else {
								List<String> urls = new ArrayList<String>();
								urls.add(imgUrl);
								downloadImage(info, urls);
							}
						} else {
							sendWhatsAppMessage(info, null);
						}
						dialog.dismiss();
					}
				} else if (info.activityInfo.packageName.contains(KEY_GMAIL)
						|| info.activityInfo.packageName.contains(KEY_EMAIL)) {
					try {
						if (!NetworkStatus
								.getInstance(context.getApplicationContext())
								.isOnline()) {
							Toast.makeText(
									context.getApplicationContext(),
									"You seem to be offline, please check your connection settings",
									Toast.LENGTH_SHORT).show();
							dialog.dismiss();
							return;
						}

						Utils.cleanUpOldImages();
						List<Attachment> images = fetchProjectImages();

						// Zero or one attachment uses the main image; two or more attach every
						// attachment path, choosing between direct send and download by the first
						// path's prefix.
						if (Utils.isEmpty(images)
								|| (Utils.isNotEmpty(images) && images.size() == 1)) {

							String imgUrl = mProjectdata.getMainImage();
							if (Utils.isNotEmpty(imgUrl)) {
								List<String> urls = new ArrayList<String>();
								urls.add(imgUrl);
								if (imgUrl.startsWith("file:/")) {
									sendEmailMessage(info, urls);
								} else {
									downloadImage(info, urls);
								}
							} else {
								sendEmailMessage(info, null);
							}
						} else {
							List<String> urls = new ArrayList<String>();
							for (int cnt = 0; cnt < images.size(); cnt++) {
								String imgUrl = images.get(cnt)
										.getServerFilePath();
								urls.add(imgUrl);
							}
							if (urls.get(0).startsWith("file:/")) {
								sendEmailMessage(info, urls);
							} else {
								downloadImage(info, urls);
							}
						}

					} catch (android.content.ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
					dialog.dismiss();
				}
				
				

			}
		});

		// Shown only after the adapter and click listener are in place.
		dialog.show();
	}



	/**
	 * Reads non-deleted local attachments whose parent row id matches the project's row id or
	 * whose own id matches the project's id. Both ids are concatenated into the SQL text.
	 */
	protected List<Attachment> fetchProjectImages() {
		IDao<Attachment> databaseDao = new DatabaseDao<Attachment>(
				Attachment.class, context.getApplicationContext());

		// In SQLite, & is a bitwise AND; applied to the 0/1 results of the two comparisons it acts
		// like a logical AND.
		String s = "select * from attachment a where (a.parRowId='"
				+ mProjectdata.getRowID() + "' or a.id='"
				+ mProjectdata.getId() + "')  & (a.isDeleted=0)";

		Parameters params = new Parameters(s + "", "attachment");

		return databaseDao.select(params, null);
	}

	/**
	 * Multi-project variant of share(): the same target filter and dialog, but no website picker
	 * and no image attachments.
	 */
	public void sharemultiple() {
		// Clears the static website text so that a selection from an earlier single-project share
		// does not leak into this message.
		websites = "";
		loadUserDetails();
		final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

		sendIntent.setType("text/plain");

		final List<ResolveInfo> activities = context.getPackageManager()
				.queryIntentActivities(sendIntent, 0);
		List<ResolveInfo> list = new ArrayList<ResolveInfo>();
		for (ResolveInfo resolveInfo : activities) {
			if (resolveInfo.activityInfo.packageName.contains(KEY_GMAIL)
					|| resolveInfo.activityInfo.packageName.contains(KEY_EMAIL)
					|| resolveInfo.activityInfo.packageName.contains(KEY_SMS)
					|| resolveInfo.activityInfo.packageName.contains(KEY_WHATSAPP)
					|| resolveInfo.activityInfo.packageName.contains(KEY_GTALK)
					|| resolveInfo.activityInfo.packageName.contains(KEY_SMS_SONY)) {
				list.add(resolveInfo);
			}
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.share_list);
		ListView mSharelist = (ListView) dialog.findViewById(R.id.lv_share);
		final ShareIntentListAdapter sadapter = new ShareIntentListAdapter(
				(Activity) context, 1, list);
		mSharelist.setAdapter(sadapter);

		mSharelist.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
									View view, final int position, long arg) {
				final ResolveInfo info = sadapter
						.getItem(position);
				// Chat targets show the application's progress dialog while
				// formWhatsAppNewFormatForMultipleProject builds the text asynchronously; the
				// intent is started only in onSuccess.
				if (info.activityInfo.packageName.contains(KEY_WHATSAPP)) {

					((RRCApplication) context.getApplicationContext()).show(
							context,
							context.getString(
									context.getApplicationInfo().labelRes), "",
							false);
					// onError only hides the progress dialog, so nothing is sent when message
					// building fails.
					formWhatsAppNewFormatForMultipleProject(
							projectDataItemRecords,
							new RemoteAdapterCallbackForMsg() {
								@Override
								public void onError() {
									((RRCApplication) context
											.getApplicationContext()).dismiss();
								}

								@Override
								public void onSuccess(String msg) {

									((RRCApplication) context
											.getApplicationContext()).dismiss();
									final Intent sendIntent = new Intent(
											android.content.Intent.ACTION_SEND);
									// The explicit class name sends straight to the chosen
									// activity instead of showing a system chooser.
									sendIntent.setClassName(
											info.activityInfo.packageName,
											info.activityInfo.name);

									sendIntent.setType("text/plain");
									sendIntent.putExtra(
											android.content.Intent.EXTRA_SUBJECT,
											"");
									sendIntent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											msg);

									((Activity) context)
											.startActivity(sendIntent);

									// The analytics label carries the project count, for example
									// "Sharing-3" for three projects.
									Utils.FirebaseAnalyticsEvents(
											"Project_List_Share_Whatsapp",
											SharedPreferencesManager
													.getInstance(
															context.getApplicationContext())
													.getValue(
															"username"),
															"Sharing-" + projectDataItemRecords.size(),
											1);
								}
							});
					// The share list closes right away, while the message may still be building.
					dialog.dismiss();
				} else if (info.activityInfo.packageName.contains(KEY_SMS)
						|| info.activityInfo.packageName.contains(KEY_SMS_SONY)) {
					// SMS uses the synchronous plain format of formWhatsAppMessageMultiple, not
					// the chat format.
					mUtils.sendSMS(context, "",
							formWhatsAppMessageMultiple(projectDataItemRecords));
					Utils.FirebaseAnalyticsEvents("Property_List_Share_SMS",
							SharedPreferencesManager.getInstance(
									context.getApplicationContext()).getValue(
									"username"), "Sharing-"
							+ 		projectDataItemRecords.size(), 1);
					dialog.dismiss();
				} else if (info.activityInfo.packageName.contains(KEY_GTALK)) {
					((RRCApplication) context.getApplicationContext()).show(
							context,
							context.getString(context.getApplicationInfo().labelRes),
							"", false);
					formWhatsAppNewFormatForMultipleProject(
							projectDataItemRecords,
							new RemoteAdapterCallbackForMsg() {
								@Override
								public void onError() {
									((RRCApplication) context
											.getApplicationContext()).dismiss();
								}

								@Override
								public void onSuccess(String msg) {

									((RRCApplication) context
											.getApplicationContext()).dismiss();
									final Intent sendIntent = new Intent(
											android.content.Intent.ACTION_SEND);
									sendIntent.setClassName(
											info.activityInfo.packageName,
											info.activityInfo.name);

									sendIntent.setType("text/plain");
									sendIntent.putExtra(
											android.content.Intent.EXTRA_SUBJECT,
											"");
									sendIntent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											msg);
									((Activity) context)
											.startActivity(sendIntent);
								}
							});
					dialog.dismiss();
				} else if (info.activityInfo.packageName.contains(KEY_GMAIL)
						|| info.activityInfo.packageName.contains(KEY_EMAIL)) {
					// Mail carries subject and body text only; no images are attached in the
					// multi-project flow.
					try {

						final Intent sendIntent = new Intent(
								android.content.Intent.ACTION_SEND);

						sendIntent.setType("text/plain");
						sendIntent.setClassName(info.activityInfo.packageName,
								info.activityInfo.name);
						// A single empty address leaves the recipient for the user to fill in.
						sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { "" });
						sendIntent.putExtra(
								android.content.Intent.EXTRA_SUBJECT,
								formEmailSubjectMultiple(projectDataItemRecords));
						sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
								formEmailBodyMultiple(projectDataItemRecords));

						Utils.FirebaseAnalyticsEvents("Project_List_Share_Email",
								SharedPreferencesManager.getInstance(
										context.getApplicationContext()).getValue(
										"username"), "Sharing-" + projectDataItemRecords.size(), 1);


						context.startActivity(sendIntent);

					} catch (android.content.ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
					dialog.dismiss();
				}

			}
		});

		dialog.show();
	}

	/**
	 * Builds the plain-text mail body for one project: a greeting, project lines, a block per
	 * configuration, the contact sentence and a signature. loadUserDetails must have run first.
	 */
	public String formEmailBody(Project mProData) {

		StringBuilder message = new StringBuilder();
		String projWebsiteKey = "";
		if (Utils.isNotEmpty(mProData.getWebsites())) {
			projWebsiteKey = mProData.getWebsites();
		} else {
			projWebsiteKey ="";
		}
		makeWebsiteURL(projWebsiteKey);

		String mNamePhone = "";
		String email = "";
		// mNamePhone and email serve only as flags that decide whether the contact sentence
		// further down is printed; their text is never appended.
		if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
			mNamePhone = "call " + mUserName + ", " + mUserNumber;
		}
		if (Utils.isNotEmpty(mNamePhone) && Utils.isNotEmpty(mUserEmail)) {
			email = " or email:" + mUserEmail;
		} else if (Utils.isNotEmpty(mUserEmail)) {
			email = " email:" + mUserEmail;
		}

		// Configurations come from the local property table, with the row-id fallback inside
		// loadSingleProjectConfig.
		List<Property> listProperty = loadSingleProjectConfig(mProData);

		String proName = mProData.getProjectName();
		String projectType = "";

		message.append("Hi Sir/Madam,");
		message.append("\n");
		message.append("We have project suitable for you. \n\nDetails are: \n");

		if (Utils.isNotEmpty(proName)) {

			message.append("\nName : " + proName);
			message.append("\n");
		}

		if (mProData.getProjectType() != null
				&& mProData.getProjectType().length() > 0) {
			projectType = mProData.getProjectType();

		}

		// "Either" projects print no project type here; each configuration gets its own Property
		// Type line instead.
		if (Utils.isNotEmpty(projectType)) {
			if(!projectType.equalsIgnoreCase(TYPE_EITHER)){
				message.append("Project Type : "+projectType);
				message.append("\n");
			}
		}
				
		String c_range = "";
		if (mProData.getCostRange() != null
				&& mProData.getCostRange().length() > 0) {
			c_range = mProData.getCostRange();
		}
		if (Utils.isNotEmpty(c_range)) {
			message.append("Price Range : " + mProData.getCostRange().toString());
			message.append("\n");
		}

		String proAddress = mProData.getFullAddress();
		if (Utils.isNotEmpty(proAddress)) {
			message.append("Location : " + proAddress);
			message.append("\n");
		}

		String externalComments = "";
		if (Utils
				.isNotEmpty(mProData.getWebsiteDescription())) {
			externalComments = mProData
					.getWebsiteDescription();
		}
		if (Utils.isNotEmpty(externalComments)) {

			message.append("Comments : " + externalComments);
			message.append("\n");

		}

		// Prints the static websites text, one entry per line. " A, C" yields two lines with the
		// names " A" and " C", each after WEBSITE_EMOJI and a space.
		if (Utils.isNotEmpty(websites)) {
			String[] lines = websites.toString().split(",");
			for (String website : lines) {
				message.append("\n"+ WEBSITE_EMOJI + " " + website);
			}
		}

		if (listProperty.size() > 0) {
			message.append("\nConfigurations :" + "\n");
		}
		for (int i = 0; i < listProperty.size(); i++) {
			String details = "";
			String propertType = listProperty.get(i).getPropertyType();
			String webSiteURLForProperty = "";
			Property mPropertydata = listProperty.get(i);
			String websiteKey = "";
			if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
				websiteKey = mPropertydata.getWebsites();
			} else {
				websiteKey = "";
			}
			// Per-configuration website: the display name of the property's first website key, or
			// "" when it has none.
			webSiteURLForProperty = makeWebsiteURL(websiteKey);

			// Residential details join bedrooms and subtype: "3" and "Apartment" give "3BHK
			// Apartment", and a missing bedroom count leaves " Apartment" with a leading space.
			if (Utils.isNotEmpty(propertType)
					&& propertType
							.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
				String noBedRooms = "";
				String propertySubType = "";
				if (listProperty.get(i).getNoOfBedroom() != null
						&& listProperty.get(i).getNoOfBedroom()
								.length() > 0) {
					noBedRooms = listProperty.get(i).getNoOfBedroom()
							+ "BHK";
				}
				propertySubType = listProperty.get(i).getPropChildType();
				details = noBedRooms + " " + propertySubType;
			} else if (Utils.isNotEmpty(propertType)
					&& propertType
							.equalsIgnoreCase(TYPE_COMMERCIAL)) {
				String propertySubType = "";
				if (listProperty.get(i).getPropChildType() != null
						&& listProperty.get(i).getPropChildType()
								.length() > 0) {
					propertySubType = listProperty.get(i)
							.getPropChildType();
				}
				details = propertySubType;
			}

			StringBuilder salable = new StringBuilder();
			
			// getPropertyType() is dereferenced without a null check, so every configuration needs
			// a non-null property type here.
			if (listProperty.get(i).getPropertyType()
					.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
				int propertySqft = 0;
				// Residential areas appear only when the project's sizes string is non-empty. The
				// value is truncated by intValue (1250.75 becomes 1250) and joined to its unit
				// with no space; plot and saleable parts are appended with no separator between
				// them.
				if (Utils.isNotEmpty(new Double[]{listProperty.get(i).getPlotArea()})) {
					if (listProperty.get(i).getPlotArea() != null) {
						propertySqft = listProperty.get(i).getPlotArea()
								.intValue();
					} else {
						propertySqft = 0;
					}
					salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Plot Area : "+propertySqft + listProperty.get(i).getPlotAbrNta() : "");
				} 
				

				if (Utils.isNotEmpty(new Double[]{listProperty.get(i).getNativeTotalArea()})) {

					if (listProperty.get(i).getNativeTotalArea() != null) {
						propertySqft = listProperty.get(i)
								.getNativeTotalArea().intValue();
					} else {
						propertySqft = 0;
					}
					salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : "+propertySqft + listProperty.get(i).getAbrNta() : "");
				}
				
				
				
			} else {
				// Other types always print the plot area, with a space before the unit; only the
				// saleable part depends on the project's sizes string.
				int propertySqft = 0;
				if (Utils.isNotEmpty(new Double[]{listProperty.get(i).getPlotArea()})) {
					if (listProperty.get(i).getPlotArea() != null) {
						propertySqft = listProperty.get(i).getPlotArea()
								.intValue();
					} else {
						propertySqft = 0;
					}
					salable.append("Plot Area : "+propertySqft + " "
							+ listProperty.get(i).getPlotAbrNta());
				}
				
				// When more sizes are available, the upper plot bound is appended as the raw
				// Double (for example " - 1500.0"), without truncation. getMoreSizesAvailable()
				// must be non-null here.
				if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")
						&& Utils.isNotEmpty(new Double[]{mPropertydata.getMorePlotArea()})) {
					salable.append(" - "+mPropertydata.getMorePlotArea() + listProperty.get(i).getPlotAbrNta());
				}

				if (Utils.isNotEmpty(new Double[]{listProperty.get(i).getNativeTotalArea()})) {

					if (listProperty.get(i).getNativeTotalArea() != null) {
						propertySqft = listProperty.get(i).getNativeTotalArea()
								.intValue();
					} else {
						propertySqft = 0;
					}
					salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : "+propertySqft + listProperty.get(i).getAbrNta() : "");
				}
				
				if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")
						&& Utils.isNotEmpty(new Double[]{mPropertydata.getMoreTotalArea()})) {
					salable.append(" - "+mPropertydata.getMoreTotalArea() + listProperty.get(i).getAbrNta());
				}
				
			}
			
			
			
			String propertyTransType = listProperty.get(i)
					.getPropertyTxnType();

			String propertyPrice = listProperty.get(i)
					.getFormattedPrice();

			StringBuilder  propertyPrices = new StringBuilder();

			
			
			
			
			// Any transaction type other than Outright shows rent; commercial configurations with
			// more sizes add the rent upper bound after " - ". The transaction type must be
			// non-null.
			if (!propertyTransType
					.equalsIgnoreCase(s_TXN_OUTRIGHT)) {

				if (Utils.isNotEmpty(listProperty.get(i).getFormattedrent())) {
					
					
					propertyPrices.append(listProperty.get(i).getFormattedrent());
				}
				
				if (listProperty.get(i).getPropertyType().equalsIgnoreCase("Commercial")){
					if(listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")){
						if (Utils.isNotEmpty(listProperty.get(i).getFormattedRentUpside())) {
							propertyPrices.append(" - "+listProperty.get(i).getFormattedRentUpside());
						}
					}
					
				}
			} else {
				// Outright sales show the formatted price, plus the cost upper bound for
				// commercial configurations with more sizes.
				if (Utils.isNotEmpty(propertyPrice)) {
					propertyPrices.append(propertyPrice);
				}
				
				if (listProperty.get(i).getPropertyType().equalsIgnoreCase("Commercial")){
					if(listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")){
						if (Utils.isNotEmpty(listProperty.get(i).getFormattedCostUpside())) {
							propertyPrices.append(" - "+listProperty.get(i).getFormattedCostUpside());
						}
					}
				}
			}
				
				
			// Lines per configuration appear in this order: area, property type (Either projects
			// only), Config, For, Rs, Website, then a blank line.
			if (Utils.isNotEmpty(salable)) {
				message.append(salable);
				message.append("\n");
			}
			String proTypes = "";
			if ((Utils.isNotEmpty(projectType))
					&& projectType.equalsIgnoreCase(TYPE_EITHER)) {
				if (Utils.isNotEmpty(propertType)
						&& propertType
								.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
					proTypes = "Property Type : Residential";
				} else if (Utils.isNotEmpty(propertType)
						&& propertType
								.equalsIgnoreCase(TYPE_COMMERCIAL)) {
					proTypes = "Property Type : Commercial";
				}

				if (Utils.isNotEmpty(proTypes)) {
					message.append(proTypes);
					message.append("\n");
				}
			}
			
			if (Utils.isNotEmpty(details)) {
				message.append("Config : " + details);
				message.append("\n");
			}
			if (Utils.isNotEmpty(propertyTransType)) {
				message.append("For : " + propertyTransType);
				message.append("\n");
			}
			
			if (Utils.isNotEmpty(propertyPrices)) {
				message.append("Rs : " + propertyPrices);
				message.append("\n");
			}
			
			if (Utils.isNotEmpty(webSiteURLForProperty)) {
				message.append("Website : " + webSiteURLForProperty);
				message.append("\n");
			}
			
			message.append("\n");
		}

		message.append("\n");
		if (Utils.isNotEmpty(mNamePhone)
				|| Utils.isNotEmpty(email)) {
			message.append("To arrange a site visits, or to know more details, contact ");
			if (Utils.isNotEmpty(mUserName)) {
				message.append(mUserName + " ");
			}
			if (Utils.isNotEmpty(mUserNumber)) {
				message.append(mUserNumber + " ");
			}
			
			// Reads the first employee directly, so mUserDetails must hold at least one row
			// whenever the contact sentence is printed.
			if (Utils.isNotEmpty(mUserDetails.get(0)
					.getAlternativeMobileNoNonConcat())) {
				message.append("\n");
				message.append("Alternate No. : "
						+ mUserDetails.get(0)
								.getAlternativeMobileNoNonConcat());
			}

			if (Utils.isNotEmpty(mUserEmail)) {
				message.append(" or email :" + mUserEmail);
			}
		}

		message.append("\n");
		message.append("\n");
		message.append("If you know somebody who would likely be interested, please feel free to share our contact details with them.");
		message.append("\n");
		message.append("\n");
		message.append("Hope to hear from you soon!");

		message.append("\n");
		message.append("\n");

		message.append("Warm regards, ");
		message.append("\n");
		message.append("\n");
		if (Utils.isNotEmpty(mUserName)) {
			message.append("" + mUserName);
			message.append("\n");
		}

		if (Utils.isNotEmpty(mUserEmail)) {
			message.append("Email : " + mUserEmail);
			message.append("\n");
		}

		if (Utils.isNotEmpty(mUserNumber)) {
			message.append("Phone: " + mUserNumber);
			message.append("\n");
		}

		if (Utils.isNotEmpty(mUserCompany)) {
			message.append("Company: " + mUserCompany);
			message.append("\n");
		}

		message.append("\n");

		return message.toString();
	}

	/**
	 * With more than one project it writes a combined body; with exactly one it returns
	 * formEmailBody for that project. The list must not be empty, since get(0) is read.
	 */
	private String formEmailBodyMultiple(
			ArrayList<Project> projectDataItemRecords) {
		StringBuilder message = new StringBuilder();

		if (projectDataItemRecords.size() > 1) {

			String mNamePhone = "";
			String email = "";
			if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
				mNamePhone = "call  " + mUserName + ", " + mUserNumber;
			}
			if (Utils.isNotEmpty(mNamePhone) && Utils.isNotEmpty(mUserEmail)) {
				email = " or email : " + mUserEmail;
			} else if (Utils.isNotEmpty(mUserEmail)) {
				email = " email : " + mUserEmail;
			}

			message.append("Hi Sir/Madam,");
			message.append("\n");
			message.append("We have a projects suitable for you. Details are:");
			message.append("\n");
			message.append("\n");
			for (int i = 0; i < projectDataItemRecords.size(); i++) {

				Project mProData = projectDataItemRecords.get(i);

				String projWebsiteKey = "";
				if (Utils.isNotEmpty(mProData.getWebsites())) {
					projWebsiteKey = mProData.getWebsites();
				} else {
					projWebsiteKey ="";
				}
				// Unlike the single-project body, each project's website here comes from its own
				// first key, not from the static websites field.
				String webSiteURLForProject = makeWebsiteURL(projWebsiteKey);

				String proName = projectDataItemRecords.get(i).getProjectName();
				String proAddress = "";
				String projectType = "";

				if (Utils.isNotEmpty(proName)) {
					message.append("Name : " + proName);
					message.append("\n");
				}

				if (mProData.getProjectType() != null && mProData.getProjectType().length() > 0) {
					projectType = mProData.getProjectType();

				}

				if (Utils.isNotEmpty(projectType)
						&& !projectType.equalsIgnoreCase(TYPE_EITHER)) {
					message.append("Project Type : "+projectType);
					message.append("\n");
				}

				String c_range = "";
				if (mProData.getCostRange() != null
						&& mProData.getCostRange().length() > 0) {
					c_range = mProData.getCostRange();
				}
				if (Utils.isNotEmpty(c_range)) {
					message.append("Price Range : " + mProData.getCostRange().toString());
					message.append("\n");
				}

				if (projectDataItemRecords.get(i).getFullAddress() != null
						&& projectDataItemRecords.get(i)
								.getFullAddress().length() > 0) {
					proAddress = "Location : "
							+ projectDataItemRecords.get(i)
									.getFullAddress();
				}

				if (Utils.isNotEmpty(proAddress)) {
					message.append(proAddress);
					message.append("\n");
				}

				String externalComments = "";
				if (projectDataItemRecords.get(i)
						.getWebsiteDescription() != null
						&& projectDataItemRecords.get(i)
								.getWebsiteDescription().length() > 0) {
					externalComments = "Comments : "
							+ projectDataItemRecords.get(i)
									.getWebsiteDescription();
				}
				if (Utils.isNotEmpty(externalComments)) {
					message.append(externalComments);
					message.append("\n");
				}
				
				
				if (Utils.isNotEmpty(webSiteURLForProject)) {
					message.append("Website : " + webSiteURLForProject);
					message.append("\n");
				}
				message.append("\n");

				
				List<Property> listProperty = loadSingleProjectConfig(mProData);

				
				if (listProperty.size() > 0) {
					message.append("\nConfigurations :" + "\n");
				}

				for (int j = 0; j < listProperty.size(); j++) {
					String detailsForMulipleProject = "";
					String prop_websiteKey = "";
					Property mPropertydata = listProperty.get(j);
					if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
						prop_websiteKey = mPropertydata.getWebsites();
					} else {
						prop_websiteKey = "";
					}
					String webSiteURLForProperty = makeWebsiteURL(prop_websiteKey);
					String pName = "";
					if (listProperty.get(j).getPropertyName() != null
							&& listProperty.get(j).getPropertyName()
									.length() > 0) {
						pName = listProperty.get(j).getPropertyName();
					}

					String propertType = "";
					if (listProperty.get(j).getPropertyType() != null
							&& listProperty.get(j).getPropertyType()
									.length() > 0) {
						propertType = listProperty.get(j)
								.getPropertyType();
					}

					String pChild = "";
					if (listProperty.get(j).getPropChildType() != null
							&& listProperty.get(j).getPropChildType()
									.length() > 0) {
						pChild = listProperty.get(j)
								.getPropChildType();
					}
					if (Utils.isNotEmpty(propertType)
							&& propertType
									.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
						String noBedRooms = "";
						if (listProperty.get(j).getNoOfBedroom() != null
								&& listProperty.get(j).getNoOfBedroom()
										.length() > 0) {
							noBedRooms = listProperty.get(j)
									.getNoOfBedroom() + "BHK";
						}
						detailsForMulipleProject = noBedRooms + " "+ pChild;
					} else if (Utils.isNotEmpty(propertType)
							&& propertType
									.equalsIgnoreCase(TYPE_COMMERCIAL)) {

						String noBedRooms = "";
						if (listProperty.get(j).getPropChildType() != null
								&& listProperty.get(j).getPropChildType()
										.length() > 0) {
							noBedRooms = listProperty.get(j)
									.getPropChildType();
						}
						detailsForMulipleProject = noBedRooms;
					}

					int propertySqft = 0;
					String config_salabe = "";

					// Plot and land subtypes use the plot area with the plot unit; other subtypes
					// use the total area. Both are labelled "Saleable Area" and need a non-empty
					// project sizes string. getPropChildType() must be non-null here.
					if (!listProperty.get(j).getPropChildType().toUpperCase().contains("PLOT") && !listProperty.get(j).getPropChildType().toUpperCase().contains("LAND")) {

						if (listProperty.get(j).getNativeTotalArea()!= null) {
							propertySqft =listProperty.get(j).getNativeTotalArea().intValue();

						}
						config_salabe = (mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " + propertySqft + listProperty.get(j).getAbrNta() : "";
					}else{

						if (listProperty.get(j).getPlotArea() != null) {
							propertySqft = listProperty.get(j).getPlotArea().intValue();

						}
						config_salabe = (mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " + propertySqft + listProperty.get(j).getPlotAbrNta() : "";
					}

					String proTranType = "";

					// The "For" line uses the project's transaction type, so every configuration
					// of one project shows the same value; no price line is printed in this
					// format.
					if (projectDataItemRecords.get(i)
							.getTransactionType() != null
							&& projectDataItemRecords.get(i)
									.getTransactionType().length() > 0) {
						proTranType = "For : "
								+ projectDataItemRecords.get(i)
										.getTransactionType();
					}

					if (Utils.isNotEmpty(pName)) {
						message.append("Property Name : " + pName);
						message.append("\n");
					}
					
					if (Utils.isNotEmpty(config_salabe)) {
						message.append(config_salabe);
						message.append("\n");
					}
					String proTypes = "";
					if ((Utils.isNotEmpty(projectType))
							&& projectType
									.equalsIgnoreCase("Either")) {
						if (Utils.isNotEmpty(propertType)
								&& propertType
										.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
							proTypes = "Property Type : Residential";
						} else if (Utils.isNotEmpty(propertType)
								&& propertType
										.equalsIgnoreCase(TYPE_COMMERCIAL)) {
							proTypes = "Property Type : Commercial";
						}

						if (Utils.isNotEmpty(proTypes)) {
							message.append(proTypes);
							message.append("\n");
						}
					}
					

					if (Utils.isNotEmpty(detailsForMulipleProject)) {
						message.append("Config : "
								+ detailsForMulipleProject);
						message.append("\n");
					}

					if (Utils.isNotEmpty(proTranType)) {
						message.append(proTranType);
						message.append("\n");
					}

					if (Utils.isNotEmpty(webSiteURLForProperty)) {
						message.append("Website : " + webSiteURLForProperty);
						message.append("\n");
					}

					message.append("\n");

				}
			}

			if (Utils.isNotEmpty(mNamePhone) || Utils.isNotEmpty(email)) {

				message.append("To arrange site visits, or to know more details,contact ");
				if (Utils.isNotEmpty(mUserName)) {
					message.append(mUserName + " ");
				}
				if (Utils.isNotEmpty(mUserNumber)) {
					message.append(mUserNumber + " ");
				}
				
				
				if (Utils.isNotEmpty(mUserDetails.get(0)
						.getAlternativeMobileNoNonConcat())) {
					message.append("\n");
					message.append("Alternate No. : "
							+ mUserDetails.get(0)
									.getAlternativeMobileNoNonConcat());
				}

				if (Utils.isNotEmpty(mUserEmail)) {
					message.append("or email " + mUserEmail);
				}

			}

			message.append("\n");
			message.append("\n");
			message.append("If you know somebody who would likely be interested, please feel free to share our contact details with them.");
			message.append("\n");
			message.append("\n");

			message.append("Hope to hear from you soon!");

			message.append("\n");
			message.append("\n");

			message.append("Warm regards, ");
			message.append("\n");
			message.append("\n");

			if (Utils.isNotEmpty(mUserName)) {
				message.append("Name: " + mUserName);
				message.append("\n");
			}

			if (Utils.isNotEmpty(mUserEmail)) {
				message.append("Email : " + mUserEmail);
				message.append("\n");
			}

			if (Utils.isNotEmpty(mUserNumber)) {
				message.append("Phone: " + mUserNumber);
				message.append("\n");
			}

			if (Utils.isNotEmpty(mUserCompany)) {
				message.append("Company: " + mUserCompany);
				message.append("\n");
			}

			message.append("\n");
		} else {
			message.append(formEmailBody(projectDataItemRecords.get(0)));
		}

		return message.toString();
	}



	/**
	 * Two or more projects get a generic subject; a single project gets formEmailSubject.
	 */
	private String formEmailSubjectMultiple(
			ArrayList<Project> projectDataItemRecords) {

		String sub = "";
		if (projectDataItemRecords.size() > 1) {
			sub = "Projects you may be interested in";
		} else {

			sub = formEmailSubject(projectDataItemRecords.get(0));
		}
		return sub;
	}

	/**
	 * Example: type "Residential", name "Alpha", address "Main Road" gives "Project of your
	 * interest - Residential Project Alpha  at Main Road", with two spaces because the address
	 * part starts with " at ". The project type must be non-null; other types leave the type part
	 * empty.
	 */
	private String formEmailSubject(Project mProData) {
		String proName = "";
		if (mProData.getProjectName() != null
				&& mProData.getProjectName().length() > 0) {
			proName = mProData.getProjectName();
		}

		String proAddress = "";
		if (mProData.getFullAddress() != null
				&& mProData.getFullAddress().length() > 0) {
			proAddress = " at " + mProData.getFullAddress();
		}

		String proType = "";
		if (mProData.getProjectType().equalsIgnoreCase(TYPE_RESIDENTIAL)) {
			proType ="Residential Project";
		} else if (mProData.getProjectType().equalsIgnoreCase(
				TYPE_COMMERCIAL)) {
			proType = "Commercial Project";
		}

		String s = "Project of your interest - " + proType + " "
				+ proName + " " + proAddress ;
		return s += "";
	}

	/**
	 * Plain multi-project text used for SMS; with one project it returns formWhatsAppMessage for
	 * that project. The list must not be empty.
	 */
	private String formWhatsAppMessageMultiple(
			ArrayList<Project> projectDataItemRecords) {

		StringBuilder message = new StringBuilder();
		if (projectDataItemRecords.size() > 1) {
			String mNamePhone = "";
			String email = "";
			if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
				mNamePhone = mUserName + " " + mUserNumber;
			}
			if (Utils.isNotEmpty(mNamePhone) && Utils.isNotEmpty(mUserEmail)) {
				email = " or email:" + mUserEmail;
			} else if (Utils.isNotEmpty(mUserEmail)) {
				email = " email :" + mUserEmail;
			}

			message.append("Hi Sir/Madam ,");
			message.append("\n");
			message.append("We have a property suitable for you Details are :");
			message.append("\n");
			message.append("\n");

			for (int i = 0; i < projectDataItemRecords.size(); i++) {

				String proName = "";
				String proAddress = "";
				String projectType = "";

				Project mProData = projectDataItemRecords.get(i);
				if (mProData.getProjectType() != null
						&& mProData.getProjectType().length() > 0) {
					projectType = mProData.getProjectType();
				}
				if (Utils.isNotEmpty(projectType)) {

					if (!projectType.equalsIgnoreCase("Either")) {

						message.append("Project Type :" + projectType);
						message.append("\n");

					}
				}

				if (projectDataItemRecords.get(i).getProjectName() != null
						&& projectDataItemRecords.get(i).getProjectName()
								.length() > 0) {
					proName = "Name : "
							+ projectDataItemRecords.get(i).getProjectName();
				}
				if (Utils.isNotEmpty(proName)) {
					// The whole name line, label included, is upper-cased, for example "NAME :
					// ALPHA".
					message.append(proName.toUpperCase());
					message.append("\n");
				}

				if (projectDataItemRecords.get(i).getFullAddress() != null
						&& projectDataItemRecords.get(i).getFullAddress()
								.length() > 0) {
					proAddress = "Location : "
							+ projectDataItemRecords.get(i).getFullAddress();
				}
				
				String c_range = "";
				if (mProData.getCostRange() != null
				&& mProData.getCostRange().length() > 0) {
				c_range = mProData.getCostRange();
				}
				if (Utils.isNotEmpty(c_range)) {
				message.append("Price Range :" + mProData.getCostRange().toString());
				message.append("\n");
				}

				if (Utils.isNotEmpty(proAddress)) {
					message.append(proAddress);
					message.append("\n");
				}

				message.append("\n");

				List<Property> listProperty = loadSingleProjectConfig(mProData);

				for (int j = 0; j < listProperty.size(); j++) {
					String detailsForMulipleProject = "";
					String propertType = listProperty.get(j).getPropertyType();

					String prop_websiteKey = "";
					Property mPropertydata = listProperty.get(j);
					if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
						prop_websiteKey = mPropertydata.getWebsites();
					} else {
						prop_websiteKey = "";
					}
					String webSiteURLForProperty = makeWebsiteURL(prop_websiteKey);

					String pChild = "";
					if (listProperty.get(j).getPropChildType() != null
							&& listProperty.get(j).getPropChildType()
									.length() > 0) {
						pChild = listProperty.get(j).getPropChildType();
					}

					if (Utils.isNotEmpty(propertType)
							&& propertType.equalsIgnoreCase(TYPE_RESIDENTIAL)) {

						String noBedRooms = "";
						if (listProperty.get(j).getNoOfBedroom() != null
								&& listProperty.get(j).getNoOfBedroom()
										.length() > 0) {
							noBedRooms = listProperty.get(j).getNoOfBedroom()
									+ "BHK";
						}

						detailsForMulipleProject = noBedRooms + " "	+ pChild;
					} else if (Utils.isNotEmpty(propertType)
							&& propertType.equalsIgnoreCase(TYPE_COMMERCIAL)) {

						String noBedRooms = "";
						if (listProperty.get(j).getPropChildType() != null
								&& listProperty.get(j).getPropChildType()
										.length() > 0) {
							noBedRooms = listProperty.get(j).getPropChildType();
						}

						detailsForMulipleProject = noBedRooms;
					}

					int propertySqft = 0;
					String config_salabe = "";

					// pChild defaults to "" here, so a missing subtype counts as neither plot nor
					// land and uses the total area.
					if (!pChild.toUpperCase().contains("PLOT") && !pChild.toUpperCase().contains("LAND")) {

						if (listProperty.get(j).getNativeTotalArea()!= null) {
							propertySqft =listProperty.get(j).getNativeTotalArea().intValue();

						}
						config_salabe = (mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : "+propertySqft + listProperty.get(j).getAbrNta() : "";
					}else{
						
						if (listProperty.get(j).getPlotArea() != null) {
							propertySqft = listProperty.get(j).getPlotArea().intValue();

						}
						config_salabe = (mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : "+propertySqft + listProperty.get(j).getPlotAbrNta() : "";
					}

					
					String proTranType = "";

					if (projectDataItemRecords.get(i).getTransactionType() != null
							&& projectDataItemRecords.get(i).getTransactionType().length() > 0  ) {
						proTranType = "For : "+ projectDataItemRecords.get(i).getTransactionType() ;
					}

					if (Utils.isNotEmpty(config_salabe)) {
						message.append(config_salabe);
						message.append("\n");
					}
					
					String proTypes = "";
					if ((Utils.isNotEmpty(projectType))
							&& projectType
									.equalsIgnoreCase("Either")) {
						if (Utils.isNotEmpty(propertType)
								&& propertType
										.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
							proTypes = "Property Type : Residential";
						} else if (Utils.isNotEmpty(propertType)
								&& propertType
										.equalsIgnoreCase(TYPE_COMMERCIAL)) {
							proTypes = "Property Type : Commercial";
						}

						if (Utils.isNotEmpty(proTypes)) {
							message.append(proTypes);
							message.append("\n");
						}
					}
					
					

					if (Utils.isNotEmpty(detailsForMulipleProject)) {
						message.append("Config :" + detailsForMulipleProject);
						message.append("\n");
					}

					if (Utils.isNotEmpty(proTranType)) {
						message.append(proTranType);
						message.append("\n");
					}

					// The property's website name is printed without a label, unlike the mail
					// formats.
					if (Utils.isNotEmpty(webSiteURLForProperty)) {
						message.append(webSiteURLForProperty);
						message.append("\n");
					}

					message.append("\n");

				}
			}

			if (Utils.isNotEmpty(mNamePhone) || Utils.isNotEmpty(email)) {

				message.append("To arrange site visits, or to know more details,contact ");
				if (Utils.isNotEmpty(mUserName)) {
					message.append(mUserName + " ");
				}
				if (Utils.isNotEmpty(mUserNumber)) {
					message.append(mUserNumber + " ");
				}

				if (Utils.isNotEmpty(mUserEmail)) {
					message.append("email :" + mUserEmail);
				}

				message.append("\n");
			}

		} else {
			message.append(formWhatsAppMessage(projectDataItemRecords.get(0)));
		}

		return message.toString();
	}

	/**
	 * Compact single-project text used for SMS and as the one-project case of
	 * formWhatsAppMessageMultiple: a greeting sentence, one config line per configuration, the
	 * last configuration's website, and a contact sentence.
	 */
	private String formWhatsAppMessage(Project mProData) {

		String proName = "";
		String mNamePhone = "";
		String email = "";

		String webSiteURLForProperty = "";
		String projWebsiteKey = "";
		if (Utils.isNotEmpty(mProData.getWebsites())) {
			projWebsiteKey = mProData.getWebsites();
		} else {
			projWebsiteKey ="";
		}
		makeWebsiteURL(projWebsiteKey);
		if (Utils.isNotEmpty(mUserName) && Utils.isNotEmpty(mUserNumber)) {
			mNamePhone = mUserName + ", " + mUserNumber;
		}
		if (Utils.isNotEmpty(mNamePhone) && Utils.isNotEmpty(mUserEmail)) {
			email = " or email:" + mUserEmail;
		} else if (Utils.isNotEmpty(mUserEmail)) {
			email = " email :" + mUserEmail;
		}

		StringBuilder message = new StringBuilder();

		if (mProData.getProjectName() != null
				&& mProData.getProjectName().length() > 0) {
			proName = mProData.getProjectName();
		}

		String proAddress = "";
		if (mProData.getFullAddress() != null
				&& mProData.getFullAddress().length() > 0) {
			proAddress = " at " + mProData.getFullAddress() + ". ";
		}

		if (mProData.getProjectType().equalsIgnoreCase(TYPE_RESIDENTIAL)) {
		} else if (!mProData.getProjectType()
				.equalsIgnoreCase(TYPE_COMMERCIAL)) {
		}

		List<Property> listProperty = loadSingleProjectConfig(mProData);

		message.append("Hi Sir/Madam,");
		message.append("\n");
		// Without a project name the text jumps straight to " at <address>. "; the address part
		// ends in ". " so "and configuration" follows cleanly.
		if (Utils.isNotEmpty(proName)) {
			message.append("We have a property suitable for you in the project "
					+ proName);
		}
		message.append(" " + proAddress);
		message.append("and configuration details are as below:");
		message.append("\n");
		message.append("\n");
		if(Utils.isNotEmpty(listProperty)){
			for (int j = 0; j < listProperty.size(); j++) {
				String propertyTransType = "";
				String propertySubType = "";
				String noBedRooms = "";
				
				Property mPropertydata = listProperty.get(j);
				String websiteKey = "";
				if (Utils.isNotEmpty(mPropertydata.getWebsites())) {
					websiteKey = mPropertydata.getWebsites();
				} else {
					websiteKey = "";
				}
				webSiteURLForProperty = makeWebsiteURL(websiteKey);
				
				if (listProperty.get(j).getNoOfBedroom() != null && listProperty
						.get(j).getNoOfBedroom().length() > 0) {
					noBedRooms = listProperty
							.get(j).getNoOfBedroom() + "BHK";
				}

				if (listProperty.get(j).getPropChildType() != null
						&& listProperty.get(j).getPropChildType()
								.length() > 0) {
					propertySubType = listProperty.get(j)
							.getPropChildType();
				}

				if (listProperty.get(j).getPropertyTxnType() != null
						&& listProperty.get(j).getPropertyTxnType()
								.length() > 0) {
					propertyTransType = listProperty.get(j)
							.getPropertyTxnType();
				}

				StringBuilder  propertyPrices = new StringBuilder();

				
				// Only "Lease" selects rent here, whereas the mail body tests for Outright; any
				// other value, including an empty one, shows the price with an "Rs " prefix.
				if (propertyTransType
						.equalsIgnoreCase("Lease")) {

					if (Utils.isNotEmpty(listProperty.get(j).getFormattedrent())) {
						
						
						propertyPrices.append("Rs "+listProperty.get(j).getFormattedrent());
					}
					
					if (listProperty.get(j).getPropertyType().equalsIgnoreCase("Commercial")){
						if(listProperty.get(j).getMoreSizesAvailable().equalsIgnoreCase("Yes")){
							if (Utils.isNotEmpty(listProperty.get(j).getFormattedRentUpside())) {
								propertyPrices.append(" - "+"Rs "+listProperty.get(j).getFormattedRentUpside());
							}
						}
						
					}
				} else {
					if (Utils.isNotEmpty(listProperty.get(j).getFormattedPrice())) {
						propertyPrices.append("Rs "+listProperty.get(j).getFormattedPrice());
					}
					
					if (listProperty.get(j).getPropertyType().equalsIgnoreCase("Commercial")){
						if(listProperty.get(j).getMoreSizesAvailable().equalsIgnoreCase("Yes")){
							if (Utils.isNotEmpty(listProperty.get(j).getFormattedCostUpside())) {
								propertyPrices.append(" - "+"Rs "+listProperty.get(j).getFormattedCostUpside());
							}
						}
					}
				}
							
				StringBuilder salable = new StringBuilder();
				if (listProperty.get(j).getPropertyType()
						.equalsIgnoreCase(TYPE_RESIDENTIAL)) {
					
					// Residential plot or land subtypes use the plot area, other residential
					// subtypes use the total area; both need a non-empty project sizes string and
					// truncate with intValue.
					if (!listProperty.get(j).getPropChildType().toUpperCase().contains("PLOT") && !listProperty.get(j).getPropChildType().toUpperCase().contains("LAND")) {
					
						int propertySqft = 0;
						if (listProperty.get(j).getNativeTotalArea()!= null) {
							propertySqft =listProperty.get(j).getNativeTotalArea().intValue();

						}
						salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " +propertySqft + listProperty.get(j).getAbrNta() : "");
						

		        }else{
						int propertySqft = 0;
						if (listProperty.get(j).getPlotArea() != null) {
							propertySqft = listProperty.get(j).getPlotArea().intValue();

						}
						salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " +propertySqft + listProperty.get(j).getPlotAbrNta() : "");
					}
				} else if (!listProperty.get(j).getPropChildType().toUpperCase().contains("PLOT") && !listProperty.get(j).getPropChildType().toUpperCase().contains("LAND")) {
					int propertySqft = 0;
					if (Utils.isNotEmpty(new Double[]{listProperty.get(j).getNativeTotalArea()})) {
						if (listProperty.get(j).getNativeTotalArea() != null) {
							propertySqft = listProperty.get(j).getNativeTotalArea()
									.intValue();
						}
						salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " +propertySqft + listProperty.get(j).getAbrNta() : "");
					}
					if (listProperty.get(j).getMoreSizesAvailable().equalsIgnoreCase("Yes")
							&& Utils.isNotEmpty(new Double[]{mPropertydata.getMoreTotalArea()})) {
						salable.append(" - "+mPropertydata.getMoreTotalArea() +  listProperty.get(j).getAbrNta());
					}
				} else {
					int propertySqft = 0;
					if (Utils.isNotEmpty(new Double[]{listProperty.get(j).getPlotArea()})) {
						if (listProperty.get(j).getPlotArea() != null) {
							propertySqft = listProperty.get(j).getPlotArea()
									.intValue();
						}
						salable.append((mProData.getSizes() != null && mProData.getSizes().length() > 0) ? "Saleable Area : " +propertySqft + listProperty.get(j).getPlotAbrNta() : "");
					}
					if (listProperty.get(j).getMoreSizesAvailable().equalsIgnoreCase("Yes")
							&& Utils.isNotEmpty(new Double[]{mPropertydata.getMorePlotArea()})) {
						salable.append(" - "+mPropertydata.getMorePlotArea() + listProperty.get(j).getPlotAbrNta());
					}
				}
				
				// The config line is assembled step by step. Salable "Saleable Area : 900X",
				// bedrooms "2BHK", subtype "Flat", type "Sale" and prices "Rs P" give "Saleable
				// Area : 900X, 2BHK Flat for Sale at price Rs P".
				String config = "";

				if (Utils.isNotEmpty(salable)) {

					config = salable.toString();

				}
				
				if (Utils.isNotEmpty(noBedRooms)) {
					config = config + ", " + noBedRooms;
				}

				// A commercial configuration with no area or bedrooms still gets " <subtype>",
				// which makes config non-empty, so the "for" and "at price" parts follow.
				if (Utils.isNotEmpty(config)
						|| listProperty.get(j).getPropertyType().equalsIgnoreCase(TYPE_COMMERCIAL)) {
					config += " " + propertySubType;
				}
				if (Utils.isNotEmpty(config)) {
					config += " for " + propertyTransType;
				}
				if (Utils.isNotEmpty(config)) {
					config += " at price " +  propertyPrices;
				}

				
			message.append(config);
			message.append("\n");
			}
			// webSiteURLForProperty is overwritten on every loop pass, so only the last
			// configuration's website is printed, once, after all the config lines.
			if (Utils.isNotEmpty(webSiteURLForProperty)) {
				message.append("Website :" + webSiteURLForProperty);
			}
			message.append("\n");
			message.append("\n");
			}

		if (Utils.isNotEmpty(mNamePhone) || Utils.isNotEmpty(email)) {

			message.append("To arrange site visits, or to know more details,contact ");
			if (Utils.isNotEmpty(mUserName)) {
				message.append(mUserName + " ");
			}
			if (Utils.isNotEmpty(mUserNumber)) {
				message.append(mUserNumber + " ");
			}

			if (Utils.isNotEmpty(mUserEmail)) {
				message.append("email :" + mUserEmail);
			}

			message.append("\n");
		}
		return message.toString();
	}

	/**
	 * SMS text is exactly the compact single-project format.
	 */
	private String formSMSMessage(Project mProData) {

		String smsMessage = "";
		smsMessage += formWhatsAppMessage(mProData);
		return smsMessage;
	}

	/**
	 * Copies the first employee's details into the mUser* fields; fields whose source is empty
	 * keep their previous values. The name is "First Last", or "First " when the last name is
	 * null, and it is set only when the first name is non-empty.
	 */
	private void loadUserDetails() {
		if (Utils.isNotEmpty(mUserDetails)) {
			if (Utils.isNotEmpty(mUserDetails.get(0).getFirstName())) {
				String s = mUserDetails.get(0).getLastName() != null ? mUserDetails
						.get(0).getLastName() : "";
				mUserName = mUserDetails.get(0).getFirstName() + " " + s;
			}

			if (Utils.isNotEmpty(mUserDetails.get(0).getMobileNo())) {
				mUserNumber = mUserDetails.get(0).getMobileNo();
			}

			if (Utils.isNotEmpty(mUserDetails.get(0).getEmailID())) {
				mUserEmail = mUserDetails.get(0).getEmailID();
			}

			if (Utils.isNotEmpty(mUserDetails.get(0).getOrganization())) {
				mUserCompany = mUserDetails.get(0).getOrganization();
			}
		}
	}

	/**
	 * Reads non-deleted configuration rows for the project by its id; when none match and the
	 * project has a row id, it runs the same query with the row id. The DAO result must be
	 * non-null, since size() is called on it.
	 */
	private List<Property> loadSingleProjectConfig(Project mProData) {

		DatabaseDao<Property> tPropertyDBDao = new DatabaseDao<>(Property.class,
				context);

		String query1 = "select * from property p where (p.project_id="
				+ mProData.getId() + ") & (propertyMode  != 'DELETE') and p.isConfig = 'Yes'";
		List<Property> listProperty = tPropertyDBDao.select(new Parameters(query1,
				"Property"), null);

		if (listProperty.size() == 0) {
			if (Utils.isNotEmpty(mProData.getRowID())) {
				query1 = "select * from property p where (p.project_id=  "
						+ mProData.getRowID() + ") & (propertyMode  != 'DELETE') and p.isConfig = 'Yes'";
				listProperty = tPropertyDBDao.select(new Parameters(query1,
						"Property"), null);
			}

		}

		return listProperty;

	}

	/**
	 * Asynchronously reads configuration rows from the remote DAO with the query from formQuery
	 * and passes the response to the callback as a List<Property>; a failure calls
	 * callback.onError().
	 */
	private void fetchConfigsOfProjects(Project mProData,
			final RemoteAdapterCallbackForFetchingConfigs callback) {

		IDao<Property> attDao = new RemoteDao<Property>(Property.class, context);
		String query = formQuery(mProData);
		Parameters params = new Parameters(query, "property", "10",
				"0", "", "","","");
		attDao.select(params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {

				callback.onError();
			}

			@Override
			public void callback(Object response) {

				List<Property> listProperty = (List<Property>) response;

				callback.onSuccess(listProperty);
			}
		});
	}

	/**
	 * Selects configuration rows of VRRProperty whose project row id matches, naming each column
	 * explicitly, and logs the query text before returning it.
	 */
	private String formQuery(Project mProjectData) {
		StringBuilder query = new StringBuilder();
		query.append("select p.rowID as rowID, p.created as created, p.propertyID as propertyID," +
				" p.propertyName as propertyName, p.cost as cost, p.rent as rent, p.isConfig as isConfig, " +
				"p.propertyTxnType as propertyTxnType, p.propertyType as propertyType," +
				" p.propChildType as propChildType, p.nativeCarpetArea as nativeCarpetArea, " +
				"p.abrNta as abrNta, p.plotAbrNta as plotAbrNta, p.plotArea as plotArea, " +
				"p.registrationDate as registrationDate, p.nativeTotalArea as nativeTotalArea, " +
				"p.noOfBedroom as noOfBedroom, p.noOfBathroom as noOfBathroom from VRRProperty p where p.project.rowID = '"+mProjectData.getRowID()+"' and p.isConfig='Yes'");
		Log.i("QUery", query.toString());
		return query.toString();
	}

	private String projectMultipleDetails(Project mProData) {

		String details = "";
		List<Property> listProperty = loadSingleProjectConfig(mProData);
		if (Utils.isNotEmpty(listProperty)) {

			{
				if (mProData.getProjectType().equalsIgnoreCase(TYPE_RESIDENTIAL)) {
					for (int i = 0; i < listProperty.size(); i++) {
						String noBedRooms = "";
						if (Utils.isNotEmpty(listProperty.get(i).getNoOfBedroom())) {
							noBedRooms = listProperty.get(i)
									.getNoOfBedroom() + "BHK";
							details += noBedRooms + ", ";
						}
					}

				} else if (mProData.getProjectType().equalsIgnoreCase(
						TYPE_COMMERCIAL)) {
					for (int i = 0; i < listProperty.size(); i++) {
						String pChild = "";
						if (Utils.isNotEmpty(listProperty.get(i).getPropChildType())) {

							pChild = listProperty.get(i)
									.getPropChildType();
							details += pChild + ", ";

						}
					}
				}
			}
		}

		if (details.length() > 0) {
			details = "Details : " + details;
		}
		return details;
	}

	/**
	 * Shared count of completed downloads, reset by each download method. It decides when the last
	 * file has arrived and also numbers the file names in completion order.
	 */
	protected int imgDownloadCnt = 0;

	/**
	 * Starts one download per URL at once. Each success saves a JPEG, records its path and content
	 * URI, and the send starts only when the count reaches urls.size(). A failed download
	 * dismisses progress and shows a toast; the count then cannot reach urls.size(), so nothing is
	 * sent.
	 */
	private void downloadImage(final ResolveInfo info, final List<String> urls) {
		imgDownloadCnt = 0;
		((RRCApplication) ((Activity) context).getApplication()).show(
				(Activity) context, "", "");
		for (int cnt = 0; cnt < urls.size(); cnt++) {

			RRImageDownload imageDownload = new RRImageDownload(
					context.getApplicationContext(), urls.get(cnt));
			imageDownload.setCallback(new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					((RRCApplication) ((Activity) context).getApplication())
							.dismiss();
					System.out.println("Image download failed"
							+ response.getLocalizedMessage());
					Toast.makeText(context.getApplicationContext(),
							"Error while sharing, please try again later",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void callback(Object response) {

					imgDownloadCnt++;
					if (imgDownloadCnt == urls.size()) {
						((RRCApplication) ((Activity) context).getApplication())
								.dismiss();
					}

					Bitmap image = (Bitmap) response;

					String path = Environment.getExternalStorageDirectory()
							.toString();

					// Files go under RSquare/share in external storage, and the folder is created
					// on the first save.
					File dir = new File(path, "RSquare" + "/" + "share");

					if (!dir.exists()) {
						dir.mkdirs();
					}
					// With project id 42, the second download to finish is saved as
					// image_42_2.jpg; mProjectdata must be non-null for the name.
					File pictureFile = new File(path,
							"RSquare" + "/" + "share" + "/" + "image_"
									+ mProjectdata.getId() + "_" + imgDownloadCnt
									+ ".jpg");
					OutputStream fOut;
					try {
						fOut = new FileOutputStream(pictureFile);
						image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();


						String filePath = pictureFile.getAbsolutePath();
						filePaths.add(filePath);


						// A FileProvider content URI lets the receiving app read the file once the
						// intent carries FLAG_GRANT_READ_URI_PERMISSION.
						Uri u = FileProvider.getUriForFile(context, RRCConstants.FILE_PROVIDER_AUTHORITY, pictureFile);
						// Mail targets collect all URIs and send once, after the last download
						// completes.
						if (info.activityInfo.packageName.contains(KEY_EMAIL)
								|| info.activityInfo.packageName.contains(KEY_GMAIL)) {
							fileUriPaths.add(u.toString());
							if (imgDownloadCnt == urls.size()) {
								sendEmailMessage(info, fileUriPaths);
							}
						} else if(info.activityInfo.packageName.contains(KEY_WHATSAPP)) {
							fileUriPaths.add(u.toString());
							if (imgDownloadCnt == urls.size()) {

                            // For chat targets the preference decides the send: one image goes as
                            // text plus that image, several go as images only, and with the
                            // preference off only text is sent.
                            if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject").equalsIgnoreCase("true")) {
								if(urls.size()==1) {
									sendWhatsAppMessageSingleTextSingleImg(
											info, fileUriPaths);

								}else{
								sendWhatsAppMessageMultipleImageWithSingleText(info, fileUriPaths, wantToSendImage);
								}
							}else{
                                sendWhatsAppMessage(
                                        info, null, wantToSendImage);
							}
							}
						} else {
							// Other targets (the KEY_GTALK path) send only when a single URL was
							// downloaded, attaching that one URI.
							if (urls.size() == 1) {
								 fileUriPaths.add(u.toString());
								sendWhatsAppMessage(info, u.toString());
							}
						}
					}
					
					catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			imageDownload.sendRequest();
		}

	}
	
	/**
	 * Same download and save steps as the two-argument form, but a chat target always takes the
	 * image route, and a single image goes through
	 * sendWhatsAppMessageSingleTextSingleImgForPopUpOnly. The third argument is not read.
	 */
	private void downloadImage(final ResolveInfo info, final List<String> urls, final boolean fromWhatsappDig) {
		imgDownloadCnt = 0;
		((RRCApplication) ((Activity) context).getApplication()).show(
				(Activity) context, "", "");
		for (int cnt = 0; cnt < urls.size(); cnt++) {

			RRImageDownload imageDownload = new RRImageDownload(
					context.getApplicationContext(), urls.get(cnt));
			imageDownload.setCallback(new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					((RRCApplication) ((Activity) context).getApplication())
							.dismiss();
					System.out.println("Image download failed"
							+ response.getLocalizedMessage());
					Toast.makeText(context.getApplicationContext(),
							"Error while sharing, please try again later",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void callback(Object response) {

					imgDownloadCnt++;
					if (imgDownloadCnt == urls.size()) {
						((RRCApplication) ((Activity) context).getApplication())
								.dismiss();
					}

					Bitmap image = (Bitmap) response;

					String path = Environment.getExternalStorageDirectory()
							.toString();

					File dir = new File(path, "RSquare" + "/" + "share");

					if (!dir.exists()) {
						dir.mkdirs();
					}
					File pictureFile = new File(path,
							"RSquare" + "/" + "share" + "/" + "image_"
									+ mProjectdata.getId() + "_" + imgDownloadCnt
									+ ".jpg");
					OutputStream fOut;
					try {
						fOut = new FileOutputStream(pictureFile);
						image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();


						String filePath = pictureFile.getAbsolutePath();
						filePaths.add(filePath);


						Uri u = FileProvider.getUriForFile(context, RRCConstants.FILE_PROVIDER_AUTHORITY, pictureFile);
						if (info.activityInfo.packageName.contains(KEY_EMAIL)
								|| info.activityInfo.packageName.contains(KEY_GMAIL)) {
							fileUriPaths.add(u.toString());
							if (imgDownloadCnt == urls.size()) {
								sendEmailMessage(info, fileUriPaths);
							}
						} else if(info.activityInfo.packageName.contains(KEY_WHATSAPP)) {
							fileUriPaths.add(u.toString());
							if (imgDownloadCnt == urls.size()) {
								if(urls.size()==1) {
									sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(
									info, fileUriPaths);
								}else{
								sendWhatsAppMessageMultipleImageWithSingleText(info, fileUriPaths, wantToSendImage);
								}
							}
						} else {
							if (urls.size() == 1) {
								 fileUriPaths.add(u.toString());
								sendWhatsAppMessage(info, u.toString());
							}
						}
					}
					
					catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			imageDownload.sendRequest();
		}

	}
	

	private void sendWhatsAppMessage(final ResolveInfo info, final String pictureFile) {
        formWhatsAppNewFormatForProject(mProjectdata, true, new RemoteAdapterCallbackForMsg() {
			@Override
			public void onError() {
				
				
			}

			@Override
			public void onSuccess(String msg) {
				final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				sendIntent.setType("text/plain");
				if (pictureFile == null) {
					sendIntent.setType("text/plain");
				} else {
					Uri imageUri = Uri.parse(pictureFile);
					sendIntent.setType("image/*");
					sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
				((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION);
			}
		});

	}

	/**
	 * Shows progress, builds the chat text, then sends text plus images. Each URI is written to
	 * the same EXTRA_STREAM key, so with several paths only the last one remains attached.
	 */
	private void sendWhatsAppMessageSingleTextSingleImg(final ResolveInfo info,
														final List<String> filePath) {
		((RRCApplication) context.getApplicationContext()).show(
				context, context.getString(
						context.getApplicationInfo().labelRes), "",
				false);

		formWhatsAppNewFormatForProject(mProjectdata, true,
				new RemoteAdapterCallbackForMsg() {

					@Override
					public void onError() {
						((RRCApplication) context.getApplicationContext())
								.dismiss();

					}

					@Override
					public void onSuccess(String msg) {
						((RRCApplication) context.getApplicationContext())
								.dismiss();
						ArrayList<Uri> uris = new ArrayList<Uri>();
						final Intent sendIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sendIntent.setClassName(info.activityInfo.packageName,
								info.activityInfo.name);

						if (filePath == null) {
							sendIntent.setType("text/plain");
						} else {
							sendIntent.setType("image/*");

							for (String file : filePath) {
								Uri u = Uri.parse(file);
								uris.add(u);
								sendIntent.putExtra(Intent.EXTRA_STREAM, u);
							}
						}
						sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
						sendIntent.putExtra(Intent.EXTRA_TEXT, msg);

						((Activity) context).startActivityForResult(
								sendIntent, RRCConstants.SHARE_ACTION);

					}
				});

	}
	
	/**
	 * Like the single-image sender, but attaches the URIs as a parcelable list under EXTRA_STREAM
	 * with ACTION_SEND and reports under SHARE_ACTION_MULTIPLE. A null path list attaches an empty
	 * list with text/plain.
	 */
	private void sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(final ResolveInfo info,
			final List<String> filePath) {
				((RRCApplication) context.getApplicationContext()).show(
						context, context.getString(
								context.getApplicationInfo().labelRes), "",
						false);

				formWhatsAppNewFormatForProject(mProjectdata, true,
						new RemoteAdapterCallbackForMsg() {

							@Override
							public void onError() {
								((RRCApplication) context.getApplicationContext())
										.dismiss();

							}

							@Override
							public void onSuccess(String msg) {
								((RRCApplication) context.getApplicationContext())
										.dismiss();
								ArrayList<Uri> uris = new ArrayList<Uri>();
								final Intent sendIntent = new Intent(
										android.content.Intent.ACTION_SEND);
								sendIntent.setClassName(info.activityInfo.packageName,
										info.activityInfo.name);

								if (filePath == null) {
									sendIntent.setType("text/plain");
								} else {
									sendIntent.setType("image/*");

									for (String file : filePath) {
										Uri u = Uri.parse(file);
										uris.add(u);
									}
								}
								sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
								sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
								sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
								((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION_MULTIPLE);
							}
						});

			}

	private void sendWhatsAppMessageMultipleImageWithSingleText(final ResolveInfo info,
													   final List<String> filePath, final boolean wantToSendImage) {
		((RRCApplication) context.getApplicationContext()).show(
				context, context.getString(
						context.getApplicationInfo().labelRes), "",
				false);

		formWhatsAppNewFormatForProject(mProjectdata, true,
				new RemoteAdapterCallbackForMsg() {

					@Override
					public void onError() {
						((RRCApplication) context.getApplicationContext())
								.dismiss();

					}

					@Override
					public void onSuccess(String msg) {
						((RRCApplication) context.getApplicationContext())
								.dismiss();
						ArrayList<Uri> uris = new ArrayList<>();
						final Intent sendIntent = new Intent(
								Intent.ACTION_SEND);

						sendIntent.setClassName(info.activityInfo.packageName,
								info.activityInfo.name);
						sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
						if (filePath != null) {
							for (String file : filePath) {
								Uri u = Uri.parse(file);
								uris.add(u);
							}
						}
						if(!wantToSendImage){

							sendIntent.setType("text/plain");
							/* setting the text*/
							sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
							((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION_MULTIPLE);

						}else if(wantToSendImage) {
							sendIntent.setType("image/*");
							sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
							((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION);
						}
					}
				});

	}

	/**
	 * Mail send for the single project: subject and body are built synchronously from
	 * mProjectdata, and any URIs go as a list under EXTRA_STREAM; the result comes back under
	 * SHARE_ACTION_EMAIL.
	 */
	private void sendEmailMessage(ResolveInfo info, List<String> filePath) {
		final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		sendIntent.setType("plain/text");
		sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, formEmailSubject(mProjectdata));
		sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, formEmailBody(mProjectdata));
		if (filePath != null) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			for (String file : filePath) {
				Uri u = Uri.parse(file);
				uris.add(u);
			}
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION_EMAIL);
	}

	private StringBuilder fetchebsites() {
		List<FieldObject> lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(
				context, "agencyWebsites");
 
		StringBuilder webSites = new StringBuilder();
        for (int i = 0; i < lstFieldObject.size(); i++) {
			if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName())
					&& Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
				webSites.append(" "+lstFieldObject.get(i).getDisplayValue());
			}
		}
        
		return webSites;
	}
	
	
	/**
	 * Scans every map entry for an exact key match and returns that display name, or "" when the
	 * key is unknown.
	 */
	private String getWebsiteDisplayName(String webSiteKey) {
		String siteDisplayName = "";
		for (Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
			if(e.getKey().equals(webSiteKey)){
				siteDisplayName = e.getValue();
			}
		}
		return siteDisplayName;
	}
	
	
	/**
	 * Website key to display name, built from "agencyWebsites" in both constructors.
	 */
	HashMap<String, String> webSiteKeyValueMap;

	/**
	 * Resolves only the first comma-separated key. "#k1#,#k2#" becomes "#k1#", then "k1" after
	 * every '#' is stripped, then k1's display name; an empty or unknown key gives "".
	 */
	private String makeWebsiteURL(String websiteKey) {

		String websiteURL = "";

		String websiteSingleKey = "";

		if (Utils.isNotEmpty(websiteKey)) {
			if (websiteKey.contains(",")) {
				String[] parts = websiteKey.split(",");
				int i = parts.length - 1;
				websiteSingleKey = parts[0];
			} else {
				websiteSingleKey = websiteKey;
			}
		}
		if (Utils.isNotEmpty(websiteSingleKey)) {
			if (websiteSingleKey.contains("#")) {
				websiteSingleKey =  websiteSingleKey.replace("#", "");
			}
			websiteURL = getWebsiteDisplayName(websiteSingleKey);
          if (Utils.isNotEmpty(websiteURL)) {
			}
		}

		return websiteURL;

	}

	

	/**
	 * Builds the emoji-prefixed chat text: header lines first, then configuration blocks once
	 * fetchConfigsOfProjects answers, and the contact block only when isOnlyOnce is set. Both the
	 * success and error callbacks append to the shared message field and call
	 * rootCallBack.onSuccess, so a failed fetch still yields text, carrying the project website
	 * instead of configurations. The parameter hides the mProjectdata field.
	 */
	private void formWhatsAppNewFormatForProject(
			Project mProjectdata, final boolean isOnlyOnce,
			final RemoteAdapterCallbackForMsg rootCallBack) {

		// Employee rows are fetched again here rather than taken from the mUser* fields, so
		// loadUserDetails is not needed for this format.
		List<Employee> mUserDetails = Utils.fetchUserDetails(context);
		Employee firstUserDetails = null;
		if (Utils.isNotEmpty(mUserDetails) && mUserDetails.size()>0){
			firstUserDetails = mUserDetails.get(0);
		}
		final Employee userDetails = firstUserDetails;
		message = new StringBuilder();

		String projectName = "";
		String projectLoaclity = "";
		String projectArea = "";
		String projectCity = "";
		StringBuilder fullAddress = new StringBuilder();

		// When the project counts as empty, neither callback of rootCallBack is ever called.
		if (Utils.isNotEmpty(mProjectdata)) {
			if (Utils.isNotEmpty(mProjectdata.getProjectName())) {
				projectName = mProjectdata.getProjectName();
			}
			if (Utils.isNotEmpty(projectName)) {
				message.append(BUILDING_EMOJI + " " + projectName);
			}

			if (Utils.isNotEmpty(mProjectdata.getLocality())) {
				projectLoaclity = mProjectdata.getLocality();
			}
			if (Utils.isNotEmpty(projectLoaclity)) {
				fullAddress.append(projectLoaclity + ", ");
			}

			if (Utils.isNotEmpty(mProjectdata.getArea())) {
				projectArea = mProjectdata.getArea();
			}
			if (Utils.isNotEmpty(projectArea)) {
				fullAddress.append(projectArea + ", ");
			}

			if (Utils.isNotEmpty(mProjectdata.getCity())) {
				projectCity = mProjectdata.getCity();
			}
			if (Utils.isNotEmpty(projectCity)) {
				fullAddress.append("" + projectCity);
			}

			// The Location line is always written. Locality "L", area "A" and city "C" give "L, A,
			// C"; without a city the text ends in ", ".
			message.append("\n" + ARROW_EMOJI + " Location : " + fullAddress);

			if (Utils.isNotEmpty(mProjectdata.getWebsiteDescription())) {
				message.append("\n" + ARROW_EMOJI + " Comments : "+mProjectdata.getWebsiteDescription() );
			}

			if (Utils.isNotEmpty(mProjectdata.getProjectStatus()) && mProjectdata.getProjectStatus().length() > 0){
				message.append("\n\t"+ARROW_EMOJI+"Construction Status : "+mProjectdata.getProjectStatus());
			}

			if (Utils.isNotEmpty(mProjectdata.getRera_no()) && mProjectdata.getRera_no().length()>0){
				message.append("\n"+ARROW_EMOJI + "Project Rera No : "+mProjectdata.getRera_no());
			}
			fetchConfigsOfProjects(mProjectdata,
					new RemoteAdapterCallbackForFetchingConfigs() {

						// Fallback on a failed config fetch: the project's first website, then the
						// contact block if requested.
						@Override
						public void onError() {
							String websiteKey = "";
							if (Utils.isNotEmpty(mProjectdata.getWebsites())) {
								websiteKey = mProjectdata.getWebsites();
							} else {
								websiteKey = "";
							}
							String projectWebsiteURL = makeWebsiteURL(websiteKey);
							if (Utils.isNotEmpty(projectWebsiteURL)) {
								message.append("\n"+ WEBSITE_EMOJI + " " + projectWebsiteURL);
							}

							if (isOnlyOnce) {
								String firstName = "", lastName = "", fullName = "";
								String mobileNo = "", alternateMobileNo = "";
								String emailId = "";
								String org = "";
								if (Utils.isNotEmpty(userDetails)) {
									if (Utils.isNotEmpty(userDetails.getFirstName()))
										firstName = userDetails.getFirstName();
									if (Utils.isNotEmpty(userDetails.getLastName()))
										lastName = userDetails.getLastName();
									if (Utils.isNotEmpty(firstName) || Utils.isNotEmpty(lastName))
										fullName = firstName + " " + lastName;
									if (Utils.isNotEmpty(userDetails.getMobileNo()))
										mobileNo = userDetails.getMobileNo();
									if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat()))
										alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
									if (Utils.isNotEmpty(userDetails.getEmailID()))
										emailId = userDetails.getEmailID();
									if (Utils.isNotEmpty(userDetails.getOrganization())) {
										org = userDetails.getOrganization();
									}

								}

								message.append("\n\nTo arrange site visits, or to know more details, contact : ");
								if (Utils.isNotEmpty(fullName))
									message.append("\n"+USER_EMOJI + fullName);
								if (Utils.isNotEmpty(mobileNo))
									message.append("\n"+PHONE_EMOJI + " " + mobileNo);
								if (Utils.isNotEmpty(alternateMobileNo))
									message.append("\n"+PHONE_EMOJI + " " + alternateMobileNo);
								if (Utils.isNotEmpty(emailId))
									message.append("\n"+EMAIL_EMOJI + " " + emailId);
								if (Utils.isNotEmpty(org))
									message.append("\n"+ARROW_EMOJI + " " + org);

								// The consultant's registration value comes from the "reravalue"
								// preference and is printed only when non-empty.
								String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
								if(Utils.isNotEmpty(rera))
									message.append("\n"+ARROW_EMOJI+"Consultants Rera No : " + rera);

							}
							rootCallBack.onSuccess(message.toString());
						}

						@Override
						public void onSuccess(final List<Property> listProperty) {

							String propertyType = "";
							String propertyChildType = "";
							String propertyTransType = "";
							String propertyUnit = "";
							String propertyBedrooms = "";
							String propertyBathrooms = "";
							String website = "";

							
							if (Utils.isNotEmpty(listProperty)) {
								if (listProperty.size() > 0){
									message.append("\n"+ARROW_EMOJI+ " Below configuration types available :");

									for (int i = 0; i < listProperty.size(); i++) {
										final Property propertyData = listProperty.get(i);
										propertyType = "";
										propertyChildType = "";
										propertyTransType = "";
										propertyUnit = "";
										propertyBedrooms = "";
										propertyBathrooms = "";
										website = "";
										if (Utils.isNotEmpty(propertyData)) {

											if (Utils.isNotEmpty(propertyData.getPropertyType()))
												propertyType = propertyData.getPropertyType();
											if (Utils.isNotEmpty(propertyType))
												message.append("\n"+"\t"+ARROW_EMOJI+" Type : " + propertyType );

											if (Utils.isNotEmpty(propertyData.getPropChildType())) {
												propertyChildType = propertyData.getPropChildType();
											}
											if (Utils.isNotEmpty(propertyChildType)) {
												message.append("\n" + "\t" + ARROW_EMOJI + " Sub Type : " + propertyChildType);
											}
											if(Utils.isNotEmpty(propertyData.getPropertyTxnType())){
												propertyTransType = propertyData.getPropertyTxnType();
											}
											// Outright configurations show the price, plus the
											// cost upper bound for commercial ones with more
											// sizes. Other transaction types show rent, its upper
											// bound and the deposit.
											if (propertyTransType.equalsIgnoreCase(s_TXN_OUTRIGHT)) {

												String propertyPrice = propertyData.getFormattedPrice();
												if (Utils.isNotEmpty(propertyPrice)) {
													message.append("\n" + "\t" + ARROW_EMOJI + " Price : " + propertyPrice );
												}

												if (propertyType.equalsIgnoreCase("Commercial")) {
													if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
														if (Utils.isNotEmpty(propertyData.getFormattedCostUpside())) {
															message.append(" - " + propertyData.getFormattedCostUpside());
														}
													}
												}
											} else {

												String propertyRentValue = propertyData.getFormattedrent();
												if (Utils.isNotEmpty(propertyRentValue)) {
													message.append("\n" + "\t" + ARROW_EMOJI + " Rent : " + propertyRentValue );
												}

												if (propertyType.equalsIgnoreCase("Commercial")) {
													if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
														if (Utils.isNotEmpty(propertyData.getFormattedRentUpside())) {
															message.append(" - " + propertyData.getFormattedRentUpside());
														}
													}
												}

												String propertyDepositeValue = propertyData.getFormattedDeposite();
												if (Utils.isNotEmpty(propertyDepositeValue)) {
													message.append("\n" + "\t" + ARROW_EMOJI + " Deposit : " + propertyDepositeValue );
												}
											}

											// Bedroom lines are skipped for residential "Land /
											// Plot". The count must parse as a float: "2" prints
											// "2 BHK", and "0" prints "1 RK".
											if (propertyType.equalsIgnoreCase("Residential") && !propertyChildType.equalsIgnoreCase("Land / Plot")) {

												if (Utils.isNotEmpty(propertyData.getNoOfBedroom()))
													propertyBedrooms = propertyData.getNoOfBedroom();
												if (Utils.isNotEmpty(propertyBedrooms)) {
													if (Float.parseFloat(propertyBedrooms) > 0)
														message.append( "\n" + "\t" + ARROW_EMOJI + " Bedroom : "+ propertyBedrooms + " BHK");
													else
														message.append("\n" + "\t" + ARROW_EMOJI + " Bedroom : 1 RK");
												}

												if (Utils.isNotEmpty(propertyData.getNoOfBathroom()))
													propertyBathrooms = " " + propertyData.getNoOfBathroom();
												if (Utils.isNotEmpty(propertyBathrooms))
													message.append("\n" + "\t" + ARROW_EMOJI + " Bathroom : " + propertyBathrooms );

											}

								                // Areas are printed as the raw Double text, for
								                // example "1200.0", followed by a space and the
								                // unit.
								                String propertyArea = "";
											if (propertyType.equalsIgnoreCase("Residential")) {
												
												if (Utils.isNotEmpty(new Double[]{propertyData.getPlotArea()})) {
												propertyArea = "" + propertyData.getPlotArea();

												if (Utils.isNotEmpty(propertyData.getPlotAbrNta()))
													propertyUnit = propertyData.getPlotAbrNta();
												if (Utils.isNotEmpty(propertyArea)
														&& Utils.isNotEmpty(propertyUnit))
													message.append("\n" + "\t" + ARROW_EMOJI + " Plot Area : "+ propertyArea + " "+ propertyUnit);
								                }
												
												
												if (Utils.isNotEmpty(new Double[]{propertyData.getNativeTotalArea()})) {
												propertyArea = "" + propertyData.getNativeTotalArea();
												if (Utils.isNotEmpty(propertyData.getAbrNta()))
													propertyUnit = propertyData.getAbrNta();
												if (Utils.isNotEmpty(propertyArea)
														&& Utils.isNotEmpty(propertyUnit))
								                    message.append(  "\n" + "\t" + ARROW_EMOJI + "Saleable Area : "+ propertyArea + " "+ propertyUnit);
								                }
												
												if (Utils.isNotEmpty(new Double[]{propertyData.getNativeCarpetArea()})) {
												if (Utils.isNotEmpty(propertyData.getAbrNta()))
													propertyUnit = propertyData.getAbrNta();
												message.append("\n" + "\t" + ARROW_EMOJI + "Carpet Area : "+ propertyData.getNativeCarpetArea() + " "+ propertyUnit);
								                }
											} else if (propertyType.equalsIgnoreCase("Commercial")) {
												if (Utils.isNotEmpty(new Double[]{propertyData.getPlotArea()})) {
												propertyArea = "" + propertyData.getPlotArea();
												
												if (Utils.isNotEmpty(propertyData.getPlotAbrNta()))
													propertyUnit = propertyData.getPlotAbrNta();

												if (Utils.isNotEmpty(propertyArea)
														&& Utils.isNotEmpty(propertyUnit))
													message.append("\n" + "\t" + ARROW_EMOJI + " Plot Area : "+ propertyArea+ " "+ propertyUnit);
								            
								                }
												if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
													if (Utils.isNotEmpty(new Double[]{propertyData.getMorePlotArea()})){
												    message.append(" - "+ propertyData.getMorePlotArea() + " " + listProperty.get(i).getPlotAbrNta());
													}

												}
												
												if (Utils.isNotEmpty(new Double[]{propertyData.getNativeTotalArea()})) {
												propertyArea = "" + propertyData.getNativeTotalArea();
												if (Utils.isNotEmpty(propertyData.getAbrNta()))
													propertyUnit = propertyData.getAbrNta();
												if (Utils.isNotEmpty(propertyArea)
														&& Utils.isNotEmpty(propertyUnit))
								                    message.append(  "\n" + "\t" + ARROW_EMOJI + "Saleable Area : "+ propertyArea + " "+ propertyUnit);
								                }
												
												if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
													if (Utils.isNotEmpty(new Double[]{propertyData.getMoreTotalArea()})){
												    message.append(" - "+ propertyData.getMoreTotalArea() + " "+ listProperty.get(i).getAbrNta());
													}
												}
												
												if (Utils.isNotEmpty(new Double[]{propertyData.getNativeCarpetArea()})) {
												if (Utils.isNotEmpty(propertyData.getAbrNta()))
													propertyUnit = propertyData.getAbrNta();
												message.append(
														"\n" + "\t" + ARROW_EMOJI
																+ "Carpet Area : "
																+ propertyData.getNativeCarpetArea() + " "
																+ propertyUnit);
								                }
												
												if (listProperty.get(i).getMoreSizesAvailable().equalsIgnoreCase("Yes")) {
													if (Utils.isNotEmpty(new Double[]{propertyData.getMoreCarpetArea()})){
												    message.append(" - "+ propertyData.getMoreCarpetArea() + " "+ listProperty.get(i).getAbrNta());
													}
												}
												    
											}
											
											
											
											
											// makeWebsiteURL's result is not used. The website
											// lines printed come from the static websites field
											// filled in share()'s click handler, not from this
											// property's own keys, so each configuration repeats
											// the same lines.
											if (Utils.isNotEmpty(propertyData.getWebsites()))
												website = propertyData.getWebsites();
											String websiteKey = "";
											if (Utils.isNotEmpty(website)) {
												websiteKey = propertyData.getWebsites();
											} else {
												websiteKey = "";
											}
											makeWebsiteURL(websiteKey);
											if (Utils.isNotEmpty(websites)) {
												String[] lines = websites.toString().split(",");
												for (String s : lines) {
													message.append("\n" +WEBSITE_EMOJI+" "+ s);
												}
											}
											
										}
									
										// A dashed line closes every configuration block,
										// including the last.
										message.append("\n------------------------------------------");
									
									}
								}
							} else if (Utils.isEmpty(listProperty) && listProperty.size() == 0) {
								String websiteKey = "";
								if (Utils.isNotEmpty(mProjectdata.getWebsites())) {
									websiteKey = mProjectdata.getWebsites();
								} else {
									websiteKey = "";
								}
								String projectWebsiteURL = makeWebsiteURL(websiteKey);
								if (Utils.isNotEmpty(projectWebsiteURL)) {
									message.append("\n"+ WEBSITE_EMOJI + " " + projectWebsiteURL);
								}
							}

							if (isOnlyOnce) {
								String firstName = "", lastName = "", fullName = "";
								String mobileNo = "", alternateMobileNo = "";
								String emailId = "";
								String org = "";
								if (Utils.isNotEmpty(userDetails)) {
									if (Utils.isNotEmpty(userDetails.getFirstName()))
										firstName = userDetails.getFirstName();
									if (Utils.isNotEmpty(userDetails.getLastName()))
										lastName = userDetails.getLastName();
									if (Utils.isNotEmpty(firstName) || Utils.isNotEmpty(lastName))
										fullName = firstName + " " + lastName;
									if (Utils.isNotEmpty(userDetails.getMobileNo()))
										mobileNo = userDetails.getMobileNo();
									if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat()))
										alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
									if (Utils.isNotEmpty(userDetails.getEmailID()))
										emailId = userDetails.getEmailID();
									if (Utils.isNotEmpty(userDetails.getOrganization())) {
										org = userDetails.getOrganization();
									}

								}

								message.append("\n\nTo arrange site visits, or to know more details, contact : ");
								if (Utils.isNotEmpty(fullName))
									message.append("\n"+USER_EMOJI + fullName);
								if (Utils.isNotEmpty(mobileNo))
									message.append("\n"+PHONE_EMOJI + " " + mobileNo );
								if (Utils.isNotEmpty(alternateMobileNo))
									message.append("\n"+PHONE_EMOJI+ " " + alternateMobileNo);
								if (Utils.isNotEmpty(emailId))
									message.append("\n"+EMAIL_EMOJI + " " + emailId );
								if (Utils.isNotEmpty(org))
									message.append("\n"+ARROW_EMOJI + " " + org);

								String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
								if(Utils.isNotEmpty(rera))
									message.append("\n"+ARROW_EMOJI+"Consultants Rera No : " + rera);

							}
							rootCallBack.onSuccess(message.toString());
						}
					});
		}
	}
	
	
	/**
	 * Builds the chat text for the multi-project share and appends one contact block, without the
	 * organization line. Two or more projects are formatted in sequence by
	 * getProjectConfidDetials; one project is formatted directly; an empty list never calls
	 * rootCallback. At least one employee row must exist, since get(0) is read.
	 */
	private void formWhatsAppNewFormatForMultipleProject(ArrayList<Project> projectRecords,
			final RemoteAdapterCallbackForMsg rootCallback) {
		
		List<Employee> mUserDetails = Utils.fetchUserDetails(context);
		Employee userDetails = mUserDetails.get(0);  
		 
		multiplePrjMessage = new StringBuilder();
		final StringBuilder message = new StringBuilder();
         if (Utils.isNotEmpty(projectRecords)) {
			if (projectRecords.size() > 1) {

				// Resets the chain index so a second share starts from the first project again.
				multiplePrjCount = 0;
				getProjectConfidDetials(projectRecords,
						new RemoteAdapterCallbackForMsg() {

							@Override
							public void onError() {
							}

							@Override
							public void onSuccess(String msg) {
								message.append(msg);
								message.append("\n\nTo arrange site visits, or to know more details, contact : ");
								String firstName = "", lastName = "", fullName = "";
								String mobileNo = "", alternateMobileNo = ""; 
								String emailId = "";

								if (Utils.isNotEmpty(userDetails)) {
									if (Utils.isNotEmpty(userDetails
											.getFirstName()))
										firstName = userDetails.getFirstName();
									if (Utils.isNotEmpty(userDetails
											.getLastName()))
										lastName = userDetails.getLastName();
									if (Utils.isNotEmpty(firstName)
											|| Utils.isNotEmpty(lastName))
										fullName = firstName + " " + lastName;
									if (Utils.isNotEmpty(userDetails
											.getMobileNo()))
										mobileNo = userDetails.getMobileNo();
									
									if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat()))
										alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
									
									if (Utils.isNotEmpty(userDetails.getEmailID()))
										emailId = userDetails.getEmailID();

								}

								if (Utils.isNotEmpty(fullName))
									message.append("\n" + USER_EMOJI+fullName);
								if (Utils.isNotEmpty(mobileNo))
									message.append("\n" + PHONE_EMOJI
											+ mobileNo);
								
								if (Utils.isNotEmpty(alternateMobileNo))
									message.append("\n"+PHONE_EMOJI+ " " + alternateMobileNo);
								
								if (Utils.isNotEmpty(emailId))
									message.append("\n" + EMAIL_EMOJI
											+ emailId);
								
								String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
								if(Utils.isNotEmpty(rera))
									message.append("\n"+ARROW_EMOJI+"Consultants Rera No : " + rera);
								
								rootCallback.onSuccess(message.toString());

							}
						});

			} else {
				Project mSingleProjectData = projectRecords.get(0);
				formWhatsAppNewFormatForProject(mSingleProjectData,false,
						new RemoteAdapterCallbackForMsg() {

							@Override
							public void onError() {

							}

							@Override
							public void onSuccess(String msg) {
								message.append(msg);
								message.append("\n\nTo arrange site visits, or to know more details, contact : ");
								String firstName = "", lastName = "", fullName = "";
								String mobileNo = "", alternateMobileNo = ""; 
								String emailId = "";

								if (Utils.isNotEmpty(userDetails)) {
									if (Utils.isNotEmpty(userDetails
											.getFirstName()))
										firstName = userDetails.getFirstName();
									if (Utils.isNotEmpty(userDetails
											.getLastName()))
										lastName = userDetails.getLastName();
									if (Utils.isNotEmpty(firstName)
											|| Utils.isNotEmpty(lastName))
										fullName = firstName + " " + lastName;
									if (Utils.isNotEmpty(userDetails
											.getMobileNo()))
										mobileNo = userDetails.getMobileNo();
									
									if (Utils.isNotEmpty(userDetails.getAlternativeMobileNoNonConcat()))
										alternateMobileNo = userDetails.getAlternativeMobileNoNonConcat();
									
									if (Utils.isNotEmpty(userDetails.getEmailID()))
										emailId = userDetails.getEmailID();

								}

								if (Utils.isNotEmpty(fullName))
									message.append("\n" + USER_EMOJI+fullName);
								if (Utils.isNotEmpty(mobileNo))
									message.append("\n" + PHONE_EMOJI
											+ mobileNo);
								
								if (Utils.isNotEmpty(alternateMobileNo))
									message.append("\n"+PHONE_EMOJI + " " + alternateMobileNo);
								
								if (Utils.isNotEmpty(emailId))
									message.append("\n" + EMAIL_EMOJI
											+ emailId);
								
								String rera = SharedPreferencesManager.getInstance(context).getValue("reravalue");
								if(Utils.isNotEmpty(rera))
									message.append("\n"+ARROW_EMOJI+"Consultants Rera No : " + rera);

								rootCallback.onSuccess(message.toString());
							}
						});
			}

		}
	}
	
	/**
	 * Formats projects one at a time, recursing from each onSuccess. With three projects,
	 * multiplePrjCount goes 0, 1, 2, 3, and at 3 the joined text goes to rootCallBack. An item
	 * whose onError fires stops the chain without calling rootCallBack.
	 */
	private void getProjectConfidDetials(
			final ArrayList<Project> projectRecords,
			final RemoteAdapterCallbackForMsg rootCallBack) {

		formWhatsAppNewFormatForProject(
				projectRecords.get(multiplePrjCount),false,
				new RemoteAdapterCallbackForMsg() {

					@Override
					public void onError() {

					}

					@Override
					public void onSuccess(String msg) {

						multiplePrjMessage.append(msg);

						multiplePrjMessage
								.append("\n----------------------------------\n");

						multiplePrjCount++;

						if (multiplePrjCount <= projectRecords.size() - 1) {
							getProjectConfidDetials(projectRecords,
									rootCallBack);
						} else {
							rootCallBack.onSuccess(multiplePrjMessage
									.toString());
						}
					}
				});
	}
	
	/**
	 * Downloads every URL, saves each as a JPEG, and once the last one is saved opens
	 * CustomGalleryActivity with the absolute file paths, not content URIs. It shares the counter
	 * and naming scheme of downloadImage.
	 */
	private void downloadImageForShare(final ResolveInfo info, final List<String> urls) {
		imgDownloadCnt = 0;
		// Cleared first so the gallery receives only this share's files.
		filePaths.clear();
		((RRCApplication) ((Activity) context).getApplication()).show(
				(Activity) context, "", "");
		for (int cnt = 0; cnt < urls.size(); cnt++) {

			RRImageDownload imageDownload = new RRImageDownload(
					context.getApplicationContext(), urls.get(cnt));
			imageDownload.setCallback(new RemoteServiceCallback() {
				@Override
				public void error(Throwable response) {
					((RRCApplication) ((Activity) context).getApplication())
							.dismiss();
					System.out.println("Image download failed"
							+ response.getLocalizedMessage());
					Toast.makeText(context.getApplicationContext(),
							"Error while sharing, please try again later",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void callback(Object response) {

					imgDownloadCnt++;
					if (imgDownloadCnt == urls.size()) {
						((RRCApplication) ((Activity) context).getApplication())
								.dismiss();
					}

					Bitmap image = (Bitmap) response;

					String path = Environment.getExternalStorageDirectory()
							.toString();

					File dir = new File(path, "RSquare" + "/" + "share");

					if (!dir.exists()) {
						dir.mkdirs();
					}
					File pictureFile = new File(path,
							"RSquare" + "/" + "share" + "/" + "image_"
									+ mProjectdata.getId() + "_" + imgDownloadCnt
									+ ".jpg");
					OutputStream fOut;
					try {
						fOut = new FileOutputStream(pictureFile);
						image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();


						String filePath = pictureFile.getAbsolutePath();
						filePaths.add(filePath);

						if (imgDownloadCnt == urls.size()) {

							Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
							openCustomImagePicker.putStringArrayListExtra("File_Paths", filePaths);
							context.startActivity(openCustomImagePicker);
						}
					}
					        

					catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			imageDownload.sendRequest();
		}

	}
	
	/**
	 * Image routing used when the single-image preference is on. Zero or one attachment uses the
	 * main image: a local one is sent directly, a remote one is downloaded first, and none sends
	 * text only. Several attachments without images use the main image in the popup variant and
	 * send nothing when there is no main image. Several attachments with images open the gallery,
	 * either directly or after download.
	 */
	private void sendWhatsAppTextWithSingleMsg(List<Attachment> images,ResolveInfo info) {
		if (Utils.isEmpty(images)
				|| (Utils.isNotEmpty(images) && images.size() == 1)) {
			String imgUrl = mProjectdata.getMainImage();

			if (Utils.isNotEmpty(imgUrl)) {
				List<String> urls = new ArrayList<String>();
				urls.add(imgUrl);
				if (imgUrl.startsWith("file:/")) {
					sendWhatsAppMessageSingleTextSingleImg(info,
							urls);
				} else {

					downloadImage(info, urls);
				}
			} else {
				sendWhatsAppMessageSingleTextSingleImg(info, null);
			}
		} else if (Utils.isNotEmpty(images) && images.size() >= 1) {
			if (!wantToSendImage) {
				String imgUrl = mProjectdata.getMainImage();
				if (Utils.isNotEmpty(imgUrl)) {
					List<String> urls = new ArrayList<>();
					urls.add(imgUrl);
					if (imgUrl.startsWith("file:/")) {
						sendWhatsAppMessageSingleTextSingleImgForPopUpOnly(info, urls);
					} else {
						downloadImage(info, urls, false);
					}
				}
			} else {
				ArrayList<String> urls = new ArrayList<String>();
				for (int cnt = 0; cnt < images.size(); cnt++) {
					String imgUrl = images.get(cnt).getServerFilePath();
					urls.add(imgUrl);
				}
				if (urls.get(0).startsWith("file:/")) {

					Intent openCustomImagePicker = new Intent(context, CustomGalleryActivity.class);
					openCustomImagePicker.putStringArrayListExtra("File_Paths", urls);
					context.startActivity(openCustomImagePicker);
				} else {
					downloadImageForShare(info, urls);
				}
			}
		}
	}
	
	
	/**
	 * Sends only the chat-format text as text/plain; the paths are parsed into URIs but not
	 * attached. Reports under SHARE_ACTION_MULTIPLE.
	 */
	private void sendWhatsAppMessage(final ResolveInfo info,
			final List<String> filePaths, final boolean wantToSendImage) {
		formWhatsAppNewFormatForProject(mProjectdata,true,
				new RemoteAdapterCallbackForMsg() {
			@Override
			public void onError() {
				
				
			}

			@Override
			public void onSuccess(String msg) {
				
				ArrayList<Uri> uris = new ArrayList<>();
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sendIntent.setType("text/plain");
				if (filePaths != null) {
					for (String file : filePaths) {
						Uri u = Uri.parse(file);
						uris.add(u);
					}
				}
			
				
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
				((Activity) context).startActivityForResult(sendIntent, RRCConstants.SHARE_ACTION_MULTIPLE);
			}
		});

	}

	
	
	/**
	 * Fetches the project's attachment rows from the remote DAO by parent row id and caches them
	 * locally, so a later fetchProjectImages finds them. It then downloads images when the
	 * single-image preference is on, or sends text only. Errors and empty results send nothing.
	 */
	private void fetchImagesFromServer( final ResolveInfo info) {
		IDao<Attachment> attDao = new RemoteDao<>(Attachment.class, context
				.getApplicationContext());
		String queryAtt = "select a.parRowId as parRowId, a.saveFilePath as saveFilePath, a.thumbnailSaveFilePath as thumbnailSaveFilePath," +
				" a.description as description,a.rowID as rowID from VAttachment a where a.parRowId='"+mProjectdata.getRowID()+"'";
		Parameters paramsAtt = new Parameters(queryAtt, "attachment", "0",
				"1", "", "","","");
		attDao.select(paramsAtt, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {

			}

			@Override
			public void callback(Object response) {
				List<Attachment> mImages = (List<Attachment>) response;
				if (null != mImages && mImages.size() > 0) {

					// Cached only while a context is held, because the DAO needs its application
					// context.
					if (RRShareHelperProject.this.context != null) {
						insertDataInDB(mImages);
					}

					ArrayList<String> urls = new ArrayList<String>();
					for (int cnt = 0; cnt < mImages.size(); cnt++) {
						String imgUrl = mImages.get(cnt).getServerFilePath();
						urls.add(imgUrl);
					}

					if (SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject") != null && SharedPreferencesManager.getInstance(context).getValue("whatsAppTextWithSingleImageForProject").equalsIgnoreCase("true")) {
						downloadImage(info, urls);
					}else {
						sendWhatsAppMessage(
								info, null, wantToSendImage);
					}
				}
			}
		});
	}
	/**
	 * Writes the fetched attachment rows into the local attachment table.
	 */
	private void insertDataInDB(List<Attachment> listResult) {
		new DatabaseDao<Attachment>(Attachment.class, context.getApplicationContext())
				.insert(listResult, null);
	}
	
	/**
	 * Row adapter for the website picker; it reads the outer arr_WebsiteLstValue and
	 * arr_WebsiteLst_SelectedIndex, and its constructor argument is not used.
	 */
	class ListadapterProject extends BaseAdapter {
		
		
		 
		public ListadapterProject(Context context) {
		
		}

		@Override
		public int getCount() {
			return arr_WebsiteLstValue.size();
		}

		@Override
		public Object getItem(int position) {
			return arr_WebsiteLstValue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			// A row view is inflated only when none is recycled; recycled rows get their text and
			// listener reset below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.share_with_website_listitem, null);
			}

			TextView txtvwWebsite = (TextView) convertView
					.findViewById(R.id.txtvwWebsite);


			txtvwWebsite.setText("" + arr_WebsiteLstValue.get(position));

			
			 CheckBox chckBxWebsite = (CheckBox)convertView.findViewById(R.id.checkBoxTick);
			 // The row position is stored in the content description so the shared click handler
			 // can recover the index by parsing it back.
			 chckBxWebsite.setContentDescription(""+position);
			 chckBxWebsite.setOnClickListener(new View.OnClickListener() {
				 
				 @Override
				 public void onClick(View v) {
					
					 // Checking a box appends its index and unchecking removes it. The Integer
					 // object passed to remove selects remove(Object), which deletes that value,
					 // rather than remove(int), which would delete by position.
					 if(((CheckBox) v).isChecked()){					 arr_WebsiteLst_SelectedIndex.add(Integer.parseInt(v.getContentDescription().toString()));
					 }else{
					 arr_WebsiteLst_SelectedIndex.remove(new Integer(Integer.parseInt(v.getContentDescription().toString())));
					 } 
				 }
				}); 
			 
			return convertView;
		}
	}
	
	/**
	 * Result of the asynchronous remote configuration fetch.
	 */
	public interface RemoteAdapterCallbackForFetchingConfigs {

		public void onError();

		public void onSuccess(List<Property> listProperty);

	}
	
	/**
	 * Delivers built message text; several callers leave onError empty, so a failure there ends
	 * the flow silently.
	 */
	public interface RemoteAdapterCallbackForMsg {
		public void onError();

		public void onSuccess(String msg);

	}
	
}
