/*
 * Re-exposes the package's R resource ids as int fields, sorted into named nested classes, each
 * field holding the same value as the R field it copies. The nested classes are independent:
 * nothing calls between them, and a class's fields are set from R when that class is first used.
 * Several groups draw on the same R type, so one resource can carry two names here. Equal field
 * names in different groups can point at different resource types, such as a view id and a string
 * id, and since all are plain ints the compiler cannot tell them apart.
 */
package ru.garralia.lib;

/**
 * Resource ids of the shared app library, grouped as the library code names them.
 * Each constant points at the generated R, so it is a compile-time constant usable in annotations.
 */
public final class LibResources {

    /**
     * Drawable resource ids, which are int handles rather than images. The image itself comes from
     * ContextCompat.getDrawable(context, id) or ImageView.setImageResource(id). ic_nav_arrow here
     * and LibDrawables.ic_nav_arrow read the same R field, so they always hold the same value.
     */
    public static final class Drawables {
        public static final int color_shape_quest = R.drawable.color_shape_quest;
        public static final int ic_banner_mail = R.drawable.ic_banner_mail;
        public static final int ic_banner_profile = R.drawable.ic_banner_profile;
        public static final int ic_banner_share = R.drawable.ic_banner_share;
        public static final int ic_banner_social = R.drawable.ic_banner_social;
        public static final int ic_code_del = R.drawable.ic_code_del;
        public static final int ic_code_dot_blue = R.drawable.ic_code_dot_blue;
        public static final int ic_code_dot_grey = R.drawable.ic_code_dot_grey;
        public static final int ic_done = R.drawable.ic_done;
        public static final int ic_empty = R.drawable.ic_empty;
        public static final int ic_nav_arrow = R.drawable.ic_nav_arrow;
        public static final int ic_nav_close = R.drawable.ic_nav_close;
        public static final int ic_nav_menu = R.drawable.ic_nav_menu;
        public static final int ic_no_photo = R.drawable.ic_no_photo;
        public static final int ic_novelties = R.drawable.ic_novelties;
        public static final int ic_question = R.drawable.ic_question;
        public static final int ic_settings_exit = R.drawable.ic_settings_exit;
        public static final int ic_settings_subscriptions = R.drawable.ic_settings_subscriptions;
        public static final int ic_survey_navigation_disable = R.drawable.ic_survey_navigation_disable;
        public static final int ic_survey_navigation_enable = R.drawable.ic_survey_navigation_enable;
        public static final int img_empty_news = R.drawable.img_empty_news;
        public static final int img_empty_novelties = R.drawable.img_empty_novelties;
        public static final int img_empty_questions = R.drawable.img_empty_questions;
    }

    /**
     * View ids, used with findViewById like every R.id group here. email in this group is
     * R.id.email, a view id, while LibStrings.email is R.string.email. Passing one where the other
     * belongs compiles and only shows up when the lookup runs. The simple name IdRes matches
     * androidx.annotation.IdRes, so a file importing both must qualify one.
     */
    public static final class IdRes {
        public static final int children_count_pdv = R.id.children_count_pdv;
        public static final int children_first_date_box_pdv = R.id.children_first_date_box_pdv;
        public static final int email = R.id.email;
        public static final int open_fragment_birthdays_pbv = R.id.open_fragment_birthdays_pbv;
    }

