/*
 * Shows a dialog asking whether to import a project's images into its properties or delete and
 * re-import them, then sends that choice to the server for one project row ID. The radio group
 * listener stores the choice in selectedProcess, which the send button requires to be non-empty
 * before calling sendRequestToSyncImagesToProperty. The request goes out through a RemoteAction;
 * the success callback opens the sync manager screen, and both callback paths close the progress
 * indicator and the dialog.
 */
package com.rr.consultants.calltoaction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the target row ID and the chosen operation between showDialog and the send request.
 */
public class SyncProjectImagesToProperty<T> {

    private TextView txtvwSendRequest, txtvwClose,
            txtvw_sync_image_title, txtvwSyncImageMsgImport,
            txtvwSyncImageMsgDelete_ReImport;
    private Context context;
    private RadioGroup rgSyncImages;
    private RadioButton rbImportImages, rbDelete_ReImport;
    private Typeface mFUbantu_R, mFontAwsome;
    private Dialog dialog;
    private T selEntity;
    /**
     * Project row ID, sent as projectRIDs.
     */
    private String selRowID;
    /**
     * Empty until a radio button is chosen, then "import" or "deleteAndImport", sent as function.
     */
    private String selectedProcess;

    public SyncProjectImagesToProperty(Context context, String rowID) {
        this.context = context;
        mFontAwsome = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        mFUbantu_R = Typeface.createFromAsset(context.getAssets(), "Ubuntu-R.ttf");
        this.selRowID = rowID;
        selectedProcess = "";
    }

    public void showDialog() {
        // Offline, no dialog is built and only a toast shows.
        if (NetworkStatus.getInstance(context).isOnline()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.dialog_sync_images);

            rgSyncImages = (RadioGroup) dialog.findViewById(R.id.rgSyncImages);
            rbImportImages = (RadioButton) dialog.findViewById(R.id.rbImportImages);
            rbDelete_ReImport = (RadioButton) dialog.findViewById(R.id.rbDelete_ReImportImages);
            txtvwSendRequest = (TextView) dialog.findViewById(R.id.xtxtvwSendRequest);
            txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
            txtvw_sync_image_title = (TextView) dialog.findViewById(R.id.xtxtvw_sync_image_title);
            txtvwSyncImageMsgImport = (TextView) dialog.findViewById(R.id.xtxtvwSyncImageMsg_import);
            txtvwSyncImageMsgDelete_ReImport = (TextView) dialog.findViewById(R.id.xtxtvwSyncImageMsg_delete_re_import);


            txtvwClose.setTypeface(mFUbantu_R);
            txtvwSendRequest.setTypeface(mFUbantu_R);
            txtvw_sync_image_title.setTypeface(mFUbantu_R);
            txtvwSyncImageMsgImport.setTypeface(mFUbantu_R);
            txtvwSyncImageMsgDelete_ReImport.setTypeface(mFUbantu_R);

            txtvwClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            txtvwSendRequest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedProcess changes only through the listener below, so a button checked
                    // before that listener was attached leaves it empty.
                    if (Utils.isNotEmpty(selectedProcess)) {
                        sendRequestToSyncImagesToProperty();
                    } else {
                        Toast.makeText(context, "Please select the option 'Import' or 'Delete and Re-Import'", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            rgSyncImages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id leaves the previous choice unchanged.
                    if (checkedId == R.id.rbImportImages) {
                        selectedProcess = "import";
                    } else if (checkedId == R.id.rbDelete_ReImportImages) {
                        selectedProcess = "deleteAndImport";
                    }

                }
            });

            dialog.show();
        } else {
            Toast.makeText(context, "Please come online to Sync Images to Property", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequestToSyncImagesToProperty() {
        // Rechecked because connectivity can change while the dialog is open.
        if (NetworkStatus.getInstance(context).isOnline()) {
            ((RRCApplication) context.getApplicationContext()).show(context, context.getApplicationContext().getString(context.getApplicationInfo().labelRes), "");
            IAction fetchAct = new RemoteAction(context, "syncAttach", "syncAttach");
            Map<String, Object> map = new HashMap<String, Object>();
            // Both values go out as strings; concatenating with "" turns a null row ID into the
            // text "null".
            map.put("projectRIDs", "" + selRowID);
            map.put("function", "" + selectedProcess);
            fetchAct.execute(map, new RemoteServiceCallback() {

                @Override
                public void error(Throwable response) {
                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    // Authentication failed is told apart by its message; every other error,
                    // including one with no message, gets the generic retry text.
                    if (Utils.isNotEmpty(response.getLocalizedMessage()) && response.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                        Toast.makeText(context, "User does not have permission to login from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Error while adding project images in property. Please try again after some time", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }

                @Override
                public void callback(Object response) {
                    try {
                        // The success toast needs the reply to read SUCCESS, ignoring case and
                        // surrounding space; the sync manager screen opens either way unless
                        // converting the reply throws, which the catch absorbs.
                        if (response.toString().trim().equalsIgnoreCase("SUCCESS")) {
                            Toast.makeText(context, "Images added successfully", Toast.LENGTH_SHORT).show();
                        }
                        Intent i = new Intent(context, SyncManagerActivity.class);
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((RRCApplication) context.getApplicationContext()).dismiss();
                    // Progress and dialog are closed after the try, so they close even when reply
                    // handling fails.
                    dialog.dismiss();
                }

            });
        } else {
            Toast.makeText(context, "Please come online to Sync Images to Property", Toast.LENGTH_SHORT).show();
        }

    }

}
