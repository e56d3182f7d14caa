/*
 * Base master/detail fragment for draws: the left pane lists categories and the right pane shows
 * the selected category's content, with subclasses supplying the content fragment and the activity
 * opened in single pane mode. In two-pane mode both child fragments send a ready broadcast, and
 * once both have arrived the first category is selected. Every category click then replaces the
 * content fragment into the frame, sets its category and calls onCategoryChange. In single pane
 * mode the category list has no click listener, so a click starts the subclass activity with the
 * category as an extra.
 */
package com.sap.sonyopentennis.application.draws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.fragments.CategoriesContentIntentProvider;
import com.sap.sonyopentennis.application.fragments.MasterDetailFragment;
import com.sap.sonyopentennis.common.DrawsCategoryLayoutView;
import com.sap.sonyopentennis.navigation.ListItemClickListener;

/**
 * Master/detail fragment with the draw categories on the left and the draws
 * of the selected category on the right. In single pane mode a click on a
 * category opens a new activity instead.
 *
 */
public abstract class DrawsCategoriesPaneNavigationFragment<T> extends
        MasterDetailFragment<T> implements CategoriesContentIntentProvider,
        ListItemClickListener {

    /**
     * Intent extra that carries the category to the single pane activity.
     */
    public static final String KEY_CATEGORY = "KEY_CATEGORY";

    public static final String FRAGMENTS_READY_INTENT_FILTER = "DrawsCategoriesPaneNavigationFragment.fragmentsReadyIntentFilter";
    /**
     * Boolean extras on the ready broadcast that tell which side is ready.
     */
    public static final String EXTRA_MASTER_READY = "DrawsCategoriesPaneNavigationFragment.extraMasterReady";
    public static final String EXTRA_DETAIL_READY = "DrawsCategoriesPaneNavigationFragment.extraDetailReady";

    private DrawsCategoriesNavigationFragment mCategoriesNavFragment;
    private DrawsCategoriesContentFragment mCategoriesContentFragment;

    // selects the first category once both the master and the detail fragment are ready
    private BroadcastReceiver fragmentsReadyReceiver = new BroadcastReceiver() {

        // The flags live as long as the receiver, so the two signals may arrive in any order and
        // in separate broadcasts; once both are set, every further ready broadcast selects the
        // first category again.
        private boolean masterReady;
        private boolean detailReady;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(EXTRA_MASTER_READY, false)) {
                masterReady = true;
            }

            if (intent.getBooleanExtra(EXTRA_DETAIL_READY, false)) {
                detailReady = true;
            }

            if (masterReady && detailReady) {
                onFragmentsReady();
            }
        }

    };

    private void onFragmentsReady() {
        // select the first category
        int defaultSelectedItem = 0;
        // Marks index 0 in the category list and redraws it before loading its content, so the
        // highlighted row and the content match.
        getCategoriesNavFragment().getCategoryListView().getAdapter().setSelectedIndex(defaultSelectedItem);
        getCategoriesNavFragment().getCategoryListView().getAdapter().notifyDataSetChanged();
        onItemClick(defaultSelectedItem, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy; LocalBroadcastManager delivers only to
        // receivers registered when a broadcast is sent, so a ready signal sent before this point
        // is not seen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(fragmentsReadyReceiver,
                new IntentFilter("broadcast-ready"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(fragmentsReadyReceiver);
    }

    /**
     * Activity opened for a category in single pane mode
     */
    protected abstract Class<?> getNextActivity();

    /**
     * This is a generic Intent Creator for CategoriesNavigationFragment
     */
    @Override
    public Intent createCategoriesContentIntent(String category) {
        // The category goes in under KEY_CATEGORY, which DrawsActivity reads.
        Intent intent = new Intent(getActivity(), getNextActivity());
        intent.putExtra(KEY_CATEGORY, category);
        return intent;
    }

    @Override
    public void onItemClick(int position, long id) {
        String category = getCategoriesNavFragment().getCategoryAt(position);
        showDrawContentFragment();
        getCategoriesContentFragment().setCategory(category);
        getCategoriesContentFragment().onCategoryChange();
    }

    private void showDrawContentFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.frag_content_frame, getCategoriesContentFragment(), null);
        trans.commit();

        // Runs the replace now so the content fragment is attached before setCategory and
        // onCategoryChange use it.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean isFragmentsInitialised() {
        // Only the navigation fragment is checked here and cleared by disposeFragments; the
        // content fragment reference is kept.
        return mCategoriesNavFragment != null;
    }

    @Override
    public void disposeFragments() {
        mCategoriesNavFragment = null;
    }

    @Override
    public Fragment getLeftFragment() {
        return mCategoriesNavFragment;
    }

    public DrawsCategoriesNavigationFragment getCategoriesNavFragment() {
        return mCategoriesNavFragment;
    }

    @Override
    public Fragment getRightFragment() {
        return getCategoriesContentFragment();
    }

    public DrawsCategoriesContentFragment getCategoriesContentFragment() {
        return mCategoriesContentFragment;
    }

    @Override
    public void createLeftFragment() {
        mCategoriesNavFragment = (DrawsCategoriesNavigationFragment) Fragment.instantiate(getActivity(),
                DrawsCategoriesNavigationFragment.class.getName());
        mCategoriesNavFragment.setIntentProvider(this);
        // Without a click listener the navigation fragment neither sends its ready broadcast nor
        // forwards clicks, so single pane clicks open the next activity.
        if (!(isSinglePane())) {
            mCategoriesNavFragment.setItemClickListener(this);
        }
    }

    /**
     * Lets subclasses install their own navigation fragment from createLeftFragment.
     */
    public void setCategoriesNavFragment(DrawsCategoriesNavigationFragment fragment) {
        mCategoriesNavFragment = fragment;
    }

    @Override
    public void createRightFragment() {
        mCategoriesContentFragment = createContentFragment();
    }

    public abstract DrawsCategoriesContentFragment createContentFragment();

    public static class DrawsCategoriesNavigationFragment extends BaseFragment
            implements AdapterView.OnItemClickListener {

        private DrawsCategoryLayoutView mCategoryListView;
        private CategoriesContentIntentProvider mIntentProvider;
        private ListItemClickListener mItemClickListener;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.frag_draws_categories, container, false);

            mCategoryListView = (DrawsCategoryLayoutView) root
                    .findViewById(R.id.common_categories_listview);
            mCategoryListView.setItemClickListener(this);

            return root;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Only a navigation fragment with a click listener, that is in two-pane mode, takes
            // part in the ready handshake.
            if (mItemClickListener != null) {
                broadcastReady(getActivity());
            }
        }

        private void broadcastReady(Context context) {
            Intent intent = new Intent("broadcast-ready");
            intent.putExtra(EXTRA_MASTER_READY, true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        public DrawsCategoryLayoutView getCategoryListView() {
            return mCategoryListView;
        }

        public void setIntentProvider(CategoriesContentIntentProvider mIntentProvider) {
            this.mIntentProvider = mIntentProvider;
        }

        public void setItemClickListener(ListItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }

        public ListItemClickListener getItemClickListener() {
            return mItemClickListener;
        }

        public CategoriesContentIntentProvider getIntentProvider() {
            return mIntentProvider;
        }

        public String getCategoryAt(int position) {
            // Categories come from the list view's data and are cast to String; position must lie
            // within that data.
            return (String) mCategoryListView.getDrawCategories().get(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With a listener, the clicked row is highlighted and the click forwarded; without
            // one, the intent provider, which must have been set, builds the activity intent.
            if (getItemClickListener() != null) {
                mCategoryListView.getAdapter().setSelectedIndex(position);
                mCategoryListView.getAdapter().notifyDataSetChanged();
                getItemClickListener().onListItemClick(position, id);
            } else {
                startActivity(getIntentProvider().createCategoriesContentIntent(
                        (String) mCategoryListView.getDrawCategories().get(position)));
            }

        }
    }

    public abstract static class DrawsCategoriesContentFragment extends
            BaseFragment {

        private String mCategory;

        public void setCategory(String category) {
            this.mCategory = category;
        }

        public String getCategory() {
            return mCategory;
        }

        public abstract boolean needsRefresh();

        /**
         * Called after setCategory; implementations reload their content for the new category.
         */
        public abstract void onCategoryChange();
    }
}