    /**
     * The largest group of view ids. Ten of its fields hold the same values as the same-named
     * fields in LibIds, because both read the same R fields: progressBar, recycler, root,
     * rootConnectionError, rootOtherError, swipe, title, toolbar, tv_reload and tv_reload_other.
     * Either name therefore finds the same view.
     */
    public static final class Ids {
        public static final int address_container = R.id.address_container;
        public static final int appbarLayout = R.id.appbarLayout;
        public static final int avgRatingBar = R.id.avgRatingBar;
        public static final int avgRatingTV = R.id.avgRatingTV;
        public static final int awardMarkTV = R.id.awardMarkTV;
        /**
         * Entries in this group follow the character-code order of their names. '_' sorts ahead of
         * lowercase letters, which is why b_confirm through b_send come before backColor, and
         * tv_birthdate comes after tvTitle.
         */
        public static final int b_confirm = R.id.b_confirm;
        public static final int b_login = R.id.b_login;
        public static final int b_register = R.id.b_register;
        public static final int b_restore = R.id.b_restore;
        public static final int b_send = R.id.b_send;
        public static final int backColor = R.id.backColor;
        public static final int barFive = R.id.barFive;
        public static final int barForFive = R.id.barForFive;
        public static final int barForFour = R.id.barForFour;
        public static final int barForOne = R.id.barForOne;
        public static final int barForThree = R.id.barForThree;
        public static final int barForTwo = R.id.barForTwo;
        public static final int barFour = R.id.barFour;
        public static final int barOne = R.id.barOne;
        public static final int barThree = R.id.barThree;
        public static final int barTwo = R.id.barTwo;
        public static final int buttonContainer = R.id.buttonContainer;
        public static final int cb_confirmed = R.id.cb_confirmed;
        public static final int chartsView = R.id.chartsView;
        public static final int children_container = R.id.children_container;
        public static final int clear_auto_complite = R.id.clear_auto_complite;
        public static final int collapsing_toolbar = R.id.collapsing_toolbar;
        public static final int complete = R.id.complete;
        public static final int confirmPinMaskedView = R.id.confirmPinMaskedView;
        public static final int container = R.id.container;
        public static final int contaner = R.id.contaner;
        public static final int countFiveMark = R.id.countFiveMark;
        public static final int countFourMark = R.id.countFourMark;
        public static final int countOneMark = R.id.countOneMark;
        public static final int countThreeMark = R.id.countThreeMark;
        public static final int countTwoMark = R.id.countTwoMark;
        public static final int details = R.id.details;
        public static final int dictionary = R.id.dictionary;
        public static final int disableRating = R.id.disableRating;
        public static final int empty = R.id.empty;
        public static final int enableRating = R.id.enableRating;
        public static final int endid_date = R.id.endid_date;
        public static final int et_email = R.id.et_email;
        public static final int et_login = R.id.et_login;
        public static final int et_message = R.id.et_message;
        public static final int et_new_pass = R.id.et_new_pass;
        public static final int et_old_pass = R.id.et_old_pass;
        public static final int et_password = R.id.et_password;
        public static final int experts = R.id.experts;
        public static final int finishMarkTV = R.id.finishMarkTV;
        public static final int fl_container = R.id.fl_container;
        public static final int fm_address_info = R.id.fm_address_info;
        public static final int fm_children_info = R.id.fm_children_info;
        public static final int fm_contact_info = R.id.fm_contact_info;
        public static final int fm_extended_info = R.id.fm_extended_info;
        public static final int fm_names = R.id.fm_names;
        public static final int fm_status_info = R.id.fm_status_info;
        public static final int frontColor = R.id.frontColor;
        public static final int fullCount = R.id.fullCount;
        public static final int fullRating = R.id.fullRating;
        public static final int header = R.id.header;
        public static final int hint = R.id.hint;
        public static final int htmlTitleView = R.id.htmlTitleView;
        public static final int icon = R.id.icon;
        public static final int image = R.id.image;
        public static final int imageIcon = R.id.imageIcon;
        public static final int info = R.id.info;
        public static final int innovationContainer = R.id.innovationContainer;
        public static final int input_layout_new_pass = R.id.input_layout_new_pass;
        public static final int input_layout_old_pass = R.id.input_layout_old_pass;
        public static final int item_children_date = R.id.item_children_date;
        public static final int iv_news_image = R.id.iv_news_image;
        public static final int keyboardView = R.id.keyboardView;
        public static final int line = R.id.line;
        public static final int list = R.id.list;
        public static final int locker = R.id.locker;
        public static final int logo = R.id.logo;
        public static final int main_content = R.id.main_content;
        public static final int maritalPDV = R.id.maritalPDV;
        public static final int mark = R.id.mark;
        public static final int menu_about = R.id.menu_about;
        public static final int menu_feed = R.id.menu_feed;
        public static final int menu_feedback = R.id.menu_feedback;
        public static final int menu_innovations = R.id.menu_innovations;
        public static final int menu_my_scores = R.id.menu_my_scores;
        public static final int menu_news = R.id.menu_news;
        public static final int menu_profile = R.id.menu_profile;
        public static final int menu_save = R.id.menu_save;
        public static final int menu_settings = R.id.menu_settings;
        public static final int menu_surveys = R.id.menu_surveys;
        public static final int message_share = R.id.message_share;
        public static final int navigation_view = R.id.navigation_view;
        public static final int need_help = R.id.need_help;
        public static final int nextQuestion = R.id.nextQuestion;
        public static final int parentHistoryItem = R.id.parentHistoryItem;
        public static final int pass = R.id.pass;
        public static final int pb_news_image_loading = R.id.pb_news_image_loading;
        /**
         * R.id.phone is a view id; LibStrings.phone is the string of the same name and a different
         * resource.
         */
        public static final int phone = R.id.phone;
        public static final int pinMaskedView = R.id.pinMaskedView;
        public static final int points = R.id.points;
        public static final int pollContainer = R.id.pollContainer;
        public static final int prevQuestion = R.id.prevQuestion;
        public static final int price = R.id.price;
        public static final int priceTV = R.id.priceTV;
        public static final int progressBar = R.id.progressBar;
        public static final int ptrLayout = R.id.ptrLayout;
        public static final int questionContainer = R.id.questionContainer;
        public static final int questions = R.id.questions;
        public static final int rate = R.id.rate;
        public static final int recycler = R.id.recycler;
        /**
         * recycler and recyclerView are separate R.id fields, so a view tagged with one is not
         * found by the other.
         */
        public static final int recyclerView = R.id.recyclerView;
        public static final int region = R.id.region;
        public static final int reloadButton = R.id.reloadButton;
        public static final int result = R.id.result;
        /**
         * findViewById returns the first view carrying the id in a depth-first search, so when
         * several inflated layouts reuse root, the result depends on which view the search starts
         * from.
         */
        public static final int root = R.id.root;
        public static final int rootConnectionError = R.id.rootConnectionError;
        public static final int rootContent = R.id.rootContent;
        public static final int rootOtherError = R.id.rootOtherError;
        public static final int send = R.id.send;
        public static final int shadow = R.id.shadow;
        public static final int status_container = R.id.status_container;
        public static final int survey_navigation_root = R.id.survey_navigation_root;
        public static final int swipe = R.id.swipe;
        public static final int til = R.id.til;
        public static final int timeTV = R.id.timeTV;
        public static final int title = R.id.title;
        public static final int titleTV = R.id.titleTV;
        public static final int title_children = R.id.title_children;
        public static final int toolbar = R.id.toolbar;
        public static final int tvBalance = R.id.tvBalance;
        public static final int tvConfirmCode = R.id.tvConfirmCode;
        public static final int tvCount = R.id.tvCount;
        public static final int tvDetails = R.id.tvDetails;
        public static final int tvLabel = R.id.tvLabel;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tv_birthdate = R.id.tv_birthdate;
        public static final int tv_block_send_code = R.id.tv_block_send_code;
        public static final int tv_confirmation_text = R.id.tv_confirmation_text;
        public static final int tv_empty_text = R.id.tv_empty_text;
        public static final int tv_end_date = R.id.tv_end_date;
        public static final int tv_news_date_time = R.id.tv_news_date_time;
        public static final int tv_news_short_description = R.id.tv_news_short_description;
        public static final int tv_news_title = R.id.tv_news_title;
        public static final int tv_reload = R.id.tv_reload;
        public static final int tv_reload_other = R.id.tv_reload_other;
        public static final int tv_restore_password_title = R.id.tv_restore_password_title;
        public static final int tv_send_code_again = R.id.tv_send_code_again;
        public static final int value = R.id.value;
        public static final int web = R.id.web;
        public static final int webView = R.id.webView;
    }

