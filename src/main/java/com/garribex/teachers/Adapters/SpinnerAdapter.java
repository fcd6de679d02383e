/*
 * Supplies spinner rows that show a name and an image, using one layout for both the closed
 * spinner and its drop-down. Views are reused through a tag-stored ViewHolder.
 */
package com.garribex.teachers.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garribex.teachers.Models.ListItemAddProg;
import com.garribex.teachers.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<ListItemAddProg> {
    /**
     * Taken from the activity, so the context passed in must be an Activity or the constructor's
     * cast fails.
     */
    LayoutInflater inflater;
    ArrayList<ListItemAddProg> objects;
    /**
     * A single holder field shared by all calls; each getCustomView call replaces it before use.
     */
    ViewHolder holder=null;

    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<ListItemAddProg> objects) {
        super(context, textViewResourceId, objects);
        inflater = (( Activity)context).getLayoutInflater();
        this.objects=objects;
    }

    /**
     * The drop-down and the closed view share getCustomView, so both show the same name and image.
     */
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates spinner_row on first use and stores its holder in the view's tag; a recycled view
     * gets its holder back from that tag instead of looking the children up again.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        ListItemAddProg listItemAddProg = objects.get(position);

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.spinner_row, parent, false);

            holder.name = convertView.findViewById(R.id.spinner_name);
            holder.img = convertView.findViewById(R.id.spinner_img);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(listItemAddProg.getName());

        // getLogo is used as a drawable resource id and set as the background, not as the image
        // content.
        holder.img.setBackgroundResource(listItemAddProg.getLogo());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        ImageView img;

    }
}
