/*
 * Adapter over a list of properties, enquiries or projects shown as numbered one-line rows. Each
 * entity's label and sync state come from instanceof checks on PropertyDataItem, Project and
 * Enquiry. Any other type shows its String form and counts as synced. isNotSyncedPresent lets the
 * caller ask whether any row is unsynced.
 */
package com.rr.consultants.calltoaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

/**
 * The entities selected for a call to action (properties, enquiries or projects). An entity
 * still in ADD/EDIT mode is not on the server yet and is marked "(Not synced)".
 */
public class ListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<T> entities;
    private final String type;

    public ListAdapter(Context context, ArrayList<T> entities, String type) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list shows no rows and makes isNotSyncedPresent return false.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True when at least one listed entity has not been posted to the server yet.
     */
    public boolean isNotSyncedPresent() {
        // Stops at the first unsynced entity.
        for (int i = 0; i < getCount(); i++) {
            if (isNotSynced(entities.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean isNotSynced(T entity) {
        if (entity instanceof PropertyDataItem) {
            // Any mode that Utils.isNotEmpty accepts marks the entity as unsynced; otherwise it
            // counts as being on the server.
            return Utils.isNotEmpty(((PropertyDataItem) entity).getProperty().getPropertyMode());
        } else if (entity instanceof Project) {
            return Utils.isNotEmpty(((Project) entity).getProjectMode());
        } else if (entity instanceof Enquiry) {
            return Utils.isNotEmpty(((Enquiry) entity).getEnquiryMode());
        }
        return false;
    }

    private String getLabel(T entity) {
        if (entity instanceof PropertyDataItem) {
            PropertyDataItem item = (PropertyDataItem) entity;
            // Properties use the building name when there is one and fall back to the item name
            // otherwise.
            return Utils.isNotEmpty(item.getBuildingName()) ? item.getBuildingName() : Utils.blankIfNull(item.getName());
        } else if (entity instanceof Project) {
            return Utils.blankIfNull(((Project) entity).getProjectName());
        } else if (entity instanceof Enquiry) {
            return Utils.blankIfNull(((Enquiry) entity).getClientName());
        }
        // Unknown types fall back to toString, or to "null" for a null entry.
        return String.valueOf(entity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        T entity = entities.get(position);
        // Numbering is 1-based: position 0 with building "Tower A" gives "1. Tower A", or "1.
        // Tower A (Not synced)" when its mode is set.
        String label = (position + 1) + ". " + getLabel(entity);
        if (isNotSynced(entity)) {
            label = label + " (Not synced)";
        }
        ((TextView) convertView).setText(label);
        return convertView;
    }
}
