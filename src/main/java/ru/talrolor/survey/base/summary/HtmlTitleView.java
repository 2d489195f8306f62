/*
 * Shows a plain title plus short and full HTML bodies in two WebViews, with a details button that
 * switches between them. setContent loads the HTML, picks which views start visible and installs
 * one click listener on the button. The contentChangingType attribute decides whether that
 * listener swaps views at once or through hide/show animations. No field holds the expand/collapse
 * state; it is read from the button label, where "Подробнее" means collapsed and "Скрыть" means
 * expanded, so every toggle compares and rewrites that text.
 */
package ru.talrolor.survey.base.summary;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.AnimationHelper;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;

public class HtmlTitleView extends LinearLayout {

    /**
     * Receives expand/collapse events from the non-animated toggles. NONE is a no-op default, so
     * stateListener is never null.
     */
    public interface StateListener {
        StateListener NONE = new StateListener() {
            @Override
            public void onExpanded() { }
            @Override
            public void onCollapsed() { }
        };
        void onExpanded();
        void onCollapsed();
    }

    /**
     * Switches between the short and full WebViews. Example: with label "Подробнее", isShort is
     * true, so the short view is hidden, the full one is shown, the label becomes "Скрыть" and
     * onExpanded fires; the next click reverses all of it.
     */
    private class DetailsToggleListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            boolean isShort = "Подробнее".equalsIgnoreCase(detailsButton.getText().toString());
            shortWebView.setVisibility(isShort ? GONE : VISIBLE);
            fullWebView.setVisibility(isShort ? VISIBLE : GONE);

