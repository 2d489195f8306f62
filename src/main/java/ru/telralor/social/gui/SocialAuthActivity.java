/*
 * Dispatches sign-in to one provider screen chosen by an integer type and reports back to the
 * caller. Callers start it with startAuth or startAuthFromFragment using request code 10001. On
 * its first onResume it clears that provider's stored account and opens the matching provider
 * activity. When that screen closes and this one resumes again, it returns RESULT_OK carrying the
 * original action, extras and type, which parseAuthResult decodes. authStarted and socialType are
 * saved and restored so that recreation neither relaunches the provider nor loses the type.
 */
package ru.telralor.social.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import ru.telralor.social.AppResources;
import ru.telralor.social.controller.PostController;
import ru.telralor.social.model.PostValue;
import ru.telralor.social.model.SocialManager;

public class SocialAuthActivity extends AppCompatActivity {
    private SocialManager cache;

    private PostValue postValue;

    private int socialType;
    private boolean authStarted = false;

    /**
     * Yields the type stored under extra_social, or -1 when the request code is not 10001 or the
     * result is not OK. For example, 10001 with RESULT_OK and extra_social 4 gives 4. data must be
     * non-null in the matching case.
     */
    public static int parseAuthResult(int requestCode, int resultCode, Intent data) {
        int conn = -1;

        if (requestCode == 10001 && resultCode == RESULT_OK) {
            conn = data.getIntExtra("extra_social", -1);
            if (PostController.getDebug()) {
                Log.d("AUTH", "successful");
            }
        }

        return conn;
    }

    /**
     * Caller extras are added first, then extra_social, so the given socialName wins over any same
     * key in extra.
     */
    public static void startAuth(Activity com, int socialName, String action, Bundle extra) {
        Intent intent = new Intent(com, SocialAuthActivity.class);
        intent.setAction(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.putExtra("extra_social", socialName);
        com.startActivityForResult(intent, 10001);
    }

    /**
     * Same intent as startAuth, but the result is delivered to the fragment's onActivityResult
     * instead of the activity's.
     */
    public static void startAuthFromFragment(Fragment fragment, int socialName, String action, Bundle extra) {
        Intent intent = new Intent(fragment.getActivity(), SocialAuthActivity.class);
        intent.setAction(action);
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.putExtra("extra_social", socialName);
        fragment.startActivityForResult(intent, 10001);
    }

    private void startProvider() {
        // A missing extra gives -1, which reaches the default branch.
        socialType = getIntent().getIntExtra("extra_social", -1);
        // The provider's stored account is cleared before its screen opens.
        cache.getStorage().clearOne(socialType);

        switch (socialType) {
            case 1:
                FbAuthActivity.start(this);
                break;
            case 2:
                VkAuthActivity.start(this);
                break;
            case 3:
                TwitterAuthActivity.start(this);
                break;
            case 4:
                OkAuthActivity.start(this);
                break;
            case 5:
                GoogleAuthActivity.start(this);
                break;
            case 6:
                InstAuthActivity.start(this);
                break;
            // Any value other than 1 to 6 launches no provider and only calls onUnknownProvider.
            default:
                onUnknownProvider(socialType);
                break;
        }
    }

    protected void onUnknownProvider(int socialName) {
        // override this for additional work
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutRes.progress_activity);
        cache = SocialManager.getInstance(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A failure in the base restore is swallowed so that the fields below are still read back.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ignored) {
        }

        postValue = (PostValue) savedInstanceState.getSerializable("post_value");
        socialType = savedInstanceState.getInt("extra_social");
        authStarted = savedInstanceState.getBoolean("state_auth");
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) toolbar.hide();

        // The first resume launches the provider. A later resume means the provider screen has
        // closed, and RESULT_OK is returned whether or not an account was saved.
        if (!authStarted) {
            startProvider();
            authStarted = true;
        } else {
            Intent dataIntent = new Intent(getIntent().getAction());
            dataIntent.putExtra("extra_social", socialType);
            Bundle extra = getIntent().getExtras();
            // The original extras are copied after extra_social, so the intent's own extra_social
            // value replaces the one just put.
            dataIntent.putExtras(extra);
            setResult(RESULT_OK, dataIntent);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys match the ones read in onRestoreInstanceState, and post_value is taken from
        // the launching intent.
        savedInstanceState.putInt("extra_social", socialType);
        savedInstanceState.putBoolean("state_auth", authStarted);
        savedInstanceState.putSerializable("post_value",
                getIntent().getSerializableExtra("post_value"));
        try {
            super.onSaveInstanceState(savedInstanceState);
        } catch (Exception ignored) {
        }

    }
}
