/*
 * Shows a fixed thank-you layout after an entry is submitted. It has no behaviour of its own.
 */
package com.sap.sonyopentennis.application.competition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

public class CompetitionThankYouFragment extends BaseFragment {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_competition_thankyou, container, false);
    }
}
