/*
 * Fills a single player's profile header: remote photo, country flag, capitalised forename and
 * surname, and a formatted rank. Each setter writes one view found once in the constructor, so
 * setters can be called in any order after construction. setFlagAlignment moves the flag to the
 * bottom-left or bottom-right of its frame.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Flags;
import com.sap.sonyopentennis.util.Utils;

public class PlayerPictureProfilePresenter {

    /**
     * One Flags instance shared by all presenters; getFlags maps a country code to the drawable
     * resource id passed to setImageResource.
     */
    private static Flags sFlags = new Flags();

    private RemoteImageView mPlayerImageView;
    private TextView mPlayerForename;
    private TextView mPlayerSurname;
    private TextView mRankValue;
    private ImageView mFlagImageView;

    public PlayerPictureProfilePresenter(final View profileView) {
        mPlayerImageView = (RemoteImageView) profileView.findViewById(R.id.player_pic);
        mFlagImageView = (ImageView) profileView.findViewById(R.id.player_country_flag);
        mPlayerForename = (TextView) profileView.findViewById(R.id.player_title_forename);
        mPlayerSurname = (TextView) profileView.findViewById(R.id.player_title_surname);
        mRankValue = (TextView) profileView.findViewById(R.id.player_rank_value);
    }

    /**
     * The URL is trimmed before loading, so it must not be null.
     */
    public void setPlayerImage(String playerImageUrl) {
        mPlayerImageView.setImageUrl(playerImageUrl.trim());
    }

    public void setFlag(String flagCountryCode) {
        mFlagImageView.setImageResource(sFlags.getFlags(flagCountryCode));
    }

    public void setPlayerForename(String playerForename) {
        mPlayerForename.setText(Utils.capitaliseEachWord(playerForename));
    }

    public void setPlayerSurname(String playerSurname) {
        mPlayerSurname.setText(Utils.capitaliseEachWord(playerSurname));
    }

    public void setPlayerRankValue(final Context context, String rankValue) {
        mRankValue.setText(Utils.getFormattedRankString(context, rankValue));
    }

    /**
     * The flag's parent must be a FrameLayout, since its layout params are cast to
     * FrameLayout.LayoutParams. Setting them back with setLayoutParams makes the view lay out
     * again with the new gravity.
     */
    public void setFlagAlignment(boolean alignRight) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlagImageView.getLayoutParams();
        layoutParams.gravity = alignRight ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM | Gravity.LEFT;

        mFlagImageView.setLayoutParams(layoutParams);
    }
}
