/*
 * Builds the fan zone menu as a master-detail screen: the left pane is a list of menu items, the
 * right pane the page for the selected item. Whether there are two panes depends on whether the
 * layout contains the right frame; on one pane a tap starts the item's own activity, on two it
 * replaces the right fragment. The item list is built once by getCategories and shared by all
 * lookups, and items are told apart by title because the set differs between phone and tablet.
 * mSelectedIndex carries the choice from the arguments and each later tap.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.competition.CompetitionActivity;
import com.sap.sonyopentennis.application.competition.CompetitionFragment;
import com.sap.sonyopentennis.application.eventinfo.AboutAppActivity;
import com.sap.sonyopentennis.application.eventinfo.AboutAppFragment;
import com.sap.sonyopentennis.application.eventinfo.EventInfoOptionsActivity;
import com.sap.sonyopentennis.application.eventinfo.EventInfoOptionsFragment;
import com.sap.sonyopentennis.application.eventinfo.HistoryStatsActivity;
import com.sap.sonyopentennis.application.eventinfo.historystats.HistoryStatsFragment;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryFragment;
import com.sap.sonyopentennis.application.fragments.CommonItemListFragment;
import com.sap.sonyopentennis.application.fragments.MasterDetailFragment;
import com.sap.sonyopentennis.application.socialmedia.SocialMediaActivity;
import com.sap.sonyopentennis.application.socialmedia.SocialMediaFragment;
import com.sap.sonyopentennis.listview.DrawCategoriesListViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.MenuListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment implementation for the fan zone.
 */
public class FanZoneFragment extends MasterDetailFragment<MenuListItem> implements AdapterView.OnItemClickListener {

  /**
   * Keys for the bundle.
   */
  public static final String ARG_SELECTED_INDEX = "FanZoneFragment.argSelectedIndex";

  /**
   * The left fragment.
   */
  private CommonItemListFragment mLeftFragment;

  /**
   * The right fragment.
   */
  private Fragment mRightFragment;

  /**
   * The left fragment adapter.
   */
  private ListViewAdapter mLeftFragmentAdapter;

  /**
   * The fan zone items.
   */
  private List<MenuListItem> mFanZoneItems;

  /**
   * Selected index.
   */
  private int mSelectedIndex = 0;

  /**
   * Creates the fragment with no arguments, so the first item is selected.
   */
  public static FanZoneFragment newInstance() {
    return new FanZoneFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Read any arguments.
    Bundle args = getArguments();
    // Without arguments the first item stays selected; getInt also yields 0 when the key is
    // absent. The value must be a valid position in the item list, since createRightFragment
    // indexes it unchecked.
    if (args != null) {

      // Get the selected category.
      mSelectedIndex = args.getInt(ARG_SELECTED_INDEX);

    }
  }

  @Override
  public boolean isFragmentsInitialised() {
    // On a single pane there is no right frame, so only the left fragment has to exist.
    return mLeftFragment != null && (isSinglePane() || mRightFragment != null);
  }

  @Override
  public void disposeFragments() {
    // Clearing both references makes isFragmentsInitialised return false until they are created
    // again.
    mLeftFragment = null;
    mRightFragment = null;
  }

  @Override
  public int getLeftHolderId() {
    return R.id.frag_left_frame;
  }

  @Override
  public int getRightHolderId() {
    return R.id.frag_right_frame;
  }

  @Override
  public Fragment getLeftFragment() {
    return mLeftFragment;
  }

  @Override
  public Fragment getRightFragment() {
    return mRightFragment;
  }

