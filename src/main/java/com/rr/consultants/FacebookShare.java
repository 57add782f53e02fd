/*
 * Builds the sharing screen by setting its layout and placing a ShareImageFragment into the
 * facebook_share_button container. The fragment receives four intent extras, propertyname, image,
 * websites and propertid, copied into its arguments under the same names.
 */
package com.rr.consultants;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.rr.consultants.base.BaseActivity;

public class FacebookShare extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_facebook_share);

        addShareImageFragment();
    }

    private void addShareImageFragment()
    {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

       Bundle bundle = new Bundle();
        Intent intent = getIntent();
        // These keys must match the ones ShareImageFragment.onCreateView reads, including the
        // spelling propertid; a missing extra arrives there as null.
        String propertyname=intent.getStringExtra("propertyname");

        bundle.putString("propertyname",propertyname);

        String image=intent.getStringExtra("image");
        bundle.putString("image",image);

         String  websites=intent.getStringExtra("websites");
        bundle.putString("websites",websites);

        String propertid=intent.getStringExtra("propertid");
        bundle.putString("propertid",propertid);

        ShareImageFragment fragobj = new ShareImageFragment();
        fragobj.setArguments(bundle);

        // replace removes any fragment already in the container, the transaction is not added to
        // the back stack, and commit runs later, not at once.
        ft.replace(R.id.facebook_share_button, fragobj);
        ft.commit();
    }

}
