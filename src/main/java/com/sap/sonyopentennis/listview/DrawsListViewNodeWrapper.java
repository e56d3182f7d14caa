/*
 * Fills one match row of a draw: four player name views, up to six large and six small score
 * views, two status icons, the head-to-head button, the bracket connectors and the next button.
 * initializeRowViews must run before the rest of populateFrom because it finds the views that
 * populateFrom uses. Name and score views are looked up once per instance and reused, while
 * connectors and score rows are looked up on every call. Score slots 0 to 2 and 3 to 5 are the two
 * sides, paired per set as i and i + 3.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.DrawDetails;
import com.sap.sonyopentennis.util.Utils;

public class DrawsListViewNodeWrapper extends HeadToHeadNodeWrapper {

    private TextView player1Name, player2Name;
    private TextView player3Name, player4Name;
    private ImageView player1Status, player2Status;
    /**
     * Large score views. Slots 0 to 2 hold score3, score5 and score7, and slots 3 to 5 hold
     * score4, score6 and score8.
     */
    private TextView[] scores = new TextView[6];

    private TextView[] scores_a = new TextView[6];

    /**
     * Pixel text size of each small score view, read when the view is first found and before
     * setScore can shrink it, so populateFrom can restore it.
     */
    private float[] scores_a_size = new float[6];

    private String matchType;
    private static final String NULL_STRING = "null";
    /**
     * Number of score slots. LENGTH / 2 = 3 is the offset between a slot and its partner on the
     * other side.
     */
    private static final int LENGTH = 6;
    private Context mContext;
    private View mConnectors, mConnectorUp, mConnectorDown;
    private View mDrawsNextButton;
    private PlayerNameClickListener mPlayerNameClickListener;
    private OnClickListener mNextButtonClickListener;
    private int mRoundSize;
    private View playerGroup1ScoreRow, playerGroup2ScoreRow;

    /**
     * playerNameClickListener may be null, and then names get no click listener. Both listeners
     * are handed on to the copies made by getNewNodeWrapperObject.
     */
    public DrawsListViewNodeWrapper(Context context, String matchType, int roundSize,
            PlayerNameClickListener playerNameClickListener, OnClickListener nextButtonClickListener) {
        super(context);
        this.matchType = matchType;
        this.mContext = context;
        mRoundSize = roundSize;
        mPlayerNameClickListener = playerNameClickListener;
        mNextButtonClickListener = nextButtonClickListener;
    }

    public void populateFrom(Object objToFillListRow, String[] additionalData) {

    }

    @Override
    public void populateFrom(Object objToFillListRow) {
        final DrawDetails drawDetails = (DrawDetails)objToFillListRow;
        initializeRowViews();

        // Each side's name goes to Utils.setPlayer together with that side's two name views:
        // player1Name with player3Name, and player2Name with player4Name.
        Utils.setPlayer(context, player1Name, player3Name, drawDetails.player1Name);
        Utils.setPlayer(context, player2Name, player4Name, drawDetails.player2Name);

        // Set player ids as tags for the name click listener
        player1Name.setTag(drawDetails.player1aId);
        // player3Name and player4Name carry the b player ids of each side. The click listener
        // reads the tag when clicked, so it follows the latest fill.
        player3Name.setTag(drawDetails.player1bId);
        player2Name.setTag(drawDetails.player2aId);
        player4Name.setTag(drawDetails.player2bId);

        // Set the scores
        for (int i = 0; i < LENGTH; i++) {

            // Past score.length or past score_a.length both the large and the small score are
            // hidden.
            if (i >= drawDetails.score.length) {
                scores[i].setVisibility(View.GONE);
                scores_a[i].setVisibility(View.GONE);
            } else if (i >= drawDetails.score_a.length) {
                scores[i].setVisibility(View.GONE);
                scores_a[i].setVisibility(View.GONE);
            } else {
                scores[i].setVisibility(View.VISIBLE);
                scores_a[i].setVisibility(View.VISIBLE);
                // The sizes are reset on every fill because setScore may have shrunk these views
                // to 8 for a retired or walkover entry.
                float scores_font_size = getContext().getResources().getDimension(R.dimen.scores_table_font_size);
                scores[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scores_font_size);
                // The small view returns to the pixel size cached in initializeRowViews, and the
                // large one uses the scores_table_font_size dimension.
                scores_a[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scores_a_size[i]);
                setScore(scores[i], drawDetails.score[i]);
                setScore(scores_a[i], drawDetails.score_a[i]);

                // Hide player set scores which lost
                try {
                    // scores_a[i] is the view, so this tests the text just set, and empty text
                    // skips the comparison. With score_a[0] = "7" and score_a[3] = "5", 7 > 5
                    // hides slot 0's small score while slot 3's stays shown. Equal values leave
                    // both shown.
                    if ((scores_a[i] != null) && (scores_a[i].length() > 0)) {
                        // Text such as Ret'd or wo. in either slot of the pair makes parseInt
                        // throw NumberFormatException. The empty catch swallows it and leaves the
                        // small score visible.
                        int a_score = Integer.parseInt(drawDetails.score_a[i]);
                        int b_score;
                        // Slots 0 to 2 compare with i + 3 and slots 3 to 5 with i - 3, so each
                        // set's pair is checked from both sides.
                        if (i < LENGTH / 2) {
                            b_score = (Integer.parseInt(drawDetails.score_a[i + LENGTH / 2]));
                        } else {
                            b_score = (Integer.parseInt(drawDetails.score_a[i - LENGTH / 2]));
                        }
                        if (a_score > b_score) {
                            scores_a[i].setVisibility(View.GONE);
                        }
                    }
                } catch (NumberFormatException e) {

                }
            }
        }

        // Status 1 shows the icon. Any other value uses INVISIBLE, which keeps the icon's space in
        // the layout.
        player1Status.setVisibility((drawDetails.player1Status == 1) ? View.VISIBLE : View.INVISIBLE);
        player2Status.setVisibility((drawDetails.player2Status == 1) ? View.VISIBLE : View.INVISIBLE);

        // When both statuses are 0, the score rows are hidden. The head-to-head button shows only
        // when player1aId and player2aId are both non-empty, and it counts as doubles when
        // player1bId is non-null. Any non-zero status shows the score rows and hides the button.
        if (drawDetails.player1Status == 0 && drawDetails.player2Status == 0) {
            if ((drawDetails.player1aId != null && !drawDetails.player1aId.equals(""))
                    && (drawDetails.player2aId != null && !drawDetails.player2aId.equals(""))) {
                playerGroup1ScoreRow.setVisibility(View.GONE);

                showHeadToHeadButton(drawDetails.matchId, (drawDetails.player1bId != null));
            } else {
                playerGroup1ScoreRow.setVisibility(View.GONE);
                hideHeadToHeadButton();
            }
        } else {
            playerGroup1ScoreRow.setVisibility(View.VISIBLE);
            hideHeadToHeadButton();
        }
        playerGroup2ScoreRow.setVisibility(playerGroup1ScoreRow.getVisibility());

        // First-round and round-robin rows draw no connectors. Otherwise rows alternate by
        // getPosition(): even positions show the down connector and odd positions the up
        // connector.
        if (drawDetails.roundId.equals("1") || drawDetails.isRoundRobin) {
            mConnectors.setVisibility(View.GONE);
        } else {
            if (getPosition() % 2 == 0) {
                // Even Draw
                mConnectors.setVisibility(View.VISIBLE);
                mConnectorUp.setVisibility(View.INVISIBLE);
                mConnectorDown.setVisibility(View.VISIBLE);
            } else {
                // Odd Draw
                mConnectors.setVisibility(View.VISIBLE);
                mConnectorUp.setVisibility(View.VISIBLE);
                mConnectorDown.setVisibility(View.INVISIBLE);
            }
        }
        // The next button is visible only on even-position rows outside the first round and round
        // robin, because only those have the down connector showing. Elsewhere it is INVISIBLE,
        // not GONE, and its listener is set only when it is visible.
        mDrawsNextButton.setVisibility((mConnectors.getVisibility() == View.VISIBLE && mConnectorDown
                .getVisibility() == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        if (mDrawsNextButton.getVisibility() == View.VISIBLE) {
            mDrawsNextButton.setOnClickListener(mNextButtonClickListener);
        }
    }

    /**
     * Set the text of a score
     * 
     * @param view
     * @param text
     */
    public void setScore(TextView view, String text) {
        // Retired and walkover markers shrink to size 8 in scale-independent pixels, the unit
        // setTextSize(float) uses. populateFrom restores the sizes before each call.
        if ("Ret'd".equals(text) || "wo.".equals(text)) {
            view.setTextSize(8);
        }
        view.setText(text);
    }

    @Override
    public void initializeRowViews() {
        super.initializeRowViews();

        mConnectors = row.findViewById(R.id.connectors);
        mConnectorUp = row.findViewById(R.id.connector_up);
        mConnectorDown = row.findViewById(R.id.connector_down);

        mDrawsNextButton = row.findViewById(R.id.draws_next_button);

        // Create a click listener for player names if player a name is clicked
        final OnClickListener nameClickListener = mPlayerNameClickListener != null ? new OnClickListener() {

            public void onClick(View v) {
                if (mPlayerNameClickListener != null && v.getTag() != null) {
                    String id = (String)v.getTag();
                    mPlayerNameClickListener.onPlayerNameClicked(id);
                }
            }
        } : null;

        // The null check attaches the listener only on the first lookup, so later
        // initializeRowViews calls do not re-attach it.
        if (player1Name == null) {
            player1Name = (TextView)row.findViewById(R.id.player1);
            if (nameClickListener != null) {
                player1Name.setOnClickListener(nameClickListener);
            }
        }

        if (player1Status == null) {
            player1Status = (ImageView) row.findViewById(R.id.player1Status);
        }
        if (player2Name == null) {
            player2Name = (TextView) row.findViewById(R.id.player2);
            if (nameClickListener != null) {
                player2Name.setOnClickListener(nameClickListener);
            }
        }
        if (player2Status == null) {
            player2Status = (ImageView) row.findViewById(R.id.player2Status);
        }

        if (player3Name == null) {
            player3Name = (TextView)row.findViewById(R.id.player3);
            if (nameClickListener != null) {
                player3Name.setOnClickListener(nameClickListener);
            }
        }
        if (player4Name == null) {
            player4Name = (TextView)row.findViewById(R.id.player4);
            if (nameClickListener != null) {
                player4Name.setOnClickListener(nameClickListener);
            }
        }

        row.findViewById(R.id.score1).setVisibility(View.GONE);
        row.findViewById(R.id.score2).setVisibility(View.GONE);

        // Ids are resolved by name: open runs 0, 2, 4 and close runs 1, 3, 5. For example, i = 1
        // gives score5 and score6 for slots 1 and 4, and score5_small and score6_small for the
        // matching small views.
        for (int i = 0, open = 0, close = 1; i < LENGTH / 2; i++, open += 2, close += 2) {
            if (scores[i] == null) {
                int id = mContext.getResources().getIdentifier("score" + (open + 3),
                        "id", mContext.getPackageName());
                scores[i] = (TextView)row.findViewById(id);
            }

            if (scores[i + LENGTH / 2] == null) {
                int id = mContext.getResources().getIdentifier("score" + (close + 3),
                        "id", mContext.getPackageName());
                scores[i + LENGTH / 2] = (TextView)row.findViewById(id);
            }

            // Get scores for _a
            if (scores_a[i] == null) {
                int id = mContext.getResources().getIdentifier("score" + (open + 3) + "_small",
                        "id", mContext.getPackageName());
                scores_a[i] = (TextView)row.findViewById(id);
                scores_a_size[i] = scores_a[i].getTextSize();
            }

            if (scores_a[i + LENGTH / 2] == null) {
                int id = mContext.getResources().getIdentifier("score" + (close + 3) + "_small",
                        "id", mContext.getPackageName());
                scores_a[i + LENGTH / 2] = (TextView)row.findViewById(id);
                scores_a_size[i + LENGTH / 2] = scores_a[i + LENGTH / 2].getTextSize();
            }
        }
        playerGroup1ScoreRow = row.findViewById(R.id.player_group1_score_row);
        playerGroup2ScoreRow = row.findViewById(R.id.player_group2_score_row);

        // Columns 9 to 12 and the dividers after columns 7 to 10 are hidden, along with score1 and
        // score2 above, so only columns 3 to 8 are used.
        row.findViewById(R.id.score7_div).setVisibility(View.GONE);
        row.findViewById(R.id.score8_div).setVisibility(View.GONE);

        row.findViewById(R.id.score9_container).setVisibility(View.GONE);
        row.findViewById(R.id.score9_div).setVisibility(View.GONE);

        row.findViewById(R.id.score10_container).setVisibility(View.GONE);
        row.findViewById(R.id.score10_div).setVisibility(View.GONE);

        row.findViewById(R.id.score11_container).setVisibility(View.GONE);

        row.findViewById(R.id.score12_container).setVisibility(View.GONE);
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        // Copies every constructor argument, so the new wrapper behaves like this one but caches
        // its own views.
        DrawsListViewNodeWrapper drawsListViewNodeWrapper = new DrawsListViewNodeWrapper(
                context, matchType, mRoundSize, mPlayerNameClickListener, mNextButtonClickListener);
        return drawsListViewNodeWrapper;
    }

}
