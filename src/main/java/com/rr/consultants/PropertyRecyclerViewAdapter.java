/*
 * Binds a list of IsSelectionClass items to buttons so that one item at a time is shown as
 * selected. A selected item gets the checked background and white text, and any other gets the
 * unchecked background and black text. On a tap, every flag is cleared, the tapped item is marked
 * and the registered ItemClickListener is told the position. The whole list is then redrawn.
 */
package com.rr.consultants;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rr.consultants.enquiry.IsSelectionClass;

import java.util.List;

public class PropertyRecyclerViewAdapter extends RecyclerView.Adapter<PropertyRecyclerViewAdapter.MyViewHolder> {

    private List<IsSelectionClass> mModelList;
    private List<String> propSubtype;
    private ItemClickListener mClickListener;
    /**
     * Static, so it is shared by every adapter instance; nothing in this class assigns it, and its
     * value is passed through as the listener's property type.
     */
    private static String propty;
    private String proplist1;

    public PropertyRecyclerViewAdapter(List<IsSelectionClass> modelList,String proplist) {

        mModelList = modelList;
        proplist1=proplist;
    }
    public PropertyRecyclerViewAdapter(List<IsSelectionClass> modelList) {
        mModelList = modelList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.proptyoe_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final IsSelectionClass model = mModelList.get(position);
        holder.button.setText(model.getText());
        if (!model.isSelected()) {
            holder.button.setBackgroundResource(R.drawable.layout_unchk);
            holder.button.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.button.setBackgroundResource(R.drawable.layout_chk);
            holder.button.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all flags before toggling makes selection single-choice: the tapped
                // item was just set false, so the toggle always leaves it true. For example, with
                // A selected, tapping A still ends with only A selected.
                for (int i = 0; i < mModelList.size(); i++) {
                    mModelList.get(i).setSelected(false);
                }
                model.setSelected(!model.isSelected());
                // setClickListener must have been called before any tap, because mClickListener is
                // used here without a null check.
                mClickListener.onItemClick(holder.view, position,propty);


                // A full refresh is needed because the previously selected row, possibly off this
                // holder, must be redrawn unchecked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mModelList == null ? 0 : mModelList.size();
    }

    public String getItem(int id) {
        return propSubtype.get(id);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Button button;
        private View view;

        private MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            button = (Button) itemView.findViewById(R.id.tvAnimalName);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {

                    mClickListener.onItemClick(view, getAdapterPosition(),propty);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, final int position,String propertytype);
    }
}
