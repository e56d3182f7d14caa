package com.sap.sonyopentennis.application;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.sap.sonyopentennis.FeedServerRule;
import com.sap.sonyopentennis.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class ExploreTest {
    @Rule public FeedServerRule feeds = new FeedServerRule();

    @Test
    public void phoneRows() throws Exception {
        Activity main = Screens.launch();
        ((ViewPager) main.findViewById(R.id.main_tabs_pager)).setCurrentItem(3);
        FeedServerRule.settle(1000);
        System.out.println("FANZONE " + Screens.texts(main.getWindow().getDecorView()));
        for (String row : new String[]{"Polls", "Videos", "Social Media", "Official Gallery", "About"}) {
            try {
                Screens.clickRow(main.getWindow().getDecorView(), row);
                Activity a = Screens.next(main);
                FeedServerRule.settle(2500);
                System.out.println("ROW " + row + " -> " + a.getClass().getSimpleName() + " " + Screens.texts(a.getWindow().getDecorView()));
            } catch (Throwable t) {
                System.out.println("ROW " + row + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
