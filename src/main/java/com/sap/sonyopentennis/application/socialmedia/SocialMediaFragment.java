/*
 * Shows a three-tab bar for Twitter, Facebook and Instagram with the selected tab's content in a
 * child fragment. Each tab view is tagged with its Tab value and given a TabClickListener, which
 * hands the tag to onTabSelected. That method restyles every tab and replaces the child fragment,
 * skipping the tab already shown. The Twitter tab is selected once the view is created.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

import java.util.HashMap;
import java.util.Map;

public class SocialMediaFragment extends Fragment {

    private static enum Tab {
        TWITTER, FACEBOOK, INSTAGRAM
     };

    /**
     * Tab whose fragment is shown; it is null until the first switch, so the first selection
     * always goes through.
     */
    private Tab currentTab;

    /**
     * Tab view for each tab, filled by initTab and walked by refreshTabViews.
     */
    private Map<Tab, View> tabMap = new HashMap<Tab, View>();

    public static SocialMediaFragment newInstance() {
        SocialMediaFragment fragment = new SocialMediaFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_media, container, false);
        initTabs(v);
        return v;
    }


    private void initTabs(View root) {
        initTab(root, R.id.tab_twitter, Tab.TWITTER);
        initTab(root, R.id.tab_facebook, Tab.FACEBOOK);
        initTab(root, R.id.tab_instagram, Tab.INSTAGRAM);
    }

    private void initTab(View root, int tabLayoutId, Tab whichTab){
        View v = root.findViewById(tabLayoutId);
        // The tag carries the Tab, so one listener class can serve all three views.
        v.setTag(whichTab);
        v.setOnClickListener(new TabClickListener());
        tabMap.put(whichTab, v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshTabViews(Tab.TWITTER);
        switchFragment(Tab.TWITTER);
    }

    private void switchFragment(Tab tab) {
        // Each switch builds a new fragment and replaces whatever is in R.id.content, so the
        // previous tab's fragment is removed, not kept.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment = getFragmentForTab(tab);
        transaction.replace(R.id.content, fragment);
        transaction.commit();
        currentTab = tab;
    }

    private Fragment getFragmentForTab(Tab tab) {
        Fragment fragment = null;
        switch (tab) {
            case TWITTER:
                fragment = TwitterListFragment.newInstance();
                break;
            case FACEBOOK:
                fragment = FacebookListFragment.newInstance();
                break;
            case INSTAGRAM:
                fragment = FanPhotoFragment.newInstance();
                break;
        }
        return fragment;
    }

    private void refreshTabViews(Tab tabSelected){
        // Every tab is restyled, selected or not, so the map's iteration order does not matter;
        // the selected tab gets the white logo and selected text colour, the others the cyan logo
        // and unselected colour.
        for (Map.Entry<Tab, View> entry : tabMap.entrySet()) {
            View tabView = entry.getValue();
            boolean isSelected = entry.getKey() == tabSelected;

            ImageView socialIcon = ((ImageView) tabView.findViewById(R.id.social_tab_icon));
            socialIcon.setImageResource(getLogoResourceForTab((Tab) tabView.getTag(), isSelected));

            TextView socialText = ((TextView) tabView.findViewById(R.id.social_tab_title));
            socialText.setTextColor(getResources().getColor(isSelected ? R.color.social_tab_text_selected : R.color.social_tab_text_unselected));
        }

    }

    private int getLogoResourceForTab(Tab tab, boolean isSelected){
        // INSTAGRAM is served by the default branch.
        switch (tab) {
        case TWITTER:
            return isSelected ? R.drawable.logo_twitter_white : R.drawable.logo_twitter_cyan;
        case FACEBOOK:
            return isSelected ? R.drawable.logo_facebook_white : R.drawable.logo_facebook_cyan;
        default:
            return isSelected ? R.drawable.logo_instagram_white : R.drawable.logo_instagram_cyan;
        }
    }

    private void onTabSelected(Tab tabSelected) {
        // A tap on the tab already shown does nothing, so its fragment is not recreated.
        if (tabSelected != currentTab) {
            refreshTabViews(tabSelected);
            switchFragment(tabSelected);
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Tab tabClicked = (Tab) v.getTag();
            onTabSelected(tabClicked);
        }
    }
}
