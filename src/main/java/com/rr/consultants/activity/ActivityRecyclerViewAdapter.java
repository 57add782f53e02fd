/*
 * Binds activity records to flip-card rows in a RecyclerView: each card has a front face with
 * call, tick and cross buttons and a back face where a closure comment is typed. Row data is read
 * from the shared ActivityDataProvider, and the positions showing their back face are kept in
 * flipedItems so a rebind restores each card's face. Saving a comment sets the status to Completed
 * or Cancelled and then posts the activity through updateComment; for follow-up and site-visit
 * activities with an enquiry, the enquiry is first fetched remotely and a dialog lets the user
 * update its stage and status, and the activity is posted only after that. When the device is
 * offline the records go to the local database instead, and the host is asked to reload its list
 * through ActivityListReload.
 */
package com.rr.consultants.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RRAbstractImageRequest;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.activity.dataprovider.ActivityDataProvider;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecyclerViewAdapter extends RecyclerView.Adapter<ActivityRecyclerViewAdapter.ListItemViewHolder>
{
    /**
     * Static, so every adapter instance and every view holder's onClick reads the provider passed
     * to the most recent constructor call.
     */
    static ActivityDataProvider mProvider;
    RecycleListListener mRecycleListListener;
    /**
     * Static because ListItemViewHolder applies these typefaces in its constructor; all four are
     * loaded again from assets each time an adapter is built.
     */
    private static Typeface mFUbantu_R;
    private static Typeface mFUbantu_RI;
    private static Typeface mFontIconMoon;
    private static Typeface mFontIconMoonV3;
    ActivityHeaderTag mActivityHeaderTag;
    ActivityListReload mActivityListReload;
    /**
     * Adapter positions whose card currently shows its back face; a missing key reads as false,
     * meaning front. Entries are keyed by position and removeItem does not adjust them.
     */
    private SparseBooleanArray flipedItems;
    private Activity mContext;
    /**
     * One flag for the whole adapter: set when a card with an open status flips to its back and
     * cleared by any flip back to the front. While set, the front tick and cross buttons of other
     * open cards will not flip.
     */
    private boolean isFliped = false;
    /**
     * While false, the last row shows a loading footer once the list holds at least a page of
     * rows; the host changes it with setDataIsFullyLoaded and the footer follows on the next bind.
     */
    public boolean bDataIsFullyLoaded = false;
    private ImageLoader mImageLoader;
    /**
     * The accelerator is used by the zero-length fade of the outgoing face and the decelerator by
     * the 1000 ms rotation of the incoming face in flipit.
     */
    private Interpolator accelerator = new AccelerateInterpolator();
    private Interpolator decelerator = new DecelerateInterpolator();
    /**
     * Assigned each time showEnquiryUpdateDialog runs and read later by that dialog's button and
     * selection listeners.
     */
    private Spinner spinnerEnqStatus, spinnerEnqStage;

    /**
     * Kept in a field so updateEnquiry can dismiss the dialog after the server call or the local
     * save finishes.
     */
    private Dialog dialog;

    /**
     * Maps an owner key to its display name; replaced in onCreateViewHolder and searched by
     * getAssigneDisplayName when assignee text is built.
     */
    private HashMap<String, String> fetchAssignToNames = new HashMap<>();

    /**
     * Rejects a null provider before anything is stored, then loads the typefaces, keeps the host
     * activity and the three callbacks, and starts with every card showing its front.
     */
    ActivityRecyclerViewAdapter(final ActivityDataProvider dataProvider, Activity activity, final RecycleListListener recycleListListener, ActivityRecyclerViewAdapter.ActivityHeaderTag activityHeaderTag, final ActivityListReload mActivityListReload)
    {
        if (dataProvider == null)
        {
            throw new IllegalArgumentException("dataProvider must not be null");
        }
        mProvider = dataProvider;
        mFUbantu_R = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-R.ttf");
        mFUbantu_RI = Typeface.createFromAsset(activity.getAssets(), "Ubuntu-RI.ttf");
        mFontIconMoon = Typeface.createFromAsset(activity.getAssets(), "icomoon.ttf");
        mFontIconMoonV3 = Typeface.createFromAsset(activity.getAssets(), "icomoon_v3.ttf");
        mContext = activity;
        mRecycleListListener = recycleListListener;
        mActivityHeaderTag = activityHeaderTag;
        this.mActivityListReload = mActivityListReload;
        flipedItems = new SparseBooleanArray();

        // The field is always null at this point of construction, so an image loader is created
        // for every adapter.
        if (mImageLoader == null)
        {
            RRAbstractImageRequest imageReq = new RRAbstractImageRequest(activity.getApplicationContext());
            mImageLoader = imageReq.getImageLoader();
        }
    }

    public void setDataIsFullyLoaded(boolean bDataIsFullyLoaded)
    {
        this.bDataIsFullyLoaded = bDataIsFullyLoaded;
    }

    /**
     * Delegates to the provider, so the position must lie within getItemCount.
     */
    public ActivityList getItem(int position)
    {
        return mProvider.getItemAt(position);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_cellnew, viewGroup, false);
        // The owner name map is read again for every new holder, so owner names fetched between
        // holder creations appear in rows bound later.
        fetchAssignToNames = Utils.fetchOwnerNames(mContext, "possibleAssignees");
        return new ListItemViewHolder(itemView);
    }

    /**
     * Runs for each row as it scrolls into view, on a holder that may still carry an earlier row's
     * state, so most texts and visibilities are set in both branches. The click listeners are set
     * again here and capture this model and position, so a tap acts on the row bound last.
     */
    @Override
    public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position)
    {
        final ActivityList model = getItem(position);
        // For each bound row with a start date, the model's header tag for that date is sent to
        // the host, so the host hears the tag of whichever row is being bound as the list scrolls.
        if (mActivityHeaderTag != null)
        {
            if (Utils.isNotEmpty(model.getStartDateTime()))
            {
                mActivityHeaderTag.notifyRecycleHeader(model.getHeaderTag(model.getStartDateTime()) + "");
            }
        }
        // Call button: does nothing on fudged rows. Otherwise the client's number is dialled when
        // present, then the broker's, and a toast is shown when neither party has a mobile number.
        viewHolder.mCallLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!model.isFudged())
                {
                    if (Utils.isNotEmpty(model.getClient()) || Utils.isNotEmpty(model.getBroker()))
                    {
                        // The client is checked first, so a broker number is dialled only when the
                        // client is absent or has no mobile number.
                        if (Utils.isNotEmpty(model.getClient()) && Utils.isNotEmpty(model.getClient().getClientMobileNo()))
                        {
                            Utils.callDialer(mContext, model.getClient().getMobileNoCountryCode(), model.getClient().getClientMobileNo());
                        }
                        else if (Utils.isNotEmpty(model.getBroker()) && Utils.isNotEmpty(model.getBroker().getClientMobileNo()))
                        {
                            Utils.callDialer(mContext, model.getBroker().getMobileNoCountryCode(), model.getBroker().getClientMobileNo());
                        }
                        else
                        {
                            Toast.makeText(mContext, "Number not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "Number not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Marks that the back face was opened for completion, so the back tick will later set
        // Completed. The flip is refused with a toast while another open card is flipped; a
        // completed or cancelled card may still flip so its saved comment can be read.
        viewHolder.mTickFrontLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewHolder.isCancel = false;
                viewHolder.isComplete = true;

                if (isFliped && !model.getStatus().equalsIgnoreCase("Cancelled") && !model.getStatus().equalsIgnoreCase("Completed"))
                {
                    Toast.makeText(mContext, "Please enter the closure comment and save the selected activity", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    flipit(viewHolder.mBack, viewHolder.mFront, model, position, "F");
                }
            }
        });

        // Marks that the back face was opened for cancellation. It uses the same rule as the tick
        // button, but a refused flip shows no message.
        viewHolder.mCrossFrontLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewHolder.isCancel = true;
                viewHolder.isComplete = false;

                if (!isFliped || model.getStatus().equalsIgnoreCase("Cancelled") || model.getStatus().equalsIgnoreCase("Completed"))
                {
                    flipit(viewHolder.mBack, viewHolder.mFront, model, position, "F");
                }
            }
        });

        viewHolder.mBackCrossLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flipit(viewHolder.mBack, viewHolder.mFront, model, position, "B");
            }
        });

        // Saves the closure comment; nothing happens without text apart from a toast. Example: a
        // card opened with the cross has isCancel true, so typing a comment and tapping here sets
        // the status to Cancelled, writes the comment and refreshes both status labels.
        viewHolder.mBackTickLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utils.isNotEmpty(viewHolder.mBackCommentEditText.getText().toString()))
                {
                    // When both flags are false the status is left unchanged and only the comment
                    // is stored.
                    if (viewHolder.isCancel)
                    {
                        model.setStatus("Cancelled");
                    }
                    else if (viewHolder.isComplete)
                    {
                        model.setStatus("Completed");
                    }
                    model.setComments(viewHolder.mBackCommentEditText.getText().toString());
                    if (Utils.isNotEmpty(model.getStatus()))
                    {
                        viewHolder.mStatusTextView.setText(model.getStatus());
                    }
                    else
                    {
                        viewHolder.mStatusTextView.setText("");
                    }
                    // Unlike mStatusTextView, the menu status label is only overwritten and never
                    // cleared.
                    if (Utils.isNotEmpty(model.getStatus()))
                    {
                        viewHolder.mMenuStatusTextView.setText(model.getStatus());
                    }

                    // Follow-up and site-visit activities linked to an enquiry go through the
                    // enquiry fetch and dialog, which end in updateComment; every other activity
                    // is posted at once.
                    if (Utils.isNotEmpty(model.getEnquiry()) && model.getActivityType().equals(mContext.getString(R.string.activity_filter_type_follow_up)))
                    {
                        fetchEnquiryFromRowId(model, model.getEnquiry().getRowID());
                    }
                    else if (Utils.isNotEmpty(model.getEnquiry()) && model.getActivityType().equals(mContext.getString(R.string.activity_filter_type_site_visit)))
                    {
                        fetchEnquiryFromRowId(model, model.getEnquiry().getRowID());
                    }
                    else
                    {
                        updateComment(model);
                    }

                    // The card flips back straight away; the save runs without blocking it, and
                    // the model already carries the new status and comment.
                    flipit(viewHolder.mBack, viewHolder.mFront, model, position, "B");
                }
                else
                {
                    Toast.makeText(mContext, "Enter closure comment to update", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Back cross: if the model has no saved comment, the box is cleared and its hint restored,
        // so a typed but unsaved comment is dropped on the way back to the front. A saved comment
        // stays in place.
        viewHolder.mBackCrossLinearLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utils.isEmpty(model.getComments()))
                {
                    viewHolder.mBackCommentEditText.setText("");
                    viewHolder.mBackCommentEditText.setHint("Comment");
                }
                flipit(viewHolder.mBack, viewHolder.mFront, model, position, "B");
            }
        });

        // Restores the face recorded for this position, since the reused holder may have been
        // showing the other face for a different row.
        if (flipedItems.get(position, false))
        {
            viewHolder.mBack.setVisibility(LinearLayout.VISIBLE);
            viewHolder.mFront.setVisibility(LinearLayout.GONE);
        }
        else
        {
            viewHolder.mBack.setVisibility(LinearLayout.GONE);
            viewHolder.mFront.setVisibility(LinearLayout.VISIBLE);
        }

        if (Utils.isNotEmpty(model.getStatus()))
            viewHolder.mStatusTextView.setText(model.getStatus());
        else
            viewHolder.mStatusTextView.setText("");

        if (Utils.isNotEmpty(model.getDescription()))
            viewHolder.mDescription.setText(model.getDescription());
        else
            viewHolder.mDescription.setText("");

        // These visibility rules are layered and later ones override earlier ones. Example: an
        // Outgoing Call with status Completed first has its tick hidden, then the status block
        // shows the tick with the comment glyph and hides the cross, then the call-type check
        // hides the tick again, leaving neither button.
        if (Utils.isNotEmpty(model.getActivityType()))
        {
            viewHolder.mActivityType.setText(model.getActivityType());

            // The location line appears on both faces only for Meeting activities that have a
            // location.
            if (model.getActivityType().equalsIgnoreCase("Meeting") && !Utils.isEmpty(model.getLocation()))
            {
                viewHolder.mLocationLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mBackLocationLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mLocationnameTextView.setText(model.getLocation());
                viewHolder.mBackLocationnameTextView.setText(model.getLocation());
            }
            else
            {
                viewHolder.mLocationLinearLayout.setVisibility(View.GONE);
                viewHolder.mBackLocationLinearLayout.setVisibility(View.GONE);
            }

            // Tasks have no call button; Outgoing Email also hides it further down.
            if (model.getActivityType().equalsIgnoreCase("Task"))
            {
                viewHolder.mCallLinearLayout.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.mCallLinearLayout.setVisibility(View.VISIBLE);
            }

            if ((!model.getActivityType().equalsIgnoreCase("Incoming Call"))
                    && (!model.getActivityType().equalsIgnoreCase("Outgoing Call"))
                    && (!model.getActivityType().equalsIgnoreCase("Outgoing Sms"))
                    )
            {
                viewHolder.mTickFrontLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mBackTickLinearLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.mTickFrontLinearLayout.setVisibility(View.GONE);
                viewHolder.mBackTickLinearLayout.setVisibility(View.GONE);
            }

            // A closed activity turns the front tick into a button for viewing the comment and
            // removes the cross and the back tick, so it cannot be saved again.
            if (Utils.isNotEmpty(model.getStatus()) && (model.getStatus().equalsIgnoreCase("Completed") || model.getStatus().equalsIgnoreCase("Cancelled")))
            {
                viewHolder.mTickFrontLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mTick.setText(mContext.getString(R.string.activity_list_comment));
                viewHolder.mCrossFrontLinearLayout.setVisibility(View.GONE);
                viewHolder.mBackTickLinearLayout.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.mTick.setText(mContext.getString(R.string.activity_list_tick));
                viewHolder.mTickFrontLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mCrossFrontLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.mBackTickLinearLayout.setVisibility(View.VISIBLE);
            }
            // Applied again after the status block because that block makes the tick visible once
            // more for call and SMS types.
            if (model.getActivityType().equalsIgnoreCase("Incoming Call") || model.getActivityType().equalsIgnoreCase("Outgoing Call") || model.getActivityType().equalsIgnoreCase("Outgoing Sms"))
            {
                viewHolder.mTickFrontLinearLayout.setVisibility(View.GONE);
                viewHolder.mBackTickLinearLayout.setVisibility(View.GONE);
            }

            // Outgoing Email cards have no tick, cross or call button on the front, whatever their
            // status.
            if (model.getActivityType().equalsIgnoreCase("Outgoing Email"))
            {
                viewHolder.mTickFrontLinearLayout.setVisibility(View.GONE);
                viewHolder.mCrossFrontLinearLayout.setVisibility(View.GONE);
                viewHolder.mCallLinearLayout.setVisibility(View.GONE);
            }

        }
        if (Utils.isNotEmpty(model.getStatus()))
            viewHolder.mMenuStatusTextView.setText(model.getStatus());

        // Joins the owners' display names; a trailing ", " is cut off. Example: owners "#a,#b"
        // where only a has a name gives "Ann, " from makeAssignedToName, and the trim leaves
        // "Ann".
        if (Utils.isNotEmpty(model.getOwners()))
        {
            String assignToString = makeAssignedToName(model).toString();
            if(Utils.isNotEmpty(assignToString)){
                if(assignToString.endsWith(", ")){
                    assignToString = assignToString.substring(0,assignToString.length()-2);
                }
            }
            viewHolder.assignToName.setText(assignToString);
        }

        // The client takes precedence over the broker for the name shown on both faces. A missing
        // last name becomes blank, and fudged rows show "Hidden" in place of the name.
        if (Utils.isNotEmpty(model.getClient()))
        {
            viewHolder.mProfileLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mBackProfileLinearLayout.setVisibility(View.VISIBLE);
            String lastName = "";
            if (Utils.isNotEmpty(model.getClient().getClientLastName()))
                lastName = model.getClient().getClientLastName();
            viewHolder.mProfileNameTextView.setText(model.isFudged() ? "Hidden" : model.getClient().getClientFirstName() + " " + lastName);
            viewHolder.mBackProfileNameTextView.setText(model.isFudged() ? "Hidden" : model.getClient().getClientFirstName() + " " + lastName);
        }
        else if (Utils.isNotEmpty(model.getBroker()))
        {
            viewHolder.mProfileLinearLayout.setVisibility(View.VISIBLE);
            viewHolder.mBackProfileLinearLayout.setVisibility(View.VISIBLE);
            String lastName = "";
            if (Utils.isNotEmpty(model.getBroker().getClientLastName()))
                lastName = model.getBroker().getClientLastName();
            viewHolder.mProfileNameTextView.setText(model.isFudged() ? "Hidden" : model.getBroker().getClientFirstName() + " " + lastName);
            viewHolder.mBackProfileNameTextView.setText(model.isFudged() ? "Hidden" : model.getBroker().getClientFirstName() + " " + lastName);
        }
        else
        {
            viewHolder.mProfileLinearLayout.setVisibility(View.GONE);
            viewHolder.mBackProfileLinearLayout.setVisibility(View.GONE);
        }

        //Call Button display based on client

        if (Utils.isNotEmpty(model.getClient()))
        {
            // The call background is gray when the row is fudged, the shown party has no mobile
            // number, or there is neither a client nor a broker. Only the client's number is
            // checked when a client exists.
            if (model.isFudged() || Utils.isEmpty(model.getClient().getClientMobileNo()))
            {
                // View.setBackground exists only from API level 16, so older devices use
                // setBackgroundDrawable.
                if (Utils.getSDK < 16)
                    viewHolder.mCallLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                else
                    viewHolder.mCallLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            }
            else
            {
                if (Utils.getSDK < 16)
                    viewHolder.mCallLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle));
                else
                    viewHolder.mCallLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle));
            }
        }
        else if (Utils.isNotEmpty(model.getBroker()))
        {
            if (model.isFudged() || Utils.isEmpty(model.getBroker().getClientMobileNo()))
            {
                if (Utils.getSDK < 16)
                    viewHolder.mCallLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                else
                    viewHolder.mCallLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            }
            else
            {
                if (Utils.getSDK < 16)
                    viewHolder.mCallLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle));
                else
                    viewHolder.mCallLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle));
            }
        }
        else
        {
            if (Utils.getSDK < 16)
                viewHolder.mCallLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            else
                viewHolder.mCallLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
        }

        Date startDt = model.getStartDateTime();
        // Fudged rows show "Hidden" only when Utils.getFudgeDisplayValue returns "Hidden" for the
        // date; otherwise the real date and time are shown.
        if (model.isFudged() && Utils.getFudgeDisplayValue(startDt).equals("Hidden"))
        {
            viewHolder.mDateAndTime.setText("Hidden");
            viewHolder.mTime.setText("Hidden");
        }
        else
        {
            if (Utils.isNotEmpty(startDt))
            {
                SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
                String currentYear = Utils.getCurrentTime("yyyy");
                String startDateYear = yearFormatter.format(model.getStartDateTime());
                String dateTimeFormat = "";
                // The year is left out for dates in the current year: a start in this year reads
                // as weekday, month and day, and one in any other year adds the four-digit year.
                // Both sides are parsed to int before comparing.
                if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear))
                {
                    dateTimeFormat = "EEE, MMM d";
                }
                else
                {
                    dateTimeFormat = "EEE, MMM d yyyy";
                }
                Date current = model.getStartDateTime();
                String currentDateandTime = new SimpleDateFormat(dateTimeFormat).format(current);
                viewHolder.mDateAndTime.setText(currentDateandTime);
            }
            if (Utils.isNotEmpty(startDt))
            {
                // 12-hour time with an AM/PM marker, for example "3:05 PM", using the device's
                // default locale.
                SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
                Date current = model.getStartDateTime();
                String Time = formatter.format(current);
                viewHolder.mTime.setText(Time);
            }
        }

        /**
         *
         * completed Date and Time on Back.
         */
        Date endDt = model.getEndDateTime();
        // The back face shows the end date and time in one string, using the same year rule as the
        // front followed by the 12-hour time, for example "Mon, Jun 3 3:05 PM" in the current
        // year.
        if (model.isFudged() && Utils.getFudgeDisplayValue(endDt).equals("Hidden"))
        {
            viewHolder.mBackDate.setText("Hidden");
        }
        else if (Utils.isNotEmpty(endDt))
        {
            SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
            String currentYear = Utils.getCurrentTime("yyyy");
            String startDateYear = yearFormatter.format(model.getEndDateTime());
            String dateTimeFormat;
            if (Integer.parseInt(currentYear) == Integer.parseInt(startDateYear))
            {
                dateTimeFormat = "EEE, MMM d";
            }
            else
            {
                dateTimeFormat = "EEE, MMM d yyyy";
            }
            Date current = model.getEndDateTime();
            String currentDateandTime = new SimpleDateFormat(dateTimeFormat).format(current);

            SimpleDateFormat formatterTime = new SimpleDateFormat("h:mm a");
            Date currentTime = model.getEndDateTime();
            String Time = formatterTime.format(currentTime);

            String endDateTime = currentDateandTime + " " + Time;
            viewHolder.mBackDate.setText(endDateTime);
        }

        // A saved comment makes the box read-only, so a closed activity's comment can be read but
        // not edited; an empty comment leaves the box editable with its hint.
        if (Utils.isNotEmpty(model.getComments()))
        {
            viewHolder.mBackCommentEditText.setText(model.getComments());
            viewHolder.mBackCommentEditText.setEnabled(false);
        }
        else
        {
            viewHolder.mBackCommentEditText.setText("");
            viewHolder.mBackCommentEditText.setHint("Comment");
            viewHolder.mBackCommentEditText.setEnabled(true);
        }

        // Fudged rows get gray tick and cross buttons that ignore taps.
        if (model.isFudged())
        {
            if (Utils.getSDK < 16)
            {
                viewHolder.mTickFrontLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mCrossFrontLinearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            }
            else
            {
                viewHolder.mTickFrontLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
                viewHolder.mCrossFrontLinearLayout.setBackground(mContext.getResources().getDrawable(R.drawable.call_circle_gray));
            }
            // Must run after the setOnClickListener calls above, because setting a listener makes
            // a view clickable again. For the same reason a reused holder becomes tappable again
            // when it is bound to a normal row.
            viewHolder.mTickFrontLinearLayout.setClickable(false);
            viewHolder.mCrossFrontLinearLayout.setClickable(false);
        }
        // Footer rule: last row, at least a full page loaded, and more data expected. With a page
        // size of P, a list of fewer than P rows never shows the loader, since its last position
        // is below P - 1.
        if ((position == (getItemCount() - 1)) && (position >= ActivityDataProvider._DEFAULT_PAGE_SIZE - 1) && (!bDataIsFullyLoaded))
        {
            viewHolder.linlayLoaderContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.linlayLoaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the recorded face for one position. The key is deleted rather than set to false, so
     * the array only ever holds back-facing positions.
     */
    public void toggleFliping(int pos)
    {
        if (flipedItems.get(pos, false))
        {
            flipedItems.delete(pos);
        }
        else
        {
            flipedItems.put(pos, true);
        }
    }

    /**
     * Online, the end time is stamped with the current time and the activity is posted, with the
     * application's progress indicator shown before and hidden after, and then the host reloads
     * its list whatever the response. Offline, the activity is marked for edit, written to the
     * local database and the list reloads at once, without an end time being set.
     */
    private void updateComment(final ActivityList activitylst)
    {
        if (NetworkStatus.getInstance(mContext).isOnline())
        {
            // The time is formatted and then converted back to a Date; the string holds no
            // fraction of a second, so the stored end time is at whole seconds.
            activitylst.setEndDateTime(Utils.convertStringToDate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
            PostDataInServer aTask = new PostDataInServer(mContext, "Activity", activitylst);
            aTask.setListener(new PostDataInServer.PostClientTaskListener()
            {
                @Override
                public void onPreExecuteConcluded()
                {
                    ((RRCApplication) mContext.getApplication()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response)
                {
                    ((RRCApplication) mContext.getApplication()).dismiss();
                    mActivityListReload.reloadActivityList();
                }
            });
            aTask.execute();
        }
        else
        {
            // The EDIT mode is stored as the enum constant's string form.
            activitylst.setActivityMode(RRCConstants.entity_Mode.EDIT + "");
            Utils.insertActivity(activitylst, mContext);
            mActivityListReload.reloadActivityList();
        }
    }

    /**
     * Implemented by the host to rebuild its list after an activity is saved online or offline.
     */
    interface ActivityListReload
    {
        void reloadActivityList();
    }

    /**
     * Receives the header tag of each bound row that has a start date.
     */
    interface ActivityHeaderTag
    {
        void notifyRecycleHeader(String str);
    }

    /**
     * viewClicked gets the operation names "CALL" or "DETAIL"; viewShowPopUp gets isEnabled false
     * for completed or cancelled activities.
     */
    interface RecycleListListener
    {
        void viewClicked(int position, String operation, ActivityList mfilter);

        void viewShowPopUp(View v, ActivityList mfilter, int position, boolean isEnabled);
    }

    /**
     * The provider's total count, which also decides which row counts as last for the loading
     * footer.
     */
    @Override
    public int getItemCount()
    {
        return mProvider.getTotalCount();
    }

    /**
     * Removes the row from the provider before notifying RecyclerView of the single removal, so
     * the animation runs against the updated count.
     */
    public void removeItem(int position)
    {
        mProvider.removeItemAt(position);
        notifyItemRemoved(position);
    }

    /**
     * Forgets every flipped card and rebinds all rows, so every card shows its front again.
     */
    public void clearSelections()
    {
        flipedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * l1 is the back face and l2 the front at every call here. If the back is hidden the card
     * turns to its back, otherwise to its front. The state in flipedItems is toggled before any
     * animation, so a rebind during the animation already shows the target face.
     */
    private void flipit(final LinearLayout l1, final LinearLayout l2, final ActivityList model, final int mPosition, String frontOrBack)
    {
        final LinearLayout visibleLinerlayout;
        final LinearLayout invisibleLinerlayout;

        if (l1.getVisibility() == LinearLayout.GONE)
        {
            if (!model.getStatus().equalsIgnoreCase("Cancelled") && !model.getStatus().equalsIgnoreCase("Completed"))
            {
                // Only open activities block other cards from flipping; a closed card opened to
                // read its comment leaves the flag as it was.
                isFliped = true;
            }
            toggleFliping(mPosition);
            visibleLinerlayout = l2;
            invisibleLinerlayout = l1;
        }
        else
        {
            isFliped = false;
            toggleFliping(mPosition);
            visibleLinerlayout = l1;
            invisibleLinerlayout = l2;
        }

        final ObjectAnimator animator1;
        // Zero duration, so its end callback fires almost at once and does the real swap: it hides
        // the outgoing face, shows the incoming one and starts the rotation.
        ObjectAnimator visToInvis = ObjectAnimator.ofFloat(visibleLinerlayout, View.ALPHA, 0f, 180f);
        visToInvis.setDuration(0);
        visToInvis.setInterpolator(accelerator);

        // "F" turns the incoming face from 180 to 360 degrees and "B" from -180 to 0, so each
        // direction ends at a whole turn and the two flips rotate opposite ways.
        if (frontOrBack.equalsIgnoreCase("F"))
        {
            animator1 = ObjectAnimator.ofFloat(invisibleLinerlayout, View.ROTATION_Y, 180f, 360f);
            animator1.setDuration(1000);
            animator1.setInterpolator(decelerator);
        }
        else
        {
            animator1 = ObjectAnimator.ofFloat(invisibleLinerlayout, View.ROTATION_Y, -180f, 0f);
            animator1.setDuration(1000);
            animator1.setInterpolator(decelerator);
        }

        visToInvis.addListener(new AnimatorListenerAdapter()
        {

            @Override
            public void onAnimationEnd(Animator anim)
            {
                visibleLinerlayout.setVisibility(LinearLayout.GONE);
                animator1.start();
                invisibleLinerlayout.setVisibility(LinearLayout.VISIBLE);
            }
        });
        visToInvis.start();
    }

    /**
     * Builds a dialog without a title. The stage spinner is filled from the ENQUIRY_STAGE_LOV
     * values and the status spinner from a string-array resource, and both start on the enquiry's
     * current values when it has them.
     */
    public void showEnquiryUpdateDialog(final ActivityList activityObj, final Enquiry mEnquiry)
    {
        // Kept final because the status selection listener looks up closed stages in this same
        // list.
        final List<String> mStage = Utils.getLovTypes("ENQUIRY_STAGE_LOV", mContext);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.activity_follow_up_enquiry_stage_status_dialog);
        TextView txtvwStatus_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquiryStatus);
        TextView txtvwStage_lbl = (TextView) dialog.findViewById(R.id.txtvwEnquirystage);
        txtvwStatus_lbl.setTypeface(mFUbantu_R);
        txtvwStage_lbl.setTypeface(mFUbantu_R);

        TextView txtvwUpdate = (TextView) dialog.findViewById(R.id.xtxtvwUpdate);
        TextView txtvwClose = (TextView) dialog.findViewById(R.id.xtxtvwClose);
        // Both buttons copy the spinner choices into the enquiry and save it. The spinners are
        // assigned further down, but the listeners read the fields only when tapped, after the
        // assignment.
        txtvwUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mEnquiry.setStage(spinnerEnqStage.getSelectedItem().toString());
                mEnquiry.setIsServiced(spinnerEnqStatus.getSelectedItem().toString());
                updateEnquiry(mEnquiry, activityObj);
            }
        });
        // Close saves too, then dismisses the dialog at once; updateEnquiry also dismisses it when
        // its own work ends.
        txtvwClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mEnquiry.setStage(spinnerEnqStage.getSelectedItem().toString());
                mEnquiry.setIsServiced(spinnerEnqStatus.getSelectedItem().toString());
                updateEnquiry(mEnquiry, activityObj);
                dialog.dismiss();
            }
        });

        spinnerEnqStatus = (Spinner) dialog.findViewById(R.id.xSpinnerStatus);
        ArrayAdapter<CharSequence> adapterEnqStatus = ArrayAdapter.createFromResource(mContext, R.array.enquiry_status, android.R.layout.simple_spinner_item);
        adapterEnqStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStatus.setAdapter(adapterEnqStatus);

        spinnerEnqStage = (Spinner) dialog.findViewById(R.id.xSpinnerStage);
        ArrayAdapter<String> adapterEnqStage = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mStage);
        adapterEnqStage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEnqStage.setAdapter(adapterEnqStage);

        // ArrayAdapter.getPosition matches by equals, so a stored value must match the list entry
        // exactly, including case.
        if (Utils.isNotEmpty(mEnquiry.getStage()))
        {
            spinnerEnqStage.setSelection(adapterEnqStage.getPosition(mEnquiry.getStage()));
        }
        if (Utils.isNotEmpty(mEnquiry.getIsServiced()))
        {

            spinnerEnqStatus.setSelection(adapterEnqStatus.getPosition(mEnquiry.getIsServiced()));
        }

        // Choosing Dead or Won moves the stage to Closed-Dead or Closed-Won. Spinner also reports
        // its first selection once laid out, so an enquiry that opens with one of these statuses
        // has its stage moved on display.
        spinnerEnqStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                String items = spinnerEnqStatus.getSelectedItem().toString();
                if (items.equalsIgnoreCase("Dead"))
                {
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(mStage, "Closed-Dead"));
                }
                if (items.equalsIgnoreCase("Won"))
                {
                    spinnerEnqStage.setSelection(Utils.getPositionForMatchingString(mStage, "Closed-Won"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        dialog.show();
    }

    /**
     * The enquiry is saved before the activity in both branches. Online, the enquiry is posted and
     * the completion callback then posts the activity and closes the dialog. Offline, the local
     * enquiry row is replaced, the activity goes through the offline path of updateComment, and a
     * toast confirms the save.
     */
    private void updateEnquiry(final Enquiry enquiryObj, final ActivityList activityLst)
    {
        if (NetworkStatus.getInstance(mContext).isOnline())
        {
            PostDataInServer aTask = new PostDataInServer(mContext, "Enquiry", enquiryObj);
            aTask.setListener(new PostDataInServer.PostClientTaskListener()
            {
                @Override
                public void onPreExecuteConcluded()
                {
                    ((RRCApplication) mContext.getApplication()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "");
                }

                @Override
                public void onPostExecuteConcluded(Object response)
                {
                    ((RRCApplication) mContext.getApplication()).dismiss();
                    // Runs after the enquiry post ends whatever the response, so the activity is
                    // posted even when the enquiry was not.
                    updateComment(activityLst);
                    dialog.dismiss();
                }
            });
            aTask.execute();
        }
        else
        {
            updatedEnquiryinDatabase(enquiryObj);
            updateComment(activityLst);
            dialog.dismiss();
            Toast.makeText(mContext, "Saved successfully to database", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the local row by its current id, then reinserts the enquiry with its id set to its
     * row id, so afterwards the local row is keyed by the server row id.
     */
    private void updatedEnquiryinDatabase(Enquiry enquiry)
    {
        IDao<Enquiry> empDaoEnquiry = new DatabaseDao<Enquiry>(Enquiry.class, mContext);
        empDaoEnquiry.delete("delete from enquiry where id = '" + enquiry.getId() + "'", null);
        enquiry.setId(enquiry.getRowID());
        IDao<Enquiry> enquiryDao = new DatabaseDao<Enquiry>(Enquiry.class, mContext);
        enquiryDao.insert(enquiry, null);
    }

    /**
     * The loader is scheduled and a remote select runs with the built query. On error a toast is
     * shown and the activity is still saved; on success the first matching enquiry opens the
     * update dialog, and an empty result saves the activity directly, so the comment is kept on
     * every path.
     */
    private void fetchEnquiryFromRowId(final ActivityList activityObj, String enquiryRowID)
    {
        showLoader();
        IDao<Enquiry> attDao = new RemoteDao<Enquiry>(Enquiry.class, mContext);
        String query = formEnquiryQuery(enquiryRowID);
        Parameters params = new Parameters(query, "enquiry", "", "0", "", "", "", "");
        attDao.select(params, new RemoteServiceCallback()
        {
            @Override
            public void error(Throwable response)
            {
                cancelLoader();
                Toast.makeText(mContext, "Error in fetching enquiry details", Toast.LENGTH_SHORT).show();
                updateComment(activityObj);
            }

            @Override
            public void callback(Object response)
            {
                cancelLoader();
                // The response is cast unchecked to a list of Enquiry; a null result falls through
                // to the direct save.
                List<Enquiry> arrEnquiry = (ArrayList) response;
                if (Utils.isNotEmpty(arrEnquiry) && arrEnquiry.size() > 0)
                {
                    showEnquiryUpdateDialog(activityObj, arrEnquiry.get(0));
                }
                else
                {
                    updateComment(activityObj);
                }

            }
        });
    }

    /**
     * The query selects enquiry fields plus city, state, client, the client's image path and
     * broker columns through left joins, so an enquiry with missing related records is still
     * returned. The row id is placed between single quotes, and the query text is written to the
     * log.
     */
    private String formEnquiryQuery(final String enquiryRowID)
    {
        StringBuilder query = new StringBuilder();
        query.append("select e.subSource as subSource, e.rowID as rowID, e.created as created, e.lastUpd as lastUpd, e.propertyType as propertyType, e.propertyTxnType as propertyTxnType, e.propertyChildType as propertyChildType, e.abrNta as abrNta, e.wishName as wishName, e.noOfBedroom as noOfBedroom, e.furniture as furniture, e.vastuCompliant as vastuCompliant, e.costDownside as costDownside, e.costUpside as costUpside, e.rentDownside as rentDownside, e.rentUpside as rentUpside, e.nativeCarpetAreaDownside as nativeCarpetAreaDownside, e.nativeCarpetAreaUpside as nativeCarpetAreaUpside, e.nativeTotalAreaDownside as nativeTotalAreaDownside, e.nativeTotalAreaUpside as nativeTotalAreaUpside, e.pgFor as pgFor,e.pgOccupancyType as pgOccupancyType,e.pgSharingCount as pgSharingCount,e.preleased as preleased, e.leasePeriod as leasePeriod, e.nativePlotAreaDownside as nativePlotAreaDownside, e.nativePlotAreaUpside as nativePlotAreaUpside, e.plotAbrNta as plotAbrNta, e.owners as owners, e.teams as teams, e.locality as locality, e.consolidatedLocality as consolidatedLocality, e.area as area, e.consolidatedArea as consolidatedArea, e.stage as stage, e.deadReason as deadReason, e.nextActivityDate as nextActivityDate, e.lastActivityDate as lastActivityDate, e.firstActivityDate as firstActivityDate, e.isServiced as isServiced, e.comments as comments, e.sourceChannel as sourceChannel, e.sendSmsToClient as sendSmsToClient, e.sendEmailToClient as sendEmailToClient, e.sendSmsToEmployee  as sendSmsToEmployee , e.sendEmailToEmployee  as sendEmailToEmployee , e.preferredProject  as preferredProject , e.consolidatedPreferredProject  as consolidatedPreferredProject , e.doorFacingDirection  as doorFacingDirection , e.sendAutoMatchEmails as sendAutoMatchEmails , e.subscribeToDripAfter as subscribeToDripAfter , e.groupsrids as groupsrids,  ci.name as city, s.name as state, c.clientID as clientName, c.emailID as clientEmail, c.mobileNoNonConcat  as clientMobile, c.mobileNoCountryCode as clientMobileNoCountryCode, c.organization as clientOrganization, c.rowID as clientRowID, th.saveFilePath as image, b.clientID as brokerName, b.emailID as brokerEmail, b.mobileNoNonConcat as brokerMobile, b.mobileNoCountryCode as brokerMobileNoCountryCode, b.organization as brokerOrganization, b.rowID as brokerRowID from VRREnquiry e left join e.city as ci left join e.state as s left join e.client as c left join c.image as th left join e.broker as b  where e.rowID = '" + enquiryRowID + "'");
        Log.i("QUery", query.toString());
        return query.toString();
    }

    /**
     * Dismissal is posted with the same 100 ms delay as showLoader on a Handler for the current
     * thread's looper, so a dismiss scheduled after a show runs after it even when the response
     * comes back in under 100 ms.
     */
    private void cancelLoader()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                ((RRCApplication) mContext.getApplicationContext()).dismiss();
            }
        }, 100);
    }

    /**
     * The progress indicator appears 100 ms after this call, on the current thread's looper.
     */
    private void showLoader()
    {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                ((RRCApplication) mContext.getApplicationContext()).show(mContext, mContext.getString(mContext.getApplicationInfo().labelRes), "Loading");
            }
        }, 100);
    }

    /**
     * Looks up every view of the row once and applies the typefaces. The menu icon and both card
     * faces send their taps to this holder's onClick; the other buttons get their listeners in
     * onBindViewHolder.
     */
    public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        EditText mBackCommentEditText;

        /**
         * Record which front button opened the back face, so the back tick knows whether to set
         * Cancelled or Completed. Both stay false until one of them is tapped.
         */
        boolean isCancel = false;
        boolean isComplete = false;

        TextView mProfileNameTextView;
        TextView mBackProfileNameTextView;
        TextView mLocationnameTextView;
        TextView mBackLocationnameTextView;

        LinearLayout mProfileLinearLayout;
        LinearLayout mLocationLinearLayout;
        LinearLayout mBackProfileLinearLayout;
        LinearLayout mBackLocationLinearLayout;

        TextView mMenu;
        LinearLayout linlayLoaderContainer;
        TextView mProfileTextView;
        TextView mBackProfileIconTextView;
        TextView mStatusTextView;
        TextView mLocationTextView;
        TextView mBackLocationIconTextView;
        TextView mCall;
        TextView mTick;
        TextView mCross;
        TextView mBackCross;
        TextView mBackTick;

        LinearLayout mFront;
        LinearLayout mBack;

        LinearLayout mCallLinearLayout;
        LinearLayout mTickFrontLinearLayout;
        LinearLayout mCrossFrontLinearLayout;
        LinearLayout mBackCrossLinearLayout;
        LinearLayout mBackTickLinearLayout;

        TextView mDescription;
        TextView mActivityType;
        TextView mMenuStatusTextView;
        TextView mDateAndTime;
        TextView mBackDate;
        TextView mTime;

        TextView assignToName;

        public ListItemViewHolder(View itemView)
        {
            super(itemView);

            mBackCommentEditText = (EditText) itemView.findViewById(R.id.et_comment);
            mBackCommentEditText.setTypeface(mFUbantu_R);
            mProfileNameTextView = (TextView) itemView.findViewById(R.id.tv_profile_name);
            mProfileNameTextView.setTypeface(mFUbantu_R);
            mBackProfileNameTextView = (TextView) itemView.findViewById(R.id.tv_back_profile_name);
            mBackProfileNameTextView.setTypeface(mFUbantu_R);

            mLocationnameTextView = (TextView) itemView.findViewById(R.id.tv_location_name);
            mLocationnameTextView.setTypeface(mFUbantu_R);
            mBackLocationnameTextView = (TextView) itemView.findViewById(R.id.tv_back_location_name);
            mBackLocationnameTextView.setTypeface(mFUbantu_R);

            mProfileLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_profile);
            mLocationLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_location);
            mBackProfileLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_back_profile);
            mBackLocationLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_back_location);

            mMenu = (TextView) itemView.findViewById(R.id.tv_menu);
            // The menu, profile, location and action glyphs use the icon typefaces, and text
            // fields use the regular font.
            mMenu.setTypeface(mFontIconMoon);
            mMenu.setOnClickListener(this);

            linlayLoaderContainer = (LinearLayout) itemView.findViewById(R.id.linlayLoaderContainer);

            mProfileTextView = (TextView) itemView.findViewById(R.id.tv_profile);
            mProfileTextView.setTypeface(mFontIconMoonV3);
            mBackProfileIconTextView = (TextView) itemView.findViewById(R.id.tv_back_profile);
            mBackProfileIconTextView.setTypeface(mFontIconMoonV3);
            mStatusTextView = (TextView) itemView.findViewById(R.id.tv_status);
            mStatusTextView.setTypeface(mFUbantu_R);
            mLocationTextView = (TextView) itemView.findViewById(R.id.tv_location);
            mLocationTextView.setTypeface(mFontIconMoonV3);
            mBackLocationIconTextView = (TextView) itemView.findViewById(R.id.tv_back_location);
            mBackLocationIconTextView.setTypeface(mFontIconMoonV3);
            mCall = (TextView) itemView.findViewById(R.id.tv_call);
            mCall.setTypeface(mFontIconMoonV3);
            mTick = (TextView) itemView.findViewById(R.id.tv_tick);
            mTick.setTypeface(mFontIconMoonV3);
            mCross = (TextView) itemView.findViewById(R.id.tv_cross);
            mCross.setTypeface(mFontIconMoonV3);
            mBackCross = (TextView) itemView.findViewById(R.id.tv_back_cross);
            mBackCross.setTypeface(mFontIconMoonV3);
            mBackTick = (TextView) itemView.findViewById(R.id.tv_back_tick);
            mBackTick.setTypeface(mFontIconMoonV3);
            mFront = (LinearLayout) itemView.findViewById(R.id.lv_en);
            mFront.setOnClickListener(this);

            mBack = (LinearLayout) itemView.findViewById(R.id.lv_fr);
            mBack.setOnClickListener(this);

            mCallLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_call);
            mTickFrontLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_tick);
            mCrossFrontLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_cross);
            mBackCrossLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_back_cross);
            mBackTickLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_back_tick);

            mDescription = (TextView) itemView.findViewById(R.id.tv_descri);
            mDescription.setTypeface(mFUbantu_R);
            mActivityType = (TextView) itemView.findViewById(R.id.tv_activity_type);
            mActivityType.setTypeface(mFUbantu_R, Typeface.BOLD);
            mMenuStatusTextView = (TextView) itemView.findViewById(R.id.tv_activity_status);
            mMenuStatusTextView.setTypeface(mFUbantu_R);
            mDateAndTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            mDateAndTime.setTypeface(mFUbantu_R);
            mBackDate = (TextView) itemView.findViewById(R.id.tv_back_date);
            mBackDate.setTypeface(mFUbantu_R);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTime.setTypeface(mFUbantu_R);

            assignToName = (TextView) itemView.findViewById(R.id.assignToName);
            assignToName.setTypeface(mFUbantu_R);

        }

        @Override
        public void onClick(View v)
        {
            // Fudged rows only show a permission message. Otherwise the menu opens the popup, and
            // any other tap on a face is reported as a DETAIL request for the position currently
            // bound.
            if (mProvider.getItemAt(getPosition()).isFudged())
            {
                Utils.showToast(mProvider.getParentActivity(), "Sorry, you do not have permissions to view activity details. Please contact your manager.");
            }
            else if (v == mMenu)
            {
                // The popup is told it is disabled for completed or cancelled activities.
                mRecycleListListener.viewShowPopUp(v, mProvider.getItemAt(getPosition()), getPosition(),
                        mProvider.getItemAt(getPosition()).getStatus().equalsIgnoreCase("Completed") || mProvider.getItemAt(getPosition()).getStatus().equalsIgnoreCase("Cancelled") ? false : true);
            }
            else if (v == mCall)
            {
                mRecycleListListener.viewClicked(getPosition(), "CALL", mProvider.getItemAt(getPosition()));
            }
            else
            {
                mRecycleListListener.viewClicked(getPosition(), "DETAIL", mProvider.getItemAt(getPosition()));
            }
        }
    }

    /**
     * For a comma-separated list, only entries containing '#' are used: the '#' is removed and the
     * rest is looked up. A ", " follows each non-empty name except the last entry's. Example:
     * "#a,b,#c" gives the names of a and c joined by ", ", with b skipped. A single owner is
     * looked up with or without '#'.
     */
    private StringBuilder makeAssignedToName(ActivityList model){
        String keyName="";
        StringBuilder multipleAssignedTo = new StringBuilder("");
        if(Utils.isNotEmpty(model.getOwners())){

            String owners = model.getOwners();
            if(owners.contains(",")){
                String parts[] = owners.split(",");
                for (int i=0; i<parts.length;i++){
                    keyName = parts[i];
                    // Entries are not trimmed, so a space after a comma stays part of the key and
                    // the lookup has to match it exactly.
                    if(keyName.contains("#")){
                        keyName = keyName.replace("#", "");
                        String  displayValue = getAssigneDisplayName(keyName);
                        // If the last entry has no name, the previous name keeps its separator;
                        // onBindViewHolder trims that trailing ", ".
                        if(i!=(parts.length-1) && Utils.isNotEmpty(displayValue)){
                            displayValue = displayValue +", ";
                        }
                        multipleAssignedTo.append(displayValue);
                    }
                }
            }
            else{
                keyName = owners;
                if(keyName.contains("#")){
                    keyName = keyName.replace("#", "");
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);
                }
                else{
                    String displayValue = getAssigneDisplayName(keyName);
                    multipleAssignedTo.append(displayValue);
                }
            }
        }
        return multipleAssignedTo;
    }

    /**
     * Returns the display name mapped to the exact key, or an empty string when the key is
     * missing; keys are unique in the map, so at most one entry matches.
     */
    private String getAssigneDisplayName(String assigneValue){
        String displayValue = "";
        for ( Map.Entry<String, String> e : fetchAssignToNames.entrySet() )
        {
            if ( e.getKey().equals( assigneValue ) )
            {
                displayValue = e.getValue();
            }
        }
        return displayValue;
    }
}
