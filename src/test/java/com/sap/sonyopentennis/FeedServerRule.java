package com.sap.sonyopentennis;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import feedserver.FeedServer;

/** Runs the feed server on the port the URL settings name, over stubs/data or a folder of the test's own. */
public class FeedServerRule extends ExternalResource {

    public static final int PORT = 18080;
    private final File dir;
    private RandomAccessFile lockFile;
    private FileLock lock;
    public FeedServer server;

    public FeedServerRule() {
        this(new File("stubs/data"));
    }

    public FeedServerRule(File dir) {
        this.dir = dir;
    }

    @Override
    protected void before() throws Throwable {
        // One server per port on this machine: test runs in other checkouts wait for it.
        lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "feedserver-" + PORT + ".lock"), "rw");
        lock = lockFile.getChannel().lock();
        server = FeedServer.start(PORT, dir);
    }

    @Override
    protected void after() {
        server.stop();
        try {
            lock.release();
            lockFile.close();
        } catch (Exception ignored) {
        }
    }

    /** Lets background work finish and its results reach the main thread. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
