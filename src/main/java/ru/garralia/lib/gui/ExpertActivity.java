/*
 * Loads a list of experts for a poll or a question and shows them as pages in a ViewPager; the
 * selected page's Condition supplies the title, subtitle and body shown beside it. onCreate binds
 * the views, creates apiClient and starts loadDetailsExperts, which runs a SurveyLoader with the
 * request task and loading listener built here. On success it builds the adapter, the arrow
 * listeners and a page listener that all share currentPage. Failures go through onError, which
 * shows either the no-network view or the generic error view, and the reload buttons restart the
 * load.
 */
package ru.garralia.lib.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.loader.SurveyLoader;
import ru.talrolor.survey.ui.BaseSurveyActivity;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.fragments.ExpertPageFragment;
import ru.garralia.lib.http.auth.SessionManager;
import ru.garralia.lib.http.request.ApiRequestBuilder;
import ru.garralia.lib.util2.NetworkUtils;

public class ExpertActivity extends BaseSurveyActivity {

    @BindView(R.id.body)
    TextView body;
    PagerAdapter pagerAdapter;
    @BindView(2131493179)
    View leftArrow;
    @BindView(android.R.id.list)
    View list;
    @BindView(2131493333)
    View scrollView2;
    @BindView(2131493290)
    View progressBar;
    @BindView(2131493400)
    TextView subtitle;
    @BindView(2131493315)
    View rightArrow;
    @BindView(2131493177)
    View rootContent;
    @BindView(2131493255)
    View pagerContainer;
    @BindView(2131493439)
    Toolbar toolbar;
    @BindView(2131493254)
    ViewPager pager;
    protected ApiRequestBuilder apiClient;
    /**
     * Index of the selected page, written only by the page listener and read by updateArrows and
     * the arrow click handlers.
     */
    private int currentPage = 0;
    @BindView(2131493319)
    protected View noNetworkView;
    @BindView(2131493322)
    protected View otherErrorView;

    @BindView(2131493431)
    TextView title;
    /**
     * Multiplies by the screen density and the cast drops any fraction, so with density 2.0, -150
     * dp gives -300 px.
     */
    private int dpToPixels(int dp, Context context){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void startForPoll(Context context, long pollId) {
        ExpertActivity.start(context, pollId, 0);
    }
    /**
     * An id of 0 means none: startForPoll and startForQuestion pass 0 for the id they lack, and
     * getParams leaves out any id equal to 0.
     */
    public static void start(Context context, long pollId, long questionId){
        Intent intent = new Intent(context, ExpertActivity.class);
        intent.putExtra("extra_poll_id", pollId);
        intent.putExtra("extra_question_id", questionId);
        context.startActivity(intent);
    }

    private void showExpert(Condition condition){
        // Scrolls back to the top first so a newly selected expert's text is read from its start.
        scrollView2.scrollTo(0, 0);
        body.setText(condition.getBody());
        title.setText(condition.getTitle());

        subtitle.setText(condition.getSubtitle());
    }

    public static void startForQuestion(Context context, long questionId) {
        ExpertActivity.start(context, 0, questionId);
    }

    private void updateArrows(List<Condition> pages){
        // With three pages, page 0 shows only the right arrow, page 2 only the left and page 1
        // both; a single page hides both.
        if (currentPage == 0) leftArrow.setVisibility(View.GONE);
        else leftArrow.setVisibility(View.VISIBLE);

        if (currentPage == pages.size() - 1) rightArrow.setVisibility(View.GONE);
        else rightArrow.setVisibility(View.VISIBLE);
    }

    private void setupPager(){
        // The negative margin pulls neighbouring pages under the current one and, with clipping
        // off, they stay visible at the sides, where the transformer shrinks and fades them.
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setClipToPadding(false);
        int margin = this.dpToPixels(-150, this);
        pager.setPageMargin(margin);

    }

    public void goToPage(int i){
        // Moving the pager to a different page fires the page listener added after a successful
        // load, which updates currentPage, the text and the arrows.
        pager.setCurrentItem(i);
    }
    @Override
    protected void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        // updateNetworkState already shows the no-network view when offline, so only with a
        // network is the failure shown as a generic error.
        if (updateNetworkState())
            showOtherError();
    }

    @Override
    protected void onError(VolleyError error) {
        super.onError(error);
        if (updateNetworkState())
            showOtherError();
    }

    @Override
    protected int getLayoutResId() {
        return LibResources.LibLayouts.activity_experts_progressable;
    }

    @Override
    protected SurveyLoader.RequestTask createRequestTask() {
        return new SurveyLoader.RequestTask() {
            @Override
            protected String getUrl() {
                // apiClient is read here, so it must exist before a load starts; onCreate creates
                // it before calling loadDetailsExperts.
                return apiClient.buildUrl("v1.0", "poll", "getExpertsList");
            }

            @Override
            protected JSONObject getParams() {
                JSONObject params = new JSONObject();
                // On a JSONException the params built so far are sent as they are.
                try {
                    if (pollId != 0)
                        params.put("poll_id", pollId);
                    if (questionId != 0)
                        params.put("question_id", questionId);

                    apiClient.addAuth(params);
                } catch (JSONException ignored) {
                }
                return params;
            }
        };
    }

