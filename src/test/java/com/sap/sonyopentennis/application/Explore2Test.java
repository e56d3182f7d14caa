package com.sap.sonyopentennis.application;

import android.app.Activity;
import android.view.View;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class Explore2Test {
    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    public void tablet() throws Exception {
        Activity dash = Screens.launch();
        FeedServerRule.settle(1500);
        View root = dash.getWindow().getDecorView();
        Screens.clickRow(root, "Fan Zone");
        FeedServerRule.settle(2500);
        System.out.println("FANZONE " + Screens.texts(root));
        for (String row : new String[]{"Videos", "Social Media", "Official Gallery", "About", "Polls"}) {
            try {
                Screens.clickRow(root, row);
                FeedServerRule.settle(2500);
                System.out.println("ROW " + row + " -> " + Screens.texts(root));
            } catch (Throwable t) {
                System.out.println("ROW " + row + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
        Screens.clickRow(root, "Who wins the ladies' title?");
        FeedServerRule.settle(500);
        System.out.println("Q " + Screens.texts(root));
        Screens.clickRow(root, "Cara Gamma");
        FeedServerRule.settle(1500);
        System.out.println("A " + Screens.texts(root));
        Screens.clickRow(root, "Home");
        FeedServerRule.settle(2500);
        dash.findViewById(R.id.home_header_tickets_button).performClick();
        Activity ev = Screens.next(dash);
        FeedServerRule.settle(1500);
        System.out.println("TICKETS " + ev.getClass().getSimpleName() + " " + Screens.texts(ev.getWindow().getDecorView()));
    }
}
