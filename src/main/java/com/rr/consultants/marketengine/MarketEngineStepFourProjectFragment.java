/*
 * Lets the user choose which marketing channels a saved project is pushed to, and which websites,
 * then posts that choice to the server. When the fragment becomes visible, setMenuVisibility
 * starts fetchData, which fills the RMarketHolder shared with the host CreateProjectActivity;
 * loadData then switches on each configured channel and marks the rest as unconfigured, so later
 * attempts to turn them on are reverted with an alert. Each switch change updates the holder's
 * Yes/No flags and the running count behind the percentage bar, while the website checkboxes
 * record their state in selectedWebsiteMap. The market button joins the chosen websites into the
 * holder and project and runs updateData, which sends the holder, shows per-channel errors and
 * writes the project to the local database.
 */
package com.rr.consultants.marketengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.project.CreateProjectActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single listener for the channel switches and for the website checkboxes built at
 * runtime; onCheckedChanged tells them apart by view id.
 */
public class MarketEngineStepFourProjectFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private ProgressBar mMarketProgressBar;
    private LinearLayout nintyErrorNineLinearLayout,
            magicBricksErrorLinearLayout, twitterErrorLinearLayout,
            webSiteErrorLinearLayout, fbErrorLinearLayout, posttMarketLinearLayout;
    private SwitchCompat magicsBrickSwitchCompat, nintyNineAcereSwitchCompat, webSiteSwitchCompat,
            twitterSwitchCompat, faceBookSwitchCompat;
    private Button marketButton, skipButton;
    private TextView magicbriksErrorTextView, nintyErrorTextView, twitterErrorTextView,
            fbErrorTextView, websiteErrorTextView, percentageTextView;
    private LinearLayout websiteView, websiteRootLinearLayout;
    /**
     * Owned by the host activity: fetchData fills it, switch changes write its flags, and
     * updateData sends its deflated form.
     */
    private RMarketHolder holder;
    /**
     * Becomes true once at least one website row has been built; loadData will not turn the
     * website switch on without it.
     */
    private boolean validWebSite = false;
    /**
     * Number of channel switches currently on, as counted by onCheckedChanged; setPercentage turns
     * it into the progress value.
     */
    private int count = 0;
    /**
     * Whether each channel is configured on the server. All start true so the toggles in loadData
     * pass the check, and only loadData clears them.
     */
    private boolean isWebSiteEnabled = true, isNintyNineEnabled = true, isMagicEnabled = true, isHmpEnabled = true,
            isFbEnabled = true, isTwiteerEnabled = true;
    /**
     * Filled in onAttach; the index of each entry is the view id of its checkbox.
     */
    private List<FieldObject> webSiteList;
    private List<RMarketHolder> mMarketHolder;
    private Project project;
    private AppCompatActivity mActivity;
    private String mResponse;
    /**
     * Cleared by loadData, so a successful fetch is not repeated on later visibility changes and
     * fetchData knows the dialog is already dismissed.
     */
    private Boolean isOneTime = true;
    private List<String> selectedWebsite = new ArrayList<>();
    /**
     * Maps a website key name to "Yes" or "No" according to its checkbox; getWebsiteSelected reads
     * it.
     */
    private Map<String, String> selectedWebsiteMap = new HashMap<>();
    ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be CreateProjectActivity; any other host fails this cast.
        holder = ((CreateProjectActivity) getActivity()).getRMarketHolder();
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity());
            mImageLoader = imageReq.getImageLoader();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.market_engine_project, container,
                false);
        mMarketProgressBar = (ProgressBar) v.findViewById(R.id.progress);
        webSiteErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_website_error);
        // Error rows stay hidden until loadStatus reports a failure for their channel.
        webSiteErrorLinearLayout.setVisibility(View.GONE);
        nintyErrorNineLinearLayout = (LinearLayout) v.findViewById(R.id.ll_99_error);
        nintyErrorNineLinearLayout.setVisibility(View.GONE);
        magicBricksErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_magic_error);
        magicBricksErrorLinearLayout.setVisibility(View.GONE);
        twitterErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_twitter_error);
        twitterErrorLinearLayout.setVisibility(View.GONE);

        websiteErrorTextView = (TextView) v.findViewById(R.id.tv_web_error);
        nintyErrorTextView = (TextView) v.findViewById(R.id.tv_99_error);
        magicbriksErrorTextView = (TextView) v.findViewById(R.id.tv_magic_error);
        twitterErrorTextView = (TextView) v.findViewById(R.id.tv_twitter_error);
        websiteView = (LinearLayout) v.findViewById(R.id.ll_websiteList);
        websiteRootLinearLayout = (LinearLayout) v.findViewById(R.id.ll_websiteListRoot);
        websiteRootLinearLayout.setVisibility(View.GONE);
        marketButton = (Button) v.findViewById(R.id.btn_market);
        posttMarketLinearLayout = (LinearLayout) v.findViewById(R.id.ll_market);
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateData sets the "Done" tag after a response, so a second tap only closes the
                // activity.
                if (Utils.isNotEmpty(marketButton.getTag()) && marketButton.getTag().equals("Done")) {
                    mActivity.finish();
                } else {
                    // Called before validation, so it may write the websites into the holder and
                    // project even when a toast then stops the post.
                    String siteVisit = getWebsiteSelected();
                    // At least one of the four looked-up switches must be on before anything is
                    // posted.
                    if (!webSiteSwitchCompat.isChecked() && !nintyNineAcereSwitchCompat.isChecked() && !magicsBrickSwitchCompat.isChecked() && !twitterSwitchCompat.isChecked()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();
                    } else if (Utils.isEmpty(siteVisit) && webSiteList.size() > 0) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_website_error), Toast.LENGTH_LONG).show();
                    } else {
                        postMarketData();
                    }
                }
            }
        });
        skipButton = (Button) v.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // One horizontal row is built per website whose display value is not empty; entries with
        // an empty value get no row but keep their index.
        if (Utils.isNotEmpty(webSiteList)) {
            websiteRootLinearLayout.setVisibility(View.VISIBLE);
            LinearLayout ll = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lllp);
            ll.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < webSiteList.size(); i++) {
                if (Utils.isNotEmpty(webSiteList.get(i).getDisplayValue())) {
                    // Every shown website starts selected, matching its checkbox below.
                    selectedWebsiteMap.put(webSiteList.get(i).getKeyName(), "Yes");
                    validWebSite = true;
                    LinearLayout ll_horizontal = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lllp_horizontal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_horizontal.setLayoutParams(lllp_horizontal);
                    ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                    final CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setTag(webSiteList.get(i).getDisplayValue());
                    // Checked before the listener is attached, so this initial state does not
                    // reach onCheckedChanged or change count.
                    checkBox.setChecked(true);
                    // the checkbox id is the index of its website in webSiteList
                    checkBox.setId(i);
                    checkBox.setOnCheckedChangeListener(this);
                    ll_horizontal.addView(checkBox);
                    final TextView valueTextView = new TextView(getActivity());
                    valueTextView.setTypeface(mFUbantu_R);
                    valueTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                    // The display value is shown in grey through an HTML font tag.
                    valueTextView.setText(Html.fromHtml("<font color=\"" + "#A0A0A0" + "\">"
                            + webSiteList.get(i).getDisplayValue() + "</font>"));
                    ll_horizontal.addView(valueTextView);
                    // Tapping the label flips the checkbox, which fires onCheckedChanged and
                    // updates selectedWebsiteMap the same way as tapping the box.
                    valueTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });
                    ll.addView(ll_horizontal);
                }
            }
            // The list was not empty, but if no entry had a display value the section stays
            // hidden.
            if (!validWebSite) {
                websiteRootLinearLayout.setVisibility(View.GONE);
            }
            websiteView.addView(ll);
        } else {
            websiteRootLinearLayout.setVisibility(View.GONE);
        }
        // The switch listeners are attached here, so the toggles loadData makes later go through
        // onCheckedChanged and update count and the holder.
        webSiteSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_website);
        webSiteSwitchCompat.setOnCheckedChangeListener(this);
        nintyNineAcereSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_99acare);
        nintyNineAcereSwitchCompat.setOnCheckedChangeListener(this);
        magicsBrickSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_magicbricks);
        magicsBrickSwitchCompat.setOnCheckedChangeListener(this);
        twitterSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_twiteer);
        twitterSwitchCompat.setOnCheckedChangeListener(this);
        percentageTextView = (TextView) v.findViewById(R.id.tv_percentage);
        percentageTextView.setTypeface(mFUbantu_R);
        return v;
    }

    /**
     * Collects the keys marked "Yes" and joins them with commas. The order follows HashMap
     * iteration, not the list order.
     */
    private String getWebsiteSelected() {
        String websites = "";
        selectedWebsite.clear();
        for (Map.Entry<String, String> e : selectedWebsiteMap.entrySet()) {
            if (e.getValue().equalsIgnoreCase("Yes")) {
                selectedWebsite.add(e.getKey());
            }
        }
        // For example, selected keys a and c give "a,c"; a single key gives no comma, and none
        // gives an empty string.
        for (int i = 0; i < selectedWebsite.size(); i++) {
            websites = websites + selectedWebsite.get(i);
            if (i != selectedWebsite.size() - 1) {
                websites = websites + ",";
            }
        }
        // The websites are stored only when the website channel is flagged "yes" and at least one
        // site is chosen; the joined string is returned either way.
        if (Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && Utils.isNotEmpty(websites)) {
            holder.setWebsites(websites);
            // project is set only once setMenuVisibility has run, so it can still be null here.
            if (Utils.isNotEmpty(project)) {
                project.setPushToWebsite("Yes");
                project.setWebsites(websites);
            }
        }
        return websites;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        // onAttach runs before onCreateView, so the list is ready when the website rows are built.
        webSiteList = Utils.getWebsites(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Only the visible case acts: it refreshes the title and project and may start the fetch.
        if (visible) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.marketing_engine);
            project = ((CreateProjectActivity) getActivity()).getProjectObject();
            if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                // The fetch needs a project that already has a server id, and it is skipped once
                // loadData has run.
                if (Utils.isNotEmpty(project) && Utils.isNotEmpty(project.getId()) && isOneTime) {
                    new fetchData().execute("");
                }
            } else {
                // Offline, the alert's OK button closes the whole activity.
                showAlert("", getResources().getString(R.string.offline_message));
            }
        }
    }

    /* method to show alert dialogue */
    public void showAlert(String title, String Msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setMessage(Msg);
        // Cancelling with back only closes the dialog; the OK button also finishes the activity.
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        getActivity().finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_website:
                if (isChecked && isWebSiteEnabled) {
                    // Turning the website channel on also reveals the website list; turning it off
                    // hides it.
                    websiteRootLinearLayout.setVisibility(View.VISIBLE);
                    holder.setIswebsiteEnabled("Yes");
                    count++;
                } else {
                    if (isWebSiteEnabled) {
                        websiteRootLinearLayout.setVisibility(View.GONE);
                        holder.setIswebsiteEnabled("No");
                        count--;
                    } else {
                        // Reverts the user's change because the channel is not configured on the
                        // server.
                        webSiteSwitchCompat.toggle();
                    }
                }
                // Called in every branch, including the revert; the false flag is what makes it
                // show the configuration alert.
                setPercentage(count, isWebSiteEnabled, "Web Site");
                break;
            case R.id.switch_99acare:
                if (isChecked && isNintyNineEnabled) {
                    holder.setIsnineacresEnabled("Yes");
                    count++;
                } else {
                    if (isNintyNineEnabled) {
                        holder.setIsnineacresEnabled("No");
                        count--;
                    } else {
                        nintyNineAcereSwitchCompat.toggle();
                    }
                }
                setPercentage(count, isNintyNineEnabled, "99acres");
                break;
            case R.id.switch_magicbricks:
                if (isChecked && isMagicEnabled) {
                    holder.setIsmagicBricksEnabled("Yes");
                    count++;
                } else {
                    if (isMagicEnabled) {
                        holder.setIsmagicBricksEnabled("No");
                        count--;
                    } else {
                        magicsBrickSwitchCompat.toggle();
                    }
                }
                setPercentage(count, isMagicEnabled, "Magicbricks");
                break;
            case R.id.switch_twiteer:
                if (isChecked && isTwiteerEnabled) {
                    holder.setIstwitterEnabled("Yes");
                    count++;
                } else {
                    if (isTwiteerEnabled) {
                        holder.setIstwitterEnabled("No");
                        count--;
                    } else {
                        twitterSwitchCompat.toggle();
                    }

                }
                setPercentage(count, isTwiteerEnabled, "Twitter");
                break;
            default:
                break;
        }
        // Checkbox ids are their list indices, while R.id values are large generated constants, so
        // only checkboxes update the map here.
        if (buttonView.getId() <= webSiteList.size()) {
            if (!isChecked) {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "No");
            } else {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "Yes");
            }
        }
    }

    /* method to show alert when any rmarket module isn't configured on crm */
    private void showAlert(String moduleName) {
        // The message names the channel and refers to the app's desktop settings page; the
        // application object shows it under the app label.
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) + " desktop";
        ((RRCApplication) mActivity.getApplication()).showAlert(mActivity, mActivity.getString(mActivity.getApplicationInfo().labelRes), alertMsg);
    }

    /**
     * method to set count value for updating percentage progress bar
     *
     * @param Percentage
     * @param isConfiguredOnCRM
     * @param moduleName
     */
    private void setPercentage(final int Percentage, final boolean isConfiguredOnCRM, final String moduleName) {
        // The update is always posted to the UI thread, whichever thread calls this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division over three: count 1 gives 33, 2 gives 66 and 3 gives 100.
                int percentage = (Percentage * 100) / 3;
                if (Utils.isNotEmpty(mMarketProgressBar) && Utils.isNotEmpty(percentageTextView)) {
                    mMarketProgressBar.setProgress(percentage);
                    percentageTextView.setText(percentage + " %");
                }
                // Shown even when the percentage did not change, because the caller has just
                // reverted an unconfigured switch.
                if (!isConfiguredOnCRM) {
                    showAlert(moduleName);
                }
            }
        });

    }

    /* async task for posting holder status */
    private class updateData extends AsyncTask<String, Integer, String> {
        // Set by loadStatus when any channel reports a failure, so the error rows stay visible.
        private boolean postFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),
                    getActivity().getString(getActivity().getApplicationInfo().labelRes),
                    "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<>();
            // The whole holder goes in one "rmarket" entry as its deflated string.
            entityMap.put("rmarket", holder.deflate());
            IAction fetchAct = new RemoteAction(mActivity, "postOnRMarket", "postOnRMarket");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // On a transport error, the snackbar is shown, the dialog dismissed and the
                    // activity closed.
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    mActivity.finish();
                }

                @Override
                public void callback(Object response) {
                    // This local shadows the fragment's mResponse field, which stays untouched
                    // here.
                    String mResponse = (String) response;
                    try {
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<String, String>();
                        Iterator<String> keys = obj.keys();
                        // Only top-level keys are read; optString turns each value into a string.
                        while (keys.hasNext()) {
                            String key = keys.next();
                            attrMap.put(key, obj.optString(key));
                        }
                        loadStatus(attrMap);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("ERROR", "");
                    // From here on the market button closes the activity instead of posting again.
                    marketButton.setText("Done");
                    marketButton.setTag("Done");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    // The activity stays open on failure so the error rows can be seen; if the
                    // JSON did not parse, loadStatus never ran and the activity still closes.
                    if (!postFailed) {
                        mActivity.finish();
                    }
                }
            });

            return "";
        }

        /**
         * A value equal to "Failure" in any case marks the post as failed. Only the statusNineAcc
         * and statusMgb keys have error rows to show.
         */
        private void loadStatus(Map<String, String> attrMap) {
            boolean successFailStatus = true;
            for (Map.Entry<String, String> e : attrMap.entrySet()) {
                if (e.getValue().equalsIgnoreCase("Failure")) {
                    successFailStatus = false;
                    if (e.getKey().equalsIgnoreCase("statusNineAcc")) {
                        nintyErrorNineLinearLayout.setVisibility(View.VISIBLE);
                        // The row shows the status value itself.
                        nintyErrorTextView.setText(e.getValue());
                    }
                    if (e.getKey().equalsIgnoreCase("statusMgb")) {
                        magicBricksErrorLinearLayout.setVisibility(View.VISIBLE);
                        magicbriksErrorTextView.setText(e.getValue());
                    }
                } else {
                    // The project is inserted once for every entry that is not a failure, so three
                    // successful statuses mean three inserts.
                    updatedProjectinDatabase(project);
                }
            }
            // An empty map counts as success: the toast is shown and nothing is written.
            postFailed = !successFailStatus;
            if (successFailStatus) {
                Toast.makeText(mActivity, "Successfully posted", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the project's channel configuration from the server into holder, then applies it
     * through loadData.
     */
    private class fetchData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(),
                    getActivity().getString(getActivity().getApplicationInfo().labelRes),
                    "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<>();
            // The request names the project id and the "project" module.
            entityMap.put("projectID", MarketEngineStepFourProjectFragment.this.project.getId());
            entityMap.put("moduleName", "project");
            IAction fetchAct = new RemoteAction(MarketEngineStepFourProjectFragment.this.getActivity().getApplicationContext(),
                    "getRMarketDetails", "getRMarketDetails");

            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    ((RRCApplication) MarketEngineStepFourProjectFragment.this.mActivity.getApplication()).dismiss();
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(response)) {
                        MarketEngineStepFourProjectFragment.this.mResponse = (String) response;
                        JSONObject obj = null;
                        try {
                            try {
                                obj = new JSONObject(MarketEngineStepFourProjectFragment.this.mResponse);
                            } catch (JSONException e) {
                                // Wrapped so one IOException catch covers both the JSON parse and
                                // the Jackson read.
                                throw new IOException(e);
                            }
                            ObjectMapper mapper = new ObjectMapper();
                            // The "rmarket" field holds JSON as a string, which Jackson parses
                            // into a map.
                            Map<Object, Object> jsonMap = (Map) mapper
                                    .readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {
                                    });
                            // An empty map leaves the holder and switches unchanged and skips
                            // loadData.
                            if (Utils.isNotEmpty(jsonMap)) {
                                mMarketHolder = new ArrayList<>();
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);
                                loadData();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // loadData did not run, so the dialog is still showing.
                    if (isOneTime) {
                        // loadData did not run, so the dialog is still showing.
                        ((RRCApplication) MarketEngineStepFourProjectFragment.this.mActivity.getApplication()).dismiss();
                    }
                    Log.i("Responce", response.toString());
                }
            });

            return "";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    private void loadData() {
        // Cleared first so setMenuVisibility will not start another fetch.
        isOneTime = false;
        // Each toggle assumes the switch starts off; it fires onCheckedChanged, which sets the
        // holder flag, raises count and updates the percentage.
        if (Utils.isNotEmpty(holder.getIstwitterEnabled()) && holder.getIstwitterEnabled().equalsIgnoreCase("yes")) {
            twitterSwitchCompat.toggle();
        } else {
            isTwiteerEnabled = false;
        }
        // The website channel also needs at least one website row to have been built.
        if (Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && validWebSite) {
            webSiteSwitchCompat.toggle();
        } else {
            isWebSiteEnabled = false;
            // Keeps the website list hidden when that channel cannot be used.
            websiteRootLinearLayout.setVisibility(View.GONE);
        }
        if (Utils.isNotEmpty(holder.getIsnineacresEnabled()) && holder.getIsnineacresEnabled().equalsIgnoreCase("yes")) {
            nintyNineAcereSwitchCompat.toggle();
        } else {
            isNintyNineEnabled = false;
        }
        if (Utils.isNotEmpty(holder.getIsmagicBricksEnabled()) && holder.getIsmagicBricksEnabled().equalsIgnoreCase("yes")) {
            magicsBrickSwitchCompat.toggle();
        } else {
            isMagicEnabled = false;
        }
        ((RRCApplication) mActivity.getApplication()).dismiss();

    }

    /* method to post rmarket data on crm */
    private void postMarketData() {
        // Only builds and starts the task; all result handling lives in updateData's callback.
        new updateData().execute("");
    }

    /* updatedProjectinDatabase function's to update project in database*/
    private void updatedProjectinDatabase(Project projectObj) {
        // Stores the project through DatabaseDao with the activity as context; the second insert
        // argument is passed as null.
        DatabaseDao<Project> projectDatabaseDao = new DatabaseDao<>(Project.class, mActivity);
        projectDatabaseDao.insert(projectObj, null);
    }
}
