/*
 * Hosts the competition screen and shows one of three child fragments in a single content frame.
 * It shows the "over" view when the competition time has passed, the thank-you view when the
 * submitted flag is stored, and otherwise the entry form. It registers itself as the form's
 * listener, so a successful submission swaps in the thank-you view at once. Each time the screen
 * resumes it checks the time again.
 */
package com.sap.sonyopentennis.application.competition;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

public class CompetitionFragment extends BaseFragment implements CompetitionListener {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_competition, container, false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        init();
    }

    /**
     * The time check comes first. After the competition ends, the "over" view replaces even the
     * thank-you view.
     */
    private void init() {
        if (SEOpenApp.isCompetitionTimeOver()) {
            showOverView();
        } else if (hasEmailCompetitionSubmitted()) {
            showThankyouView();
        } else {
            showEnterNowView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // if the competition over time is reached
        // then show the competition over view
        if (SEOpenApp.isCompetitionTimeOver()) {
            showOverView();
        }
    }

    private void replaceFragment(int replaceLayout, Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(replaceLayout, fragment);
        ft.commit();
    }

    private void showEnterNowView() {
        CompetitionEnterNowFragment frag = (CompetitionEnterNowFragment) Fragment.instantiate(getActivity(), CompetitionEnterNowFragment.class.getName());
        // The listener is passed through a setter rather than fragment arguments, so it lives only
        // on this instance.
        frag.setCompetitionListener(this);
        replaceFragment(R.id.frag_competition_content_frame, frag);
    }

    private void showOverView() {
        replaceFragment(R.id.frag_competition_content_frame, Fragment.instantiate(getActivity(), CompetitionOverFragment.class.getName()));
    }

    private void showThankyouView() {
        replaceFragment(R.id.frag_competition_content_frame, Fragment.instantiate(getActivity(), CompetitionThankYouFragment.class.getName()));
    }

    @Override
    public void onCompetitionDone() {
        showThankyouView();
    }

    private boolean hasEmailCompetitionSubmitted() {
        // Reads the same file and key that SubmitTask writes. The flag defaults to false when no
        // entry has been stored.
        SharedPreferences sp = getActivity().getSharedPreferences(CompetitionEnterNowFragment.SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(CompetitionEnterNowFragment.EMAIL_COMPETITION, false);
    }

}
