package com.sap.sonyopentennis.application.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of {@link Option}s: each row shows the option's icon and title, and a tap starts the
 * option's intent. Subclasses add their options in initMenuOptions.
 */
public abstract class NavigationListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Context mContext;
    private final List<Option> mOptions = new ArrayList<Option>();

    /**
     * Creates the adapter and lets the subclass fill in its options.
     *
     * @param context A context to load resources and start the options' activities.
     */
    public NavigationListAdapter(final Context context) {
        mContext = context;
        initMenuOptions(context);
    }

    protected abstract void initMenuOptions(final Context context);

    protected void addOption(final Option option) {
        mOptions.add(option);
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Option getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.li_simple, parent, false);
        }
        Option option = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.li_icon);
        icon.setImageDrawable(option.getIcon());
        icon.setVisibility(option.getIcon() != null ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.title_text)).setText(option.getTitle());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mContext.startActivity(getItem(position).getIntent());
    }
}
