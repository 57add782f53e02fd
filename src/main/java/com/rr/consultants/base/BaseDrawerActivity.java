/*
 * Hosts a navigation drawer on top of BaseActivity and swaps fragments into content_frame.
 * onCreate sets the layout, keeps the fragment manager, loads menu titles from R.array.menu_array
 * and attaches BaseDrawerListener to the DrawerLayout. onPostCreate and onConfigurationChanged
 * forward to that listener, and option clicks go to it before the base handling. Both fragment
 * loaders depend on fm, so they work only after onCreate has run.
 */
package com.rr.consultants.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.rr.consultants.R;
import com.rr.consultants.drawer.BaseDrawerListener;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.utils.Utils;

public class BaseDrawerActivity extends BaseActivity {

    public String[] mItems;
    public DrawerLayout mDrawerLayout;
    private BaseDrawerListener mDrawerListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_drawer_activity);

        fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

            }
        });
        mItems = createDrawerMenu();
        // Setup Navigation Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The listener receives the drawer icon and the open/close description strings along with
        // the layout it watches.
        mDrawerListener = new BaseDrawerListener(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the drawer listener handles the item, BaseActivity's home-finishes behaviour is not
        // reached.
        if (mDrawerListener.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after the activity state is restored, so the toggle indicator matches the
        // drawer's open or closed state.
        mDrawerListener.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerListener.onConfigurationChanged(newConfig);
    }

    private String[] createDrawerMenu() {
        return getResources().getStringArray(R.array.menu_array);
    }

    /**
     * Assigned in onCreate; before that it is null.
     */
    private FragmentManager fm;

    /**
     * Uses the fragment's class name as the back-stack name and first tries to pop back to an
     * entry with that name; flag 0 keeps the matched entry itself. If that pop succeeds, nothing
     * else is committed. Example: PropertyListFragment is loaded, another fragment follows, then
     * PropertyListFragment is requested again; the pop returns to the first entry and no new
     * replace happens.
     */
    public void loadFragmentInStack(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        String fragmentTag = backStateName;

        boolean fragmentPopped = fm.popBackStackImmediate(backStateName, 0);
        FragmentTransaction ft = fm.beginTransaction();

        // Only PropertyListFragment gets a tag and a named back-stack entry, which makes the pop
        // above possible for it. Any other class, or a PropertyListFragment whose tag is already
        // present, takes the unnamed branch, so each call adds a new entry.
        if (!fragmentPopped && fm.findFragmentByTag(fragmentTag) == null && backStateName.equalsIgnoreCase("com.rr.consultants.property.PropertyListFragment")) {
            ft.replace(R.id.content_frame, fragment, fragmentTag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStateName);
            ft.commit();
        } else if (!fragmentPopped) {
            ft.replace(R.id.content_frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Replaces the content without adding to the back stack; if no user is logged in,
     * LoginActivity opens and this activity finishes, so Back cannot return to it.
     */
    public void loadFragment(Fragment fragment) {
        //checking if user is logged in

        if (Utils.isUserLogedIn(BaseDrawerActivity.this)) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.content_frame, fragment);
            // Commit the transaction
            transaction.commit();
        } else {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        }

    }


}
