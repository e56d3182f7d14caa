/*
 * The application object stores itself in a static field when it is constructed, so static helpers
 * can reach assets and strings through getContext(). On creation it subscribes to the general
 * Firebase Messaging topic and passes itself to AppContextProvider. Static font helpers load three
 * asset typefaces lazily and apply them while keeping each view's current style. Topic
 * subscriptions live as a string set under FAV_PLAYERS_LIST in a private SharedPreferences file.
 * The add, remove and check methods each copy that set; add and remove write it back and can
 * mirror the change to Firebase topics.
 */
package com.sap.sonyopentennis.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.remoteimage.AppContextProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class SEOpenApp extends Application {

    /**
     * Assigned in the constructor, which runs before onCreate, so getContext() returns this object
     * from then on and null only before the application exists.
     */
    private static SEOpenApp mInstance;

    /**
     * mBKTypeface holds the semibold asset and is shared by every setCustomerRegularFontStyle
     * overload. Each typeface is created on first use and then reused.
     */
    private static Typeface mBKTypeface;
    private static Typeface mBoldTypeface;
    private static Typeface mRegularTypeface;
    public static NewsItem selectedNewsItem = null;


    public SEOpenApp() {
        super();
        mInstance = this;
    }

    public static SEOpenApp getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs on every process start, with the topic name taken from the channel_general
        // string.
        FirebaseMessaging.getInstance().subscribeToTopic(this.getString(R.string.channel_general));
        AppContextProvider.setContext(this);
    }

    /**
     * Each view keeps the style flags of its current typeface. For example, a bold view gets the
     * new face with BOLD, which lets setTypeface synthesize bold when the face lacks it. Null
     * entries are skipped, and a view with no typeface gets NORMAL.
     */
    public static void setCustomerRegularFontStyle(TextView... views) {
        if (mBKTypeface == null) {
            mBKTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Semibold.ttf");
        }
        for (TextView view : views) {
            int oldStyle = Typeface.NORMAL;
            if (view != null && view.getTypeface() != null) {
                oldStyle = view.getTypeface().getStyle();
            }
            if (view != null && mBKTypeface != null) {
                view.setTypeface(mBKTypeface, oldStyle);
            }
        }
    }

    /**
     * Same flow as the semibold helper, using the regular asset.
     */
    public static void setCustomerNormalFontStyle(TextView... views) {
        if (mRegularTypeface == null) {
            mRegularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Regular.ttf");
        }
        for (TextView view : views) {
            int oldStyle = Typeface.NORMAL;
            if (view != null && view.getTypeface() != null) {
                oldStyle = view.getTypeface().getStyle();
            }
            if (view != null && mRegularTypeface != null) {
                view.setTypeface(mRegularTypeface, oldStyle);
            }
        }
    }

    /**
     * Same flow, using the bold asset.
     */
    public static void setCustomerBoldFontStyle(TextView... views) {
        if (mBoldTypeface == null) {
            mBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Bold.ttf");
        }
        for (TextView view : views) {
            int oldStyle = Typeface.NORMAL;
            if (view != null && view.getTypeface() != null) {
                oldStyle = view.getTypeface().getStyle();
            }
            if (view != null && mBoldTypeface != null) {
                view.setTypeface(mBoldTypeface, oldStyle);
            }
        }
    }

    /**
     * The Button overload has the same body. Calls that pass Buttons resolve here because it is
     * the more specific overload.
     */
    public static void setCustomerRegularFontStyle(Button... views) {
        if (mBKTypeface == null) {
            mBKTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Semibold.ttf");
        }
        for (Button view : views) {
            int oldStyle = Typeface.NORMAL;
            if (view != null && view.getTypeface() != null) {
                oldStyle = view.getTypeface().getStyle();
            }
            if (view != null && mBKTypeface != null) {
                view.setTypeface(mBKTypeface, oldStyle);
            }
        }
    }

    /**
     * The caller supplies the style instead of it being read from the view.
     */
    public static void setCustomerRegularFontStyle(TextView view, int oldStyle) {
        if (mBKTypeface == null) {
            mBKTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MyriadPro-Semibold.ttf");
        }
        if (view != null && mBKTypeface != null) {
            view.setTypeface(mBKTypeface, oldStyle);
        }
    }

    /**
     * Returns true once the current instant is at or past the end time stored in the
     * competition_over_time string. It also returns true when that string fails to parse, so a
     * malformed value counts as over.
     */
    public static boolean isCompetitionTimeOver() {
        TimeZone timeZone = TimeZone.getTimeZone(getContext().getString(R.string.competition_over_time_zone));
        Calendar calendar = Calendar.getInstance(timeZone);
        Date now = calendar.getTime();
        String endstr = getContext().getString(R.string.competition_over_time);
        SimpleDateFormat df = new SimpleDateFormat(getContext().getString(R.string.competition_over_time_pattern));
        df.setTimeZone(timeZone);
        Date enddate = null;
        try {
            enddate = df.parse(endstr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Because the test is >= 0, an instant exactly equal to the end time already counts as
        // over.
        if (enddate == null || now.compareTo(enddate) >= 0) {
            return true;
        }
        return false;
    }


    /**
     * Keeps only entries that start with the player_channel_name string and strips it out. With a
     * prefix P, an entry P42 yields 42, and entries without the prefix are ignored. The result
     * order follows HashSet iteration.
     */
    public List<String> getFavouritePlayerIds() {

        final SharedPreferences prefs = this.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        Set<String> subscriptions;
        subscriptions = new HashSet<String>(prefs.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        List<String> extractedIds = new ArrayList<String>();

        for (String fav : subscriptions) {
            if (fav.startsWith(this.getString(R.string.player_channel_name))) {
                // replace removes every occurrence of the prefix, not only the leading one.
                String id = fav.replace(this.getString(R.string.player_channel_name), "");
                extractedIds.add(id);
            }
        }
        return extractedIds;
    }

    /**
     * The full topicId is stored, so getFavouritePlayerIds returns it only if it carries the
     * player channel prefix. Adding a duplicate leaves the set unchanged, but it is still
     * rewritten. The Firebase subscription happens only when subscribeInParse is true.
     */
    public void addNotificationSubscription(final String topicId, boolean subscribeInParse) {

        final SharedPreferences prefs = this.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        Set<String> subscriptions;
        // The stored set is copied before it is edited, because SharedPreferences expects the set
        // it returned not to be modified.
        subscriptions = new HashSet<String>(prefs.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        subscriptions.add(topicId);
        editor.putStringSet("FAV_PLAYERS_LIST", subscriptions);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate isTopicSubscribedForNotifications already sees the entry.
        editor.apply();
        if (subscribeInParse)
            FirebaseMessaging.getInstance().subscribeToTopic(topicId);
    }

    public void removeNotificationSubscription(final String topicId, boolean unsubscribeInParse) {


        final SharedPreferences prefs = this.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        Set<String> subscriptions;
        subscriptions = new HashSet<String>(prefs.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        Iterator<String> it = subscriptions.iterator();
        while(it.hasNext()) {
            final String subscription = it.next();
            // Exact match: topicId 12 does not remove an entry 123.
            if (subscription.equals(topicId)) {
                it.remove();
            }
        }
        // The set is written back even when nothing matched; an unknown id just rewrites the same
        // contents.
        editor.putStringSet("FAV_PLAYERS_LIST", subscriptions);

        editor.apply();

        // Firebase unsubscribes the same exact topicId.
        if (unsubscribeInParse)
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId);
    }

    /**
     * Stops at the first match, and the result equals subscriptions.contains(topicId).
     */
    public boolean isTopicSubscribedForNotifications(final String topicId) {

        final SharedPreferences prefs = this.getSharedPreferences("wtachampssp", Context.MODE_PRIVATE);
        Set<String> subscriptions;
        subscriptions = new HashSet<String>(prefs.getStringSet("FAV_PLAYERS_LIST", new HashSet<String>()));
        boolean isSubscribed = false;
        for (String subscription : subscriptions) {
            // Exact match, as in removal, so 12 does not count as subscribed when only 123 is
            // stored.
            if (subscription.equals(topicId)) {
                isSubscribed = true;
                break;
            }
        }
        return isSubscribed;
    }

}
