/*
 * Runs FetchPulseMatchIdTask against the replay-id feed from the FEEDS folder and reads the stored
 * rows back through the content provider. Each test resets process state and copies the feed files
 * first. fetch blocks until the task's listener reports the refresh done, and row then looks up
 * one match id. The second test rewrites the feed on disk and moves its modification time, so
 * whether a later fetch stores anything depends on how new the feed looks.
 */
package com.sap.sonyopentennis.data;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.waitFor;
import static com.sap.sonyopentennis.application.scores.LiveScoresTest.FEEDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.application.scores.LiveScoresTest;
import com.sap.sonyopentennis.application.scores.ScoresLoader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The match-id refresh (job 6): the pulse-id feed from the feed server on loopback into the provider. */
@RunWith(RobolectricTestRunner.class)
public class FetchPulseMatchIdTaskTest {
    @Rule public FeedServerRule feeds = new FeedServerRule(FEEDS);
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Rewritten and re-dated by fetchesAgainOnlyWhenTheFeedIsNewer; the server takes the
     * Last-Modified it sends for this feed from the file's modification time.
     */
    private final File feed = new File(FEEDS, "scores/replay_ids.json");

    @Before
    public void setUp() throws Exception {
        freshProcess();
        LiveScoresTest.copyFeeds();
    }

    private void fetch() throws Exception {
        // A one-element array acts as a mutable flag, since the anonymous listener can capture
        // only effectively final locals; waitFor polls it until the refreshed callback sets it.
        boolean[] done = {false};
        new FetchPulseMatchIdTask(context, new FetchPulseMatchIdTask.OnPulseMatchIdRefreshListener() {
            @Override
            public void onPulseMatchIdRefreshing() {
            }

            @Override
            public void onPulseMatchIdRefreshed() {
                done[0] = true;
            }
        }).executeInParallel();
        waitFor(() -> done[0]);
    }

    /**
     * Returns the stored pmid and the he column read as an int, separated by a space (e.g. "7015
     * 1"), or "none" when no row has that _id.
     */
    private String row(String matchId) {
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.sap.sonyopentennis.provider/pulsematchid"),
                new String[]{"pmid", "he"}, "_id=?", new String[]{matchId}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getInt(1) : "none";
        }
    }

    @Test
    public void storesThePulseIdsThatTheReplayLinksRead() throws Exception {
        fetch();
        assertEquals("7015 1", row("LS006"));
        assertEquals("7017 0", row("MS005"));
        // doesMatchExist follows the he flag, not the row's presence: LS006 (he 1) is found, while
        // MS005, stored with he 0, and XX999, never stored, are not.
        assertTrue(ScoresLoader.getLoader().doesMatchExist("LS006"));
        assertFalse(ScoresLoader.getLoader().doesMatchExist("MS005"));
        assertFalse(ScoresLoader.getLoader().doesMatchExist("XX999"));
    }

    @Test
    public void fetchesAgainOnlyWhenTheFeedIsNewer() throws Exception {
        fetch();
        Files.write(feed.toPath(), "[{\"LS006\":{\"pmid\":\"7015\",\"he\":false},\"MS005\":{\"pmid\":\"7017\",\"he\":true}}]".getBytes("UTF-8"));
        // Dated a minute in the past, the rewritten feed is not newer than the one already
        // fetched, so the rows keep their first values.
        feed.setLastModified(System.currentTimeMillis() - 60000);
        fetch();
        assertEquals("7015 1", row("LS006"));
        // A minute in the future makes the feed newer, and the next fetch stores the flipped flags
        // for both ids.
        feed.setLastModified(System.currentTimeMillis() + 60000);
        fetch();
        assertEquals("7015 0", row("LS006"));
        assertEquals("7017 1", row("MS005"));
        // Rows the feed no longer names stay.
        assertEquals("7000 0", row("RS001"));
    }
}
