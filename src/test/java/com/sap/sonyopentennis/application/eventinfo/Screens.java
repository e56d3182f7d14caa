package com.sap.sonyopentennis.application.eventinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.FakeStartActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Walks the app as a user does: from the launcher, following started activities, clicking list rows by their text. */
final class Screens {

    static Activity launch() throws Exception {
        return follow(Robolectric.buildActivity(FakeStartActivity.class).setup().get());
    }

    /** Phone: the launcher's main screen with the Fan zone tab shown. */
    static Activity fanZone() throws Exception {
        Activity main = launch();
        ((ViewPager) main.findViewById(R.id.main_tabs_pager)).setCurrentItem(3);
        FeedServerRule.settle(100);
        return main;
    }

    /** Phone: Fan zone tab, Event info row. */
    static Activity hub() throws Exception {
        Activity main = fanZone();
        clickRow(main, "Event Info");
        return follow(main);
    }

    static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        FeedServerRule.settle(100);
        return a;
    }

    /** Clicks the first row showing the text in any list of the screen (or under the view). */
    static void clickRow(Object where, String text) throws InterruptedException {
        View v = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        if (!clickRow(v, text)) throw new AssertionError("no row " + text);
        FeedServerRule.settle(0);
    }

    private static boolean clickRow(View v, String text) {
        if (v instanceof ListView && v.isShown()) {
            ListView lv = (ListView) v;
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                View row = lv.getAdapter().getView(i, null, lv);
                if (texts(row).contains("|" + text + "|")) {
                    return lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickRow(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The visible texts under a view (or a screen), each between bars. */
    static String texts(Object where) {
        View v = where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        StringBuilder sb = new StringBuilder("|");
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) FeedServerRule.settle(50);
        if (!condition.call()) throw new AssertionError("timed out");
    }
}
