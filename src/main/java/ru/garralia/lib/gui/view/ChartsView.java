package ru.garralia.lib.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.http.rxapi.model.novelty.InnovationDetails;
import ru.garralia.lib.http.rxapi.model.novelty.Rating;

/**
 * Rating chart of a novelty: the average mark and the number of marks, and per mark (one to five)
 * its count and a bar as long as its share of all marks. The lists are ordered one to five marks.
 */
public class ChartsView extends LinearLayout {

    TextView fullRating;
    TextView fullCounts;
    List<View> countMark;
    List<View> linearForBar;
    List<View> bars;

    public ChartsView(Context context) {
        this(context, null);
    }

    public ChartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, LibResources.LibLayouts.layout_charts_view, this);
        ButterKnife.bind(this);
    }

    public void setDetails(InnovationDetails details) {
        Rating rating = details.getRating();
        double average = rating != null ? rating.getFullRating() : details.getFullRating();
        int[] marks = rating != null && rating.getMarks() != null ? rating.getMarks() : new int[5];
        int total = 0;
        for (int count : marks) {
            total += count;
        }
        fullRating.setText(String.format(Locale.US, "%.1f", average));
        fullCounts.setText(String.valueOf(total));
        for (int i = 0; i < bars.size(); i++) {
            int count = i < marks.length ? marks[i] : 0;
            ((TextView) countMark.get(i)).setText(String.valueOf(count));
            ((LinearLayout) linearForBar.get(i)).setWeightSum(Math.max(total, 1));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bars.get(i).getLayoutParams();
            params.width = 0;
            params.weight = count;
            bars.get(i).setLayoutParams(params);
        }
    }
}
