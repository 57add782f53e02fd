package com.rr.consultants.phonelistener;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.Utils;

/**
 * Step 2 of the number-tag wizard: asks whether the new contact should also be saved in the
 * phone book (Client.isAddToPhoneBook "Y"/"N", used by step 3), marks the caller a client, then moves on to step 3.
 */
public class NumbertagScreenTwoFragment extends BaseFragment {

    private View rootView;
    private Activity mActivity;
    private Client mContact;
    private NonSwipeableViewPager mViewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.numbertag_screen_two_fragment, container, false);
        intialiseViews();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContact = ((NumberTagActivity) mActivity).getClientObject();
        mViewpager = ((NumberTagActivity) mActivity).getViewPagerObject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void intialiseViews() {
        TextView numberTextView = (TextView) rootView.findViewById(R.id.tv_number);
        numberTextView.setTypeface(mFUbantu_R);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        titleTextView.setTypeface(mFUbantu_R);
        titleTextView.setText("Do you also want to save this number in your phone book?");
        ((TextView) rootView.findViewById(R.id.tv_phonebook_yes_title)).setTypeface(mFUbantu_R);
        ((TextView) rootView.findViewById(R.id.tv_phonebook_no_title)).setTypeface(mFUbantu_R);

        if (Utils.isNotEmpty(mContact)) {
            numberTextView.setText(Utils.isNotEmpty(mContact.getClientFirstName())
                    ? mContact.getClientFirstName() : Utils.blankIfNull(mContact.getMobileNo()));
        }

        rootView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        LinearLayout yesLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_phonebook_yes);
        yesLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetails("Y");
            }
        });
        LinearLayout noLinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_phonebook_no);
        noLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDetails("N");
            }
        });
    }

    private void goToDetails(String addToPhoneBook) {
        if (Utils.isNotEmpty(mContact)) {
            mContact.setIsAddToPhoneBook(addToPhoneBook);
            // A caller added from here is saved as a client (Client.deflate needs a source type).
            mContact.setClientSourceType(Client._SOURCE_TYPE_CLIENT);
        }
        if (Utils.isNotEmpty(mViewpager)) {
            mViewpager.setCurrentItem(2);
        }
    }
}
