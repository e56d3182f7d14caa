/*
 * Player category pane that acts as its own intent provider, building the intent opened for a
 * chosen category. View creation and onViewCreated only defer to the base class.
 */
package com.sap.sonyopentennis.application.players._archive;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.application.fragments.CategoriesContentIntentProvider;
import com.sap.sonyopentennis.application.fragments.CategoriesPaneNavigationFragment;
import com.sap.sonyopentennis.application.players.PlayerListActivity;

/**
 * Category navigation with concrete implementation for player nav
 * 
 */
@Deprecated
public class PlayerCategoriesNavigationFragment extends CategoriesPaneNavigationFragment.CategoriesNavigationFragment implements CategoriesContentIntentProvider {

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.createView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment as the provider, so category selections are turned into intents
		// by createCategoriesContentIntent.
		setIntentProvider(this);

	}

	@Override
	public Intent createCategoriesContentIntent(String categroy) {
		Intent intent = new Intent(getActivity(), PlayerListActivity.class);
		// The key is a literal string rather than a constant, so the receiving activity must read
		// exactly this text to get the category.
		intent.putExtra("PlayerListActivity.KEY_CATEGORY", categroy);
		return intent;
	}
}
