/*
 * Shows the last step of the enquiry flow: tick and share icons in the inherited icon font and a
 * success message in the inherited Ubuntu font. The message is chosen when the fragment becomes
 * menu-visible, from whether the enquiry was an edit and, for a new one, whether the device is
 * online. Opening the screen logs it to Firebase Analytics, and the back key closes the hosting
 * activity with result code 1.
 */
package com.rr.consultants.enquiry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

public class CreateEnguiryStepFourFragment extends BaseFragment {

    private static final String SCREEN_NAME = "Post_Property_Step_4";
    /**
     * Static, so the value from the most recently constructed instance is the one every instance
     * sees.
     */
    static boolean SavedToDB = false;
    TextView txtvwShareIc;
    TextView txtvwTickIc;
    TextView txtvwSuccessMsg;

    private boolean enquiryEditAddstatus;
    private Enquiry mEnquirydata;
    PropertyDataItem propertyDataItem;



    /**
     * The framework recreates fragments through this no-argument constructor, which leaves
     * mEnquirydata null and enquiryEditAddstatus false.
     */
    public CreateEnguiryStepFourFragment() {
    }

    /**
     * Lint's warning against non-default fragment constructors is suppressed; values passed here
     * are lost if the framework recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    CreateEnguiryStepFourFragment(Enquiry eq, boolean editAddStatus,
                                  boolean bSavedToDB){

        mEnquirydata=eq;
        enquiryEditAddstatus=editAddStatus;
        SavedToDB=bSavedToDB;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.createenquiry_step_four,
                container, false);

        txtvwTickIc = (TextView) rootView.findViewById(R.id.xtxtvwTickIc);

        txtvwShareIc = (TextView) rootView.findViewById(R.id.xtxtvwShareIc);

        txtvwTickIc.setTypeface(mFontAwsome);
        txtvwShareIc.setTypeface(mFontAwsome);

        txtvwSuccessMsg = (TextView) rootView
                .findViewById(R.id.xtxtvwSuccessMsg);
        txtvwSuccessMsg.setTypeface(mFUbantu_R);

        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        return rootView;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            setSuccessMsg(SavedToDB);
        }
    }

    void setSuccessMsg(boolean bSavedToDB){
        // A new enquiry gets the posted message when online and the saved-to-database message when
        // offline; an edit gets the edited message.
        if (!enquiryEditAddstatus) {

            if (NetworkStatus.getInstance(getActivity()).isOnline())
                txtvwSuccessMsg.setText(""
                        + getActivity().getString(
                        R.string.enquiry_thank_post_Msg));
            else
                txtvwSuccessMsg.setText(""
                        + getActivity().getString(
                        R.string.enquiry_thank_DB_saveMsg));

        } else {
            if (enquiryEditAddstatus)
                txtvwSuccessMsg.setText(""
                        + getActivity().getString(
                        R.string.enquiry_thank_msg_edited));
            else
                txtvwSuccessMsg.setText(""
                        + getActivity().getString(
                        R.string.enquiry_thank_post_Msg));
        }
    }

    @Override
    public boolean onBackPressed() {
        Intent data = new Intent();
        // Result code 1 with an empty intent is sent to the caller before the activity finishes.
        getActivity().setResult(1, data);
        getActivity().finish();
        return false;
    }
}
