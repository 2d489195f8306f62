/*
 * Shows a list of conditions as experts, either as one simple view or, when type is 1, as a
 * horizontal strip of avatar items. The type comes from the type_ui attribute before init()
 * inflates the layout, and init() reads it once to pick which child views are visible. setExperts
 * (called directly, through setQuestion or through bind) fills the strip and shows or hides this
 * whole view. setOnClickListener then puts one listener on the simple view, the strip and every
 * item already in it.
 */
package ru.talrolor.survey.base.summary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.cache.ImageLoaderHolder;

public class ExpertsView extends LinearLayout {

    private View simpleView;
    private LinearLayout container;
    /**
     * Set from the type_ui attribute. 0 shows only the simple view, and setExperts builds items
     * only for 1. The one-argument constructor never reads attributes, so it keeps 0.
     */
    private int type = 0;

    private ImageLoader imageLoader;

    public ExpertsView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    public ExpertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            // setLayoutParams has to run before init(), because init() reads type to decide what
            // is visible.
            setLayoutParams(attrs);
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpertsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            setLayoutParams(attrs);
            init();
        }
    }

    /**
     * Inflates one item per condition and hands its avatar URL to the shared image loader, which
     * fills the ImageView. The caller adds the item to container.
     */
    private View addExpert(Condition expert) {
        View item = View.inflate(getContext(), ResourceIds.Layout.layout_expert, null);
        ImageView avatar = item.findViewById(ResourceIds.Id2.expertAvatar);
        imageLoader.displayImage(expert.getAvatarUrl(), avatar);
        return item;
    }

    private void init() {
        imageLoader = ImageLoaderHolder
                .getInstance(getContext())
                .getImageLoader();

        View expertView = View.inflate(getContext(), ResourceIds.Layout.layout_expert_view, null);
        container = expertView.findViewById(ResourceIds.Id2.container);
        HorizontalScrollView scrollView = expertView.findViewById(ResourceIds.Id2.scrollView);
        scrollView.setHorizontalScrollBarEnabled(false);
        View expertViewTitle = expertView.findViewById(ResourceIds.Id2.title);
        simpleView = expertView.findViewById(ResourceIds.Id2.simple);
        // The simple view is hidden first and shown again only for type 0, so any other type ends
        // with the strip and title visible and the simple view gone.
        simpleView.setVisibility(GONE);
        if (type == 0) {
            simpleView.setVisibility(VISIBLE);
            container.setVisibility(GONE);
            expertViewTitle.setVisibility(GONE);
        }

        addView(expertView);
    }

    private void setLayoutParams(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.ExpertsView, 0, 0);
        try {
            type = a.getInt(ResourceIds.Styleable.ExpertsView_type_ui, 0);
        } finally {
            a.recycle();
        }
    }

    public void setExperts(List<Condition> experts) {
        setVisibility(experts != null && experts.size() > 0 ? VISIBLE : GONE);
        switch (type) {
            case 1:
                // Clearing first makes repeated calls replace the items rather than append. For
                // example, calling with 3 and then 2 conditions leaves 2 items.
                container.removeAllViews();
                for (Condition expert : experts) {
                    View expertView = addExpert(expert);
                    container.addView(expertView);
                }
                break;
            default:
                break;
        }
    }

    public void setQuestion(BaseQuestion question) {
        if (question != null) {
            setExperts(question.getConditions());
        }
    }

    public void bind(SurveyPoll survey, View.OnClickListener listener) {
        // Survey sections are passed as the expert list. The listener is set after setExperts so
        // the items just built get it.
        setExperts(survey.getSections());
        setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes to the inner views instead of super, so this view itself keeps none.
        // Items built by a later setExperts call get it only if this method runs again.
        simpleView.setOnClickListener(l);
        container.setOnClickListener(l);
        for (int idx = 0; idx < container.getChildCount(); idx++) {
            container.getChildAt(idx).setOnClickListener(l);
        }
    }

}
