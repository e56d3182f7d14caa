/*
 * Embeds the head-to-head content in the activity's screen, with the same argument handling as the
 * dialog version: newInstance stores the match id and doubles flag, createView rebuilds the
 * HeadToHeadContentManager from them, onStart starts the fetch and onDestroy cancels it.
 */
package com.sap.sonyopentennis.application.headtohead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.application.fragments.BaseFragment;

public class HeadToHeadFragment extends BaseFragment {
    private String mMatchId;
    private HeadToHeadContentManager mContentManager;
    private Boolean isDouble;

    public static HeadToHeadFragment newInstance(String matchId, boolean isDouble) {
        HeadToHeadFragment frag = new HeadToHeadFragment();
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putBoolean("is_double", isDouble);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get data from the arguments set in newInstance
        mMatchId = getArguments().getString("match_id");
        isDouble = getArguments().getBoolean("is_double");

        mContentManager = new HeadToHeadContentManager(isDouble);
        return mContentManager.onCreateView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fetch starts only when isSafeToEditUI allows it.
        if(isSafeToEditUI()) {
            mContentManager.startFetch(mMatchId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any unfinished fetch and clears the manager's task reference when the fragment
        // is destroyed.
        mContentManager.cancelFetch();
    }
}
