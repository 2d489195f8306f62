/*
 * Collects the resource ids the poll engine refers to, in one nested holder per resource kind.
 * Each constant is set to the field of R with the same name, so the holders only copy values and
 * compute nothing. A resource that is renamed or removed must be changed here as well, or this
 * file stops compiling.
 */
package ru.talrolor.survey;

/**
 * Resource ids used by the poll engine.
 * Each constant points at the generated R, so it is a compile-time constant usable in annotations.
 */
public final class ResourceIds {

    /**
     * Colour resource ids. The field names match the R.color names exactly.
     */
    public static final class ColorRes {
        public static final int survey_title_view_more_html_background = R.color.survey_title_view_more_html_background;
        public static final int survey_title_view_short_html_background = R.color.survey_title_view_short_html_background;
    }

    /**
     * Drawable ids, with the same name as under R.drawable.
     */
    public static final class Drawable {
        public static final int ic_clear_white_24dp = R.drawable.ic_clear_white_24dp;
    }

    /**
     * View ids copied from R.id under the holder name Id2. Each field keeps its R.id name, so code
     * can switch between the two without renaming lookups.
     */
    public static final class Id2 {
        public static final int buttonContainer = R.id.buttonContainer;
        public static final int container = R.id.container;
        public static final int description = R.id.description;
        public static final int details = R.id.details;
        public static final int empty = R.id.empty;
        public static final int expertAvatar = R.id.expertAvatar;
        public static final int fullContainer = R.id.fullContainer;
        public static final int image = R.id.image;
        public static final int kind = R.id.kind;
        public static final int list = R.id.list;
        public static final int price = R.id.price;
        public static final int reasonMark = R.id.reasonMark;
        public static final int scrollView = R.id.scrollView;
        public static final int shortContainer = R.id.shortContainer;
        public static final int shortQuestion = R.id.shortQuestion;
        public static final int simple = R.id.simple;
        public static final int surveyTitleView = R.id.surveyTitleView;
        public static final int text = R.id.text;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
    }

    /**
     * Layout ids copied from R.layout. Each field keeps the name of its layout resource, whatever
     * its prefix.
     */
    public static final class Layout {
        public static final int activity_image_full = R.layout.activity_image_full;
        public static final int activity_select = R.layout.activity_select;
        public static final int item_survey_question = R.layout.item_survey_question;
        public static final int layout_expert = R.layout.layout_expert;
        public static final int layout_expert_view = R.layout.layout_expert_view;
        public static final int layout_survey_title = R.layout.layout_survey_title;
        public static final int listitem_gorod_select = R.layout.listitem_gorod_select;
        public static final int listitem_service_select = R.layout.listitem_service_select;
        public static final int survey_header = R.layout.survey_header;
        public static final int survey_question_container_listview = R.layout.survey_question_container_listview;
        public static final int survey_question_container_simple = R.layout.survey_question_container_simple;
        public static final int survey_question_radiobox = R.layout.survey_question_radiobox;
    }

    /**
     * String resource ids that keep their R.string names.
     */
    public static final class StringRes {
        public static final int title_survey_question = R.string.title_survey_question;
        public static final int url_select_service = R.string.url_select_service;
    }

    /**
     * Styleable entries. Each int[] lists the attribute ids of one declare-styleable group and is
     * passed to obtainStyledAttributes. Each Group_attribute int is that attribute's index in the
     * array, for use with the TypedArray getters.
     */
    public static final class Styleable {
        /**
         * The array and the index of its type_ui attribute go together. The index is only valid
         * for the ExpertsView array.
         */
        public static final int[] ExpertsView = R.styleable.ExpertsView;
        public static final int ExpertsView_type_ui = R.styleable.ExpertsView_type_ui;
        public static final int[] HtmlTitleView = R.styleable.HtmlTitleView;
        public static final int HtmlTitleView_contentChangingType = R.styleable.HtmlTitleView_contentChangingType;
        /**
         * ProgressView has three drawable attributes. Each index points into the ProgressView
         * array and into no other group.
         */
        public static final int[] ProgressView = R.styleable.ProgressView;
        public static final int ProgressView_drawableEmpty = R.styleable.ProgressView_drawableEmpty;
        public static final int ProgressView_drawableMarker = R.styleable.ProgressView_drawableMarker;
        public static final int ProgressView_drawableProgress = R.styleable.ProgressView_drawableProgress;
        /**
         * The QuestionsView indexes likewise hold only for the QuestionsView array.
         */
        public static final int[] QuestionsView = R.styleable.QuestionsView;
        public static final int QuestionsView_drawableAnswered = R.styleable.QuestionsView_drawableAnswered;
        public static final int QuestionsView_drawablePassed = R.styleable.QuestionsView_drawablePassed;
    }
}