    /**
     * Layout resource ids, for LayoutInflater.inflate(id, parent, attachToRoot) or
     * setContentView(id). Layouts, LibLayouts and layout also hold R.layout ids, and no R.layout
     * field is copied twice across the four groups. The simple names LayoutRes and MenuRes match
     * androidx.annotation types, so a file importing both must qualify one.
     */
    public static final class LayoutRes {
        public static final int fragment_children_birthday = R.layout.fragment_children_birthday;
        public static final int fragment_confirm_registration = R.layout.fragment_confirm_registration;
        public static final int fragment_default_layout = R.layout.fragment_default_layout;
        public static final int fragment_expert = R.layout.fragment_expert;
        public static final int fragment_feedback_progressable = R.layout.fragment_feedback_progressable;
        public static final int fragment_info_childrens = R.layout.fragment_info_childrens;
        public static final int fragment_info_contact = R.layout.fragment_info_contact;
        public static final int fragment_info_extended = R.layout.fragment_info_extended;
        public static final int fragment_innovation_details_progressable = R.layout.fragment_innovation_details_progressable;
        public static final int fragment_login = R.layout.fragment_login;
        public static final int fragment_navigation = R.layout.fragment_navigation;
        public static final int fragment_news_details_progressable = R.layout.fragment_news_details_progressable;
        public static final int fragment_points_progressable = R.layout.fragment_points_progressable;
        public static final int fragment_profile_progressable = R.layout.fragment_profile_progressable;
        public static final int fragment_quests = R.layout.fragment_quests;
        public static final int fragment_register = R.layout.fragment_register;
        public static final int fragment_restore_password = R.layout.fragment_restore_password;
        public static final int fragment_settings_progressable = R.layout.fragment_settings_progressable;
        public static final int fragment_splash = R.layout.fragment_splash;
        public static final int fragment_subscriptions_progressable = R.layout.fragment_subscriptions_progressable;
        public static final int fragment_summary_survey_progressable = R.layout.fragment_summary_survey_progressable;
        public static final int fragment_task = R.layout.fragment_task;
        public static final int fragment_toolbar = R.layout.fragment_toolbar;
        public static final int fragment_webview_progressable = R.layout.fragment_webview_progressable;
        public static final int innovation_item = R.layout.innovation_item;
        public static final int item_key_digit = R.layout.item_key_digit;
        public static final int item_key_empty = R.layout.item_key_empty;
        public static final int item_key_icon = R.layout.item_key_icon;
        public static final int item_key_text = R.layout.item_key_text;
        public static final int layout_autocomplete_dictionary_view = R.layout.layout_autocomplete_dictionary_view;
        public static final int layout_banner_task = R.layout.layout_banner_task;
        public static final int layout_dictionary_view = R.layout.layout_dictionary_view;
        public static final int layout_pin_mask_view = R.layout.layout_pin_mask_view;
        public static final int layout_pin_pad_view = R.layout.layout_pin_pad_view;
        public static final int layout_profile_autocomplete_dictionary_view = R.layout.layout_profile_autocomplete_dictionary_view;
        public static final int layout_profile_birthdate_view = R.layout.layout_profile_birthdate_view;
        public static final int layout_profile_dictionary_view = R.layout.layout_profile_dictionary_view;
        public static final int layout_profile_edit_text = R.layout.layout_profile_edit_text;
        public static final int layout_survey_navigation_view = R.layout.layout_survey_navigation_view;
        public static final int list_item_news = R.layout.list_item_news;
        public static final int listitem_children = R.layout.listitem_children;
        public static final int listitem_history_item = R.layout.listitem_history_item;
        public static final int listitem_poll = R.layout.listitem_poll;
        public static final int listitem_quest_empty = R.layout.listitem_quest_empty;
        public static final int listitem_quest_news = R.layout.listitem_quest_news;
        public static final int listitem_quest_novelty = R.layout.listitem_quest_novelty;
        public static final int listitem_quest_poll = R.layout.listitem_quest_poll;
        public static final int spinner_item = R.layout.spinner_item;
        public static final int spinner_item_dropdown = R.layout.spinner_item_dropdown;
        public static final int view_pin = R.layout.view_pin;
        public static final int view_success_finish_innovation = R.layout.view_success_finish_innovation;
        public static final int view_success_finish_survey = R.layout.view_success_finish_survey;
    }

