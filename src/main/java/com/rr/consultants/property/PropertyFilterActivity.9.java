package com.rr.consultants.property;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.enquiry.EnquiryRecyclerViewAdapter;
import com.rr.consultants.model.Area;
import com.rr.consultants.property.dataprovider.PropertyFilterDataProvider;
import com.rr.consultants.utils.GetLocation;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen that tracks twenty-six property-type tiles and a location choice. The choice
 * arrives either from the city popup or from an activity result.
 */
public class PropertyFilterActivity extends BaseActivity implements View.OnClickListener, EnquiryRecyclerViewAdapter.ItemClickListenerEnquiry {

    /**
     * Holds the location id and name strings that each result updates. The two are always set
     * together.
     */
    private PropertyFilterDataProvider.PropertyListCurrentFilter mFilter;
    private Dialog mCityListDialog;
    /**
     * Twenty-six tiles, where index n in loadPropertyTypeDefault uses the (n+1)-th layout. Some
     * names are misspelled and must be used exactly as declared.
     */
    private LinearLayout mPTOneLinearLayout, mPTTwoLinearLayout, mPTThreeLinearLayout, mPTFourLinearLayout, mPTFiveLinearLayout,
            mPTSixLinearLayout, mPTSevenLinearLayout, mPTEightLinearLayout, mPTNineLinearLayout, mPTTenLinearLayout,
            mPTElavenLinearLayout, mPTTwelveLinearLayout, mPTThirteenLinearLayout,
            mPTFourteenLinearLayout, mPTFifteenteenLinearLayout, mPTSixteenteenLinearLayout, mPTSeventeenteenLinearLayout, mPTEightteenteenLinearLayout,
            mPTNineteenLinearLayout, mPTTwentyLinearLayout, mPTTwentyOneLinearLayout, mPTTwentyTwoLinearLayout, mPTTwentyThreeLinearLayout,
            mPTTwentyFourLinearLayout, mPTTwentyFiveLinearLayout, mPTTwentySixLinearLayout;

    private TextView mPropert_type_one, mPropert_type_two, mPropert_type_three, mPropert_type_four,
            mPropert_type_five, mPropert_type_six, mPropert_type_seven, mPropert_type_eight,
            mPropert_type_nine, mPropert_type_ten, mPropert_type_elaven, mPropert_type_twelve, mPropert_type_thirteen,
            mPropert_type_fifteen, mPropert_type_fourteen, mPropert_type_sixteen, mPropert_type_seventeen, mPropert_type_eightteen,
            mPropert_type_nineteen, mPropert_type_twenty, mPropert_type_twenty_one, mPropert_type_twenty_two, mPropert_type_twenty_three,
            mPropert_type_twenty_four, mPropert_type_twenty_five, mPropert_type_twenty_six;
    /**
     * One flag per tile, paired by name with the layouts above. Any code that changes a tile
     * background should also update its flag.
     */
    private boolean mChk_pl_one = false, mChk_pl_two = false, mChk_pl_three = false, mChk_pl_four = false, mChk_pl_five = false,
            mChk_pl_six = false, mChk_pl_seven = false, mChk_pl_eight = false, mChk_pl_nine = false, mChk_pl_ten = false, mChk_pl_elaven = false,
            mChk_pl_twelve = false, mChk_pl_thirteen = false, mChk_pl_fourteen = false, mChk_pl_fifteen = false, mChk_pl_sixteen = false,
            mChk_pl_seventeen = false, mChk_pl_eightteen = false, mChk_pl_nineteen = false, mChk_pl_twenty = false, mChk_pl_twenty_one = false,
            mChk_pl_twenty_two = false, mChk_pl_twenty_three = false, mChk_pl_twenty_four = false, mChk_pl_twenty_five = false, mChk_pl_twenty_six = false;

