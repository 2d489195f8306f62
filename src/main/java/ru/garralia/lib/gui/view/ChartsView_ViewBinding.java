/*
 * Connects a ChartsView to the views of its inflated layout and releases them again under
 * ButterKnife's Unbinder contract. The constructor looks up each required id under source and
 * writes the result straight into the target's fields. unbind clears those same fields and can run
 * only once.
 */
package ru.garralia.lib.gui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class ChartsView_ViewBinding implements Unbinder
{
    /**
     * Kept only so unbind can reach the fields; it becomes null after unbind, and that null is how
     * a second call is detected.
     */
    private ChartsView target;

    public ChartsView_ViewBinding(ChartsView target, View source) {
        this.target = target;
        target.fullRating = Utils.findRequiredViewAsType(source, LibResources.Ids.fullRating, "field \'fullRating\'", TextView.class);
        target.fullCounts = Utils.findRequiredViewAsType(source, LibResources.Ids.fullCount, "field \'fullCounts\'", TextView.class);
        // Each group of five is gathered in fixed order from one to five, so index 0 of countMark,
        // linearForBar and bars is the first mark and index 4 the fifth. A missing id makes
        // findRequiredView throw rather than leave a gap in the list.
        target.countMark = Utils.listOf(Utils.findRequiredView(source, LibResources.Ids.countOneMark, "field \'countMark\'"), Utils.findRequiredView(source, LibResources.Ids.countTwoMark, "field \'countMark\'"), Utils.findRequiredView(source, LibResources.Ids.countThreeMark, "field \'countMark\'"), Utils.findRequiredView(source, LibResources.Ids.countFourMark, "field \'countMark\'"), Utils.findRequiredView(source, LibResources.Ids.countFiveMark, "field \'countMark\'"));
        target.linearForBar = Utils.listOf(Utils.findRequiredView(source, LibResources.Ids.barForOne, "field \'linearForBar\'"), Utils.findRequiredView(source, LibResources.Ids.barForTwo, "field \'linearForBar\'"), Utils.findRequiredView(source, LibResources.Ids.barForThree, "field \'linearForBar\'"), Utils.findRequiredView(source, LibResources.Ids.barForFour, "field \'linearForBar\'"), Utils.findRequiredView(source, LibResources.Ids.barForFive, "field \'linearForBar\'"));
        target.bars = Utils.listOf(Utils.findRequiredView(source, LibResources.Ids.barOne, "field \'bars\'"), Utils.findRequiredView(source, LibResources.Ids.barTwo, "field \'bars\'"), Utils.findRequiredView(source, LibResources.Ids.barThree, "field \'bars\'"), Utils.findRequiredView(source, LibResources.Ids.barFour, "field \'bars\'"), Utils.findRequiredView(source, LibResources.Ids.barFive, "field \'bars\'"));
    }

    /**
     * A second call throws IllegalStateException; after the first call the target no longer refers
     * to any of the bound views.
     */
    public void unbind() {
        ChartsView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.fullRating = null;
        target.fullCounts = null;
        target.countMark = null;
        target.linearForBar = null;
        target.bars = null;
    }
}