            if (isShort) {
                detailsButton.setText("Скрыть");
                stateListener.onExpanded();
            } else {
                detailsButton.setText("Подробнее");
                stateListener.onCollapsed();
            }
        }

    }

    /**
     * Used when setContent has no short HTML and isTitleVisible is false. It swaps the plain title
     * with the full WebView instead of the short one, with the same label and listener handling.
     */
    private class SimpleDetailsToggleListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if ("Подробнее".equalsIgnoreCase(detailsButton.getText().toString())) {
                titleView.setVisibility(GONE);
                fullWebView.setVisibility(VISIBLE);
                detailsButton.setText("Скрыть");
                stateListener.onExpanded();
            } else {
                fullWebView.setVisibility(GONE);
                titleView.setVisibility(VISIBLE);
                detailsButton.setText("Подробнее");
                stateListener.onCollapsed();
            }
        }
    }

    /**
     * Values of the contentChangingType attribute. TYPE_SWAP replaces the plain toggles with the
     * animated ones.
     */
    public static int TYPE_DEFAULT = 0x0000;
    public static int TYPE_SWAP = 0x0001;

    private RelativeLayout buttonContainer;
    private TextView titleView;
    private TextView detailsButton;
    private WebView shortWebView;
    private WebView fullWebView;
    private StateListener stateListener = StateListener.NONE;

    private int changeType = TYPE_DEFAULT;

    /**
     * Set through setUseOnlyHtmlBody and read only by setContent, so it has to be set before
     * content is loaded.
     */
    private boolean onlyHtmlBody = false;

    public HtmlTitleView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HtmlTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // Reads contentChangingType before init(). The one-argument constructor keeps
            // TYPE_DEFAULT.
            setLayoutParams(attrs);
            init();
        }
    }

    public HtmlTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setLayoutParams(attrs);
            init();
        }
    }

    // Keeps the markup only if the whole string is a single <body> element
    private String extractBody(String html) {
        // Dot does not match line breaks by default, so DOTALL lets the body span lines.
        // Because matches() needs the whole input to fit and group 0 is that whole input, the
        // result is the input unchanged or "". For example "<html><body>x</body></html>" gives "",
        // which setContent treats as no content.
        String regex = "<body[^>]*>(.*)<\\/body>";
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);
        return matcher.matches() ? matcher.group(0) : "";
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Clearing first keeps a single inflated child as the content of this view.
        removeAllViews();
        addView(getView());
    }

    /**
     * Looks up the child views by id and gives both WebViews single-column layout and their own
     * background colour. Every field that setContent and the toggles use is assigned here.
     */
    private View getView() {
        View view = View.inflate(getContext(), ResourceIds.Layout.layout_survey_title, null);
        buttonContainer = view.findViewById(ResourceIds.Id2.buttonContainer);
        titleView = view.findViewById(ResourceIds.Id2.title);

        fullWebView = view.findViewById(ResourceIds.Id2.fullContainer);
        WebSettings settings = fullWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        fullWebView.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.survey_title_view_more_html_background));

        shortWebView = view.findViewById(ResourceIds.Id2.shortContainer);
        settings = shortWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        shortWebView.setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.survey_title_view_short_html_background));

        detailsButton = view.findViewById(ResourceIds.Id2.details);

        return view;
    }

    private void setLayoutParams(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ResourceIds.Styleable.HtmlTitleView, 0, 0);
        try {
            changeType = a.getInt(ResourceIds.Styleable.HtmlTitleView_contentChangingType, TYPE_DEFAULT);
        } finally {
            a.recycle();
        }
    }

    public void scrollListToBottom(ListView list) {
        // Moves the list so that adapter position 1 sits at its top edge with no offset.
        // scrollListToTop does the same with position 0.
        list.setSelectionFromTop(1, 0);
    }

    public void scrollListToTop(ListView list) {
        list.setSelectionFromTop(0, 0);
    }

    public void scrollViewToBottom(final ScrollView scrollView) {
        // Measuring with an unspecified spec gives the natural height of the content, and the
        // target is top plus that height. Example: getTop() 120 px and measured height 300 px
        // scroll the ScrollView to y=420.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int scrollViewBottom = getTop() + getMeasuredHeight();
        scrollViewTo(scrollView, scrollViewBottom);
    }

    public void scrollViewToTop(final ScrollView scrollView) {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int scrollViewTop = getTop();
        scrollViewTo(scrollView, scrollViewTop);
    }

    public void scrollViewTo(final ScrollView scrollView, final int height) {
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Scrolls smoothly to the given y; the measure call before it does not change the target.
        scrollView.smoothScrollTo(0, height);
    }

    /**
     * Animated toggle for TYPE_SWAP when there is no short HTML: it hides the title and then shows
     * the full WebView, or the reverse. The label flips only when the show animation ends, so
     * until then a click still sees the previous label. This toggle never calls stateListener.
     */
    private OnClickListener toggleFullListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("Подробнее".equalsIgnoreCase(detailsButton.getText().toString())) {
                AnimationHelper.animateHide(titleView, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleView.setVisibility(GONE);
                        fullWebView.setVisibility(VISIBLE);
                        AnimationHelper.animateShow(fullWebView, new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailsButton.setText("Скрыть");
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            } else {
                AnimationHelper.animateHide(fullWebView, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullWebView.setVisibility(GONE);
                        titleView.setVisibility(VISIBLE);
                        AnimationHelper.animateShow(titleView, new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailsButton.setText("Подробнее");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }
    };

    /**
     * Same two-step animation as toggleFullListener, but between the short and full WebViews;
     * setContent uses it for TYPE_SWAP when short HTML exists.
     */
    private OnClickListener toggleShortListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("Подробнее".equalsIgnoreCase(detailsButton.getText().toString())) {
                AnimationHelper.animateHide(shortWebView, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shortWebView.setVisibility(GONE);
                        fullWebView.setVisibility(VISIBLE);
                        AnimationHelper.animateShow(fullWebView, new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailsButton.setText("Скрыть");
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                AnimationHelper.animateHide(fullWebView, new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fullWebView.setVisibility(GONE);
                        shortWebView.setVisibility(VISIBLE);
                        AnimationHelper.animateShow(shortWebView, new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                detailsButton.setText("Подробнее");
                            }
                        });
                    }
                });
            }
        }
    };

    /**
     * When onlyHtmlBody is set, both strings go through extractBody first. The literal "null", in
     * any case, in the full content counts as no full content.
     */
    public void setContent(String title, String shortHtml, String fullHtml, boolean isTitleVisible) {
        String content = shortHtml;
        String moreContent = fullHtml;
        if (onlyHtmlBody) {
            content = extractBody(shortHtml);
            moreContent = extractBody(fullHtml);
        }
        // The button row appears only when both short and full content are non-empty after the
        // optional body extraction, and the full content is not the literal "null".
        buttonContainer.setVisibility(!TextUtils.isEmpty(moreContent) && !"null".equalsIgnoreCase(moreContent)
                && !TextUtils.isEmpty(content) ? VISIBLE : GONE);

        titleView.setText(title);
        // With short HTML, the title is hidden and the short WebView shows the HTML. The full HTML
        // is only loaded here and is not made visible.
        if (!TextUtils.isEmpty(content)) {
            titleView.setVisibility(GONE);
            shortWebView.setVisibility(VISIBLE);
            shortWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            if (!TextUtils.isEmpty(moreContent) && !"null".equalsIgnoreCase(moreContent)) {
                fullWebView.loadDataWithBaseURL(null, moreContent, "text/html", "utf-8", null);
                // The plain listener is set first and TYPE_SWAP then replaces it, since a view
                // holds one click listener.
                detailsButton.setOnClickListener(new DetailsToggleListener());
                if (TYPE_SWAP == changeType) {
                    detailsButton.setOnClickListener(toggleShortListener);
                }
            }
        } else {
            // Without short HTML, the full HTML is shown directly. Example: shortHtml "" and
            // fullHtml "<p>x</p>" leave the button row gone (content is empty) and the full
            // WebView visible.
            shortWebView.setVisibility(GONE);
            if (!TextUtils.isEmpty(moreContent) && !"null".equalsIgnoreCase(moreContent)) {
                fullWebView.loadDataWithBaseURL(null, moreContent, "text/html", "utf-8", null);
                detailsButton.setOnClickListener(!isTitleVisible ? new SimpleDetailsToggleListener() : new DetailsToggleListener());
                if (TYPE_SWAP == changeType) {
                    detailsButton.setOnClickListener(toggleFullListener);
                }
                fullWebView.setVisibility(VISIBLE);
            }
        }

        // Applied last so that a visible title wins over the hide in the short-HTML branch. With
        // false, the title stays as the branches left it.
        if (isTitleVisible) {
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps the endpoint's name, URL and backup URL to the title, short HTML and full HTML. A null
     * question changes nothing.
     */
    @Deprecated
    public void setQuestion(BaseQuestion question, boolean isTitleVisible) {
        if (question != null) {
            BaseQuestion.Endpoint endpoint = question.getEndpoint();
            setContent(endpoint.getName(), endpoint.getUrl(), endpoint.getBackupUrl(), isTitleVisible);
        }
    }

    /**
     * Maps the survey's name, subtitle and title to the title, short HTML and full HTML. A null
     * survey changes nothing.
     */
    @Deprecated
    public void setSurvey(SurveyPoll model, boolean isTitleVisible) {
        if (model != null) {
            setContent(model.getName(), model.getSubtitle(), model.getTitle(), isTitleVisible);
        }
    }

    public void setStateListener(StateListener listener) {
        // Null falls back to NONE so the toggles can call the listener without checks.
        stateListener = listener == null ? StateListener.NONE : listener;
    }

    public void setUseOnlyHtmlBody(boolean useOnlyHtmlBody) {
        // Affects only later setContent calls; content already loaded is not processed again.
        onlyHtmlBody = useOnlyHtmlBody;
    }

}
