/*
 * Base screen for picking one item from a server-side search list. onStart and every change of the
 * search text call loadItems, which cancels the pending request, builds a JSON body from the
 * subclass's parameters plus an auth block, and posts it to the subclass's URL. A reply with
 * errorCode 0 fills the adapter from result.objects, and any other code shows the error message as
 * a toast. Rows are created and bound by subclass hooks, and a tap passes the item to readItem,
 * then builds the result intent, lets putResult add its values and finishes with RESULT_OK.
 */
package ru.talrolor.survey.base.variants.select;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.garralia.lib.OpenCityApplication.ServerConfig;
import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.ui.BaseActivity;

abstract public class SelectActivity extends BaseActivity {

    private ListView listView;
    private SelectAdapter adapter;
    private TextView emptyView;
    private JsonObjectRequest request;
    private SearchView searchView;
    /**
     * Loaded from the launching intent in onCreate; finishWithResult starts the result intent from
     * its build().
     */
    private VariantIntentBuilder extras = new VariantIntentBuilder();

    /**
     * Only the newest search matters: keeping the request in a field lets each call cancel the
     * previous one, so Volley does not deliver a slower reply to an old query over the list for
     * the newer one.
     */
    private void loadItems(String query) {
        if (request != null) {
            request.cancel();
        }

        JSONObject obj = new JSONObject();
        try {
            addRequestParams(query, obj);
            addAuth(obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = getUrl();
        // With the server setting, the same path is asked of that server (as the app's requests do).
        if (ServerConfig.localServer() != null)
            url = (ServerConfig.isHttps() ? "https" : "http") + "://" + ServerConfig.getHost() + ":" + ServerConfig.getPort() + Uri.parse(url).getPath();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when "errorCode" is missing, so a reply without it is handled as
                // success.
                int errorCode = response.optInt("errorCode");
                String message = response.optString("errorMessage");

                switch (errorCode) {
                    case 0:
                        JSONObject resultObject = response.optJSONObject("result");
                        // A success reply is expected to carry result.objects; optJSONObject and
                        // optJSONArray return null when their key is missing.
                        JSONArray items = resultObject.optJSONArray("objects");

                        // When the search returns no objects, the empty view is shown with the
                        // hint text set in onCreate.
                        if (items.length() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // The adapter takes the array itself in place of the previous list, and
                        // notifyDataSetChanged makes the ListView ask again for the count and the
                        // rows.
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        Toast.makeText(SelectActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SelectActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        // Because a non-null JSON body is passed, Volley sends this request as a POST with that
        // JSON.
        request = new JsonObjectRequest(url, obj, listener, errorListener);
        addToRequestQueue(request);
    }

    private void addAuth(JSONObject obj) throws JSONException {
        JSONObject authObject = new JSONObject();
        authObject.put("login", "70000000000");
        authObject.put("password", "PASSWORD_PLACEHOLDER");
        obj.put("auth", authObject);
    }


    /**
     * Adapter over the current JSONArray: list positions map straight to array indexes, and
     * creating and binding rows is left to the subclass hooks.
     */
    private class SelectAdapter extends BaseAdapter implements Filterable {
        private JSONArray items = new JSONArray();

        public JSONObject getItemAt(int position) {
            return items.optJSONObject(position);
        }

        public void setItems(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Filter getFilter() {
            return null;
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int position) {
            // An item without a numeric "id" yields 0.
            JSONObject jsonObject = getItemAt(position);
            return jsonObject.optInt("id");
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are, so bindView must set every field it shows, not
            // only the ones that differ.
            if (view == null) {
                view = createItemView();
            }
            JSONObject jsonObject = getItemAt(position);
            bindView(view, jsonObject);
            return view;
        }
    }

    /**
     * Built when the options menu is created. Until then searchView is null and onStart searches
     * with an empty string.
     */
    private SearchView createSearchView() {
        searchView = new SearchView(this);

        searchView.setVisibility(View.VISIBLE);
        searchView.setIconifiedByDefault(true);
        // setIconified(false) opens the field expanded and ready for typing.
        searchView.setIconified(false);
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a request, and the cancel in loadItems keeps only the
                // newest one alive.
                loadItems(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting adds nothing because the list already follows each text change;
                // returning true marks the event as handled.
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);
        return searchView;

    }

    abstract protected void bindView(View view, JSONObject item);

    abstract protected void addRequestParams(String query, JSONObject obj) throws JSONException;

    abstract protected void readItem(JSONObject jsonObject);

    abstract protected void putResult(Intent intent);

    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.activity_select;
    }

    abstract protected String getUrl();

    abstract protected View createItemView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first, since the title and hint below and the intent built in finishWithResult
        // come from these extras.
        extras.load(getIntent());
        adapter = new SelectAdapter();

        emptyView = (TextView) findViewById(ResourceIds.Id2.empty);
        listView = (ListView) findViewById(ResourceIds.Id2.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                JSONObject object = adapter.getItemAt(position);
                readItem(object);
                finishWithResult();
            }
        });
        // The title is set only when one was passed; otherwise the activity keeps the title it
        // already has.
        String title = extras.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String hint = extras.getHint();
        emptyView.setText(hint);

    }


    /**
     * putResult runs after build, so its extras are added to whatever build put in and replace any
     * value under the same key.
     */
    private void finishWithResult() {
        Intent data = extras.build();
        putResult(data);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The flag 2 is the platform's SHOW_AS_ACTION_IF_ROOM value, so the search item sits in
        // the toolbar when there is space and uses the search view as its action view.
        MenuItem search = menu.add(Menu.NONE, 4, Menu.NONE, "Title");
        search.setIcon(android.R.drawable.ic_menu_search);
        MenuItemCompat.setShowAsAction(search, 2);
        MenuItemCompat.setActionView(search, createSearchView());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before the menu exists an empty query is sent; once it exists, the text still in the
        // search box is searched again on each start.
        loadItems(searchView == null? "" : searchView.getQuery().toString());
    }
}
