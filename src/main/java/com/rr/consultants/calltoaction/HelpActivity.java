/*
 * Full-screen help text for a matching list. When BuildConfig.HELP_SECTION_ENABLE is off, it
 * finishes at once. Otherwise it hides the action bar, picks the title and text by the "Type"
 * extra, and closes on any tap.
 */
package com.rr.consultants.calltoaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rr.consultants.BuildConfig;
import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;

/**
 * Explains a matching list the first time one is shown. Extra "Type" names the list:
 * "property", "enquiry" or "project". A tap anywhere closes it.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BuildConfig.HELP_SECTION_ENABLE) {
            // Returning before setContentView matters, because the view lookups below would find
            // nothing.
            finish();
            return;
        }
        // The support action bar can be absent under some themes, hence the null check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.help_activity);

        String type = getIntent().getStringExtra("Type");
        TextView title = (TextView) findViewById(R.id.tv_help_title);
        TextView text = (TextView) findViewById(R.id.tv_help_text);
        title.setTypeface(mFUbantu_R);
        text.setTypeface(mFUbantu_R);

        // equalsIgnoreCase ignores case and returns false for null, so a missing or unknown type
        // falls through to the properties text.
        if ("enquiry".equalsIgnoreCase(type)) {
            title.setText("Matching enquiries");
            text.setText("These enquiries match the selected property.\n\n"
                    + "\u2022 Tap an enquiry to see its details.\n"
                    + "\u2022 Long-press enquiries to select them, then add them to the property's cart or share them.");
        } else if ("project".equalsIgnoreCase(type)) {
            title.setText("Select projects");
            text.setText("Choose the projects to e-mail to the selected contact.\n\n"
                    + "\u2022 Long-press projects to select them, then send them to the contact.\n"
                    + "\u2022 Tap a project to see its details.");
        } else {
            title.setText("Matching properties");
            text.setText("These properties match the selected enquiry.\n\n"
                    + "\u2022 Tap a property to see its details.\n"
                    + "\u2022 Long-press properties to select them, then add them to the enquiry's cart or share them.");
        }

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The same listener on the root layout and on the OK button makes a tap anywhere close the
        // screen.
        findViewById(R.id.ll_help_root).setOnClickListener(close);
        ((Button) findViewById(R.id.btn_help_ok)).setOnClickListener(close);
    }
}