    /**
     * Two more layout ids in a separate group. Their values come from R.layout just as in
     * LayoutRes, so the group a layout sits in has no effect on how it inflates.
     */
    public static final class Layouts {
        public static final int fragment_pin_auth = R.layout.fragment_pin_auth;
        public static final int fragment_survey_progressable = R.layout.fragment_survey_progressable;
    }

    /**
     * Animation resource id. AnimationUtils.loadAnimation(context, fadein) turns it into an
     * Animation, and FragmentTransaction.setCustomAnimations also accepts it as is.
     */
    public static final class LibAnimations {
        public static final int fadein = R.anim.fadein;
    }

    /**
     * Color resource ids, not colors: the ARGB value comes from ContextCompat.getColor(context,
     * id). Passing an id such as colorAccent straight to setBackgroundColor would paint the id's
     * own bits as the color.
     */
    public static final class LibColors {
        public static final int children_btd_color_empty = R.color.children_btd_color_empty;
        public static final int children_btd_color_filled = R.color.children_btd_color_filled;
        public static final int colorAccent = R.color.colorAccent;
        public static final int color_progress_circle = R.color.color_progress_circle;
        public static final int experts_toolbar_text_color = R.color.experts_toolbar_text_color;
        public static final int postInSocial = R.color.postInSocial;
        public static final int updateEmail = R.color.updateEmail;
        public static final int updateExtraInfo = R.color.updateExtraInfo;
        public static final int updateLocation = R.color.updateLocation;
        public static final int updatePersonal = R.color.updatePersonal;
        public static final int updateSocial = R.color.updateSocial;
    }

