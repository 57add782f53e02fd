/*
 * Hosts the screen for creating an enquiry. onCreate reads the enquiry list and contact extras
 * from the launching Intent, then places a CreateEnguiryFragment in R.id.content_frame with that
 * list as an argument. Back presses go first to the fragment set through setSelectedFragment. If
 * that fragment does not consume the press, the activity either does a normal back or returns to
 * MainDrawerActivity, depending on whether a contact row id was passed in.
 */
package com.rr.consultants.enquiry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         This Activity is used to load Fragments in Create Mode
 * 
 */
public class CreateEnquiryActivity extends BaseActivity implements
		BaseFragment.BackHandlerInterface {

	/**
	 * Fragment asked first on every back press; onCreate sets it to the fragment it loads, and
	 * setSelectedFragment can replace it later.
	 */
	private BaseFragment selectedFragment;
	private FragmentManager fm ;
	private String mTitile;
	private Enquiry	mEnquirydata;
	private List<Enquiry> 	_enquiryList;
	public String 			mContactRowId;
	public String 			mContactMobileNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_enquiry_activity);
		fm = getSupportFragmentManager();
		getSupportActionBar().setTitle(
				"" + getString(R.string.enquiry_create_title));
		getSupportActionBar().setElevation(0);
        // loadData must run before loadFragment, because loadFragment packs _enquiryList into the
        // fragment's arguments.
        loadData();
		BaseFragment fragment = new CreateEnguiryFragment();
		setSelectedFragment(fragment);
		loadFragment(fragment);
	}

	private void loadFragment(Fragment fragment) {
		FragmentTransaction transaction = fm.beginTransaction();
		Bundle args = new Bundle();
        // getParcelableArrayListExtra returns an ArrayList, so this cast holds; if the extra was
        // absent the list is null and a null argument is stored.
        args.putParcelableArrayList("enquiry",    (ArrayList<? extends Parcelable>) _enquiryList);
		args.putString("Titile", mTitile);
		fragment.setArguments(args);
		transaction.replace(
				R.id.content_frame, fragment);
		// replace removes any fragment already shown in content_frame before adding this one.
		transaction.commit();
	}

	private void loadData() {
		// Any failure is printed and the fields keep their previous values, which are null on
		// first creation.
		try{
		_enquiryList 	=	getIntent().getParcelableArrayListExtra("enquiry");
		mContactRowId   =   getIntent().getStringExtra("Id");
		mContactMobileNo = 	getIntent().getStringExtra("contact_mobileNo");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	public String getContactRowId() {
		return mContactRowId;
	}

    public String getmContactMobileNo() {
        return mContactMobileNo;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up arrow goes through onBackPressed so it follows the same fragment-first rule
			// as the hardware back key.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * msg is a string resource id. "Yes" leaves for the drawer the same way onBackPressed does
	 * when a contact row id is present; "No" only closes the dialog, and the dialog is cancelable,
	 * so back also dismisses it.
	 */
	public void showExitDialog(Context contex, String header, int msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(contex);
		builder.setTitle(header);
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(
								CreateEnquiryActivity.this,
								MainDrawerActivity.class);
						i.putExtra("position", "2");
						// With CLEAR_TOP, if MainDrawerActivity is already on the task stack, the
						// activities above it are finished instead of a second copy being stacked.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						CreateEnquiryActivity.this.finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public void setSelectedFragment(BaseFragment backHandledFragment) {
		selectedFragment = backHandledFragment;
	}

	@Override
	public void onBackPressed() {
		// A selected fragment that returns true has consumed the press and nothing more happens
		// here.
		if (selectedFragment == null || !selectedFragment.onBackPressed()) {
			// No contact row id means a plain back; with one, the user is sent to the drawer
			// activity with "position" "2" and this activity finishes.
			if(Utils.isEmpty(getContactRowId())){
				super.onBackPressed();
			}else{
				Intent i = new Intent(this, MainDrawerActivity.class);
				i.putExtra("position", "2");
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				this.finish();
			}
		} 
	}

}
