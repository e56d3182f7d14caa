package com.sap.sonyopentennis.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.eventinfo.EventInfoOptionsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 5: a page opened from the phone's event information shows in the app under its title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp-port")
public class WebPageTest {

    @After
    public void close() throws Exception {
        NavScreens.closeAll();
    }

    @Test
    public void prizeMoneyOpensInTheAppWithItsTitle() throws Exception {
        Activity options = NavScreens.build(EventInfoOptionsActivity.class, null).get();
        ListView list = options.findViewById(R.id.common_categories_listview);
        int prize = NavScreens.texts(list).indexOf("Prize Money");
        list.performItemClick(list.getAdapter().getView(prize, null, list), prize, prize);
        Activity page = NavScreens.open(shadowOf(options).getNextStartedActivity());
        assertEquals("Prize Money", ((TextView) page.findViewById(R.id.top_header_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/pages/prize_money.html", shadowOf(web).getLastLoadedUrl());
    }
}
