/*
 * Shows players as rows with name, WTA rank, flag and a notification checkbox. Three toggle
 * methods sort the list in place by rank, nationality or name, remembering the current key and
 * direction. Checkbox changes go to a PlayersAdapterListener together with the player id stored on
 * the checkbox. On tablets with API 11 or later, the row whose player id matches setSelectedIndex
 * is shown as activated. add ignores players whose id is already present.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.data.Player;
import com.sap.sonyopentennis.util.Flags;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlayersListViewAdapter extends BaseAdapter {

    /**
     * setItems replaces this with the caller's list itself, so sorting, clear and add also change
     * that list.
     */
    private List<Player> items = new ArrayList<>();
    private Flags mFlags;
    public enum Sort {
        WTA_RANK,
        NAT,
        NAME
    }
    /**
     * Starting at WTA_RANK with ascending order means the first toggleWtaRankSort call flips to
     * descending rather than staying ascending.
     */
    private Sort mCurrentSort = Sort.WTA_RANK;
    private boolean isDescending;
    private Context context;
    private int layoutResourceId;
    /**
     * Holds a player id, not a position; getView compares it with each Player.getId.
     */
    private String mSelectedIndex = null;
    private PlayersAdapterListener listener;

    public void setListener(PlayersAdapterListener listener) {
        this.listener = listener;
    }

    public interface PlayersAdapterListener {
        void onAddSubscription(String entityId, boolean informUser);

        void onRemoveSubscription(String entityId, boolean informUser);
    }

    private Comparator<Player> wtaRankSort = new Comparator<Player>() {
        public int compare(Player o1, Player o2) {
            // Unranked players are reported as Integer.MAX_VALUE, so they sort after ranked ones
            // in ascending order.
            return o1.getCurrentWTARanking() - o2.getCurrentWTARanking();
        }
    };

    private Comparator<Player> playerNatSort = new Comparator<Player>() {
        public int compare(Player o1, Player o2) {
            return o1.getNationality().compareToIgnoreCase(o2.getNationality());
        }
    };

    private Comparator<Player> playerNameSort = new Comparator<Player>() {
        public int compare(Player o1, Player o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    public PlayersListViewAdapter(Context context, int resource) {
        this.layoutResourceId = resource;
        this.mFlags = new Flags();
        this.context = context;
    }

    public Sort getSort() {
        return mCurrentSort;
    }

    public boolean isDescending() {
        return isDescending;
    }

    /**
     * Always sorts ascending first and then reverses when descending. Coming from another key
     * resets to ascending, while repeating the same key flips direction. For example, after NAME,
     * a call gives ascending rank, the next gives descending, the next ascending again. Returns
     * the new direction.
     */
    public boolean toggleWtaRankSort() {

        Collections.sort(items, wtaRankSort);

        if (mCurrentSort != Sort.WTA_RANK) {
            isDescending = false;
        } else {
            isDescending = (isDescending) ? false : true;
        }
        if (isDescending)
            Collections.reverse(items);

        mCurrentSort = Sort.WTA_RANK;
        notifyDataSetChanged();
        return isDescending;
    }

    /**
     * Same toggle rule as toggleWtaRankSort, applied to case-insensitive nationality order.
     */
    public boolean toggleNatSort() {

        Collections.sort(items, playerNatSort);

        if (mCurrentSort != Sort.NAT) {
            isDescending = false;
        } else {
            isDescending = (isDescending) ? false : true;
        }
        if (isDescending)
            Collections.reverse(items);

        mCurrentSort = Sort.NAT;
        notifyDataSetChanged();
        return isDescending;
    }

    /**
     * Same toggle rule as toggleWtaRankSort, applied to case-insensitive name order.
     */
    public boolean toggleNameSort() {

        Collections.sort(items, playerNameSort);

        if (mCurrentSort != Sort.NAME) {
            isDescending = false;
        } else {
            isDescending = (isDescending) ? false : true;
        }
        if (isDescending)
            Collections.reverse(items);

        mCurrentSort = Sort.NAME;
        notifyDataSetChanged();
        return isDescending;
    }

    public void setSelectedPosition(int position) {

    }

    public void setSelectedIndex(String id) {
        mSelectedIndex = id;
    }

    private String getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a redraw.
     */
    public void setItems(List<Player> objects) {
        items = objects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Player getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int pos, View inView, ViewGroup parent) {

        View v = inView;
        PlayerHolder holder = null;

        final Player p = items.get(pos);

        // If this is the first time this row is being rendered, inflate it and
        // cache the controls in a PlayerHolder object.
        // If it's been rendered before, just retrieve the handles from that
        // PlayerHolder object and populate the display with the current data
        // for this row.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false takes layout params from the parent without attaching the
            // row to it.
            v = inflater.inflate(this.layoutResourceId, parent, false);

            holder = new PlayerHolder();

            holder.imgflag = (ImageView) v.findViewById(R.id.imgvFlag);
            holder.txtPlayerLastName = (TextView) v
                    .findViewById(R.id.txtvPlayerLastName);
            holder.txtPlayerFirstName = (TextView) v
                    .findViewById(R.id.txtvPlayerFirstName);
            holder.playerSeed = (TextView) v.findViewById(R.id.txtvSeed);
            holder.notifications = (CheckBox) v.findViewById(R.id.notifications);

            // The holder is stored on the view so a recycled row skips the findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (PlayerHolder) v.getTag();
        }

        holder.txtPlayerLastName.setText(Utils.capitaliseEachWord(p.getLastName()) + ", ");
        holder.txtPlayerFirstName.setText(Utils.capitaliseEachWord(p.getFirstName()));

        int playerWTAranking = p.getCurrentWTARanking();
        if (playerWTAranking == Integer.MAX_VALUE) {
            // A player without a ranking is reported as Integer.MAX_VALUE
            holder.playerSeed.setText(context.getString(R.string.not_applicable_short));
        } else {
            holder.playerSeed.setText(String.valueOf(playerWTAranking));
        }

        holder.imgflag.setImageResource(mFlags.getFlags(p.getNationality()));
        // The old listener is removed before setChecked, so restoring a recycled row's checked
        // state does not fire an add or remove subscription call.
        holder.notifications.setOnCheckedChangeListener(null);
        String id = p.getId();
        // The callback reads the id from this tag, so a recycled checkbox always reports the
        // player currently bound to it, not the one it was first created for.
        holder.notifications.setTag(id);
        // Checked state comes from the app's subscription list; the topic is the player channel
        // name string followed by the player id.
        holder.notifications.setChecked(SEOpenApp.getContext().isTopicSubscribedForNotifications("" + context.getString(R.string.player_channel_name) + id));
        holder.notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (listener != null) {
                        listener.onAddSubscription((String) buttonView.getTag(), true);
                    }

                } else {
                    if (listener != null) {
                        listener.onRemoveSubscription((String) buttonView.getTag(), true);
                    }
                }

            }
        });

        // On 3.0+ tablets mark the selected row as activated
        if (Build.VERSION.SDK_INT >= 11 && !Utils.isPhone(context)) {
            String id2 = p.getId();
            // With no selection set, equals(null) is false and no row is activated.
            v.setActivated(id2.equals(getSelectedIndex()));
        }

        return v;
    }

    static private class PlayerHolder {
        TextView txtPlayerLastName;
        TextView txtPlayerFirstName;
        TextView playerSeed;
        ImageView imgflag;
        CheckBox notifications;
    }

    public void clear() {

        // Does not notify the list view; the caller must refresh it.
        items.clear();
    }

    /**
     * Linear scan by id over every item; a matching id leaves the list unchanged, and no redraw is
     * requested either way.
     */
    public void add(Player player) {
        boolean found = false;
        for (Player p: items) {
            if (p.getId().equals(player.getId())) {
                found = true;
            }
        }
        if (!found) {
            items.add(player);
        }

    }
}
