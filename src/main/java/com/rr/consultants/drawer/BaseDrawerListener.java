/*
 * Drawer toggle for the drawer screens. It passes only the activity, the drawer layout and the two
 * content description strings on to ActionBarDrawerToggle, so drawerImageRes has no effect on the
 * toggle.
 */
package com.rr.consultants.drawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * Drawer toggle of the drawer screens: the action bar's home button opens and closes the drawer.
 * The drawer icon argument of the old support-v4 toggle is not needed: this toggle draws its own
 * indicator in the support action bar.
 */
public class BaseDrawerListener extends ActionBarDrawerToggle {

    public BaseDrawerListener(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
