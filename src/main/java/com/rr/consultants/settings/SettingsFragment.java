/*
 * Shows a settings screen of four checkboxes and keeps each one in step with a string flag in
 * SharedPreferencesManager. onAttach stores the host activity, and onCreate uses it to title the
 * action bar. onCreateView inflates the layout, binds the title views and boxes, and attaches
 * touch listeners that write "true" or "false" when the finger lifts. It then calls setTagSettings
 * to load the saved flags into the boxes. The four key strings are shared by name between the
 * listeners and setTagSettings, so renaming a key on only one side breaks the round trip.
 */
package com.rr.consultants.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.utils.MerialCheckBox;

public class SettingsFragment extends BaseFragment {

    private TextView mNumberTagTitleView;
    private TextView mIncomingOutgoingCallTitleView, mIncominOutgoingSmsTitleView;
    private TextView mWhatsAppTextWithImageTitleView_project, mWhatsAppTextWithImageTitleView_property;
    /**
     * Set in onAttach and read in onCreate, which relies on the fragment lifecycle running
     * onAttach first.
     */
    private AppCompatActivity mActivity;
    private MerialCheckBox mCallMerialCheckBox;
    private MerialCheckBox mSmsMerialCheckBox, mWhatsAppTextWithImageCheckBox_property, mWhatsAppTextWithImageCheckBox_project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the host has no action bar, so the title is set
        // only when one exists.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(getResources().getString(R.string.settings_title));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot uses container only for layout params; the fragment
        // manager adds the returned view itself.
        View v = inflater.inflate(R.layout.settings_activity, container, false);
        mNumberTagTitleView = (TextView) v.findViewById(R.id.tv_tag_title);
        // mFUbantu_R is inherited from BaseFragment, and every title view gets the same typeface.
        mNumberTagTitleView.setTypeface(mFUbantu_R);
        mIncomingOutgoingCallTitleView = (TextView) v.findViewById(R.id.tv_income_outgoing_call_title);
        mIncomingOutgoingCallTitleView.setTypeface(mFUbantu_R);
        mIncominOutgoingSmsTitleView = (TextView) v.findViewById(R.id.tv_income_outgoing_sms_title);
        mIncominOutgoingSmsTitleView.setTypeface(mFUbantu_R);

        mWhatsAppTextWithImageTitleView_property = (TextView) v.findViewById(R.id.tv_watsApp_message_with_image_property);
        mWhatsAppTextWithImageTitleView_property.setTypeface(mFUbantu_R);



        mWhatsAppTextWithImageTitleView_project = (TextView) v.findViewById(R.id.tv_watsApp_message_with_image_project);
        mWhatsAppTextWithImageTitleView_project.setTypeface(mFUbantu_R);

        // Each box is cast to MerialCheckBox, so a layout id that points at another view type
        // throws ClassCastException here.
        mCallMerialCheckBox = (MerialCheckBox) v.findViewById(R.id.cb_call);
        mSmsMerialCheckBox = (MerialCheckBox) v.findViewById(R.id.cb_sms);

        mWhatsAppTextWithImageCheckBox_property = (MerialCheckBox) v.findViewById(R.id.cb_watsApp_property);
        mWhatsAppTextWithImageCheckBox_project = (MerialCheckBox) v.findViewById(R.id.cb_watsApp_project);

