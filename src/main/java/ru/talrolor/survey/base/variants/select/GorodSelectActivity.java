/*
 * Fills in SelectActivity's search flow for addresses. The category comes from the launching
 * intent in onCreate, each query sends it under "soesg_category_code" together with the search
 * text, and list rows show the item's address. The tapped item's values are held in fields between
 * readItem and putResult.
 */
package ru.talrolor.survey.base.variants.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.ResourceIds;

/**
 * Picker that searches addresses within a category and returns the tapped item's "address" and
 * id (as "object_id", the key CitySelectVariant reads), both as string extras.
 */
public class GorodSelectActivity extends SelectActivity {
    /**
     * Set by readItem and read by putResult; the base class calls them one after the other on a
     * tap, so they describe the item just tapped.
     */
    private String id;
    private String address;
    private String category;

    @Override
    protected void bindView(View view, JSONObject item) {
        TextView text = view.findViewById(ResourceIds.Id2.text);
        String address = item.optString("address");
        text.setText(address);
    }

    @Override
    protected void addRequestParams(String query, JSONObject obj) throws JSONException {
        obj.put("soesg_category_code", category);
        obj.put("search", query);
    }

    @Override
    protected void readItem(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        address = jsonObject.optString("address");
    }

    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("address", address);
        intent.putExtra("object_id", id);
    }

    @Override
    protected String getUrl() {
        return getString(ResourceIds.StringRes.url_select_service);
    }

    @Override
    protected View createItemView() {
        return View.inflate(this, ResourceIds.Layout.listitem_gorod_select, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read after super.onCreate; the category is needed only when a request is built, and the
        // base class sends its first request from onStart, which comes later in the lifecycle.
        category = intent.getStringExtra("category");
    }
}
