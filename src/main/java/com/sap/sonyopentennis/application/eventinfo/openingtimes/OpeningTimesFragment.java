package com.sap.sonyopentennis.application.eventinfo.openingtimes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

/**
 * Lists the opening times of each tournament day.
 */
public class OpeningTimesFragment extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_simple, container, false);
        // The adapter loads the days itself and refreshes the list when they arrive.
        ((ListView) v.findViewById(android.R.id.list)).setAdapter(new OpeningTimesAdapter(getActivity()));
        return v;
    }
}
