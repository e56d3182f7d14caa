package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.listview.HeadToHeadHandler;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Steps a user takes through the draws, players and head-to-head screens, for the tests. */
public final class DrawsPlayersWalk {

    private DrawsPlayersWalk() {
    }

    /**
     * Forgets what earlier tests left in this process: the head-to-head handler keeps the first
     * device kind it saw, and the broadcast manager keeps the receivers of activities never destroyed.
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(HeadToHeadHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The screen the launcher opens. */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(FakeStartActivity.class).setup().get());
    }

    /** Builds the activity that the given one started last. */
    public static <T extends Activity> T follow(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of a phone main-screen tab (1 = Players, 2 = Matches). */
    public static ListView tab(Activity main, int position) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.main_tabs_pager)).setCurrentItem(position);
        FeedServerRule.settle(100);
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (view != null && fragment.getUserVisibleHint()) {
                return (ListView) view.findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no tab " + position);
    }

    public static ListView categories(Activity activity) {
        return (ListView) activity.findViewById(R.id.common_categories_listview).findViewById(android.R.id.list);
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Clicks the first row showing this text. */
    public static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Clicks a tablet drawer entry by its title. */
    public static void drawer(Activity dashboard, int title) {
        clickRow((ListView) dashboard.findViewById(R.id.dashboard_left_drawer_listview), dashboard.getString(title));
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Lets background fetches run until the condition holds (at most 20 s). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            FeedServerRule.settle(100);
        }
    }

    /** The content of the shown dialog fragment of this type. */
    public static View dialog(Activity activity, Class<? extends DialogFragment> type) {
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }
}
