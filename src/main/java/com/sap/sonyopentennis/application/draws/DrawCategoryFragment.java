/*
 * Concrete draws master/detail fragment: the right pane is a DrawContentFragment, single pane
 * clicks open DrawsActivity, and the left pane uses the nested navigation subclass. Clicks
 * forwarded from the category list go straight to onItemClick, which loads that category into the
 * content pane.
 */
package com.sap.sonyopentennis.application.draws;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DrawCategoryFragment extends
        DrawsCategoriesPaneNavigationFragment<Object> {

    @Override
    public DrawsCategoriesContentFragment createContentFragment() {
        // Built by class name through Fragment.instantiate and cast to the content base type.
        return (DrawsCategoriesContentFragment) Fragment.instantiate(
                getActivity(), DrawContentFragment.class.getName());
    }

    @Override
    protected Class<?> getNextActivity() {
        return DrawsActivity.class;
    }

    @Override
    public void onListItemClick(int position, long id) {
        onItemClick(position, id);
    }

    @Override
    public void onDetailsItemsReady() {
    }

    @Override
    public void createLeftFragment() {
        DrawsCategoriesNavigationFragment fragment = (DrawsCategoriesNavigationFragment) Fragment
                .instantiate(getActivity(),
                        DrawCategoryNavigationFragment.class.getName());
        fragment.setIntentProvider(this);
        // Only in two-pane mode does the list forward clicks here; in single pane mode it opens
        // DrawsActivity itself.
        if (!(isSinglePane())) {
            fragment.setItemClickListener(this);
        }
        setCategoriesNavFragment(fragment);
    }

    public static class DrawCategoryNavigationFragment extends
            DrawsCategoriesNavigationFragment {

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View root = super.createView(inflater, container, savedInstanceState);
            return root;
        }
    }
}
