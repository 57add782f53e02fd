/*
 * Shows a two-page ViewPager with two header layouts that act as tabs: clicking a header selects
 * its page, and changing pages recolors both headers. Page 0 belongs to mLogLinearLayout and any
 * other page to mContactLinearLayout. The selected page's header turns white and the other takes
 * the app color.
 */
package com.rr.consultants.share;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private FragmentManager fm;
    private ViewPager viewPager;
    private SharePagerContactAdapter mContactAdapter;
    private LinearLayout mLogLinearLayout;
    private LinearLayout mContactLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // The support fragment manager is passed to SharePagerContactAdapter, which supplies the
        // pager's pages.
        fm = getSupportFragmentManager();
        mLogLinearLayout = (LinearLayout) findViewById(R.id.ll_log);
        mLogLinearLayout.setOnClickListener(this);

        mContactLinearLayout = (LinearLayout) findViewById(R.id.ll_contact);
        mContactLinearLayout.setOnClickListener(this);



        getSupportActionBar().setTitle(
                getResources().getString(R.string.drawer_share));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mContactAdapter = new SharePagerContactAdapter(fm);
        viewPager.setAdapter(mContactAdapter);
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 whitens the log header; every other position is treated as
                        // the contact page.
                        if (position == 0) {
                            mLogLinearLayout.setBackgroundColor(getResources()
                                    .getColor(android.R.color.white));
                            mContactLinearLayout
                                    .setBackgroundColor(getResources()
                                            .getColor(R.color.app_color));
                        } else {
                            mContactLinearLayout.setBackgroundColor(getResources()
                                    .getColor(android.R.color.white));
                            mLogLinearLayout
                                    .setBackgroundColor(getResources()
                                            .getColor(R.color.app_color));
                        }
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

        // Selecting page 0 while it is already current fires no page-change callback, so the
        // headers keep their layout colors until the first switch.
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the log header goes to page 1, because only the two headers
        // register this listener.
        if (v == mLogLinearLayout) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }


}
