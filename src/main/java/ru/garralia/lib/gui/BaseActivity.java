/*
 * Hosts the app's screens: it starts from the state in the "extra_state" extra or else the splash
 * screen, and keeps a PostController for social posting. A local "action unauthorized" broadcast,
 * like any call to logoutAndRestart, wipes the stored user, session and social accounts and moves
 * to the login screen. While resumed it keeps SocialPoster and push notifications attached. A back
 * press that would leave a task started on a FeedPage needs a second press within two seconds.
 */
package ru.garralia.lib.gui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.widget.Toast;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.a.g;
import me.ilich.juggler.c.e_2;
import me.ilich.juggler.gui.JugglerActivity;

import pub.devrel.easypermissions.EasyPermissions;
import ru.talrolor.survey.base.SurveySaver;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.SocialManager;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.features.social.listener.SocialListener;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.gui.navigation.FeedPage;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.PushNotifications;

/**
 * Базовая активность: при потере авторизации очищает сессию
 * и перезапускает приложение со стартового экрана
 */
public class BaseActivity extends JugglerActivity {

    /**
     * Created in onCreate, so clearSession, onActivityResult and the other users of it must not
     * run before then.
     */
    private PostController socialManager;

    /**
     * True when the next back press on the feed should only warn; a press while it is false leaves
     * the screen.
     */
    private boolean backPressArmed = true;

    /**
     * Returned by both getLifecycle and getLifecycleRegistry, so every caller sees the same
     * registry.
     */
    LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    protected e_2 g() {
        // A state passed by whoever started the activity wins; with no extra the splash screen is
        // the start.
        e_2 state = (e_2) getIntent().getSerializableExtra("extra_state");
        if (state == null)
            state = OpenCityApplication.getUiHelper().createSplashScreen();

        return state;
    }

    @Override
    public Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    public void logoutAndRestart() {
        clearSession();

        // Session data is cleared first so the old user is gone before the login screen, built
        // with a null argument and bound to BaseActivity, goes to h().a with g.d().
        h().a(g.d(), b_2.a(OpenCityApplication.getUiHelper().createLoginScreen(null), BaseActivity.class));
    }

    public void clearSession() {
        // Clears the stored user, the session storage and the social accounts, in that order, so
        // onConfigure and the survey save run after all three are emptied.
        AgUser.clear(OpenCityApplication.instance);
        SessionManager.getSessionStorage().clearSession();
        socialManager.getAccounts().clearAll();
        OpenCityApplication.instance.onConfigure();
        new SurveySaver(OpenCityApplication.instance).save();
    }

    public PostController getSocialManager() {
        new SurveySaver(OpenCityApplication.instance).save();
        return socialManager;
    }

    public LifecycleRegistry getLifecycleRegistry() {
        return lifecycleRegistry;
    }

    /**
     * True between onResume and onPause; onActivityResult reads it to know whether SocialPoster is
     * already attached.
     */
    private boolean resumed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive while paused, before onResume, so SocialPoster is attached only for
        // this call and then detached again; when resumed it is already attached and left as is.
        boolean wasResumed = resumed;
        if (!wasResumed)
            SocialPoster.attach(this);
        socialManager.onActivityResult(requestCode, resultCode, data);
        if (!wasResumed)
            SocialPoster.detach(this);
    }

    @Override
    public void onBackPressed() {
        me.ilich.juggler.b_2 router = i();
        if (router != null) {
            // Only when router.e() returns false does the exit logic below run; on true nothing
            // more happens.
            if (!router.e()) {
                // проверка для окна выхода из приложения, чтобы показать окно
                e_2 initState = (e_2) getIntent().getSerializableExtra("extra_state");
                // Only a FeedPage start asks for a second press: a press at 0 s shows the toast,
                // one at 1.5 s leaves, but one at 3 s warns again because the flag was re-armed at
                // 2 s.
                if(initState instanceof FeedPage) {
                    if (backPressArmed) {
                        backPressArmed = false;
                        Toast.makeText(this, LibResources.LibStrings.one_more_back_to_exit, Toast.LENGTH_SHORT).show();
                        new Thread("BackThread") {
                            @Override
                            public void run() {
                                try {
                                    sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                backPressArmed = true;
                            }
                        }.start();
                        return;
                    } else {
                        backPressArmed = true;
                        super.onBackPressed();
                    }
                } else super.onBackPressed();
            }
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        socialManager = new PostController(this);

        SocialListener socialListener = new SocialListener(this.getApplicationContext());
        SocialManager.getInstance(this).addListener(socialListener);

        // Paired with the unregister in onDestroy; a local broadcast with this action string leads
        // to logoutAndRestart.
        LocalBroadcastManager.getInstance(this).registerReceiver(unauthorizedReceiver, new IntentFilter("action unauthorized"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(unauthorizedReceiver);
        socialManager.getShareHelper().unregisterAll();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button reports whatever i().e() returns as whether the item was
                // handled.
                return i().e();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so SocialPoster and push notifications stay attached only while the
        // activity is in the foreground.
        resumed = false;
        SocialPoster.detach(this);
        PushNotifications.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission result goes to socialManager and to EasyPermissions, which passes it on
        // to this activity's permission callbacks.
        socialManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        SocialPoster.attach(this);
        PushNotifications.register(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; it ignores the intent's content and
     * logs out on every broadcast.
     */
    private BroadcastReceiver unauthorizedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logoutAndRestart();
        }
    };

}
