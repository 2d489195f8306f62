/*
 * Holds an optional real-number answer typed into a text field of an alert dialog, optionally
 * limited to an inclusive range. On OK, an empty field confirms without changing the value, and an
 * unparsable entry reopens the dialog. An out-of-range number shows a toast and reopens the
 * dialog, while a valid number is stored, marked present and confirmed. Cancel, back or an outside
 * touch call onCancel through the cancel listener. The nested factory turns a constraints object
 * into a ranged instance, with missing bounds becoming infinities.
 */
package ru.talrolor.survey.base.variants.value;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleVariant implements Variant {
    /**
     * Tracks presence separately because a double field has no null; isEmpty reads only this flag.
     */
    private boolean hasValue = false;
    private boolean hasRange;
    private double min;
    private double max;
    private double value;
    private String title;

    public DoubleVariant() {
        hasRange = false;
    }

    public DoubleVariant(final double min, final double max) {
        hasRange = true;
        this.min = min;
        this.max = max;
    }

    /**
     * Double.compareTo orders the values numerically, with NaN above every other value; a
     * non-double variant compares as equal.
     */
    public int compareValue(final Variant o) {
        int result = 0;
        if (!(o instanceof DoubleVariant)) {
            return result;
        }
        final double v2 = ((DoubleVariant)o).value;
        result = Double.valueOf(value).compareTo(Double.valueOf(v2));
        return result;
    }

    @Override
    public void showDialog(final Context context, final ResultCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(this.title);
        final EditText input = new EditText(context);
        input.setInputType(8194);
        // The cursor is placed after the prefilled text so typing continues at the end.
        if (this.hasValue) {
            final String valueString = Double.toString(this.value);
            input.setText(valueString);
            input.setSelection(valueString.length());
        }
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                if (TextUtils.isEmpty(input.getText().toString())) {
                    callback.onConfirm();
                } else {
                    double num_i;
                    try {
                        num_i = Double.parseDouble(input.getText().toString());
                    } catch (NumberFormatException e) {
                        // open the dialog again so the value can be corrected
                        DoubleVariant.this.showDialog(context, callback);
                        return;
                    }
                    if (hasRange) {
                        // Both ends are inclusive: with min 1 and max 5, entering 5 is accepted
                        // and 5.5 reopens the dialog. NaN fails both comparisons, so it is
                        // rejected here.
                        if (min <= num_i && num_i <= max) {
                            this.setValue(num_i);
                        } else {
                            Toast.makeText(context, "Число должно быть в интервале от " + min + " до " + max, Toast.LENGTH_SHORT).show();

                            // open the dialog again so the value can be corrected
                            DoubleVariant.this.showDialog(context, callback);
                        }
                    } else {
                        this.setValue(num_i);
                    }
                }
            }

            private void setValue(final double num_i) {
                value = num_i;
                hasValue = true;
                callback.onConfirm();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // Cancelling rather than dismissing routes this button through the cancel
                // listener, so every cancel path reports onCancel the same way.
                dialogInterface.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        // The soft keyboard mode is set when the field gains focus, because the window is taken
        // from the dialog, which exists only after create.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog.getWindow().setSoftInputMode(5);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                callback.onCancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void setTitle(final String s) {
        this.title = s;
    }

    @Override
    public void writeJson(final String key, final JSONObject jsonObject) throws JSONException {
        jsonObject.put(key, value);
    }

    @Override
    public boolean isEmpty() {
        return !this.hasValue;
    }

    @Override
    public String getDisplayText() {
        return Double.toString(value);
    }

    @Override
    public void readJson(final String key, final JSONObject jsonObject) throws JSONException {
        // optDouble returns NaN for a missing key, while hasValue records the key's absence, so
        // isEmpty stays true.
        hasValue = jsonObject.has(key);
        value = jsonObject.optDouble(key);
    }

    @Override
    public int compareTo(Variant object) {
        return compareValue(object);
    }

    public static class DoubleVariantFactory extends VariantFactory {
        @Override
        protected Variant create(final String name, final JSONObject jsonObject) {
            if (jsonObject != null) {
                // A missing bound becomes an infinity, which always passes its side of the range
                // check.
                final double min = jsonObject.optDouble("min", Double.NEGATIVE_INFINITY);
                final double max = jsonObject.optDouble("max", Double.POSITIVE_INFINITY);
                return new DoubleVariant(min, max);
            }
            return new DoubleVariant();
        }
    }
}
