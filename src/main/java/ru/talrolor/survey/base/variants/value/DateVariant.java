/*
 * Holds an optional calendar-date answer that the user picks in a platform date picker, optionally
 * bounded by inclusive minimum and maximum dates. showDialog opens the picker on the stored date
 * and checks the picked day against the bounds. A date inside the bounds is stored and onConfirm
 * is called; a date outside them shows a toast naming the allowed bound. Dismissing the picker
 * without picking a date calls onCancel. writeJson and readJson move the value to and from JSON as
 * a day.month.year string, and the nested factory builds an instance from min and max strings in
 * the same pattern.
 */
package ru.talrolor.survey.base.variants.value;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DateVariant implements Variant {

    /**
     * Both formats use the same day.month.year pattern, so text shown to the user matches text
     * written to JSON, and the factory parses its bounds with the display one.
     */
    private static final SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy");
    private static final SimpleDateFormat storageFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Counts date-set events for the dialog currently open; showDialog resets it to zero so each
     * new dialog accepts one event.
     */
    private int dateSetCount = 0;
    /**
     * True only for instances built with bounds; either bound may still be null, which leaves that
     * side open.
     */
    private boolean hasRange;
    private Date minDate;
    private Date maxDate;
    private Date value;
    private String title;

    public DateVariant() {
        hasRange = false;
    }
    public DateVariant(final Date min, final Date max) {
        this.hasRange = true;
        this.minDate = min;
        this.maxDate = max;
    }
    /**
     * Orders by date value; a non-date variant, or a null value on either side, compares as equal
     * (0).
     */
    public int compareValue(final Variant o) {
        int result = 0;
        if (!(o instanceof DateVariant)) {
            return result;
        }
        final Date v1 = this.value;
        final Date v2 = ((DateVariant)o).value;
        if (v2 != null && v1 != null) {
            result = v1.compareTo(v2);
        }
        return result;
    }

    @Override
    public void showDialog(final Context context, final ResultCallback callback) {
        this.dateSetCount = 0;
        // With no value yet the picker opens on the current date, otherwise on the stored date.
        final Calendar calendar = Calendar.getInstance();
        if (value != null) {
            calendar.setTime(value);
        }

        // Records whether a date-set event arrived, so the dismiss listener can tell a pick from a
        // plain dismissal; the AtomicBoolean serves as a mutable holder the anonymous classes can
        // share.
        final AtomicBoolean confirmed = new AtomicBoolean(false);
        final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, final int year, final int month, final int dayOfMonth) {
                // only the first date-set event of this dialog is handled
                if (dateSetCount <= 0) {
                    dateSetCount++;
                    confirmed.set(true);
                    // The time of day is reset to midnight so the date compares with the bounds by
                    // day only.
                    calendar.set(year, month, dayOfMonth, 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    final Date selectedDate = calendar.getTime();

                    if (hasRange) {
                        // Both bounds are inclusive. A null bound is not checked.
                        if ((minDate == null || selectedDate.compareTo(minDate) >= 0) &&
                                (maxDate == null || selectedDate.compareTo(maxDate) <= 0)) {
                            this.setSelectedDate(selectedDate);
                        } else if (maxDate == null) {
                            Toast.makeText(context, "Дата должна быть не меньше " + displayFormat.format(minDate) + ". (Сейчас " + displayFormat.format(selectedDate) + ")", Toast.LENGTH_SHORT).show();
                        } else if (minDate == null) {
                            Toast.makeText(context, "Дата должна быть не больше " + displayFormat.format(maxDate) + ". (Сейчас " + displayFormat.format(selectedDate) + ")", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Дата должна быть в интервале от " + displayFormat.format(minDate) + " до " + displayFormat.format(maxDate) + ". (Сейчас " + displayFormat.format(selectedDate) + ")", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        this.setSelectedDate(selectedDate);
                    }
                }
            }

            private void setSelectedDate(final Date date) {
                value = date;
                callback.onConfirm();
            }
        };
        // Calendar months are zero-based, as the picker expects, so they pass through without
        // adjustment.
        final DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dialog.setTitle(this.title);
        // Dismissal also follows a picked date, so onCancel is sent only when no date-set event
        // came first.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialogInterface) {
                if (!confirmed.get()) {
                    callback.onCancel();
                }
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
        // An empty answer writes nothing, so the key is absent from the JSON.
        if (this.value != null) {
            jsonObject.put(key, DateVariant.storageFormat.format(this.value));
        }
    }

    @Override
    public boolean isEmpty() {
        return this.value == null;
    }

    @Override
    public String getDisplayText() {
        // An empty answer displays the literal text null.
        return (this.value == null) ? "null" : DateVariant.displayFormat.format(this.value);
    }

    @Override
    public void readJson(final String key, final JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when the key is missing; a string that doesn't parse
        // leaves the previous value in place after printing the stack trace.
        final String s = jsonObject.getString(key);
        try {
            this.value = DateVariant.storageFormat.parse(s);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int compareTo(Variant object) {
        return compareValue(object);
    }

    public static class DateVariantFactory extends VariantFactory {
        @Override
        protected Variant create(final String name, final JSONObject jsonObject) {
            if (jsonObject != null) {
                // An absent or unparsable bound becomes null through parseDate, and a null bound
                // is not checked by the dialog.
                final String minString = jsonObject.optString("min");
                final String maxString = jsonObject.optString("max");
                final Date min = parseDate(minString);
                final Date max = parseDate(maxString);
                return new DateVariant(min, max);
            }
            return new DateVariant();
        }

        private static Date parseDate(final String str) {
            Date res = null;
            try {
                res = displayFormat.parse(str);
            } catch (ParseException e) {
                return null;
            }
            return res;
        }
    }
}