    /**
     * Reads the same R field as Drawables.ic_nav_arrow, so both names give one image.
     */
    public static final class LibDrawables {
        public static final int ic_nav_arrow = R.drawable.ic_nav_arrow;
    }

    /**
     * The entries whose names also occur in Ids hold the same values there. The rest, such as
     * pager, tabs and scrollView2, exist only in this group. progress and progressBar are
     * different R fields and so name different views.
     */
    public static final class LibIds {
        public static final int body = R.id.body;
        public static final int emptyImage = R.id.emptyImage;
        public static final int emptyText = R.id.emptyText;
        public static final int layout_main = R.id.layout_main;
        public static final int leftArrow = R.id.leftArrow;
        public static final int pager = R.id.pager;
        public static final int pagerContainer = R.id.pagerContainer;
        public static final int pagerWrapper = R.id.pagerWrapper;
        public static final int progress = R.id.progress;
        public static final int progressBar = R.id.progressBar;
        public static final int recycler = R.id.recycler;
        public static final int rightArrow = R.id.rightArrow;
        public static final int root = R.id.root;
        public static final int rootConnectionError = R.id.rootConnectionError;
        public static final int rootOtherError = R.id.rootOtherError;
        public static final int scrollView2 = R.id.scrollView2;
        public static final int subTitle = R.id.subTitle;
        public static final int swipe = R.id.swipe;
        public static final int tabs = R.id.tabs;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_reload = R.id.tv_reload;
        public static final int tv_reload_other = R.id.tv_reload_other;
    }

    /**
     * Inflated like any LayoutRes entry; these two ids appear in no other group.
     */
    public static final class LibLayouts {
        public static final int activity_experts_progressable = R.layout.activity_experts_progressable;
        public static final int layout_charts_view = R.layout.layout_charts_view;
    }

    /**
     * Plurals ids, read with Resources.getQuantityString(id, count, formatArgs...). The count only
     * picks the quantity item (one, few, many, other) under the current locale's plural rules. The
     * number appears in the text only if it is also passed as a format argument, as in
     * getQuantityString(plurals_balls, 5, 5), and getString does not read plurals resources.
     */
    public static final class LibPlurals {
        public static final int plurals_balls = R.plurals.plurals_balls;
        public static final int plurals_balls_no_plus = R.plurals.plurals_balls_no_plus;
        public static final int poll_passed_points_no_plus = R.plurals.poll_passed_points_no_plus;
    }

