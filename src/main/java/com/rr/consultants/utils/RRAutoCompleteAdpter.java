/*
 * Turns a list of one model type (Project, Property, Enquiry, Client or String) into two-line
 * auto-complete rows. The constructor reads the simple class name of the first item once. getView
 * uses that name to pick the set*Data method that fills the row, so every item is expected to
 * share that type. getView puts the current row's holder in a shared field before the set*Data
 * method reads it, so those methods only work when called from getView. The filter publishes a
 * snapshot of the whole list instead of a narrowed one.
 */
package com.rr.consultants.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;

import java.util.ArrayList;
import java.util.List;

public class RRAutoCompleteAdpter<T> extends ArrayAdapter<T> implements Filterable {
    /**
     * Static, so all instances share one typeface, and each construction loads it again from the
     * assets and replaces the previous one.
     */
    private static Typeface mFUbantu_R;
    private List<T> _clazzArrayList = null;
    private Context context = null;
    private String CLASS_Project = "PROJECT", CLASS_Property = "PROPERTY",
            CLASS_Enquiry = "ENQUIRY", CLASS_Activity = "ACTIVITY", CLASS_Client = "CLIENT", CLASS_Contact = "CONTACT";
    /**
     * Empty when the list is empty or null, so getView then matches no branch and sets no text.
     */
    private String clazzName = null;
    /**
     * Holds the row being bound: getView sets it and the set*Data methods read it, so it has
     * meaning only during a getView call.
     */
    private ViewHolder viewHolder = null;

    public RRAutoCompleteAdpter(Context context, int resLayout,
                                List<T> _clazzArrayList) {
        super(context, resLayout, _clazzArrayList);
        this.context = context;
        this._clazzArrayList = _clazzArrayList;
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        // The type comes from item 0 only; a list whose first item is a Project gives "Project",
        // which matches "PROJECT" when case is ignored.
        clazzName = Utils.isNotEmpty(_clazzArrayList) && _clazzArrayList.size() > 0 ? _clazzArrayList.get(0).getClass().getSimpleName() : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A newly inflated row starts with line two hidden, and only the Project, Property and
        // Enquiry binders can show it again.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rr_autocomplete, null);

            viewHolder.lineOneTextView = (TextView) convertView
                    .findViewById(R.id.tv_line_one);
            viewHolder.lineOneTextView.setTypeface(mFUbantu_R);
            viewHolder.lineTwoTextView = (TextView) convertView
                    .findViewById(R.id.tv_line_two);
            viewHolder.lineTwoTextView.setVisibility(View.GONE);
            viewHolder.lineTwoTextView.setTypeface(mFUbantu_R);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each constant is compared to the simple class name with case ignored, so "Enquiry"
        // matches "ENQUIRY"; String lists match through String's own simple name.
        if (Utils.isNotEmpty(clazzName) && clazzName.equalsIgnoreCase(CLASS_Project))
            setProjectData(position);
        else if (Utils.isNotEmpty(clazzName) && clazzName.equalsIgnoreCase(CLASS_Property))
            setPropertyData(position);
        else if (Utils.isNotEmpty(clazzName) && clazzName.equalsIgnoreCase(CLASS_Enquiry))
            setEnquiryData(position);
        else if (Utils.isNotEmpty(clazzName) && clazzName.equalsIgnoreCase(CLASS_Client))
            setClientData(position);
        else if (Utils.isNotEmpty(clazzName) && clazzName.equalsIgnoreCase(String.class.getSimpleName()))
            setStringData(position);
        // The row's position becomes its content description, e.g. "3" for the fourth row.
        convertView.setContentDescription("" + position);
        return convertView;
    }

    private void setProjectData(int position) {
        Project project = (Project) _clazzArrayList.get(position);
        String projectId = "";
        // Example: ID "P12" with an empty name gives line one "Project Id : P12" and hides line
        // two; an empty ID clears line one.
        if (Utils.isNotEmpty(project.getProjectID())) {
            projectId = project.getProjectID();
            viewHolder.lineOneTextView.setText("Project Id : " + projectId);
        } else {
            viewHolder.lineOneTextView.setText("");
        }
        String projectName = "";
        if (Utils.isNotEmpty(project.getProjectName())) {
            projectName = project.getProjectName();
            viewHolder.lineTwoTextView.setVisibility(View.VISIBLE);
            viewHolder.lineTwoTextView.setText("Project Name : " + projectName);
        } else {
            viewHolder.lineTwoTextView.setVisibility(View.GONE);
            viewHolder.lineTwoTextView.setText("");
        }
    }

