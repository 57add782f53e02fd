/*
 * Shows the details of one activity record and the client or broker linked to it, taking both
 * objects from the hosting ActivityDetailsActivity in onCreate. onCreateView inflates the layout
 * and calls intiateView, which binds every view, wires the email and call buttons, and then calls
 * loadDetails to fill the views. loadDetails writes each field or a grey placeholder through
 * unavilableData, hides optional sections that have no data, and builds extra key/value rows from
 * the activity's web activity XML. The client object decides which of two header layouts is shown
 * and whether the call and email buttons can act.
 */
package com.rr.consultants.activitylistdetails;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Property;
import com.rr.consultants.utils.CircularImageView;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view field is filled only by intiateView, so none of them may be read before onCreateView
 * has run.
 */
public class ActivityDetailsFragment extends BaseFragment {
    private TextView mCallDialer;

    private TextView mEmailIconTextView;

    private ViewGroup container;

    private CircularImageView mProfileImage;

    private TextView NameTextView;

    private TextView NumberTextView;

    private TextView ActivityTypeTextView;

    private TextView ActivityStatusTextView;

    private TextView ActivityTypeNoClientTextView;

    private TextView ActivityStatusNoClientTextView;

    private TextView StartTimeTextView;

    private TextView EndTimeTextView;

    private TextView DescriptionTitleTextView;

    private TextView DescriptionTextView;

    private TextView AssosiatedPropertyTitleTextView;

    private TextView AssosiatedPropertyTextView;

    private TextView AssosiatedEnquiryTitleTextView;

    private TextView AssosiatedEnquiryTextView;

    private TextView AssignedTitleTextView;

    private TextView AssignedTextView;

    private TextView CommentsTitleTextView;

    private TextView CommentsTextView;

    private TextView CalanderTextView;

    private TextView StartyDateTextView;

    private TextView EndDateTextView;

    private LinearLayout mCommentsLinearLayout;

    private LinearLayout EmailLinearLayout;

    private LinearLayout CallLinearLayout;

    private LinearLayout DescriptionLinearLayout;

    private LinearLayout AssiciatedPropertyLinearLayout;

    private LinearLayout AssiciatedEnquiryLinearLayout;

    private LinearLayout mAssignedLinearLayout;

    private LinearLayout WebActivityXmlLinearLayout;

    private LinearLayout headerRoorLinearLayout;

    private LinearLayout headerRoorNoClientLinearLayout;

    /**
     * Client or broker linked to the activity; it may be empty, and then the fragment shows the
     * no-client header and the call and email buttons show snackbars instead of acting.
     */
    private Client mClientBroker;

    /**
     * The activity record being displayed; when empty, loadDetails fills nothing and every view
     * keeps its layout default.
     */
    private ActivityList mActivityList;

    /**
     * Maps assignee keys to display names; getAssigneDisplayName resolves the activity's owner
     * value against it.
     */
    private HashMap<String, String> assignToNames;

