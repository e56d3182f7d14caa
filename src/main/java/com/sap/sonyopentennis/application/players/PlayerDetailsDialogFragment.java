/*
 * Shows one player's details in a dialog that is 480dp wide and full height, by hosting a child
 * PlayerDetailsFragment. newInstance stores the player id and category in the arguments.
 * onCreateView copies them under the extra names the detail fragment reads, then commits the child
 * fragment.
 */
package com.sap.sonyopentennis.application.players;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.util.Utils;

public class PlayerDetailsDialogFragment extends DialogFragment {


    public static final String KEY_ID = "id";
    public static final String KEY_CATEGORY = "category";

    /**
     * Assigned in onCreateView; null before the view exists.
     */
    PlayerDetailsFragment mPlayerDetailsFragment;

    public static PlayerDetailsDialogFragment newInstance(String playerId, String category) {
        PlayerDetailsDialogFragment frag = new PlayerDetailsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, playerId);
        bundle.putString(KEY_CATEGORY, category);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart. getDialog is null when this fragment is embedded
        // rather than shown as a dialog.
        if (getDialog() != null) {
            int dialogWidth = Utils.getPixelsForDp(getActivity().getResources(), 480);
            getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_frag_player_details, container, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mPlayerDetailsFragment = new PlayerDetailsFragment();
        Bundle bundle = new Bundle();
        // These key strings match the extras that PlayerDetailActivity reads, so the detail
        // fragment finds its id and category either way.
        bundle.putString("PlayerDetailActivity.KEY_PLAYER_ID", getArguments().getString(KEY_ID));
        bundle.putString("PlayerDetailActivity.KEY_ENTRY_STATUS",
                getArguments().getString(KEY_CATEGORY));
        mPlayerDetailsFragment.setArguments(bundle);
        transaction.replace(R.id.frag_content_frame, mPlayerDetailsFragment);
        transaction.commit();
        // Running the replace immediately attaches the child fragment before the view is returned.
        fragmentManager.executePendingTransactions();
        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

}