  /**
   * getCategories here is what fills mFanZoneItems, so this must run before createRightFragment or
   * any click handling, which read that list.
   */
  @Override
  public void createLeftFragment() {

    // Create the left fragment.
    CommonItemListFragment fragment = (CommonItemListFragment) Fragment.instantiate(getActivity(),
        CommonItemListFragment.class.getName());

    // Create the adapter.
    ListViewAdapter adapter = new ListViewAdapter(getActivity(), R.layout.li_simple, new DrawCategoriesListViewNodeWrapper(getActivity()),
        getCategories());
    mLeftFragmentAdapter = adapter;
    // Highlights the initially selected row, the same index createRightFragment uses for the first
    // detail page.
    adapter.setSelectedIndex(mSelectedIndex);

    // Save as the left fragment.
    mLeftFragment = fragment;

    // Set the listener.
    fragment.setOnItemClickListener(this);

    // Set the adapter.
    fragment.setListAdapter(adapter);
  }

  @Override
  public void createRightFragment() {
    mRightFragment = createRightFragment(mSelectedIndex);
  }

  @Override
  public boolean isSinglePane() {
    // The right frame only exists in two-pane layouts; a null lookup means one pane.
    return findViewById(getRightHolderId()) == null;
  }

  @Override
  public void onDetailsItemsReady() {}

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_generic, container, false);
  }

  /**
   * Maps the item at index to a new detail fragment by comparing its title with each menu string;
   * position alone can't be used because the phone list has two more entries. For example index 0
   * is event info on a phone but poll on a tablet. A title that matches no branch yields null.
   */
  private Fragment createRightFragment(int index) {
    // Declare.
    Fragment fragment = null;

    // Switch by the item's title.
    MenuListItem item = mFanZoneItems.get(index);
    if (getString(R.string.dashboard_eventinfo).equals(item.getTitle())) {
      // Event Information page.
      fragment = Fragment.instantiate(getActivity(), EventInfoOptionsFragment.class.getName());
    } else if (getString(R.string.fan_zone_poll).equals(item.getTitle())) {
      // Poll page.
      fragment = Fragment.instantiate(getActivity(), PollFragment.class.getName());
    } else if (getString(R.string.fan_zone_videos).equals(item.getTitle())) {
      // Video page.
      fragment = Fragment.instantiate(getActivity(), VideoGalleryFragment.class.getName());
    } else if (getString(R.string.menu_social_media).equals(item.getTitle())) {
      // Social media page.
      fragment = Fragment.instantiate(getActivity(), SocialMediaFragment.class.getName());

    } else if (getString(R.string.fan_zone_official_gallery).equals(item.getTitle())) {
      // Image gallery page.
      fragment = Fragment.instantiate(getActivity(), PhotoGalleryFragment.class.getName());
    } else if (getString(R.string.fan_zone_competition).equals(item.getTitle())) {
      // Competition page.
      fragment = Fragment.instantiate(getActivity(), CompetitionFragment.class.getName());
    } else if (getString(R.string.eventinfo_history_stats).equals(item.getTitle())) {
      // History stats page.
      fragment = Fragment.instantiate(getActivity(), HistoryStatsFragment.class.getName());
    } else if (getString(R.string.eventinfo_about).equals(item.getTitle())) {
      // About page.
      fragment = Fragment.instantiate(getActivity(), AboutAppFragment.class.getName());
    }
    return fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int position, long index) {
    // Moves the highlight to the tapped row and redraws the list before the detail view changes.
    mLeftFragmentAdapter.setSelectedIndex(position);
    mLeftFragmentAdapter.notifyDataSetChanged();
    // The adapter id is passed on as well, though only position drives the choice.
    onItemClick(position, index);
  }

  @Override
  public void onItemClick(int position, long id) {
    // Positions outside the list are ignored, leaving selection and detail unchanged.
    if (position >= 0 && position < mFanZoneItems.size()) {
      mSelectedIndex = position;
      // On one pane there is no right frame to fill, so the item opens as its own activity.
      if (isSinglePane()) {
        pushRightFragment(position);
      } else {
        updateRightFragment(position);
      }
    }

  }
  
  /**
   * Shows social media in the right pane directly; mSelectedIndex and the list highlight are left
   * as they were.
   */
  public void showSocialMediaFragment(){
    mRightFragment = Fragment.instantiate(getActivity(), SocialMediaFragment.class.getName());
    replaceFragment(getRightHolderId(), mRightFragment);
  }

  /**
   * Builds the fragment for index and swaps it into the right frame, replacing whatever detail was
   * shown.
   */
  public void updateRightFragment(int index) {
    mRightFragment = createRightFragment(index);
    replaceFragment(getRightHolderId(), mRightFragment);
  }

  /**
   * Single-pane counterpart of createRightFragment: the same title matching, but each match starts
   * an activity; an unmatched title does nothing.
   */
  private void pushRightFragment(int index) {
    MenuListItem item = mFanZoneItems.get(index);
    if (getString(R.string.dashboard_eventinfo).equals(item.getTitle())) {
      // Event Information page.
      startActivity(new Intent(getActivity(), EventInfoOptionsActivity.class));
    } else if (getString(R.string.fan_zone_poll).equals(item.getTitle())) {
      // Poll page.
      startActivity(new Intent(getActivity(), PollActivity.class));
    } else if (getString(R.string.fan_zone_videos).equals(item.getTitle())) {
      // Video page.
      startActivity(new Intent(getActivity(), VideoGalleryActivity.class));
    } else if (getString(R.string.menu_social_media).equals(item.getTitle())) {
      // Social media page.
      startActivity(new Intent(getActivity(), SocialMediaActivity.class));

    } else if (getString(R.string.fan_zone_official_gallery).equals(item.getTitle())) {
      // Image gallery page.
      startActivity(new Intent(getActivity(), PhotoGalleryActivity.class));
    } else if (getString(R.string.fan_zone_competition).equals(item.getTitle())) {
      // Competition page.
      startActivity(new Intent(getActivity(), CompetitionActivity.class));
    } else if (getString(R.string.eventinfo_history_stats).equals(item.getTitle())) {
      // History stats page.
      startActivity(new Intent(getActivity(), HistoryStatsActivity.class));
    } else if (getString(R.string.eventinfo_about).equals(item.getTitle())) {
      // About page.
      startActivity(new Intent(getActivity(), AboutAppActivity.class));
    }
  }

  /**
   * Built once and cached, so positions stay stable for later lookups. On a phone the list has 8
   * entries: event info, poll, videos, social media, gallery, competition, history stats and about.
   * Otherwise it has 6, competition at index 4.
   */
  private List<MenuListItem> getCategories() {
    if (mFanZoneItems == null) {

      // Create the list.
      mFanZoneItems = new ArrayList<MenuListItem>();

      // Event info and history stats appear only on phones; this shifts every later index, which
      // is why lookups match titles.
      if (isPhone()) {
        mFanZoneItems.add(new MenuListItem(getString(R.string.dashboard_eventinfo), R.drawable.ic_event_info));
      }

      // Add each category.
      mFanZoneItems.add(new MenuListItem(getString(R.string.fan_zone_poll), R.drawable.ic_polls));
      mFanZoneItems.add(new MenuListItem(getString(R.string.fan_zone_videos), R.drawable.ic_play));
      mFanZoneItems.add(new MenuListItem(getString(R.string.menu_social_media), R.drawable.ic_social_media));
      mFanZoneItems.add(new MenuListItem(getString(R.string.fan_zone_official_gallery), R.drawable.ic_image_gallery));
      mFanZoneItems.add(new MenuListItem(getString(R.string.fan_zone_competition), R.drawable.ic_buy_tickets));
      if (isPhone()) {
        mFanZoneItems.add(new MenuListItem(getString(R.string.eventinfo_history_stats), R.drawable.ic_stats));
      }
      mFanZoneItems.add(new MenuListItem(getString(R.string.eventinfo_about), R.drawable.ic_info));
    }

    return mFanZoneItems;
  }
}
