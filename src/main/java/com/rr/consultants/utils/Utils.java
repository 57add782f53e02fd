/*
 * Static helpers used across the app's screens and background work. Local SQLite reads all go
 * through the private select helper, which builds a DatabaseDao for a model class and turns a null
 * result into an empty list; values reach the SQL only through lit and like, which quote them.
 * Remote work (profile refresh, the list-of-values load, earlier activities) uses RemoteAction and
 * RemoteDao, and their callbacks rewrite local tables that the look-ups here read later. The only
 * shared mutable state is sAppContext, which isUserLogedIn and FirebaseAnalytics set;
 * FirebaseAnalyticsEvents drops events until one of them has run. The isEmpty family treats blank
 * text and the text "null" as empty, and most other helpers build on it.
 */
package com.rr.consultants.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rr.androidbase.action.IAction;
import com.rr.androidbase.action.RemoteAction;
import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.model.AbstractDataModel;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.androidbase.utils.StringUtils;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.login.LoginActivity;
import com.rr.consultants.model.AclModule;
import com.rr.consultants.model.AclModuleValue;
import com.rr.consultants.model.ActivityList;
import com.rr.consultants.model.Area;
import com.rr.consultants.model.Assignee;
import com.rr.consultants.model.Attachment;
import com.rr.consultants.model.BlackListNumber;
import com.rr.consultants.model.City;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.DemandMatch;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.FieldMaster;
import com.rr.consultants.model.FieldObject;
import com.rr.consultants.model.Groups;
import com.rr.consultants.model.ListOfValue;
import com.rr.consultants.model.Locality;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.Rconnect;
import com.rr.consultants.model.State;
import com.rr.consultants.model.User;
import com.rr.consultants.syncmanager.FullDataSyncService;
import com.rr.consultants.syncmanager.SyncManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Helpers shared by every screen: checks, formatting, local-DB look-ups and writes, session,
 * device, files, phone intents, UI and analytics.
 */
public class Utils {

    /** The platform API level; callers compare it with 16. */
    public static int getSDK = Build.VERSION.SDK_INT;

