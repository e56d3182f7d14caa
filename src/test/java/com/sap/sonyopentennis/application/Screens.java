package com.sap.sonyopentennis.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sap.sonyopentennis.FeedServerRule;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Walks the app as a user does: starts what was started, clicks rows and finds shown texts. */
final class Screens {

    /** The launcher, then the activity it starts. */
    static Activity launch() {
        Activity start = Robolectric.buildActivity(FakeStartActivity.class).setup().get();
        return next(start);
    }

    /** Builds the activity the given one started last. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the row of a list (the closed drawer's too) that holds the given text. */
    static void clickRow(View root, String text) throws InterruptedException {
        FeedServerRule.settle(0);
        for (View view : all(root)) {
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (all(list.getChildAt(i)).stream().anyMatch(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
                        int pos = list.getFirstVisiblePosition() + i;
                        list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                        FeedServerRule.settle(0);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(root));
    }

    /** Clicks the nearest clickable view holding the shown text. */
    static void clickText(View root, String text) throws InterruptedException {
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

    /** Lets background work run until the condition holds, for at most 20 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            FeedServerRule.settle(100);
        }
        FeedServerRule.settle(100);
    }

    /** Texts of the shown text views under root, breadth first. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    static List<View> all(View root) {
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
