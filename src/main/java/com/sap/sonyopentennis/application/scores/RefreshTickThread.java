/*
 * Background countdown that reports the remaining seconds once a second and asks for a live-match
 * refresh when it reaches zero. It starts paused: unlock wakes it, and setPaused(false) lets it
 * keep ticking without waiting. After each refresh it restores the full interval and pauses itself
 * again, so callers must unlock it to start the next round.
 */
package com.sap.sonyopentennis.application.scores;

public class RefreshTickThread extends Thread {

  /**
   * Seconds used when the constructor is given zero or a negative interval.
   */
  private static final int DEFAULT_INTERVAL = 30;
  private final RefreshTickCallback mCallback;
  private volatile boolean mPaused;
  private volatile int mTime;
  private int mInterval;
  private boolean mUnlocked;

  public RefreshTickThread(RefreshTickCallback callback, int interval) {
    mPaused = true;
    mCallback = callback;
    if (interval > 0)
    {
      mInterval = interval;
      mTime = interval;
    }
    else
    {
      mInterval = DEFAULT_INTERVAL;
      mTime = DEFAULT_INTERVAL;
    }
  }

  @Override
  public void run() {
    try {
      while (true) {

        synchronized (this) {
          if (mPaused) {
            // Because of the mUnlocked flag, an unlock that arrives before wait is not lost. While
            // the thread is paused, each unlock lets one pass of the loop run before it waits
            // again.
            while (!mUnlocked) {
              this.wait();
            }
          }
          mUnlocked = false;
        }

        // With an interval of 3 the callback sees 3, 2 and 1 a second apart. refreshLiveMatches
        // then runs with the time back at 3 and the thread paused.
        if (mTime == 0) {
          mTime = mInterval;
          mPaused = true;
          mCallback.refreshLiveMatches();
          continue;
        }

        // Both callbacks run on this thread, not on the UI thread.
        mCallback.refreshTime(mTime--);
        Thread.sleep(1000);
      }
    } catch (InterruptedException ex) {
    }
  }

  public void setPaused(boolean pause) {
    mPaused = pause;
  }

  public boolean isPaused() {
    return mPaused;
  }

  public void resetTime() {
    mTime = mInterval;
  }

  public void unlock() {
    synchronized (this) {
      mUnlocked = true;
      // notify wakes the waiting run loop; setPaused alone does not wake it.
      this.notify();
    }
  }

  public interface RefreshTickCallback {
    void refreshTime(int time);

    void refreshLiveMatches();
  }

}
