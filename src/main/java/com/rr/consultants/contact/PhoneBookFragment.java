/*
 * Lists the device's phone-book contacts so the user can check some and import them as Client
 * records into the local database, then pushes them to the server when online. The ContactFetching
 * task reads the Contacts provider in name order, a page of `limit` rows at a time, into
 * _mNameArrayList, and the adapter is refreshed on the main thread as rows arrive. Scrolling to
 * the last loaded row starts the next page. Select All instead reloads every contact at once and
 * checks them all. A three-character search query fills _mSearchArrayList straight from the
 * provider and swaps the adapter, and longer queries go through the adapter's filter. The import
 * button and the upload menu item both turn the adapter's checked contacts into Clients, tagged
 * with the type from the arguments, the stored username and the primary team, and save them.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rr.androidbase.dao.DatabaseDao;
import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.consultants.R;
import com.rr.consultants.RRCApplication;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.model.Client;
import com.rr.consultants.model.Employee;
import com.rr.consultants.model.ShareContactModel;
import com.rr.consultants.utils.NetworkStatus;
import com.rr.consultants.utils.PostDataInServer;
import com.rr.consultants.utils.RRCConstants;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookFragment extends BaseFragment {

    private ListView mShareContactListView;
    private Button mImportButton;
    private PhoneBookAdapter mCustomAdapter;
    /**
     * Master list of contacts loaded so far, shared with the adapter; the background task only
     * appends to it through runOnUiThread so the adapter never sees it change off the main thread.
     */
    private ArrayList<ShareContactModel> _mNameArrayList = new ArrayList<ShareContactModel>();
    /**
     * Rows found by the three-character search; cleared when the query is emptied.
     */
    private ArrayList<ShareContactModel> _mSearchArrayList = new ArrayList<ShareContactModel>();
    private Client mClient;
    /**
     * Source type read from the arguments; copied into every imported Client and used in the
     * "Select at least one" toast.
     */
    private String type;
    private Menu menu;
    private ProgressBar loaderProgressBar;
    /**
     * Start row of the next page; onPostExecute raises it by limit after every fetch, e.g. 0, 100,
     * 200.
     */
    private int offset = 0;
    private int limit = 100;
    /**
     * Collects the Clients built in uploadToServer before they are handed to addNewContact for
     * insertion.
     */
    private ArrayList<Client> _contactToUpload = new ArrayList<Client>();
    private MenuItem selectAll;
    /**
     * Once true, fetches read the whole table without a limit clause and the scroll listener stops
     * requesting pages.
     */
    private boolean isSelectAll = false;
    /**
     * Set when a full select-all load has finished, so a later Select All can check rows in place
     * instead of reloading.
     */
    private boolean isAllContactLoaded = false;
    /**
     * Starts null; each time the adapter is rebuilt for search it is filled from the old adapter's
     * selection, so checked contacts carry over to the new adapter.
     */
    private ArrayList<ShareContactModel> selectedContacts;
    private SearchView searchView;
    /**
     * Marks whether the list is showing provider search results rather than the paged list.
     */
    private boolean searchActive = false;
    private final static String SCREEN_NAME = "Phonebook_Contact_List";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the search, select-all and upload items appear.
        setHasOptionsMenu(true);
        mClient = new Client();
        // The type must be read before any upload, since every Client and toast uses it.
        loadType();
        Utils.FirebaseAnalytics(SCREEN_NAME, getActivity());
    }

    /**
     * Load title text
     */
    private void loadType() {
        try {
            // The "Titile" key is read as it stands. Matching values are normalised in case, e.g.
            // "client" becomes "Client", and other values are kept unchanged. If the arguments or
            // the key are missing, the call throws; the exception is caught and logged, and type
            // stays null.
            type = getArguments().getString("Titile");
            System.out.println("Title::" + type);
            if (type.equalsIgnoreCase("Client")) {
                type = "Client";
            } else if (type.equalsIgnoreCase("Broker")) {
                type = "Broker";
            } else if (type.equalsIgnoreCase("Developer")) {
                type = "Developer";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.share_fragment_contact, container, false);
        mShareContactListView = (ListView) v.findViewById(R.id.lv_share_contact);
        mImportButton = (Button) v.findViewById(R.id.btn_import);
        mImportButton.setTypeface(mFUbantu_R);
        mImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same entry point as the upload menu item in onOptionsItemSelected.
                uploadToServer();
            }
        });
        // The adapter is given the live master list, so rows the task appends show up on the next
        // refreshList.
        mCustomAdapter = new PhoneBookAdapter(getActivity(), _mNameArrayList, selectedContacts);
        mShareContactListView.setAdapter(mCustomAdapter);
        loaderProgressBar = (ProgressBar) v.findViewById(R.id.pb_loader);
        mShareContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes _mNameArrayList. The model's flag is toggled and the tapped
                // row's checkbox is updated through its ViewHolder, without notifying the whole
                // adapter.
                ShareContactModel contactModel = _mNameArrayList
                        .get(position);
                contactModel.toggleChecked();
                PhoneBookAdapter.ViewHolder mHolder = (PhoneBookAdapter.ViewHolder) arg1
                        .getTag();
                mHolder.getCheckBox().setChecked(contactModel.isChecked());

            }
        });

				/*Load New 100 records on scroll*/
        mShareContactListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires on any scroll-state change once the last loaded row is visible, e.g. with
                // 100 rows loaded and position 99 visible it requests the next page; skipped after
                // select-all because everything is already loaded.
                if (mShareContactListView.getLastVisiblePosition() == _mNameArrayList.size() - 1 && !isSelectAll) {
                    new ContactFetching().execute("");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        // Loads the first page as soon as the view exists.
        new ContactFetching().execute("");
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterr) {
        // Inflates through the activity's inflater; the inflater passed in is not used.
        getActivity().getMenuInflater().inflate(R.menu.import_contact_menu, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        // Kept in a field so onOptionsItemSelected and onPostExecute can change its title and
        // enabled state later.
        selectAll = menu.findItem(R.id.menu_select_all);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setFocusable(false);

        // The search view starts collapsed to its icon and without focus.
        searchView.setIconified(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit is not handled here; returning false leaves the SearchView's default
                // behaviour in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // An empty query restores the paged list in a new adapter, carrying over the
                // current adapter's selection.
                if (query.length() == 0) {
                    _mSearchArrayList.clear();
                    searchActive = false;
                    selectedContacts = mCustomAdapter.getSelectedContact();
                    mCustomAdapter = new PhoneBookAdapter(getActivity(), _mNameArrayList, selectedContacts);
                    mShareContactListView.setAdapter(mCustomAdapter);
                    mCustomAdapter.notifyDataSetChanged();

                }else if (query.length() > 3) {
                    // More than three characters: the current adapter's Filter narrows its rows
                    // and the provider is not queried again.
                    mCustomAdapter.getFilter().filter(query);
                }
                else if (query.length() > 2) {
                    // Reached only at exactly three characters, e.g. "ram". The adapter is rebuilt
                    // over the search list, and the provider is queried on the main thread for
                    // names containing the text.
                    selectedContacts = mCustomAdapter.getSelectedContact();
                    mCustomAdapter = new PhoneBookAdapter(getActivity(), _mSearchArrayList, selectedContacts);
                    mShareContactListView.setAdapter(mCustomAdapter);

                    searchActive = true;
                    String image_uri = "";
                    ContentResolver cr = getActivity().getContentResolver();
                    // The query text is bound through "?" rather than joined into the SQL, and the
                    // surrounding % makes LIKE match anywhere in the display name.
                    Cursor cur1 = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, "display_name like ?",
                            new String[]{"%" + query + "%"}, "display_name ASC");
                    if (cur1.getCount() > 0) {

                        while (cur1.moveToNext()) {
                            final ShareContactModel contactModel = new ShareContactModel();
                            // The Phone column constants name the same columns as the Contacts
                            // cursor here (_id, display_name, photo_uri, has_phone_number).
                            String id = cur1.getString(cur1
                                    .getColumnIndex(CommonDataKinds.Phone._ID));
                            String name = cur1.getString(cur1
                                    .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));

                            if (name != null) {
                                try {
                                    image_uri = cur1.getString(cur1
                                            .getColumnIndex(CommonDataKinds.Phone.PHOTO_URI));
                                } catch (Exception e1) {

                                    e1.printStackTrace();
                                }
                                if (image_uri != null) {
                                    contactModel.setImage(image_uri);
                                }

                                // has_phone_number is read as "0" or "1"; contacts without a
                                // number are never added to the results.
                                if (Integer.parseInt(cur1
                                        .getString(cur1
                                                .getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
                                    String phone = "";

                                    // Every phone row of the contact is read, and each one
                                    // overwrites phone, so the last non-empty row's normalised
                                    // number is the one kept.
                                    Cursor pCur = getActivity().getContentResolver()
                                            .query(CommonDataKinds.Phone.CONTENT_URI,
                                                    null,
                                                    CommonDataKinds.Phone.CONTACT_ID
                                                            + " = ?",
                                                    new String[]{id}, null);
                                    while (pCur.moveToNext()) {
                                        phone = pCur
                                                .getString(pCur
                                                        .getColumnIndex(CommonDataKinds.Phone.NUMBER));
                                        // Strips spaces, brackets and hyphens, then drops a local
                                        // or Indian prefix: "0987-654-3210" becomes "9876543210";
                                        // "+91 98765 43210" becomes "+919876543210" (13 chars) and
                                        // then "9876543210"; "919876543210" (12 chars) loses its
                                        // first two digits. Only one leading zero is removed.
                                        if(Utils.isNotEmpty(phone)) {
                                            phone = phone.trim();
                                            phone = phone.replace(" ", "");
                                            phone = phone.replace("(", "");
                                            phone = phone.replace(")", "");
                                            phone = phone.replace("[", "");
                                            phone = phone.replace("]", "");
                                            phone = phone.replace("-", "");

                                            if (phone.startsWith("0")) {
                                                int len = phone.length();
                                                phone = phone.substring(1, len);

                                            } else if (phone.length() >= 12) {
                                                if (phone.startsWith("+91")) {
                                                    phone = phone.replace("+91", "");
                                                } else if (phone.startsWith("91")) {
                                                    int len = phone.length();
                                                    phone = phone.substring(2, len);
                                                }
                                            }
                                        }

                                    }
                                    pCur.close();

                                    if (name == null) {
                                        name = getString(R.string.UnknownContact);
                                    }
                                    contactModel.setDisplayName(name);
                                    // Names made only of digits are treated as numbers saved
                                    // without a name, e.g. "98765 43210" becomes "9876543210",
                                    // which parses, so the contact is listed as Unknown with an
                                    // empty last name.
                                    if (chkisNumeric(name.trim().replaceAll("\\s+", ""))) {
                                        contactModel
                                                .setName(getString(R.string.UnknownContact));
                                        contactModel.setLastName("");
                                        contactModel.setPrefix("");

                                    } else {

                                        // Three words keep the first and third, e.g. "Ravi Kumar
                                        // Shah" gives Ravi and Shah. Two words give first and last
                                        // names, and one word or four or more words become the
                                        // first name whole.
                                        String[] nameSpliter = name.trim().split(
                                                "\\s+");
                                        if (nameSpliter.length == 3) {

                                            contactModel
                                                    .setName(nameSpliter[0]);
                                            contactModel
                                                    .setLastName(nameSpliter[2]);
                                            contactModel.setPrefix("");

                                        } else if (nameSpliter.length == 2) {

                                            contactModel
                                                    .setName(nameSpliter[0]);
                                            contactModel
                                                    .setLastName(nameSpliter[1]);
                                            contactModel.setPrefix("");

                                        } else {

                                            contactModel.setName(name);
                                            contactModel.setLastName("");
                                            contactModel.setPrefix("");

                                        }

                                    }

                                    contactModel.setId(id);
                                    contactModel.setNumber(phone);
                                    // This listener runs on the main thread, so the Runnable runs
                                    // at once. Each match is appended and the adapter refreshed
                                    // row by row.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            _mSearchArrayList.add(contactModel);
                                            mCustomAdapter.refreshList(_mSearchArrayList);
                                        }
                                    });

                                }
                            }
                        }

                    }
                }
                return false;

            }

        });
    }

    /**
     * Uses Double.parseDouble, so "12.5", "1e3" and "NaN" count as numeric while "" and "12a" do
     * not. A null argument throws NullPointerException, which is not caught.
     */
    public static boolean chkisNumeric(String str) {
        boolean isNumericOrNot = true;
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException exception) {
            isNumericOrNot = false;
        }
        return isNumericOrNot;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is ignored; the method reports every item as handled.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.menu_upload) {
            uploadToServer();
        }

        if (item.getItemId() == R.id.menu_select_all) {

            // The title text itself holds the toggle state. The first Select All before everything
            // is loaded disables the item and starts a full reload, and onPostExecute re-enables
            // it and switches the title. Once everything is loaded, rows are checked in place.
            if (selectAll.getTitle().equals("Select All")) {
                if (isAllContactLoaded) {
                    selectAll.setTitle("Deselect All");
                    setCheckedAllContacts();
                } else {
                    selectAll.setEnabled(false);
                    selectAll();
                }
            } else if (selectAll.getTitle().equals("Deselect All")) {
                selectAll.setTitle("Select All");
                deslectAll();
            }
        }
        return true;
    }

    /**
     * Select all contact
     */
    private void selectAll() {
        // Switches ContactFetching to an unlimited query and turns off scroll paging.
        isSelectAll = true;
        if (!loaderProgressBar.isShown()) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
        if (Utils.isNotEmpty(_mNameArrayList)) {
            // Cleared first so the full reload does not duplicate the rows already paged in.
            _mNameArrayList.clear();
        }
        new ContactFetching().execute("");
    }

    /**
     * Set check flag to all contacts
     */
    private void setCheckedAllContacts() {
        // Does nothing unless a select-all load has happened, so checking always applies to the
        // complete list.
        if (isSelectAll) {
            if (Utils.isNotEmpty(_mNameArrayList)) {
                for (int i = 0; i < _mNameArrayList.size(); i++) {
                    _mNameArrayList.get(i).setChecked(true);
                }
                mCustomAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clear check flag to all contacts
     */
    private void deslectAll() {
        // Same guard as setCheckedAllContacts: clears flags only on the fully loaded list.
        if (isSelectAll) {
            if (Utils.isNotEmpty(_mNameArrayList)) {
                for (int i = 0; i < _mNameArrayList.size(); i++) {
                    _mNameArrayList.get(i).setChecked(false);
                }
                mCustomAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * upload contacts to server
     */
    private void uploadToServer() {
        ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "Adding Contacts....please wait");

        ArrayList<ShareContactModel> mListToUpload = new ArrayList<ShareContactModel>();
        ArrayList<ShareContactModel> _lastmListToUpload;

        // The adapter's selection is used rather than the master list, so checks made while search
        // results were shown are included; only entries still checked become Clients.
        _lastmListToUpload = mCustomAdapter.getSelectedContact();

        if (_lastmListToUpload.size() > 0) {
            for (int i = 0; i < _lastmListToUpload.size(); i++) {

                if (_lastmListToUpload.get(i).isChecked()) {
                    mClient = new Client();
                    mClient.setClientFirstName(_lastmListToUpload.get(i)
                            .getName());
                    mClient.setClientSalutation(_lastmListToUpload.get(i)
                            .getPrefix());
                    mClient.setClientLastName(_lastmListToUpload.get(i)
                            .getLastName());
                    // Numbers longer than ten characters are split into country code and number by
                    // Utils. Ten characters or fewer, e.g. "9876543210", are stored as the number
                    // with code "91".
                    String phone = _lastmListToUpload.get(i).getNumber().replace(" ", "");
                    if (phone.length() > 10) {
                        String strPhoneNo[] = Utils.separateCodeAndPhoneNo(getActivity(), phone);
                        // The code is set when the split gives at least two parts, and the number
                        // only when it gives exactly two.
                        if (!Utils.isEmpty(strPhoneNo) && strPhoneNo.length > 1)
                            mClient.setMobileNoCountryCode(strPhoneNo[0]);
                        if (!Utils.isEmpty(strPhoneNo) && strPhoneNo.length == 2)
                            mClient.setClientMobileNo(strPhoneNo[1]);
                    } else {
                        mClient.setClientMobileNo(phone);
                        mClient.setMobileNoCountryCode("91");
                    }

                    mClient.setClientEmailID(_lastmListToUpload.get(i).getEmail());
                    mClient.setClientSourceType(type);
                    mClient.setOwners(SharedPreferencesManager.getInstance(getActivity()).getValue("username"));
                    // fetchTeamsFromDb writes into the mClient field, so it has to run after
                    // mClient is assigned for this contact and before that Client is added.
                    fetchTeamsFromDb();
                    _contactToUpload.add(mClient);
                }

            }

            // With nothing checked, the progress dialog shown at the start is dismissed and a
            // toast asks for a selection.
            if (Utils.isNotEmpty(_contactToUpload)) {
                addNewContact(_contactToUpload);
            } else {
                Toast.makeText(getActivity(), "Select at least one " + type, Toast.LENGTH_SHORT).show();
                ((RRCApplication) getActivity().getApplication()).dismiss();
            }
        } else {

            Toast.makeText(getActivity(), "Select at least one " + type, Toast.LENGTH_SHORT).show();
            ((RRCApplication) getActivity().getApplication()).dismiss();
        }
    }

    /**
     * get logged user primary team
     */
    private void fetchTeamsFromDb() {
        // Reads every Employee row and takes the first row's primary team, wrapped in '#', e.g.
        // "#Sales#". With no rows, teams stay unset.
        IDao<Employee> empDao = new DatabaseDao<Employee>(Employee.class, getActivity());
        String query = "select * from Employee";
        Parameters params = new Parameters(query, "employee");
        List<Employee> listEmp = empDao.select(params, null);
        if (listEmp != null && !listEmp.isEmpty()) {
            mClient.setTeams("#" + listEmp.get(0).getPrimaryTeam() + "#");
        }
    }


    private void addNewContact(
            ArrayList<Client> _contactToUpload) {
        saveClient_to_DB_openLastScreen(_contactToUpload);
    }


    /**
     * Each Client is marked ADD mode, given a random id if it has none and stamped with the
     * current time. The batch is inserted, the user is told, the activity finish is requested and
     * an analytics event records the count. The server post runs only when the device is online.
     */
    private void saveClient_to_DB_openLastScreen(ArrayList<Client> _contactToUpload) {
        for (int i = 0; i < _contactToUpload.size(); i++) {
            _contactToUpload.get(i).setClientMode("" + RRCConstants.entity_Mode.ADD);
            if (Utils.isEmpty(_contactToUpload.get(i).getId())) {
                _contactToUpload.get(i).setId("" + Utils.GetRandomNo());
            }
            _contactToUpload.get(i).setLastUpd(Utils.getCurrentDateAndTimeInTimeStamp());
        }

        IDao<Client> cdao_i1 = new DatabaseDao<Client>(Client.class, getActivity().getApplicationContext());

        cdao_i1.insert(_contactToUpload, null);

        Toast.makeText(getActivity().getApplicationContext(), "Contact(s) imported successfully", Toast.LENGTH_SHORT).show();
        // The remaining lines in this method still run after finish is requested.
        getActivity().finish();
        Utils.FirebaseAnalyticsEvents("Import_Contacts", SharedPreferencesManager.getInstance(getActivity().getApplicationContext()).getValue("username"), "Imported-" + _contactToUpload.size(), 1);

        if (NetworkStatus.getInstance(getActivity().getApplicationContext()).isOnline()) {
            PostDataInServer aTask = new PostDataInServer(getActivity(), "Client");
            aTask.setListener(new PostDataInServer.PostClientTaskListener() {

                @Override
                public void onPreExecuteConcluded() {
                    ((RRCApplication) getActivity().getApplication()).show(getActivity(), getActivity().getString(getActivity().getApplicationInfo().labelRes), "");

                }

                @Override
                public void onPostExecuteConcluded(Object result) {
                    // Checked because the post can finish after the activity has closed and the
                    // fragment has been detached.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((RRCApplication) getActivity().getApplication()).dismiss();
                            }
                        });
                }
            });
            aTask.execute();
        }
    }

    /**
     * Contact fetching from phone book
     */
    private class ContactFetching extends AsyncTask<String, Void, String> {

        ContactFetching() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ContentResolver cr = getActivity().getContentResolver();
                Cursor cur;
                // With select-all the whole table is read. Otherwise a SQLite limit clause is
                // appended to the sort order as "offset - 1, limit", e.g. offset 100 gives
                // "display_name ASC limit 99,100".
                if (isSelectAll) {
                    cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, null, null, "display_name ASC");
                } else {
                    cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                            null, null, null, "display_name ASC" + " limit " + (offset - 1) + "," + limit);
                }
                String image_uri = "";
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        final ShareContactModel contactModel = new ShareContactModel();
                        String id = cur.getString(cur
                                .getColumnIndex(CommonDataKinds.Phone._ID));
                        String name = cur.getString(cur
                                .getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));

                        // Every email row overwrites the previous one, so only the last email of
                        // the contact is kept.
                        Cursor emailCur = cr
                                .query(CommonDataKinds.Email.CONTENT_URI,
                                        null,
                                        CommonDataKinds.Email.CONTACT_ID
                                                + " = ?", new String[]{id},
                                        null);
                        while (emailCur.moveToNext()) {
                            String email = emailCur
                                    .getString(emailCur
                                            .getColumnIndex(CommonDataKinds.Email.DATA));
                            contactModel.setEmail(email);

                        }
                        emailCur.close();
                        if (image_uri != null) {
                            System.out.println(Uri.parse(image_uri));
                        }
                        // Contacts without a number are skipped. Numbers here are stored as the
                        // provider returns them, and uploadToServer later removes only spaces.
                        if (Integer.parseInt(cur.getString(cur
                                .getColumnIndex(CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {
                            String phone = "";

                            Cursor pCur = getActivity().getContentResolver()
                                    .query(CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            CommonDataKinds.Phone.CONTACT_ID
                                                    + " = ?",
                                            new String[]{id}, null);
                            while (pCur.moveToNext()) {
                                phone = pCur
                                        .getString(pCur
                                                .getColumnIndex(CommonDataKinds.Phone.NUMBER));
                            }
                            pCur.close();


                            if (name == null) {
                                name = getString(R.string.UnknownContact);
                            }
                            contactModel.setDisplayName(name);
                            if (Utils.chkisNumeric(name.trim().replaceAll("\\s+", ""))) {
                                contactModel.setName(getString(R.string.UnknownContact));
                                contactModel.setLastName("");
                                contactModel.setPrefix("");

                            } else {

                                String[] nameSpliter = name.trim().split("\\s+");
                                if (nameSpliter.length == 3) {

                                    contactModel.setName(nameSpliter[0]);
                                    contactModel.setLastName(nameSpliter[2]);
                                    contactModel.setPrefix("");

                                } else if (nameSpliter.length == 2) {

                                    contactModel.setName(nameSpliter[0]);
                                    contactModel.setLastName(nameSpliter[1]);
                                    contactModel.setPrefix("");

                                } else {

                                    contactModel.setName(name);
                                    contactModel.setLastName("");
                                    contactModel.setPrefix("");
                                }

                            }


                            contactModel.setId(id);
                            contactModel.setNumber(phone);

                            // The list is appended to on the main thread because the adapter reads
                            // it there. publishProgress then triggers a refresh for each contact.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    _mNameArrayList.add(contactModel);
                                }
                            });
                            publishProgress((Void[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as the fragment losing its activity or the contacts permission
                // being absent, is logged here; the task still returns and onPostExecute runs.
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Advanced after every run, including select-all runs and runs that returned no rows.
            offset = offset + limit;
            if (loaderProgressBar.isShown()) {
                loaderProgressBar.setVisibility(View.GONE);
            }
            if (Utils.isNotEmpty(_mNameArrayList)) {
                mCustomAdapter.refreshList(_mNameArrayList);
            }
            // After a full load, every row is checked, the loaded flag is set and the menu item is
            // switched to "Deselect All" and re-enabled.
            if (isSelectAll) {

                if (Utils.isNotEmpty(_mNameArrayList)) {
                    for (int i = 0; i < _mNameArrayList.size(); i++) {
                        _mNameArrayList.get(i).setChecked(true);
                    }
                    isAllContactLoaded = true;
                    selectAll.setTitle("Deselect All");
                    selectAll.setEnabled(true);
                    mCustomAdapter.refreshList(_mNameArrayList);

                }

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

            try {
                // onProgressUpdate already runs on the main thread, so this Runnable runs at once.
                // invalidateViews redraws the visible rows with their current checked state.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCustomAdapter.refreshList(_mNameArrayList);
                        mShareContactListView.invalidateViews();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
