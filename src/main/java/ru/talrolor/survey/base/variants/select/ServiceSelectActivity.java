/*
 * Service picker on top of SelectActivity. The category from the launch intent is sent with each
 * search text, and rows show an item's title and address. The tapped item's id, title and
 * description are held in fields until putResult copies them into the result as "id" (a long),
 * "title" and "description".
 */
package ru.talrolor.survey.base.variants.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.ResourceIds;

public class ServiceSelectActivity extends SelectActivity {
    private long id;
    private String title;
    private String description;
    private String category;

    @Override
    protected void bindView(View view, JSONObject item) {
        TextView title = view.findViewById(ResourceIds.Id2.title);
        TextView description = view.findViewById(ResourceIds.Id2.description);

        String t = item.optString("title");
        // The second line of a row shows the item's "address" field, not its description.
        String d = item.optString("address");
        title.setText(t);
        description.setText(d);
    }

    @Override
    protected void addRequestParams(String query, JSONObject obj) throws JSONException {
        obj.put("category", category);
        obj.put("search", query);
    }

    @Override
    protected void readItem(JSONObject jsonObject) {
        // optLong yields 0 for a missing id, and optString yields an empty string for a missing
        // title.
        id = jsonObject.optLong("id");
        title = jsonObject.optString("title");
        description = jsonObject.optString("descrpiption");
    }

    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
    }

    @Override
    protected String getUrl() {
        return getString(ResourceIds.StringRes.url_select_service);
    }

    @Override
    protected View createItemView() {
        return View.inflate(this, ResourceIds.Layout.listitem_service_select, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read after super.onCreate and before onStart, where the base class sends the first
        // request that uses this category.
        category = intent.getStringExtra("category");
    }
}
