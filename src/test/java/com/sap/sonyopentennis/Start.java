package com.sap.sonyopentennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the feed server on stubs/data, then the manifest's launcher activity under Robolectric, as a phone
 * (or a tablet with -Dtablet=true). It follows the activity that the launcher starts, prints the texts shown once
 * the feeds have loaded and writes the screen to target/start-phone.png (or start-tablet.png).
 * Run: mvn test -Dtest=Start [-Dtablet=true]. Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Rule
    public FeedServerRule feeds = new FeedServerRule();

    @Test
    public void start() throws Exception {
        boolean tablet = Boolean.getBoolean("tablet");
        RuntimeEnvironment.setQualifiers(tablet ? "w1280dp-h800dp-land" : "w411dp-h820dp-port");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            System.out.println("started " + next.getComponent().getClassName());
            screen = Screens.open(next);
        }
        FeedServerRule.settle(10000);
        View root = screen.getWindow().getDecorView();
        System.out.println("screen " + screen.getClass().getName() + " shows:");
        for (String text : Screens.texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + (tablet ? "tablet" : "phone") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + png.getAbsolutePath());
    }
}
