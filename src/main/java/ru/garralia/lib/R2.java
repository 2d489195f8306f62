package ru.garralia.lib;

/**
 * ButterKnife R2: the view ids used in @BindView/@OnClick annotations of the library.
 * Each constant points at the generated R, so it is a compile-time constant usable in annotations.
 */
public final class R2 {

    public static final class id {
        public static final int emptyImage = R.id.emptyImage;
        public static final int emptyText = R.id.emptyText;
        public static final int pager = R.id.pager;
        public static final int pagerWrapper = R.id.pagerWrapper;
        public static final int progress = R.id.progress;
        public static final int progressBar = R.id.progressBar;
        public static final int recycler = R.id.recycler;
        public static final int root = R.id.root;
        public static final int rootConnectionError = R.id.rootConnectionError;
        public static final int rootContent = R.id.rootContent;
        public static final int swipe = R.id.swipe;
        public static final int tabs = R.id.tabs;
        public static final int tv_empty_text = R.id.tv_empty_text;
        public static final int tv_reload = R.id.tv_reload;
    }
}
