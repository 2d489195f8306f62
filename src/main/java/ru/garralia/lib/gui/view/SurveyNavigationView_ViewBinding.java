/*
 * Binds a SurveyNavigationView to its layout. The constructor finds the three buttons and the root
 * by id, stores them in the target's fields and wires each button to doPrev, doResult or doNext.
 * It also keeps the button views, so unbind can detach their click listeners as well as clear the
 * target's fields. A second unbind throws.
 */
package ru.garralia.lib.gui.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.garralia.lib.LibResources;

public class SurveyNavigationView_ViewBinding implements Unbinder
{
    private SurveyNavigationView target;
    /**
     * Kept apart from the target's fields because unbind nulls those first but still needs these
     * views to remove the listeners.
     */
    private View prevButtonView;
    private View resultButtonView;
    private View nextButtonView;

    public SurveyNavigationView_ViewBinding(final SurveyNavigationView target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent, and castView throws when the view is not
        // a Button, so a mismatched layout fails here rather than on a click.
        View prevButtonView = Utils.findRequiredView(source, LibResources.Ids.prevQuestion, "field \'prevQuestion\' and method \'doPrev\'");
        target.prevQuestion = Utils.castView(prevButtonView, LibResources.Ids.prevQuestion, "field \'prevQuestion\'", Button.class);
        this.prevButtonView = prevButtonView;
        // The debouncing listener ignores a click that follows another too quickly, so a fast
        // double tap calls doPrev once.
        prevButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.doPrev();
            }
        });
        View resultButtonView = Utils.findRequiredView(source, LibResources.Ids.result, "field \'resultQuestion\' and method \'doResult\'");
        target.resultQuestion = Utils.castView(resultButtonView, LibResources.Ids.result, "field \'resultQuestion\'", Button.class);
        this.resultButtonView = resultButtonView;
        resultButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.doResult();
            }
        });
        View nextButtonView = Utils.findRequiredView(source, LibResources.Ids.nextQuestion, "field \'nextQuestion\' and method \'doNext\'");
        target.nextQuestion = Utils.castView(nextButtonView, LibResources.Ids.nextQuestion, "field \'nextQuestion\'", Button.class);
        this.nextButtonView = nextButtonView;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.doNext();
            }
        });
        target.root = Utils.findRequiredView(source, LibResources.Ids.survey_navigation_root, "field \'root\'");
    }

    /**
     * Removing the listeners releases the anonymous handlers, which each hold the target.
     */
    public void unbind() {
        SurveyNavigationView target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.prevQuestion = null;
        target.resultQuestion = null;
        target.nextQuestion = null;
        target.root = null;
        this.prevButtonView.setOnClickListener(null);
        this.prevButtonView = null;
        this.resultButtonView.setOnClickListener(null);
        this.resultButtonView = null;
        this.nextButtonView.setOnClickListener(null);
        this.nextButtonView = null;
    }
}
