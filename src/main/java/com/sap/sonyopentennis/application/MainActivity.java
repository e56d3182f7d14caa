/*
 * Phone home screen: sets the main layout, hands a tab pager adapter this activity, which also
 * implements the navigation callbacks, and starts a player data fetch when online. Each to* method
 * opens its screen with a plain explicit intent and no extras.
 */
package com.sap.sonyopentennis.application;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.FetchPlayerDataTask;
import com.sap.sonyopentennis.application.competition.CompetitionActivity;
import com.sap.sonyopentennis.application.dashboard.DashboardNavigationController;
import com.sap.sonyopentennis.application.fanzone.BuyTicketActivity;
import com.sap.sonyopentennis.application.fanzone.PollActivity;
import com.sap.sonyopentennis.application.navigation.MainTabsPagerAdapter;
import com.sap.sonyopentennis.application.schedule.ScheduleActivity;
import com.sap.sonyopentennis.application.scores.ScoresActivity;

public class MainActivity extends TitleBarActivity implements DashboardNavigationController {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((ViewPager) findViewById(R.id.main_tabs_pager)).setAdapter(new MainTabsPagerAdapter(getSupportFragmentManager(), this));
		// As on the tablet dashboard: player details opened from any screen read the stored players.
		if (NetWorkInfo.isConnected()) {
			// The URL is the player_feed_url string formatted with url_parameter as its argument.
			// The task gets the application context from SEOpenApp rather than this activity, and
			// null as its third argument. Nothing is fetched while offline.
			new FetchPlayerDataTask(getString(R.string.player_feed_url, getString(R.string.url_parameter)), SEOpenApp.getContext(), null).executeInParallel();
		}
	}

	@Override
	public void toLiveMatches() {
		// Unlike FakeStartActivity, this activity does not finish, so Back from any opened screen
		// returns here.
		Intent intent = new Intent(this, ScoresActivity.class);
		startActivity(intent);
	}

	@Override
	public void toBuyTickets() {
		Intent intent = new Intent(this, BuyTicketActivity.class);
		startActivity(intent);
	}

	@Override
	public void toCompetition() {
		Intent intent = new Intent(this, CompetitionActivity.class);
		startActivity(intent);
	}

	@Override
	public void toPolls() {
		Intent intent = new Intent(this, PollActivity.class);
		startActivity(intent);
	}

	@Override
	public void toSchedule() {
		Intent intent = new Intent(this, ScheduleActivity.class);
		startActivity(intent);
	}
}
