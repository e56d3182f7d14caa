/*
 * Shows one player's profile on an Android screen and lets the user step through a filtered,
 * rank-ordered player list with previous and next buttons. The arguments or setPlayer supply an id
 * and an entry category. The player loader returns a cursor, and onLoadFinished moves it to that
 * id's row. refresh then fills the bio, ranking, win/loss triangle and career-high figure from
 * that row. It also starts a draws fetch and reloads the draws cursor, which setDataInDrawView
 * turns into one swipeable page per match, with ball indicators and a round label. On phones a
 * switch subscribes the player's messaging topic and records it in a shared-preference string set,
 * which later sets the switch state.
 */
package com.sap.sonyopentennis.application.players;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.players.statschart.StatsTriangleView;
import com.sap.sonyopentennis.application.players.statschart.TriangleData;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.Constants;
import com.sap.sonyopentennis.data.FetchDrawsDataTask;
import com.sap.sonyopentennis.data.rankhistory.RankHistory;
import com.sap.sonyopentennis.data.rankhistory.RankHistoryParser;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Flags;
import com.sap.sonyopentennis.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the arrow buttons, as the loader callback for the player and
 * draws cursors, and as the listener handed to the draws fetch task.
 */
public class PlayerDetailsFragment extends BaseFragment
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, FetchDrawsDataTask.OnDrawsDataRefreshListener {

    private static final String TAG = PlayerDetailsFragment.class.getSimpleName();
    public static final String KEY_PLAYER = "PlayerDetailActivity.KEY_PLAYER";
    public static final String KEY_ENTRY_STATUS = "PlayerDetailActivity.KEY_ENTRY_STATUS";
    public static final String KEY_PLAYER_ID = "PlayerDetailActivity.KEY_PLAYER_ID";
    public static final String KEY_SHOW_NAVIGATION = "PlayerDetailActivity.KEY_SHOW_NAVIGATION";
    public static final String KEY_PLAYER_INFORMATION = "PlayerDetailActivity.KEY_PLAYER_INFORMATION";

    /**
     * Empty-draws message view, looked up again each time setDataInDrawView runs.
     */
    private View noMatchesToDisplayMessage;
    private RemoteImageView mProfilePicImageView;
    private ImageView mFlagImageView;
    /**
     * mNoDataDisplayTextView is shown when no career-high ranking can be given, and hidden
     * otherwise, by updateTriangleData.
     */
    private TextView mRankTextView, mNoDataDisplayTextView;
    private TextView mPlayerForename, mPlayerSurname;
    private TextView mEntryStatusTextView;
    private TextView mAgeTextView, mBirthdateTextView, mHeightTextViewPrimary, mWeightTextViewPrimary;
    private TextView mBirthPlaceTextViewPrimary, mBirthPlaceTextViewSecondary, mPlaysTextView, mResidenceTextViewPrimary, mResidenceTextViewSecondary;
    private TextView mCareerHighRankingTextView;
    private TextView mTitlesTextView, mPrizeTextView;
    private StatsTriangleView mStatsView;
    private ScrollView mPlayerProfileScrollView;
    private ViewPager mViewPager;
    private LinearLayout mPageIndicatorLayout;
    private TextView mDrawsRoundType;
    private ImageButton mPrevButton;
    private ImageButton mNextButton;
    private Flags mFlags;
    private SwitchCompat mFavouriteSwitch;
    private String mId;
    /**
     * Entry value of the current row after Utils.resolveAbbreviations, set in displayData and
     * compared in updateTriangleData, so displayData must run first.
     */
    private String category;
    /**
     * Player-list cursor. Its current position is the player on screen, and the arrow buttons move
     * it. It is null before the first load and after a loader reset.
     */
    private Cursor mCursor;
    /**
     * Draws cursor whose rows line up one to one, in order, with mPageViews, so a page index is
     * also a row index.
     */
    private Cursor mDrawsCursor;
    private List<View> mPageViews;

    /**
     * Entry value used to filter the player query. Null, "PlayerFavourites" and "PlayerSearch"
     * load every player.
     */
    private String mEntryCategory;
    /**
     * Read by onViewCreated. On tablets the arrows stay hidden whatever this holds.
     */
    private boolean mShowNavigation = true;

    /**
     * Picks left or right gravity for a stat item's label and both value lines.
     */
    private enum PlayerStatItemAlignment {
        LEFT, RIGHT
    }

    private static TextView getStatValuePrimary(View statView) {
        return (TextView) statView.findViewById(R.id.stat_item_value_primary);
    }

    private static TextView getStatValueSecondary(View statView) {
        return (TextView) statView.findViewById(R.id.stat_item_value_secondary);
    }

    /**
     * Same lookup as getStatValueSecondary, usable from instance code.
     */
    private TextView getSecondaryValueView(View statView) {
        return (TextView) statView.findViewById(R.id.stat_item_value_secondary);
    }

    private TextView getPrimaryValueView(View statView) {
        return (TextView) statView.findViewById(R.id.stat_item_value_primary);
    }

    /**
     * Sets the label text and applies one gravity to the label and both value views, so the three
     * lines of a stat item align on the same edge.
     */
    private static void setupStatView(View playerStatItemView, PlayerStatItemAlignment alignment, int labelResId) {
        int gravity = (alignment == PlayerStatItemAlignment.LEFT ? Gravity.LEFT : Gravity.RIGHT);

        TextView labelView = (TextView) playerStatItemView.findViewById(R.id.stat_item_label);
        labelView.setText(labelResId);
        labelView.setGravity(gravity);

        TextView primaryValueView = getStatValuePrimary(playerStatItemView);
        primaryValueView.setGravity(gravity);

        TextView secondaryValueView = getStatValueSecondary(playerStatItemView);
        secondaryValueView.setGravity(gravity);
    }

    /**
     * Views animated together by startFadeIn when the user moves to another player. The favourite
     * row is added only on phones.
     */
    ArrayList<View> mViewsToFade;

    /**
     * Inflates the layout, caches every view the data methods write to, and wires the arrow
     * buttons. The six bio items share one layout, so each gets its label and alignment here.
     * Height and weight hide their second line.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_details, container, false);

        mViewsToFade = new ArrayList<View>();

        final Context context = getContext();

        mFavouriteSwitch = (SwitchCompat) v.findViewById(R.id.player_favourite_switch);

        // Only phones show the favourite switch and react to it. On other devices the row is
        // hidden and no listener is attached.
        if (isPhone()) {
            mViewsToFade.add(v.findViewById(R.id.player_favourite));
            v.findViewById(R.id.player_favourite).setVisibility(View.VISIBLE);

            mFavouriteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The topic is the channel-name string followed by the current mId, read when
                    // the switch flips. displayData sets the checked state, so this can also fire
                    // during a refresh. Subscribing an already stored topic only adds it to the
                    // set again.
                    String topic = context.getString(R.string.player_channel_name) + mId;

                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(topic);
                        storeTopicSubscription(topic);
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                        removeTopicSubscription(topic);
                    }
                }
            });
        }
        else {
            v.findViewById(R.id.player_favourite).setVisibility(View.GONE);
        }


        mNoDataDisplayTextView = (TextView) v.findViewById(R.id.no_data_display);
        mProfilePicImageView = (RemoteImageView) v.findViewById(R.id.player_pic);
        mFlagImageView = (ImageView) v.findViewById(R.id.player_country_flag);
        mRankTextView = (TextView) v.findViewById(R.id.player_rank_value);
        mPlayerProfileScrollView = (ScrollView) v.findViewById(R.id.player_profile_scrollview);

        mPlayerForename = (TextView) v.findViewById(R.id.player_title_forename);
        mPlayerSurname = (TextView) v.findViewById(R.id.player_title_surname);

        mViewsToFade.add(v.findViewById(R.id.player_picture_frame_container));
        mViewsToFade.add(v.findViewById(R.id.player_rank));
        mViewsToFade.add(mPlayerForename);
        mViewsToFade.add(mPlayerSurname);
        mViewsToFade.add(v.findViewById(R.id.player_bio));
        mViewsToFade.add(v.findViewById(R.id.player_stats));
        mViewsToFade.add(v.findViewById(R.id.player_draw));

        View statViewAge = v.findViewById(R.id.player_bio_age);
        setupStatView(statViewAge, PlayerStatItemAlignment.RIGHT, R.string.players_detail_age);
        mAgeTextView = (TextView) getPrimaryValueView(statViewAge);
        mBirthdateTextView = (TextView) getSecondaryValueView(statViewAge);

        View statViewHeight = v.findViewById(R.id.player_bio_height);
        setupStatView(statViewHeight, PlayerStatItemAlignment.RIGHT, R.string.players_detail_height);
        mHeightTextViewPrimary = (TextView) getPrimaryValueView(statViewHeight);
        getSecondaryValueView(statViewHeight).setVisibility(View.GONE);

        View statViewBirthplace = v.findViewById(R.id.player_bio_birthplace);
        setupStatView(statViewBirthplace, PlayerStatItemAlignment.RIGHT, R.string.players_detail_birthplace);
        mBirthPlaceTextViewPrimary = (TextView) getPrimaryValueView(statViewBirthplace);
        mBirthPlaceTextViewSecondary = (TextView) getSecondaryValueView(statViewBirthplace);

        View statViewPlays = v.findViewById(R.id.player_bio_plays);
        setupStatView(statViewPlays, PlayerStatItemAlignment.LEFT, R.string.players_detail_plays);
        // The "plays" item shows the entry status on its first line and the playing hand on its
        // second.
        mEntryStatusTextView = (TextView) getPrimaryValueView(statViewPlays);
        mPlaysTextView = (TextView) getSecondaryValueView(statViewPlays);

        View statViewWeight = v.findViewById(R.id.player_bio_weight);
        setupStatView(statViewWeight, PlayerStatItemAlignment.LEFT, R.string.players_detail_weight);
        mWeightTextViewPrimary = (TextView) getPrimaryValueView(statViewWeight);
        getSecondaryValueView(statViewWeight).setVisibility(View.GONE);

        View statViewResidence = v.findViewById(R.id.player_bio_residence);
        setupStatView(v.findViewById(R.id.player_bio_residence), PlayerStatItemAlignment.LEFT, R.string.players_detail_residence);
        mResidenceTextViewPrimary = (TextView) getPrimaryValueView(statViewResidence);
        mResidenceTextViewSecondary = (TextView) getSecondaryValueView(statViewResidence);

        mCareerHighRankingTextView = (TextView) v.findViewById(R.id.career_high_ranking);

        mTitlesTextView = (TextView) v.findViewById(R.id.titles);
        mPrizeTextView = (TextView) v.findViewById(R.id.prize);

        mStatsView = (StatsTriangleView) v.findViewById(R.id.statsTriangleView);

        mViewPager = (ViewPager) v.findViewById(R.id.player_detail_draw_pager);
        mPageIndicatorLayout = (LinearLayout) v.findViewById(R.id.player_detail_draw_pager_ball);
        mDrawsRoundType = (TextView) v.findViewById(R.id.draws_round_type);

        mPrevButton = (ImageButton) v.findViewById(R.id.pre_button);
        mNextButton = (ImageButton) v.findViewById(R.id.next_button);
        mPrevButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        mFlags = new Flags();

        return v;
    }

    /**
     * The player loader starts only when arguments are present. Otherwise nothing loads until
     * setPlayer is called.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get information about the player to lookup and display.
        final Bundle args = getArguments();
        if (args != null) {
            mEntryCategory = args.getString(KEY_ENTRY_STATUS);
            mId = args.getString(KEY_PLAYER_ID);
            getLoaderManager().initLoader(Constants.LOADER_PLAYER_LIST, null, this);
        }
    }

    /**
     * Hides the arrows unless this is a phone with navigation enabled. INVISIBLE keeps their
     * layout space.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();

        if (!isPhone() || !mShowNavigation) {
            mPrevButton.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Can be called after onViewCreated to change arrow visibility. Unlike onViewCreated, it does
     * not check for a phone.
     */
    public void showNavigation(boolean show) {
        mShowNavigation = show;
        if (mShowNavigation) {
            mPrevButton.setVisibility(View.VISIBLE);
            mNextButton.setVisibility(View.VISIBLE);
        } else {
            mPrevButton.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One 500 ms fade-in animation object is shared by every view in mViewsToFade, so they animate
     * in step.
     */
    private void startFadeIn() {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        animation.setDuration(500);

        for (View viewToFade : mViewsToFade) {
            viewToFade.startAnimation(animation);
        }
    }

    /**
     * Redraws everything for the cursor's current row and does nothing when no cursor is loaded.
     * mId is re-read from the row, so after an arrow press it follows the new player before the
     * draws query and the favourite check use it. displayData must come before updateTriangleData
     * because it sets category.
     */
    public void refresh() {
        if (mCursor != null) {
            mId = mCursor.getString(mCursor.getColumnIndex("_id"));

            mPlayerProfileScrollView.fullScroll(ScrollView.FOCUS_UP);

            displayData();
            generateDrawPageViews();
            updateTriangleData();
            updateNavigationButtons();
        }
    }

    /**
     * Replaces the id and filter and reloads the player list. onLoadFinished then finds the id in
     * the new cursor and refreshes.
     */
    public void setPlayer(String id, String entryCategory) {
        mId = id;
        mEntryCategory = entryCategory;
        getLoaderManager().restartLoader(Constants.LOADER_PLAYER_LIST, null, this);
    }

    @Override
    public void onClick(View v) {
        setDataToCurrentView(v.getId());
    }

    /**
     * The bounds checks make pressing an arrow at either end of the list do nothing. For example,
     * on the first row the previous arrow leaves the cursor where it is.
     */
    private void setDataToCurrentView(int clickedViewResId) {
        switch (clickedViewResId) {
            case R.id.pre_button:
                if (mCursor != null && !mCursor.isFirst()) {
                    mCursor.moveToPrevious();
                    startFadeIn();
                    refresh();
                }
                break;

            case R.id.next_button:
                if (mCursor != null && !mCursor.isLast()) {
                    mCursor.moveToNext();
                    startFadeIn();
                    refresh();
                }
                break;
        }
    }

    /**
     * Swaps arrow images to show whether another player lies in each direction. It must only run
     * with a positioned, non-null mCursor, as refresh ensures.
     */
    private void updateNavigationButtons() {
        if (mCursor.isFirst()) {
            // on first item
            mPrevButton.setImageResource(R.drawable.left_btn_disable);
        } else {
            mPrevButton.setImageResource(R.drawable.left_btn_black);
        }
        if (mCursor.isLast()) {
            // on last item
            mNextButton.setImageResource(R.drawable.right_btn_disable);
        } else {
            mNextButton.setImageResource(R.drawable.right_btn_black);
        }
    }

    /**
     * Only updates the filter value. The cursor keeps its old filter until setPlayer or a new
     * fragment reloads it.
     */
    public void setEntryCategory(String entryStatus) {
        mEntryCategory = entryStatus;
    }

    /**
     * Splits a comma-separated place into a city line and a country line. The first piece becomes
     * the city, untrimmed. The other pieces are trimmed and rejoined with ", ". For example,
     * "Miami, Florida, USA" gives "Miami" and "Florida, USA". Null or empty input gives an empty
     * city, and either empty line is made INVISIBLE rather than GONE so the layout keeps its
     * space.
     */
    private static void updateLocationBioView(String locationString, TextView cityView, TextView countryView) {
        locationString = (locationString == null ? "" : locationString);

        String cityString = "";
        String countryString = "";

        List<String> birthplace = Arrays.asList(locationString.split(","));

        for (int i = 0; i < birthplace.size(); i++) {
            if (i == 0) {
                cityString = birthplace.get(i);
            } else {
                if (birthplace.get(i) != null) {
                    countryString += birthplace.get(i).trim();

                    if (i < birthplace.size() - 1) {
                        countryString += ", ";
                    }
                }
            }
        }

        if (cityString == null || cityString.isEmpty()) {
            cityView.setVisibility(View.INVISIBLE);
        } else {
            cityView.setText(cityString);
            cityView.setVisibility(View.VISIBLE);
        }

        if (countryString == null || countryString.isEmpty()) {
            countryView.setVisibility(View.INVISIBLE);
        } else {
            countryView.setText(countryString);
            countryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the same preference set that the switch listener writes, keyed by channel name plus
     * mId, so the switch reflects earlier choices for this player.
     */
    private boolean isSubscribedForNotifications() {
        String topic = getContext().getString(R.string.player_channel_name) + mId;

        // Get the notification list from shared preference.
        SharedPreferences pref = getContext().getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        // The stored set is copied because the set returned by getStringSet must not be modified
        // in place.
        Set<String> favouritePlayers = new HashSet<String>(pref.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));

        return favouritePlayers.contains(topic);
    }

    /**
     * Reads, copies, adds and writes back the whole set. apply saves asynchronously, and adding an
     * existing topic leaves the set unchanged.
     */
    private void storeTopicSubscription(String topic) {
        SharedPreferences pref = getContext().getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Set<String> favouritePlayers = new HashSet<String>(pref.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        favouritePlayers.add(topic);

        editor.putStringSet("FAV_PLAYERS_LIST", favouritePlayers);

        editor.apply();
    }

    /**
     * Same read-copy-write pattern as storeTopicSubscription. Removing a topic that is not stored
     * just writes the set back unchanged.
     */
    private void removeTopicSubscription(String topic) {
        SharedPreferences pref = getContext().getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        Set<String> favouritePlayers = new HashSet<String>(pref.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        if (favouritePlayers.contains(topic)) {
            favouritePlayers.remove(topic);
        }

        editor.putStringSet("FAV_PLAYERS_LIST", favouritePlayers);

        editor.apply();
    }

    /**
     * Fills the header and bio from the current row. Columns are looked up by name on each call,
     * so the provider's column names must match these strings.
     */
    private void displayData() {
        // Player Flag
        mFlagImageView.setImageResource(mFlags.getFlags(mCursor.getString(mCursor.getColumnIndex("nationality"))));

        // Player Image
        String imageUrl = mCursor.getString(mCursor.getColumnIndex("image_url"));
        // A null or empty image URL shows the bundled avatar, while other URLs are trimmed before
        // loading.
        if (imageUrl == null || imageUrl.isEmpty()) {
            mProfilePicImageView.setImageResource(R.drawable.default_avatar);
        } else {
            mProfilePicImageView.setImageUrl(imageUrl.trim());
        }

        // Player Forename
        mPlayerForename.setText(Utils.capitaliseEachWord(mCursor.getString(mCursor
                .getColumnIndex("first_name"))));

        // Player Surname
        mPlayerSurname.setText(Utils.capitaliseEachWord(mCursor.getString(mCursor
                .getColumnIndex("last_name"))));

        // Player Ranking
        int rankValue = mCursor.getInt(mCursor.getColumnIndex("current_ranking"));
        mRankTextView.setText(Utils.getFormattedRankString(getContext(), rankValue));

        // Setting the checked state triggers the switch listener, which re-applies the
        // subscription that matches the stored state.
        mFavouriteSwitch.setChecked(isSubscribedForNotifications());

        String birthdate = mCursor.getString(mCursor.getColumnIndex("birthdate"));
        if (birthdate != null) {
            // Keeps the date part before the "T" of a timestamp, for example "1990-05-12T00:00:00"
            // gives "1990-05-12". A null birthdate is passed on as an empty string.
            birthdate = birthdate.substring(0, birthdate.indexOf("T"));
        } else {
            birthdate = "";
        }

        int age = Utils.dateOfBirthToAge(birthdate);
        String formattedBirthdate = Utils.formatBirthdate(birthdate);

        mAgeTextView.setText(String.valueOf(age));
        mBirthdateTextView.setText(String.format(getString(R.string.player_date_of_birth), formattedBirthdate));

        String height1 = mCursor.getString(mCursor.getColumnIndex("height"));
        mHeightTextViewPrimary.setText(height1);

        // Bio Birthplace
        String birthplaceString = mCursor.getString(mCursor.getColumnIndex("birthplace"));
        updateLocationBioView(birthplaceString, mBirthPlaceTextViewPrimary, mBirthPlaceTextViewSecondary);
        // Plays
        String originalPlaysText = mCursor.getString(mCursor.getColumnIndex("plays"));

        if (originalPlaysText != null) {
            originalPlaysText = originalPlaysText.trim();
        } else {
            originalPlaysText = "";
        }

        String playsText = originalPlaysText;
        // Single-letter codes L, R and U become localized strings. Any other value is shown as
        // trimmed.
        if (originalPlaysText.equals("L")) {
            playsText = getString(R.string.player_plays_left);
        } else if (originalPlaysText.equals("R")) {
            playsText = getString(R.string.player_plays_right);
        } else if (originalPlaysText.equals("U")) {
            playsText = getString(R.string.player_plays_na);
        }

        mPlaysTextView.setText(playsText);

        // Entry
        String category = mCursor.getString(mCursor.getColumnIndex("entry"));
        // Entry codes are expanded and the result is rendered as HTML, so markup in the resolved
        // text is applied.
        this.category = Utils.resolveAbbreviations(category);

        mEntryStatusTextView.setText(Html.fromHtml(this.category));

        String weight = mCursor.getString(mCursor.getColumnIndex("weight"));
        mWeightTextViewPrimary.setText(weight);

        // Bio Residence

        String residenceString = mCursor.getString(mCursor.getColumnIndex("residence"));
        updateLocationBioView(residenceString, mResidenceTextViewPrimary, mResidenceTextViewSecondary);

        // Career Titles
        mTitlesTextView.setText(String.valueOf(String.valueOf(mCursor.getInt(mCursor
                .getColumnIndex("career_titles")))));

        // Prize Money
        double prizeInEuro = mCursor.getDouble(mCursor.getColumnIndex("prize_career"));

        mPrizeTextView.setText(formatPrize(prizeInEuro));
    }

    /**
     * Formats as currency in the shared locale with no fraction digits, so cents are rounded away
     * by NumberFormat's default half-even rounding.
     */
    private String formatPrize(Double prize) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Utils.getCommonLocale());
        format.setMaximumFractionDigits(0);

        return format.format(prize);
    }

    /**
     * Feeds career singles wins and losses to the triangle chart, loss first, and works out the
     * career-high ranking as the smallest rank in the parsed history. For example, ranks 12, 5 and
     * 8 give 5.
     */
    private void updateTriangleData() {
        String winText = getString(R.string.players_stats_win);
        int winCount = mCursor.getInt(mCursor.getColumnIndex("career_s_w"));

        String lossText = getString(R.string.players_stats_loss);
        int lossCount = mCursor.getInt(mCursor.getColumnIndex("career_s_l"));

        TriangleData triangleDataW = new TriangleData(winText, winCount, null, true);
        TriangleData triangleDataL = new TriangleData(lossText, lossCount, null, false);
        mStatsView.initData(triangleDataL, triangleDataW);

        String rankHistoryString = mCursor.getString(mCursor.getColumnIndex("history_rank"));
        RankHistoryParser parser = new RankHistoryParser(rankHistoryString);
        List<RankHistory> rankHistoryList = parser.parse();

        // Set the Career High Ranking from the rank history
        int careerHighRanking = 0;
        for (RankHistory rankHistory : rankHistoryList) {
            if (careerHighRanking == 0) {
                careerHighRanking = rankHistory.getRank();
                continue;
            }

            if (rankHistory.getRank() < careerHighRanking) {
                careerHighRanking = rankHistory.getRank();
            }
        }

        // For the two entry categories resolved from "LD" and "MD", or when the history is empty,
        // the career-high field is cleared and the no-data message is shown instead.
        if (Utils.resolveAbbreviations("LD").equals(category) ||
                Utils.resolveAbbreviations("MD").equals(category) ||
                rankHistoryList.size() < 1) {
            mCareerHighRankingTextView.setText("");
            mNoDataDisplayTextView.setVisibility(View.VISIBLE);
            return;
        }

        if (careerHighRanking < Integer.MAX_VALUE) {
            mCareerHighRankingTextView.setText(Integer.toString(careerHighRanking));
        }

        mNoDataDisplayTextView.setVisibility(View.GONE);

        // Drops the oldest entries from the front so the list keeps only its last five. For
        // example, eight entries lose indices 0 to 2.
        int size = rankHistoryList.size();

        if (size > 5) {
            for (int i = 0; i < (size - 5); i++) {
                rankHistoryList.remove(0);
            }
        }
    }

    /**
     * Builds a query on the app's content provider. The player list is always sorted by
     * current_ranking ascending, so previous and next move through players in rank order.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // LOADER_PLAYER_LIST loads the player list and LOADER_DRAWS draws for one player. Any
        // other id yields null.
        final Loader<Cursor> cursorLoader;
        final Uri uri;
        switch (id) {
            case Constants.LOADER_PLAYER_LIST:
                uri = Uri.parse("content://com.sap.sonyopentennis.provider/players");
                if (mEntryCategory != null && !"PlayerFavourites".equals(mEntryCategory) && !"PlayerSearch".equals(mEntryCategory)) {
                    cursorLoader = new CursorLoader(getActivity(), uri, null, "entry = ?",
                            new String[]{mEntryCategory}, "current_ranking COLLATE LOCALIZED ASC");
                } else {
                    cursorLoader = new CursorLoader(getActivity(), uri, null, null, null,
                            "current_ranking COLLATE LOCALIZED ASC");
                }
                break;
            case Constants.LOADER_DRAWS:
                uri = Uri.parse("content://com.sap.sonyopentennis.provider/draws");

                // The draws query needs a KEY_PLAYER_ID argument, which generateDrawPageViews
                // supplies.
                String playerId = String.valueOf(args.getString(KEY_PLAYER_ID));

                // A player can sit in any of four slots of a draw entry, so the same id is bound
                // to all four placeholders.
                cursorLoader = new CursorLoader(getActivity(), uri, null,
                        "player1aId=? OR " +
                                "player1bId=? OR " +
                                "player2aId=? OR " +
                                "player2bId=?",
                        new String[]{playerId, playerId, playerId, playerId},
                        "_id ASC");
                break;

            default:
                cursorLoader = null;
                break;
        }
        return cursorLoader;
    }

    /**
     * The player list replaces mCursor and is searched for mId. The draws result is kept in
     * mDrawsCursor and rendered into pages.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case Constants.LOADER_PLAYER_LIST:
                mCursor = data;

                // Scans forward from before the first row until the row whose _id equals mId.
                mCursor.moveToPosition(-1);
                while (mCursor.moveToNext()) {
                    // Display the requested player once found in the list
                    String id = mCursor.getString(mCursor.getColumnIndex("_id"));
                    if (id.equals(mId)) {
                        refresh();
                        return;
                    }
                }

                // When the id is absent, a phone closes the activity. Otherwise the cursor moves
                // to its first row without a refresh, so the screen keeps its previous content.
                Toast.makeText(getActivity(), "No player data found", Toast.LENGTH_LONG).show();
                if (isPhone()) {
                    getActivity().finish();
                } else {
                    mCursor.moveToFirst();
                }
                break;
            case Constants.LOADER_DRAWS:
                mDrawsCursor = data;
                setDataInDrawView(data);
                break;
        }
    }

    /**
     * Only the player cursor is cleared. After this, refresh and the arrow buttons do nothing
     * until the next load.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCursor = null;
    }

    /**
     * Shows either the pager or the empty-draws message. A null or empty cursor counts as empty.
     * Pages are built from the cursor's starting position before moveToFirst is called, and then
     * the round label is set from the first row.
     */
    private void setDataInDrawView(Cursor cursor) {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.player_detail_draws_layout);
        noMatchesToDisplayMessage = findViewById(R.id.draws_no_data_view);

        if (cursor != null && cursor.getCount() > 0) {
            layout.setVisibility(View.VISIBLE);
            noMatchesToDisplayMessage.setVisibility(View.GONE);
            initPageViews(cursor);
            mViewPager.setAdapter(new DrawPagerAdapter(mPageViews));
            mViewPager.setOnPageChangeListener(new PageChangeListener());

            renderPageIndicator(0);

            // Initialise with proper round type.
            cursor.moveToFirst();
            renderRoundType(cursor.getString(cursor.getColumnIndex("roundId")));
        } else {
            layout.setVisibility(View.GONE);
            noMatchesToDisplayMessage.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("InflateParams")
    private void initPageViews(Cursor cursor) {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mPageViews = new ArrayList<View>();
        while (cursor.moveToNext()) {
            final View view = inflater.inflate(R.layout.players_draw_list_item, mViewPager, false);
            populatePlayerDrawView(view, cursor);
            mPageViews.add(view);
        }
    }

    /**
     * The first two score views are hidden. Views score3 to score8 are filled in pairs, so each
     * pair shows columns scoreK and scoreK+3 for K from 0 to 2. The small views follow the same
     * order using the scorea columns.
     */
    private void populatePlayerDrawView(View view, Cursor cursor) {
        final String player1Name = cursor
                .getString(cursor.getColumnIndex("player1Name"));
        final String player2Name = cursor
                .getString(cursor.getColumnIndex("player2Name"));

        final TextView player1 = (TextView) view.findViewById(R.id.player1);
        final TextView player2 = (TextView) view.findViewById(R.id.player2);
        final TextView score1 = (TextView) view.findViewById(R.id.score1);
        final TextView score2 = (TextView) view.findViewById(R.id.score2);
        final TextView score3 = (TextView) view.findViewById(R.id.score3);
        final TextView score4 = (TextView) view.findViewById(R.id.score4);
        final TextView score5 = (TextView) view.findViewById(R.id.score5);
        final TextView score6 = (TextView) view.findViewById(R.id.score6);
        final TextView score7 = (TextView) view.findViewById(R.id.score7);
        final TextView score8 = (TextView) view.findViewById(R.id.score8);
        final TextView score3Small = (TextView) view.findViewById(R.id.score3_small);
        final TextView score4Small = (TextView) view.findViewById(R.id.score4_small);
        final TextView score5Small = (TextView) view.findViewById(R.id.score5_small);
        final TextView score6Small = (TextView) view.findViewById(R.id.score6_small);
        final TextView score7Small = (TextView) view.findViewById(R.id.score7_small);
        final TextView score8Small = (TextView) view.findViewById(R.id.score8_small);

        player1.setText(player1Name);
        player2.setText(player2Name);

        score1.setVisibility(View.INVISIBLE);
        score2.setVisibility(View.INVISIBLE);
        score3.setText(cursor
                .getString(cursor.getColumnIndex("score0")));
        score4.setText(cursor
                .getString(cursor.getColumnIndex("score3")));
        score5.setText(cursor
                .getString(cursor.getColumnIndex("score1")));
        score6.setText(cursor
                .getString(cursor.getColumnIndex("score4")));
        score7.setText(cursor
                .getString(cursor.getColumnIndex("score2")));
        score8.setText(cursor
                .getString(cursor.getColumnIndex("score5")));

        score3Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea0")));
        score4Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea3")));
        score5Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea1")));
        score6Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea4")));
        score7Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea2")));
        score8Small.setText(cursor
                .getString(cursor.getColumnIndex("scorea5")));
    }

    private void generateDrawPageViews() {
        // The remote fetch only starts when a connection is reported. The draws loader is
        // restarted either way, so draws already stored locally still show offline.
        if (NetWorkInfo.isConnected()) {
            String entry = mCursor.getString(mCursor.getColumnIndex("entry"));
            // The feed URL is formed from the player's entry value and a shared URL parameter. The
            // task reports back through onDrawsDataRefreshing and onDrawsDataRefreshed.
            String URL = getString(R.string.feed_url_draw, entry,
                    getActivity().getString(R.string.url_parameter));
            FetchDrawsDataTask fetchDrawsDataTask = new FetchDrawsDataTask(URL, entry, getActivity(), this);
            fetchDrawsDataTask.executeInParallel();
        }

        // Restarting rather than initialising the loader makes each refresh query with the new mId
        // instead of reusing the previous player's result.
        Bundle args = new Bundle();
        args.putString(KEY_PLAYER_ID, mId);
        getLoaderManager()
                .restartLoader(Constants.LOADER_DRAWS, args, this);
    }

    /**
     * Rebuilds the indicator row from scratch, with one ball per page, and highlights the one at
     * position. Tapping a ball scrolls the pager to that page with animation.
     */
    private void renderPageIndicator(final int position) {
        mPageIndicatorLayout.removeAllViews();
        for (int i = 0, size = mPageViews.size(); i < size; i++) {
            final ImageView ball = new ImageView(getActivity());
            final int index = i;
            ball.setPadding(8, 8, 8, 8);
            if (i != position) {
                ball.setImageResource(R.drawable.icon_ball);
            } else {
                ball.setImageResource(R.drawable.icon_ball_over);
            }
            mPageIndicatorLayout.addView(ball);
            ball.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index, true);
                }
            });
        }
    }

    private void renderRoundType(String roundTypeId) {
        mDrawsRoundType.setText(Utils.resolveRound(getActivity(), roundTypeId));
    }

    /**
     * Keeps the ball highlight and round label in step with the page being viewed.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Moves the draws cursor to row i, the row the page was built from, by going to the first
         * row and moving i rows forward. It then shows that row's round.
         */
        @Override
        public void onPageSelected(int i) {
            renderPageIndicator(i);

            if (mDrawsCursor != null && mDrawsCursor.getCount() > 0) {
                mDrawsCursor.moveToFirst();
                mDrawsCursor.move(i);
                renderRoundType(mDrawsCursor.getString(mDrawsCursor.getColumnIndex("roundId")));
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }

    /**
     * Serves a fixed list of already-built page views. Each view is both the page and its key
     * object, which is why isViewFromObject compares them directly.
     */
    private class DrawPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        public DrawPagerAdapter(List<View> pageViews) {
            mViews = pageViews;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Both refresh callbacks from the draws fetch are left empty. Draws shown on screen come only
     * from the draws loader.
     */
    @Override
    public void onDrawsDataRefreshing() {

    }

    @Override
    public void onDrawsDataRefreshed() {

    }

}
