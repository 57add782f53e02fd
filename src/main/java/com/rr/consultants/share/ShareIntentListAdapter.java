/*
 * Shows apps that can receive a share as rows of the platform layout simple_list_item_1. Each
 * row's text is replaced with the app's label, and the app's icon is placed at the start of the
 * row.
 */
package com.rr.consultants.share;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The apps that can take a share, each shown with its icon and label.
 */
public class ShareIntentListAdapter extends ArrayAdapter<ResolveInfo> {

    private final PackageManager packageManager;
    private final int iconSize;

    public ShareIntentListAdapter(Activity context, int resource, List<ResolveInfo> apps) {
        super(context, android.R.layout.simple_list_item_1, apps);
        this.packageManager = context.getPackageManager();
        // The icon side is 36 dp converted to pixels; for example, 108 px at density 3.0.
        this.iconSize = (int) (36 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The super call inflates or recycles a simple_list_item_1 row, whose root is a TextView,
        // which is why this cast holds.
        TextView row = (TextView) super.getView(position, convertView, parent);
        ResolveInfo info = getItem(position);
        row.setText(info.loadLabel(packageManager));
        Drawable icon = info.loadIcon(packageManager);
        if (icon != null) {
            // setCompoundDrawables needs explicit bounds, and fixing them here draws every icon as
            // the same square.
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        row.setCompoundDrawables(icon, null, null, null);
        // The gap is a third of the icon size; for example, 36 px at density 3.0.
        row.setCompoundDrawablePadding(iconSize / 3);
        return row;
    }
}
