/*
 * Supplies opening-times rows to a list from a JSON array in the raw resource openningtime. The
 * constructor starts a background task that reads and parses the resource. Until it finishes the
 * list is empty; its result then replaces the items through setItems, which redraws the list. Each
 * row shows a day heading built from the 1-based position and the date string, the session title,
 * and up to two session blocks. Each block's optional early-access and final-time lines are hidden
 * when their values are null, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.sap.sonyopentennis.application.eventinfo.openingtimes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.remoteimage.async.ParallelAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Load json of opening times from res
 *
 */
public class OpeningTimesAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before the load finishes; setItems later swaps in the
     * parsed list itself.
     */
    List<OpeningTimesDay> mItems = new ArrayList<OpeningTimesDay>();
    private Context mContext;

    public OpeningTimesAdapter(Context context) {
        mContext = context;
        // Loading begins as soon as the adapter exists; the result arrives later through
        // onPostExecute.
        new LoadJsonAsyncTask(mContext).executeInParallel(R.raw.openningtime);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.opening_times_list_item, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.data_time);
            holder.matches = (TextView) convertView.findViewById(R.id.matches);

            // session 1
            holder.session1 = convertView.findViewById(R.id.session1);
            holder.session1Image = (ImageView) convertView.findViewById(R.id.session1_img);
            holder.session1Title = (TextView) convertView.findViewById(R.id.session1_title);
            holder.session1StartTime = (TextView) convertView.findViewById(R.id.session1_start_time);
            holder.session1ParkingAccessTime = (TextView) convertView.findViewById(R.id.session1_parking_access_value);
            holder.session1GatesOpenTime = (TextView) convertView.findViewById(R.id.session1_gates_open_value);
            holder.session1McEarlyAccessTimeLayout = (LinearLayout) convertView.findViewById(R.id.session1_mcearly_access_layout);
            holder.session1McEarlyAccessTime = (TextView) convertView.findViewById(R.id.session1_mcearly_access_value);
            holder.session1FinalTimeLayout = (LinearLayout) convertView.findViewById(R.id.session1_final_time_layout);
            holder.session1FinalTime = (TextView) convertView.findViewById(R.id.session1_final_time_value);

            // session 2
            holder.session2 = convertView.findViewById(R.id.session2);
            holder.session2Image = (ImageView) convertView.findViewById(R.id.session2_img);
            holder.session2Title = (TextView) convertView.findViewById(R.id.session2_title);
            holder.session2StartTime = (TextView) convertView.findViewById(R.id.session2_start_time);
            holder.session2ParkingAccessTime = (TextView) convertView.findViewById(R.id.session2_parking_access_value);
            holder.session2GatesOpenTime = (TextView) convertView.findViewById(R.id.session2_gates_open_value);
            holder.session2McEarlyAccessTimeLayout = (LinearLayout) convertView.findViewById(R.id.session2_mcearly_access_layout);
            holder.session2McEarlyAccessTime = (TextView) convertView.findViewById(R.id.session2_mcearly_access_open_value);
            holder.session2FinalTimeLayout = (LinearLayout) convertView.findViewById(R.id.session2_final_time_layout);
            holder.session2FinalTime = (TextView) convertView.findViewById(R.id.session2_final_time_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OpeningTimesDay day = mItems.get(position);
        // The day number shown is position + 1, not the DayNumber field: the first row, position
        // 0, gets 1 as the first format argument and its date string as the second.
        holder.date.setText(mContext.getString(R.string.eventinfo_opening_times_day, position + 1, day.getDateString()));
        holder.matches.setText(day.getSessionTitle());

        // getSessions() must not be null, or size() throws. Each block sets its visibility in both
        // branches because a recycled row keeps whatever state its previous day left.
        if (day.getSessions().size() > 0) {
            holder.session1.setVisibility(View.VISIBLE);
            // isDaySession picks both the icon and the title, so a false or missing flag shows the
            // night variants.
            holder.session1Image.setImageResource(day.getSessions().get(0).isDaySession() ? R.drawable.ic_day_match : R.drawable.ic_night_match);
            holder.session1Title.setText(day.getSessions().get(0).isDaySession() ? R.string.eventinfo_day_session
                    : R.string.eventinfo_night_session);
            holder.session1StartTime.setText(day.getSessions().get(0).getStartTime());
            holder.session1ParkingAccessTime.setText(day.getSessions().get(0).getParkingAccess());
            holder.session1GatesOpenTime.setText(day.getSessions().get(0).getGateOpenTime());
            holder.session1McEarlyAccessTime.setText(day.getSessions().get(0).getMcEarlyAccess());
            holder.session1FinalTime.setText(day.getSessions().get(0).getFinalTime());
            // Only null hides the early-access line; an empty string keeps it visible with blank
            // text.
            if (day.getSessions().get(0).getMcEarlyAccess() == null)
                holder.session1McEarlyAccessTimeLayout.setVisibility(View.GONE);
            else
                holder.session1McEarlyAccessTimeLayout.setVisibility(View.VISIBLE);
            if (day.getSessions().get(0).getFinalTime() == null)
                holder.session1FinalTimeLayout.setVisibility(View.GONE);
            else
                holder.session1FinalTimeLayout.setVisibility(View.VISIBLE);
        } else
            holder.session1.setVisibility(View.GONE);

        // The second block needs at least two sessions: with one session it is hidden, and any
        // sessions beyond the second are never shown.
        if (day.getSessions().size() > 1) {
            holder.session2.setVisibility(View.VISIBLE);
            holder.session2Image.setImageResource(day.getSessions().get(1).isDaySession() ? R.drawable.ic_day_match : R.drawable.ic_night_match);
            holder.session2Title.setText(day.getSessions().get(1).isDaySession() ? R.string.eventinfo_day_session
                    : R.string.eventinfo_night_session);
            holder.session2StartTime.setText(day.getSessions().get(1).getStartTime());
            holder.session2ParkingAccessTime.setText(day.getSessions().get(1).getParkingAccess());
            holder.session2GatesOpenTime.setText(day.getSessions().get(1).getGateOpenTime());
            holder.session2McEarlyAccessTime.setText(day.getSessions().get(1).getMcEarlyAccess());
            holder.session2FinalTime.setText(day.getSessions().get(1).getFinalTime());
            if (day.getSessions().get(1).getMcEarlyAccess() == null)
                holder.session2McEarlyAccessTimeLayout.setVisibility(View.GONE);
            else
                holder.session2McEarlyAccessTimeLayout.setVisibility(View.VISIBLE);
            if (day.getSessions().get(1).getFinalTime() == null)
                holder.session2FinalTimeLayout.setVisibility(View.GONE);
            else
                holder.session2FinalTimeLayout.setVisibility(View.VISIBLE);
        } else
            holder.session2.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Stores the given list itself rather than a copy and tells the list to redraw; a null list
     * would make getCount throw, which the loader avoids by always returning a list.
     */
    public void setItems(List<OpeningTimesDay> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views: the day heading and session title, then the same set of views for
     * each of the two session blocks.
     */
    private class ViewHolder {
        public TextView date;
        public TextView matches;

        public View session1;
        public ImageView session1Image;
        public TextView session1Title;
        public TextView session1StartTime;
        public TextView session1ParkingAccessTime;
        public TextView session1GatesOpenTime;
        public LinearLayout session1McEarlyAccessTimeLayout;
        public TextView session1McEarlyAccessTime;
        public LinearLayout session1FinalTimeLayout;
        public TextView session1FinalTime;

        public View session2;
        public ImageView session2Image;
        public TextView session2Title;
        public TextView session2StartTime;
        public TextView session2ParkingAccessTime;
        public TextView session2GatesOpenTime;
        public LinearLayout session2McEarlyAccessTimeLayout;
        public TextView session2McEarlyAccessTime;
        public LinearLayout session2FinalTimeLayout;
        public TextView session2FinalTime;
    }

    /**
     * Reads a raw resource whose id is the first parameter and parses it into days; any further
     * parameters are ignored.
     */
    private class LoadJsonAsyncTask extends ParallelAsyncTask<Integer, Void, List<OpeningTimesDay>> {
        /**
         * Shadows the adapter's own mContext; both hold the context passed to the adapter
         * constructor.
         */
        Context mContext;

        private LoadJsonAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected List<OpeningTimesDay> doInBackground(Integer... params) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise drop, so Gson builds OpeningTimesDay objects rather than maps.
            Type listType = new TypeToken<List<OpeningTimesDay>>() {
            }.getType();

            InputStream is = mContext.getResources().openRawResource(params[0]);
            // No charset is given, so the bytes are decoded with the platform default.
            BufferedReader r = new BufferedReader(new InputStreamReader(is));

            StringBuilder total = new StringBuilder();
            String line;
            List<OpeningTimesDay> ret;
            try {
                while ((line = r.readLine()) != null) {
                    // readLine drops the line breaks, so the lines are joined into one string
                    // without separators before parsing.
                    total.append(line);
                }

                ret = gson.fromJson(total.toString(), listType);
                // Gson returns null for empty input, so an empty resource becomes an empty list.
                if (ret == null) ret = new ArrayList<OpeningTimesDay>();
            } catch (IOException e) {
                // A read failure also yields an empty list, leaving the screen blank rather than
                // failing.
                ret = new ArrayList<OpeningTimesDay>();
            } finally {
                try {
                    // Closing the BufferedReader also closes the reader and raw stream it wraps.
                    r.close();
                } catch (IOException e) {
                    // Nothing more to do if closing fails.
                }
            }

            return ret;
        }

        @Override
        protected void onPostExecute(List<OpeningTimesDay> openingTimesDays) {
            // Hands the parsed list to the enclosing adapter, which replaces its items and
            // redraws.
            setItems(openingTimesDays);
        }
    }
}
