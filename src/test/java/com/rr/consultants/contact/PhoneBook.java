/*
 * A fake contacts ContentProvider that install registers under the ContactsContract authority. It
 * serves people added with person and records every insert. query answers the phone and email data
 * paths with contact_id and data1 rows for the id in the first selection argument. Any other path
 * gets one summary row per person. insert keeps each ContentValues in order and values flattens
 * them for assertions; delete, update and getType do nothing.
 */
package com.rr.consultants.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts as the tests need them: people to read, and the rows the app writes. */
public class PhoneBook extends ContentProvider {

    /**
     * Inserts are kept in order; the id in the returned uri is this list's size after adding, so
     * the first insert gets 1.
     */
    private final List<ContentValues> written = new ArrayList<ContentValues>();
    /**
     * Each entry holds id, name, number and email by position, which is how query indexes them.
     */
    private final List<Object[]> people = new ArrayList<Object[]>();

    public static PhoneBook install() {
        // Robolectric creates the provider, runs onCreate and registers it for the authority, so
        // the app's lookups of that authority reach this instance.
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    /** Adds a person with one number and one e-mail. */
    public void person(long id, String name, String number, String email) {
        people.add(new Object[]{id, name, number, email});
    }

    /** Every value the app wrote. */
    public List<Object> values() {
        List<Object> out = new ArrayList<Object>();
        for (ContentValues v : written) {
            for (String k : v.keySet()) {
                out.add(v.get(k));
            }
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String path = uri.getPath();
        // Phones and emails are told apart only by path prefix; a null args gives an empty cursor.
        if (path.startsWith("/data/phones") || path.startsWith("/data/emails")) {
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
            for (Object[] p : people) {
                // String.valueOf lets the stored long id be compared with the string argument.
                if (args != null && String.valueOf(p[0]).equals(args[0])) {
                    c.addRow(new Object[]{p[0], path.startsWith("/data/phones") ? p[2] : p[3]});
                }
            }
            return c;
        }
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number", "photo_uri"});
        for (Object[] p : people) {
            // has_phone_number is 0 only when the number is null, and photo_uri is always null.
            c.addRow(new Object[]{p[0], p[1], p[2] == null ? 0 : 1, null});
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        written.add(values);
        return ContentUris.withAppendedId(uri, written.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
