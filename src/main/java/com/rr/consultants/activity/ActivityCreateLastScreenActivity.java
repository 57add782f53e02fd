/*
 * Shows the closing confirmation screen after an activity is created or edited. onCreate reads
 * three extras from the launching intent: the SavedToDB flag, the ActivityMode string and the
 * due-activity flag. From these it picks the title and one of four success messages. The Sync
 * button opens SyncManagerActivity, and both the home button and the back key either simply finish
 * or go back to MainDrawerActivity, depending on the due-activity flag.
 */
package com.rr.consultants.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.MainDrawerActivity;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.RRCConstants;

public class ActivityCreateLastScreenActivity extends BaseActivity
{
	private Context context;
	private boolean bSavedToDB;
	private TextView txtvwSuccessMsg;
	private String ActivityMode;
	private Button btnSync;
	private LinearLayout linlay_Save;
	private boolean isComingFromDueActivity = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_lastscreen);
		getSupportActionBar().setTitle(getResources().getString(R.string.activity_create_title));

		context = this;
		// The launcher must supply these extras: getExtras() returns null when an intent carries
		// none, and ActivityMode is dereferenced just below.
		bSavedToDB = getIntent().getExtras().getBoolean("SavedToDB");
		ActivityMode = getIntent().getExtras().getString("ActivityMode");
		isComingFromDueActivity = getIntent().getExtras().getBoolean(ActivityDataProvider._IS_COMMING_FROM_DUE_ACTIVITY);
		btnSync	=	(Button)findViewById(R.id.btnSync);
		
		// Any mode other than the EDIT name, creation included, gets the create title, replacing
		// the one set right after setContentView.
		if(ActivityMode.equals(RRCConstants.entity_Mode.EDIT.name()))
			getSupportActionBar().setTitle(getResources().getString(R.string.activity_edit_title));
		else
			getSupportActionBar().setTitle(getResources().getString(R.string.activity_create_title));
		
		btnSync.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent	=	new Intent(ActivityCreateLastScreenActivity.this, SyncManagerActivity.class);
					myIntent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
					startActivity(myIntent);
					// finish() removes this screen from the task, so leaving the sync screen does
					// not land back here.
					finish();
				}
			});
        linlay_Save =(LinearLayout)findViewById(R.id.linlay_Save);
        
		txtvwSuccessMsg		=(TextView)findViewById(R.id.xtxtvwSuccessMsg);
		// Two flags give four messages: saved versus not saved, each split into edit versus
		// create.
		if(bSavedToDB)
		{
			if(ActivityMode.equals(RRCConstants.entity_Mode.EDIT.name()))
				txtvwSuccessMsg.setText(""+context.getString(R.string.activity_thank_DB_editsaveMsg));
			else
				txtvwSuccessMsg.setText(""+context.getString(R.string.activity_thank_DB_saveMsg));
		}
		else
		{
			// With GONE the save section also gives up its layout space rather than leaving a
			// blank gap.
			linlay_Save.setVisibility(View.GONE);
			if(ActivityMode.equals(RRCConstants.entity_Mode.EDIT.name()))
				txtvwSuccessMsg.setText(""+context.getString(R.string.activity_thank_msg_edited));
			else
				txtvwSuccessMsg.setText(""+context.getString(R.string.activity_thank_msg));
		}
	
    }


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = false;
	    switch(item.getItemId())
	    {
	        case android.R.id.home:
	           // Screens opened from the due-activity flow return to their caller by finishing;
	           // all others jump to the drawer.
	           if(isComingFromDueActivity)
	           {
	        	   finish();
	           }
	           else
	           {
	        	   Intent i = new Intent(ActivityCreateLastScreenActivity.this, MainDrawerActivity.class);
		    	   i.putExtra("position", "4");
		    	   // CLEAR_TOP closes every activity stacked above an existing MainDrawerActivity
		    	   // in the task instead of adding a new copy on top. The position is passed as
		    	   // the String "4", not an int.
		    	   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	   startActivity(i);
		    	   finish();
	           }
	        	
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return result;
	}
	
	@Override
	public void onBackPressed() {
		// Mirrors the home-button branch so both exits behave alike; super.onBackPressed() is not
		// called because finish() already closes the screen.
		if(isComingFromDueActivity)
		{
			finish();
		}
		else
		{
			Intent i = new Intent(ActivityCreateLastScreenActivity.this, MainDrawerActivity.class);
			i.putExtra("position", "4");
	    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(i);
	    	finish();
		}
	}
	
}