    /**
     * String ids for Context.getString(id), or getString(id, formatArgs...) when the text has
     * placeholders. TextView.setText(int) also takes them directly and resolves the text itself.
     */
    public static final class LibStrings {
        public static final int ag_no_only = R.string.ag_no_only;
        public static final int app_canceled = R.string.app_canceled;
        public static final int app_exit = R.string.app_exit;
        public static final int app_no = R.string.app_no;
        public static final int app_ok = R.string.app_ok;
        public static final int app_yes = R.string.app_yes;
        public static final int bay = R.string.bay;
        public static final int check_install = R.string.check_install;
        public static final int check_uninstall = R.string.check_uninstall;
        public static final int child_birthday = R.string.child_birthday;
        /**
         * children_1 to children_15 are fifteen separate ids listed in character-code order, which
         * places children_10 right after children_1. Nothing here makes their values consecutive,
         * so code wanting the n-th one must map n to a field itself rather than add n to
         * children_1.
         */
        public static final int children_1 = R.string.children_1;
        public static final int children_10 = R.string.children_10;
        public static final int children_11 = R.string.children_11;
        public static final int children_12 = R.string.children_12;
        public static final int children_13 = R.string.children_13;
        public static final int children_14 = R.string.children_14;
        public static final int children_15 = R.string.children_15;
        public static final int children_2 = R.string.children_2;
        public static final int children_3 = R.string.children_3;
        public static final int children_4 = R.string.children_4;
        public static final int children_5 = R.string.children_5;
        public static final int children_6 = R.string.children_6;
        public static final int children_7 = R.string.children_7;
        public static final int children_8 = R.string.children_8;
        public static final int children_9 = R.string.children_9;
        public static final int children_count = R.string.children_count;
        public static final int childrens_birthday_date = R.string.childrens_birthday_date;
        public static final int childrens_birthdays = R.string.childrens_birthdays;
        public static final int confirm_code_send = R.string.confirm_code_send;
        public static final int confirm_exit = R.string.confirm_exit;
        public static final int confirmed_text = R.string.confirmed_text;
        public static final int continue_poll = R.string.continue_poll;
        public static final int default_empty_active_innovations = R.string.default_empty_active_innovations;
        public static final int default_empty_active_polls = R.string.default_empty_active_polls;
        public static final int default_empty_passed_innovations = R.string.default_empty_passed_innovations;
        public static final int default_empty_passed_polls = R.string.default_empty_passed_polls;
        /**
         * R.string.email, which is unrelated to the view id IdRes.email despite the shared name.
         */
        public static final int email = R.string.email;
        public static final int empty_all = R.string.empty_all;
        public static final int empty_credit = R.string.empty_credit;
        public static final int empty_debit = R.string.empty_debit;
        public static final int empty_list = R.string.empty_list;
        public static final int empty_quests = R.string.empty_quests;
        public static final int end_date_survey = R.string.end_date_survey;
        public static final int endid_hint = R.string.endid_hint;
        public static final int error_message = R.string.error_message;
        public static final int event = R.string.event;
        public static final int feedback_toast_result = R.string.feedback_toast_result;
        /**
         * R.string.gender. The lowercase id group below has gender as R.id.gender, a different
         * resource of a different type.
         */
        public static final int gender = R.string.gender;
        public static final int hint_innovation_old = R.string.hint_innovation_old;
        public static final int hint_innovation_passed = R.string.hint_innovation_passed;
        public static final int innovation_estimating_is_terminated = R.string.innovation_estimating_is_terminated;
        public static final int innovation_set_mark = R.string.innovation_set_mark;
        public static final int invalid_email_message = R.string.invalid_email_message;
        public static final int marital_status = R.string.marital_status;
        public static final int message_change_subscribe_success = R.string.message_change_subscribe_success;
        public static final int message_for_confirm_interrupt_survey = R.string.message_for_confirm_interrupt_survey;
        public static final int message_innovation_has_not_mark = R.string.message_innovation_has_not_mark;
        public static final int message_success_finish_novelty = R.string.message_success_finish_novelty;
        public static final int message_success_finish_survey = R.string.message_success_finish_survey;
        public static final int message_success_recovery = R.string.message_success_recovery;
        public static final int message_success_registration = R.string.message_success_registration;
        public static final int message_success_request_new_code_confirmation = R.string.message_success_request_new_code_confirmation;
        public static final int news_empty_text = R.string.news_empty_text;
        public static final int non_select = R.string.non_select;
        public static final int nothing_selected = R.string.nothing_selected;
        public static final int novelty = R.string.novelty;
        public static final int one_more_back_to_exit = R.string.one_more_back_to_exit;
        public static final int other = R.string.other;
        public static final int passed_date_survey = R.string.passed_date_survey;
        public static final int passed_hint = R.string.passed_hint;
        /**
         * R.string.phone, distinct from the view id Ids.phone. getString with the view id would
         * not find a string.
         */
        public static final int phone = R.string.phone;
        public static final int poll = R.string.poll;
        public static final int poll_quest_title = R.string.poll_quest_title;
        public static final int post = R.string.post;
        public static final int progress_dialog_default_loading = R.string.progress_dialog_default_loading;
        public static final int progress_dialog_loading_data_for_posting = R.string.progress_dialog_loading_data_for_posting;
        public static final int progress_message_load_profile = R.string.progress_message_load_profile;
        public static final int progress_message_preparing_app = R.string.progress_message_preparing_app;
        public static final int progress_upload_date = R.string.progress_upload_date;
        public static final int progressable_check_confirmation_code = R.string.progressable_check_confirmation_code;
        public static final int progressable_registeration = R.string.progressable_registeration;
        public static final int progressable_request_confirmation_code = R.string.progressable_request_confirmation_code;
        public static final int progressable_restore_password = R.string.progressable_restore_password;
        public static final int restore_password = R.string.restore_password;
        public static final int result_send = R.string.result_send;
        public static final int save_profile_changed = R.string.save_profile_changed;
        public static final int save_subscribes = R.string.save_subscribes;
        public static final int share = R.string.share;
        public static final int start_poll = R.string.start_poll;
        public static final int survey_done_message_1 = R.string.survey_done_message_1;
        public static final int survey_done_message_2 = R.string.survey_done_message_2;
        public static final int tap_to_change_birthday = R.string.tap_to_change_birthday;
        public static final int task = R.string.task;
        public static final int timeout_exception = R.string.timeout_exception;
        public static final int timer_send_code = R.string.timer_send_code;
        public static final int title_about = R.string.title_about;
        public static final int title_abs_mark = R.string.title_abs_mark;
        public static final int title_balls = R.string.title_balls;
        public static final int title_bind_socaial = R.string.title_bind_socaial;
        public static final int title_confirm_phone = R.string.title_confirm_phone;
        public static final int title_feed = R.string.title_feed;
        public static final int title_feedback = R.string.title_feedback;
        public static final int title_formatted_survey = R.string.title_formatted_survey;
        public static final int title_item_about_project = R.string.title_item_about_project;
        public static final int title_item_change_password = R.string.title_item_change_password;
        public static final int title_item_exit_profile = R.string.title_item_exit_profile;
        public static final int title_item_innovation = R.string.title_item_innovation;
        public static final int title_item_offer = R.string.title_item_offer;
        public static final int title_item_share = R.string.title_item_share;
        public static final int title_item_subscribes = R.string.title_item_subscribes;
        public static final int title_item_user_manual = R.string.title_item_user_manual;
        public static final int title_login = R.string.title_login;
        public static final int title_main = R.string.title_main;
        public static final int title_my_scores = R.string.title_my_scores;
        public static final int title_news = R.string.title_news;
        public static final int title_news_preparing = R.string.title_news_preparing;
        public static final int title_novelty_preparing = R.string.title_novelty_preparing;
        public static final int title_offer = R.string.title_offer;
        public static final int title_polls = R.string.title_polls;
        public static final int title_profile = R.string.title_profile;
        public static final int title_register = R.string.title_register;
        public static final int title_settings = R.string.title_settings;
        public static final int title_support = R.string.title_support;
        public static final int title_survey_preparing = R.string.title_survey_preparing;
        public static final int title_surveys = R.string.title_surveys;
        public static final int title_task_apdetate_personal = R.string.title_task_apdetate_personal;
        public static final int title_task_default = R.string.title_task_default;
        public static final int title_task_update_email = R.string.title_task_update_email;
        public static final int title_task_update_extra_info = R.string.title_task_update_extra_info;
        public static final int update_profile_success_message = R.string.update_profile_success_message;
        public static final int warning_poll_not_allow_without_session = R.string.warning_poll_not_allow_without_session;
        /**
         * Reads the same R field as Strings.yes, so the two constants are equal. app_yes is a
         * separate string with its own id.
         */
        public static final int yes = R.string.yes;
        public static final int you_rated_this_innovation = R.string.you_rated_this_innovation;
    }

