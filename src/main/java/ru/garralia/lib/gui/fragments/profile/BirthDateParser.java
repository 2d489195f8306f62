/*
 * Formats birth dates. formatDate builds a zero-padded day.month.year string. formatBirthDate
 * turns such a string into display text, using the month names and the format pattern loaded from
 * resources. Both values are written to a Parcel and read back in the same order, so a rebuilt
 * instance needs no Context.
 */
package ru.garralia.lib.gui.fragments.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ru.garralia.chelyabinsk.R;

public class BirthDateParser implements Parcelable {

    private String[] months;
    private String pattern;

    public BirthDateParser(Context context) {
        months = context.getResources().getStringArray(R.array.birthdate_months);
        pattern = context.getString(R.string.birthdate_pattern);
    }

    /**
     * Only day and month are padded to two digits, and the year is appended as given. For example,
     * 3, 7, 1990 gives 03.07.1990.
     */
    public String formatDate(int day, int month, int year) {
        StringBuilder sb = new StringBuilder();
        if(day < 10) {
            sb.append('0');
        }
        sb.append(day);
        sb.append('.');
        if(month < 10) {
            sb.append('0');
        }
        sb.append(month);
        sb.append('.');
        sb.append(year);
        return sb.toString();
    }

    public String formatBirthDate(String date) {
        // Strings shorter than 5 characters come back unchanged. Otherwise the text is split on
        // dots, and the month number picks a 1-based name. Day, month name and year then go to the
        // pattern in that order; for example, 03.07.1990 uses months[6].
        if(date.length() >= 5) {
            String[] dmy = date.split("\\.");
            int m = Integer.parseInt(dmy[1]);
            date = String.format(pattern, dmy[0], months[m - 1], dmy[2]);
        }
        return date;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the month array first, then the
     * pattern.
     */
    protected BirthDateParser(Parcel in) {
        months = in.createStringArray();
        pattern = in.readString();
    }

    /**
     * createFromParcel and newArray just delegate to the two helper methods above them.
     */
    public static final Parcelable.Creator<BirthDateParser> CREATOR = new Parcelable.Creator<BirthDateParser>() {
        public BirthDateParser readFromParcel(Parcel source) {
            return new BirthDateParser(source);
        }

        public BirthDateParser[] newArrayOfSize(int size) {
            return new BirthDateParser[size];
        }

        @Override
        public BirthDateParser createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public BirthDateParser[] newArray(int size) {
            return newArrayOfSize(size);
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(months);
        dest.writeString(pattern);
    }
}
