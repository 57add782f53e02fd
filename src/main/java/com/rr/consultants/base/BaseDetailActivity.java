/*
 * Provides a base screen that applies the base_detail_activity layout on top of the common
 * BaseActivity setup.
 */
package com.rr.consultants.base;

import android.os.Bundle;

import com.rr.consultants.R;

public class BaseDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_detail_activity);

    }
}