        // On release the box still shows its old state, so the inverse is stored.
        mSmsMerialCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_UP writes, and down and move events pass through. For example, a box
                // still showing checked at lift stores "false", the state it is about to take.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MerialCheckBox checkBox = (MerialCheckBox) v;
                    if (checkBox.isChecked()) {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("number_tag_sms", "false");
                    } else {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("number_tag_sms", "true");
                    }
                }
                // Returning false leaves the event unconsumed, so the box's own touch handling
                // still runs and flips its state after the write.
                return false;
            }
        });

        // Same write-on-lift pattern as the SMS box, using the "number_tag_call" key.
        mCallMerialCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MerialCheckBox checkBox = (MerialCheckBox) v;
                    if (checkBox.isChecked()) {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("number_tag_call", "false");
                    } else {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("number_tag_call", "true");
                    }
                }
                return false;
            }
        });

        // Stores the inverse of the shown state under "whatsAppTextWithSingleImageForProperty" on
        // lift.
        mWhatsAppTextWithImageCheckBox_property.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MerialCheckBox checkBox = (MerialCheckBox) v;
                    if (checkBox.isChecked()) {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("whatsAppTextWithSingleImageForProperty", "false");
                    } else {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("whatsAppTextWithSingleImageForProperty", "true");
                    }
                }
                return false;
            }
        });

        // Stores the inverse of the shown state under "whatsAppTextWithSingleImageForProject" on
        // lift.
        mWhatsAppTextWithImageCheckBox_project.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MerialCheckBox checkBox = (MerialCheckBox) v;
                    if (checkBox.isChecked()) {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("whatsAppTextWithSingleImageForProject", "false");
                    } else {
                        SharedPreferencesManager.getInstance(getActivity()).setValue("whatsAppTextWithSingleImageForProject", "true");
                    }
                }
                return false;
            }
        });


        // Runs only after all four boxes are bound, because setTagSettings calls setChecked on
        // those fields.
        setTagSettings();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a BaseActivity. Keeping it as
        // AppCompatActivity is what gives onCreate the support action bar.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false on every call and adds no back handling of its own.
        return false;
    }

    /**
     * Each read calls getInstance again and fetches the key twice, once for the null check and
     * once for the comparison.
     */
    void setTagSettings() {

        // A call or SMS key that has not been written yet leaves its box in its layout state.
        if (SharedPreferencesManager.getInstance(getActivity()).getValue("number_tag_call") != null) {

            // equalsIgnoreCase means "TRUE" also checks the box, while any other non-null value
            // such as "false" unchecks it.
            if (SharedPreferencesManager.getInstance(getActivity()).getValue("number_tag_call").equalsIgnoreCase("true")) {
                mCallMerialCheckBox.setChecked(true);
            } else {
                mCallMerialCheckBox.setChecked(false);
            }
        }

        if (SharedPreferencesManager.getInstance(getActivity()).getValue("number_tag_sms") != null) {
            if (SharedPreferencesManager.getInstance(getActivity()).getValue("number_tag_sms").equalsIgnoreCase("true")) {
                mSmsMerialCheckBox.setChecked(true);
            } else {
                mSmsMerialCheckBox.setChecked(false);
            }
        }

            // Unlike call and SMS, the WhatsApp boxes are always set. A missing key or any value
            // other than "true" unchecks the box, so a property flag that was never saved shows
            // unchecked whatever the layout says.
            if (SharedPreferencesManager.getInstance(getActivity()).getValue("whatsAppTextWithSingleImageForProperty")!=null &&
                    SharedPreferencesManager.getInstance(getActivity()).getValue("whatsAppTextWithSingleImageForProperty")
                            .equalsIgnoreCase("true")) {
                mWhatsAppTextWithImageCheckBox_property.setChecked(true);
            } else {
                mWhatsAppTextWithImageCheckBox_property.setChecked(false);
            }

            // Same rule for the project flag: only a stored value equal to "true", ignoring case,
            // leaves this box checked.
            if (SharedPreferencesManager.getInstance(getActivity()).getValue("whatsAppTextWithSingleImageForProject")!=null &&
                    SharedPreferencesManager.getInstance(getActivity()).getValue("whatsAppTextWithSingleImageForProject")
                            .equalsIgnoreCase("true")) {
                mWhatsAppTextWithImageCheckBox_project.setChecked(true);
            } else {
                mWhatsAppTextWithImageCheckBox_project.setChecked(false);
            }
    }


}
