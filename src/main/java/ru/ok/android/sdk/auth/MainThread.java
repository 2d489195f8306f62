/*
 * Runs work on Android's main thread through one lazily created Handler bound to the main Looper.
 */
package ru.ok.android.sdk.auth;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

  private static Handler mainHandler;

  public final static Handler getMainHandler() {
    if (mainHandler == null) {
      mainHandler = new Handler(Looper.getMainLooper());
    }
    return mainHandler;
  }

  public final static void runOnMainThread(Runnable r) {
    // On the main thread the Runnable runs before this returns; from any other thread it is posted
    // with zero delay and runs later.
    if (isMainThread()) {
      r.run();
    } else {
      runDelayed(r, 0);
    }
  }

  public final static void runDelayed(Runnable r, long delay) {
    getMainHandler().postDelayed(r, delay);
  }

  public final static boolean isMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

}
