/*
 * Hosts ActivityListFragment to list the activity history of one module record. The history type
 * and module row id from the launching intent are copied unchanged into a Bundle, which becomes
 * the fragment's arguments. The home button and the back key both close the screen.
 */
package com.rr.consultants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.rr.consultants.R;
import com.rr.consultants.activity.dataprovider.ActivityFilterDataProvider;
import com.rr.consultants.base.BaseActivity;

public class ModuleActivityHistory extends BaseActivity{
	
	private FragmentManager fm;
	private ActivityFilterDataProvider.ActivityListCurrentFilter mFilter;
	private String module;
	private String moduleRowid;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_activity_history);
		fm = getSupportFragmentManager();
		Intent history = getIntent();
		
		// Either extra is null when the caller did not put it, and it is forwarded as null.
		module = history.getStringExtra(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE);
		moduleRowid = history.getStringExtra(ActivityFilterDataProvider.ACTIVITY_MODULE_ID);
		
		Bundle bundle = new Bundle();
		bundle.putString(ActivityFilterDataProvider.ACTIVITY_HISTORY_TYPE, module);
		bundle.putString(ActivityFilterDataProvider.ACTIVITY_MODULE_ID, moduleRowid);
		
		// The fragment is added only on first creation; after recreation the FragmentManager
		// restores the existing one, and adding again would stack a second list in content_frame.
		if (savedInstanceState == null) {
			ActivityListFragment enquiryFragment = new ActivityListFragment();
			enquiryFragment.setArguments(bundle);
			//Creating Fragment Transaction
			FragmentTransaction transaction = fm.beginTransaction();
			//Adding a fragment to the fragment transaction
			transaction.add(R.id.content_frame, enquiryFragment);
			//Committing the transaction
			transaction.commit();
		}
		
	}

	@Override
	public void onBackPressed() {
		
		// If super.onBackPressed() only pops a fragment back stack entry, the following finish()
		// still closes the screen, so back always leaves it.
		super.onBackPressed();
		finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
	    switch(item.getItemId())
	    {
	        case android.R.id.home:
	            finish();
	        	result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
	
}