    private void setPropertyData(int position) {
        String pid = "", pChildTypeStr = "", clientFNStr = "", clientLNStr = "", buildingStr = "";
        Property property = (Property) _clazzArrayList.get(position);

        // Each part carries its own separator, so a missing part drops out along with it. ID
        // "101", child type "Flat", first "First", last "Last" and address2 "Tower B" give "101,
        // Flat " and "FirstLast, Tower B", since no space goes between the two names.
        if (Utils.isNotEmpty(property.getPropertyID()))
            pid = property.getPropertyID() + ", ";
        if (Utils.isNotEmpty(property.getPropChildType()))
            pChildTypeStr = property.getPropChildType() + " ";
        if (Utils.isNotEmpty(property.getClientFName()))
            clientFNStr = property.getClientFName();
        if (Utils.isNotEmpty(property.getClientLName()))
            clientLNStr = property.getClientLName() + ", ";
        if (Utils.isNotEmpty(property.getAddress2()))
            buildingStr = property.getAddress2() + "";


        viewHolder.lineOneTextView.setText(pid + pChildTypeStr);
        // Line two is shown even when all three client parts are empty, and then it shows an empty
        // string.
        viewHolder.lineTwoTextView.setVisibility(View.VISIBLE);
        viewHolder.lineTwoTextView.setText(clientFNStr + clientLNStr + buildingStr);
    }

    private void setEnquiryData(int position) {
        String pid = "", pChildTypeStr = "", clientFNStr = "";

        Enquiry enquiryProperty = (Enquiry) _clazzArrayList.get(position);
        if (Utils.isNotEmpty(enquiryProperty.getWishName()))
            pid = enquiryProperty.getWishName() + ", ";
        if (Utils.isNotEmpty(enquiryProperty.getPropertyChildType()))
            pChildTypeStr = enquiryProperty.getPropertyChildType() + " ";

        // Every '#' in the child type becomes a space, so "2BHK#Flat" gives "2BHK Flat ".
        pChildTypeStr = pChildTypeStr.replace("#", " ");
        if (Utils.isNotEmpty(enquiryProperty.getClientName()))
            clientFNStr = enquiryProperty.getClientName();

        viewHolder.lineOneTextView.setText(pid + pChildTypeStr);
        viewHolder.lineTwoTextView.setVisibility(View.VISIBLE);
        viewHolder.lineTwoTextView.setText(clientFNStr);
    }

    private void setClientData(int position) {
        Client client = (Client) _clazzArrayList.get(position);

        String finalClientString = "", fNameStr = "", lNameStr = "", clientOrgaStr = "", clientMobileStr = "";

        // The names only have to be non-null, so an empty name still adds its leading space;
        // organization and mobile must also be non-empty.
        if (client.getClientFirstName() != null)
            fNameStr = " " + client.getClientFirstName();
        if (client.getClientLastName() != null)
            lNameStr = " " + client.getClientLastName();
        if (client.getClientOrganization() != null && client.getClientOrganization().length() > 0)
            clientOrgaStr = ", " + client.getClientOrganization();
        if (clientOrgaStr.trim().length() == 0)
            clientOrgaStr = "";
        if (client.getMobileNoNonConcat() != null && client.getMobileNoNonConcat().length() > 0)
            clientMobileStr = ", " + client.getMobileNoNonConcat();
        if (clientMobileStr.trim().length() == 0)
            clientMobileStr = "";

        // Mobile comes before organization: names "A" and "B", mobile "98" and organization "Acme"
        // give " A B, 98, Acme", with a leading space. Line two is not touched and stays hidden on
        // a newly inflated row.
        finalClientString = fNameStr + lNameStr + clientMobileStr + clientOrgaStr;

        viewHolder.lineOneTextView.setText(finalClientString);
    }

    private void setStringData(int position) {
        // Works only for lists of String, since the cast fails for any other item type.
        String tag = (String) _clazzArrayList.get(position);
        viewHolder.lineOneTextView.setText(tag);
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor, not the adapter's own item store that
        // publishResults clears and refills.
        return _clazzArrayList.size();
    }

    // Does not narrow the list: every item is offered whenever a constraint is present
    Filter nameFilter = new Filter() {
        // Runs on the filter's worker thread; a null constraint returns an empty result with count
        // 0, which publishResults ignores.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = null;
            if (constraint != null) {
                ArrayList<T> filtered;
                // The copy is taken under the adapter's lock, so publishResults can clear() the
                // adapter and re-add from this snapshot whatever clear() empties.
                synchronized (RRAutoCompleteAdpter.this) {
                    filtered = new ArrayList<>(_clazzArrayList);
                }
                results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
            } else {
                results = new FilterResults();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList<T> filteredList = (ArrayList<T>) results.values;
            // With count 0, from a null constraint or an empty list, the adapter is left as it was
            // and no change is announced.
            if (results != null && results.count > 0) {
                synchronized (RRAutoCompleteAdpter.this) {
                    clear();
                    for (T clazz : filteredList) {
                        add(clazz);
                    }
                }
                // Runs after the lock is released, on the UI thread where publishResults is
                // delivered.
                notifyDataSetChanged();
            }
        }
    };

    public Filter getFilter() {
        // Returns the same Filter instance on every call, so all filter requests for one adapter
        // go through it.
        return nameFilter;
    }

    /**
     * Stored in each row's tag, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView lineOneTextView;
        TextView lineTwoTextView;
    }
}
