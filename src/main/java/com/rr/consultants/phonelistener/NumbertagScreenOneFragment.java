/*
 * Renders the first page of the number-tag pager: it asks whether to add the caller, shows the
 * caller's phone-book name or number and the current time, and offers three choices. Yes moves the
 * host's pager to page 1, Not now closes the host, and Don't show stores the number in the local
 * BlackListNumber table and closes the host. The contact object and pager come from the host
 * NumberTagActivity, so this fragment works only inside that activity. The contact's name and
 * email found in the phone book are written back into that shared object.
 */
package com.rr.consultants.phonelistener;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.BlackListNumber;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.NonSwipeableViewPager;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;

public class NumbertagScreenOneFragment extends BaseFragment {

    private TextView mTitleTextView;
    private TextView mTime;
    private View rootView;

    private ImageView logoImage;

    private TextView mCross;
    private TextView mNumberTextView;

    private LinearLayout mYesLinearLayout;
    private TextView mYesTextView;

    private LinearLayout mNotNowLinearLayout;
    private TextView mNotNowTextView;

    private TextView mDonotShowTextView;
    
    private AppCompatActivity mActivity;
    private Client mContact;
    private NonSwipeableViewPager mViewpager;
    

    private LinearLayout mTagLogoLL;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The pager adds the view itself, so it is not attached to the container here.
        rootView = inflater.inflate(R.layout.numbertag_screen_one_fragment, container, false);
        intialiseViews();
        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // This is the host's own Client object. The setClientEmailID and setClientFirstName calls
        // below change it for the later screens too.
        mContact = ((NumberTagActivity) getActivity()).getClientObject();
        // This uses mActivity, which relies on onAttach having run before onCreate, as the
        // fragment lifecycle guarantees.
        mViewpager = ((NumberTagActivity) mActivity).getViewPagerObject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void intialiseViews(){
        mCross = (TextView)rootView.findViewById(R.id.tv_close);
        mCross.setTypeface(mFontIconMoonV3);

        mNumberTextView = (TextView)rootView.findViewById(R.id.tv_number);
        mNumberTextView.setTypeface(mFUbantu_R);

        mTime = (TextView)rootView.findViewById(R.id.tv_currenttime);
        mTime.setTypeface(mFUbantu_R);

        mTitleTextView = (TextView)rootView.findViewById(R.id.tv_title);
        mTitleTextView.setTypeface(mFUbantu_R);
        mTitleTextView.setText(" Do you want to add to "+getResources().getString(R.string.app_name)+" ? ");

        System.out.println(getString(R.string.app_name));

        logoImage = (ImageView) rootView.findViewById(R.id.imageView2);

        mTagLogoLL = (LinearLayout)rootView.findViewById(R.id.tagLogoLL);

        String currentAppName = getString(R.string.app_name);

        mTagLogoLL.setVisibility(View.VISIBLE);

        // The logo depends on the app-name string resource: "RSquare" in any case gets tag_logo,
        // and every other name gets logo. The row is visible either way.
        if (currentAppName.equalsIgnoreCase("RSquare")) {
            mTagLogoLL.setVisibility(View.VISIBLE);
            logoImage.setBackgroundResource(R.drawable.tag_logo);

        } else {
            logoImage.setBackgroundResource(R.drawable.logo);
        }

        mYesTextView = (TextView)rootView.findViewById(R.id.tv_yes_title);
        mYesTextView.setTypeface(mFUbantu_R);

        mNotNowTextView = (TextView)rootView.findViewById(R.id.tv_notnow_title);
        mNotNowTextView.setTypeface(mFUbantu_R);

        mDonotShowTextView = (TextView)rootView.findViewById(R.id.tv_dontshow);
        mDonotShowTextView.setTypeface(mFUbantu_R);
        
        mDonotShowTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no contact or an empty number, the tap does nothing and the screen stays
				// open.
				if(Utils.isNotEmpty(mContact) && Utils.isNotEmpty(mContact.getMobileNo())){
					BlackListNumber objBlackList = new BlackListNumber(mContact.getMobileNo());
	                addToBlackListTable(objBlackList);
				}
			}
		});
        
        mYesLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_yes);
        mYesLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Utils.isNotEmpty(mViewpager))
				mViewpager.setCurrentItem(1);
			}
		});
        
        mNotNowLinearLayout = (LinearLayout)rootView.findViewById(R.id.ll_notnow);
        mNotNowLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        
        if(Utils.isNotEmpty(mContact)){
        	// The map's key is used as the display name and its value as an email. For several
        	// entries, the last entry with a non-empty name decides the label and first name.
        	HashMap<String, String> nameAndNumber = Utils.contactExistsInPhoneBook(getActivity(), mContact.getMobileNo());
			
			if(Utils.isNotEmpty(nameAndNumber)){
				for (String keyAsContactName : nameAndNumber.keySet()) {
					
					String emailValue =  nameAndNumber.get(keyAsContactName);
					if(Utils.isNotEmpty(emailValue)){
						mContact.setClientEmailID(emailValue);
					}
					
					if(Utils.isNotEmpty(keyAsContactName)){
						mNumberTextView.setText(keyAsContactName);
						mContact.setClientFirstName(keyAsContactName);
					}else {
						mNumberTextView.setText(mContact.getMobileNo());
					}
				}	
			}else {
				mNumberTextView.setText(mContact.getMobileNo());
			}
        }
        
        // The format gives a 12-hour time with an AM/PM marker, for example "03:45 PM".
        if(Utils.isNotEmpty(Utils.getCurrentTime("hh:mm aaa"))){
        	mTime.setText(Utils.getCurrentTime("hh:mm aaa"));
        }
    }
    
    private void addToBlackListTable(BlackListNumber contact) {
        DatabaseDao<BlackListNumber> mContactsDao = new DatabaseDao<BlackListNumber>(BlackListNumber.class,getActivity());
        // The insert gets no callback, and finish runs right after it, so the whole tag flow
        // closes without waiting for the insert to finish.
        mContactsDao.insert(contact, null);
        getActivity().finish();
    }


}