    /**
     * Text form of every stored date-time: convertStringToDate, getCurrentDateAndTime and the
     * fudge date check all use it, so stored values must match it to parse or compare.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Used only as a System property key, which resetServerUrl clears at logout.
     */
    private static final String SERVER_URL_KEY = "com.rr.consultants.serverUrl";
    /**
     * Used only as a System property key, cleared by resetServerUrl together with the server url
     * key.
     */
    private static final String IMAGE_SERVER_URL_KEY = "http://d3ajvuw23j7pxv.cloudfront.net/";
    /**
     * Notification channel id; showNotification creates the channel under it on Android 8 and
     * later, and the builder must use the same id or the notice is not shown there.
     */
    private static final String SYNC_CHANNEL_ID = "sync";
    /**
     * One shared generator for GetRandomNo, so that rapid calls do not get generators seeded
     * alike.
     */
    private static final Random RANDOM = new Random();
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9._%+\\-]+@[a-zA-Z0-9.\\-]+\\.[a-zA-Z]{2,}");

    /** Application context remembered for the analytics calls that do not pass one. */
    private static Context sAppContext;

    /**
     * No instance state exists; every member is static.
     */
    public Utils() {
    }

    // ---------------------------------------------------------------- null / empty / validation

    public static boolean isEmpty(String value) {
        // The text "null" in any case counts as empty, so a value that went through
        // String.valueOf(null) or came from JSON as "null" is treated like a missing one; "  NULL
        // " is empty.
        return value == null || value.trim().length() == 0 || value.trim().equalsIgnoreCase("null");
    }

    /**
     * An array is empty when it is null, has no slots, or holds only nulls.
     */
    public static boolean isEmpty(Object[] value) {
        if (value == null || value.length == 0) {
            return true;
        }
        // The first non-null element ends the scan, so {null, "x"} is not empty while {null, null}
        // is.
        for (Object o : value) {
            if (o != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null, blank text, an empty collection, map, array or JSON array. Only String and arrays
     * have their own overloads: a generic argument such as getParcelable(..) must resolve here.
     */
    public static boolean isEmpty(Object value) {
        // Any CharSequence is turned into a String so it gets the same blank and "null" rules as
        // the String overload.
        if (value instanceof CharSequence) {
            return isEmpty(value.toString());
        } else if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        } else if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        } else if (value instanceof Object[]) {
            return isEmpty((Object[]) value);
        } else if (value instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) value).length() == 0;
        }
        // Any other non-null object counts as present, including a number zero or an empty bundle.
        return value == null;
    }

    /**
     * The one form for every type (isEmpty(Object) tells them apart): with a String overload here, a generic argument such
     * as getParcelable(..) was inferred as a String and failed its cast.
     */
    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    public static Double ifNull(Double value, double defaultValue) {
        // The default is boxed so callers always get a non-null Double back.
        return value == null ? Double.valueOf(defaultValue) : value;
    }

    public static String ifNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String blankIfNull(String value) {
        return value == null ? "" : value;
    }

    public static String blankIfNull(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static Double zeroIfNull(Double value) {
        return value == null ? Double.valueOf(0) : value;
    }

    public static Integer zeroIfNull(Integer value) {
        return value == null ? Integer.valueOf(0) : value;
    }

    public static boolean isDouble(String value) {
        // The text is trimmed before the check and null is never a number.
        return value != null && StringUtils.isDouble(value.trim());
    }

    public static boolean chkisNumeric(String value) {
        // Only ASCII digits, at least one: no sign, decimal point or spaces, so "12" passes while
        // "-12", "1.5" and "" fail.
        return value != null && value.length() > 0 && value.matches("[0-9]+");
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /**
     * A country code of 1 to 4 digits (an optional '+') and a number of 6 to 15 digits, of which
     * an Indian number (code 91) must have exactly 10. Without a code only the number is checked.
     */
    public static boolean validatePhoneNumber(String countryCode, String phoneNo) {
        // A missing or blank number always fails, whatever the code.
        if (isEmpty(phoneNo)) {
            return false;
        }
        String number = phoneNo.trim();
        if (isEmpty(countryCode)) {
            return number.matches("[0-9]{6,15}");
        }
        // Every '+' is removed from the code, so "+91" and "91" are the same code.
        String code = countryCode.trim().replace("+", "");
        if (!code.matches("[0-9]{1,4}") || !number.matches("[0-9]{6,15}")) {
            return false;
        }
        // The length rule applies only to code 91: 91 with "9876543210" passes, 91 with a 12-digit
        // number fails, 44 with a 12-digit number passes.
        return !code.equals("91") || number.length() == 10;
    }

    /** A number worth tagging: digits (with an optional leading '+'), at least 10 of them. */
    public static boolean checkWeatherValidNumber(String number) {
        // Null, blank or "null" text is never a number worth tagging.
        if (isEmpty(number)) {
            return false;
        }
        // Spaces, hyphens and parentheses are dropped first, so "+91 (98) 765-43210" becomes
        // "+919876543210", 12 digits, which passes; a '+' is accepted only at the start.
        String digits = number.replaceAll("[\\s\\-()]", "");
        return digits.matches("\\+?[0-9]{10,15}");
    }

    // ---------------------------------------------------------------- strings, lists, display

    public static String concatenate(Object... parts) {
        // Null parts are skipped rather than written as "null"; a null array gives "".
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Trims white space and the given characters from both ends; an empty set trims white space
     * only. For example "A, B, " with "," gives "A, B".
     */
    public static String trim(String value, String chars) {
        // Null stays null; only this case returns null.
        if (value == null) {
            return null;
        }
        String s = value.trim();
        // Blank or "null" chars trims white space only.
        if (isEmpty(chars)) {
            return s;
        }
        // Each pass strips one listed character from each end plus the white space that then
        // shows, and the loop repeats until a pass changes nothing: "A, B, " trims to "A, B," then
        // the ',' goes, giving "A, B". Each character of chars is matched on its own.
        boolean changed = true;
        while (changed && s.length() > 0) {
            changed = false;
            if (chars.indexOf(s.charAt(0)) >= 0) {
                s = s.substring(1).trim();
                changed = true;
            }
            if (s.length() > 0 && chars.indexOf(s.charAt(s.length() - 1)) >= 0) {
                s = s.substring(0, s.length() - 1).trim();
                changed = true;
            }
        }
        return s;
    }

    public static String replaceOnce(String value, char toSearch, String replacement) {
        return StringUtils.replaceOnce(value, toSearch, replacement);
    }

    public static String subStringTwentyCharacters(String value) {
        if (value == null) {
            return "";
        }
        // Longer text keeps 20 characters and gets "..." added, so the result is at most 23
        // characters; null gives "".
        return value.length() > 20 ? value.substring(0, 20) + "..." : value;
    }

    @SuppressWarnings("deprecation")
    public static Spanned stripHtml(String html) {
        // Null gives an empty Spanned; the one-argument fromHtml is the deprecated form, hence the
        // suppression.
        return Html.fromHtml(blankIfNull(html));
    }

    /** Two digits at least: 5 gives "05", 2017 gives "2017". */
    public static String appendZero(int value) {
        // Negative values are never padded: -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String getFormattedFullName(String firstName, String lastName) {
        // A missing part leaves no stray space, since trim with "" strips white space from both
        // ends; both missing gives "".
        return trim(concatenate(blankIfNull(firstName), " ", blankIfNull(lastName)), "");
    }

    /**
     * The server masks fields of records the user may not see with fixed values (see
     * RRCConstants.FUDGE_*); those come back as "Hidden". Other values are rendered as text.
     */
    public static String getFudgeDisplayValue(Object value) {
        // The checks run in order Date, Number, other; null shows as blank rather than "Hidden".
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            // A Date is formatted with DATE_TIME_FORMAT so it can be compared with the fudge date
            // text.
            String text = new SimpleDateFormat(DATE_TIME_FORMAT).format((Date) value);
            return text.equals(RRCConstants.FUDGE_DATETIME_DEFAULT) ? RRCConstants.FUDGE_STRING_DEFAULT : text;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // Numbers are compared as doubles against both the double and the int marker, so
            // Integer, Long and Double fields are all caught.
            if (n.doubleValue() == RRCConstants.FUDGE_DOUBLE_DEFAULT || n.doubleValue() == RRCConstants.FUDGE_INT_DEFAULT) {
                return RRCConstants.FUDGE_STRING_DEFAULT;
            }
            return String.valueOf(value);
        }
        String text = String.valueOf(value);
        // Text matches the hidden marker ignoring case and the date marker exactly, so the masked
        // values sent as strings are caught too.
        if (text.equalsIgnoreCase(RRCConstants.FUDGE_STRING_DEFAULT) || text.equals(RRCConstants.FUDGE_DATETIME_DEFAULT)) {
            return RRCConstants.FUDGE_STRING_DEFAULT;
        }
        return text;
    }

    /** The values that occur more than once. */
    public static Set<String> findDuplicates(List<String> values) {
        // seen holds first sightings; add returns false on a repeat, and the LinkedHashSet keeps
        // duplicates in the order of their first repeat: ["a","b","a","a"] gives {"a"}. A null
        // list gives an empty set.
        Set<String> seen = new HashSet<String>();
        Set<String> duplicates = new LinkedHashSet<String>();
        if (values != null) {
            for (String v : values) {
                if (!seen.add(v)) {
                    duplicates.add(v);
                }
            }
        }
        return duplicates;
    }

    /** Index of the first entry equal to the text ignoring case, else 0. */
    public static int getPositionForMatchingString(List<String> values, String text) {
        // 0 also stands for no match (and for null input), so the first entry is chosen then;
        // callers cannot tell "found at 0" from "not found".
        if (values != null && text != null) {
            for (int i = 0; i < values.size(); i++) {
                if (text.equalsIgnoreCase(values.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** Drops contacts the user may not see (fudged rows). */
    public static List<Client> filterHiddenFromArrayList(List<Client> contacts) {
        List<Client> result = new ArrayList<Client>();
        if (contacts != null) {
            for (Client c : contacts) {
                // A row is dropped when it is null, flagged as fudged, or its first name is the
                // hidden marker in any case.
                if (c != null && !c.isFudged()
                        && !RRCConstants.FUDGE_STRING_DEFAULT.equalsIgnoreCase(c.getClientFirstName())) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /** Element name to text for every element of the XML that holds text. */
    public static HashMap<String, String> parseXMLData(String xml) {
        HashMap<String, String> data = new HashMap<String, String>();
        if (isEmpty(xml)) {
            return data;
        }
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xml));
            // tag holds the element being read; it is cleared at END_TAG so white space after a
            // closing tag is not filed under the outer element. "<a><b>x</b></a>" gives {b=x}.
            String tag = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null && isNotEmpty(parser.getText())) {
                    data.put(tag, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // ---------------------------------------------------------------- money, area, units, ranges

    public static String getShortMoneyFormat(Double money) {
        // Null gives "" while zero is formatted; getShortMoneyFormatForPerUnit treats zero as
        // blank too.
        return money == null ? "" : StringUtils.getShortMoneyFormat(money.doubleValue());
    }

    public static String getShortMoneyFormatForPerUnit(Double money) {
        if (money == null || money.doubleValue() == 0) {
            return "";
        }
        return StringUtils.getShortMoneyFormat(money.doubleValue());
    }

    /** Multiplier of a money unit text: Crore/Cr, Lakh/Lac, Thousand/Th, else 1. */
    private static double unitMultiplier(String unit) {
        if (unit == null) {
            return 1;
        }
        // Case-sensitive and ordered: "Crore" or a "Cr" prefix first, then any capital 'L' (Lakh,
        // Lac), then "Thou" or a "Th" prefix; anything else, including lower-case unit text,
        // counts as 1.
        if (unit.contains("Crore") || unit.trim().startsWith("Cr")) {
            return 10000000.0;
        } else if (unit.contains("L")) {
            return 100000.0;
        } else if (unit.contains("Thou") || unit.trim().startsWith("Th")) {
            return 1000.0;
        }
        return 1;
    }

    /** The typed value with its unit, e.g. "1.5 Lakh". */
    public static String appendUnit(Context context, double value, String unit) {
        // "0.##" keeps at most two decimals and drops trailing zeros: 1.50 gives "1.5", 2.0 gives
        // "2"; blank units leave the number alone.
        DecimalFormat df = new DecimalFormat("0.##");
        return isEmpty(unit) ? df.format(value) : df.format(value) + " " + unit;
    }

    /** The amount the value and its unit text stand for, in words, e.g. "One Lakh Fifty Thousand". */
    public static String computeMoneyField(double value, String valueWithUnit) {
        String unit = valueWithUnit;
        // The unit is the text after the first space; with no space, or a leading space, the unit
        // is null and the multiplier is 1. For 1.5 and "1.5 Lakh" the unit is "Lakh", 1.5 times
        // 100000 is 150000, "One Lakh Fifty Thousand".
        if (valueWithUnit != null && valueWithUnit.indexOf(' ') > 0) {
            unit = valueWithUnit.substring(valueWithUnit.indexOf(' ') + 1);
        } else {
            unit = null;
        }
        // Rounded to the nearest whole amount before conversion, so fractions below one unit are
        // not spelt out.
        long amount = Math.round(value * unitMultiplier(unit));
        return amountInWords(amount);
    }

    private static final String[] ONES = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    private static String belowHundred(int n) {
        // Below twenty comes straight from ONES; above, the tens word plus a ones word when the
        // last digit is not zero: 45 gives "Forty Five", 40 gives "Forty".
        return n < 20 ? ONES[n] : (TENS[n / 10] + (n % 10 != 0 ? " " + ONES[n % 10] : ""));
    }

    /** Indian numbering: Crore, Lakh, Thousand, Hundred. */
    private static String amountInWords(long amount) {
        // "Zero" is returned only for a zero top-level amount; recursive calls always get 100 or
        // more.
        if (amount == 0) {
            return "Zero";
        }
        StringBuilder sb = new StringBuilder();
        // The amount is peeled into groups by successive division. 12345678 gives crore 1 (rest
        // 2345678), lakh 23 (rest 45678), thousand 45 (rest 678), hundred 6 and 78: "One Crore
        // Twenty Three Lakh Forty Five Thousand Six Hundred Seventy Eight".
        long crore = amount / 10000000;
        amount %= 10000000;
        if (crore > 0) {
            // A crore count of 100 or more is itself spelt with this method, so 250 crore gives
            // "Two Hundred Fifty Crore".
            sb.append(crore >= 100 ? amountInWords(crore) : belowHundred((int) crore)).append(" Crore ");
        }
        int lakh = (int) (amount / 100000);
        amount %= 100000;
        if (lakh > 0) {
            sb.append(belowHundred(lakh)).append(" Lakh ");
        }
        int thousand = (int) (amount / 1000);
        amount %= 1000;
        if (thousand > 0) {
            sb.append(belowHundred(thousand)).append(" Thousand ");
        }
        int hundred = (int) (amount / 100);
        amount %= 100;
        if (hundred > 0) {
            sb.append(ONES[hundred]).append(" Hundred ");
        }
        if (amount > 0) {
            sb.append(belowHundred((int) amount));
        }
        // Each group word leaves a trailing space, which trim removes.
        return sb.toString().trim();
    }

    /** The typed value times the unit selected in the spinner (Lakh, Crore, Thousand). */
    public static double convertUnitsToVal(Spinner spinnerPrice, String value) {
        // Commas are removed before parsing; text that does not parse throws NumberFormatException
        // and a null value throws NullPointerException.
        double val = Double.parseDouble(value.replace(",", "").trim());
        String unit = spinnerPrice.getSelectedItem() == null ? "" : spinnerPrice.getSelectedItem().toString();
        // Matching is case-sensitive and 'L' is tried first: "2.5" with "Lakh" gives 250000, with
        // "Crore" 25000000, and an unknown or missing unit leaves 2.5.
        if (unit.contains("L")) {
            return val * 100000.0;
        } else if (unit.contains("Crore")) {
            return val * 10000000.0;
        } else if (unit.contains("Thou")) {
            return val * 1000.0;
        }
        return val;
    }

    public static double calculatePercentageOfNumber(Double number, double percentage) {
        // A null number counts as 0, so the result is 0.
        return ifNull(number, 0.0) * percentage / 100.0;
    }

    public static String getDecimalFormat(double value) {
        return StringUtils.getDecimalFormat(value);
    }

    /**
     * Commas are dropped; position 1 multiplies by 1000, 2 by 100000, 3 by 10000000.
     * For example "1,5" at position 2 gives "1500000.0".
     */
    public static String getQueryRange(String value, int position) {
        // Null or non-numeric text leaves range at 0, so the result is "0.0".
        double range = 0;
        if (value != null) {
            String v = value.replace(",", "");
            if (isDouble(v)) {
                range = Double.parseDouble(v.trim());
            }
        }
        switch (position) {
            case 1:
                range = range * 1000;
                break;
            case 2:
                range = range * 100000;
                break;
            case 3:
                range = range * 10000000;
                break;
            default:
                break;
        }
        // Double-to-text uses E notation from ten million up: "1" at position 3 gives "1.0E7".
        return "" + range;
    }

    /** As getQueryRange, without a fraction: "1500000". */
    public static String getQueryRangeWholeNumber(String value, int position) {
        // Parsing the text back accepts the E notation, so "1" at position 3 gives "10000000".
        return String.valueOf(Math.round(Double.parseDouble(getQueryRange(value, position))));
    }

    private static Double toSqft(Double area, String unit) {
        // A null area or unit passes the area through unchanged.
        if (area == null || unit == null) {
            return area;
        }
        // Units are matched exactly, ignoring case; 100 "Sq Mt" gives 1076.4, and any other unit
        // is taken as sq ft already.
        if (unit.equalsIgnoreCase("Sq Mt")) {
            return 10.764 * area;
        } else if (unit.equalsIgnoreCase("Acres")) {
            return 43561.0 * area;
        }
        return area;
    }

    /** Total and carpet area in sq ft, from the native areas and their unit (abrNta). */
    public static void resolveAllAreasInSqft(Property p) {
        // Both areas use the one unit abrNta, and both are recomputed from the native values on
        // every call, so repeated calls do not scale twice.
        p.setTotalArea(toSqft(p.getNativeTotalArea(), p.getAbrNta()));
        p.setCarpetArea(toSqft(p.getNativeCarpetArea(), p.getAbrNta()));
    }

    /** A plot given as length by breadth gets its area. */
    public static void resolvePlotAreaInSqft(Property p) {
        // Only a missing or zero plot area is filled, and only when both sides are positive: 30 by
        // 40 gives 1200, in whatever unit the sides were given.
        if (ifNull(p.getPlotArea(), 0.0) == 0 && ifNull(p.getPlotLength(), 0.0) > 0 && ifNull(p.getPlotBreadth(), 0.0) > 0) {
            p.setPlotArea(p.getPlotLength() * p.getPlotBreadth());
        }
    }

    /** Fills the per-sqft costs and rents from cost/rent and area, or the other way round. */
    public static void resolvePropertyAttributes(Context context, Property p) {
        Double saleableArea = null;
        // Plots and land sell by plot area, everything else by native total area; propChildType
        // must not be null or this line throws.
        if (p.getPropChildType().toUpperCase().contains("PLOT") || p.getPropChildType().toUpperCase().contains("LAND")) {
            saleableArea = p.getPlotArea();
        } else {
            saleableArea = p.getNativeTotalArea();
        }
        if (ifNull(saleableArea, 0.0) > 0 && ifNull(p.getCost(), 0.0) > 0) {
            // The first four steps derive per-sqft rates from totals: cost rates are recomputed
            // whenever cost and area are known, while rent rates are filled only when still zero.
            p.setPerSqftSaleableCost(ifNull(p.getCost(), 0.0) / ifNull(saleableArea, 0.0));
        }
        if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getCost(), 0.0) > 0) {
            p.setPerSqftCarpetCost(ifNull(p.getCost(), 0.0) / ifNull(p.getNativeCarpetArea(), 0.0));
        }
        if (ifNull(saleableArea, 0.0) > 0 && ifNull(p.getRent(), 0.0) > 0 && ifNull(p.getRentPerSqftSaleableCost(), 0.0) == 0) {
            p.setRentPerSqftSaleableCost(ifNull(p.getRent(), 0.0) / saleableArea);
        }
        if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getRent(), 0.0) > 0 && ifNull(p.getRentPerSqftCarpetCost(), 0.0) == 0) {
            p.setRentPerSqftCarpetCost(ifNull(p.getRent(), 0.0) / ifNull(p.getNativeCarpetArea(), 0.0));
        }
        // The later steps run the other way: a missing cost comes from a rate times an area, e.g.
        // 5000 per sqft on 1000 sqft gives 5000000, and the other rate is then derived from that
        // cost.
        if (ifNull(saleableArea, 0.0) > 0 && ifNull(p.getPerSqftSaleableCost(), 0.0) > 0) {
            if (ifNull(p.getCost(), 0.0) == 0) {
                p.setCost(ifNull(p.getPerSqftSaleableCost(), 0.0) * ifNull(saleableArea, 0.0));
            }
            if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getPerSqftCarpetCost(), 0.0) == 0) {
                // getCost is non-null here, since the step above set it from the rate when it was
                // missing.
                p.setPerSqftCarpetCost(p.getCost() / p.getNativeCarpetArea());
            }
        }
        if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getPerSqftCarpetCost(), 0.0) > 0) {
            if (ifNull(p.getCost(), 0.0) == 0) {
                p.setCost(ifNull(p.getPerSqftCarpetCost(), 0.0) * ifNull(p.getNativeCarpetArea(), 0.0));
            }
            if (ifNull(p.getNativeTotalArea(), 0.0) > 0 && ifNull(p.getPerSqftSaleableCost(), 0.0) == 0) {
                p.setPerSqftSaleableCost(p.getCost() / p.getNativeTotalArea());
            }
        }
        // Rent follows the same pattern as cost, filling a zero rent from a per-sqft rent and then
        // the missing carpet rate.
        if (ifNull(saleableArea, 0.0) > 0 && ifNull(p.getRentPerSqftSaleableCost(), 0.0) > 0) {
            if (ifNull(p.getRent(), 0.0) == 0) {
                p.setRent(ifNull(p.getRentPerSqftSaleableCost(), 0.0) * ifNull(saleableArea, 0.0));
            }
            if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getRentPerSqftCarpetCost(), 0.0) == 0) {
                p.setRentPerSqftCarpetCost(p.getRent() / p.getNativeCarpetArea());
            }
        }
        if (ifNull(p.getNativeCarpetArea(), 0.0) > 0 && ifNull(p.getRentPerSqftCarpetCost(), 0.0) > 0) {
            if (ifNull(p.getRent(), 0.0) == 0) {
                p.setRent(ifNull(p.getRentPerSqftCarpetCost(), 0.0) * ifNull(p.getNativeCarpetArea(), 0.0));
            }
            if (ifNull(p.getNativeTotalArea(), 0.0) > 0 && ifNull(p.getRentPerSqftSaleableCost(), 0.0) == 0 && saleableArea != null) {
                p.setRentPerSqftSaleableCost(p.getRent() / saleableArea);
            }
        }
    }

    // ---------------------------------------------------------------- dates, times, ids

    public static String getCurrentTime(String pattern) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; the device's
        // default time zone and locale apply.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String getCurrentDateAndTime() {
        return getCurrentTime(DATE_TIME_FORMAT);
    }

    public static Date getCurrentDateAndTimeInTimeStamp() {
        // A Timestamp is a Date, so it can be returned as one with the current millisecond.
        return new java.sql.Timestamp(System.currentTimeMillis());
    }

    /** "yyyy-MM-dd HH:mm:ss" to a Date; null when the text does not parse. */
    public static Date convertStringToDate(String text) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            // The text must begin with the full pattern; anything after a complete match is
            // ignored by this parse.
            return new SimpleDateFormat(DATE_TIME_FORMAT).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The time the given number of days ago, as yyyyMMddHHmmss (the sync watermark format). */
    public static String getDateOnDemand(int daysBack) {
        // Subtracting days of the year rolls across month and year ends; 0 gives the current time.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -daysBack);
        return new SimpleDateFormat("yyyyMMddHHmmss").format(cal.getTime());
    }

    private static long hoursSince(String dateTime) {
        Date then = convertStringToDate(dateTime);
        if (then == null) {
            // A missing or unparseable time counts as infinitely long ago, so isValidTimeForSync
            // says a sync is due.
            return Long.MAX_VALUE;
        }
        // Integer division floors to whole hours: 90 minutes gives 1.
        return (System.currentTimeMillis() - then.getTime()) / (60L * 60L * 1000L);
    }

    /** True once RRCConstants.OFFLINE_DATA_SYNC_HOUR hours have passed since the given time. */
    public static boolean isValidTimeForSync(String lastSyncDateTime) {
        return hoursSince(lastSyncDateTime) >= RRCConstants.OFFLINE_DATA_SYNC_HOUR;
    }

    /** True once the device has been offline RRCConstants.OFFLINE_DATA_SYNC_LOGOUT_DAY days. */
    public static boolean doWeNeedToLogout(String lastOfflineDate) {
        // Checked before hoursSince so that an empty date never forces a logout, while a non-empty
        // unparseable one does.
        if (isEmpty(lastOfflineDate)) {
            return false;
        }
        // The day limit is turned into hours, so the logout comes after that many full days.
        return hoursSince(lastOfflineDate) >= RRCConstants.OFFLINE_DATA_SYNC_LOGOUT_DAY * 24;
    }

    /** Local ids stay below five digits: the forms tell a local image from a server row (six digits or more) by its length. */
    public static int GetRandomNo() {
        // Values 0 to 9999, four digits at most.
        return RANDOM.nextInt(10000);
    }

    // ---------------------------------------------------------------- local DB: reads

    /** A quoted SQL literal of the value. */
    private static String lit(Object value) {
        // sqlEscapeString wraps the text in single quotes and doubles inner quotes, so "O'Neil"
        // becomes 'O''Neil'; a null value becomes the text 'null', not SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /** A quoted LIKE pattern '%value%'. */
    private static String like(String value) {
        // Null searches with '%%', which matches every non-null value; '%' and '_' in the value
        // still act as wildcards.
        return DatabaseUtils.sqlEscapeString("%" + blankIfNull(value) + "%");
    }

    /**
     * A fresh DAO per call; a null result becomes an empty list so callers can always iterate.
     */
    private static <T extends AbstractDataModel> List<T> select(Class<T> cls, Context context, String sql, String entity) {
        IDao<T> dao = new DatabaseDao<T>(cls, context);
        List<T> list = dao.select(new Parameters(sql, entity), null);
        return list == null ? new ArrayList<T>() : list;
    }

    /** The areas whose ids are in the comma separated list. */
    public static List<Area> fetchAreaObjectForLocationId(String locationIds, Activity activity) {
        StringBuilder in = new StringBuilder();
        if (locationIds != null) {
            // Ids are split on commas, blanks skipped and each one quoted: "3, ,5" gives in
            // ('3','5').
            for (String id : locationIds.split(",")) {
                if (isNotEmpty(id)) {
                    in.append(in.length() > 0 ? "," : "").append(lit(id.trim()));
                }
            }
        }
        // With no usable id the query is not run at all and an empty list is returned.
        if (in.length() == 0) {
            return new ArrayList<Area>();
        }
        return select(Area.class, activity, "select * from area where id in (" + in + ")", "area");
    }

    /** The assignees of the given teams (comma separated), each once, from the team-wise field. */
    public static List<Assignee> fetchAssigneeTeamWise(Context context, String fieldName, String teams) {
        return fetchAssigneeTeamWiseFromEnteredText(context, fieldName, teams, null);
    }

    /** As fetchAssigneeTeamWise, only assignees whose name contains the entered text. */
    public static List<Assignee> fetchAssigneeTeamWiseFromEnteredText(Context context, String fieldName, String teams, String enteredText) {
        List<Assignee> result = new ArrayList<Assignee>();
        Set<String> teamSet = new HashSet<String>();
        if (teams != null) {
            // '#' marks are removed from the team list before splitting, as stored team strings
            // carry them.
            for (String t : teams.replace("#", "").split(",")) {
                if (isNotEmpty(t)) {
                    teamSet.add(t.trim());
                }
            }
        }
        Set<String> added = new HashSet<String>();
        // Each row of the field has a team as its key and, as its display value, a JSON object of
        // assignee key to name.
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(context, fieldName)) {
            if (!teamSet.contains(blankIfNull(fo.getKeyName()).trim()) || isEmpty(fo.getDisplayValue())) {
                continue;
            }
            try {
                JSONObject assignees = new JSONObject(fo.getDisplayValue());
                Iterator<String> keys = assignees.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String name = assignees.optString(key);
                    // The filter is a case-insensitive substring of the name; empty entered text
                    // keeps everyone.
                    if (isNotEmpty(enteredText) && !name.toLowerCase().contains(enteredText.toLowerCase())) {
                        continue;
                    }
                    // added keeps only the first sighting of an assignee key, so someone in two
                    // teams is listed once with the first team's name.
                    if (added.add(key)) {
                        result.add(new Assignee(key, name));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<City> fetchCities(String enteredText, Context context) {
        return select(City.class, context, "select * from city where name like " + like(enteredText) + " order by name", "city");
    }

    /** Contacts whose name, organisation or number contains the text; all of them for "". */
    public static List<Client> fetchContactDetailsfromDB(String enteredText, Context context) {
        String sql = "select * from client";
        // Empty or "null" text lists every contact; otherwise any of the four columns may hold the
        // text.
        if (isNotEmpty(enteredText)) {
            sql += " where clientFirstName like " + like(enteredText) + " or clientLastName like " + like(enteredText)
                    + " or clientOrganization like " + like(enteredText) + " or clientMobileNo like " + like(enteredText);
        }
        return select(Client.class, context, sql + " order by clientFirstName", "client");
    }

    public static List<Client> fetchContactDetailsfromRowID(String rowID, FragmentActivity activity) {
        // The value is tried both as a server row id and as a local id.
        return select(Client.class, activity, "select * from client where ROW_ID = " + lit(rowID) + " or id = " + lit(rowID), "client");
    }

    /** Contacts whose full name (or number) equals the selected text. */
    public static List<Client> fetchContactNumberfromDB(String name, FragmentActivity activity) {
        String n = blankIfNull(name).trim();
        // The full name is built in SQL with coalesce, so a contact without a last name matches on
        // the first name alone.
        return select(Client.class, activity, "select * from client where clientID = " + lit(n)
                + " or trim(coalesce(clientFirstName,'') || ' ' || coalesce(clientLastName,'')) = " + lit(n)
                + " or clientMobileNo = " + lit(n) + " or mobileNoNonConcat = " + lit(n), "client");
    }

    /** The FieldObject rows of the named FieldMaster. */
    public static List<FieldObject> fetchFieldObjListfromDB_fromFieldName(Context context, String fieldName) {
        // Rows are joined to the master through masterID_id, found by fieldName in a sub-query.
        return select(FieldObject.class, context, "select * from fieldobject where masterID_id in "
                + "(select id from fieldmaster where fieldName = " + lit(fieldName) + ")", "fieldobject");
    }

    /** Key to display name of the named field. */
    public static HashMap<String, String> fetchOwnerNames(Activity activity, String fieldName) {
        HashMap<String, String> names = new HashMap<String, String>();
        // Rows with a blank key are skipped; a repeated key keeps its last display value.
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(activity, fieldName)) {
            if (isNotEmpty(fo.getKeyName())) {
                names.put(fo.getKeyName(), blankIfNull(fo.getDisplayValue()));
            }
        }
        return names;
    }

    /** Assignee key to display name over all teams of the team-wise field. */
    public static HashMap<String, String> fetchOwnerNamesTeamsWise(Activity activity, String fieldName) {
        // All teams are merged into one map; an assignee in several teams keeps the name from the
        // last row read.
        HashMap<String, String> names = new HashMap<String, String>();
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(activity, fieldName)) {
            if (isEmpty(fo.getDisplayValue())) {
                continue;
            }
            try {
                JSONObject assignees = new JSONObject(fo.getDisplayValue());
                Iterator<String> keys = assignees.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    names.put(key, assignees.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return names;
    }

    public static String getAssigneDisplayName(String assignee, Context context) {
        HashMap<String, String> names = new HashMap<String, String>();
        // The whole assignee field is read on every call; an unknown assignee gives "".
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(context, RRCConstants.ASSIGNEDTO_FIELD)) {
            if (isNotEmpty(fo.getKeyName())) {
                names.put(fo.getKeyName(), blankIfNull(fo.getDisplayValue()));
            }
        }
        return blankIfNull(names.get(assignee));
    }

    public static List<Employee> fetchUserDetails(Context context) {
        return select(Employee.class, context, "select * from employee", "employee");
    }

    /** The user's teams. */
    public static List<String> fetchTeams(Context context) {
        ArrayList<String> teams = new ArrayList<String>();
        List<Employee> emp = fetchUserDetails(context);
        // Only the first employee row is used; '#' marks are removed, and duplicates are dropped
        // while order is kept.
        if (isNotEmpty(emp) && isNotEmpty(emp.get(0).getTeams())) {
            for (String t : emp.get(0).getTeams().replace("#", "").split(",")) {
                if (isNotEmpty(t) && !teams.contains(t.trim())) {
                    teams.add(t.trim());
                }
            }
        }
        return teams;
    }

    /** The user's primary team as a one-element list ("" when unknown). */
    public static List<String> fetchPrimaryTeams(Context context) {
        ArrayList<String> teams = new ArrayList<String>();
        List<Employee> emp = fetchUserDetails(context);
        // The list always holds exactly one entry, "" when no employee row exists.
        teams.add(isNotEmpty(emp) ? blankIfNull(emp.get(0).getPrimaryTeam()).replace("#", "").trim() : "");
        return teams;
    }

    public static String fetchProjectName(String projectId, Context context) {
        // Matches on local id or server row id and takes the first hit; no hit gives "".
        List<Project> list = select(Project.class, context, "select * from project where id = " + lit(projectId)
                + " or ROW_ID = " + lit(projectId), "project");
        return isNotEmpty(list) ? blankIfNull(list.get(0).getProjectName()) : "";
    }

    private static List<ListOfValue> lovOfType(Context context, String type, String extraWhere) {
        // Ordering by rowid gives insertion order, which is the server's type and sequence order
        // because fetchLov inserts the rows sorted.
        return select(ListOfValue.class, context, "select * from listofvalue where type = " + lit(type)
                + (extraWhere == null ? "" : " and " + extraWhere) + " order by rowid", "listofvalue");
    }

    private static List<String> displayValues(List<ListOfValue> lovs) {
        List<String> values = new ArrayList<String>();
        for (ListOfValue lov : lovs) {
            values.add(blankIfNull(lov.getDisplayValue()));
        }
        return values;
    }

    /**
     * The stored values of a list type, in server order. The flag (true on filter screens, false
     * on edit screens) does not change the local look-up.
     */
    public static List<ListOfValue> getListOfSourceChannelFromLov(FragmentActivity activity, String type, boolean isFilter) {
        return lovOfType(activity, type, null);
    }

    /** The values of the type whose parent is one of the given parent row ids. */
    public static List<ListOfValue> getListOfSubSourceChannelFromLov(Activity activity, String type, ArrayList<String> parentRowIds, boolean isFilter) {
        // A null or empty parent list returns empty without a query.
        if (isEmpty(parentRowIds)) {
            return new ArrayList<ListOfValue>();
        }
        StringBuilder in = new StringBuilder();
        for (String id : parentRowIds) {
            in.append(in.length() > 0 ? "," : "").append(lit(id));
        }
        // parType holds the parent's row id, as fetchLov stores it.
        return lovOfType(activity, type, "parType in (" + in + ")");
    }

    public static List<String> getSourceChannelFromLov(FragmentActivity activity, String type, boolean isFilter) {
        return new ArrayList<String>(displayValues(getListOfSourceChannelFromLov(activity, type, isFilter)));
    }

    public static List<String> getSubSourceChannelFromLov(FragmentActivity activity, String type, ArrayList<String> parentRowIds, boolean isFilter) {
        return displayValues(getListOfSubSourceChannelFromLov(activity, type, parentRowIds, isFilter));
    }

    public static List<String> getLovTypes(String type, Context context) {
        return new ArrayList<String>(displayValues(lovOfType(context, type, null)));
    }

    public static List<String> getLovTypesFromEnteredVal(String type, String enteredText, Context context) {
        // Only values whose display text contains the entered text; null text matches every
        // non-null value.
        return new ArrayList<String>(displayValues(lovOfType(context, type, "displayValue like " + like(enteredText))));
    }

    /** The ACL entries of a module (module names compared ignoring case). */
    public static List<AclModuleValue> getModulePermissions(Context context, String moduleName) {
        // Module names are lowered on both sides so stored case does not matter.
        return select(AclModuleValue.class, context, "select * from aclmodulevalue where aclModuleID_id in "
                + "(select id from aclmodule where lower(name) = lower(" + lit(moduleName) + "))", "aclmodulevalue");
    }

    /** The stored attachments of a property (by local id or row id). */
    public static List<Attachment> getAttachmentByModule(Context context, String id) {
        // The id is matched against both the local property id and the parent row id.
        return select(Attachment.class, context, "select * from attachment where property_id = " + lit(id)
                + " or parRowId = " + lit(id), "attachment");
    }

    public static List<Project> getProjectLookUp(Context context, String enteredText) {
        return new ArrayList<Project>(select(Project.class, context, "select * from project where projectName like "
                + like(enteredText) + " and (projectMode is null or projectMode != 'DELETE') order by projectName", "project"));
    }

    /** The stored configurations of the project (isConfig 'Yes', not marked DELETE). */
    public static List<Property> loadSingleProjectConfig(Project project, Context context) {
        // Configurations are looked up by local project id first and by the project's row id only
        // when none were found.
        String base = "select * from property p where (propertyMode is null or propertyMode != 'DELETE') and p.isConfig = 'Yes' and p.project_id = ";
        List<Property> list = select(Property.class, context, base + lit(project.getId()), "property");
        if (list.isEmpty() && isNotEmpty(project.getRowID())) {
            list = select(Property.class, context, base + lit(project.getRowID()), "property");
        }
        return list;
    }

    /** The cities chosen for sync, as "id1,id2". */
    public static String getSelectedCitysId(Context context) {
        StringBuilder ids = new StringBuilder();
        // The sync flag is stored as the text 'true'.
        for (City c : select(City.class, context, "select * from city where isSelectedForSync = 'true'", "city")) {
            ids.append(ids.length() > 0 ? "," : "").append(c.getId());
        }
        return ids.toString();
    }

    public static List<FieldObject> getWebsites(AppCompatActivity activity) {
        return fetchFieldObjListfromDB_fromFieldName(activity, "agencyWebsites");
    }

    /** Website key to name. */
    public static HashMap<String, String> makeWebsiteNameKeyValueMap(Context context, String fieldName) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(context, fieldName)) {
            if (isNotEmpty(fo.getKeyName()) && isNotEmpty(fo.getDisplayValue())) {
                map.put(fo.getKeyName(), fo.getDisplayValue());
            }
        }
        return map;
    }

    /** The website names, each preceded by a space. */
    public static StringBuilder makeWebsiteNameKeyValueMap1(Context context, String fieldName) {
        // Each name is preceded by a space, so the result starts with one: " A B".
        StringBuilder webSites = new StringBuilder();
        for (FieldObject fo : fetchFieldObjListfromDB_fromFieldName(context, fieldName)) {
            if (isNotEmpty(fo.getKeyName()) && isNotEmpty(fo.getDisplayValue())) {
                webSites.append(" ").append(fo.getDisplayValue());
            }
        }
        return webSites;
    }

    /** The stored activity whose id the alarm carries. */
    public static List<ActivityList> getNotificationActivity(Context context, String activityId) {
        return select(ActivityList.class, context, "select * from activitylist where id = " + lit(activityId), "activitylist");
    }

    /** Stored activities with a reminder alarm. */
    public static List<ActivityList> getAllOfflineActivityAlaram(Context context) {
        // A row needs a non-zero alarm id and a reminder time to count.
        return select(ActivityList.class, context, "select * from activitylist where alarmID != 0 and actualReminderDateTime is not null", "activitylist");
    }

    /** Stored activities whose reminder is at or after the given time ("yyyy-MM-dd HH:mm:ss"). */
    public static List<ActivityList> getAllUpcommingOfflineActivityAlaram(Context context, String now) {
        // Plain text comparison works because the "yyyy-MM-dd HH:mm:ss" form sorts in time order.
        return select(ActivityList.class, context, "select * from activitylist where alarmID != 0 and actualReminderDateTime >= "
                + lit(now), "activitylist");
    }

    /** Earlier server activities of the client or broker (blocking; empty on failure). */
    public static List<ActivityList> getActivitiesWithClientBrokerIdRemote(String clientId, Context context, ActivityList current) {
        // Quotes are doubled since the remote query is built by concatenation, not through lit.
        String id = blankIfNull(clientId).replace("'", "''");
        String query = "select a.rowID as rowID, a.actionItemID as actionItemID, a.description as description, "
                + "a.activityType as activityType, a.startDateTime as startDateTime, a.endDateTime as endDateTime, "
                + "a.status as status, a.comments as comments, a.isCompleted as isCompleted, a.owners as owners, a.teams as teams, "
                + "c.rowID as client, c.firstName as clientFirstName, c.lastName as clientLastName, "
                + "c.mobileNoNonConcat as clientMobileNo, c.mobileNoCountryCode as clientMobileNoCountryCode, "
                + "b.rowID as broker, b.firstName as brokerFirstName, b.lastName as brokerLastName, "
                + "b.mobileNoNonConcat as brokerMobileNo, b.mobileNoCountryCode as brokerMobileNoCountryCode, "
                + "p.rowID as property, e.rowID as enquiry "
                + "from VRRActivityList a left join a.client as c left join a.broker as b "
                + "left join a.property as p left join a.enquiry as e "
                + "where (c.rowID = '" + id + "' or b.rowID = '" + id + "')"
                + (current != null && current.getRowID() != null ? " and a.rowID != '" + current.getRowID().replace("'", "''") + "'" : "")
                + " order by a.created desc";
        IDao<ActivityList> dao = new RemoteDao<ActivityList>(ActivityList.class, context);
        try {
            // Any exception is printed and gives an empty list, so callers never see a failure.
            List<ActivityList> list = dao.selectForBatch(new Parameters(query, "activityList", "", "0", "", "", "", ""), null);
            return list == null ? new ArrayList<ActivityList>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ActivityList>();
        }
    }

    /** Stored contacts with this number (with or without its country code). */
    public static List<Client> contactExistsInRSquare(Context context, String number) {
        if (isEmpty(number)) {
            return new ArrayList<Client>();
        }
        // Separators are dropped; above ten digits the last part from separateCodeAndPhoneNo, the
        // national number, is kept: "+91 98765 43210" gives "9876543210". The raw input is matched
        // as well.
        String mobile = number.replaceAll("[\\s\\-()]", "");
        if (mobile.length() > 10) {
            String[] parts = separateCodeAndPhoneNo(context, mobile);
            mobile = parts[parts.length - 1];
        }
        return select(Client.class, context, "select * from client where clientMobileNo = " + lit(mobile)
                + " or mobileNoNonConcat = " + lit(mobile) + " or clientMobileNo = " + lit(number), "client");
    }

    public static boolean checkProjectExistAlready(String projectName, Context context) {
        return isNotEmpty(select(Project.class, context, "select * from project where lower(projectName) = lower("
                + lit(blankIfNull(projectName).trim()) + ") and (projectMode is null or projectMode != 'DELETE')", "project"));
    }

    public static boolean isAgentsearchPresent(String packageName, Context context) {
        try {
            // The lookup throws NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** How many demand-match rows link the property and the enquiry. */
    public static int selectDemandMatchEntries(String propertyRowId, String enquiryRowId, FragmentActivity activity) {
        return select(DemandMatch.class, activity, "select * from demandmatch where property_id = " + lit(propertyRowId)
                + " and enquiry_id = " + lit(enquiryRowId), "demandmatch").size();
    }

    /** True when the number may be tagged, i.e. it is not on the black list. */
    public static boolean checkWeatherBlacklisted(String number, Context context) {
        // Only digits are compared, and a suffix match either way counts, so "9876543210" on the
        // list blocks "919876543210" too; blank list entries are ignored. False means blacklisted.
        String digits = blankIfNull(number).replaceAll("[^0-9]", "");
        for (BlackListNumber b : select(BlackListNumber.class, context, "select * from blacklistnumber", "blacklistnumber")) {
            String listed = blankIfNull(b.getNumber()).replaceAll("[^0-9]", "");
            if (listed.length() > 0 && digits.length() > 0 && (digits.endsWith(listed) || listed.endsWith(digits))) {
                return false;
            }
        }
        return true;
    }

    public static boolean getTagCallSettings(Context context) {
        // A missing preference leaves tagging on; only the text "false" in any case turns it off.
        return !"false".equalsIgnoreCase(SharedPreferencesManager.getInstance(context).getValue("number_tag_call"));
    }

    public static boolean getTagSMSSettings(Context context) {
        return !"false".equalsIgnoreCase(SharedPreferencesManager.getInstance(context).getValue("number_tag_sms"));
    }

    /** The server entity of a contact source type: Broker - broker, Developer - builder, else client. */
    public static String getQueryModule(String type) {
        // Exact, case-sensitive names; anything else, null included, is a client.
        if ("Broker".equals(type)) {
            return "broker";
        } else if ("Developer".equals(type)) {
            return "builder";
        }
        return "client";
    }

    // ---------------------------------------------------------------- local DB: writes

    public static void insertActivity(ActivityList activity, Context context) {
        new DatabaseDao<ActivityList>(ActivityList.class, context).insert(activity, null);
    }

    public static void insertActivityMultiple(ArrayList<ActivityList> activities, Context context) {
        new DatabaseDao<ActivityList>(ActivityList.class, context).insert(activities, (RemoteServiceCallback) null);
    }

    public static void insertCity(City city, Context context) {
        new DatabaseDao<City>(City.class, context).insert(city, null);
    }

    public static void updateEnquiryInDB(Context context, Enquiry enquiry) {
        // Edits are stored through insert, as in the other update methods here.
        new DatabaseDao<Enquiry>(Enquiry.class, context).insert(enquiry, null);
    }

    public static void updateProjectInDB(Context context, Project project) {
        new DatabaseDao<Project>(Project.class, context).insert(project, null);
    }

    public static void updatePropertyInDB(Context context, Property property) {
        new DatabaseDao<Property>(Property.class, context).insert(property, null);
    }

    public static void updateFieldMaster(FieldMaster record, String fieldName, Context context) {
        // The application context is passed to the DAO; fieldName is not used by this write.
        IDao empDao = new DatabaseDao(FieldMaster.class, context.getApplicationContext());
        empDao.insert(record, null);
    }

    public static void updateFieldObject(FieldObject record, Context context) {
        IDao empDao = new DatabaseDao(FieldObject.class, context.getApplicationContext());
        empDao.insert(record, null);
    }

    /** Removes the named FieldMaster and its FieldObject rows. */
    public static void deleteFromFieldTable(String fieldName, Context context) {
        // Objects go first, while their master rows still exist for the sub-query to find; with
        // the order swapped the objects would no longer be matched and would stay.
        new DatabaseDao<FieldObject>(FieldObject.class, context).delete("delete from fieldobject where masterID_id in "
                + "(select id from fieldmaster where fieldName = " + lit(fieldName) + ")", null);
        new DatabaseDao<FieldMaster>(FieldMaster.class, context).delete("delete from fieldmaster where fieldName = " + lit(fieldName), null);
    }

    public static void deleteAclModuleAndValue(Context context) {
        // Values go before the modules they point to.
        new DatabaseDao<AclModuleValue>(AclModuleValue.class, context).delete("delete from aclmodulevalue", null);
        new DatabaseDao<AclModule>(AclModule.class, context).delete("delete from aclmodule", null);
    }

    /** Empties every local table. */
    public static void deleteDb(Context context) {
        // Each table name is the lower-cased simple class name, so a class added here must have a
        // table of that name.
        Class<?>[] classes = {Employee.class, Property.class, Project.class, Enquiry.class, Client.class, ActivityList.class,
                Attachment.class, DemandMatch.class, Groups.class, AclModuleValue.class, AclModule.class, FieldObject.class,
                FieldMaster.class, ListOfValue.class, Locality.class, Area.class, City.class, State.class, BlackListNumber.class};
        for (Class<?> cls : classes) {
            IDao dao = new DatabaseDao(cls, context);
            dao.delete("delete from " + cls.getSimpleName().toLowerCase(), null);
        }
    }

    /** Reloads the profile: employee row, ACL and assignee fields (as at login). */
    public static void updatePermissions(final Context context) {
        // The callbacks keep the application context only, so a finished activity is not held by
        // the pending request.
        final Context app = context.getApplicationContext();
        Map<String, String> hm = new HashMap<String, String>();
        hm.put("username", SharedPreferencesManager.getInstance(app).getValue("username"));
        hm.put("password", SharedPreferencesManager.getInstance(app).getValue("password"));
        IAction action = new RemoteAction(app, "getEmployeeProfile", "getEmployeeProfile");
        action.execute(hm, new RemoteServiceCallback() {
            @Override
            public void error(Throwable t) {
                // Only the exact "Authentication failed" message wipes the data and logs out; any
                // other error is ignored.
                if (isNotEmpty(t.getLocalizedMessage()) && t.getLocalizedMessage().equalsIgnoreCase("Authentication failed")) {
                    deleteDataAndLogout(app);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void callback(Object response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // The update time is stored before the rest is read, so it is set even if a
                    // later step fails.
                    SharedPreferencesManager.getInstance(app).setValue("permission_update_time", getCurrentDateAndTime());
                    List<Employee> emps = fetchUserDetails(app);
                    // The existing employee row is updated, or a new one is made when none is
                    // stored.
                    Employee emp = isNotEmpty(emps) ? emps.get(0) : new Employee();
                    emp.setFirstName(json.optString("firstName"));
                    emp.setLastName(json.optString("lastName"));
                    emp.setOrganization(json.optString("organization"));
                    emp.setImage(json.optString("profileImage"));
                    emp.setTeams(json.optString("teams"));
                    emp.setPrimaryTeam(json.optString("primaryTeam"));
                    emp.setEmailID(json.optString("officeEmailID"));
                    emp.setMobileNo(json.optString("mobileNoNonConcat"));
                    new DatabaseDao<Employee>(Employee.class, app).insert(emp, null);

                    ObjectMapper mapper = new ObjectMapper();
                    // The old ACL is removed before the new one is read, so a parse failure after
                    // this point leaves the ACL tables empty until the next refresh.
                    deleteAclModuleAndValue(app);
                    // The ACL arrives as module to {action to value}; every value is stored as
                    // text through String.valueOf.
                    Map<String, Object> acl = mapper.readValue(json.optString("acl", "{}"), new TypeReference<Map<String, Object>>() {
                    });
                    for (String module : acl.keySet()) {
                        AclModule m = new AclModule(module);
                        new DatabaseDao<AclModule>(AclModule.class, app).insert(m, null);
                        Map<String, Object> actions = (Map<String, Object>) acl.get(module);
                        for (String k : actions.keySet()) {
                            AclModuleValue v = new AclModuleValue();
                            v.setActionName(k);
                            v.setActionValue(String.valueOf(actions.get(k)));
                            v.setAclModuleID(m);
                            new DatabaseDao<AclModuleValue>(AclModuleValue.class, app).insert(v, null);
                        }
                    }

                    // Each field is rebuilt the same way: delete master and objects, insert a new
                    // master, then insert objects that point to it.
                    deleteFromFieldTable("possibleAssignees", app);
                    FieldMaster master = new FieldMaster("possibleAssignees");
                    updateFieldMaster(master, "possibleAssignees", app);
                    Map<String, Object> assignees = mapper.readValue(json.optString("possibleAssignees", "{}"), new TypeReference<Map<String, Object>>() {
                    });
                    for (String key : assignees.keySet()) {
                        FieldObject v = new FieldObject();
                        v.setKeyName(key);
                        v.setDisplayValue(String.valueOf(assignees.get(key)));
                        v.setMasterID(master);
                        updateFieldObject(v, app);
                    }

                    deleteFromFieldTable("possibleTeamAssignees", app);
                    master = new FieldMaster("possibleTeamAssignees");
                    updateFieldMaster(master, "possibleTeamAssignees", app);
                    // The team map may arrive as a nested object or as a string holding JSON; both
                    // are accepted. Each team's value is stored as JSON text, which the team-wise
                    // look-ups parse again.
                    JSONObject teams = json.optJSONObject("possibleTeamAssignees");
                    if (teams == null && isNotEmpty(json.optString("possibleTeamAssignees"))) {
                        teams = new JSONObject(json.optString("possibleTeamAssignees"));
                    }
                    if (teams != null) {
                        Iterator<String> keys = teams.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            FieldObject v = new FieldObject();
                            v.setKeyName(key);
                            v.setDisplayValue(String.valueOf(teams.opt(key)));
                            v.setMasterID(master);
                            updateFieldObject(v, app);
                        }
                    }

                    deleteFromFieldTable("isAlertEnabled", app);
                    master = new FieldMaster("isAlertEnabled");
                    updateFieldMaster(master, "isAlertEnabled", app);
                    // The alert flag is kept as a single row whose key is the field name.
                    FieldObject alert = new FieldObject();
                    alert.setKeyName("isAlertEnabled");
                    alert.setDisplayValue(json.optString("isAlertEnabled"));
                    alert.setMasterID(master);
                    updateFieldObject(alert, app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads every list of values from the server into the local table. The parent's row id is
     * kept in parType, which the sub-source look-ups filter on.
     */
    public static void fetchLov(Context context) {
        final Context app = context.getApplicationContext();
        IDao<ListOfValue> dao = new RemoteDao<ListOfValue>(ListOfValue.class, app);
        // The aliases map the server's column names onto the local columns; the parent's row id
        // lands in parType.
        String query = "select e.rowID as rowID, e.type as type, e.val as val, e.dispVal as dispVal, p.rowID as parType "
                + "from VLstOfVal as e left join e.parent as p order by e.type, e.sequenceNumber";
        dao.select(new Parameters(query, "listOfValue", "", "0", "", "", "", ""), new RemoteServiceCallback() {
            @Override
            public void error(Throwable t) {
                t.printStackTrace();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void callback(Object response) {
                List<ListOfValue> list = (List<ListOfValue>) response;
                // A null or empty answer leaves the local table as it is; otherwise it is emptied
                // and replaced as a whole.
                if (isNotEmpty(list)) {
                    IDao<ListOfValue> local = new DatabaseDao<ListOfValue>(ListOfValue.class, app);
                    local.delete("delete from listofvalue", null);
                    local.insert(list, (RemoteServiceCallback) null);
                }
            }
        });
    }

    /**
     * Starts the full sync for the changed-row counts of the heartbeat answer, together with the
     * rows waiting on the phone.
     */
    public static void syncDatainQueue(Context context, String heartbeatResponse) {
        Intent intent = new Intent(context, FullDataSyncService.class);
        intent.setAction("com.rr.consultants.syncmanager.FullDataSyncService");
        try {
            // Each row names the heartbeat key, the extra for its count and the extra for its
            // changed flag.
            JSONObject counts = new JSONObject(heartbeatResponse);
            String[][] keys = {{"property", "numProperties", "property"}, {"enquiry", "numEnquiries", "enquiry"},
                    {"project", "numProjects", "project"}, {"client", "numContacts", "contact"},
                    {"activity", "numActivities", "activity"}, {"demandMatch", "numDemandMatch", "demandMatch"},
                    {"groups", "numGroups", "groups"}, {"area", "numArea", "area"}, {"city", "numCity", "city"},
                    {"state", "numState", "state"}, {"locality", "numLocality", "locality"}};
            boolean locations = false;
            for (String[] k : keys) {
                String n = counts.optString(k[0], "0");
                intent.putExtra(k[1], n);
                // Counts are kept as text; a table counts as changed when its count is numeric and
                // above zero: "3" is true, a missing key ("0") false.
                boolean changed = isDouble(n) && Double.parseDouble(n) > 0;
                intent.putExtra(k[2], changed);
                // A change in any of the four location tables sets locationCompleted to true.
                if (changed && (k[2].equals("area") || k[2].equals("city") || k[2].equals("state") || k[2].equals("locality"))) {
                    locations = true;
                }
            }
            intent.putExtra("locationCompleted", locations);
            // rows deleted on the server, as SyncManagerActivity hands them on
            for (String[] k : SyncManagerActivity.DELETES) {
                String n = counts.optString(k[0], "0");
                intent.putExtra(k[1], n);
                intent.putExtra(k[2], isDouble(n) && Double.parseDouble(n) > 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable heartbeat starts no sync at all.
            return;
        }
        String[][] pending = {{"property", "propertyMode", "numPropertiesToBePosted", "propertyToBePosted"},
                {"project", "projectMode", "numProjectsToBePosted", "projectToBePosted"},
                {"enquiry", "enquiryMode", "numEnquiresToBePosted", "enquiryToBePosted"},
                {"client", "clientMode", "numContactsToBePosted", "contactsToBePosted"},
                {"activitylist", "activityMode", "numActivityToBePosted", "activityToBePosted"}};
        Class<?>[] classes = {Property.class, Project.class, Enquiry.class, Client.class, ActivityList.class};
        for (int i = 0; i < pending.length; i++) {
            IDao dao = new DatabaseDao(classes[i], context);
            // Rows waiting to be posted are those whose mode column is ADD or EDIT, counted per
            // table.
            List<?> rows = dao.select(new Parameters("select * from " + pending[i][0] + " where " + pending[i][1]
                    + " = 'ADD' or " + pending[i][1] + " = 'EDIT'", pending[i][0]), null);
            int n = rows == null ? 0 : rows.size();
            intent.putExtra(pending[i][2], String.valueOf(n));
            intent.putExtra(pending[i][3], n > 0);
        }
        // The service gets the server counts and the local pending counts together in one intent.
        context.startService(intent);
    }

    // ---------------------------------------------------------------- session, device, network

    /** Logged in while a user name is stored. */
    public static boolean isUserLogedIn(Context context) {
        // The application context is remembered here so analytics events work once a login check
        // has run.
        sAppContext = context.getApplicationContext();
        return SharedPreferencesManager.getInstance(context).getValue("username") != null;
    }

    /** Wipes the prefs and the local database and returns to the login screen. */
    public static void deleteDataAndLogout(Context context) {
        // Preferences and tables are wiped before the login screen opens, so nothing of the old
        // session is read by it.
        SharedPreferencesManager.getInstance(context.getApplicationContext()).removerAllKeys();
        deleteDb(context.getApplicationContext());
        resetServerUrl();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a screen of
        // the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Forgets the per-tenant server and image addresses set at login. */
    public static void resetServerUrl() {
        // System properties are process-wide, so clearing them affects every later request in this
        // process.
        System.clearProperty(SERVER_URL_KEY);
        System.clearProperty("image_upload_url");
        System.clearProperty(IMAGE_SERVER_URL_KEY);
    }

    public static String getUniqueDeviceId(Context context) {
        // Settings.Secure.ANDROID_ID, read from the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Stores the device id on the user (an empty id at logout). Without creds the stored ones are
     * used. When a view is given it is clicked once the server has stored the id.
     */
    public static void updateMobileDeviceId(String id, Context ctx, Map<String, String> creds) {
        updateMobileDeviceId(id, ctx, creds, null);
    }

    public static void updateMobileDeviceId(String id, final Context ctx, Map<String, String> creds, final View clickWhenDone) {
        IDao<User> userDao = new RemoteDao<User>(User.class, ctx.getApplicationContext());
        User user = new User();
        user.setMobileDeviceID(id);
        // isEmpty(Object) covers both a null and an empty map here.
        if (isEmpty(creds)) {
            // read now: at logout the stored credentials are removed before the request is sent
            SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ctx.getApplicationContext());
            creds = new HashMap<String, String>();
            creds.put("username", prefs.getValue("username"));
            creds.put("password", prefs.getValue("password"));
        }
        final String login = creds.get("username");
        // quotes are doubled so the login cannot break out of the string literal
        Parameters params = new Parameters("where e.login='" + (login == null ? null : login.replace("'", "''")) + "'", "user", null, null, null, null, creds.get("username"), creds.get("password"), "false");
        final RRCApplication app = (RRCApplication) ctx.getApplicationContext();
        // The progress dialog is shown only for an Activity, yet dismissed in both callbacks
        // whatever the context.
        if (ctx instanceof Activity) {
            app.show(ctx, "", "");
        }
        userDao.update(user, params, new RemoteServiceCallback() {
            @Override
            public void error(Throwable response) {
                app.dismiss();
                Toast.makeText(ctx, "User logout failed. Please try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void callback(Object response) {
                app.dismiss();
                if (clickWhenDone != null) {
                    // The view is clicked only after the server accepted the update, so the action
                    // it starts follows the id change.
                    clickWhenDone.performClick();
                }
            }
        });
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static boolean is2G(int subtype) {
        // These five subtypes count as 2G; every other mobile subtype counts as faster.
        return subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                || subtype == TelephonyManager.NETWORK_TYPE_IDEN;
    }

    /** True on Wi-Fi or a mobile network faster than 2G. */
    public static boolean check3GOrWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected network that is not mobile, such as Wi-Fi, counts as fast.
        return info.getType() != ConnectivityManager.TYPE_MOBILE || !is2G(info.getSubtype());
    }

    /** The mobile network's sub-type, R.string.network_type_edge for EDGE. */
    public static String getActiveNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "";
        }
        // EDGE gets the app's own label; every other network shows the system's subtype name.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
            return context.getString(R.string.network_type_edge);
        }
        return blankIfNull(info.getSubtypeName());
    }

    /** R.string.network_type_2g for a 2G mobile network, else "WIFI", "3G/4G" or "". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "WIFI";
        }
        // A connected mobile network outside the 2G list is reported as "3G/4G".
        return is2G(info.getSubtype()) ? context.getString(R.string.network_type_2g) : "3G/4G";
    }

    public static String getUserMobileNo(AppCompatActivity activity) {
        List<Employee> emp = fetchUserDetails(activity);
        return isNotEmpty(emp) ? blankIfNull(emp.get(0).getMobileNo()) : "";
    }

    public static void navigateToSyncMngr(FragmentActivity activity) {
        Intent intent = new Intent(activity, SyncManagerActivity.class);
        intent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
        activity.startActivity(intent);
    }

    /** Tells the user that much changed on the server; tapping opens the sync manager. */
    public static void showNotification(Context context, String response) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are needed from Android 8; creating an existing channel again changes nothing,
        // so this may run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(SYNC_CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, SyncManagerActivity.class);
        intent.putExtra(SyncManagerActivity.BACK_STACK_ACTIVITY, "Drawer");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for pending intents on newer Android versions;
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, SYNC_CHANNEL_ID)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("New data is available on the server. Tap to sync.")
                .setContentIntent(pi);
        // A fixed id, so a new notice replaces the previous one instead of stacking.
        nm.notify(101, builder.build());
    }

    // ---------------------------------------------------------------- files and images

    /** The app's folder on external storage, ending with '/'. */
    public static String getSDCARDPath(Context context) {
        // The folder is created on first use; the path always ends with '/'.
        File dir = new File(Environment.getExternalStorageDirectory(), "RSquare");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    private static String plainPath(String path) {
        return path != null && path.startsWith("file://") ? Uri.parse(path).getPath() : path;
    }

    /** Renames a captured "RRImage..." file after the saved row; returns the path to use. */
    public static String renameSDCardImage(Activity activity, String filePath, String rowID) {
        // newPath keeps the form of the given path, while the rename works on the plain path; on
        // failure the plain old path is returned.
        String newPath = filePath.replace("RRImage", "" + rowID);
        String oldFile = plainPath(filePath);
        File oldName = new File(oldFile);
        File newName = new File(oldFile.replace("RRImage", "" + rowID));
        return oldName.renameTo(newName) ? newPath : oldFile;
    }

    private static void deleteFilesIn(File dir, String nameContains) {
        // listFiles gives null for a missing folder, which is treated as nothing to delete.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Only files are deleted; folders stay, and a null filter deletes every file.
            if (f.isFile() && (nameContains == null || f.getName().contains(nameContains))) {
                f.delete();
            }
        }
    }

    /** Deletes the temporary camera images (the form's own picked images, still to be uploaded, stay). */
    public static void deleteSavedFolder(FragmentActivity activity) {
        deleteFilesIn(new File(getSDCARDPath(activity), "CameraImage"), null);
    }

    /** Deletes one image and the camera folder. */
    public static void deleteSavedImages(String imgPath, Context context) {
        try {
            File file = new File(plainPath(imgPath));
            if (file.exists()) {
                file.delete();
            }
            deleteFilesIn(new File(getSDCARDPath(context), "CameraImage"), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Deletes the stored images named after the row. */
    public static void deleteSavedImagesOfRowID(String rowID, Context context) {
        if (isEmpty(rowID)) {
            return;
        }
        // Every file whose name contains the row id is deleted; blank ids return early so the
        // whole folder is not matched.
        deleteFilesIn(new File(getSDCARDPath(context), context.getString(R.string.pp_sub_folder_name)), rowID);
    }

    /** Deletes the images downloaded for an earlier share. */
    public static void cleanUpOldImages() {
        deleteFilesIn(new File(Environment.getExternalStorageDirectory(), "RSquare/share"), null);
    }

    // ---------------------------------------------------------------- phone, contacts, intents

    /** Opens the dialer on a "tel:" address (the prefix is added when missing). */
    public static void callDialer(Context context, String number) {
        // A number that already starts with "tel:" is used as given, untrimmed.
        String tel = blankIfNull(number).startsWith("tel:") ? number : "tel:" + blankIfNull(number).trim();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callDialer(Context context, String countryCode, String number) {
        String code = blankIfNull(countryCode).trim().replace("+", "");
        // The code is normalised: "91" and "+91" both give "tel:+91" followed by the number.
        callDialer(context, "tel:" + (code.length() > 0 ? "+" + code : "") + blankIfNull(number).trim());
    }

    public static void sendSMS(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + blankIfNull(number)));
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void sendSMS(Context context, String countryCode, String number, String body) {
        String code = blankIfNull(countryCode).trim().replace("+", "");
        // The number is not trimmed here, unlike in callDialer.
        sendSMS(context, (code.length() > 0 ? "+" + code : "") + blankIfNull(number), body);
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + blankIfNull(to)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{blankIfNull(to)});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // A chooser is shown; when no app can send e-mail the user gets a toast instead of a
            // crash.
            context.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    /** Adds the contact (name, mobile, e-mail, company) to the phone's contacts. */
    public static void addNewContactToPhoneBook(Activity activity, Client client) {
        if (client == null) {
            return;
        }
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The first operation creates a raw contact with no account, stored on the phone only; the
        // later ones refer back to index 0 to use its id.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, blankIfNull(client.getClientFirstName()))
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, blankIfNull(client.getClientLastName())).build());
        if (isNotEmpty(client.getClientMobileNo())) {
            String code = blankIfNull(client.getMobileNoCountryCode()).replace("+", "").trim();
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, (code.length() > 0 ? "+" + code : "") + client.getClientMobileNo())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        }
        if (isNotEmpty(client.getClientEmailID())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, client.getClientEmailID())
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK).build());
        }
        if (isNotEmpty(client.getClientOrganization())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, client.getClientOrganization()).build());
        }
        try {
            // applyBatch runs every operation together; any failure is caught and shown as a
            // toast.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            // The analytics event is logged only after the contact was saved.
            FirebaseAnalyticsEvents("Add_Contact_to_Phonebook", SharedPreferencesManager.getInstance(activity).getValue("username"),
                    blankIfNull(client.getClientMobileNo()), RRCConstants.ANALYTICS_DEFAULT_VALUE);
            Toast.makeText(activity, "Contact added to phone book", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Could not add the contact to the phone book", Toast.LENGTH_SHORT).show();
        }
    }

    /** Phone-book contacts with this number: display name to e-mail ("" when none). */
    public static HashMap<String, String> contactExistsInPhoneBook(Context context, String number) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (isEmpty(number)) {
            return result;
        }
        Cursor c = null;
        try {
            // PhoneLookup matches the number regardless of its formatting; the number is
            // URI-encoded first.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            while (c != null && c.moveToNext()) {
                String contactId = c.getString(0);
                String name = c.getString(1);
                String email = "";
                // Only the first e-mail address of each contact is taken.
                Cursor e = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email.DATA},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (e != null) {
                    if (e.moveToFirst()) {
                        email = blankIfNull(e.getString(0));
                    }
                    e.close();
                }
                // Two contacts with the same display name keep the e-mail of the last one read.
                result.put(blankIfNull(name), email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The outer cursor is closed in finally, so it is released on errors too.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Splits a number into {country code, number}: "+919876543210" gives {"91", "9876543210"}; a
     * number of ten digits or fewer gives {number}.
     */
    public static String[] separateCodeAndPhoneNo(Context context, String number) {
        // Everything but digits and '+' is removed, and whether a '+' was present is remembered.
        String digits = blankIfNull(number).replaceAll("[^0-9+]", "");
        boolean plus = digits.startsWith("+");
        digits = digits.replace("+", "");
        // A leading "00" international prefix is dropped, so "0091" plus ten digits splits like
        // "+91".
        if (digits.startsWith("00")) {
            digits = digits.substring(2);
        } else if (!plus && digits.length() == 11 && digits.startsWith("0")) {
            return new String[]{digits.substring(1)};
        }
        if (digits.length() <= 10) {
            return new String[]{digits};
        }
        // The last ten digits are the number and everything before them is the code, so every
        // input over ten digits splits into two parts.
        return new String[]{digits.substring(0, digits.length() - 10), digits.substring(digits.length() - 10)};
    }

    /** The reply text to an AgentSearch post: the post, then the user's name and number. */
    public static String getFormatttedSMSForAgentSearch(Rconnect post, AppCompatActivity activity) {
        StringBuilder sb = new StringBuilder("Hi, regarding your post on AgentSearch");
        if (post != null) {
            if (isNotEmpty(post.getTitle())) {
                sb.append(": ").append(post.getTitle());
            }
            // trim with "," removes the dangling comma when area or city is missing: an empty area
            // and a city give just the city.
            String place = trim(concatenate(blankIfNull(post.getConsolidatedArea()), ", ", blankIfNull(post.getCity())), ",");
            if (isNotEmpty(place)) {
                sb.append(" in ").append(place);
            }
        }
        sb.append(".");
        List<Employee> emp = fetchUserDetails(activity);
        if (isNotEmpty(emp)) {
            Employee e = emp.get(0);
            sb.append("\n").append(getFormattedFullName(e.getFirstName(), e.getLastName()));
            if (isNotEmpty(e.getMobileNo())) {
                sb.append(" ").append(e.getMobileNo());
            }
        }
        return sb.toString();
    }

    public static void openAgentSearch(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // A package that cannot be launched opens its store page instead.
            openInstallLinkOnGooglePlay(packageName, context);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openInstallLinkOnGooglePlay(String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no store app handles the market link, the same intent is retried with the web
            // address.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    public static void vibratePhone(FragmentActivity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 100 milliseconds through the older one-argument call.
            vibrator.vibrate(100);
        }
    }

    // ---------------------------------------------------------------- UI helpers

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnakBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnakBar(View view, String message, int duration) {
        Snackbar.make(view, message, duration).show();
    }

    public static void hideSoftKeyboard(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows (listShown false) or hides the error panel of a list: the message, the list
     * background and, for the offline message, the sync button.
     */
    public static void setListBG(LinearLayout errorLayout, LinearLayout bgLayout, Context context, TextView errorText,
                                 String message, Button syncButton, boolean listShown) {
        if (listShown) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            if (bgLayout != null) {
                bgLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (errorText != null) {
            errorText.setText(message);
        }
        if (bgLayout != null) {
            bgLayout.setVisibility(View.VISIBLE);
        }
        if (syncButton != null) {
            // The sync button shows only when the message equals the offline text exactly.
            boolean offline = context != null && context.getString(R.string.offline_message).equals(message);
            syncButton.setVisibility(offline ? View.VISIBLE : View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            // bringToFront draws the error panel above the list it shares a parent with.
            errorLayout.bringToFront();
        }
    }

    /** Makes a ListView inside a ScrollView as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        View item = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous item is passed back as convertView, so the adapter can reuse one view
            // for measuring every row.
            item = adapter.getView(i, item, listView);
            if (item.getLayoutParams() == null) {
                // Views made without layout params get full width and wrapped height, since
                // measure needs params.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider between each pair: three rows of 100 px with 2 px dividers give
        // 304.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // ---------------------------------------------------------------- analytics

    /** A screen view. */
    public static void FirebaseAnalytics(String screenName, Activity activity) {
        if (activity == null) {
            return;
        }
        // Remembers the application context so later FirebaseAnalyticsEvents calls can log.
        sAppContext = activity.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", activity.getClass().getSimpleName());
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(activity).logEvent("screen_view", bundle);
    }

    /** A custom event: its category is the event name; user, label and value are its parameters. */
    public static void FirebaseAnalyticsEvents(String category, String user, String label, int value) {
        // Events are dropped until isUserLogedIn or FirebaseAnalytics has stored a context.
        if (sAppContext == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("user", blankIfNull(user));
        bundle.putString("label", blankIfNull(label));
        // The int value is stored as a long parameter.
        bundle.putLong("value", value);
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(sAppContext).logEvent(category, bundle);
    }
}
