/*
 * Checks the news list and the article view on both form factors. On a tablet, the News drawer
 * entry shows the list beside the first article, and each row tap replaces the article in place.
 * On a phone, the article is reached by scrolling the Home feed and opens in its own activity. The
 * offline test removes the active network before opening News.
 */
package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.Screens;
import com.sap.sonyopentennis.application.news.NewsDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletDrawerListsTheNewsBesideTheFirstArticleAndShowsTheTappedOne() throws Exception {
        Activity dashboard = Screens.launch();
        Screens.clickRow(dashboard, "News");
        ListView list = dashboard.findViewById(android.R.id.list);
        // Three articles are listed, and each row contributes its title and its date, so the texts
        // list alternates the two.
        Screens.waitFor(() -> list.getChildCount() == 3);
        assertEquals("[Alpha into the final, December 17, 2026, Nu stuns Mu in a three-set quarter-final, December 15, 2026, "
                + "Order of play for the semi-finals, December 16, 2026]", Screens.texts(list).toString());
        // The first row has an image; the third has none, so its image view is hidden.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.image_view).getVisibility());
        assertArticle(dashboard, true, "Alpha into the final", "2026-12-17T15:00:00Z", "Anna Alpha beat Dana Delta");

        Screens.clickRow(list, "Nu stuns Mu in a three-set quarter-final");
        assertArticle(dashboard, true, "Nu stuns Mu in a three-set quarter-final", "2026-12-15T21:00:00Z", "a set down &amp; a break down");

        // An article without an image keeps no earlier picture, and the earlier one shows again on its return.
        Screens.clickRow(list, "Order of play for the semi-finals");
        assertArticle(dashboard, false, "Order of play for the semi-finals", "2026-12-16T19:00:00Z", "Two semi-finals on the Stadium");
        assertNull(((ImageView) dashboard.findViewById(R.id.frag_news_details_image)).getDrawable());
        Screens.clickRow(list, "Nu stuns Mu in a three-set quarter-final");
        assertArticle(dashboard, true, "Nu stuns Mu in a three-set quarter-final", "2026-12-15T21:00:00Z", "a set down &amp; a break down");
    }

    @Test
    @Config(qualifiers = "w411dp-h820dp-port")
    public void phoneHomeFeedArticleOpensItsDetails() throws Exception {
        Activity main = Screens.launch();
        RecyclerView feed = main.findViewById(R.id.home_news_list);
        Screens.waitFor(() -> {
            // Each attempt scrolls the feed 200 px and runs the main looper, so the recycler binds
            // the newly visible rows before their texts are read.
            feed.scrollBy(0, 200);
            shadowOf(Looper.getMainLooper()).idle();
            return Screens.texts(feed).contains("Order of play for the semi-finals");
        });
        Screens.clickText(main.getWindow().getDecorView(), "Order of play for the semi-finals");
        Activity article = Screens.follow(main);
        assertTrue(article instanceof NewsDetailsActivity);
        assertArticle(article, false, "Order of play for the semi-finals", "2026-12-16T19:00:00Z", "Two semi-finals on the Stadium");
        assertEquals("News", ((TextView) article.findViewById(R.id.top_header_title)).getText().toString());
    }

    /** Waits for the article's image if it has one (the order-of-play article has none). */
    private static void assertArticle(Activity activity, boolean image, String title, String date, String body) throws Exception {
        // When image is false the wait passes at once; otherwise it holds until the image view has
        // a drawable.
        Screens.waitFor(() -> !image || ((ImageView) activity.findViewById(R.id.frag_news_details_image)).getDrawable() != null);
        assertEquals(title, ((TextView) activity.findViewById(R.id.frag_news_details_title)).getText().toString());
        assertEquals(date, ((TextView) activity.findViewById(R.id.frag_news_details_date)).getText().toString());
        // Checks the HTML last passed to loadDataWithBaseURL. The "&amp;" in one expected body
        // shows that the article text reaches the web view with its entity still escaped.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(body));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletNewsOfflineTellsSoAndListsNothing() throws Exception {
        Activity dashboard = Screens.launch();
        ConnectivityManager cm = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening News is expected to show the network error toast and
        // build no rows.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.clickRow(dashboard, "News");
        assertEquals(dashboard.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) dashboard.findViewById(android.R.id.list)).getChildCount());
    }
}
