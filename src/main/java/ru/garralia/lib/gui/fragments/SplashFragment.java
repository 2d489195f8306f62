/*
 * Waits about three seconds on a background thread after the view is created, then picks the next
 * screen on the main thread. It opens the feed when SessionManager's storage has a session, and
 * the login screen otherwise. The wait sleeps in 100 ms steps, and an interrupt from onDestroy
 * during the wait ends it before navigation is posted.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.http.auth.SessionManager;

public class SplashFragment extends me.ilich.juggler.gui.a_2
{
    @SuppressWarnings ("WeakerAccess")
    @BindView (R.id.region)
    TextView regionName;

    /**
     * Started in onViewCreated, then interrupted and cleared in onDestroy.
     */
    private Thread loaderThread;

    public static SplashFragment newInstance()
    {
        return new SplashFragment();
    }

    /**
     * Runs on the main thread from the Runnable the loader posts. The session is checked at that
     * moment, not when the splash started.
     */
    public void navigateNext()
    {
        if (SessionManager.getSessionStorage().hasSession())
            f_().a(me.ilich.juggler.a.g.c(),
                    me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createFeedScreen(), BaseActivity.class));
        else
            f_().a(me.ilich.juggler.a.g.c(),
                    me.ilich.juggler.a.b_2.a(OpenCityApplication.getUiHelper().createLoginScreen(null), BaseActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LibResources.LayoutRes.fragment_splash, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (loaderThread != null)
        {
            // The interrupt ends the wait only while the thread is still sleeping. A Runnable that
            // is already posted still runs navigateNext.
            loaderThread.interrupt();
            loaderThread = null;
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        loaderThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Worked example: 30 sleeps of 100 ms take t from 0 to 3000 and end the loop
                    // after about three seconds.
                    long t = 0;
                    long pauseTime = 3000;
                    long timeOut = 100;
                    while (t < pauseTime)
                    {
                        sleep(timeOut);
                        t += timeOut;
                    }

                    // navigateNext works with the fragment and the UI, so it is posted to the main
                    // looper instead of running on this thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            navigateNext();
                        }
                    });
                }
                catch (InterruptedException ignored)
                {
                }
            }
        };
        loaderThread.start();
    }
}
