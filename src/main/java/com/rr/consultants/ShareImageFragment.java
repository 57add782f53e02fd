/*
 * Shows one property's image and name and lets the user share a link for it on Facebook. The
 * arguments carry a property id, an image URL, a name and a comma-separated list of website keys,
 * which are shown as display names in a dialog list. Tapping a row's radio button calls the remote
 * getWebsiteURL action, and a reply whose status is not "true" stores its websiteURL in the static
 * url field. Send then shares url through a chooser when the Facebook app is installed, and
 * through a ShareDialog when one can show link content, then finishes the host activity. The url
 * must be fetched before Send is pressed.
 */
package com.rr.consultants;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RRNetworkManager;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareImageFragment extends Fragment {
    private static String TAG = ShareImageFragment.class.getName();

    ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private ImageLoader mImageLoader;
    /**
     * These statics are shared by all instances of the fragment; onCreateView overwrites them from
     * the arguments each time a view is created.
     */
    private  static  String strtext;
    private  static String  propertyid;
    /**
     * Filled by the getwebsite callback and set to a single space each time a list row is bound,
     * so Send shares " " unless a fetch has finished since the last bind.
     */
    private static String url;
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * Maps website key to display name; getWebsiteDisplayName searches it by key and getWebsiteKey
     * searches it by value.
     */
    HashMap<String, String> webSiteKeyValueMap;
    private Typeface mFUbantu_R;
    private Listadapter listAdapter;

    private static String propertyname;
    private static String websites;
    private static String website;
    private ArrayList<String> arr_WebsiteLstKey;
    /**
     * Display names in the order the keys appear in the websites argument; the list adapter reads
     * rows from it by position.
     */
    private ArrayList<String> arr_WebsiteLstValue;
    /**
     * Holds 0, 1, 2 and so on, one entry per website, matching arr_WebsiteLstValue by position.
     */
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;

    JSONObject profile_pic_data;
    JSONObject profile_pic_url;
    JSONObject response;

    /**
     * The radio button most recently checked in the list, used to uncheck it when another row is
     * tapped.
     */
    RadioButton selected=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the CallbackManager and ShareDialog are built. The
        // callback field is already set here because field initialisers run before lifecycle
        // methods.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog=new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments() must be non-null and websites must be non-null, because websites is split
        // without a check; the key names come from FacebookShare.
        propertyid = getArguments().getString("propertid");
        strtext=getArguments().getString("image");
        propertyname = getArguments().getString("propertyname");
        websites=getArguments().getString("websites");

        webSiteKeyValueMap = Utils.makeWebsiteNameKeyValueMap(getActivity(), "agencyWebsites");

        arr_WebsiteLstValue = new ArrayList<String>();
        arr_WebsiteLst_SelectedIndex = new ArrayList<Integer>();

        // For example, websites "#a#,#b#" splits into "#a#" and "#b#", the hashes are stripped to
        // "a" and "b", and each is looked up. An unknown key adds "" to the list, and the index
        // list becomes 0, 1.
        String[] lines = websites.toString().split(",");
        int i = 0;
        for (String s : lines) {
            String website = s.replaceAll("#", "");
            String s1 = getWebsiteDisplayName(website);
            arr_WebsiteLstValue.add(s1);
            arr_WebsiteLst_SelectedIndex.add(i);
            i++;
        }
        return inflater.inflate(R.layout.share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button button = (Button) view.findViewById(R.id.button);

        NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.profilePic);
        TextView propname= (TextView) view.findViewById(R.id.propname);

        // An empty image URL gets the bundled placeholder as the default image; setImageUrl is
        // still called with the empty string below.
        if(strtext.isEmpty())
        {
            imageView.setDefaultImageResId(R.drawable.property);
        }
       // The image loader is created once per fragment instance and reused across view
       // re-creations.
       if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(FacebookSdk.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }

        imageView.setImageUrl(strtext, mImageLoader);
        imageView.setVisibility(View.VISIBLE);
        propname.setText(propertyname);
         shareDialog = new ShareDialog(this);
         // The share dialog opens only on tap, after the website list was prepared in
         // onCreateView.
         button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });


        }

    /**
     * On a successful share, this closes the host activity, logs out of the Facebook login and
     * shows a toast. Cancel and error are only logged.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            getActivity().finish();

            Log.v("facebook", "Successfully posted");
            LoginManager.getInstance().logOut();
            Toast.makeText(getActivity(), "Successfully Posted", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "Sharing cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.v(TAG, error.getMessage());
        }

    };


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching the next
     * line means it is installed.
     */
    public static boolean isPackageInstalled(Context c, String targetPackage){
        PackageManager pm= c.getPackageManager();
        boolean installed =false;
        try{
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            installed =true;
        }catch (PackageManager.NameNotFoundException e){
            installed =false;
        }
        return installed;
    }

    /**
     * Forwarding to callbackManager is what delivers ShareDialog results to the callback field;
     * without it, onSuccess would never run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows a title-less dialog reading "Posted Successfully". Both buttons close it: cancel also
     * triggers any cancel listener, and none is set here.
     */
    public void showAlertForShare(Context context) {
        final Dialog dialoShare = new Dialog(context);
        dialoShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_share_layout, null);
        TextView mTxtVwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        mTxtVwTitle.setText("Posted Successfully");
        TextView mTxtVwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        mTxtVwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.cancel();

            }
        });

        TextView mTxtVwCenal = (TextView) view.findViewById(R.id.xtxtvwClose);
        mTxtVwCenal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.dismiss();
            }
        });

        dialoShare.setContentView(view);
        dialoShare.show();
    }

    /**
     * Does nothing when NetworkStatus reports the device offline; no message is shown in that
     * case.
     */
    public void showDialog() {

        if (NetworkStatus.getInstance(getActivity()).isOnline()) {

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.share_with_website_dialog);
            final TextView txtvwWebsiteLabel;

            final TextView txtvwClose;
            final TextView txtvwSend;
            final ListView lv_Website_list;

            txtvwWebsiteLabel = (TextView) dialog.findViewById(R.id.txtvwWebsiteLabel);

            txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
            txtvwSend = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
            lv_Website_list = (ListView) dialog.findViewById(R.id.lv_Website_list);

            txtvwClose.setTypeface(mFUbantu_R);
            txtvwWebsiteLabel.setTypeface(mFUbantu_R);
            txtvwSend.setTypeface(mFUbantu_R);

            txtvwClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
           // The two share paths are independent: when the Facebook app is installed and
           // ShareDialog can show link content, both run. The url is whatever the last fetch or
           // row bind left in the static field.
           txtvwSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    boolean hasFB = isPackageInstalled(FacebookSdk.getApplicationContext(),"com.facebook.katana");

                    if(hasFB){
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,url);

                    startActivity(Intent.createChooser(sharingIntent, "Facebook"));
                    // Pops the host activity's fragment back stack after handing the text to the
                    // chooser.
                    getActivity().getFragmentManager().popBackStack();
                    }
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent content = new ShareLinkContent.Builder()
                                .setContentUrl(Uri.parse(url))
                                .build();
                         shareDialog.show(content);
                        getActivity().getFragmentManager().popBackStack();
                    }

                    // The dialog is closed and the host activity finished right after the share is
                    // started, whichever path ran.
                    dialog.dismiss();
                    getActivity().finish();
                }
            });


            // The adapter reads arr_WebsiteLstValue, which onCreateView filled, so this must run
            // after the view was created.
            listAdapter = new Listadapter(FacebookSdk.getApplicationContext());

            lv_Website_list.setAdapter(listAdapter);


            Utils.setListViewHeightBasedOnChildren(lv_Website_list);
            dialog.show();
        }
    }






    /**
     * Builds a radio-group dialog with one button per website display name; checking a button
     * toasts its label, requests a URL and closes the dialog.
     */
    private void showRadioButtonDialog() {

      final  Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiobutton_dialog);

        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);

        // With an empty or null websites value, the group is shown with no buttons.
        if (Utils.isNotEmpty(websites)) {

            String[] lines = websites.toString().split(",");
            int i = 0;
            for (String s : lines) {
                website = s.replaceAll("#", "");
                final String s1 = getWebsiteDisplayName(website);

                // These buttons get no explicit id; RadioGroup assigns one when a child without an
                // id is added, and that id is what checkedId is compared with below.
                RadioButton rb = new RadioButton(getActivity()); // dynamically creating RadioButton and adding to RadioGroup.

                rb.setText(s1);

               rg.addView(rb);
                i++;
            }
        }

       rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // The checked button is found by scanning the children and matching each id
                // against checkedId.
                int childCount = group.getChildCount();
                for (int x = 0; x < childCount; x++) {
                    RadioButton btn = (RadioButton) group.getChildAt(x);
                    if (btn.getId() == checkedId) {
                        Log.e("selected RadioButton->",
                                btn.getText().toString());

                        Toast.makeText(getActivity(),
                                "" + btn.getText().toString(),
                                Toast.LENGTH_LONG).show();
                        getwebsite(website,propertyid);
                        dialog.dismiss();
                    }

                }

            }
        });


        dialog.show();

    }




    /**
     * Scans every entry and keeps the last match. Map keys are unique, so this gives that key's
     * display name, or "" when the key is absent.
     */
    private String getWebsiteDisplayName(String webSiteKey) {
        String displayValue = "";
        for (Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
            if (e.getKey().equals(webSiteKey)) {
                displayValue = e.getValue();
            }
        }

        return displayValue;
    }

    /**
     * Reverse lookup by display name, giving "" when nothing matches. If two keys share a name,
     * the last one seen in HashMap iteration order wins, which is not defined.
     */
    private String getWebsiteKey(String displayName) {
        String key = "";
        for (Map.Entry<String, String> e : webSiteKeyValueMap.entrySet()) {
            if (e.getValue().equals(displayName)) {
                key = e.getKey();
            }
        }
        return key;
    }


    /**
     * Asks the remote getWebsiteURL action for the link of one website and property. The stored
     * username and password, the property id and the website id are sent as parameters, and the
     * result arrives asynchronously in the callback below.
     */
    private void getwebsite(String website, String propertyID) {


        final HashMap<String, String> hm1 = new HashMap<String, String>();
        hm1.clear();

        // If either id is null, no request is made and only the loader is hidden.
        if (website != null && propertyID != null) {
            String username = SharedPreferencesManager.getInstance(getActivity()).getValue("username");
            String password = SharedPreferencesManager.getInstance(getActivity()).getValue("password");

            hm1.put("username", new String(username));
            hm1.put("password", new String(password));
            hm1.put("propertyId", new String(propertyID));
            hm1.put("websiteId", new String(website));

            RRNetworkManager.getInstance(getActivity());
            RRNetworkManager.clearInstance(getActivity());
            IAction updateActt = new RemoteAction(getActivity(), "getWebsiteURL", "getWebsiteURL");

            updateActt.execute(hm1, new RemoteServiceCallback() {
                @Override
                public void error(Throwable error) {
                    ((RRCApplication) FacebookSdk.getApplicationContext()).dismiss();
                    cancelLoader();
                    if (Utils.isNotEmpty(error.getLocalizedMessage()) && error.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(getActivity(), "Invalid Username or Password...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Error ....Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void callback(Object value) {
                    if (value != null) {
                        try {
                            cancelLoader();
                            // The reply is parsed from its string form. A non-JSON reply, or one
                            // missing status or websiteURL, ends in the JSONException branch with
                            // url left unchanged.
                            JSONObject jsonObject = new JSONObject(String.valueOf(value));
                            String status = jsonObject.getString("status");
                            // url is updated only when status is anything other than "true"; a
                            // "true" status only logs.
                            if (status.equalsIgnoreCase("true")) {
                                Log.i("response","entered");
                            } else {
                                cancelLoader();
                                url = jsonObject.getString("websiteURL");
                                Log.i("response","entered2");
                            }
                        } catch (JSONException e) {
                            Log.i("response","entered3");
                        }
                    } else {
                        cancelLoader();
                    }
                }
            });
        } else {
            cancelLoader();
        }

    }

    /**
     * Makes a blocking GET with basic credentials against a fixed URL and prints the body line by
     * line. Android forbids network calls on the main thread, so this must run on a background
     * thread.
     */
    private void getwebsite1() {

        String USERNAME = "USERNAME_PLACEHOLDER";
        String PASSWORD = "PASSWORD_PLACEHOLDER";


        Credentials credentials = new UsernamePasswordCredentials(USERNAME, PASSWORD);
        DefaultHttpClient client = new DefaultHttpClient();
        client.getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);


        try{
            HttpGet request = new HttpGet("https://qa.api.example/app/apiD/android/getWebsiteURL?propertyId=545116245490929142&websiteId=459766798641685002_WS_457615039253685911");
            request.addHeader("accept", "application/json");
            Log.v("error", "start");
            HttpResponse response = client.execute(request);
            Log.v("error", "stop");

            // A non-200 status throws inside the try, so the catch below prints it; in every case
            // the finally block shuts down the connection manager.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {

                throw new RuntimeException("Failed : HTTP error code : "
                        + response.getStatusLine().getStatusCode());
            }

            BufferedReader br = new BufferedReader(
                    new InputStreamReader((response.getEntity().getContent())));

            String output;
            System.out.println("Output from Server .... \n");
            while ((output = br.readLine()) != null) {
                System.out.println(output);
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally{


            client.getConnectionManager().shutdown();

        }
    }



    /**
     * Posts the dismiss 100 ms later on the current thread's looper, the same delay showLoader
     * uses. For example, a show posted at 0 runs at 100 ms, and a cancel posted at 30 ms runs at
     * 130 ms, so a cancel never overtakes an earlier show. The calling thread needs a Looper.
     */
    private void cancelLoader() {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RRCApplication) FacebookSdk.getApplicationContext().getApplicationContext()).dismiss();
            }
        }, 100);
    }

    /**
     * The first client only supplies default params and a scheme registry. A second client is then
     * built on ThreadSafeClientConnManager so one client can serve several threads.
     */
    private static DefaultHttpClient getThreadSafeClient() {

        DefaultHttpClient client = new  DefaultHttpClient();
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
        return client;
    }

    /**
     * Sets a 180000 ms, that is three-minute, connection timeout on the client's own params object
     * and sets that same object back on the client.
     */
    public void setTimeout(DefaultHttpClient httpclient) {
        HttpParams defaultParams = httpclient.getParams();
        int timeout=180000;
        HttpConnectionParams.setConnectionTimeout(defaultParams,timeout);
        httpclient.setParams(defaultParams);
    }

    /**
     * Shows the application's progress loader titled with the app label and "Loading", after the
     * same 100 ms delay as cancelLoader; getActivity() is read when the runnable runs, not when it
     * is posted.
     */
    private void showLoader() {
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RRCApplication) getActivity().getApplicationContext()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Loading");
            }
        }, 100);
    }


    /**
     * Feeds the website display names into the dialog's ListView, one row per entry. The Context
     * argument is not kept; rows are inflated with the SDK's application context.
     */
    class Listadapter extends BaseAdapter {

        public Listadapter(Context mContext) {
            super();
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
            // The row position doubles as its id, as the list has no other identifiers.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled row views are reused; only a missing one is inflated.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) FacebookSdk
                        .getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.share_with_list_item_facebook, null);
            }

            final TextView txtvwWebsite = (TextView) convertView.findViewById(R.id.txtvwWebsite);
           txtvwWebsite.setText("" +arr_WebsiteLstValue.get(position) );
            final RadioButton radioButton=(RadioButton)convertView.findViewById(R.id.radio);
          url=" ";

            // The tapped row's display name is mapped back to its key, the loader is shown and the
            // URL is fetched. For example, the first tap stores its button as selected. A later
            // tap on another button unchecks the stored one, checks the new one, stores it and
            // redraws the list. RadioButton.toggle does nothing on an already checked button, so
            // that button stays checked.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String keyvalue=txtvwWebsite.getText().toString();
                   String key= getWebsiteKey(keyvalue);
                    showLoader();
                    getwebsite(key,propertyid);
                    if(selected==null)
                        selected=(RadioButton)v;
                    selected.setChecked( true );
                    if(selected!=v){
                        selected.setChecked(false);
                        ((RadioButton)v).setChecked(true);
                        selected=(RadioButton)v;
                        radioButton.toggle();
                        notifyDataSetChanged();



                    }
                }
            });

            return convertView;
        }
    }
}
