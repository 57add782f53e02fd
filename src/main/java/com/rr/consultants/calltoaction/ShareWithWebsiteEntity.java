/*
 * Lets the user share a Property or Project with configured agency websites, or withdraw that
 * sharing, and pushes the change to the server. The constructor fixes the entity kind. showDialog
 * builds a checkbox list from local field data and, on send, writes the chosen website keys into
 * the entity, while setUnShare clears them without any dialog. Both paths end in postData or
 * postProject, which post through a RemoteDao and, only on success, write the same objects to the
 * local database. The mode string (Share, UnShare, SoldRented) picks the toast texts and whether a
 * dialog is dismissed.
 */
package com.rr.consultants.calltoaction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the entity acted on; only Property and Project are handled, through casts chosen by
 * ENTITY_TO_BE_SHARED.
 */
public class ShareWithWebsiteEntity<T> {

    private TextView txtvwWebsiteLabel, txtvwClose, txtvwSend;
    private Context context;
    private Typeface mFUbantu_R, mFontAwsome;
    /**
     * Created only by showDialog, which is why the callbacks dismiss it only when the mode is
     * Share.
     */
    private Dialog dialog;
    private ListView lv_Website_list;
    private ArrayList<String> websiteList;
    private T selEntity;
    private String strShare_Unshare;
    /**
     * Parallel lists: the key at position i is what gets posted, the value at i is the text shown
     * in row i.
     */
    private ArrayList<String> arr_WebsiteLstKey, arr_WebsiteLstValue;
    /**
     * Positions into the key and value lists of the websites currently chosen; showDialog fills it
     * and the checkbox listener adds and removes entries.
     */
    private ArrayList<Integer> arr_WebsiteLst_SelectedIndex;
    private ShareWithWebsiteEntity<T>.Listadapter listAdapter;
    /**
     * Set once in the constructor to either "Property" or "Project".
     */
    private String ENTITY_TO_BE_SHARED = "";
    /**
     * Config properties of the project being posted; filled before postProject is called and read
     * again in its success callback.
     */
    private List<Property> configPropertyList;

    public ShareWithWebsiteEntity(Context context, T EntityObj, String mShare_Unshare) {
        this.context = context;
        mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");

        this.selEntity = EntityObj;
        this.strShare_Unshare = mShare_Unshare;
        // Matches on the simple class name, so any type whose name contains "Property" takes the
        // Property branch and every other type is later cast to Project.
        if (selEntity.getClass().getSimpleName().contains("Property")) {
            ENTITY_TO_BE_SHARED = "Property";
        } else {
            ENTITY_TO_BE_SHARED = "Project";
        }

    }