    private TextView autoCompleteTxtvwArea;
    private TextView mClearLocatyionTextView;
    /**
     * Area names returned in a result-code-1 Intent, used only for the label text.
     */
    private ArrayList<String> _mSeletedArrayList;
    /**
     * Parcelable areas returned with result code 1. Their ids and names are the ones written into
     * mFilter.
     */
    private List<Area> selectedListMainArea;
    /**
     * Comma-joined area ids from the last multi-area result, with "" meaning none have been joined
     * yet.
     */
    private String mAreamSeleted = "";

    /**
     * Position 0 to 25 maps to tile one to twenty-six, and any other value changes nothing. Each
     * branch stores the helper's return value as that tile's flag, so flag and background stay in
     * step.
     */
    private void loadPropertyTypeDefault(int mPosition) {
        if (mPosition == 0) {
            mChk_pl_one = selectorCheckUnchekDefault(mPTOneLinearLayout, false, mPosition);
        }
        if (mPosition == 1) {
            mChk_pl_two = selectorCheckUnchekDefault(mPTTwoLinearLayout, false, mPosition);
        }
        if (mPosition == 2) {
            mChk_pl_three = selectorCheckUnchekDefault(mPTThreeLinearLayout, false, mPosition);
        }
        if (mPosition == 3) {
            mChk_pl_four = selectorCheckUnchekDefault(mPTFourLinearLayout, false, mPosition);
        }
        if (mPosition == 4) {
            mChk_pl_five = selectorCheckUnchekDefault(mPTFiveLinearLayout, false, mPosition);
        }
        if (mPosition == 5) {
            mChk_pl_six = selectorCheckUnchekDefault(mPTSixLinearLayout, false, mPosition);
        }
        if (mPosition == 6) {
            mChk_pl_seven = selectorCheckUnchekDefault(mPTSevenLinearLayout, false, mPosition);
        }
        if (mPosition == 7) {
            mChk_pl_eight = selectorCheckUnchekDefault(mPTEightLinearLayout, false, mPosition);
        }
        if (mPosition == 8) {
            mChk_pl_nine = selectorCheckUnchekDefault(mPTNineLinearLayout, false, mPosition);
        }
        if (mPosition == 9) {
            mChk_pl_ten = selectorCheckUnchekDefault(mPTTenLinearLayout, false, mPosition);
        }
        if (mPosition == 10) {
            mChk_pl_elaven = selectorCheckUnchekDefault(mPTElavenLinearLayout, false, mPosition);
        }
        if (mPosition == 11) {
            mChk_pl_twelve = selectorCheckUnchekDefault(mPTTwelveLinearLayout, false, mPosition);
        }
        if (mPosition == 12) {
            mChk_pl_thirteen = selectorCheckUnchekDefault(mPTThirteenLinearLayout, false, mPosition);
        }
        if (mPosition == 13) {
            mChk_pl_fourteen = selectorCheckUnchekDefault(mPTFourteenLinearLayout, false, mPosition);
        }
        if (mPosition == 14) {
            mChk_pl_fifteen = selectorCheckUnchekDefault(mPTFifteenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 15) {
            mChk_pl_sixteen = selectorCheckUnchekDefault(mPTSixteenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 16) {
            mChk_pl_seventeen = selectorCheckUnchekDefault(mPTSeventeenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 17) {
            mChk_pl_eightteen = selectorCheckUnchekDefault(mPTEightteenteenLinearLayout, false, mPosition);
        }
        if (mPosition == 18) {
            mChk_pl_nineteen = selectorCheckUnchekDefault(mPTNineteenLinearLayout, false, mPosition);
        }
        if (mPosition == 19) {
            mChk_pl_twenty = selectorCheckUnchekDefault(mPTTwentyLinearLayout, false, mPosition);
        }
        if (mPosition == 20) {
            mChk_pl_twenty_one = selectorCheckUnchekDefault(mPTTwentyOneLinearLayout, false, mPosition);
        }
        if (mPosition == 21) {
            mChk_pl_twenty_two = selectorCheckUnchekDefault(mPTTwentyTwoLinearLayout, false, mPosition);
        }
        if (mPosition == 22) {
            mChk_pl_twenty_three = selectorCheckUnchekDefault(mPTTwentyThreeLinearLayout, false, mPosition);
        }
        if (mPosition == 23) {
            mChk_pl_twenty_four = selectorCheckUnchekDefault(mPTTwentyFourLinearLayout, false, mPosition);
        }
        if (mPosition == 24) {
            mChk_pl_twenty_five = selectorCheckUnchekDefault(mPTTwentyFiveLinearLayout, false, mPosition);
        }
        if (mPosition == 25) {
            mChk_pl_twenty_six = selectorCheckUnchekDefault(mPTTwentySixLinearLayout, false, mPosition);
        }
    }

    /**
     * Resets only tiles one to thirteen. Tiles fourteen to twenty-six keep their backgrounds and
     * flags. Label colours are reset for all twenty-six.
     */
    private void setDefault() {
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_one = false;
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_two = false;
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_three = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_four = false;
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_five = false;
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_six = false;
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seven = false;
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eight = false;
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nine = false;
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_ten = false;
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_elaven = false;
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twelve = false;
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_thirteen = false;
        setPropertyChildTypeColorDefault();
    }

    /**
     * Resets every tile, one to twenty-six, including the ones setDefault leaves untouched.
     */
    private void setDefaultCommercial() {
        mPTOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_one = false;
        mPTTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_two = false;
        mPTThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_three = false;
        mPTFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_four = false;
        mPTFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_five = false;
        mPTSixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_six = false;
        mPTSevenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seven = false;
        mPTEightLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eight = false;
        mPTNineLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nine = false;
        mPTTenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_ten = false;
        mPTElavenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_elaven = false;
        mPTTwelveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twelve = false;
        mPTThirteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_thirteen = false;
        mPTFourteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_fourteen = false;
        mPTFifteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_fifteen = false;
        mPTSixteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_sixteen = false;
        mPTSeventeenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_seventeen = false;
        mPTEightteenteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_eightteen = false;
        mPTNineteenLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_nineteen = false;
        mPTTwentyLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty = false;
        mPTTwentyOneLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_one = false;
        mPTTwentyTwoLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_two = false;

        mPTTwentyThreeLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_three = false;
        mPTTwentyFourLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_four = false;
        mPTTwentyFiveLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_five = false;
        mPTTwentySixLinearLayout.setBackgroundResource(R.drawable.layout_unchk);
        this.mChk_pl_twenty_six = false;
        setPropertyChildTypeColorDefault();
    }

    /**
     * Forces all twenty-six labels back to black, whichever reset path called it.
     */
    private void setPropertyChildTypeColorDefault() {
        mPropert_type_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_six.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eight.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nine.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_ten.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_elaven.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twelve.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_thirteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fourteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_fifteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_sixteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_seventeen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_eightteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_nineteen.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_one.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_two.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_three.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_four.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_five.setTextColor(getResources().getColor(android.R.color.black));
        mPropert_type_twenty_six.setTextColor(getResources().getColor(android.R.color.black));
    }

    private void createLocationPopup() {
        Window window = mCityListDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing the dim flag leaves the activity behind the popup at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // The content must be set before the findViewById calls below, because lookups on the
        // dialog depend on this layout.
        mCityListDialog.setContentView(R.layout.dialog_city_listing);

        //Setup the icon font
        TextView mSearchIcon = (TextView) mCityListDialog.findViewById(R.id.tv_search);
        // The icon views show their glyphs only with this icon typeface applied.
        mSearchIcon.setTypeface(mFontIconFontAwsome);

        TextView mCurrentLocationIcon = (TextView) mCityListDialog.findViewById(R.id.tv_current_location);
        mCurrentLocationIcon.setTypeface(mFontIconFontAwsome);

        LinearLayout mCurrentLocationLinearLayout = (LinearLayout) mCityListDialog.findViewById(R.id.ll_location);
        mCurrentLocationLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetLocation mLocation = new GetLocation(PropertyFilterActivity.this);
                // The coordinates are read before availability is checked. They are used only when
                // canGetLocation() is true.
                double latitude = mLocation.getLatitude();
                double longitude = mLocation.getLongitude();

                // check if location is available
                if (mLocation.canGetLocation()) {

                    Toast.makeText(getApplicationContext(), "Lat: " + latitude + "\nLong: "
                            + longitude, Toast.LENGTH_LONG).show();

                    // Zero in either coordinate counts as no fix, so the dialog stays open. A real
                    // fix on the equator or prime meridian also leaves it open. The single `&`
                    // evaluates both comparisons, but the result matches `&&`.
                    if (longitude != 0 & latitude != 0) {
                        mCityListDialog.dismiss();
                    }
                } else {
                    // can't get location, ask user to enable it in settings
                    mLocation.showSettingsAlert();
                }
            }
        });

        ListView mCityListView = (ListView) mCityListDialog.findViewById(R.id.lv_city);
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city only closes the dialog. No city is written to mFilter here.
                mCityListDialog.dismiss();
            }
        });
        mCityListDialog.show();
        // This is set after show(). It still applies to the showing dialog, so tapping outside
        // cancels it.
        mCityListDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is ignored, so the current location filter stays as it was.
        if (data != null) {
            // Result code 1 carries a multi-area selection as name and parcelable lists. Result
            // code 2 carries one area as an id and a name.
            if (resultCode == 1) {

                _mSeletedArrayList = new ArrayList<>();
                _mSeletedArrayList = data.getStringArrayListExtra("area");

                mClearLocatyionTextView.setVisibility(View.VISIBLE);
                selectedListMainArea = data.getParcelableArrayListExtra("selected");
                setSelectedListMainArea(selectedListMainArea);

                // The filter changes only when at least one area name came back. Otherwise it
                // keeps its previous location, although the clear control has already been made
                // visible.
                if (Utils.isNotEmpty(_mSeletedArrayList) && _mSeletedArrayList.size() > 0) {
                    if (_mSeletedArrayList.size() > 1) {
                        // Shows the first area plus a count of the rest. For example, ["A", "B",
                        // "C"] displays as "A   +2".
                        autoCompleteTxtvwArea.setText(_mSeletedArrayList.get(0) + "   +" + (_mSeletedArrayList.size() - 1));
                    } else {
                        autoCompleteTxtvwArea.setText((_mSeletedArrayList.get(0)));
                    }


                    // Reset before joining, so an earlier selection's ids are never prefixed to
                    // the new ones.
                    mAreamSeleted = "";
                    String areaNames = "";
                    // Ids and names come from selectedListMainArea, not _mSeletedArrayList, so
                    // both strings keep the same order. For ids 4, 7, 9 this gives "4,7,9", with
                    // no trailing comma because the last index skips the separator.
                    for (int i = 0; i < selectedListMainArea.size(); i++) {
                        mAreamSeleted = mAreamSeleted + selectedListMainArea.get(i).getId();
                        areaNames = areaNames + selectedListMainArea.get(i).getName();
                        if (i != selectedListMainArea.size() - 1) {
                            mAreamSeleted = mAreamSeleted + ",";
                            areaNames = areaNames + ",";
                        }
                    }

                    mFilter.setLocationId(mAreamSeleted);
                    mFilter.setLocation(areaNames);
                }

            } else if (resultCode == 2) {
                // A single-area result discards the earlier multi-area selection, so only this one
                // area is held. The check skips the clear when there is no earlier list.
                if (Utils.isNotEmpty(selectedListMainArea)) {
                    selectedListMainArea.clear();
                }

                // The area id comes under "areaId", but the display name comes under "cityName".
                String areaId = data.getStringExtra("areaId");
                String areaName = data.getStringExtra("cityName");

                mFilter.setLocationId(areaId);
                mFilter.setLocation(areaName);

                autoCompleteTxtvwArea.setText(areaName);
                mClearLocatyionTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        int id = item.getItemId();
        switch (id) {
            // The toolbar home button behaves exactly like the system back action.
            case android.R.id.home:
                onBackPressed();
                value = true;
                break;
            default:
                value = super.onOptionsItemSelected(item);
        }
        return value;
    }
}
