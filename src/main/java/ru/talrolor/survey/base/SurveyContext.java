package ru.talrolor.survey.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * How a question is shown: whether its variants take clicks, and the views it was put into.
 */
public abstract class SurveyContext {

    private ViewGroup container;
    private View view;

    public abstract boolean isEnabled();

    /**
     * Called for every variant row once it is built.
     */
    public void applyStyle(View view) {
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getView() {
        return view;
    }
}
