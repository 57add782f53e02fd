/*
 * Backs a checkbox list of phone contacts with name search and records which contacts the user has
 * ticked. _nameList1 is the list on screen, mListTemp the full list that searches run over, and
 * selectedContacts the ticked items kept across refreshes. The constructor and refreshList put
 * previously selected objects in place of equal entries so their checked state shows. ValueFilter
 * builds copies of matching contacts and sets isFilter, which tells the checkbox listener whether
 * it must copy a tick back to the full list. Each cell keeps its row position in the checkbox
 * content description for the listener to read.
 */
package com.rr.consultants.contact;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.rr.consultants.R;
import com.rr.consultants.model.ShareContactModel;
import com.rr.consultants.utils.RoundedLetterView;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class PhoneBookAdapter extends BaseAdapter implements Filterable {
    private ArrayList<ShareContactModel> _nameList1, mListTemp;
    public LayoutInflater inflater;
    public Activity context;
    private ValueFilter valueFilter;

    private boolean isFilter = false;
    /**
     * Holds the caller's own list when a non-empty one is passed, so getSelectedContact hands that
     * same list back.
     */
    private ArrayList<ShareContactModel> selectedContacts;

    public PhoneBookAdapter(Activity context, ArrayList<ShareContactModel> _nameList1,
                            ArrayList<ShareContactModel> selectedContacts) {
        this.context = context;
        this._nameList1 = _nameList1;
        mListTemp = _nameList1;

        /*Get All the contacts which have been selected*/
        this.selectedContacts = new ArrayList<>();
        // contains and indexOf match through ShareContactModel.equals, and only the first equal
        // entry is replaced. Putting the stored object there lets its checked flag appear on
        // screen.
        if (Utils.isNotEmpty(selectedContacts)) {
            this.selectedContacts = selectedContacts;
            for (int i = 0; i < selectedContacts.size(); i++) {

                // check if current arraylist has the selected contact/object
                if (_nameList1.contains(selectedContacts.get(i))) {

                    //get the index of the item in current arraylist
                    int index = _nameList1.indexOf(selectedContacts.get(i));

                    // removing the object items(shareContactList) at that particular index
                    _nameList1.remove(index);

                    // replacing it with selected contact items (selectedContact) which was stored globally
                    _nameList1.add(index, selectedContacts.get(i));
                }
            }
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return _nameList1.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The listener is attached only when a cell is first inflated. Recycled cells keep it, so
        // it cannot capture a position and reads one from the content description instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.phone_book_cell, null);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_share_contact_name);
                viewHolder.mRoundedLetterView = (RoundedLetterView) convertView.findViewById(R.id.rlv_name_view);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);

                /************  CheckBox Click Listener ****************/
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        int pos = Integer.parseInt(v.getContentDescription().toString());
                        ShareContactModel mContact = _nameList1.get(pos);
                        mContact.setChecked(cb.isChecked());
                        // With no search active, both fields point at one list, so the row object
                        // itself is what selectedContacts gains or loses.
                        if (!isFilter) {
                            mListTemp.get(pos).setChecked(mContact.isChecked());
                            if (mContact.isChecked())
                                selectedContacts.add(mContact);
                            else
                                selectedContacts.remove(mContact);

                        } else {
                            // While filtering, the row is a copy made by ValueFilter. This loop
                            // finds the original through equals and ticks it, so the tick survives
                            // clearing the search.
                            for (int count = 0; count < mListTemp.size(); count++) {
                                if (mListTemp.get(count).equals(_nameList1.get(pos))) {
                                    ShareContactModel a = mListTemp.get(count);
                                    a.setChecked(cb.isChecked());
                                    mListTemp.get(count).setChecked(a.isChecked());
                                    if (a.isChecked())
                                        selectedContacts.add(a);
                                    else
                                        selectedContacts.remove(a);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            convertView.setTag(viewHolder);

        } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.checkBox = viewHolder.getCheckBox();

        }
        // Conditions are tried in order, so positions 0, 2 and 4 get green, 3 and 9 get orange,
        // and 1, 5 and 7 get red.
        if (position % 2 == 0) {
            viewHolder.mRoundedLetterView.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else if (position % 3 == 0) {
            viewHolder.mRoundedLetterView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_orange_light));
        } else if (position % 4 == 0) {
            viewHolder.mRoundedLetterView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_purple));
        } else {
            viewHolder.mRoundedLetterView.setBackgroundColor(context.getResources().getColor(R.color.red));
        }

        viewHolder.nameTextView.setText("" + _nameList1.get(position).getDisplayName());
        // Takes the first character of the trimmed name, upper-cased, and needs at least one
        // character left after trimming. A name starting with a non-letter, such as "+1 555",
        // shows "U".
        String strChar = _nameList1.get(position).getDisplayName().trim().substring(0,1).toUpperCase();
        if(Character.isLetter(strChar.charAt(0))){
            viewHolder.mRoundedLetterView.setTitleText(strChar);
        }else{
            viewHolder.mRoundedLetterView.setTitleText("U");
        }

        // Updated on every bind because recycled cells move between positions; setChecked here
        // does not fire the click listener.
        viewHolder.checkBox.setContentDescription("" + position);
        viewHolder.checkBox.setChecked(_nameList1.get(position).isChecked());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameTextView;
        CheckBox checkBox;
        RoundedLetterView mRoundedLetterView;

        public ViewHolder() {

        }

        public ViewHolder(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
    }

    /**
     * mListTemp is replaced as well, so filtering searches the list given here.
     */
    public void refreshList(ArrayList<ShareContactModel> _nameList1) {
        this._nameList1 = _nameList1;
        mListTemp = _nameList1;
        // Runs the same swap as the constructor on the new list, so contacts ticked before the
        // refresh stay checked.
        if (Utils.isNotEmpty(selectedContacts)) {
            for (int i = 0; i < selectedContacts.size(); i++) {

                // check if current arraylist has the selected contact/object
                if (_nameList1.contains(selectedContacts.get(i))) {
                    //get the index of the item in current arraylist
                    int index = _nameList1.indexOf(selectedContacts.get(i));

                    // removing the object items(shareContactList) at that particular index
                    _nameList1.remove(index);

                    // replacing it with selected contact items (selectedContact) which was stored globally
                    _nameList1.add(index, selectedContacts.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same ValueFilter.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public ArrayList<ShareContactModel> getSelectedContact() {
        return selectedContacts;
    }

    private class ValueFilter extends Filter {
        // Filter Class
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test, so "an" matches "Ann" and "Dean".
            // Matches are new objects rather than the originals, which is why the click listener
            // has to search mListTemp while isFilter is true.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ShareContactModel> filterList = new ArrayList<>();
                for (int i = 0; i < mListTemp.size(); i++) {
                    if ((mListTemp.get(i).getDisplayName().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        ShareContactModel contacts = new ShareContactModel();
                        contacts.setDisplayName(mListTemp.get(i).getDisplayName());
                        contacts.setNumber(mListTemp.get(i).getNumber());
                        contacts.setChecked(mListTemp.get(i).isChecked());
                        contacts.setEmail(mListTemp.get(i).getEmail());
                        contacts.setId(mListTemp.get(i).getId());
                        filterList.add(contacts);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
                isFilter = true;
            } else {
                // A null or empty query restores the full list and clears isFilter, so later
                // clicks edit the shared list directly.
                results.count = mListTemp.size();
                results.values = mListTemp;
                isFilter = false;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list for the filter's result, either the copied matches or
            // mListTemp itself.
            _nameList1 = (ArrayList<ShareContactModel>) results.values;
            notifyDataSetChanged();
        }

    }
}
