/*
 * Keeps DemandMatch records, each pairing one property with one enquiry, in step between the
 * remote service and the local database. Adding sends comma-joined id lists through the addToCart
 * remote action, and locally inserts one DemandMatch per pairing. Deleting sends a query built by
 * formDeleteQuery through demandMatchDelete, and locally runs a matching delete against the
 * demandmatch table. Remote results arrive later through NotifyCartInfo, and the listener is
 * called only when one was given. The mode argument decides whether local rows are marked with the
 * ADD entity mode ("OfflineMode") or stored with an empty mode.
 */
package com.rr.consultants.property_enquiry_cart;

import android.content.Context;
import android.util.Log;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Property;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyEnquiryCartHelper {
    /**
     * These strings are the values passed as the "CartType" extra and sent as "cartType"; the
     * activity compares against them ignoring case.
     */
    public static String cartType_Property = "Property";
    public static String cartType_Enquiry = "Enquiry";
    private Context mContext;

    public PropertyEnquiryCartHelper(Context context) {
        mContext = context;
    }

    /**
     * Joins both id lists into comma-separated strings, posts them with the cart type, and reports
     * the parsed "data" object to notifyCartInfo asynchronously.
     */
    public void sendAddedToCartToserver(String CartType, ArrayList<String> PropertyId, ArrayList<String> EnquiryId, final NotifyCartInfo notifyCartInfo) {
        IAction fetchAct = new RemoteAction(mContext, "addToCart", "addToCart");
        String strEnquiryIds = new String();
        for (int i = 0; i < EnquiryId.size(); i++) {
            // The first id starts the string and each later one is appended after a comma, so
            // ["12","15","20"] becomes "12,15,20", and an empty list stays "".
            if (strEnquiryIds.length() == 0)
                strEnquiryIds = EnquiryId.get(i);
            else strEnquiryIds = strEnquiryIds + "," + EnquiryId.get(i);
        }

        //Convert Property Id to Ids seprated by comma
        String strPropertyIds = new String();
        for (int i = 0; i < PropertyId.size(); i++) {
            if (strPropertyIds.length() == 0)
                strPropertyIds = PropertyId.get(i);
            else strPropertyIds = strPropertyIds + "," + PropertyId.get(i);
        }
        Map<String, Object> map = new HashMap<>();
        // Prefixing "" turns every value into a String; a null CartType would be sent as the text
        // "null".
        map.put("propertyIds", "" + strPropertyIds);
        map.put("enquiryIds", "" + strEnquiryIds);
        map.put("cartType", "" + CartType);

        fetchAct.execute(map, new RemoteServiceCallback() {

            @Override
            public void callback(Object response) {
                try {
                    ArrayList<Map<String, String>> arrRowIds = new ArrayList<>();
                    Log.i("ResponseSuccess", "" + response.toString());
                    // The response is parsed twice: once for the "message" text and once for the
                    // "data" object. If either key is missing, a JSONException reaches the outer
                    // catch and onError is called.
                    String strResponse = new JSONObject(response.toString()).get("message").toString();
                    JSONObject jsonObj = new JSONObject(new JSONObject(response.toString()).get("data").toString());
                    // Each key of "data" becomes its own one-entry map, so {"a":"1","b":"2"}
                    // yields [{a=1},{b=2}]. The order follows JSONObject key iteration, and a key
                    // whose value cannot be read is skipped.
                    Iterator<String> jsonKeys = jsonObj.keys();
                    while (jsonKeys.hasNext()) {
                        Map<String, String> mapValue = new HashMap<>();
                        String key = jsonKeys.next();
                        try {
                            String value = jsonObj.get(key).toString();
                            mapValue.put(key, value);
                            arrRowIds.add(mapValue);

                        } catch (JSONException e) {

                        }
                    }
                    Log.i("ResponseSuccess", "" + strResponse);
                    // Only a "message" equal to "Success", in any case, counts as success. Any
                    // other text reports onError even though "data" was already parsed.
                    if (strResponse.equalsIgnoreCase("Success")) {
                        if (notifyCartInfo != null) {
                            notifyCartInfo.onSuccess(arrRowIds);
                        }
                    } else if (notifyCartInfo != null) {
                        notifyCartInfo.onError();
                    }
                } catch (Exception ex) {
                    if (notifyCartInfo != null) {
                        notifyCartInfo.onError();
                    }
                    ex.printStackTrace();
                }

            }

            @Override
            public void error(Throwable response) {
                String strResponse = new String();
                strResponse = response.toString();
                Log.i("ResponseError", "" + strResponse);
                if (notifyCartInfo != null) {
                    notifyCartInfo.onError();
                }
            }
        });
    }

    /**
     * Creates one DemandMatch per enquiry, all pointing at the same property, and inserts each one
     * separately, so n enquiries produce n inserts.
     */
    public void addEnquiryToPropertyCartInDB(Property property, ArrayList<Enquiry> arrEnquiry, String mode) {
        for (int i = 0; i < arrEnquiry.size(); i++) {
            DemandMatch demandMatch = new DemandMatch();
            demandMatch.setProperty(property);
            demandMatch.setEnquiry(arrEnquiry.get(i));
            // "OfflineMode" in any case marks the row with the ADD entity mode; every other mode
            // stores an empty string.
            if (mode.equalsIgnoreCase("OfflineMode"))
                demandMatch.setDemandMatchMode("" + RRCConstants.entity_Mode.ADD.name());
            else demandMatch.setDemandMatchMode("");

            IDao<DemandMatch> demandMatchDao = new DatabaseDao<DemandMatch>(DemandMatch.class, mContext.getApplicationContext());
            demandMatchDao.insert(demandMatch, null);

        }
    }

    public void addDemandMatchInDB(DemandMatch demandMatch, String mode) {
        // The id is copied from the row id before insert, so the local record carries the same
        // identifier as the server row.
        demandMatch.setId(demandMatch.getRowID());
        if (mode.equalsIgnoreCase("OfflineMode"))
            demandMatch.setDemandMatchMode("" + RRCConstants.entity_Mode.ADD.name());
        else demandMatch.setDemandMatchMode("");

        IDao<DemandMatch> demandMatchDao = new DatabaseDao<DemandMatch>(DemandMatch.class, mContext.getApplicationContext());
        demandMatchDao.insert(demandMatch, null);
    }

    /**
     * Mirror of addEnquiryToPropertyCartInDB: one DemandMatch per property item, taking the
     * Property out of each PropertyDataItem.
     */
    public void addPropertyToEnquiryCartInDB(Enquiry enquiry, ArrayList<PropertyDataItem> arrProperty, String mode) {
        for (int i = 0; i < arrProperty.size(); i++) {
            DemandMatch demandMatch = new DemandMatch();
            demandMatch.setEnquiry(enquiry);
            demandMatch.setProperty(arrProperty.get(i).getProperty());
            if (mode.equalsIgnoreCase("OfflineMode"))
                demandMatch.setDemandMatchMode("" + RRCConstants.entity_Mode.ADD.name());
            else demandMatch.setDemandMatchMode("");

            IDao<DemandMatch> demandMatchDao = new DatabaseDao<DemandMatch>(DemandMatch.class, mContext.getApplicationContext());
            demandMatchDao.insert(demandMatch, null);

        }
    }

    public void deleteFromPropertyCartFromServer(ArrayList<String> arrEnquiryId, ArrayList<String> arrProperty_id, final NotifyCartInfo notifyCartInfo) {
        // A progress dialog titled with the app label is shown before the request. Both callback
        // paths dismiss it, so it closes whether the request succeeds or fails.
        IAction fetchAct = new RemoteAction(mContext, "demandMatchDelete", "demandMatchDelete");
        ((RRCApplication) mContext.getApplicationContext()).show(mContext,
                mContext.getString(mContext.getApplicationInfo().labelRes),
                "Adding to Cart please wait...");

        Map<String, Object> map = new HashMap<>();
        map.put("query", "" + formDeleteQuery(arrEnquiryId, arrProperty_id));
        map.put("queryModule", "demandMatch");
        fetchAct.execute(map, new RemoteServiceCallback() {

            @Override
            public void callback(Object response) {

                String strResponse = null;
                try {
                    // This action reports its outcome under "status", unlike addToCart, which uses
                    // "message".
                    strResponse = new JSONObject(response.toString()).get("status").toString();


                    if (strResponse.equalsIgnoreCase("Success")) {
                        Utils.showToast(mContext, "Deleted from Cart successfully");
                        if (notifyCartInfo != null) {
                            // No row data comes back on delete, so listeners get null here and
                            // must not assume a list.
                            notifyCartInfo.onSuccess(null);
                        }
                    } else if (notifyCartInfo != null) {
                        notifyCartInfo.onError();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (notifyCartInfo != null) {
                        notifyCartInfo.onError();
                    }
                }


                // Reached after the success, failure and exception branches alike, because the
                // catch does not rethrow; the dialog is always dismissed here.
                Log.i("ResponseSuccess", "" + strResponse);
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }

            @Override
            public void error(Throwable response) {
                String strResponse = new String();
                strResponse = response.toString();
                Log.i("ResponseError", "" + strResponse);
                if (notifyCartInfo != null) {
                    notifyCartInfo.onError();
                }
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        });
    }

    /**
     * Builds a delete that matches any listed enquiry and any listed property. For enquiries
     * [E1,E2] and property [P1], the where part reads ( e.enquiry.rowID ='E1' or e.enquiry.rowID
     * ='E2') and ( e.property.rowID ='P1').
     */
    public String formDeleteQuery(ArrayList<String> arrEnquiryId, ArrayList<String> arrProperty_id) {
        String query = "delete from VRRDemandMatch as e  where ";
        for (int i = 0; i < arrEnquiryId.size(); i++) {
            if (i == 0) {
                query = query + " ( ";
            }
            // quotes in ids are doubled so they stay inside the string literal
            query = query + " e.enquiry.rowID ='" + String.valueOf(arrEnquiryId.get(i)).replace("'", "''") + "'";
            // The last enquiry closes the group and adds "and", joining it to the property group
            // that follows.
            if (i == arrEnquiryId.size() - 1) {
                query = query + ") and ";
            } else query = query + " or ";
        }
        for (int i = 0; i < arrProperty_id.size(); i++) {
            if (i == 0) {
                query = query + " ( ";
            }
            query = query + "  e.property.rowID ='" + String.valueOf(arrProperty_id.get(i)).replace("'", "''") + "'";
            if (i == arrProperty_id.size() - 1) {
                query = query + ") ";
            } else query = query + " or ";
        }
        return query;
    }

    /**
     * Builds the same two-group condition as formDeleteQuery, using local column names, and runs
     * it at once through the DAO. The local copy therefore changes without waiting for the server.
     */
    public void deleteFromPropertyCartFromDB(ArrayList<String> arrEnquiryId, ArrayList<String> arrProperty_id) {

        IDao<DemandMatch> demandMatchDao = new DatabaseDao<DemandMatch>(DemandMatch.class, (RRCApplication) mContext.getApplicationContext());
        String query = "delete from demandmatch where ";
        for (int i = 0; i < arrEnquiryId.size(); i++) {
            if (i == 0) {
                query = query + " ( ";
            }
            // quotes in ids are doubled so they stay inside the string literal
            query = query + " enquiry_id='" + String.valueOf(arrEnquiryId.get(i)).replace("'", "''") + "'";
            if (i == arrEnquiryId.size() - 1) {
                query = query + ") and ";
            } else query = query + " or ";
        }
        for (int i = 0; i < arrProperty_id.size(); i++) {
            if (i == 0) {
                query = query + " ( ";
            }
            query = query + " property_id='" + String.valueOf(arrProperty_id.get(i)).replace("'", "''") + "'";
            if (i == arrProperty_id.size() - 1) {
                query = query + ") ";
            } else query = query + " or ";
        }
        demandMatchDao.delete(query.toString(), null);
    }

    /**
     * onSuccess receives the one-entry maps parsed from addToCart's "data", or null after a
     * delete; onError takes no details.
     */
    public interface NotifyCartInfo {
        public void onSuccess(ArrayList<Map<String, String>> mapData);

        public void onError();
    }
}
