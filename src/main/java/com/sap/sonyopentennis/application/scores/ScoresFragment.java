package com.sap.sonyopentennis.application.scores;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

/**
 * Hosts the live and completed match child fragments and switches between them by hiding and
 * showing, so each keeps its state. The tick thread drives the live refresh countdown and runs
 * only while the live tab is in use.
 */
public class ScoresFragment extends BaseFragment implements LiveScoresListener, RefreshTickThread.RefreshTickCallback {

	private ScoresCategoriesNavigationFragment mCompletedMatchesFragment;
	private ScoresLiveMatchesFragment mScoresLiveFragment;
	private Fragment mActiveFragment;
	private TabController mTabController;
	private View mInProgress;
	private View mCompleted;
	private RefreshTickThread mTickThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// refresh_interval must be a plain integer string, or parseInt throws
		// NumberFormatException. The thread is only built here; onStart starts it.
		int interval = Integer.parseInt(getString(R.string.refresh_interval));
		mTickThread = new RefreshTickThread(this, interval);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View root = inflater.inflate(R.layout.frag_scores, container, false);
		
		if(isPhone()) {
			setupPhoneViews(root);
		}
		else {
			setupTabletViews(root);
		}

		return root;
	}

	private View.OnClickListener liveMatchesClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			// Re-clicking the tab that is already shown does nothing, so it never recommits the
			// same fragment or touches the timer.
			if (getActiveFragment() != getScoresLiveFragment()) {
				mTabController.activateLive();
				mTabController.getLiveButton().activate();
				mTabController.getCompletedButton().deactivate();
				// The countdown must be running again before the live list becomes visible.
				resumeTickTimer();
				replaceFragment(R.id.frag_scores_content_frame, getActiveFragment(), getScoresLiveFragment());
			}
		}
	};

	private View.OnClickListener completedMatchClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActiveFragment() != getCompletedMatchesFragment()) {
				mTabController.activateCompletedLive();
				// No auto refresh while completed matches are shown.
				pauseTickTimer();
				replaceFragment(R.id.frag_scores_content_frame, getActiveFragment(), getCompletedMatchesFragment());
			}
		}
	};

	View.OnClickListener refreshListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			refreshLiveMatches();
		}
	};

	/**
	 * Replaces one fragment with another in given layout.
	 *
	 * @param replaceLayout
	 *            Layout of the view.
	 * @param lastFragment
	 *            Current Fragment.
	 * @param newFragment
	 *            Fragment to replace.
	 */
	private void replaceFragment(int replaceLayout, Fragment lastFragment,
			Fragment newFragment) {
		// Fragments are hidden, not removed, so the previous child keeps its views and loaded
		// data. A fragment is added only once, because adding an already added fragment makes the
		// transaction fail.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		if (lastFragment != null) {
			ft.hide(lastFragment);
		}

		if (!newFragment.isAdded())
			ft.add(R.id.frag_scores_content_frame, newFragment);

		ft.show(newFragment);
		ft.commit();
		// The field changes at once even though commit() runs later. The tab click guards compare
		// against this field.
		mActiveFragment = newFragment;
	}

    @Override
    public void onStart() {

        super.onStart();

        // Children are created lazily. onDetach clears them, so a reattached fragment builds new
        // ones here.
        if (mScoresLiveFragment == null) {
            createScoresLiveMatchesFragment();
        }

        // If child fragment is not created yet, create it.
        if (mCompletedMatchesFragment == null) {
            createCompletedMatchesFragment();
        }

        // With this as listener, each delivered load calls newDataRecieved and restarts the
        // countdown.
        getScoresLiveFragment().setScoresListener(this);
        // Enable auto refresh for Live matches fragment.
        getScoresLiveFragment().setAutoRefresh(true);

        // Show the live matches fragment initially if no fragment is active.
        if (getActiveFragment() == null) {
            replaceFragment(R.id.frag_scores_content_frame, getActiveFragment(), getScoresLiveFragment());
        }

        // if scores fragment is active, activate timer.
        if (isScoresLiveFragmentActive()) {
            // Thread.start() may be called only once per thread, so a running thread is not
            // started again on a repeated onStart.
            if (!isTickRunning()) {
                startTickTimer();
            }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
        // Pairs with onPause, so the countdown does not advance while the fragment is not in the
        // foreground. It stays paused while the completed matches are shown.
        if (isScoresLiveFragmentActive()) {
            resumeTickTimer();
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
        pauseTickTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the tick thread with the fragment. onCreate builds a new one for each instance.
		mTickThread.interrupt();
	}

	/**
	 * Returns true when the Live Matches fragment is the currently active fragment.
	 */
	private boolean isScoresLiveFragmentActive() {
		if (getActiveFragment() == getScoresLiveFragment()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reset timer values and start.
	 */
	public void resetTickTimer() {
        // Called when new data arrives. It unpauses the thread, restarts the countdown and wakes
        // the thread if it is waiting.
        mTickThread.setPaused(false);
        mTickThread.resetTime();
        mTickThread.unlock();
	}

	/**
	 * Returns true when thread is in running state.
	 * 
	 * @return true when thread is running else false.
	 */
	public boolean isTickRunning() {
		return mTickThread.isAlive();
	}

	/**
	 * Start timer thread.
	 */
	public void startTickTimer() {
        mTickThread.setPaused(false);
		mTickThread.start();
	}

	/**
	 * Resumes the thread.
	 */
	public void resumeTickTimer() {
        mTickThread.setPaused(false);
        mTickThread.unlock();
	}

	/**
	 * Pauses the thread from executing.
	 */
	public void pauseTickTimer() {
        mTickThread.setPaused(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		disposeChildFragments();
	}
	
	/**
	 * Dropping the references makes onStart create fresh child fragments.
	 */
	@Override
	protected void disposeFragments()
	{
		mActiveFragment = null;
		mScoresLiveFragment = null;
		mCompletedMatchesFragment = null;
	}

    public void setupPhoneViews(View root)
    {
        mInProgress = root.findViewById(R.id.frag_live_tab);
        mCompleted = root.findViewById(R.id.frag_completed_tab);

        mTabController = new TabController();
        mTabController.initView(root);

        mInProgress.setOnClickListener(liveMatchesClicked);
        mCompleted.setOnClickListener(completedMatchClicked);
    }

    /**
     * The tablet layout has no tab clicks. initView is not called, so only the live controller is
     * set and getCompletedButton() returns null here.
     */
    public void setupTabletViews(View root) {
        mTabController = new TabController();
        RefreshItemController liveMatches = new RefreshLiveMatchesController(getActivity());
        liveMatches.initView(root);
        liveMatches.setRefreshListener(refreshListener);
        // Initial countdown value shown on the tablet refresh control, in seconds.
        liveMatches.setRefreshTime(30);
        mTabController.setLiveMatches(liveMatches);


    }



	@Override
	public void refreshTime(int time) {
		// Called from the tick thread, so the view update is posted to the UI thread. SEC is a
		// final copy for the anonymous Runnable.
		if (isSafeToEditUI()) {
			final int SEC = time;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTabController.getLiveButton().setRefreshTime(SEC);
				}
			});
		}
	}

	@Override
	public void refreshLiveMatches() {
		// May run off the UI thread. The null check covers the child being cleared by onDetach
		// before the Runnable runs.
		if (isSafeToEditUI()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ScoresLiveMatchesFragment mf = getScoresLiveFragment();
					if (mf != null) {
						mf.refresh();
					}
				}
			});
		}
	}

	/**
	 * Create instance of ScoresLiveMatchesFragment and set instance in member variable
	 * 
	 */
	public void createScoresLiveMatchesFragment() {

		mScoresLiveFragment = (ScoresLiveMatchesFragment) Fragment.instantiate(
				getActivity(), ScoresLiveMatchesFragment.class.getName());
	}

	/**
	 * Returns ScoresLiveMatchesFragment streamline instance of this class.
	 * 
	 * @return ScoresLiveMatchesFragment instance.
	 */
	public ScoresLiveMatchesFragment getScoresLiveFragment() {
		return mScoresLiveFragment;
	}

	/**
	 *  Create instance of ScoresCategoriesNavigationFragment and set instance in member variable
	 * 
	 */
	public void createCompletedMatchesFragment() {
		mCompletedMatchesFragment = (ScoresCategoriesNavigationFragment) Fragment
				.instantiate(getActivity(),
						ScoresCategoriesNavigationFragment.class.getName());
	}

	/**
	 * Returns CompletedMatchesFragment streamline instance of this class.
	 * 
	 * @return CompletedMatchesFragment instance.
	 */
	public ScoresCategoriesNavigationFragment getCompletedMatchesFragment() {
		return mCompletedMatchesFragment;
	}

	/**
	 * Get currently active fragment.
	 * 
	 * @return Reference of current active fragment.
	 */
	public Fragment getActiveFragment() {
		return mActiveFragment;
	}

    @Override
    public void newDataRecieved() {
        // Restarts the countdown so the next auto refresh is timed from the latest load.
        resetTickTimer();
    }

    /**
     * Keeps the selected state of the tab buttons in step with the shown fragment.
     */
    public class TabController {
        private RefreshItemController mLiveMatches,mCompletedMatches;
        public void initView(View root) {
            mLiveMatches = new RefreshLiveMatchesTabController(getActivity());
            mLiveMatches.initView(root.findViewById(R.id.frag_live_tab));
            mLiveMatches.setRefreshListener(refreshListener);

            // Live starts selected, matching onStart, which shows the live fragment first.
            mLiveMatches.activate();

            mCompletedMatches = new TabItemController(getActivity());
            mCompletedMatches.initView(root.findViewById(R.id.frag_completed_tab));

        }

        public void setLiveMatches(RefreshItemController liveMatches) {
            mLiveMatches = liveMatches;
        }

        public RefreshItemController getLiveButton() {
            return mLiveMatches;
        }

        public RefreshItemController getCompletedButton() {
            return mCompletedMatches;
        }

        public void activateLive() {
            getLiveButton().activate();
            getCompletedButton().deactivate();
        }

        public void activateCompletedLive() {
            getLiveButton().deactivate();
            getCompletedButton().activate();
        }
    }
}
