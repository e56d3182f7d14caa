/*
 * Supplies the four top-level tabs of the main pager: the constructor loads one title per tab from
 * string resources, and getItem builds a fresh fragment for each position on demand. getCount and
 * getPageTitle both read the title array, so its length decides how many positions the pager asks
 * for, and each index must line up with the matching case in getItem.
 */
package com.sap.sonyopentennis.application.navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.dashboard.HomeFragment;
import com.sap.sonyopentennis.application.fanzone.FanZoneFragment;
import com.sap.sonyopentennis.application.matches.MatchesMenuFragment;
import com.sap.sonyopentennis.application.players.PlayersMenuFragment;

/**
 * This class is main pager adapter for menu fragment
 */
public class MainTabsPagerAdapter extends FragmentStatePagerAdapter{

    private final static boolean DLOG = false;
    private static final String TAG = MainTabsPagerAdapter.class.getSimpleName();

    /**
     * Filled once in the constructor. Its order (home, players, matches, fan zone) must match the
     * cases in getItem, and its length is the tab count.
     */
    private final String[] TAB_TITLES;

    public MainTabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        TAB_TITLES = new String[] {
                                    context.getString(R.string.menu_home),
                                    context.getString(R.string.menu_players),
                                    context.getString(R.string.menu_matches),
                                    context.getString(R.string.menu_fan_zone)};
    }


    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to the tabs in title order. Because getCount returns 4, the default
        // branch is reached only if the pager asks for a position outside that range.
        switch(position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return PlayersMenuFragment.newInstance();
            case 2:
                return MatchesMenuFragment.newInstance();
            case 3:
                return FanZoneFragment.newInstance();
            default:
                return null; // Should Never hit
        }
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }
}
