/*
 * Runs a live keyword search across modules and opens the matching module screen for a chosen
 * result. While the user types into the action-bar search view, queries longer than three
 * characters go to the remote "solrQueryModuleWise" action. Each JSON reply becomes one
 * KeywordSearch per module, holding that module's row ids, facet count and the echoed query, and
 * these fill keywordSearchList, the list behind the adapter. Tapping a row checks the module's
 * static read flags on the enquiry and property container fragments, then starts one of two host
 * activities with the item as a parcelable extra.
 */
package com.rr.consultants.keywordsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryContarinerFragment;
import com.rr.consultants.model.KeywordSearch;
import com.rr.consultants.property.PropertiesContainerFragment;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordSearchAvtivity extends BaseActivity {

    private SearchView searchView;
    private ListView lvSearchResults;
    private TextView mErrorSymbolTextView, mErrorTextView;
    private LinearLayout ll_error_msg;
    private Context mContext;
    private MenuItem searchItem;
    private KeyWordSearchArrayAdapter keyWordSearchAdpter;
    /**
     * Set once any result row is tapped; back and up navigation then return result code 3 instead
     * of leaving the result unset.
     */
    private boolean bKeywordSearched = false;
    /**
     * Shared by the adapter, the tap handler and the network callback; it is cleared and refilled
     * in place, always followed by notifyDataSetChanged, so the adapter keeps working on this same
     * instance.
     */
    ArrayList<KeywordSearch> keywordSearchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyword_search_avtivity);
        mContext = KeywordSearchAvtivity.this;
        lvSearchResults= (ListView) findViewById(R.id.lvSearchResults);
        ll_error_msg = (LinearLayout) findViewById(R.id.ll_error_msg);
        mErrorSymbolTextView = (TextView) findViewById(R.id.tv_error_symbol);
        // Uses the icon font inherited from BaseActivity so the symbol view draws a glyph.
        mErrorSymbolTextView.setTypeface(mFontIconMoonV2);
        mErrorTextView = (TextView) findViewById(R.id.tv_error_text);

        keyWordSearchAdpter = new KeyWordSearchArrayAdapter(this, android.R.layout.simple_dropdown_item_1line,keywordSearchList);
        lvSearchResults.setAdapter(keyWordSearchAdpter);
        lvSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                KeywordSearchAvtivity.this.bKeywordSearched = true;
                // The position indexes keywordSearchList directly because the adapter was built on
                // that same list.
                KeywordSearch keywordSearch = keywordSearchList.get(position);

                // Each KeywordSearch built by the search callback holds a single module key, so
                // this loop runs once for those items and the key alone picks the target screen; a
                // key matching no branch does nothing.
                for( String keys : keywordSearch.getModuleWiseFieldMap().keySet() ) {
                    ArrayList<String> rowIds = (ArrayList) keywordSearch.getModuleWiseFieldMap().get(keys);
                    // Projects and activity lists go to the host that embeds the project, contact
                    // and activity list fragments.
                    if(keys.equalsIgnoreCase("project") || keys.equalsIgnoreCase("activitylist") ) {
                        Intent intent = new Intent(KeywordSearchAvtivity.this, LoadProjectContactActFragmentsActivity.class);
                        intent.putExtra("KEYWORD_SEARCH_KEY",keywordSearch);
                        startActivity(intent);
                    } else if( keys.equalsIgnoreCase("residentialenquiry") || keys.equalsIgnoreCase("commercialenquiry")) {
                        if(keys.equalsIgnoreCase("residentialenquiry")){
                            // Enquiries and properties open only when the matching static read
                            // flag on the container fragment is true; otherwise a toast shows the
                            // access message with the module word appended.
                            if(EnquiryContarinerFragment.isRetriveResidentialEnq){
                                callActivity(keywordSearch);
                            }else {
                                Utils.showToast(KeywordSearchAvtivity.this, getString(R.string.residentialAccessPer) +" Enquires");
                            }
                        }else{
                            if(EnquiryContarinerFragment.isRetriveCommercialEnq){
                                callActivity(keywordSearch);
                            }else {
                                Utils.showToast(KeywordSearchAvtivity.this, getString(R.string.commercialAccessPer) +" Enquires");
                            }
                        }
                    }else if( keys.equalsIgnoreCase("residentialproperty") || keys.equalsIgnoreCase("commercialproperty")) {
                        if(keys.equalsIgnoreCase("residentialproperty")){
                            if(PropertiesContainerFragment.isRetriveResidentialPro){
                                callActivity(keywordSearch);
                            }else {
                                Utils.showToast(KeywordSearchAvtivity.this, getString(R.string.residentialAccessPer) +" Properties");
                            }
                        }else{
                            if(PropertiesContainerFragment.isRetriveCommercialPro){
                                callActivity(keywordSearch);
                            }else {
                                Utils.showToast(KeywordSearchAvtivity.this, getString(R.string.commercialAccessPer) +" Properties");
                            }
                        }
                    } else if( keys.equalsIgnoreCase("client") || keys.equalsIgnoreCase("broker") || keys.equalsIgnoreCase("builder") ) {
                        callActivity(keywordSearch);
                    }
                }
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
    }

    /**
     * Opens the generic module host with the whole KeywordSearch under the same
     * "KEYWORD_SEARCH_KEY" extra the project host reads.
     */
    private void callActivity(KeywordSearch keywordSearch) {
        Intent intent = new Intent(KeywordSearchAvtivity.this, LoadRespectiveModuleFragmentActivty.class);
        intent.putExtra("KEYWORD_SEARCH_KEY",keywordSearch);
        startActivity(intent);
    }

    @Override
    public void onResume(){
        super.onResume();
        // When offline on resume, the list is swapped for the offline message; only a later text
        // change while online shows the list again.
        if( ! NetworkStatus.getInstance(mContext).isOnline() ){
            mErrorTextView.setText(getString(R.string.offline_message));
            ll_error_msg.setVisibility(View.VISIBLE);
            lvSearchResults.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_keyword_search_avtivity, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Enter Keywords ");
        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; searching
                // happens on text changes only.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Connectivity is checked on every keystroke; when online, the error panel is
                // hidden and the list is shown before any request.
                if (NetworkStatus.getInstance(mContext).isOnline()) {
                    ll_error_msg.setVisibility(View.INVISIBLE);
                    lvSearchResults.setVisibility(View.VISIBLE);

                    // Only queries longer than three characters reach the server: "abc" sends
                    // nothing, "abcd" sends one request, and lengths 1 to 3 keep the previous
                    // results on screen.
                    if ( newText.length()>3) {
                        // Captured so the asynchronous callback can compare it with whatever is in
                        // the box when the reply arrives.
                        final String requestQuery = newText;
                        ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "");

                        // Each request sends the saved username and password from shared
                        // preferences along with the typed text as "q".
                        IAction fetchAct = new RemoteAction(KeywordSearchAvtivity.this, "solrQueryModuleWise", "solrQueryModuleWise");
                        Map<String, Object> params = new HashMap<>();
                        params.put("username", SharedPreferencesManager.getInstance(KeywordSearchAvtivity.this).getValue("username"));
                        params.put("password", SharedPreferencesManager.getInstance(KeywordSearchAvtivity.this).getValue("password"));
                        params.put("q", newText);
                        fetchAct.execute(params, new RemoteServiceCallback() {
                            @Override
                            public void callback(Object response) {
                                // Several requests can be in flight while the user types; a reply
                                // whose query no longer matches the box text is dropped after
                                // dismissing the progress dialog, so only the current query fills
                                // the list.
                                if (!requestQuery.equals(searchView.getQuery().toString())) {
                                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                                    return;
                                }
                                try {
                                    JSONObject keyWordJson = new JSONObject(response.toString());
                                    Map<Object, Object> keyWordMap = new HashMap<>();
                                    // Old results are cleared before the new reply is parsed.
                                    if (Utils.isNotEmpty(keywordSearchList)) {
                                        keywordSearchList.clear();
                                        keyWordSearchAdpter.notifyDataSetChanged();
                                    }
                                    // facetsByCount is an array of key/val pairs turned into
                                    // module key to count string; [{"key":"client","val":"5"}]
                                    // gives client → "5".
                                    JSONArray facetsByCountArray = keyWordJson.optJSONArray("facetsByCount");
                                    Map<String, String> facetCountMap = new HashMap<>();

                                    for (int i = 0; i < facetsByCountArray.length(); i++) {
                                        facetCountMap.put(facetsByCountArray.optJSONObject(i).optString("key"), facetsByCountArray.optJSONObject(i).optString("val"));
                                    }
                                    String queryString = keyWordJson.optString("q");

                                    // Only the moduleWiseRowIDs key feeds the list; the other
                                    // top-level keys are copied into keyWordMap as strings.
                                    for (Iterator<String> iter = keyWordJson.keys(); iter.hasNext(); ) {
                                        String key = iter.next();
                                        keyWordMap.put(key, keyWordJson.optString(key));
                                        if (key.equalsIgnoreCase("moduleWiseRowIDs")) {
                                            // The value is parsed again from its string form as an
                                            // object of module key to row id array;
                                            // {"client":["r1","r2"],"project":["r9"]} yields two
                                            // KeywordSearch items, each with a one-entry map.
                                            JSONObject moduleWiseRowIDsJSon = new JSONObject(keyWordJson.optString("moduleWiseRowIDs"));
                                            for (Iterator<String> moduleWiseRowIDsJSonIter = moduleWiseRowIDsJSon.keys(); moduleWiseRowIDsJSonIter.hasNext(); ) {
                                                KeywordSearch keyWordSearch = new KeywordSearch();
                                                HashMap<String, List<String>> moduleWiseRowIDsMap = new HashMap<String, List<String>>();
                                                String moduleKey = moduleWiseRowIDsJSonIter.next();
                                                JSONArray rowIdsJsonArr = moduleWiseRowIDsJSon.optJSONArray(moduleKey);
                                                List<String> rowIdsList = new ArrayList<String>();
                                                for (int j = 0; j < rowIdsJsonArr.length(); j++) {
                                                    // Each id is cast to String, so row ids must arrive
                                                    // as JSON strings.
                                                    rowIdsList.add((String) rowIdsJsonArr.get(j));
                                                }
                                                moduleWiseRowIDsMap.put(moduleKey, rowIdsList);
                                                keyWordSearch.setModuleWiseFieldMap(moduleWiseRowIDsMap);
                                                // The count comes from facetsByCount by module key
                                                // and is null when that module has no facet entry.
                                                keyWordSearch.setFacetTotalCount(facetCountMap.get(moduleKey));
                                                keyWordSearch.setQ(queryString);
                                                keywordSearchList.add(keyWordSearch);
                                            }
                                        }
                                    }
                                    if (Utils.isNotEmpty(keywordSearchList)) {
                                        // Drop modules without a facet count
                                        for (int i = 0; i < keywordSearchList.size(); i++) {
                                            // After a removal the next element shifts into index
                                            // i, so i is stepped back to check it too; without
                                            // this, two neighbouring entries without counts would
                                            // leave the second one in the list.
                                            if (Utils.isEmpty(keywordSearchList.get(i).getFacetTotalCount())) {
                                                keywordSearchList.remove(i);
                                                i--;
                                            }
                                        }
                                        keyWordSearchAdpter.notifyDataSetChanged();
                                    }

                                    // If nothing is left after filtering, the empty-result message
                                    // replaces the list.
                                    if( Utils.isEmpty(keywordSearchList) || keywordSearchList.size() == 0 ){
                                        mErrorTextView.setText(getString(R.string.KS_empty_result));
                                        ll_error_msg.setVisibility(View.VISIBLE);
                                        lvSearchResults.setVisibility(View.GONE);
                                    }
                                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                                } catch (JSONException e) {
                                    // On malformed JSON the stack trace is printed and the list
                                    // stays as cleared above.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void error(Throwable response) {
                                Log.i("KS Exception", response.toString());
                                // Errors get the same stale-query check; for the current query the
                                // empty-result message is shown.
                                if (!requestQuery.equals(searchView.getQuery().toString())) {
                                    ((RRCApplication) mContext.getApplicationContext()).dismiss();
                                    return;
                                }
                                mErrorTextView.setText(getString(R.string.KS_empty_result));
                                ll_error_msg.setVisibility(View.VISIBLE);
                                lvSearchResults.setVisibility(View.GONE);
                                ((RRCApplication) mContext.getApplicationContext()).dismiss();
                            }
                        });
                    } else if ( newText.length() == 0 ) {
                        // Clearing the box empties the list at once, unlike lengths 1 to 3, which
                        // keep old results.
                        if(Utils.isNotEmpty(keywordSearchList)) {
                            keywordSearchList.clear();
                            keyWordSearchAdpter.notifyDataSetChanged();
                        }
                    }
                } else {
                    mErrorTextView.setText(getString(R.string.offline_message));
                    ll_error_msg.setVisibility(View.VISIBLE);
                    lvSearchResults.setVisibility(View.GONE);
                }
                // Returning false lets the SearchView carry on with its default handling of text
                // changes.
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view empties the results; returning false lets the view close
                // normally.
                if(Utils.isNotEmpty(keywordSearchList)) {
                    keywordSearchList.clear();
                    keyWordSearchAdpter.notifyDataSetChanged();
                }
                return false;
            }
        });

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns code 3 only if a result was opened; otherwise no result is
                // set before finishing.
                if (this.bKeywordSearched) {
                    setResult(3);
                }
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if( this.bKeywordSearched ){
            // Back mirrors the up button and finishes directly rather than calling the superclass.
            setResult(3);
        }
        finish();
    }
}
