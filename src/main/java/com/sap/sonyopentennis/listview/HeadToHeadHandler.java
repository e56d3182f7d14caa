/*
 * Opens the head-to-head view for a match, passing the match id and the doubles flag. On phones it
 * starts a full activity, and otherwise it shows a dialog fragment. The node wrappers reach it
 * through the shared instance from getInstance.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.sap.sonyopentennis.application.headtohead.HeadToHeadActivity;
import com.sap.sonyopentennis.application.headtohead.HeadToHeadDialogFragment;

/**
 * This class handles the head to head mechanism
 * 
 */
public class HeadToHeadHandler {

    /**
     * Bundle keys under which the match id and the doubles flag travel to HeadToHeadActivity.
     */
    public final static String ARG_MATCH_ID = "match_id";
    public final static String ARG_IS_DOUBLE = "is_double";
    private static final String TAG = HeadToHeadHandler.class.getSimpleName();
    private static HeadToHeadHandler instance;
    private boolean mIsPhone;

    /**
     * The first call fixes the phone flag. Later calls return that same instance and ignore their
     * argument.
     */
    public static HeadToHeadHandler getInstance(boolean isPhone) {
        if (instance == null) {
            instance = new HeadToHeadHandler(isPhone);
        }
        return instance;
    }

    public HeadToHeadHandler(boolean isPhone) {
        mIsPhone = isPhone;
    }

    /**
     * On a tablet the context must be a FragmentActivity, otherwise the cast throws
     * ClassCastException. The dialog is shown under the tag HeadToHeadDialogFragment.
     */
    public void onButtonClicked(Context context, String matchId, boolean isDouble) {
        if (mIsPhone) {
            Intent intent = new Intent(context, HeadToHeadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(ARG_MATCH_ID, matchId);
            bundle.putBoolean(ARG_IS_DOUBLE, isDouble);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            HeadToHeadDialogFragment fragment = HeadToHeadDialogFragment.newInstance(matchId,
                    isDouble);
            FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
            fragment.show(fm, "HeadToHeadDialogFragment");
        }
    }
}
