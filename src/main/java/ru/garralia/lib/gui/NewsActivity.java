/*
 * Opens the news item passed in the intent. With a stored session it logs an analytics event and,
 * when the news URL is present, opens the web page screen under BaseActivity and closes itself. A
 * missing URL shows an error dialog and a missing session a warning dialog, and either dialog's
 * button closes the activity.
 */
package ru.garralia.lib.gui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.gui.JugglerActivity;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.gui.fragments.WebViewFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.StringUtils;
import ru.garralia.lib.util2.ViewUtils;

public class NewsActivity extends JugglerActivity {

    /**
     * The extra keys must match the ones read in loadNews; noveltyId is stored under news_id.
     */
    public static Intent createIntent(Context context, int noveltyId, String newsTitle, String newsUrl, String newsShareUrl) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("news_id", noveltyId);
        intent.putExtra("news_title", newsTitle);
        intent.putExtra("news_url", newsUrl);
        intent.putExtra("news_share_url", newsShareUrl);
        return intent;
    }

    protected void loadNews(Bundle savedInstanceState) {
        setTitle(getString(LibResources.LibStrings.title_news_preparing));

        if (SessionManager.getSessionStorage().hasSession()) {
            // A missing id extra reads as -1; the event label joins id and title, e.g. 42 and
            // "Roads" give "42:Roads", and a missing title gives "42:null".
            int newsId = getIntent().getIntExtra("news_id", -1);
            String newsTitle = getIntent().getStringExtra("news_title");
            AnalyticsUtils.init(getApplicationContext());
            AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.NEWS);
            AnalyticsUtils.sendEvent("Открылся пуш",
                AnalyticsUtils.EventCategory.NEWS,
                String.valueOf(newsId) + ":" + newsTitle);
            String newsUrl = getIntent().getStringExtra("news_url");
            WebViewFragment.WebViewSettings settings = new WebViewFragment.WebViewSettings();
            settings.setTitle(newsTitle);
            settings.setUrl(newsUrl);
            if (!StringUtils.isNullOrEmpty(newsUrl)) {
                // The share URL travels with the new screen; finish then removes this activity so
                // back does not return to it.
                h().a(b_2.a(OpenCityApplication.getUiHelper().createWebPageScreen(settings, getIntent().getStringExtra("news_share_url")), BaseActivity.class));
                finish();
            } else {
                ViewUtils.showMessageDialogWithListener(this, LibResources.LibStrings.error_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        NewsActivity.this.finish();
                    }
                });
            }

        } else {
            final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            // Without a session nothing is opened; the warning's button just finishes the
            // activity.
            ViewUtils.showDialogWithMessage(this, getString(LibResources.LibStrings.warning_poll_not_allow_without_session), onClickListener);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNews(savedInstanceState);
    }
}
