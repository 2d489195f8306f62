/*
 * Base screen that sets the subclass's layout and uses the layout's toolbar as the support action
 * bar when one exists. The home button finishes the screen. Requests from subclasses go to the
 * shared Volley queue.
 */
package ru.talrolor.survey.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.Request;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.cache.RequestQueueHolder;

/**
 * Screen of the poll engine: sets its layout and the layout's toolbar as the action bar; the home
 * button closes the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass, so any field read in getLayoutId must be set before
        // super.onCreate.
        setContentView(getLayoutId());

        toolbar = (Toolbar) findViewById(ResourceIds.Id2.toolbar);
        // The toolbar is installed only when the layout has one and the theme gave no action bar;
        // AppCompat refuses a second one.
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    protected void setHomeButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(enabled);
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen instead of navigating up to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected <T> void addToRequestQueue(Request<T> request) {
        RequestQueueHolder.initialize(getApplicationContext());
        RequestQueueHolder.getInstance().addToRequestQueue(request);
    }
}
