/*
 * Holds an optional integer answer chosen on a seek bar inside an alert dialog, between a minimum
 * and maximum that default to 0 and 100. The seek bar works in offsets from min. OK stores the
 * offset plus min, marks the value present and calls onConfirm, while the cancel paths call
 * onCancel. The nested factory reads the bounds from a constraints object.
 */
package ru.talrolor.survey.base.variants.value;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.R;

public class IntVariant implements Variant {
  private boolean hasValue = false;
  /**
   * Inclusive ends of the seek bar and of the labels shown beside it.
   */
  private int min = 0;
  private int max = 100;
  private int value;
  private String title;

  public IntVariant() {
  }

  public IntVariant(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public int compareValue(final Variant o) {
    int result = 0;
    if (!(o instanceof IntVariant)) {
      return result;
    }
    final int v2 = ((IntVariant) o).value;
    // Values compare numerically; a non-integer variant compares as equal.
    result = Integer.valueOf(value).compareTo(Integer.valueOf(v2));
    return result;
  }

  @Override
  public void showDialog(Context context, final ResultCallback callback) {
    if (!hasValue) {
      // Without a value the bar starts at the midpoint, rounded down: min 1 and max 4 give 3 / 2 =
      // 1, plus 1, which is 2.
      value = (max - min) / 2 + min;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(title);
    View view = View.inflate(context, R.layout.survey_variant_value_int, null);

    final SeekBar bar = view.findViewById(R.id.seek);
    TextView minView = view.findViewById(R.id.min);
    final TextView maxView = view.findViewById(R.id.max);
    final TextView valueView = view.findViewById(R.id.value);

    valueView.setText(Integer.toString(value));
    minView.setText(Integer.toString(min));
    maxView.setText(Integer.toString(max));

    // The seek bar counts from 0, so its progress is the offset from min: with min 10, max 20 and
    // value 15 the bar gets max 10 and progress 5.
    bar.setMax(max - min);
    bar.setProgress(value - min);
    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      public void onStopTrackingTouch(SeekBar sb) {
      }

      public void onStartTrackingTouch(SeekBar sb) {
      }

      @Override
      public void onProgressChanged(SeekBar sb, int delta, boolean tr) {
        // The label follows the bar as it moves, turning the offset back into a value by adding
        // min.
        valueView.setText(Integer.toString(min + delta));
      }
    });

    builder.setView(view);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int i) {
        hasValue = true;
        // The stored value is read from the bar, not from the label.
        value = bar.getProgress() + min;
        callback.onConfirm();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
      }
    });
    AlertDialog dialog = builder.create();
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        callback.onCancel();
      }
    });
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  @Override
  public void setTitle(String s) {
    title = s;
  }

  @Override
  public void writeJson(String key, JSONObject jsonObject) throws JSONException {
    jsonObject.put(key, value);
  }

  @Override
  public boolean isEmpty() {
    return !hasValue;
  }

  @Override
  public String getDisplayText() {
    return Integer.toString(value);
  }

  @Override
  public void readJson(String key, JSONObject jsonObject) throws JSONException {
    hasValue = jsonObject.has(key);
    // optInt returns 0 for a missing key; hasValue records the absence so isEmpty stays true.
    value = jsonObject.optInt(key);
  }

  @Override
  public int compareTo(Variant object) {
    return compareValue(object);
  }

  public static class IntVariantFactory extends VariantFactory {
    @Override
    protected Variant create(String name, JSONObject jsonObject) {
      if (jsonObject != null) {
        // A missing min becomes 0 and a missing max becomes 100, matching the field defaults.
        int min = jsonObject.optInt("min");
        int max = jsonObject.optInt("max", 100);
        return new IntVariant(min, max);
      }
      return new IntVariant();
    }
  }
}