    /**
     * Key/value pairs parsed from the web activity XML plus a few fields added by loadDetails; it
     * is a HashMap, so the order of the generated rows is not fixed.
     */
    private HashMap<String, String> XmlData;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so these fields are set before loadDetails reads
        // them.
        super.onCreate(savedInstanceState);
        // The cast requires the host to be ActivityDetailsActivity; any other host throws
        // ClassCastException here.
        mActivityList = ((ActivityDetailsActivity) getActivity()).getActivityObj();
        mClientBroker = ((ActivityDetailsActivity) getActivity()).getActivityClientBroker();
        assignToNames = Utils.fetchOwnerNames(getActivity(), "possibleAssignees");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activitylist_detail_tab_details, container, false);
        this.container = container;
        intiateView(v);
        return v;
    }

    /**
     * Views are bound first and loadDetails is called last, because loadDetails writes into every
     * field assigned here.
     */
    private void intiateView(View v) {
        mCallDialer = (TextView) v.findViewById(R.id.tv_call_icon);
        mCallDialer.setTypeface(mFontIconMoon);
        mEmailIconTextView = (TextView) v.findViewById(R.id.tv_email_icon);
        mEmailIconTextView.setTypeface(mFontIconMoon);
        WebActivityXmlLinearLayout = (LinearLayout) v.findViewById(R.id.ll_webactivity_xml);
        headerRoorLinearLayout = (LinearLayout) v.findViewById(R.id.ll_root);
        headerRoorNoClientLinearLayout = (LinearLayout) v.findViewById(R.id.ll_root_no_client);
        AssiciatedPropertyLinearLayout = (LinearLayout) v.findViewById(R.id.ll_associated_property);
        AssiciatedEnquiryLinearLayout = (LinearLayout) v.findViewById(R.id.ll_associated_enquiry);
        ActivityTypeNoClientTextView = (TextView) v.findViewById(R.id.tv_type_no_client);
        ActivityTypeNoClientTextView.setTypeface(mFUbantu_R);
        ActivityStatusNoClientTextView = (TextView) v.findViewById(R.id.tv_status_no_client);
        ActivityStatusNoClientTextView.setTypeface(mFUbantu_R);
        EmailLinearLayout = (LinearLayout) v.findViewById(R.id.ll_email);
        EmailLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email needs both a client and a non-empty email ID; the body is the powderedByRR
                // string and the subject is empty.
                if (Utils.isNotEmpty(mClientBroker) && Utils.isNotEmpty(mClientBroker.getClientEmailID())) {
                    mUtils.sendEmail(getActivity(), mClientBroker.getClientEmailID(), "", "" + getString(R.string.powderedByRR));
                } else {
                    // CallLinearLayout is assigned after this listener is set, but a click can
                    // only come after intiateView has finished, so the anchor is never null here.
                    Utils.showSnakBar(CallLinearLayout, getActivity().getResources().getString(R.string.email_failed));
                }
            }
        });
        CallLinearLayout = (LinearLayout) v.findViewById(R.id.ll_call);
        CallLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No client and a client without a mobile number both give the same snackbar; only
                // a client with a number opens the dialer with its country code.
                if (Utils.isEmpty(mClientBroker)) {
                    Utils.showSnakBar(NameTextView, "Number not avilable");
                } else {
                    if (Utils.isNotEmpty(mClientBroker) && Utils.isNotEmpty(mClientBroker.getClientMobileNo())) {
                        mUtils.callDialer(getActivity(), mClientBroker.getMobileNoCountryCode(), mClientBroker.getClientMobileNo());
                    } else {
                        Utils.showSnakBar(NameTextView, "Number not avilable");
                    }
                }
            }
        });
        // Greys out the call icon when the client has no mobile number and uses the normal circle
        // otherwise; with no client nothing is set here, and loadDetails sets the button
        // background instead.
        if (Utils.isNotEmpty(mClientBroker)) {
            if (Utils.isEmpty(mClientBroker.getClientMobileNo())) {
                // View.setBackground exists only from JELLY_BEAN on, so older devices use
                // setBackgroundDrawable.
                if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
                    mCallDialer.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                } else {
                    mCallDialer.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                }
            } else {
                if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
                    mCallDialer.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle));
                } else {
                    mCallDialer.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle));
                }
            }
        }

        mProfileImage = (CircularImageView) v.findViewById(R.id.profile_image);
        // The default image stays in place unless something else loads a picture into the view.
        mProfileImage.setDefaultImageResId(R.drawable.sponsoredl_icon);

        NameTextView = (TextView) v.findViewById(R.id.tv_name);
        NameTextView.setTypeface(mFUbantu_R);

        NumberTextView = (TextView) v.findViewById(R.id.tv_number);
        NumberTextView.setTypeface(mFUbantu_R);
        ActivityTypeTextView = (TextView) v.findViewById(R.id.tv_type);
        ActivityTypeTextView.setTypeface(mFUbantu_R);
        ActivityStatusTextView = (TextView) v.findViewById(R.id.tv_status);
        ActivityStatusTextView.setTypeface(mFUbantu_R);

        CalanderTextView = (TextView) v.findViewById(R.id.tv_calander);
        // The calendar glyph uses the icon font, while the date and time texts use the regular
        // text font.
        CalanderTextView.setTypeface(mFontIconMoonV3);

        StartyDateTextView = (TextView) v.findViewById(R.id.tv_startdate);
        StartyDateTextView.setTypeface(mFUbantu_R);
        StartTimeTextView = (TextView) v.findViewById(R.id.tv_starttime);
        StartTimeTextView.setTypeface(mFUbantu_R);
        EndDateTextView = (TextView) v.findViewById(R.id.tv_enddate);
        EndDateTextView.setTypeface(mFUbantu_R);
        EndTimeTextView = (TextView) v.findViewById(R.id.tv_endtime);
        EndTimeTextView.setTypeface(mFUbantu_R);

        DescriptionTitleTextView = (TextView) v.findViewById(R.id.tv_title_description);
        DescriptionTitleTextView.setTypeface(mFUbantu_R);
        DescriptionTextView = (TextView) v.findViewById(R.id.tv_description);
        DescriptionTextView.setTypeface(mFUbantu_R);

        AssosiatedPropertyTitleTextView = (TextView) v.findViewById(R.id.tv_title_associated_property);
        AssosiatedPropertyTitleTextView.setTypeface(mFUbantu_R);
        AssosiatedPropertyTextView = (TextView) v.findViewById(R.id.tv_associated_property);
        AssosiatedPropertyTextView.setTypeface(mFUbantu_R);

        AssosiatedEnquiryTitleTextView = (TextView) v.findViewById(R.id.tv_title_associated_enquiry);
        AssosiatedEnquiryTitleTextView.setTypeface(mFUbantu_R);
        AssosiatedEnquiryTextView = (TextView) v.findViewById(R.id.tv_associated_enquiry);
        AssosiatedEnquiryTextView.setTypeface(mFUbantu_R);

        AssignedTitleTextView = (TextView) v.findViewById(R.id.tv_title_assigned);
        AssignedTitleTextView.setTypeface(mFUbantu_R);
        AssignedTextView = (TextView) v.findViewById(R.id.tv_assigned);
        AssignedTextView.setTypeface(mFUbantu_R);
        mAssignedLinearLayout = (LinearLayout) v.findViewById(R.id.ll_assigned);

        CommentsTitleTextView = (TextView) v.findViewById(R.id.tv_title_comments);
        CommentsTitleTextView.setTypeface(mFUbantu_R);
        CommentsTextView = (TextView) v.findViewById(R.id.tv_comments_description);
        CommentsTextView.setTypeface(mFUbantu_R);
        mCommentsLinearLayout = (LinearLayout) v.findViewById(R.id.ll_comments);

        loadDetails();
    }

    private void loadDetails() {
        // With no activity record the method does nothing, so the views keep the text and
        // visibility from the XML layout.
        if (Utils.isNotEmpty(mActivityList)) {

            if (Utils.isNotEmpty(mClientBroker)) {
                // The name is shown only when the first name is present; for first name "A" and
                // last name "B" the text is "A B", and a missing first name shows the placeholder
                // even if a last name exists.
                if (Utils.isNotEmpty(mClientBroker.getClientFirstName())) {
                    String FName = mClientBroker.getClientFirstName();
                    String s = "";
                    if (mClientBroker.getClientLastName() != null) {
                        s = " " + mClientBroker.getClientLastName();
                    }
                    NameTextView.setText(FName + s);
                } else {
                    unavilableData(NameTextView);
                }
                if (Utils.isNotEmpty(mClientBroker.getClientMobileNo())) {
                    NumberTextView.setText(mClientBroker.getClientMobileNo());
                } else {
                    unavilableData(NumberTextView);
                }
            } else {
                unavilableData(NameTextView);
                unavilableData(NumberTextView);
            }

            // Sets the call button's background by whether a client exists; on pre-JELLY_BEAN
            // devices it also replaces the icon background set in intiateView, using call_cros or
            // phone_line.
            if (Utils.isEmpty(mClientBroker)) {
                if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
                    CallLinearLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                    mCallDialer.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_cros));
                } else {
                    CallLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle_gray));
                }

            } else {
                if (Utils.getSDK < Build.VERSION_CODES.JELLY_BEAN) {
                    CallLinearLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.call_circle));
                    mCallDialer.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.phone_line));
                } else {
                    CallLinearLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.call_circle));
                }
            }


            if (Utils.isNotEmpty(mActivityList.getActivityType())) {
                ActivityTypeTextView.setText(mActivityList.getActivityType());
            } else {
                unavilableData(ActivityTypeTextView);
            }

            if (Utils.isNotEmpty(mActivityList.getStatus())) {
                ActivityStatusTextView.setText(mActivityList.getStatus());
            } else {
                unavilableData(ActivityStatusTextView);
            }

            if (Utils.isNotEmpty(mActivityList.getStartDateTime())) {
                // Only the year is formatted first, so that it can be compared with the current
                // year from Utils.getCurrentTime.
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(mActivityList.getStartDateTime());

                String dateTimeFormat;

                // The year is only shown for dates outside the current year
                if (Integer.parseInt(currentYear) - Integer.parseInt(startDateYear) == 0) {
                    // Same year: weekday, short month and day with no year; any other year,
                    // earlier or later, adds the four-digit year to the same pattern.
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";

                }
                Date current = mActivityList.getStartDateTime();
                SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = formatter.format(current);
                StartyDateTextView.setText(currentDateandTime);
            } else {
                unavilableData(StartyDateTextView);
            }

            // The time is formatted separately on a 12-hour clock with an AM/PM marker, so 14:05
            // shows as "02:05 PM"; a missing start date gives placeholders in both the date and
            // the time views.
            if (Utils.isNotEmpty(mActivityList.getStartDateTime())) {
                SimpleDateFormat yearFormatter = new SimpleDateFormat("hh:mm aaa");
                String startDateYear = yearFormatter.format(mActivityList.getStartDateTime());
                StartTimeTextView.setText(startDateYear);
            } else {
                unavilableData(StartTimeTextView);
            }

            // End date uses the same current-year rule as the start date, comparing the end date's
            // year with the current year.
            if (Utils.isNotEmpty(mActivityList.getEndDateTime())) {
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(mActivityList.getEndDateTime());
                String dateTimeFormat;

                if (Integer.parseInt(currentYear) - Integer.parseInt(startDateYear) == 0) {
                    dateTimeFormat = "EEE, MMM d";
                } else {
                    dateTimeFormat = "EEE, MMM d yyyy";

                }
                Date current = mActivityList.getEndDateTime();
                SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
                String currentDateandTime = formatter.format(current);
                EndDateTextView.setText(currentDateandTime);
            } else {
                unavilableData(EndDateTextView);
            }


            if (Utils.isNotEmpty(mActivityList.getEndDateTime())) {
                SimpleDateFormat yearFormatter = new SimpleDateFormat("hh:mm aaa");
                String startDateYear = yearFormatter.format(mActivityList.getEndDateTime());
                EndTimeTextView.setText(startDateYear);
            } else {
                unavilableData(EndTimeTextView);
            }


            if (Utils.isNotEmpty(mActivityList.getDescription())) {
                DescriptionTextView.setText(mActivityList.getDescription());
            } else {
                unavilableData(DescriptionTextView);
            }


            // Property, enquiry and comments sections are only ever hidden here; when data exists
            // they stay visible only if the layout shows them by default.
            if (Utils.isNotEmpty(mActivityList.getProperty())) {
                AssosiatedPropertyTextView.setText(getFormattedPropertyBedroomTitle(mActivityList.getProperty()));
            } else {
                AssiciatedPropertyLinearLayout.setVisibility(View.GONE);
            }

            if (Utils.isNotEmpty(mActivityList.getEnquiry())) {
                AssosiatedEnquiryTextView.setText(mActivityList.getEnquiry().getWishName());
            } else {
                AssiciatedEnquiryLinearLayout.setVisibility(View.GONE);
            }

            if (Utils.isNotEmpty(mActivityList.getOwners())) {
                String keyName = mActivityList.getOwners();
                // Removes every '#' before the lookup, so "#abc#" becomes "abc".
                if (keyName.contains("#")) {
                    keyName = keyName.replace("#", "");
                }
                String displayValue = getAssigneDisplayName(keyName);
                // An owner key with no match in assignToNames returns "" and hides the assigned
                // row instead of showing a placeholder.
                if (Utils.isNotEmpty(displayValue)) {
                    mAssignedLinearLayout.setVisibility(View.VISIBLE);
                    AssignedTextView.setText(displayValue);
                } else {
                    mAssignedLinearLayout.setVisibility(View.GONE);
                }
            } else {
                mAssignedLinearLayout.setVisibility(View.GONE);
            }

            if (Utils.isNotEmpty(mActivityList.getComments())) {
                CommentsTextView.setText(mActivityList.getComments());
            } else {
                mCommentsLinearLayout.setVisibility(View.GONE);
            }

            // With no client the client header is hidden and the no-client header shows; that
            // header needs its own copy of type and status, because the texts set earlier went
            // into the hidden header.
            if (Utils.isEmpty(mClientBroker)) {
                headerRoorLinearLayout.setVisibility(View.GONE);
                headerRoorNoClientLinearLayout.setVisibility(View.VISIBLE);
                if (Utils.isNotEmpty(mActivityList.getActivityType())) {
                    ActivityTypeNoClientTextView.setText(mActivityList.getActivityType());
                } else {
                    unavilableData(ActivityTypeNoClientTextView);
                }
                if (Utils.isNotEmpty(mActivityList.getStatus())) {
                    ActivityStatusNoClientTextView.setText(mActivityList.getStatus());
                } else {
                    unavilableData(ActivityStatusNoClientTextView);
                }
            } else {
                headerRoorLinearLayout.setVisibility(View.VISIBLE);
                headerRoorNoClientLinearLayout.setVisibility(View.GONE);
            }


            if (Utils.isNotEmpty(mActivityList.getWebActivityXML())) {

                // Fixed keys added after parsing overwrite any XML entry with the same key.
                XmlData = Utils.parseXMLData(mActivityList.getWebActivityXML());
                if (Utils.isNotEmpty(mActivityList.getWebActivityType())) {
                    XmlData.put("Web Activity Type", mActivityList.getWebActivityType());
                }
                if (Utils.isNotEmpty(mActivityList.getWebsite())) {
                    XmlData.put("Website", mActivityList.getWebsite());
                }

                if (Utils.isNotEmpty(mActivityList.getTeams())) {
                    String Teams = mActivityList.getTeams();
                    // Strips every '#' from the teams value, the same way as the owner value
                    // above.
                    if (Teams.contains("#")) {
                        Teams = Teams.replace("#", "");
                    }
                    XmlData.put("Teams", Teams);
                }
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // All generated rows go into one vertical container, which is added as a single
                // child of the web activity section once the loop ends.
                LinearLayout ll = new LinearLayout(getActivity());
                ll.setLayoutParams(lllp);
                ll.setOrientation(LinearLayout.VERTICAL);

                // One separator line plus a key/value pair of text views per non-empty entry
                for (Map.Entry<String, String> e : XmlData.entrySet()) {
                    // Entries with an empty key or value are skipped, so they add neither a
                    // separator nor text rows.
                    if (Utils.isNotEmpty(e.getValue()) && Utils.isNotEmpty(e.getKey())) {

                        LinearLayout linearLayout = new LinearLayout(getActivity());
                        linearLayout.setBackgroundColor(Color.parseColor("#cbcbcb"));
                        // The separator is a 2-pixel-high full-width grey strip with 20-pixel
                        // margins above and below.
                        final LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                2);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        LLParams.setMargins(0, 20, 0, 20);
                        linearLayout.setLayoutParams(LLParams);
                        ll.addView(linearLayout);


                        TextView keyTextView = new TextView(getActivity());
                        keyTextView.setTypeface(mFUbantu_R);
                        keyTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                        // The key and value are wrapped in font tags and parsed by Html.fromHtml,
                        // which gives the key a light grey and the value a darker grey.
                        keyTextView.setText(Html.fromHtml("<font color=\"#cbcbcb\">" + e.getKey() + "</font>"));
                        ll.addView(keyTextView);

                        TextView valueTextView = new TextView(getActivity());
                        valueTextView.setTypeface(mFUbantu_R);
                        valueTextView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
                        valueTextView.setText(Html.fromHtml("<font color=\"#757575\">" + e.getValue() + "</font>"));
                        ll.addView(valueTextView);
                    }
                }
                WebActivityXmlLinearLayout.addView(ll);

            } else {
                // Without web activity XML the whole section is hidden, and the web type, website
                // and teams values are not shown anywhere.
                WebActivityXmlLinearLayout.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Scans every entry and keeps the last key that equals the value, returning "" when none
     * matches.
     */
    private String getAssigneDisplayName(String assigneValue) {
        String displayValue = "";
        for (Map.Entry<String, String> e : assignToNames.entrySet()) {
            if (e.getKey().equals(assigneValue)) {
                displayValue = e.getValue();
            }
        }
        return displayValue;
    }

    /**
     * Builds a property label from a bedroom prefix, the child type and the area; Residential with
     * bedrooms "2", child type "Villa" and area "X" gives "2 BHK Villa in X".
     */
    public String getFormattedPropertyBedroomTitle(Property property) {
        String title = "";
        String type = property.getPropertyType();
        String childType = property.getPropChildType();
        if (type != null) {
            // The bedroom prefix is used only for Residential properties whose child type is
            // missing or is anything other than "Studio Apartment", compared without regard to
            // case.
            if (type.equals("Residential") && childType != null && !childType.equalsIgnoreCase("Studio Apartment")
                    || (type.equals("Residential") && childType == null)) {

                if (property.getNoOfBedroom() != null) {
                    title = property.getNoOfBedroom() + " BHK ";
                } else {
                    title = "";
                }
                // A bedroom count of "0" clears the prefix, so the label starts with the child
                // type.
                if (property.getNoOfBedroom() != null && property.getNoOfBedroom().equals("0")) {
                    title = "";
                }
            }
        }
        // Each step appends to the text built so far when it is not the "" literal, and otherwise
        // starts again from the next part.
        if (title != "") {
            title = title + Utils.blankIfNull(childType);
        } else {
            title = Utils.blankIfNull(childType);
        }
        if (title != "") {
            title = title + " in ";
        } else {
            title = "";
        }

        if (title != "") {
            title = title + Utils.blankIfNull(property.getArea());
        } else {
            title = Utils.blankIfNull(property.getArea());
        }

        return title;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Inflates through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Returns true for every item after the superclass call, so each selection counts as
        // handled.
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // This BaseFragment hook always reports false to its caller.
        return false;
    }

    /**
     * Marks a missing value with grey placeholder text at 15 scaled pixels; the colour and size
     * stay on the view after this call.
     */
    private void unavilableData(TextView mTv) {
        mTv.setTextColor(getResources().getColor(android.R.color.darker_gray));
        mTv.setText(getResources().getString(R.string.data_unavilable));
        mTv.setTextSize(15f);
    }

}
