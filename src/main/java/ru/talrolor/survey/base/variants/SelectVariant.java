package ru.talrolor.survey.base.variants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.SurveyContext;

/**
 * An option answered by picking an address or a service from the server's list
 * (select.CitySelectVariant, ServiceSelectVariant). Choosing it starts the picker for result
 * (request code 355); the picked item goes out as the object "value".
 */
public class SelectVariant extends Variant {

    private final ru.talrolor.survey.base.variants.select.Variant select;
    /**
     * Set while this option's picker is open, so that its result (or cancel) finds the option.
     */
    private transient boolean launched;

    public SelectVariant(long id, String variantId, String title, ru.talrolor.survey.base.variants.select.Variant select) {
        super(id, variantId, title);
        this.select = select;
    }

    @Override
    public View createView(Context context, SurveyContext survey) {
        TextView textView = new TextView(context);
        textView.setText(select.isFilled() ? getTitle() + ": " + select.getValue() : getTitle());
        return textView;
    }

    @Override
    public void applyChecked(Activity activity, Fragment fragment, boolean checked) {
        if (!checked) {
            super.applyChecked(activity, fragment, false);
            return;
        }

        launched = true;
        select.launch(activity, fragment);
    }

    /**
     * The picker's extras are read back as the select variant's JSON; the option stays checked
     * once an item is picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 355 || !launched)
            return;

        launched = false;

        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            JSONObject json = new JSONObject();

            try {
                for (String key : extras.keySet()) {
                    json.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            select.readFrom(json);
        }

        super.applyChecked(null, null, select.isFilled());
    }

    @Override
    public void commit() throws PollException {
        if (isChecked() && !select.isFilled())
            throw new PollException("Выберите значение из списка");
    }

    @Override
    public void restoreAnswer(JSONObject json) throws JSONException {
        JSONObject value = json.optJSONObject("value");

        if (value != null) {
            select.readFrom(value);
        }
    }

    @Override
    public JSONObject getValue() throws JSONException {
        JSONObject json = super.getValue();

        if (select.isFilled()) {
            JSONObject value = new JSONObject();
            select.writeTo(value);
            json.put("value", value);
        }

        return json;
    }
}
