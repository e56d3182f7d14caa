/*
 * Activity that hosts a drawer ListView whose entries swap fragments into the content frame.
 * Subclasses register entries in populateMenuView through the addNavigationItem overloads. A tap
 * reaches DrawerItemClickListener, which calls the entry's clicked; for NavigationDrawerItem that
 * calls selectItem, which replaces the fragment, records the index in the bundle helper and the
 * adapter, and sets the title. The index is written in onSaveInstanceState and replayed in
 * onCreate, so the same entry is shown again after recreation.
 */
package com.sap.sonyopentennis.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;

public class NavigationActivity extends TitleBarActivity {
	/**
	 * Holds the selected drawer index and moves it to and from a saved-state Bundle under one key.
	 */
	public class NavigationBundleHelper {
		public static final String KEY_EXTRA_SELECTED_INDEX = "KEY_EXTRA_SELECTED_INDEX";
		private int mSelectedIndex;

        public void setSelectedIndex(int index) {
            this.mSelectedIndex = index;
        }

        public int getSelectedIndex() {
			return mSelectedIndex;
		}

		/**
		 * Bundle.getInt returns 0 when the key is absent, so a bundle without it selects the first
		 * entry.
		 */
		public void readBundle(Bundle bundle) {
			mSelectedIndex = bundle.getInt(KEY_EXTRA_SELECTED_INDEX);
		}

		public void writeBundle(Bundle bundle) {
			bundle.putInt(KEY_EXTRA_SELECTED_INDEX, mSelectedIndex);
		}
	}

	protected ListView mDrawerListView;
    private NavigationBundleHelper mBundleHelper = new NavigationBundleHelper();
    private NavigationDrawerAdapter mNavigationDrawerAdapter;
    private NavigationDrawerItem mLastItem;

    protected NavigationDrawerAdapter getNavigationDrawerAdapter() {
        return mNavigationDrawerAdapter;
    }

    /**
     * Inner (non-static) so clicked can reach the enclosing activity's selectItem; args stored by
     * setArgs are handed along on each click.
     */
    public class NavigationDrawerItem extends ClickableNavigationDrawerItem {
		private FragmentSupplier mFragmentSupplier;
		
		public void setFragmentSupplier(FragmentSupplier fragmentSupplier) {
            this.mFragmentSupplier = fragmentSupplier;
        }

        public FragmentSupplier getFragmentSupplier() {
            return mFragmentSupplier;
        }

        private Bundle args;

        @Override
        public void setArgs(Bundle args) {
            this.args = args;
        }

        @Override
		public void clicked(int position) {
            // Passes the currently active item as the previous one; args stay stored after use, so
            // later clicks reuse them.
            selectItem(position, getActiveNavigationItem(), this, this.args);
		}
	}

    /**
     * Caches the row's title view so the adapter's getView does not look it up again for recycled
     * rows.
     */
    static class ViewHolder {
        TextView title;
    }
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigation_drawer);
		
		// Runs after setContentView so overrides can find views in the inflated layout.
		initView();

		initMenuView();
		// Must follow initMenuView, because addNavigationItem appends to the adapter created
		// there.
		populateMenuView();
		
		int selectedItemIndex = 0;
		if ( savedInstanceState != null )  {
            mBundleHelper.readBundle(savedInstanceState);
            selectedItemIndex = mBundleHelper.getSelectedIndex();
		}

        // With no entries nothing is selected; otherwise the restored index, or 0, is clicked,
        // e.g. a saved index 2 calls item 2's clicked(2) and shows its fragment.
        if (mNavigationDrawerAdapter.getCount() > 0) {
            mNavigationDrawerAdapter.getItem(selectedItemIndex).clicked(selectedItemIndex);
        }
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        mBundleHelper.writeBundle(outState);
	}

    public void setActiveNavigationItem(NavigationDrawerItem lastItem) {
        this.mLastItem = lastItem;
    }

    public NavigationDrawerItem getActiveNavigationItem() {
        return mLastItem;
    }

    public class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			  // Lets each item decide what a click does; the adapter row is cast to ClickableItem.
			  ClickableItem item = (ClickableItem)parent.getItemAtPosition(position);
			  item.clicked(position);
		}
	}
	
	/**
	 * Creates the adapter with the selected and default text colors and binds it to the drawer
	 * list.
	 */
	private void initMenuView() {
		mDrawerListView = (ListView) findViewById(R.id.dashboard_left_drawer_listview);
		mDrawerListView.setOnItemClickListener(new DrawerItemClickListener());
		mNavigationDrawerAdapter = new NavigationDrawerAdapter(getLayoutInflater(), getResources().getColor(R.color.menu_item_text_selected), getResources().getColor(R.color.menu_item_text_default));
		mDrawerListView.setAdapter(mNavigationDrawerAdapter);
	}

	/**
	 * Empty hook; subclasses add their entries here during onCreate, after the adapter exists.
	 */
	public void populateMenuView() {
	}

    public void addNavigationItem(ClickableItem item) {
        mNavigationDrawerAdapter.addNavigation(item);
    }

    public void addNavigationItem(String listTitle, String title, GenericFragmentSupplier fragSupplier){
        addNavigationItem(listTitle, title, fragSupplier, false);
    }

    /**
     * Builds a NavigationDrawerItem from the titles, supplier and home flag and appends it; the
     * list title later becomes the activity title.
     */
    public void addNavigationItem(String listTitle, String title, GenericFragmentSupplier fragSupplier, boolean isHome){
        NavigationActivity.NavigationDrawerItem navItem = new NavigationActivity.NavigationDrawerItem();
        navItem.setTitle(title);
        navItem.setListTitle(listTitle);
        navItem.setFragmentSupplier(fragSupplier);
        navItem.setHome(isHome);
        addNavigationItem(navItem);
    }

	public void addNavigationItem(String listTitle, String title, String fragmentName, boolean isHome){
		// Wraps the class name in a new GenericFragmentSupplier with this activity as context.
		addNavigationItem(listTitle, title, new GenericFragmentSupplier(this,fragmentName), isHome);
	}

	public void addNavigationItem(String listTitle, String title, String fragmentName){
		addNavigationItem(listTitle, title, fragmentName, false);
	}

	protected void selectItem(int position, NavigationDrawerItem lastItem, NavigationDrawerItem item, Bundle args) {
		// Get the fragment for the selected item
        Fragment swapFragment = item.getFragmentSupplier().getFragment();
        // Non-null args replace the arguments set at creation, and because the supplier reuses one
        // fragment they remain on it for later selections.
        if ( args != null ) {
            swapFragment.setArguments(args);
        }

		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The item title becomes the fragment tag in the fragment manager.
		fragmentTransaction.replace(R.id.content_frame, swapFragment, item.getTitle());
		fragmentTransaction.commit();
        // The index goes to the bundle helper for saved state and to the adapter for highlighting;
        // notifyDataSetChanged redraws the rows with the new colors.
        mBundleHelper.setSelectedIndex(position);
        mNavigationDrawerAdapter.setSelectedIndex(position);
		mNavigationDrawerAdapter.notifyDataSetChanged();
        setTitle(item.getListTitle());
        showTitle();

        // Stored so the next click passes this item as the previous one.
        setActiveNavigationItem(item);
	}

}
