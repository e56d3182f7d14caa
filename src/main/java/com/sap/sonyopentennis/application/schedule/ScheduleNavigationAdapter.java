/*
 * Builds the rows of the day navigation list. Each row shows a title with the entry's day number
 * and a subtitle from Utils.getCommonDateString for day + 1. The row at the selected index gets
 * the white background, every other row the grey one. Rows are recycled through a view holder kept
 * as the view's tag.
 */
package com.sap.sonyopentennis.application.schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.ScheduleItems;
import com.sap.sonyopentennis.util.Utils;

public class ScheduleNavigationAdapter extends NavigationListViewController.NavigationAdapter<ScheduleItems> {

    public ScheduleNavigationAdapter(Context context, LayoutInflater inflater) {
        super(context, inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationListViewController.ViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.view_date_nav_item, parent, false);
            holder = new NavigationListViewController.ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.view_date_nav_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.view_date_nav_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (NavigationListViewController.ViewHolder) convertView.getTag();
        }

        ScheduleItems item = getItem(position);
        int day = item.getDay();
        holder.title.setText(getContext().getString(R.string.day_number, day));
        holder.subTitle.setText(Utils.getCommonDateString(getContext(), (day + 1)));

        // The background is set in both branches because a recycled row keeps the color from its
        // previous position.
        if (getSelectedIndex() == position) {
            convertView.setBackgroundResource(R.color.background_primary_white);
        } else {
            convertView.setBackgroundResource(R.color.background_list_secondary_grey);
        }
        return convertView;
    }

}
