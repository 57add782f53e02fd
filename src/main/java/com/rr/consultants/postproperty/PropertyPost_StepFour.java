/*
 * Shows the final step of the property wizard: a success message chosen from the property mode and
 * the network state, plus a share icon. Sharing wraps the host PostPropertyActivity's Property and
 * hands it to RRShareHelper, first without images. When that share returns with the multiple-share
 * request code, a dialog offers to share again with images. When it returns with the single-share
 * code, the files the helper lists are deleted. setSuccessMsg is also called by the wizard once
 * the post finishes.
 */
package com.rr.consultants.postproperty;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.share.RRShareHelper;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.io.File;

public class PropertyPost_StepFour extends BaseFragment
{
    TextView txtvwTickIc, txtvwShareIc;
    TextView txtvwSuccessMsg;
    RRShareHelper helper;
    PropertyDataItem propertyDataItem;
    Dialog dialoShare;
    /**
     * Whether the next share includes images. It is set false for the first share and true when
     * the dialog's OK is pressed.
     */
    boolean wantToSendImage;

    private static final String SCREEN_NAME="Post_Property_Step_4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pp_activity_screen4, container, false);

        txtvwTickIc = (TextView) rootView.findViewById(R.id.xtxtvwTickIc);
        txtvwShareIc = (TextView) rootView.findViewById(R.id.xtxtvwShareIc);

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

        Utils.FirebaseAnalytics(SCREEN_NAME,getActivity());
        // Also set here so the message is right when the page is first built, not only when the
        // wizard refreshes it.
        setSuccessMsg();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.hideSoftKeyboard(getActivity());
    }

    private void shareAction() {

        // The host must be a PostPropertyActivity; any other activity makes this cast throw.
        propertyDataItem = new PropertyDataItem((((PostPropertyActivity) getActivity()).getPropertyObject()));

        helper = new RRShareHelper(getActivity(), "", "", null, propertyDataItem);
        wantToSendImage = false;
        // The first share leaves images out; onActivityResult may then offer them through
        // showAlertForShare.
        helper.share(false, true);

    }

    /**
     * Picks the message. In ADD mode it shows the thank-you text when online or the saved-locally
     * text when offline. In EDIT mode it shows the edited text, and in any other mode the
     * thank-you text. It does nothing when detached, since it needs the activity for the strings
     * and the network check.
     */
    void setSuccessMsg()
    {

        if (getActivity() != null) {

            if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.ADD.name())) {
                if(NetworkStatus.getInstance(getActivity()).isOnline())
                     txtvwSuccessMsg.setText("" + getActivity().getString(R.string.pp_thank_msg));
                else
                    txtvwSuccessMsg.setText("" + getActivity().getString(R.string.pp_thank_DB_saveMsg));
            } else if (PostPropertyActivity._PROPERTY_MODE.equals(RRCConstants.entity_Mode.EDIT.name())) {
                txtvwSuccessMsg.setText("" + getActivity().getString(R.string.pp_thank_msg_edited));
            } else {
                txtvwSuccessMsg.setText("" + getActivity().getString(R.string.pp_thank_msg));
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is never handled on this page.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RRCConstants.SHARE_ACTION) {

            // helper is set only in shareAction and is not restored when the activity is
            // recreated. The files it lists are deleted once sharing returns.
            if (helper != null && Utils.isNotEmpty(helper.getFilePaths())) {
                for (String f : helper.getFilePaths()) {
                    File file = new File(f);
                    file.delete();
                }
            }
        }
        else if(requestCode == RRCConstants.SHARE_ACTION_MULTIPLE && helper != null)
        {
            showAlertForShare(getActivity(),"Share Image",R.string.share_image);
        }

    }

    /**
     * Builds a title-less dialog whose text comes from the string resource passed as
     * offlineMessage. OK reshares with images and cancels the dialog; Close just dismisses it.
     */
    public void showAlertForShare(Context context, String title, int offlineMessage) {

        dialoShare = new Dialog(context);
        dialoShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FragmentActivity activity = getActivity();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_share_layout, null);

        TextView txtvwTitle = (TextView) layout.findViewById(R.id.xtxtvwTitle);
        txtvwTitle.setText("" + getString(offlineMessage));

        TextView txtvwOk = (TextView) layout.findViewById(R.id.xtxtvwOk);
        txtvwOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantToSendImage = true;
                helper.share(wantToSendImage, true);
                dialoShare.cancel();
            }

        });
        TextView txtvwCancel = (TextView) layout.findViewById(R.id.xtxtvwClose);
        txtvwCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoShare.dismiss();
            }
        });


        dialoShare.setContentView(layout);
        dialoShare.show();

    }


}
