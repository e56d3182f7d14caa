/*
 * Fills a doubles profile header for a pair of players: two remote photos, two flags and two
 * capitalised names. Each setter takes the first player, then the partner. Views are looked up
 * once in the constructor, and setFlagAlignment moves both flags within their FrameLayout parents.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Flags;
import com.sap.sonyopentennis.util.Utils;

public class PlayerPictureProfilePresenterDouble {

    private static Flags sFlags = new Flags();

    private RemoteImageView mPlayerImageView;
    private RemoteImageView mPartnerImageView;
    private TextView mPlayer1Name;
    private TextView mPlayer2Name;
    private ImageView mFlagImageView;
    private ImageView mFlagPartnerImageView;

    public PlayerPictureProfilePresenterDouble(final View profileView) {
        mPlayerImageView = (RemoteImageView) profileView.findViewById(R.id.player_pic_1);
        mPartnerImageView = (RemoteImageView) profileView.findViewById(R.id.player_pic_2);
        mFlagImageView = (ImageView) profileView.findViewById(R.id.player_country_flag_1);
        mFlagPartnerImageView = (ImageView) profileView.findViewById(R.id.player_country_flag_2);
        mPlayer1Name = (TextView) profileView.findViewById(R.id.player_title_name_1);
        mPlayer2Name = (TextView) profileView.findViewById(R.id.player_title_name_2);
    }

    /**
     * Both URLs are trimmed, so neither may be null; the first goes to player_pic_1 and the second
     * to player_pic_2.
     */
    public void setPlayerImages(String playerImageUrl, String partnerUrl) {
        mPlayerImageView.setImageUrl(playerImageUrl.trim());
        mPartnerImageView.setImageUrl(partnerUrl.trim());
    }

    /**
     * Each country code becomes a drawable resource id through the shared static Flags instance.
     */
    public void setFlags(String flagCountryCode, String partnerCountryCode) {
        mFlagImageView.setImageResource(sFlags.getFlags(flagCountryCode));
        mFlagPartnerImageView.setImageResource(sFlags.getFlags(partnerCountryCode));
    }

    public void setPlayerNames(String playerForename, String partnerForename) {
        mPlayer1Name.setText(Utils.capitaliseEachWord(playerForename));
        mPlayer2Name.setText(Utils.capitaliseEachWord(partnerForename));
    }

    /**
     * Both flags must sit in FrameLayout parents. The second ternary negates the condition and
     * swaps its branches, so it yields the same gravity as the first. With alignRight true both
     * flags go to the bottom-right, and with false both go to the bottom-left.
     */
    public void setFlagAlignment(boolean alignRight) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlagImageView.getLayoutParams();
        layoutParams.gravity = alignRight ? Gravity.BOTTOM | Gravity.RIGHT : Gravity.BOTTOM | Gravity.LEFT;
        mFlagImageView.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) mFlagPartnerImageView.getLayoutParams();
        layoutParams.gravity =  !alignRight ? Gravity.BOTTOM | Gravity.LEFT : Gravity.BOTTOM | Gravity.RIGHT;
        mFlagPartnerImageView.setLayoutParams(layoutParams);
    }
}
