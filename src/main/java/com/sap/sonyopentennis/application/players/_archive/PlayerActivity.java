/*
 * Hosts the tablet players screen, where a category list, a player list and a player details pane
 * are fragments in one layout. A click in the category list sets the chosen category on the player
 * list and refreshes it. The player list reports a chosen player back through updatePlayerDetails,
 * which passes it to the details pane. Each getter looks its fragment up by layout ID on every
 * call, so setContentView must run before any of them.
 */
package com.sap.sonyopentennis.application.players._archive;

import android.os.Bundle;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.TitleBarActivity;
import com.sap.sonyopentennis.application.fragments.CategoriesPaneNavigationFragment;
import com.sap.sonyopentennis.application.players.PlayerDetailsFragment;
import com.sap.sonyopentennis.application.players.PlayerListFragment;
import com.sap.sonyopentennis.application.players.PlayerNavigationController;
import com.sap.sonyopentennis.navigation.ListItemClickListener;

public class PlayerActivity extends TitleBarActivity implements ListItemClickListener, PlayerNavigationController {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_players_tablet);
		initView();
		setTitle(getString(R.string.menu_players));
		showBackImage();

		getCategoriesFragment().setItemClickListener(this);
		getNavigationFragment().setNavigationListener(this);

		// need to update explicitly for the first time
		onListItemClick(2, 0);

	}

	@Override
	public void onListItemClick(final int position, final long id) {
		String category = getCategoriesFragment().getCategoryAt(position);
		getNavigationFragment().setCategory(category);
		getNavigationFragment().refresh(true);
	}

	public CategoriesPaneNavigationFragment.CategoriesNavigationFragment getCategoriesFragment() {
		return (CategoriesPaneNavigationFragment.CategoriesNavigationFragment) getSupportFragmentManager().findFragmentById(
				R.id.activity_player_categories);
	}

	private PlayerListFragment getNavigationFragment() {
		return (PlayerListFragment) getSupportFragmentManager().findFragmentById(R.id.activity_player_list_frag);
	}

	public PlayerDetailsFragment getDetailsFragment() {
		return (PlayerDetailsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.activity_player_details_frag);
	}

	@Override
	public void updatePlayerDetails(String index, String category) {
		getDetailsFragment().setPlayer(index,category);
	}
}
