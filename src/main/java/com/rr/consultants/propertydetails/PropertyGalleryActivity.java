/*
 * Full-screen image gallery. It reads the attachment list from the launching intent and shows one
 * page per attachment in a ViewPager. It keeps the action bar title and a "current/total" counter
 * in step with the selected page. The title comes from the attachment description through
 * setTitle, falling back to the user's organization or the app name. The counter is held in mCount
 * and drawn as a text view in the options menu, which is rebuilt on every page change and every
 * menu preparation.
 */
package com.rr.consultants.propertydetails;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.Employee;
import com.rr.consultants.utils.Utils;

import java.util.List;

public class PropertyGalleryActivity extends BaseActivity {
    private GalleryViewPagerAdapter mDetailsViewPagerAdapter;
    private List<Attachment> mImageList;
    private ViewPager viewPager;
    private FragmentManager fm;
    private List<Employee> EmployeeDetails;
    private String mCount;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_gallery);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_color)));
        fm = getSupportFragmentManager();
        // Loaded before the first setTitle call, which may fall back to the first employee's
        // organization.
        EmployeeDetails = Utils.fetchUserDetails(this);
        loadDataFromPreviousPage();
        // The list must not be empty, because the first attachment's caption sets the opening
        // title.
        String caption = mImageList.get(0).getDescription();
        setTitle(caption);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mDetailsViewPagerAdapter = new GalleryViewPagerAdapter(fm, mImageList);
        viewPager.setAdapter(mDetailsViewPagerAdapter);
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        String caption = mImageList.get(position).getDescription();
                        setTitle(caption);
                        // Example: position 2 of 5 images gives "3/5".
                        mCount = (position + 1) + "/" + mImageList.size();
                        // Rebuilds the menu stored by the last onCreateOptionsMenu call so the
                        // counter view shows the new text.
                        onCreateOptionsMenu(menu);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }
        );
    }

    /**
     * Uses the part of the caption before ';', else the organization or app name.
     */
    private void setTitle(String caption) {
        if (caption != null && caption.length() > 0) {
            if (caption.contains(";")) {
                // Example: "Living room;Front view" gives "Living room". A caption of just ";"
                // splits into an empty array, so the length check leaves ";" as the title.
                String[] arr = caption.split(";");
                if (arr.length > 0) {
                    caption = arr[0];
                }
            }
            getSupportActionBar().setTitle(caption);
        } else {
            if (Utils.isNotEmpty(EmployeeDetails)
                    && Utils.isNotEmpty(EmployeeDetails.get(0).getOrganization())) {
                getSupportActionBar().setTitle(EmployeeDetails.get(0).getOrganization());
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        if (menu != null) {
            // Clearing first stops repeated calls from stacking duplicate counter items.
            menu.clear();
        }
        TextView tv = new TextView(this);
        tv.setText(mCount);
        tv.setTextColor(getResources().getColor(R.color.list_item_title));
        tv.setPadding(5, 0, 50, 0);
        tv.setTextSize(14);
        // Item id 1, order 1, with an empty title. The text view takes the item's place and is
        // always shown in the action bar.
        menu.add(0, 1, 1, "").setActionView(tv)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each time the menu is prepared, the counter is set to page 1 of the total and the menu
        // is rebuilt.
        mCount = "1/" + mImageList.size();
        onCreateOptionsMenu(menu);
        return true;
    }

    private void loadDataFromPreviousPage() {
        try {
            // Any exception is printed and swallowed, leaving mImageList as it was before.
            mImageList = getIntent().getParcelableArrayListExtra("imagelist");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
