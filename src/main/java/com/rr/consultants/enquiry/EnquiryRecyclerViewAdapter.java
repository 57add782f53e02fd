/*
 * Shows a list of selectable items as buttons in a RecyclerView, styling each button from its
 * item's selected flag. A tap flips that flag, reports the row's view and position to the
 * registered listener along with a static list shared by all instances, then rebinds every row so
 * the colours match the new state. A listener must be set with setClickListener before any button
 * is tapped, because the tap handler calls it without a null check.
 */
package com.rr.consultants.enquiry;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rr.consultants.R;

import java.util.ArrayList;
import java.util.List;

public class EnquiryRecyclerViewAdapter extends RecyclerView.Adapter<EnquiryRecyclerViewAdapter.MyViewHolder> {
    private List<IsSelectionClass> mModelList;
    Context context;
    private List<String> propSubtype;
    private ItemClickListenerEnquiry mClickListener;
    private String proplist1;
    Button selected=null;
    /**
     * Static, so every adapter instance passes the same list to its listener; the code here only
     * hands it on and never adds to it.
     */
    private static ArrayList<String> arr_WebsiteLst_SelectedIndex=new ArrayList<>();


    public EnquiryRecyclerViewAdapter(List<IsSelectionClass> modelList) {
        mModelList = modelList;
    }

    public EnquiryRecyclerViewAdapter(List<IsSelectionClass> modelList, String proplist) {
        mModelList = modelList;
        this.proplist1 = proplist;
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proptyoe_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The model and position are captured at bind time; notifyDataSetChanged after each tap
        // rebinds all rows, so the listeners are replaced with current values.
        final IsSelectionClass model = mModelList.get(position);

        holder.button.setText(model.getText());

        // Both branches set the background and the text colour, since a recycled row would
        // otherwise keep the previous item's styling.
        if (!model.isSelected()) {
            holder.button.setBackgroundResource(R.drawable.layout_unchk);
            holder.button.setTextColor(Color.parseColor("#000000"));


        }else {
            holder.button.setBackgroundResource(R.drawable.layout_chk);
            holder.button.setTextColor(Color.parseColor("#ffffff"));

        }





        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is flipped before the listener runs, so the listener sees the new
                // state.
                model.setSelected(!model.isSelected());

               mClickListener.onItemClickEnquiry(holder.view, position,arr_WebsiteLst_SelectedIndex);
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing.
        return mModelList == null ? 0 : mModelList.size();
    }



    /**
     * Returns the item's text as a String, not the model object.
     */
    public String getItem(int id) {
        return String.valueOf(mModelList.get(id).getText());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private  Button button;
        private View view;
        private MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            button = (Button) itemView.findViewById(R.id.tvAnimalName);

        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClickEnquiry(view, getAdapterPosition(),arr_WebsiteLst_SelectedIndex);
        }


    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListenerEnquiry itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Receives the clicked view, its adapter position and the shared static list.
     */
    public interface ItemClickListenerEnquiry {
        void onItemClickEnquiry(View view, int position, ArrayList arrayList);
    }
}
