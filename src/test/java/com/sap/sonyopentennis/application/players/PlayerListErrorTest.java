/*
 * Tests the player list's error and retry path over a feed folder of its own, from which
 * players.json is deleted before the first load. The failed load shows an error view. Tapping it
 * while offline only raises the network toast. Tapping it again once online, with the stub file
 * copied in, fills the list and hides the error view. The file is then rewritten without one
 * player's entry and dated later, and a new list shows one row fewer.
 */
package com.sap.sonyopentennis.application.players;

import static com.sap.sonyopentennis.Screens.freshProcess;
import static com.sap.sonyopentennis.Screens.open;
import static com.sap.sonyopentennis.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The player list over a feed folder that has no players document at first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class PlayerListErrorTest {

    /**
     * The feed rule is built on this folder, and the test edits files in it while the rule is
     * serving.
     */
    private final File folder = new File("target/feeds-no-players");

    @Rule
    public FeedServerRule feeds = new FeedServerRule(folder);

    @Test
    public void failedLoadShowsErrorViewWhoseTapRetries() throws Exception {
        freshProcess();
        // mkdirs creates the folder if needed, and the delete clears any players.json left by an
        // earlier run; neither result is checked.
        folder.mkdirs();
        File players = new File(folder, "players.json");
        players.delete();
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
                .putExtra(PlayerListActivity.KEY_CATEGORY, "LS"));
        final View error = list.findViewById(R.id.error);
        waitFor(() -> error.isShown());
        assertEquals(list.getString(R.string.players_list_error), ((TextView) error).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the retry after going offline can restore it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Retrying while offline ends in the network-error toast instead of a new load.
        error.performClick();
        assertEquals(list.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        Files.copy(new File("stubs/data/players.json").toPath(), players.toPath(), StandardCopyOption.REPLACE_EXISTING);
        error.performClick();
        final ListView rows = list.findViewById(R.id.player_listview);
        // The stub file has 8 players in entry "LS", so the retry is done once all 8 rows are
        // there.
        waitFor(() -> rows.getAdapter().getCount() == 8);
        assertEquals(View.GONE, error.getVisibility());

        // A newer feed where one player has no entry still replaces the stored players whole.
        Files.write(players.toPath(), new String(Files.readAllBytes(players.toPath()), "UTF-8")
                .replaceFirst("\"entry\": \"LS\", ", "").getBytes("UTF-8"));
        // Sets the modification time one minute ahead so the rewritten file reads as newer than
        // the players already stored.
        players.setLastModified(System.currentTimeMillis() + 60000);
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
                .putExtra(PlayerListActivity.KEY_CATEGORY, "LS"));
        final ListView newRows = again.findViewById(R.id.player_listview);
        // One player lost its "LS" entry, and the stored players are replaced whole rather than
        // merged, so the list drops from 8 rows to 7.
        waitFor(() -> newRows.getAdapter().getCount() == 7);
    }
}