    /**
     * Id of an XML resource. Resources.getXml(id) returns an XmlResourceParser over its compiled
     * form.
     */
    public static final class LibXml {
        public static final int global_tracker = R.xml.global_tracker;
    }

    /**
     * Menu ids, inflated with MenuInflater.inflate(id, menu). save is also exposed as Menus.save
     * with the same value.
     */
    public static final class MenuRes {
        public static final int feedback = R.menu.feedback;
        public static final int navigation = R.menu.navigation;
        public static final int save = R.menu.save;
    }

    /**
     * Holds only save, equal to MenuRes.save, so either name inflates the same menu.
     */
    public static final class Menus {
        public static final int save = R.menu.save;
    }

    /**
     * One more plurals id, read through getQuantityString in the same way as the LibPlurals
     * entries.
     */
    public static final class Plurals {
        public static final int plurals_points = R.plurals.plurals_points;
    }

    /**
     * no and yes here are R.string.no and R.string.yes. LibStrings.app_no and app_yes are other
     * strings with different ids.
     */
    public static final class Strings {
        public static final int no = R.string.no;
        public static final int pin_code_error_not_equals = R.string.pin_code_error_not_equals;
        public static final int reset_pin_code = R.string.reset_pin_code;
        public static final int reset_pin_code_description = R.string.reset_pin_code_description;
        public static final int reset_pin_code_in_edit = R.string.reset_pin_code_in_edit;
        public static final int yes = R.string.yes;
    }

