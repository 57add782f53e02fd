/*
 * Watches call and SMS broadcasts and, for a logged-in user with call tagging on, shows a popup
 * for the other party's number after a call ends. onReceive stores the number in shared
 * preferences under "number_tag" when an outgoing call starts or a call rings, and tracks ringing
 * and off-hook in static flags. At idle it decides whether the call was Missed or Completed, then
 * hands the stored number to checkNumberStus, which clears the key and starts PopupService.
 * CustomPhoneStateListener repeats the idle handling from telephony callbacks, using the static
 * iPreviousState. Static fields carry state from one broadcast to the next, so the order of their
 * updates matters.
 */
package com.rr.consultants.phonelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.model.Client;
import com.rr.consultants.service.PopupService;
import com.rr.consultants.syncmanager.SyncManagerActivity;
import com.rr.consultants.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class IncomingPhoneListener extends BroadcastReceiver {

    /**
     * Goes to the popup as activityType. It holds "Incoming Call" or "Outgoing Call" from
     * whichever branch ran last, the SMS branch included.
     */
    public static String activityType;

    private Context mContext;
    /**
     * Static so the call flags survive from the ringing broadcast to the idle broadcast. Instance
     * fields such as incomingNumber last only for one receiver object.
     */
    private static boolean ring = false;
    private static boolean outgoingCall = false;
    private static boolean callReceived = false;
    /**
     * Last extra state handled. A broadcast whose state matches it, ignoring case, skips the state
     * block. It moves to IDLE only when call tagging is on.
     */
    private static String mLastState = "UNKNOWN";

    CustomPhoneStateListener customPhoneListener;

    TelephonyManager telephony;

    /**
     * Last state seen by CustomPhoneStateListener, -1 before any callback. It is used to skip
     * repeated callbacks and to tell a call that went idle from RINGING apart from one that went
     * idle from OFFHOOK.
     */
    private static int iPreviousState = -1;
    private String NUMBERTAG_SMS = "SMS";
    private String NUMBERTAG_CALL = "CALL";
    /**
     * Sent to PopupService as callStatus. It is "Missed" or "Completed", and empty until the first
     * call is classified.
     */
    private static String CALL_STATUS = "";
    private String incomingNumber = "";

    @Override
    public void onReceive(
            final Context context,
            final Intent intent) {
        // Any exception thrown below ends handling of this broadcast without a report, so the
        // later steps are skipped.
        try {
            mContext = context;

            if (Utils.isUserLogedIn(mContext)) {
                if (Utils.getTagCallSettings(mContext)) {
                    // Present on outgoing-call broadcasts. The dialled number is stored and the
                    // call is marked outgoing and Completed up front, so the idle step leaves the
                    // status alone.
                    String numberout = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    if (Utils.isNotEmpty(numberout)) {
                        SharedPreferencesManager.getInstance(context).setValue("number_tag", numberout);
                        activityType = "Outgoing Call";
                        CALL_STATUS = "Completed";
                        ring = false;
                        outgoingCall  =true;
                    }
                }
            }

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Example of an answered incoming call: RINGING sets ring and stores the number,
            // OFFHOOK sets callReceived, and IDLE then finds both true and sends Completed.
            // Without the OFFHOOK step, IDLE sends Missed.
            if (Utils.isNotEmpty(state) && !(state.equalsIgnoreCase(mLastState))) {

                if ((TelephonyManager.EXTRA_STATE_RINGING).equals(state) && Utils.isUserLogedIn(mContext)) {
                    ring = true;
                    activityType = "Incoming Call";
                    outgoingCall = false;
                    mLastState = TelephonyManager.EXTRA_STATE_RINGING;
                    incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    SharedPreferencesManager.getInstance(context).setValue("number_tag", incomingNumber);
                }

                // Not gated on login or settings, so callReceived is set for every answered or
                // dialled call. It is cleared only at idle with tagging on.
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callReceived = true;
                    mLastState = TelephonyManager.EXTRA_STATE_OFFHOOK;
                }

                if ((TelephonyManager.EXTRA_STATE_IDLE).equals(state) && Utils.isUserLogedIn(mContext)) {
                    if (Utils.getTagCallSettings(mContext)) {
                         mLastState = TelephonyManager.EXTRA_STATE_IDLE;

                        // Outgoing calls skip classification and keep the Completed status set
                        // when they were dialled. outgoingCall is cleared only by a later ringing
                        // broadcast.
                        if(outgoingCall==false) {
                            if(ring==true && callReceived==false) {
                                CALL_STATUS = "Missed";
                                activityType = "Incoming Call";
                                ring = false;
                            }

                            if(ring==true && callReceived==true) {
                                CALL_STATUS = "Completed";
                                activityType = "Incoming Call";
                                ring = false;
                            }
                        }
                        // Reset so the next call starts as unanswered. ring is reset only inside
                        // the two branches above.
                        callReceived = false;


                        // A popup needs a number that is not empty and passes
                        // Utils.checkWeatherBlacklisted and Utils.checkWeatherValidNumber, with no
                        // sync running. Only when nothing was stored is the incoming number on
                        // this idle intent tried, with the same checks.
                        String number = SharedPreferencesManager.getInstance(mContext).getValue("number_tag");
                        if ((!SyncManagerActivity.isSyncGoingOn && Utils.isNotEmpty(number) && Utils.checkWeatherBlacklisted(number, context) && Utils.checkWeatherValidNumber(number))) {
                            checkNumberStus(mContext, number, NUMBERTAG_CALL);

                        } else if (Utils.isEmpty(number)) {
                            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            if (!SyncManagerActivity.isSyncGoingOn && Utils.isNotEmpty(incomingNumber) && Utils.checkWeatherBlacklisted(incomingNumber, context) && Utils.checkWeatherValidNumber(incomingNumber)) {
                                checkNumberStus(mContext, incomingNumber, NUMBERTAG_CALL);
                            }
                        }
                    }
                }
            }

                // This runs for every broadcast, not only state changes. With call tagging on, a
                // ringing broadcast that carries EXTRA_INCOMING_NUMBER stores that number for the
                // idle step.
                if (Utils.isUserLogedIn(mContext)) {
                    if (Utils.getTagCallSettings(mContext)) {
                        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) && intent.getExtras().containsKey(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                            incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            SharedPreferencesManager.getInstance(context).setValue("number_tag", incomingNumber);
                        }
                    }
                }

            // For a received or delivered SMS with SMS tagging on, each PDU in the "pdus" extra is
            // decoded. This branch only sets the shared status fields to Outgoing Call and
            // Completed and starts no popup. A missing pdus extra throws, and the inner catch
            // swallows it.
            if ((intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") || intent.getAction().equals("android.provider.Telephony.SMS_DELIVER"))) {
                if (Utils.isUserLogedIn(mContext)) {
                    if (Utils.getTagSMSSettings(mContext)) {

                        final Bundle bundle = intent.getExtras();
                        try {
                            if (bundle != null) {
                                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                                SmsMessage[] msgs = new SmsMessage[pdusObj.length];
                                for (int i = 0; i < msgs.length; i++) {
                                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                                    msgs[i].getOriginatingAddress();
                                    msgs[i].getMessageBody();
                                }
                                activityType = "Outgoing Call";
                                CALL_STATUS = "Completed";
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes "number_tag" first, so a later idle does not handle the same stored number again. It
     * then checks the number with Utils.contactExistsInRSquare and Utils.contactExistsInPhoneBook.
     * Each branch starts PopupService with the number and the current callStatus and activityType.
     * "postion" is "3" when the first lookup returns a match and "0" otherwise. On API 26 and
     * above the service is started as a foreground service. Nothing happens while a sync is going
     * on.
     */
    private void checkNumberStus(Context context, String number, String numberTag) {
        if (!SyncManagerActivity.isSyncGoingOn) {
            SharedPreferencesManager.getInstance(context).removekey("number_tag");
            List<Client> mContact = Utils.contactExistsInRSquare(mContext, number);
            HashMap<String, String> contactExistsInPhoneBook = Utils.contactExistsInPhoneBook(mContext, number);
            if (Utils.isNotEmpty(mContact)) {
                Intent in = new Intent(context, PopupService.class);
                in.putExtra("Number", number);
                in.putExtra("postion", "3");
                in.putExtra("callStatus", CALL_STATUS);
                in.putExtra("activityType", activityType);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(in);
                } else {
                    context.startService(in);
                }
            } else if (contactExistsInPhoneBook.size() > 0) {
                Intent in = new Intent(context, PopupService.class);
                in.putExtra("Number", number);
                in.putExtra("postion", "0");
                in.putExtra("callStatus", CALL_STATUS);
                in.putExtra("activityType", activityType);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(in);
                    } else {
                        context.startService(in);
                    }
            } else {
                Intent in = new Intent(context, PopupService.class);
                in.putExtra("Number", number);
                in.putExtra("postion", "0");
                in.putExtra("callStatus", CALL_STATUS);
                in.putExtra("activityType", activityType);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(in);
                    } else {
                        context.startService(in);
                    }
            }
        }
    }

    /**
     * Telephony callback that mirrors the idle handling of onReceive. It reads mContext from the
     * enclosing receiver, so onReceive must have run on that instance first.
     */
    public class CustomPhoneStateListener extends PhoneStateListener {
        private static final String TAG = "CustomPhoneStateListener";
        Handler handler = new Handler();

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE:
                    // The number parameter is replaced by the stored "number_tag" value, which
                    // becomes the fallback candidate in the check below.
                    incomingNumber = SharedPreferencesManager.getInstance(mContext).getValue("number_tag");
                    if (state == iPreviousState) {
                        break;
                    }
                    if (Utils.isUserLogedIn(mContext)) {
                        if (Utils.getTagCallSettings(mContext)) {

                            // OFFHOOK before IDLE gives Completed and RINGING before IDLE gives
                            // Missed. For example, RINGING then IDLE sends Missed with Incoming
                            // Call when ring was set. Both branches record IDLE, so at most one
                            // runs. If neither matches, iPreviousState is unchanged and the status
                            // left from the previous call is reused.
                            if (iPreviousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                                if(ring==true) {
                                    activityType = "Incoming Call";
                                }else{
                                    activityType = "Outgoing Call";
                                }
                                iPreviousState = state;
                                CALL_STATUS = "Completed";

                            }

                            if (iPreviousState == TelephonyManager.CALL_STATE_RINGING) {
                                if(ring==true) {
                                    activityType = "Incoming Call";
                                }else{
                                    activityType = "Outgoing Call";
                                }
                                iPreviousState = state;
                                CALL_STATUS = "Missed";
                            }
                            String number = SharedPreferencesManager.getInstance(mContext).getValue("number_tag");
                            if ((!SyncManagerActivity.isSyncGoingOn && Utils.isNotEmpty(number) && Utils.checkWeatherBlacklisted(number, mContext) && Utils.checkWeatherValidNumber(number))) {
                                checkNumberStus(mContext, number, NUMBERTAG_CALL);

                            } else if (Utils.isEmpty(number) && !SyncManagerActivity.isSyncGoingOn && Utils.isNotEmpty(incomingNumber) && Utils.checkWeatherBlacklisted(incomingNumber, mContext) && Utils.checkWeatherValidNumber(incomingNumber)) {
                                checkNumberStus(mContext, incomingNumber, NUMBERTAG_CALL);
                            }
                        }
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (state == iPreviousState)
                        break;

                    else
                        iPreviousState = state;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Do all processing for TelephonyManager.CALL_STATE_RINGING
                    if (state == iPreviousState) {
                        break;
                    }
                    iPreviousState = state;

                    // An empty number is neither stored nor sets ring. The stored number is what
                    // the idle branch later shows.
                    if (!incomingNumber.equalsIgnoreCase("")) {
                        if (Utils.isUserLogedIn(mContext)) {
                            ring=true;
                            SharedPreferencesManager.getInstance(mContext).setValue("number_tag", incomingNumber);
                        }
                    }
                    break;
            }

            super.onCallStateChanged(state, incomingNumber);
            // Stop listening after each handled state change
            telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }
}
