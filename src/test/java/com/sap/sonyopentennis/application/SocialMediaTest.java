/*
 * Exercises the social media screen on a phone layout, one tab at a time. The Twitter test checks
 * a rendered tweet row field by field, including the link spans built from its mention and
 * hashtag. The Facebook test seeds the facebookposts table through the content resolver and checks
 * the HTML page handed to the WebView, then counts the stored rows. The offline test drops
 * connectivity, checks each tab's error view, then restores the saved network and taps the error
 * view to retry. The first two tests reach the screen from the fan zone through open().
 */
package com.sap.sonyopentennis.application;

import static com.sap.sonyopentennis.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.socialmedia.SocialMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class SocialMediaTest {
    /**
     * Table of Facebook posts, seeded with post() rows in one test and counted afterwards.
     */
    private static final Uri POSTS = Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts");
    @Rule public FeedServerRule feeds = new FeedServerRule();

    /**
     * Walks from the fan zone to the social media screen through its "Social Media" row. It fails
     * at once if the started activity is not a SocialMediaActivity.
     */
    private static Activity open() throws Exception {
        Activity main = Screens.fanZone();
        Screens.clickRow(main, "Social Media");
        Activity social = Screens.follow(main);
        assertTrue(social instanceof SocialMediaActivity);
        return social;
    }

    @Test
    public void twitterTabListsTheFeedsTweets() throws Exception {
        Activity social = open();
        ListView list = social.findViewById(R.id.listview);
        // Three rows alone are not enough, because the first tweet's media image is filled in
        // separately; the condition also requires that drawable.
        Screens.waitFor(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(0).findViewById(R.id.media)).getDrawable() != null);
        View first = list.getChildAt(0);
        assertEquals("Open Tennis", text(first, R.id.name));
        assertEquals("@opentennis", text(first, R.id.screen_name));
        // The age is relative, such as "5m" or "2d": one or more digits followed by a single unit
        // letter, so it is matched by pattern.
        assertTrue(text(first, R.id.age).matches("\\d+[smhd]"));
        assertEquals("Anna Alpha is through to the final! #OpenTennis @annaalpha", text(first, R.id.text));
        List<String> links = new ArrayList<>();
        // The range 0 to 99 covers the whole tweet text, which is shorter. The spans come back in
        // text order, so the mention's link precedes the hashtag's.
        for (URLSpan span : ((Spanned) ((TextView) first.findViewById(R.id.text)).getText()).getSpans(0, 99, URLSpan.class)) {
            links.add(span.getURL());
        }
        assertEquals("[https://twitter.com/annaalpha, https://twitter.com/hashtag/OpenTennis]", links.toString());
        assertNotNull(((ImageView) first.findViewById(R.id.profile_image)).getDrawable());
        // A tweet without media hides the media view entirely instead of leaving an empty slot.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.media).getVisibility());
        assertTrue(text(list.getChildAt(1), R.id.text).startsWith("Semi-final day"));
    }

    /** Stored posts make the page; the sample feed's posts are by another author than the kept one, so none is added. */
    @Test
    public void facebookTabShowsStoredPostsAsOnePageAndKeepsNoOtherAuthor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().bulkInsert(POSTS, new ContentValues[]{
                post("7_1", "20261216120000", "Gates open at ten."), post("7_2", "20261217090000", "Final tickets on sale.")});
        Activity social = open();
        Screens.clickText(social.getWindow().getDecorView(), "Facebook");
        WebView web = social.findViewById(R.id.webview);
        View loading = social.findViewById(R.id.loading);
        // The page counts as ready only after loadDataWithBaseURL has been called and the loading
        // indicator is no longer visible.
        Screens.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null && loading.getVisibility() != View.VISIBLE);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Posts are expected newest first: "7_2" has the later date_created and must appear before
        // "7_1". newer > 0 also requires that it was found and that other markup precedes it.
        int newer = page.indexOf("<p>Final tickets on sale.</p>");
        assertTrue(newer > 0 && newer < page.indexOf("<p>Gates open at ten.</p>"));
        // The author is rendered in bold in the page.
        assertTrue(page.contains("<b>Tournament</b>"));
        assertEquals(View.VISIBLE, web.getVisibility());
        // Still two rows after the screen's fetch, so none of the feed's posts were stored.
        try (Cursor rows = context.getContentResolver().query(POSTS, null, null, null, null)) {
            assertEquals(2, rows.getCount());
        }
    }

    /**
     * Builds one post row with the fixed author "Tournament". The content column wraps the message
     * in a paragraph, which is the exact markup the page assertions search for.
     */
    private static ContentValues post(String id, String date, String message) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("author", "Tournament");
        values.put("date_created", date);
        values.put("message", message);
        values.put("content", "<p>" + message + "</p>");
        return values;
    }

    @Test
    public void offlineTabsShowTheErrorViewWhoseTapRetries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Opened on its own: the home screen would fill the tweets table whatever the connectivity service says.
        Activity social = Robolectric.buildActivity(SocialMediaActivity.class).setup().visible().get();
        View root = social.getWindow().getDecorView();
        // Offline, the first tab shows its error view straight after setup.
        assertTrue(social.findViewById(R.id.error).isShown());
        social.findViewById(R.id.error).performClick();
        // A tap while still offline retries, fails again and raises the network error toast.
        assertEquals(context.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        Screens.clickText(root, "Facebook");
        // The Facebook tab's error view is awaited instead of checked at once.
        Screens.waitFor(() -> social.findViewById(R.id.error).isShown());
        assertTrue(social.findViewById(R.id.error).isShown());
        Screens.clickText(root, "Instagram");
        assertTrue(social.findViewById(R.id.error).isShown());

        // With the saved network restored, a tap on the Instagram tab's error view loads the fan
        // photos page into the WebView.
        shadowOf(cm).setActiveNetworkInfo(online);
        social.findViewById(R.id.error).performClick();
        assertEquals("http://127.0.0.1:18080/pages/fan_photos.html", shadowOf((WebView) social.findViewById(R.id.webview)).getLastLoadedUrl());
        Screens.clickText(root, "Twitter");
        // Back on Twitter, the retry fetches the feed and fills all three tweet rows.
        social.findViewById(R.id.error).performClick();
        Screens.waitFor(() -> ((ListView) social.findViewById(R.id.listview)).getChildCount() == 3);
        assertEquals(3, ((ListView) social.findViewById(R.id.listview)).getChildCount());
    }
}
