/*
 * Shows a completion screen with a success message chosen from the activity's project mode and
 * network state, plus a share icon. Tapping the icon builds a share helper from the activity's
 * project object, stores it both here and on the activity, and starts a share without an image.
 * When a share result reaches this fragment, the SHARE_ACTION request deletes every file path the
 * helper reports, while SHARE_ACTION_MULTIPLE opens a dialog that can share again with an image
 * through the same helper. shareAction must run before either result branch or the dialog's OK
 * button, since only it assigns the helper.
 */
package com.rr.consultants.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.share.RRShareHelperProject;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;

public class CreateProjectStepFourFragment extends BaseFragment {

    /**
     * Name reported to analytics each time the view is created.
     */
    private static final String SCREEN_NAME = "Post_Property_Step_4";

    TextView txtvwTickIc, txtvwSuccessMsg, txtvwShareIc;
    RRShareHelperProject helper;
    Dialog dialoShare;
    /**
     * False for the first share from the icon, and set true only when the user confirms in the
     * image dialog.
     */
    boolean wantToSendImage;
    PropertyDataItem propertyDataItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pp_activity_screen4, container, false);

        txtvwTickIc = (TextView) rootView.findViewById(R.id.xtxtvwTickIc);
        txtvwShareIc = (TextView) rootView.findViewById(R.id.xtxtvwShareIc);

        // mFontAwsome and mFUbantu_R are typefaces inherited from BaseFragment.
        txtvwTickIc.setTypeface(mFontAwsome);
        txtvwShareIc.setTypeface(mFontAwsome);
        txtvwSuccessMsg = (TextView) rootView.findViewById(R.id.xtxtvwSuccessMsg);
        txtvwSuccessMsg.setTypeface(mFUbantu_R);

        txtvwShareIc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });
        // The message is set once, when the view is created, so a later change of mode does not
        // update it.
        setSuccessMsg();

        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
        return rootView;
    }

    private void shareAction() {

        // The share's results (1000, 2001) come back to the activity, which uses its own helper.
        helper = ((CreateProjectActivity) getActivity()).helper = new RRShareHelperProject(getActivity(), ((CreateProjectActivity) getActivity()).getProjectObject());
        wantToSendImage = false;
        helper.share(wantToSendImage);
    }

    /**
     * Chooses by the static SEL_PROJECT_MODE: ADD gives the thank-you text when online and the
     * DB-save text when offline, EDIT gives the edited text, and any other mode falls back to the
     * ADD online text. Nothing happens while detached, because getActivity() is null then.
     */
    void setSuccessMsg() {
        if (getActivity() != null) {
            if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                if (NetworkStatus.getInstance(getActivity()).isOnline()) {
                    txtvwSuccessMsg.setText("" + getActivity().getString(R.string.project_thank_msg));
                } else {
                    txtvwSuccessMsg.setText("" + getActivity().getString(R.string.project_thank_DB_saveMsg));
                }
            } else if (CreateProjectActivity.SEL_PROJECT_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
                txtvwSuccessMsg.setText("" + getActivity().getString(R.string.project_thank_msg_edited));
            } else {
                txtvwSuccessMsg.setText("" + getActivity().getString(R.string.project_thank_msg));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to whatever calls this BaseFragment hook.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Relies on the helper assigned by shareAction to know which files the share produced.
        if (requestCode == RRCConstants.SHARE_ACTION) {
            // Share finished: remove the temporary files created for it
            if (Utils.isNotEmpty(helper.getFilePaths())) {
                for (String f : helper.getFilePaths()) {
                    File file = new File(f);
                    file.delete();
                }
            }
        } else if (requestCode == RRCConstants.SHARE_ACTION_MULTIPLE) {
            showAlertForShare(getActivity(), "Share Image", R.string.share_image);
        }
    }

    /**
     * Builds a title-less dialog from dialog_share_layout whose text comes from the string
     * resource id offlineMessage.
     */
    public void showAlertForShare(Context context, String title, int offlineMessage) {
        dialoShare = new Dialog(context);
        dialoShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given because setContentView attaches the view to the dialog below.
        View view = inflater.inflate(R.layout.dialog_share_layout, null);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));

        TextView txtvwOk = (TextView) view.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming reshares through the same helper with image sending on, then closes
                // the dialog; the close button only dismisses it.
                wantToSendImage = true;
                helper.share(wantToSendImage);
                dialoShare.cancel();
            }
        });

        TextView txtvwCancel = (TextView) view.findViewById(R.id.xtxtvwClose);
        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.dismiss();
            }
        });
        dialoShare.setContentView(view);
        dialoShare.show();
    }
}
