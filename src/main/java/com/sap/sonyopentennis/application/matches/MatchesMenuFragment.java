/*
 * Shows the phone's matches menu as a plain list. A new MatchesNavigationListAdapter supplies both
 * the rows and the tap handling, so this fragment keeps no state of its own.
 */
package com.sap.sonyopentennis.application.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.navigation.MatchesNavigationListAdapter;

/**
 * The phone's Matches tab: the options of {@link MatchesNavigationListAdapter}, each opening its
 * screen.
 */
public class MatchesMenuFragment extends BaseFragment {

    public static MatchesMenuFragment newInstance() {
        return new MatchesMenuFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_simple, container, false);

        MatchesNavigationListAdapter adapter = new MatchesNavigationListAdapter(getActivity());
        // fragment_list_simple must hold a ListView with the id android.R.id.list, or this lookup
        // and cast fail.
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // The adapter is also the click listener, so a row tap goes to its own onItemClick rather
        // than to this fragment.
        listView.setOnItemClickListener(adapter);

        return root;
    }
}
