/*
 * Fills a list with keyword-search results, one row per KeywordSearch. Each row shows the search
 * text with a readable module label and the number of occurrences. The adapter keeps its own list
 * and overrides getCount, so the ArrayAdapter base's String items do not set the row count.
 * getView reuses inflated rows through a ViewHolder stored in each view's tag.
 */
package com.rr.consultants.keywordsearch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.KeywordSearch;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class KeyWordSearchArrayAdapter extends ArrayAdapter<String> {

    ArrayList<KeywordSearch> keywordSearchList;

    /**
     * A field rather than a local variable; each getView call reassigns it to the holder of the
     * row being bound.
     */
    private ViewHolder viewHolder = null;
    /**
     * Static, so every instance shares the font, and each constructor reloads it from assets.
     */
    private static Typeface mFUbantu_R;
    private Context context;

    public KeyWordSearchArrayAdapter(Context context, int resource, ArrayList<KeywordSearch> keywordSearches) {
        super(context, resource);
        keywordSearchList = keywordSearches;
        this.context = context;
        mFUbantu_R= Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");

    }



    @Override
    public int getCount() {
        return keywordSearchList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its holder built only when no recycled view is given.
        // Otherwise the holder is read back from the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.custom_cell_for_calltoaction, null);

            viewHolder.tvModuleName = (TextView) convertView.findViewById(R.id.tv_name_and_org);
            viewHolder.tvModuleName.setTypeface(mFUbantu_R);

            viewHolder.tvTotalCount = (TextView) convertView.findViewById(R.id.tv_email_ph_no);
            viewHolder.tvTotalCount.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        KeywordSearch keywordSearch = keywordSearchList.get(position);
        // Both texts are blanked first, so a recycled row never keeps the previous result's text.
        // Rows with no facet count stay empty.
        viewHolder.tvTotalCount.setText("");
        viewHolder.tvModuleName.setText("");

        if(Utils.isNotEmpty(keywordSearch.getFacetTotalCount())){

            viewHolder.tvTotalCount.setText("("+keywordSearch.getFacetTotalCount()+" occurrences)");

            // Each non-empty key overwrites the label, so only the last key in the map's iteration
            // order is shown. Example: q "flat" with key "builder" gives "flat in Developer". An
            // unmatched key gives "flat in " with no module name.
            for(String key:keywordSearch.getModuleWiseFieldMap().keySet()){
                if(Utils.isNotEmpty(key)){
                    StringBuilder formattedText = new StringBuilder();

                    // Without a search text, the label is just the module name.
                    if(Utils.isNotEmpty(keywordSearch.getQ())) {
                          formattedText.append(keywordSearch.getQ() +" in ");
                    }
                    if(key.equalsIgnoreCase("residentialproperty")){
                        formattedText.append("Residential Properties");
                    }else if(key.equalsIgnoreCase("residentialenquiry")){
                        formattedText.append("Residential Enquiry");
                    }else if(key.equalsIgnoreCase("client")){
                        formattedText.append("Client");
                    }else if(key.equalsIgnoreCase("activitylist")){
                        formattedText.append(" Activity List");
                    }else if(key.equalsIgnoreCase("commercialproperty")){
                        formattedText.append("Commercial Properties");
                    }else if(key.equalsIgnoreCase("project")){
                        formattedText.append("Project");
                    }else if(key.equalsIgnoreCase("broker")){
                        formattedText.append("Broker");
                    }else if(key.equalsIgnoreCase("builder")){
                        formattedText.append("Developer");
                    }else if(key.equalsIgnoreCase("commercialenquiry")){
                        formattedText.append("Commercial Enquiry");
                    }else if(key.equalsIgnoreCase("projectMaster")){
                        formattedText.append("RProject");
                    }

                    viewHolder.tvModuleName.setText(formattedText.toString());

                }

            }
        }
        return convertView;
    }


    public static class ViewHolder{

        TextView tvModuleName;
        TextView tvTotalCount;
    }
}
