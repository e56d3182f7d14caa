/*
 * Shows the head-to-head content in a dialog. newInstance stores the match id and doubles flag as
 * arguments, and onCreateView reads them back and builds the layout through a
 * HeadToHeadContentManager. onStart then starts the fetch, so data loads each time the dialog
 * becomes visible, while a fetch that is still running is not duplicated.
 */
package com.sap.sonyopentennis.application.headtohead;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class HeadToHeadDialogFragment extends DialogFragment {
    private String mMatchId;
    private HeadToHeadContentManager mContentManager;
    private Boolean isDouble;

    public static HeadToHeadDialogFragment newInstance(String matchId, boolean isDouble) {
        HeadToHeadDialogFragment frag = new HeadToHeadDialogFragment();
        Bundle args = new Bundle();
        args.putString("match_id", matchId);
        args.putBoolean("is_double", isDouble);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get data from the arguments set in newInstance
        mMatchId = getArguments().getString("match_id");
        isDouble = getArguments().getBoolean("is_double");

        mContentManager = new HeadToHeadContentManager(isDouble);
        return mContentManager.onCreateView(getContext(), inflater, container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // is done here on the freshly created dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // no visible title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        mContentManager.startFetch(mMatchId);
    }
}
