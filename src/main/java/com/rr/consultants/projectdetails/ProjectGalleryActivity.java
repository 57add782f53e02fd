/*
 * Pages through image attachments passed in the launching intent. Each page's caption becomes the
 * action bar title, and a "k/n" position counter is shown as an always-visible menu action view.
 * loadDataFromPreviousPage must run before anything reads mImageList. The list and a flag are then
 * handed to GalleryViewPagerAdapter. On each page change the title and counter are recomputed and
 * the counter item is rebuilt on the menu reference saved by onCreateOptionsMenu.
 */
package com.rr.consultants.projectdetails;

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

import java.util.List;

public class ProjectGalleryActivity extends BaseActivity {
    private List<Attachment> mImageList;

    private FragmentManager fm;
    private ViewPager viewPager;
    private GalleryViewPagerAdapter mDetailsViewPagerAdapter;
    private String mCount;
    /**
     * Read from the intent extra "isFromRPoject", false by default, and only passed on to the
     * adapter.
     */
    private boolean isFromRProject_QR = false;
    /*
    * This holds the menu reference to modify contents dynamically.
    * */
    private Menu menu;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_gallery);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_color)));
        fm = getSupportFragmentManager();
        loadDataFromPreviousPage();
        // Requires at least one image: get(0) on an empty list throws, and the first caption
        // titles the bar before any page change.
        String caption = mImageList.get(0).getDescription();
		if(caption!=null && caption.length()>0){
			// Only the text before the first ';' is kept, so "Lobby;north wing" gives "Lobby"; a
			// caption of just ";" splits to an empty array and the title stays ";".
			if(caption.contains(";")){
				String [] arr = caption.split(";");
				if(arr.length>0){
					caption = arr[0];
				}
			}
			getSupportActionBar().setTitle(caption);
		}
		else{
			getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		}
        viewPager = ((ViewPager) findViewById(R.id.viewpager));
        mDetailsViewPagerAdapter = new GalleryViewPagerAdapter(fm, mImageList,isFromRProject_QR);
        viewPager.setAdapter(mDetailsViewPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
				// Applies the same caption rule as onCreate to the newly selected page.
				String caption = mImageList.get(position).getDescription();
				if(caption!=null && caption.length()>0){
					if(caption.contains(";")){
						String [] arr = caption.split(";");
						if(arr.length>0){
							caption = arr[0];
						}
					}
					getSupportActionBar().setTitle(caption);
				}
				else{
					getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				}
                // position is zero-based, so the third of five pages shows "3/5".
                mCount= (position+1)+"/"+mImageList.size();
                // Rebuilds the counter item in the menu saved by onCreateOptionsMenu.
                onCreateOptionsMenu(menu);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu=menu;
        if (menu != null){
            // Clearing first stops repeated calls from adding a second counter item.
            menu.clear();
        }
        TextView textView = new TextView(this);
        textView.setText(mCount);
        textView.setTextColor(getResources().getColor(R.color.list_item_title));
        textView.setPadding(5, 0, 50, 0);
        textView.setTextSize(14);
        // Item id 1, order 1 and an empty title; the action view replaces the title, and
        // SHOW_AS_ACTION_ALWAYS keeps it in the bar rather than the overflow.
        menu.add(Menu.NONE, 1, 1, "").setActionView(textView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each time the menu is prepared, the counter shows the current page, "k/n".
        mCount= (viewPager.getCurrentItem()+1)+"/"+mImageList.size();
        // The counter item is recreated each time the menu is prepared.
        onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Private method to get Intent extra data.
     */
    private void loadDataFromPreviousPage() {
        try {
            // The "imagelist" extra must hold a parcelable ArrayList of Attachment; any exception
            // is printed and the fields keep their previous values.
            mImageList = getIntent().getParcelableArrayListExtra("imagelist");
            isFromRProject_QR=getIntent().getBooleanExtra("isFromRPoject",false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
