package ru.garralia.lib.gui.fragments.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.model.profile.AgUserLiveData;

/**
 * Date picker for a birthday. Arguments: "curBirthDate" ("dd.MM.yyyy" or null), "minDate" and
 * "maxDate" (ms), "BirthDateParser", and "putChildrenPosition" for a child's birthday. The picked
 * date is written into the shared user (its birthday, or the child's at that position) and
 * published again, so the observing sections redraw.
 */
public class BirthDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        String curBirthDate = getArguments().getString("curBirthDate");
        if (curBirthDate != null) {
            try {
                calendar.setTime(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(curBirthDate));
            } catch (ParseException e) {
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(getArguments().getLong("minDate"));
        dialog.getDatePicker().setMaxDate(getArguments().getLong("maxDate"));
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        BirthDateParser parser = getArguments().getParcelable("BirthDateParser");
        // The picker's month is 0-based, the stored form "dd.MM.yyyy" is 1-based.
        String date = parser.formatDate(dayOfMonth, month + 1, year);
        AgUserLiveData userLiveData = AgUserLiveData.getInstance();
        AgUser user = userLiveData.getValue();
        if (getArguments().containsKey("putChildrenPosition")) {
            user.getChildrenBirthdays().set(getArguments().getInt("putChildrenPosition"), date);
        } else {
            user.setBirthday(date);
        }
        userLiveData.setValue(user);
    }
}
