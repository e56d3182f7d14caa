/*
 * Binds one match row of a score list: names and nationalities for up to four players, six
 * set-score cells with optional small tiebreak values, running points or a winner label per side,
 * a retired marker and two status dots. ListViewAdapter creates one wrapper per inflated row
 * through getNewNodeWrapperObject and calls populateFrom each time that row is bound to an item.
 * initializeRowViews looks up the row's views on the first bind and keeps them in fields. Because
 * rows are recycled, populateFrom first undoes the retired label size and tiebreak texts left by
 * the previous bind, which are tracked in mPlayerRetired and smallSizeScores.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.conn.SEResponseHandler;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.parserhandlers.MatchStatsJsonHandler;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class InProgressMatchesListViewWrapperSimple extends NodeWrapper implements SEResponseHandler {
    /**
     * Joins the two parts of a name pair with one space: first "Ana" and second "Ruiz" give "Ana
     * Ruiz".
     */
    private static final String PLAYER_NAME_PATTERN = "%1$s %2$s";
    private TextView player1Info;
    private TextView player2Info;
    private TextView player3Info;
    private TextView player4Info;
    private TextView winnerLabel1;
    private TextView winnerLabel2;
    private TextView mPlayerRetired; // score view currently showing the "retired" label, reset on the next populate

    private LinearLayout containerPlayer1;
    private LinearLayout containerPlayer2;
    private LinearLayout containerPlayer3;
    private LinearLayout containerPlayer4;
    /**
     * Score views
     */
    private TextView points1 = null;
    /**
     * points1 and points2 use the view ids score1 and score2. The set-score fields score1 to
     * score6 use ids score3 to score8, so each field's number is two below its id's number.
     */
    private TextView points2 = null;
    private TextView score1 = null;
    private TextView score2 = null;
    private TextView score3 = null;
    private TextView score4 = null;
    private TextView score5 = null;
    private TextView score6 = null;

    private TextView player1Name;
    private TextView player2Name;
    private TextView player3Name;
    private TextView player4Name;

    private ImageView player1Status;
    private ImageView player2Status;

    /**
     * Tiebreak views filled by setScore during the current bind. Their text is blanked and the
     * list emptied at the start of the next bind.
     */
    private List<TextView> smallSizeScores;

    private Context mContext;


    InProgressMatchesListViewWrapperSimple(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    @Override
    public void populateFrom(Object objToFillListRow) {

        // Objects of any other type are ignored, and the row keeps its previous content.
        if (objToFillListRow instanceof InProgressMatchData) {
            InProgressMatchData mCurrentMatchData = (InProgressMatchData) objToFillListRow;
            // Must run before anything reads the view fields, which are null until the first call.
            initializeRowViews();
            try {

                // A null name leaves that slot's name, tag and nationality text as they were.
                if(mCurrentMatchData.player1Name != null){
                    player1Name.setText(String.format(PLAYER_NAME_PATTERN, mCurrentMatchData.player1Name.first, mCurrentMatchData.player1Name.second));
                    // The tag joins player id and match id with a bar: ids 12 and 34 give "12|34".
                    player1Name.setTag(mCurrentMatchData.player1ID + "|" + mCurrentMatchData.matchId);
                    if(mCurrentMatchData.player1Nationality != null){
                        // A nationality of "ESP" shows as "(ESP)".
                        player1Info.setText("(" + mCurrentMatchData.player1Nationality + ")");
                    }
                }
                if(mCurrentMatchData.player2Name != null){
                    player2Name.setText(String.format(PLAYER_NAME_PATTERN, mCurrentMatchData.player2Name.first, mCurrentMatchData.player2Name.second));
                    player2Name.setTag(mCurrentMatchData.player2ID + "|" + mCurrentMatchData.matchId);
                    if(mCurrentMatchData.player2Nationality != null){
                        player2Info.setText("(" + mCurrentMatchData.player2Nationality + ")");
                    }
                }
                if(mCurrentMatchData.player3Name != null){
                    player3Name.setText(String.format(PLAYER_NAME_PATTERN, mCurrentMatchData.player3Name.first, mCurrentMatchData.player3Name.second));
                    player3Name.setTag(mCurrentMatchData.player3ID + "|" + mCurrentMatchData.matchId);
                    if(mCurrentMatchData.player3Nationality != null){
                        player3Info.setText("(" + mCurrentMatchData.player3Nationality + ")");
                    }
                }
                // Slots three and four are shown only when they have a name. The containers for
                // slots one and two are left as they are.
                containerPlayer3.setVisibility((mCurrentMatchData.player3Name != null)?View.VISIBLE:View.GONE);

                if(mCurrentMatchData.player4Name != null){
                    player4Name.setText(String.format(PLAYER_NAME_PATTERN, mCurrentMatchData.player4Name.first, mCurrentMatchData.player4Name.second));
                    player4Name.setTag(mCurrentMatchData.player4ID + "|" + mCurrentMatchData.matchId);
                    if(mCurrentMatchData.player4Nationality != null){
                        player4Info.setText("(" + mCurrentMatchData.player4Nationality + ")");
                    }
                }

                containerPlayer4.setVisibility((mCurrentMatchData.player4Name != null) ? View.VISIBLE : View.GONE);

                // Restores the normal table font size on the cell that held the retired label in
                // the previous bind. getDimension returns pixels, hence the pixel unit. setScores
                // then overwrites that cell's text.
                if(mPlayerRetired != null){
                    mPlayerRetired.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.scores_table_font_size));
                    mPlayerRetired = null;
                }
                // Blanks the tiebreak texts from the previous bind. setScores then makes each
                // small view visible or invisible again.
                if(smallSizeScores != null && smallSizeScores.size() > 0){
                    for(TextView smallScore : smallSizeScores){
                        smallScore.setText("");
                    }
                    smallSizeScores.clear();
                }
                // Must follow the reset above, because setScores refills smallSizeScores for this
                // bind.
                setScores(mCurrentMatchData);
                // A winnerCode above 0 shows one winner label and hides the running points. An
                // even code picks group 1 and an odd code picks group 2; e.g. 2 selects group 1
                // and 3 selects group 2. A code of 0 or below hides both labels and shows the
                // points.
                if(mCurrentMatchData.winnerCode > 0){
                    if((mCurrentMatchData.winnerCode)%2 == 0){
                        winnerLabel1.setVisibility(View.VISIBLE);
                        winnerLabel2.setVisibility(View.GONE);
                    }else{
                        winnerLabel2.setVisibility(View.VISIBLE);
                        winnerLabel1.setVisibility(View.GONE);
                    }
                    points1.setVisibility(View.GONE);
                    points2.setVisibility(View.GONE);
                }else{
                    winnerLabel1.setVisibility(View.GONE);
                    winnerLabel2.setVisibility(View.GONE);
                    points1.setVisibility(View.VISIBLE);
                    points2.setVisibility(View.VISIBLE);
                }
                // The points text is set even when a winner label hides it.
                points1.setText(mCurrentMatchData.totalPoints1);
                points2.setText(mCurrentMatchData.totalPoints2);

                // The retired label goes into the first cell equal to "" among score1, score3 and
                // score5 for player 1, or among score2, score4 and score6 for player 2. For
                // example, player 1 retired with score1 "6" and score3 "" puts the label in score3
                // at 6sp. If none of those scores is "", no label is shown.
                String playerRetired = mContext.getString(R.string.scores_match_player_retired);
                if(mCurrentMatchData.playerRetired == Constants.PLAYER1_RETIRED){
                    if("".equals(mCurrentMatchData.score1)){
                        mPlayerRetired = score1;
                    }else if("".equals(mCurrentMatchData.score3)){
                        mPlayerRetired = score3;
                    }else if("".equals(mCurrentMatchData.score5)){
                        mPlayerRetired = score5;
                    }
                }else if(mCurrentMatchData.playerRetired == Constants.PLAYER2_RETIRED){
                    if("".equals(mCurrentMatchData.score2)){
                        mPlayerRetired = score2;
                    }else if("".equals(mCurrentMatchData.score4)){
                        mPlayerRetired = score4;
                    }else if("".equals(mCurrentMatchData.score6)){
                        mPlayerRetired = score6;
                    }
                }
                if(mPlayerRetired != null){
                    mPlayerRetired.setText(playerRetired);
                    mPlayerRetired.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
                }

                // Status 1 shows the dot and 0 hides it while keeping its space. Any other value
                // leaves the visibility from the previous bind.
                if(mCurrentMatchData.player1Status == 1){
                    player1Status.setVisibility(View.VISIBLE);
                }else if(mCurrentMatchData.player1Status == 0){
                    player1Status.setVisibility(View.INVISIBLE);
                }

                if(mCurrentMatchData.player2Status == 1){
                    player2Status.setVisibility(View.VISIBLE);
                }else if(mCurrentMatchData.player2Status == 0){
                    player2Status.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Any exception, such as one from a malformed tiebreak score, is printed, and the
                // remaining steps of this bind are skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the isPhone boolean resource, whose value can differ per device configuration.
     */
    protected boolean isPhone() {
        return mContext.getResources().getBoolean(R.bool.isPhone);
    }

    /**
     * Each data score goes to its cell and to the small view whose id is also two above the
     * score's number, e.g. score1 pairs with score3_small.
     */
    private void setScores(InProgressMatchData matchData){
        setScore(matchData.score1, score1, R.id.score3_small);
        setScore(matchData.score2, score2, R.id.score4_small);
        setScore(matchData.score3, score3, R.id.score5_small);
        setScore(matchData.score4, score4, R.id.score6_small);
        setScore(matchData.score5, score5, R.id.score7_small);
        setScore(matchData.score6, score6, R.id.score8_small);
    }

    // Splits a score like "6(4)" into the main value and the small tiebreak value.
    private void setScore(String score, TextView scoreTxvField, int smallTxvFieldId){
        TextView smallScoreTxv;
        // Only strings accepted by Utils.hasSmallSizeScore are split, at the first '(' and the
        // first ')': "7(5)" puts "7" in the main cell and "5" in the small view. If no ')' follows
        // the first '(', substring throws and ends the bind in populateFrom's catch.
        if(Utils.hasSmallSizeScore(score)){
            smallScoreTxv = (TextView)row.findViewById(smallTxvFieldId);
            int spacesOpeningBracket = score.indexOf('(');
            int spacesClosingBracket = score.indexOf(')');
            String score1Txt = score.substring(0, spacesOpeningBracket);
            String score1Tsep = score.substring(spacesOpeningBracket + 1, spacesClosingBracket);
            scoreTxvField.setText(score1Txt);
            smallScoreTxv.setText(score1Tsep);
            smallScoreTxv.setVisibility(View.VISIBLE);
            if(smallSizeScores == null){
                smallSizeScores = new ArrayList<TextView>();
            }
            // Recorded so the next bind can blank this view's text.
            smallSizeScores.add(smallScoreTxv);
        }else{
            scoreTxvField.setText(score);
            smallScoreTxv = (TextView)row.findViewById(smallTxvFieldId);
            // INVISIBLE keeps the small view's layout space while hiding any earlier tiebreak
            // value.
            smallScoreTxv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initializeRowViews() {
        // Each lookup runs only while its field is null. A wrapper stays attached to the one row
        // given by setRow, so later binds reuse the cached views; the row must be set before the
        // first call.
        if (player1Name == null) {
            player1Name = (TextView) row.findViewById(R.id.player1);
        }

        if (player2Name == null) {
            player2Name = (TextView) row.findViewById(R.id.player2);
        }

        if (player3Name == null) {
            player3Name = (TextView) row.findViewById(R.id.player3);
        }

        if (player4Name == null) {
            player4Name = (TextView) row.findViewById(R.id.player4);
        }

        if (containerPlayer1 == null) {
            containerPlayer1 = (LinearLayout) row.findViewById(R.id.container_player1);
        }

        if (containerPlayer2 == null) {
            containerPlayer2 = (LinearLayout) row.findViewById(R.id.container_player2);
        }

        if (containerPlayer3 == null) {
            containerPlayer3 = (LinearLayout) row.findViewById(R.id.container_player3);
        }

        if (containerPlayer4 == null) {
            containerPlayer4 = (LinearLayout) row.findViewById(R.id.container_player4);
        }

        if(player1Info == null){
            player1Info = (TextView)row.findViewById(R.id.player1_info);
        }
        if(player2Info == null){
            player2Info = (TextView)row.findViewById(R.id.player2_info);
        }
        if(player3Info == null){
            player3Info = (TextView)row.findViewById(R.id.player3_info);
        }
        if(player4Info == null){
            player4Info = (TextView)row.findViewById(R.id.player4_info);
        }

        if(winnerLabel1 == null) {
            winnerLabel1 = (TextView) row.findViewById(R.id.label_winner_group1);
        }
        if(winnerLabel2 == null) {
            winnerLabel2 = (TextView) row.findViewById(R.id.label_winner_group2);
        }

        if (points1 == null) {
            points1 = (TextView) row.findViewById(R.id.score1);
        }
        if (points2 == null) {
            points2 = (TextView) row.findViewById(R.id.score2);
        }

        if(player1Status == null) {
            player1Status = (ImageView) row.findViewById(R.id.player1Status);
            // The dot drawable is set once at lookup, and populateFrom only toggles its
            // visibility.
            player1Status.setImageResource(R.drawable.circle_yellow);
        }
        if(player2Status == null) {
            player2Status = (ImageView) row.findViewById(R.id.player2Status);
            player2Status.setImageResource(R.drawable.circle_yellow);
        }

        if (score1 == null) {
            score1 = (TextView) row.findViewById(R.id.score3);
        }
        if (score2 == null) {
            score2 = (TextView) row.findViewById(R.id.score4);
        }
        if (score3 == null) {
            score3 = (TextView) row.findViewById(R.id.score5);
        }
        if (score4 == null) {
            score4 = (TextView) row.findViewById(R.id.score6);
        }
        if (score5 == null) {
            score5 = (TextView) row.findViewById(R.id.score7);
        }
        if (score6 == null) {
            score6 = (TextView) row.findViewById(R.id.score8);
        }
    }

    /**
     * ListViewAdapter calls this on the prototype wrapper for each newly inflated row, so every
     * row gets its own view fields and per-bind state.
     */
    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        return new InProgressMatchesListViewWrapperSimple(context);
    }

    /**
     * When additional data was given, ListViewAdapter calls this overload instead of the one
     * above, and it leaves the row untouched.
     */
    @Override
    public void populateFrom(Object objToFillListRow, String[] addData) {
    }

    /**
     * Parses the stream with a MatchStatsJsonHandler; nothing from the parse is stored in this
     * wrapper.
     */
    @Override
    public void readResponse(InputStream stream) {
        MatchStatsJsonHandler jsonHandler = new MatchStatsJsonHandler(stream);
        jsonHandler.parseResponse();
    }
}
