package com.sap.sonyopentennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.application.FakeStartActivity;
import com.sap.sonyopentennis.application.scores.ScoresLoader;
import com.sap.sonyopentennis.listview.HeadToHeadHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Walks the app as a user does: starts what was started, clicks rows and reads the shown texts. */
public final class Screens {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /**
     * A test is a new start of the app: drops the process singletons an earlier test built (the head-to-head handler
     * keeps the first device kind it saw, the broadcast manager the receivers of activities never destroyed).
     */
    public static void freshProcess() {
        ReflectionHelpers.setStaticField(ScoresLoader.class, "sLoader", null);
        ReflectionHelpers.setStaticField(HeadToHeadHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** The screen the launcher opens. */
    public static <T extends Activity> T launch() throws InterruptedException {
        return follow(Robolectric.buildActivity(FakeStartActivity.class).setup().get());
    }

    /** Builds the activity that the given one started last and lets it settle. */
    public static <T extends Activity> T follow(Activity from) throws InterruptedException {
        T next = open(shadowOf(from).getNextStartedActivity());
        FeedServerRule.settle(100);
        return next;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            return (T) build(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity as the system would start it; closeAll destroys it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        OPENED.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        OPENED.add(controller);
        return controller;
    }

    /**
     * Lets the started fetches finish (the app's loaders are shared and would stay busy for the next test), then
     * destroys what the test opened, which also stops the Home refresh ticks.
     */
    public static void closeAll() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
            FeedServerRule.settle(100);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
        OPENED.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Lets background work run until the condition holds (at most 60 s), then a little longer. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            FeedServerRule.settle(100);
        }
        FeedServerRule.settle(100);
    }

    /** Phone: swipes the main screen to a tab (1 = Players, 2 = Matches, 3 = Fan zone) and gives its list. */
    public static ListView tab(Activity main, int position) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.main_tabs_pager)).setCurrentItem(position);
        FeedServerRule.settle(300);
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getUserVisibleHint()) {
                return (ListView) fragment.getView().findViewById(android.R.id.list);
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** Phone: the launcher's main screen on its Fan zone tab. */
    public static Activity fanZone() throws InterruptedException {
        Activity main = launch();
        tab(main, 3);
        return main;
    }

    /** Phone: Fan zone tab, Event info row. */
    public static Activity hub() throws InterruptedException {
        Activity main = fanZone();
        clickRow(main, "Event Info");
        return follow(main);
    }

    public static ListView categories(Activity activity) {
        return (ListView) activity.findViewById(R.id.common_categories_listview).findViewById(android.R.id.list);
    }

    /** Tablet: clicks a drawer entry by its title (the drawer may stay closed). */
    public static void drawer(Activity dashboard, int title) throws InterruptedException {
        clickRow(dashboard.findViewById(R.id.dashboard_left_drawer_listview), dashboard.getString(title));
    }

    public static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void clickRow(Activity activity, String text) throws InterruptedException {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the first row showing the text in a list under root (a closed drawer's too, rows out of sight too). */
    public static void clickRow(View root, String text) throws InterruptedException {
        FeedServerRule.settle(0);
        for (View view : all(root)) {
            AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : null;
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (texts(row(list, i)).contains(text)) {
                    clickRow(list, i);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(root));
    }

    public static void clickRow(AdapterView<?> list, int position) throws InterruptedException {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        FeedServerRule.settle(0);
    }

    /** The shown row at the position, or the one the adapter makes for it when it is out of sight. */
    private static View row(AdapterView<?> list, int position) {
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** Clicks the nearest clickable view holding the shown text. */
    public static void clickText(View root, String text) throws InterruptedException {
        for (View view : all(root)) {
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                target.performClick();
                FeedServerRule.settle(0);
                return;
            }
        }
        throw new AssertionError("no text " + text + " in " + texts(root));
    }

    /** The content of the shown dialog fragment of this type. */
    public static View dialog(Activity activity, Class<? extends DialogFragment> type) {
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
    }

    /** Each Home feed row below the header, bound as the list binds it. */
    public static List<RecyclerView.ViewHolder> feedRows(RecyclerView list) {
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views under a view, in layout order. */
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

    /** The view and all under it, breadth first. */
    public static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) out.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    out.add(group.getChildAt(j));
                }
            }
        }
        return out;
    }
}
