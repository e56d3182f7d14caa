/*
 * A category menu fragment that registers itself as its own intent provider. Choosing a category
 * builds an intent that opens PlayerListActivity with that category attached as an extra.
 */
package com.sap.sonyopentennis.application.players;

import android.content.Intent;
import android.os.Bundle;

import com.sap.sonyopentennis.application.fragments.CategoriesContentIntentProvider;
import com.sap.sonyopentennis.application.fragments.CategoriesPaneNavigationFragment;

public class PlayersMenuFragment extends CategoriesPaneNavigationFragment.CategoriesNavigationFragment implements CategoriesContentIntentProvider {

    public static PlayersMenuFragment newInstance() {
        return new PlayersMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentProvider(this);
    }

    @Override
    public Intent createCategoriesContentIntent(String category) {
        Intent intent = new Intent(getActivity(), PlayerListActivity.class);
        // The category travels under this literal key, so any code reading the extra has to use
        // the same string.
        intent.putExtra("PlayerListActivity.KEY_CATEGORY", category);
        return intent;
    }
}
