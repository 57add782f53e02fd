/*
 * Shows a PhoneBookFragment in the content frame and passes it the intent's "type" extra as a
 * "Titile" argument; the same extra becomes the action bar title. onCreate must set fm before
 * loadFragment runs, because loadFragment begins its transaction on that manager.
 */
package com.rr.consultants.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Client;
import com.rr.consultants.utils.Utils;

public class ImportContactActivity extends BaseActivity {

   private FragmentManager fm;
    private String mTitile;
    private Client mClient;
    private static final String SCREEN_NAME ="Import_Contacts";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contact);
        fm = getSupportFragmentManager();

        mTitile = getIntent().getStringExtra("type");
        // The "type" extra is optional; without it the default action bar title stays.
        if(mTitile!=null){
            getSupportActionBar().setTitle(mTitile);
        }

        Utils.FirebaseAnalytics(SCREEN_NAME,this);
        Fragment fragment = new PhoneBookFragment();
        loadFragment(fragment);

    }
    private void loadFragment(Fragment fragment) {

        FragmentTransaction transaction = fm.beginTransaction();

        Bundle mBundle = new Bundle();
        // When the extra is absent a null title is stored, and the fragment must read this exact
        // key spelling.
        mBundle.putString("Titile", mTitile);
        fragment.setArguments(mBundle);
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();

    }
}
