/*
 * Offers a list of contact-import choices in a title-less dialog and opens the import screen for
 * the one picked. The constructor loads the Ubuntu font once; brokerOwnerTypeDialogue then builds
 * and shows the dialog each time it is called. Tapping a row starts ImportContactActivity with
 * that row's label as the "type" extra and then dismisses the dialog.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rr.consultants.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RRImportContactDialogue {

    private Context context;
    private List<String> list = new ArrayList<>();
    private Typeface mFUbantu_R;

    public RRImportContactDialogue(Context context, List<String> listType) {

        this.context = context;
        this.list = listType;
        // The font is read from assets once per instance and reused for the close label on every
        // dialog this object shows.
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");

    }

    public void brokerOwnerTypeDialogue() {
        // The rows always come from the import_contact_dialogue string array, which replaces
        // whatever list the constructor stored.
        list = Arrays.asList(context.getResources().getStringArray(R.array.import_contact_dialogue));
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.contact_import_dialogue);

        ListView mImportDialoguelist = (ListView) dialog.findViewById(R.id.lv_import);

        TextView mCloseTextView = (TextView) dialog.findViewById(R.id.tv_close);
        mCloseTextView.setTypeface(mFUbantu_R);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The cast requires the context given to the constructor to be an Activity, or this line
        // throws ClassCastException.
        ImportContactDialogueListAdapter sadapter = new ImportContactDialogueListAdapter((Activity) context, 1, list);
        mImportDialoguelist.setAdapter(sadapter);

        mImportDialoguelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(context, ImportContactActivity.class);
                // The extra is read from the same list the adapter shows, so the row position maps
                // directly to its label.
                i.putExtra("type", list.get(position));
                context.startActivity(i);
                dialog.dismiss();

            }
        });


        dialog.show();


    }
}