    @Override
    protected SurveyLoader.LoadingListener createLoadingListener() {
        return new SurveyLoader.LoadingListener() {
            @Override
            public void onLoadingStarted() {
                // The content is hidden behind the progress bar while the request runs and swapped
                // back when it ends.
                rootContent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFinished() {
                rootContent.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    protected boolean updateNetworkState() {
        // Returns true after making the content views visible when a network is available, or
        // false after swapping them for the no-network view; the generic error view is hidden
        // either way.
        boolean result = false;
        otherErrorView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)){
            result = true;
            noNetworkView.setVisibility(View.GONE);
            rootContent.setVisibility(View.VISIBLE);
            pagerContainer.setVisibility(View.VISIBLE);
            list.setVisibility(View.VISIBLE);
            scrollView2.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
            rootContent.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
            scrollView2.setVisibility(View.GONE);
            otherErrorView.setVisibility(View.GONE);
        }
        return result;
    }

    public void showOtherError() {
        // Hides all content and the no-network view so that only the generic error view remains.
        rootContent.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        pagerContainer.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        scrollView2.setVisibility(View.GONE);
        otherErrorView.setVisibility(View.VISIBLE);

    }

    /**
     * Also bound to both reload buttons by ExpertActivity_ViewBinding, so a reload repeats the
     * whole request and builds a new adapter.
     */
    @OnClick({2131493466, 2131493465})
    @Override
    protected void loadDetailsExperts() {
        SurveyLoader.ResultCallback callback
            = new SurveyLoader.ResultCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                ExpertActivity.this.onError(errorCode, errorMessage);
            }

            @Override
            public void onError(VolleyError error) {
                ExpertActivity.this.onError(error);
            }

            @Override
            public void onSuccess(List<Condition> pages) {
                // A null list skips all pager setup but is still handed to onExpertsLoaded.
                if(pages != null){
                    rightArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The arrows move one page from currentPage; updateArrows hides each
                            // arrow at its end of the list.
                            pager.setCurrentItem(currentPage+1);
                        }
                    });
                    leftArrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pager.setCurrentItem(currentPage-1);
                        }
                    });
                    updateArrows(pages);
                    pagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager(), pages);

                    // The first expert's text is shown here because ViewPager does not call
                    // onPageSelected for the initial page when the adapter is set.
                    if(pages.size()>0){
                        showExpert(pages.get(0));
                    }
                    // A limit equal to the page count keeps every page's fragment alive, so all
                    // neighbours stay drawn without being rebuilt.
                    pager.setOffscreenPageLimit(pages.size());
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // currentPage is set before updateArrows, which reads it.
                            currentPage = position;
                            showExpert(pages.get(position));
                            updateArrows(pages);

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    pager.setAdapter(pagerAdapter);
                }
                ExpertActivity.this.onExpertsLoaded(pages);
            }
        };
        new SurveyLoader().load(this, createRequestTask(), createLoadingListener(), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar.setTitleTextColor(getResources().getColor(LibResources.LibColors.experts_toolbar_text_color));
        toolbar.setNavigationIcon(LibResources.LibDrawables.ic_nav_arrow);

        // Both arrows stay hidden until a successful load calls updateArrows.
        apiClient = new ApiRequestBuilder(SessionManager.getSessionStorage());
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
        loadDetailsExperts();
        setupPager();
    }


    private class ExpertPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        List<Condition> pages;
        ExpertPagerAdapter(FragmentManager fm, List<Condition> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its Condition and its index; FragmentPagerAdapter asks for a
            // position only when no fragment for it exists yet.
            return ExpertPageFragment.newInstance(pages.get(position), position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
    private class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // position is the page's offset from the centre in page widths: 0 is centred, -1 one
            // page to the left, 1 one page to the right.
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0f);
            } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
                float scaleFactor = 0.85f;
                // Near the centre the scale rises from 0.85 at |position| 0.4 to 1.0 at 0, and
                // alpha from 0.5 to 1.0: at 0, dis is 0.4, giving 0.85 + 0.15 and 0.5 + 0.5.
                if(position >= -0.4f && position<=0.4f){
                    float dis = (float)0.4 - Math.abs(position);
                    scaleFactor += 0.37499994f*dis;
                    page.setAlpha(0.5f + 2.5f * 0.5f * dis);
                }else{
                    // Past 0.4 both values fall by 2 for each unit |position| grows, so at 0.5
                    // alpha is 0.3 and scale 0.65.
                    page.setAlpha(0.5f + (0.4f - Math.abs(position)) * 2);
                    scaleFactor += (0.4f - Math.abs(position)) * 2;

                }

                // Pulls each shrunk page toward the centre: a 1000 by 800 px page at scale 0.85
                // has horzMargin 75 and vertMargin 60, so a left page moves 45 px right and a
                // right page 45 px left.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }

                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                page.setAlpha(0f);
            }
        }

    }
}