    /**
     * Sets the push flag to "No", empties the website string and posts at once; no dialog is
     * created on this path.
     */
    public void setUnShare() {

        if (NetworkStatus.getInstance(context).isOnline()) {
            if (ENTITY_TO_BE_SHARED.equals("Property")) {
                ((Property) selEntity).setPushToWebsite("No");
                ((Property) selEntity).setWebsites("");
                //Final PushTo Website
                final Property property = ((Property) selEntity);
                postData(property);
            } else {
                ((Project) selEntity).setPushToWebsite("No");
                ((Project) selEntity).setWebsites("");
                final Project project = ((Project) selEntity);
                // The project's config properties get the same cleared values so their local
                // copies match the project; they are saved only in postProject's success callback.
                configPropertyList = Utils.loadSingleProjectConfig(project, context);
                if (Utils.isNotEmpty(configPropertyList)) {
                    for (int i = 0; i < configPropertyList.size(); i++) {
                        configPropertyList.get(i).setWebsites("");
                        configPropertyList.get(i).setPushToWebsite("No");
                    }
                }

                postProject(project);
            }

        } else {
            Toast.makeText(context, "Please come online to unshare with website", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the website picker; the dialog is shown only when at least one website entry has both
     * a key and a display value.
     */
    public void showDialog() {
        if (NetworkStatus.getInstance(context).isOnline()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.share_with_website_dialog);

            txtvwWebsiteLabel = (TextView) dialog.findViewById(R.id.txtvwWebsiteLabel);
            txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
            txtvwSend = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
            lv_Website_list = (ListView) dialog.findViewById(R.id.lv_Website_list);

            txtvwClose.setTypeface(mFUbantu_R);
            txtvwWebsiteLabel.setTypeface(mFUbantu_R);
            txtvwSend.setTypeface(mFUbantu_R);

            txtvwClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtvwSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Send needs at least one chosen position; otherwise only a toast appears.
                    if (Utils.isNotEmpty(arr_WebsiteLst_SelectedIndex) && arr_WebsiteLst_SelectedIndex.size() > 0) {
                        if (ENTITY_TO_BE_SHARED.equals("Property")) {
                            final Property property = ((Property) selEntity);
                            property.setPushToWebsite("Yes");
                            String websites = "";
                            // Each chosen key is wrapped in # and entries are joined by commas, in
                            // selection-list order: positions [0, 2] with keys k0, k1, k2 give
                            // "#k0#,#k2#".
                            for (int i = 0; i < arr_WebsiteLst_SelectedIndex.size(); i++) {
                                websites = websites + "#";
                                websites = websites + arr_WebsiteLstKey.get(arr_WebsiteLst_SelectedIndex.get(i)) + "#";
                                if (i != arr_WebsiteLst_SelectedIndex.size() - 1) {
                                    websites = websites + ",";
                                }
                            }
                            property.setWebsites(websites);

                            //Final PushTo Website
                            postData(property);
                        } else {
                            final Project project = (((Project) selEntity));
                            project.setPushToWebsite("Yes");
                            String websites = "";
                            for (int i = 0; i < arr_WebsiteLst_SelectedIndex.size(); i++) {
                                websites = websites + "#";
                                websites = websites + arr_WebsiteLstKey.get(arr_WebsiteLst_SelectedIndex.get(i)) + "#";
                                if (i != arr_WebsiteLst_SelectedIndex.size() - 1) {
                                    websites = websites + ",";
                                }
                            }
                            project.setWebsites(websites);

                            // Every config property of the project receives the same website
                            // string and "Yes" flag, and is saved locally after the post succeeds.
                            configPropertyList = Utils.loadSingleProjectConfig(project, context);
                            if (Utils.isNotEmpty(configPropertyList)) {
                                for (int i = 0; i < configPropertyList.size(); i++) {
                                    configPropertyList.get(i).setWebsites(websites);
                                    configPropertyList.get(i).setPushToWebsite("Yes");
                                }
                            }
                            postProject(project);
                        }
                    } else {
                        Toast.makeText(context, "Please select website", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            List<FieldObject> lstFieldObject;
            // Website choices come from the local field table under the field name agencyWebsites.
            lstFieldObject = Utils.fetchFieldObjListfromDB_fromFieldName(context, "agencyWebsites");
            arr_WebsiteLstKey = new ArrayList<String>();
            arr_WebsiteLstValue = new ArrayList<String>();
            // The selection list is rebuilt on every showDialog call and starts holding every
            // position added in the loop below.
            arr_WebsiteLst_SelectedIndex = new ArrayList<Integer>();

            if (Utils.isNotEmpty(lstFieldObject) && lstFieldObject.size() > 0) {
                for (int i = 0; i < lstFieldObject.size(); i++) {
                    // Entries lacking a key or a display value are skipped, so list positions need
                    // not match lstFieldObject positions.
                    if (Utils.isNotEmpty(lstFieldObject.get(i).getKeyName()) && Utils.isNotEmpty(lstFieldObject.get(i).getDisplayValue())) {
                        arr_WebsiteLstKey.add(lstFieldObject.get(i).getKeyName());
                        arr_WebsiteLstValue.add(lstFieldObject.get(i).getDisplayValue());
                        // Index into arr_WebsiteLstKey, not into lstFieldObject
                        arr_WebsiteLst_SelectedIndex.add(arr_WebsiteLstKey.size() - 1);
                    }
                }
                listAdapter = new Listadapter(context);
                lv_Website_list.setAdapter(listAdapter);
                Utils.setListViewHeightBasedOnChildren(lv_Website_list);
                dialog.show();
            } else {
                Toast.makeText(context, "Please configure a website to share.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please come online to share with website", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * <pre>
     * Making post request to post property
     * </pre>
     *
     * @see Property
     */
    public void postData(final Property property) {
        // Connectivity is checked again here because postData is public; postProject has no such
        // check of its own and depends on its callers.
        if (NetworkStatus.getInstance(context).isOnline()) {
            ((RRCApplication) context.getApplicationContext()).show(context, context.getApplicationContext().getString(context.getApplicationInfo().labelRes), "");
            // The remote DAO is told the request set and key to post under; the single property is
            // wrapped in a list for the list form of insert.
            IDao<Property> propertyDao = new RemoteDao<Property>(Property.class, context.getApplicationContext());
            ((RemoteDao) propertyDao).setInsertSet("propertiesJson");
            List<Property> propertyList = new ArrayList<Property>();
            propertyList.add(property);
            ((RemoteDao) propertyDao).setInsertKey("updateProperty");

            propertyDao.insert(propertyList, new RemoteServiceCallback() {
                @Override
                public void error(Throwable response) {
                    // A Timeout message gets its own text; an error with a null message shows no
                    // toast, though progress is still dismissed.
                    if (response.getLocalizedMessage() != null && response.getLocalizedMessage().equalsIgnoreCase("Timeout")) {
                        Toast.makeText(context,
                                "Operation timed out. Property saved successfully in the application. It will be posted after some time",
                                Toast.LENGTH_SHORT).show();
                    } else if (response.getLocalizedMessage() != null) {
                        Toast.makeText(context, "" + response.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    // Only the Share path created the dialog, so other modes skip dismissing it.
                    if (strShare_Unshare.equals("Share")) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void callback(Object response) {
                    Log.i("ResponseReceived", "" + response);
                    // The local database is written only after the server accepts the post; on
                    // error nothing is saved locally here.
                    updatePropertyInDB(property);

                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    if (strShare_Unshare.equals("Share")) {
                        dialog.dismiss();
                        Toast.makeText(context, "Property is successfully shared with website", Toast.LENGTH_SHORT).show();
                    } else if (strShare_Unshare.equals("UnShare")) {

                        Toast.makeText(context, "Property is successfully unshared with website", Toast.LENGTH_SHORT).show();
                    } else if (strShare_Unshare.equals("SoldRented")) {

                        Toast.makeText(context, "Property is successfully updated.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Every mode other than Share, including SoldRented, gets the unshare text when
            // offline.
            if (strShare_Unshare.equals("Share")) {
                Toast.makeText(context, "Please come online to share with website", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Please come online to unshare with website", Toast.LENGTH_SHORT).show();

            }
            if (strShare_Unshare.equals("Share")) {
                dialog.dismiss();
            }
        }

    }

    /**
     * Inserts through DatabaseDao with a null callback to store the property locally.
     */
    private void updatePropertyInDB(Property property) {
        IDao<Property> dao = new DatabaseDao<Property>(Property.class, context);
        dao.insert(property, null);
    }

    /**
     * Same local write as updatePropertyListInDB's single form, for the project's config
     * properties.
     */
    private void updatePropertyListInDB(List<Property> property) {
        IDao<Property> dao = new DatabaseDao<Property>(Property.class, context);
        dao.insert(property, null);
    }

    /**
     * Adapter over arr_WebsiteLstValue; the context argument is not kept, and the outer class's
     * context is used for inflating rows.
     */
    class Listadapter extends BaseAdapter {

        public Listadapter(Context context) {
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
            // Row positions double as item ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused, so text, content description and listener are all set again for the
            // new position on every call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.share_with_website_listitem, null);
            }
            TextView txtvwWebsite = (TextView) convertView.findViewById(R.id.txtvwWebsite);
            txtvwWebsite.setText("" + arr_WebsiteLstValue.get(position));

            final CheckBox chckBxWebsite = (CheckBox) convertView.findViewById(R.id.checkBoxTick);
            // The row position is stored as the checkbox's content description and parsed back to
            // an int on click.
            chckBxWebsite.setContentDescription("" + position);

            chckBxWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking appends the position to the selection list; unchecking removes its
                    // first matching entry.
                    if (((CheckBox) v).isChecked()) {
                        arr_WebsiteLst_SelectedIndex.add(Integer.parseInt(v.getContentDescription().toString()));
                    } else {
                        // Boxing to Integer selects List.remove(Object), removing by value;
                        // passing the int would remove by index.
                        arr_WebsiteLst_SelectedIndex.remove(new Integer(Integer.parseInt(v.getContentDescription().toString())));
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Posts one project under set projectsJson and key updateProject; unlike postData, an error
     * with no message still shows a generic toast.
     */
    private void postProject(final Project projectObj) {
        ((RRCApplication) context.getApplicationContext()).show(
                context,
                context.getApplicationContext().getString(
                        context.getApplicationInfo().labelRes), "");
        IDao<Project> dao = new RemoteDao<Project>(Project.class, context.getApplicationContext());
        ((RemoteDao) dao).setInsertSet("projectsJson");
        List<Project> projList = new ArrayList<Project>();
        projList.add(projectObj);
        ((RemoteDao) dao).setInsertKey("updateProject");
        dao.insert(projList, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                if (response.getLocalizedMessage() != null
                        && response.getLocalizedMessage().equalsIgnoreCase(
                        "Timeout")) {
                    Toast.makeText(
                            context,
                            "Operation timed out. Property saved successfully in the application. It will be posted after some time",
                            Toast.LENGTH_SHORT).show();

                } else if (response.getLocalizedMessage() != null) {
                    Toast.makeText(context,
                            "" + response.getLocalizedMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Error in posting project",
                            Toast.LENGTH_SHORT).show();
                }
                ((RRCApplication) context.getApplicationContext()).dismiss();
                if (strShare_Unshare.equals("Share")) {
                    dialog.dismiss();
                }

            }

            @Override
            public void callback(Object response) {

                try {

                    // Project mode is cleared before the local save, so the stored project carries
                    // an empty mode.
                    projectObj.setProjectMode("");
                    updatedProjectinDatabase(projectObj);

                    // configPropertyList was filled by setUnShare or the send click for this same
                    // project, so those property updates are saved alongside it.
                    if (Utils.isNotEmpty(configPropertyList)) {
                        updatePropertyListInDB(configPropertyList);
                    }

                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    if (strShare_Unshare.equals("Share")) {
                        dialog.dismiss();
                        Toast.makeText(context, "Project is successfully shared with website", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Project is successfully unshared with website", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    // A failure during the local save still clears progress and the dialog before
                    // reporting an error.
                    if (strShare_Unshare.equals("Share")) {
                        dialog.dismiss();
                    }
                    Toast.makeText(context, "Error in posting project",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the project to the local database with no callback.
     */
    private void updatedProjectinDatabase(Project projectObj) {
        IDao<Project> dao = new DatabaseDao<Project>(Project.class,
                context.getApplicationContext());
        dao.insert(projectObj, null);
    }

}
