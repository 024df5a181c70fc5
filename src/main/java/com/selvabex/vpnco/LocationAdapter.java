/*
 * Feeds a list view with one row per AppItem, showing its icon, its name and a selected or empty
 * marker that depends on getEnabled. Rows are recycled: getView inflates a row only when no old
 * view is offered, caches its child views in a CellHolder tag, and rebinds the data for each
 * position.
 */
package com.selvabex.vpnco;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvabex.vpnco.c.AppItem;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppItem> locations;
    Integer count = 0;
    String title;

    /**
     * Caches a row's child views so that a recycled row needs no findViewById lookups.
     */
    static class CellHolder {
        LinearLayout cellLayout;
        ImageView flagView, selectionView;
        TextView nameView;
    }

    public LocationAdapter(Context context, ArrayList<AppItem> locations) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.locations = locations;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Builds a rounded rectangle with a 1-pixel white border. The eight values are the x and y
     * radii of the four corners, so an r of 15 rounds every corner by 15 pixels.
     */
    private Drawable createCellBackground(int color, int r) {
        GradientDrawable drawable = new GradientDrawable();
        float rad = r;

        float[] cellRadius = new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
        drawable.setCornerRadii(cellRadius);

        drawable.setStroke(1, Color.WHITE);

        return drawable;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder cell;

        if (convertView == null) {
            cell = new CellHolder();
            convertView = inflater.inflate(R.layout.location_cell, null);

            cell.cellLayout = convertView.findViewById(R.id.location_cell_layout);
            cell.flagView = convertView.findViewById(R.id.location_cell_flag);
            cell.nameView = convertView.findViewById(R.id.location_cell_name);
            cell.selectionView = convertView.findViewById(R.id.location_cell_selection);

            // The background is set only on newly inflated rows; a recycled row keeps the
            // background it already has.
            cell.cellLayout.setBackground(createCellBackground(R.color.color_background, 15));
            cell.flagView.setImageBitmap(locations.get(position).getIcon());
            cell.nameView.setText(locations.get(position).getName());

            convertView.setTag(cell);
        } else {
            // A recycled row still shows its previous item, so the icon and name are bound again
            // here.
            cell = (CellHolder) convertView.getTag();

            cell.flagView.setImageBitmap(locations.get(position).getIcon());
            cell.nameView.setText(locations.get(position).getName());
        }

        // Both branches set an image so that a recycled row never keeps the previous item's
        // selection marker.
        if (locations.get(position).getEnabled()) {
            cell.selectionView.setImageResource(R.drawable.location_cell_selected);
        } else cell.selectionView.setImageResource(R.drawable.empty_server_cell);

        return convertView;
    }
}
