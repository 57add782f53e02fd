/*
 * Lets the user pick which listing channels and websites a project is pushed to, then posts that
 * choice to a remote service. On resume, fetchData asks the remote "getRMarketDetails" action for
 * the project's channel settings, inflates them into the activity's shared RMarketHolder and calls
 * loadData, which turns on each switch the holder marks as enabled. Every switch and website
 * checkbox change goes through onCheckedChanged, which writes "Yes"/"No" into the holder, keeps a
 * running count for the progress bar and records website choices in selectedWebsiteMap. The market
 * button gathers the choices through getWebsiteSelected and then runs updateData, which posts the
 * deflated holder and shows per-channel failures.
 */
package com.rr.consultants.marketengine;

import android.app.Activity;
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
import com.rr.consultants.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketEngineProjectFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared by the fetch, the switch listener and the post: fetchData inflates it,
     * onCheckedChanged edits it, updateData deflates it.
     */
    private RMarketHolder holder;
    private LinearLayout websiteRootLinearLayout;
    private SwitchCompat webSiteSwitchCompat, nintyNineAcereSwitchCompat, magicsBrickSwitchCompat,
            twitterSwitchCompat, faceBookSwitchCompat;
    private TextView percentageTextView, twitterErrorTextView, websiteErrorTextView, magicbriksErrorTextView, nintyErrorTextView, fbErrorTextView;
    private ProgressBar mMarketProgressBar;
    private List<FieldObject> webSiteList;
    private LinearLayout websiteView, posttMarketLinearLayout, webSiteErrorLinearLayout, nintyErrorNineLinearLayout,
            magicBricksErrorLinearLayout, twitterErrorLinearLayout, fbErrorLinearLayout;
    private Button marketButton, skipButton;
    private AppCompatActivity mActivity;
    private Project project;
    /**
     * Number of switches turned on through an enabled channel; raised and lowered in
     * onCheckedChanged and passed to setPercentage.
     */
    private int count = 0;
    /**
     * Each flag stays true unless loadData finds the holder does not mark that channel "yes"; once
     * false, any change to that switch is reverted and an alert is shown.
     */
    private boolean isWebSiteEnabled = true, isNintyNineEnabled = true, isMagicEnabled = true,
    isHmpEnabled = true, isFbEnabled = true, isTwiteerEnabled = true;
    private String mResponse;
    private List<RMarketHolder> mMarketHolder;
    /**
     * Cleared only in loadData, so if the fetch fails or returns an empty map, the next onResume
     * fetches again.
     */
    private Boolean isOneTime =true;
    ImageLoader mImageLoader;
    /**
     * Set in onCreateView when at least one website has a non-empty display value; loadData needs
     * it before turning on the website switch.
     */
    private boolean validWebSite = false;
    private List<String> selectedWebsite = new ArrayList<>();
    /**
     * Maps a website key name to "Yes" or "No"; getWebsiteSelected reads it to build the list of
     * websites that gets posted.
     */
    private Map<String, String> selectedWebsiteMap = new HashMap<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MarketEnguineActivity; the holder is its object, not a copy made
        // here.
        holder = ((MarketEnguineActivity) getActivity()).getRMarketHolder();
        // The image loader is built once per fragment instance.
        if (mImageLoader == null) {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(getActivity());
            mImageLoader = imageReq.getImageLoader();

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The project is re-read on each resume; the fetch needs a project with a non-empty id and
        // isOneTime still true.
        project = ((MarketEnguineActivity) getActivity()).getProjectObject();
        if (Utils.isNotEmpty(project) && Utils.isNotEmpty(project.getId()) && isOneTime) {
            new fetchData().execute("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // webSiteList is already filled here, because onAttach runs before onCreateView.
        View v = inflater.inflate(R.layout.market_engine_project, container, false);
        mMarketProgressBar = (ProgressBar) v.findViewById(R.id.progress);
        webSiteErrorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_website_error);
        // The error rows stay hidden until loadStatus reports a failure for their channel.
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
        skipButton = (Button)v.findViewById(R.id.btn_skip);
        // Skip closes the activity without posting anything.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        marketButton = (Button) v.findViewById(R.id.btn_market);
        posttMarketLinearLayout = (LinearLayout)v.findViewById(R.id.ll_market);
        marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a post's callback the button is tagged "Done", so a later tap only closes
                // the activity.
                if (Utils.isNotEmpty(marketButton.getTag()) && marketButton.getTag().equals("Done")) {
                    mActivity.finish();
                }else {
                    // Called before the checks because it also copies the chosen websites into the
                    // holder and project as a side effect.
                    String siteVisit = getWebsiteSelected();
                    // Checks in order: no switch on shows rmarket_error; otherwise an empty
                    // website string while websites exist shows rmarket_website_error; only then
                    // is the data posted.
                    if (!webSiteSwitchCompat.isChecked() && !nintyNineAcereSwitchCompat.isChecked() &&
                            !magicsBrickSwitchCompat.isChecked() && !twitterSwitchCompat.isChecked()) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_error), Toast.LENGTH_LONG).show();
                    } else if (Utils.isEmpty(siteVisit) && webSiteList.size() >0) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.rmarket_website_error), Toast.LENGTH_LONG).show();
                    } else {
                        postMarketData();
                    }
                }
            }
        });
        // Builds one vertical column with a checkbox row per website; entries with an empty
        // display value are skipped, but their list index is still used as the id of later rows.
        if (Utils.isNotEmpty(webSiteList)) {
            websiteRootLinearLayout.setVisibility(View.VISIBLE);
            LinearLayout ll = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(lllp);
            ll.setOrientation(LinearLayout.VERTICAL);
            for(int i=0;i<webSiteList.size();i++) {
                if (Utils.isNotEmpty(webSiteList.get(i).getDisplayValue())) {
                    // Every shown website starts selected, which matches the checkbox being
                    // checked below.
                    selectedWebsiteMap.put(webSiteList.get(i).getKeyName(), "Yes");
                    validWebSite = true;
                    LinearLayout ll_horizontal = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams lllp_horizontal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_horizontal.setLayoutParams(lllp_horizontal);
                    ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                    final CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setTag(webSiteList.get(i).getDisplayValue());
                    checkBox.setChecked(true);
                    // The list index doubles as the view id, see onCheckedChanged
                    checkBox.setId(i);
                    checkBox.setOnCheckedChangeListener(this);
                    ll_horizontal.addView(checkBox);
                    TextView valueTextView = new TextView(getActivity());
                    valueTextView.setTypeface(mFUbantu_R);
                    valueTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                    // The display value is wrapped in a grey font tag and rendered through
                    // Html.fromHtml, so any markup in the value is rendered too.
                    valueTextView.setText(Html.fromHtml("<font color=\"#A0A0A0\">" + webSiteList.get(i).getDisplayValue() + "</font>"));
                    ll_horizontal.addView(valueTextView);
                    // Tapping the label flips the checkbox, which fires onCheckedChanged just like
                    // tapping the box.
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
            // When no website had a display value, the section stays hidden even though the list
            // is not empty.
            if (!validWebSite) {
                websiteRootLinearLayout.setVisibility(View.GONE);
            }
            websiteView.addView(ll);

        } else {
            websiteRootLinearLayout.setVisibility(View.GONE);
        }
        // Switch listeners are attached here, so the toggles that loadData makes later reach
        // onCheckedChanged.
        webSiteSwitchCompat = (SwitchCompat) v.findViewById(R.id.switch_website);
        webSiteSwitchCompat.setOnCheckedChangeListener(this);
        nintyNineAcereSwitchCompat =(SwitchCompat) v.findViewById(R.id.switch_99acare);
        nintyNineAcereSwitchCompat.setOnCheckedChangeListener(this);
        magicsBrickSwitchCompat =(SwitchCompat) v.findViewById(R.id.switch_magicbricks);
        magicsBrickSwitchCompat.setOnCheckedChangeListener(this);
        twitterSwitchCompat =(SwitchCompat) v.findViewById(R.id.switch_twiteer);
        twitterSwitchCompat.setOnCheckedChangeListener(this);
        percentageTextView = (TextView) v.findViewById(R.id.tv_percentage);
        percentageTextView.setTypeface(mFUbantu_R);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // webSiteList is loaded at attach time so onCreateView can build the checkbox rows from
        // it.
        mActivity = (BaseActivity)activity;
        webSiteList = Utils.getWebsites(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
    private void postMarketData() {
        new updateData().execute("");
    }

    /**
     * Joins the keys marked "Yes" with commas; for example {a=Yes, b=No, c=Yes} gives "a,c", in
     * HashMap iteration order rather than list order. The string is always returned, but it is
     * written into the holder and project only when the holder's website flag is "yes" and the
     * string is non-empty.
     */
    private String getWebsiteSelected() {
        String websites = "";
        selectedWebsite.clear();
        for(Map.Entry<String, String> e: selectedWebsiteMap.entrySet()) {
            if (e.getValue().equalsIgnoreCase("Yes")) {
                selectedWebsite.add(e.getKey());
            }
        }
        for (int i=0;i<selectedWebsite.size();i++) {
            websites = websites + selectedWebsite.get(i);
            // A comma goes after every entry except the last.
            if (i != selectedWebsite.size() -1) {
                websites = websites + ",";
            }
        }
        if (holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && (Utils.isNotEmpty(websites))) {
            holder.setWebsites(websites);
            if (Utils.isNotEmpty(project)) {
                project.setPushToWebsite("Yes");
                project.setWebsites(websites);
            }
        }
        return websites;
    }
    private class updateData extends AsyncTask<String, Integer, String> {
        // Set by loadStatus when any channel reports a failure, so the error rows stay visible.
        private boolean postFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            // The whole holder is sent as one deflated value under the key "rmarket".
            entityMap.put("rmarket", holder.deflate());
            IAction fetchAct = new RemoteAction(mActivity, "postOnRMarket", "postOnRMarket");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // On error the user sees a snackbar, the dialog is closed and the activity
                    // finishes.
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }

                @Override
                public void callback(Object response) {
                    String mResponse = (String) response;
                    try {
                        // The reply is read as a flat JSON object, and each value is taken as a
                        // string with optString into attrMap.
                        JSONObject obj = new JSONObject(mResponse);
                        Map<String, String> attrMap = new HashMap<String, String>();
                        Iterator<?> keys = obj.keys();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            attrMap.put(key, obj.optString(key));
                        }
                        // loadStatus sets postFailed before the check below, so the decision to
                        // finish uses this reply.
                        loadStatus(attrMap);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("ERROR", "");
                    // The button becomes "Done" whether or not parsing worked; on a JSONException
                    // loadStatus is skipped, postFailed stays false and the activity finishes.
                    marketButton.setText("Done");
                    marketButton.setTag("Done");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                    // The activity stays open only when a channel failed, so its error row can be
                    // read; tapping Done then closes it.
                    if (!postFailed) {
                        mActivity.finish();
                    }

                }
            });
            return "";
        }

        /**
         * Any value equal to "Failure" (in any case) marks the whole post as failed, but only the
         * keys statusNineAcc and statusMgb have error rows. Each entry that is not a failure
         * writes the project to the database. For example {statusNineAcc=Failure,
         * statusMgb=Success} shows one error row, saves the project once, sets postFailed and
         * shows no toast.
         */
        private void loadStatus(Map<String, String> attrMap) {
            boolean successFailStatus = true;
            for(Map.Entry<String, String> e: attrMap.entrySet()) {
                if (e.getValue().equalsIgnoreCase("Failure")) {
                    successFailStatus = false;
                    if (e.getKey().equalsIgnoreCase("statusNineAcc")) {
                        nintyErrorNineLinearLayout.setVisibility(View.VISIBLE);
                        // The text shown is the value itself, that is the failure word.
                        nintyErrorTextView.setText(e.getValue());
                    }
                    if (e.getKey().equalsIgnoreCase("statusMgb")) {
                        magicBricksErrorLinearLayout.setVisibility(View.VISIBLE);
                        magicbriksErrorTextView.setText(e.getValue());
                    }
                } else {
                    updatedProjectinDatabase(project);
                }
            }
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
     * Clears isOneTime first so later resumes do not fetch again. Each switch starts off, so
     * toggle turns it on and fires onCheckedChanged, which raises count and updates the
     * percentage. A channel the holder does not mark "yes" only has its flag cleared, so later
     * user changes to it are reverted.
     */
    private void loadData() {
        isOneTime = false;
        if (Utils.isNotEmpty(holder.getIstwitterEnabled()) &&  holder.getIstwitterEnabled().equalsIgnoreCase("yes")) {
            twitterSwitchCompat.toggle();
        } else {
            isTwiteerEnabled = false;
        }
        // The website switch also needs validWebSite, and the website section is hidden when
        // either condition fails.
        if (Utils.isNotEmpty(holder.getIswebsiteEnabled()) && holder.getIswebsiteEnabled().equalsIgnoreCase("yes") && validWebSite) {
            webSiteSwitchCompat.toggle();
        } else {
            isWebSiteEnabled = false;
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

    /**
     * One listener serves all switches and every website checkbox. For an enabled channel,
     * checking sets the holder flag to "Yes" and raises count, while unchecking sets "No" and
     * lowers it. For a disabled channel the switch is toggled back.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_website:
                if (isChecked && isWebSiteEnabled) {
                    websiteRootLinearLayout.setVisibility(View.VISIBLE);
                    holder.setIswebsiteEnabled("Yes");
                    count ++;
                }
                else if (isWebSiteEnabled) {
                    websiteRootLinearLayout.setVisibility(View.GONE);
                    holder.setIswebsiteEnabled("No");
                    count --;
                } else {
                    webSiteSwitchCompat.toggle();
                }
                // setPercentage runs in every branch; it shows an alert only when the channel's
                // flag is false.
                setPercentage(count, isWebSiteEnabled, "Web Site");
                break;
            case R.id.switch_twiteer:
                if (isChecked && isTwiteerEnabled) {
                    holder.setIstwitterEnabled("Yes");
                    count ++;
                }
                else if (isTwiteerEnabled){
                    holder.setIstwitterEnabled("No");
                    count--;
                }
                else {
                    twitterSwitchCompat.toggle();
                }
                setPercentage(count, isTwiteerEnabled, "Twitter");
                break;
            case R.id.switch_99acare:
                if (isChecked && isNintyNineEnabled) {
                    holder.setIsnineacresEnabled("Yes");
                    count ++;
                }
                else if (isNintyNineEnabled) {
                    holder.setIsnineacresEnabled("No");
                    count--;
                }
                else {
                    nintyNineAcereSwitchCompat.toggle();
                }
                setPercentage(count, isNintyNineEnabled, "99acres");
                break;
            case R.id.switch_magicbricks:
                if (isChecked && isMagicEnabled) {
                    holder.setIsmagicBricksEnabled("Yes");
                    count ++;
                }
                else if (isMagicEnabled) {
                    holder.setIsmagicBricksEnabled("No");
                    count--;
                }
                else {
                    magicsBrickSwitchCompat.toggle();
                }
                setPercentage(count, isMagicEnabled, "MagicBricks");
                break;
        }
        // Website checkboxes carry their list index as id
        if (buttonView.getId() <= webSiteList.size()) {
            if (!isChecked) {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "No");
            }
            else {
                selectedWebsiteMap.put(webSiteList.get(buttonView.getId()).getKeyName(), "Yes");
            }
        }
    }
    /**
     * The message names the module and the app name from resources.
     */
    private void showAlert(String moduleName) {
        String alertMsg = "Please enable " + moduleName + " on the settings page on " + getString(R.string.app_name) +" desktop";
        ((RRCApplication)mActivity.getApplication()).showAlert(
                mActivity,
                mActivity.getString(mActivity.getApplicationInfo().labelRes),
                alertMsg);
    }
    /**
     * Turns the switch count into a percentage with integer division by 3, so a count of 1 gives
     * 33 and 2 gives 66. The work is posted to the UI thread, and the bar and label are updated
     * only when both views exist.
     */
    private void setPercentage(final int Percentage, final boolean isConfiguredOnCRM, final String moduleName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int percentage = Percentage *100/3;
                if (Utils.isNotEmpty(mMarketProgressBar) && Utils.isNotEmpty(percentageTextView)) {
                    mMarketProgressBar.setProgress(percentage);
                    percentageTextView.setText(percentage + " %");
                }
                if (!isConfiguredOnCRM) {
                    showAlert(moduleName);
                }
            }
        });
    }
    /**
     * Loads the project's saved channel settings once per fragment, until loadData has run.
     */
    private class fetchData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Fetching City info please wait...");
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> entityMap = new HashMap<String, String>();
            // The project id comes from the project read in onResume.
            entityMap.put("projectID", project.getId());
            entityMap.put("moduleName", "project");
            IAction fetchAct = new RemoteAction(getActivity().getApplicationContext(), "getRMarketDetails", "getRMarketDetails");
            fetchAct.execute(entityMap, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // Unlike updateData, an error here does not finish the activity, and isOneTime
                    // stays true, so the fetch runs again on the next resume.
                    Utils.showSnakBar(posttMarketLinearLayout, "Something went wrong");
                    ((RRCApplication) mActivity.getApplication()).dismiss();
                }

                @Override
                public void callback(Object response) {
                    if (Utils.isNotEmpty(response)) {
                        mResponse = (String)response;
                        JSONObject obj = null;
                        try {
                            try {
                                obj = new JSONObject(mResponse);
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            ObjectMapper mapper = new ObjectMapper();
                            // The "rmarket" field holds a JSON string that Jackson parses into a
                            // map. An empty map leaves the holder untouched, skips loadData and
                            // only dismisses the progress dialog.
                            Map<Object, Object>jsonMap = mapper.readValue(obj.optString("rmarket"), new TypeReference<Map<Object, Object>>() {});
                            if (Utils.isNotEmpty(jsonMap)) {
                                // The list holds the one shared holder after it has been filled
                                // from the map.
                                mMarketHolder = new ArrayList<RMarketHolder>();
                                holder.inflate(jsonMap);
                                mMarketHolder.add(holder);
                                loadData();
                            } else {
                                ((RRCApplication) mActivity.getApplication()).dismiss();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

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
    /**
     * Saves the project through DatabaseDao.insert, passing null as the second argument.
     */
    private void updatedProjectinDatabase(Project projectObj) {
        new DatabaseDao<Project>(Project.class, mActivity).insert(projectObj, null);
    }

}