    /**
     * This lowercase group shares its simple name with R's nested class. A file importing both
     * LibResources.drawable and R.drawable by simple name will not compile, so one of them must
     * stay qualified.
     */
    public static final class drawable {
        public static final int ic_arrow = R.drawable.ic_arrow;
    }

    /**
     * View ids. gender here is R.id.gender, while LibStrings.gender is R.string.gender. A mix-up
     * compiles because both are ints, and only fails when findViewById or getString runs.
     */
    public static final class id {
        public static final int birthdate = R.id.birthdate;
        public static final int gender = R.id.gender;
        public static final int middlename_pet = R.id.middlename_pet;
        public static final int name_pet = R.id.name_pet;
        public static final int statusesPDV = R.id.statusesPDV;
        public static final int surname_pet = R.id.surname_pet;
    }

    /**
     * Call sites write LibResources.layout.fragment_names, which reads like R.layout but resolves
     * to these copies. Initializers inside LibResources always spell out R, so the nested name
     * never hides R's class here.
     */
    public static final class layout {
        public static final int fragment_info_statuses = R.layout.fragment_info_statuses;
        public static final int fragment_names = R.layout.fragment_names;
        public static final int listitem_basemenuitem = R.layout.listitem_basemenuitem;
    }

    /**
     * Ordinary string ids, read with getString like the LibStrings entries. The same naming caveat
     * as drawable and id applies to imports of this class.
     */
    public static final class string {
        public static final int firstname = R.string.firstname;
        public static final int lastname = R.string.lastname;
        public static final int middlename = R.string.middlename;
        public static final int os_name = R.string.os_name;
        public static final int social_status = R.string.social_status;
    }
}
