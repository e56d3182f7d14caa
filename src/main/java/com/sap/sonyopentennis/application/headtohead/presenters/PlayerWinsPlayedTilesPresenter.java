/*
 * Shows three tiles for a head-to-head record: the left player's wins, the total matches played
 * and the right player's wins. The constructor labels the tiles once. setPlayerWinValues writes
 * the three numbers and colours the tile of whichever player has more wins.
 */
package com.sap.sonyopentennis.application.headtohead.presenters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;

public class PlayerWinsPlayedTilesPresenter{

    private TileViewHolder mPlayerTileLeft;
    private TileViewHolder mPlayedTile;
    private TileViewHolder mPlayerTileRight;

    public PlayerWinsPlayedTilesPresenter(Context context, final View tileRowView) {

        mPlayerTileLeft = new TileViewHolder(tileRowView.findViewById(R.id.player_left_wins));
        mPlayerTileLeft.mTileLabel.setText(context.getText(R.string.label_wins));

        mPlayedTile = new TileViewHolder(tileRowView.findViewById(R.id.played_tile));
        mPlayedTile.mTileLabel.setText(context.getText(R.string.label_played));

        mPlayerTileRight = new TileViewHolder(tileRowView.findViewById(R.id.player_right_wins));
        mPlayerTileRight.mTileLabel.setText(context.getText(R.string.label_wins));
    }


    public void setPlayerWinValues(Context context, int player1, int player2) {

        mPlayerTileLeft.mTileValue.setText(String.valueOf(player1));
        mPlayerTileRight.mTileValue.setText(String.valueOf(player2));

        // Played is the sum of both win counts; for example, 5 and 3 give 8.
        int played = player1 + player2;
        mPlayedTile.mTileValue.setText(String.valueOf(played));

        // Only a strictly greater count is highlighted. 5 against 3 turns the left tile orange and
        // the right one grey, while a tie such as 4 against 4 leaves both grey.
        refreshTileColor(context, mPlayerTileLeft, player1 > player2);
        refreshTileColor(context, mPlayerTileRight, player1 < player2);
    }

    /**
     * Sets both the background and the value text colour on every call, so a tile highlighted by
     * an earlier call goes back to grey once it no longer leads.
     */
    private static void refreshTileColor(Context context, TileViewHolder tileViewHolder, boolean selected) {

        if(selected){
            tileViewHolder.mTileView.setBackgroundResource(R.drawable.rounded_rect_orange);
            tileViewHolder.mTileValue.setTextColor(context.getResources().getColor(R.color.COMMON_FONT_COLOR_WHITE));
        }
        else{
            tileViewHolder.mTileView.setBackgroundResource(R.drawable.rounded_rect_grey);
            tileViewHolder.mTileValue.setTextColor(context.getResources().getColor(R.color.COMMON_FONT_COLOR_LIGHTER_GRAY));
        }

    }

    /**
     * Keeps the tile's root view for the background, along with its label and value TextViews.
     */
    private class TileViewHolder {

        TextView mTileLabel;
        TextView mTileValue;
        View mTileView;

        TileViewHolder(View tileView){
            mTileView = tileView;
            mTileLabel = (TextView) tileView.findViewById(R.id.tile_label);
            mTileValue = (TextView) tileView.findViewById(R.id.tile_value);
        }

    }
}
