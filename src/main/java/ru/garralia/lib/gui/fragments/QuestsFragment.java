/*
 * Shows a feed screen with a pager of tasks above a paged list of quests (news, polls and
 * novelties), and opens a detail screen when an item is tapped. createManager creates both
 * adapters and wraps them in components. onViewCreated binds the views, and setupViews then
 * configures the components and starts the task load. The paged list component fetches quest pages
 * through questRequest. Local broadcasts, registered in onCreate and removed in onDestroy, change
 * or drop items when a task, poll, novelty or news item changes on another screen. Finished tasks
 * return through onActivityResult and are removed from the pager.
 */
package ru.garralia.lib.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

import me.ilich.juggler.a.b_2;
import ru.talrolor.survey.base.SurveyPoll;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.features.social.model.AppPostValue;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.base.ComponentFragment;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.base.PagerComponent;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.CallbackPageRequest;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.component.RequestableComponent;
import ru.garralia.lib.gui.base.request.component.RequestsHandlingComponent;
import ru.garralia.lib.gui.fragments.feed.BannerPagerAdapter;
import ru.garralia.lib.gui.fragments.feed.QuestAdapter;
import ru.garralia.lib.gui.navigation.BindingSocialPage;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.Page;
import ru.garralia.lib.model.QuestMessage;
import ru.garralia.lib.model.Status;
import ru.garralia.lib.model.quest.NewQuest;
import ru.garralia.lib.model.quest.NoveltyQuest;
import ru.garralia.lib.model.quest.PollQuest;
import ru.garralia.lib.model.quest.Quest;
import ru.garralia.lib.model.quest.Type;
import ru.garralia.lib.model.task.Id;
import ru.garralia.lib.model.task.Task;
import ru.garralia.lib.util.WebViewLinkParser;
import ru.garralia.lib.api.ApiController;
import ru.garralia.lib.api.QuestApi;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;

/**
 * Acts as the click listener for both adapters it creates, so quest taps arrive in onClick2 and
 * task taps arrive in onTaskClick.
 */
public class QuestsFragment extends ComponentFragment implements QuestAdapter.OnQuestClickListener, BannerPagerAdapter.OnTaskClickListener  {

    @BindView(R.id.appbarLayout)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.main_content)
    protected CoordinatorLayout coordinatorLayout;

    @BindView(R.id.swipe)
    protected SwipeRefreshLayout refresh;

    @BindView(R.id.recycler)
    protected RecyclerView recycler;

    /**
     * The same instance is passed to PagerComponent, so reading the pager component's adapter
     * returns this object.
     */
    protected BannerPagerAdapter taskFeed;
    protected QuestAdapter questAdapter;

    /**
     * Serves both the task load and the paged quest load. It is created in onCreate, so
     * questRequest and loadQuests need onCreate to have run first.
     */
    protected QuestApi tasksLoader;
    /**
     * Built on the first loadQuests call and then reused, so every refresh reports to one
     * listener.
     */
    protected QuestApi.TaskListener tasksCallback;
    private SocialPoster socialPoster;

    /**
     * Page source for the quest list: the paged component calls executeWithCallback for each page
     * and calls cancel to drop pending requests.
     */
    protected final PageRequest<List<Quest>> questRequest = new CallbackPageRequest<List<Quest>>() {
        @Override
        public void executeWithCallback(ApiController.SuccessCallback<List<Quest>> callback, Page page, LoadingIndicator indicator) {
            // A non-null indicator also sets the loader's cache policy before the load; with null,
            // the loader keeps whatever policy it already had.
            if (indicator != null) tasksLoader.setCachePolicy(indicator);
            // Tagged with the class simple name; cancel passes the same tag, and loadTasks uses it
            // as well.
            tasksLoader.loadQuests(page, true, callback, QuestsFragment.class.getSimpleName());
        }

        @Override
        public void cancel() {
            ApiController.cancelRequests(QuestsFragment.class.getSimpleName());
        }
    };

    /**
     * Handles a finished social binding. The success dialog appears only while the binding task is
     * still in the pager, but the analytics event, the removal and the tab refresh happen either
     * way.
     */
    private BroadcastReceiver socialBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(taskFeed.indexOfId(Id.UPDATE_SOCIAL) != -1) {
                String message = context.getString(LibResources.LibStrings.update_profile_success_message);
                ViewUtils.showDialogWithMessage(getContext(), message, null);
            }
            AnalyticsUtils.sendEvent("Задание выполнено", AnalyticsUtils.EventCategory.TASK,
                    String.format("%s:%s", Id.UPDATE_SOCIAL, "Привязана социальная сеть"));
            taskFeed.removeTasksById(Id.UPDATE_SOCIAL);
            taskFeed.notifyDataSetChanged();
            // The pager's tabs are notified separately, after the adapter itself, so they follow
            // the shortened task list.
            findComponent(PagerComponent.class).getTabs().notifyDataSetChanged();
        }
    };

    /**
     * Only logs the sharing task as done, and only while that task is still in the pager; nothing
     * is removed here.
     */
    private BroadcastReceiver postSocialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(taskFeed.indexOfId(Id.POST_IN_SOCIAL) != -1) {
                AnalyticsUtils.sendEvent("Задание выполнено", AnalyticsUtils.EventCategory.TASK,
                        String.format("%s:%s", Id.POST_IN_SOCIAL, "Поделитесь"));
            }
        }
    };

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1 and is compared like any other id.
            long id = intent.getLongExtra("poll_id", -1);
            SurveyPoll.PollState status  =
                    (SurveyPoll.PollState) intent.getSerializableExtra("survey_status");
            for (int i = 0; i < questAdapter.getItemCount(); ++i) {
                Quest quest = questAdapter.getItem(i);
                if (quest.getId() == id && quest instanceof PollQuest) {
                    // ACTIVE and INTERRUPTED polls stay in the list with their status updated. Any
                    // other state removes the poll, and so does a missing status extra, because
                    // null matches neither state.
                    if (status != SurveyPoll.PollState.ACTIVE
                            && status != SurveyPoll.PollState.INTERRUPTED) {
                        questAdapter.remove(i);
                        questAdapter.notifyDataSetChanged();
                    } else {
                        PollQuest pollQuest = (PollQuest) quest;
                        pollQuest.setStatus(Status.parse(status));
                        questAdapter.notifyItemChanged(i);
                    }
                    // Stops at the first matching poll, so one broadcast changes at most one item.
                    break;
                }
            }
        }
    };

    private BroadcastReceiver noveltyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The id is read as an int and compared with each quest's getId; a missing extra gives
            // -1.
            int id = intent.getIntExtra("novelty_id", -1);
            for (int i = 0; i < questAdapter.getItemCount(); i++) {
                Quest quest = questAdapter.getItem(i);
                if (quest.getId() == id && quest instanceof NoveltyQuest) {
                    // Passes the list position of the matching novelty, not its id, to loadPage.
                    findComponent(PagedListComponent.class).loadPage(i);
                    break;
                }
            }
        }
    };
    private BroadcastReceiver newsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("extra_news_id", -1);
            Log.d("RECIECE", String.valueOf(id));
            // Removal goes through the adapter with the NEWS type and the broadcast id.
            questAdapter.removeQuest(Type.NEWS, id);
        }
    };

    /**
     * Returns a fragment whose arguments bundle is already set, so callers need not supply one.
     */
    public static QuestsFragment newInstance() {
        QuestsFragment fragment = new QuestsFragment();
        fragment.setArguments(a(null, 12));
        return fragment;
    }

    /**
     * Shows a loading dialog while the post is prepared, then publishes it through the host
     * activity's social manager. Cancelling only sends an analytics event. The host activity must
     * be a BaseActivity because of the cast.
     */
    private void postInSocial() {
        SocialPoster.PostListener listener = new SocialPoster.PostListener() {
            @Override
            public void onCancel() {
                AnalyticsUtils.sendEvent("Задание отменено", AnalyticsUtils.EventCategory.TASK, Id.POST_IN_SOCIAL.getValue());
            }

            @Override
            public void onPostReady(Context context, Dialog dialog, AppPostValue socialPost) {
                socialPoster.post(socialPost, ((BaseActivity)getActivity()).getSocialManager(), null);
            }
        };

        LoadingIndicator loadingIndicator = new LoadingIndicator.MessageDialogLoader(getContext(),getString(LibResources.LibStrings.progress_dialog_loading_data_for_posting));
        socialPoster.preparePost(listener, loadingIndicator);
    }

    /**
     * Each receiver listens on one local action string, which must match the senders exactly.
     * unregisterReceivers in onDestroy removes exactly these five receivers.
     */
    private void registerReceivers() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(socialBindReceiver, new IntentFilter("action_task_social_bind_finished"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(statusReceiver, new IntentFilter("ACTION_STATUS_CHECK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(noveltyReceiver, new IntentFilter("action_status_changed"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(newsReceiver, new IntentFilter("hide_news"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(postSocialReceiver, new IntentFilter("ru.telralor.poll.social.ACTION_POSING_COMPLETE"));
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(socialBindReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(statusReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(noveltyReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(newsReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(postSocialReceiver);
    }

    /**
     * Runs from onViewCreated after ButterKnife binding, so the bound views and the built
     * components are both available here.
     */
    protected void setupViews(View view, Bundle savedInstanceState) {
        collapsingToolbarLayout.setTitleEnabled(false);
        findComponent(RecyclerComponent.class).setEmptyTextRes(LibResources.LibStrings.empty_quests);
        findComponent(RecyclerComponent.class).setEmptyImageRes(LibResources.Drawables.img_empty_news);
        // Paging errors are not shown by the list component; failures of the task load are shown
        // by the listener in loadQuests.
        findComponent(PagedListComponent.class).setShowErrors(false);
        // Starts only the task load; quest pages are requested through questRequest by the paged
        // list component.
        loadQuests();
    }

    @Override
    public void onClick2(Quest quest) {
        if (quest instanceof NewQuest) {
            AnalyticsUtils.sendEvent("Новость", AnalyticsUtils.EventCategory.NEWS,
                    String.format("%d:%s", quest.getId(), quest.getTitle()));
            // For news, the web settings are parsed from the quest's URL scheme, and the share URL
            // is passed along separately.
            WebViewFragment.WebViewSettings mWebSetting = WebViewLinkParser.parseWebViewFragment(quest.getUrlScheme());
            String shareUrl =  ((NewQuest) quest).getShareUrl();
            f_().a(
                    b_2.a(
                            OpenCityApplication.getUiHelper().createWebPageScreen(mWebSetting, shareUrl), BaseActivity.class
                    )
            );
        } else if (quest instanceof PollQuest) {
            AnalyticsUtils.sendEvent("Голосование", AnalyticsUtils.EventCategory.POLL,
                    String.format("%d:%s", quest.getId(), quest.getTitle()));
            // Poll and novelty ids are taken from the "id" parameter of the URL scheme, not from
            // getId.
            long id = WebViewLinkParser.parseLongParam(quest.getUrlScheme(), "id");
            // Started with request code 12444. onActivityResult handles only 10111, so this
            // screen's result goes to the superclass.
            f_().a(
                    b_2.a(
                            OpenCityApplication.getUiHelper().createSurveySummaryScreen(id, quest.getTitle(), "state_feed"), BaseActivity.class, 12444
                    )
            );
        } else if (quest instanceof NoveltyQuest) {
            AnalyticsUtils.sendEvent("Новинка", AnalyticsUtils.EventCategory.NOVELTY,
                    String.format("%d:%s", quest.getId(), quest.getTitle()));
            long id = WebViewLinkParser.parseLongParam(quest.getUrlScheme(), "id");
            f_().a(
                    b_2.a(
                            OpenCityApplication.getUiHelper().createInnovationDetailsScreen((int) id, quest.getTitle()), BaseActivity.class
                    )
            );
        }
    }

    @Override
    public void onTaskClick(Task task) {
        AnalyticsUtils.sendEvent("Задание начато", AnalyticsUtils.EventCategory.TASK,
                String.format("%s:%s", task.getId(), task.getTitle()));
        switch (task.getId()) {
            case POST_IN_SOCIAL:
                postInSocial();
                break;
            case UPDATE_SOCIAL:
                f_().a(
                        b_2.a(
                                new BindingSocialPage(true), BaseActivity.class
                        )
                );
                break;
            default:
                f_().a(
                        b_2.a(
                                OpenCityApplication.getUiHelper().createTaskScreen(task), BaseActivity.class, 10111
                        )
                );
        }
    }

    @Override
    protected int f() {
        return LibResources.Ids.toolbar;
    }

    @Override
    protected ComponentManager createManager() {
        taskFeed = new BannerPagerAdapter(getContext(), this);
        questAdapter = new QuestAdapter(getContext(), this);
        return new ComponentManager.ComponentManagerBuilder()
                .addComponent(
                        new PagedListComponent<Quest, List<Quest>>(questRequest, questAdapter) {
                            @Override
                            public void onRefresh() {
                                // Pull-to-refresh reloads the quest pages through the superclass
                                // and reloads the task pager through loadQuests.
                                super.onRefresh();
                                loadQuests();
                            }
                        }
                )
                .addComponent(
                        new PagerComponent(taskFeed)
                )
                .addComponent(new RequestsHandlingComponent())
                .build();
    }

    protected void loadQuests() {
        if(tasksCallback == null) {
            tasksCallback = new QuestApi.TaskListener() {
                @Override
                public void onTasksLoaded(List<Task> tasks) {
                    ((BannerPagerAdapter) findComponent(PagerComponent.class).getAdapter()).setTasks(tasks);
                    findComponent(PagerComponent.class).getAdapter().notifyDataSetChanged();
                    findComponent(PagerComponent.class).getTabs().notifyDataSetChanged();
                    // Undoes what the error paths below did: shows the refresh layout again and
                    // hides the error view, but only when the layout was hidden.
                    if(refresh.getVisibility() != View.VISIBLE) {
                        refresh.setVisibility(View.VISIBLE);
                        findComponent(RequestableComponent.class).getOtherErrorView().setVisibility(View.GONE);
                    }
                    // Shows the pager container again, since onVolleyError may have hidden it.
                    if(findComponent(PagerComponent.class).getPagerContainer().getVisibility() != View.VISIBLE) {
                        findComponent(PagerComponent.class).getPagerContainer().setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onOtherError(int errorId, String errorMessage) {
                    // Error id 10000 shows the generic error dialog; any other id shows the
                    // message that came with the error.
                    if (errorId == 10000) {
                        ViewUtils.showErrorDialog(getContext());
                    } else {
                        ViewUtils.showDialogWithMessage(getContext(), errorMessage, null);
                    }
                    // Unlike onVolleyError, this path leaves the pager container visible.
                    refresh.setVisibility(View.GONE);
                    findComponent(RequestableComponent.class).showOtherError();
                }

                @Override
                public void onVolleyError(VolleyError error) {
                    refresh.setVisibility(View.GONE);
                    // A lost connection only runs the network check, and the pager stays visible.
                    // A timeout skips the dialog but still shows the error view and hides the pager.
                    if (error instanceof NoConnectionError) {
                        findComponent(RequestableComponent.class).checkNetwork();
                    } else {
                        if (!(error instanceof TimeoutError)) {
                            ViewUtils.showErrorDialog(getContext());
                        }
                        findComponent(RequestableComponent.class).showOtherError();
                        findComponent(PagerComponent.class).getPagerContainer().setVisibility(View.GONE);
                    }
                }
            };
        }
        // Each call starts a new task request under the class-name tag, and the result goes to the
        // single cached listener.
        tasksLoader.loadTasks(tasksCallback, QuestsFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // При выполнении задания, запрашиваем у активити сообщение и задание
        // Потом обновляем те же задания
        if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
            // The QuestMessage is read from the "extra_quest_message" key. A message with
            // non-empty text is shown in its own dialog, and any other case shows the stock
            // success message.
            QuestMessage message = (QuestMessage) intent.getSerializableExtra("extra_quest_message");
            if(message != null && !message.getText().isEmpty()) {
                message.display(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                ViewUtils.showMessageDialogWithListener(getContext(),
                        LibResources.LibStrings.update_profile_success_message, null);
            }
            // This key contains a space, unlike the message key, and must match the key the task
            // screen uses when it puts the task into its result.
            Task task = (Task) intent.getSerializableExtra("extra task");
            taskFeed.removeTask(task);
            taskFeed.notifyDataSetChanged();
            // The tabs are refreshed after the adapter, as in the social binding receiver.
            findComponent(PagerComponent.class).getTabs().notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so questRequest and loadQuests can rely on the loader.
        tasksLoader = new QuestApi(getContext());
        // The host activity is cast to BaseActivity here and in postInSocial, so the fragment must
        // sit in one.
        socialPoster = new SocialPoster((BaseActivity)getActivity());
        // Receivers register once per fragment instance, not once per view.
        registerReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LibResources.LayoutRes.fragment_quests, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; the receivers stay active until this line runs.
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the analytics screen name on every resume. The screen view event is sent in
        // onViewCreated instead, once per created view.
        AnalyticsUtils.setScreenName(AnalyticsUtils.ScreenName.FEED);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupViews, which uses the bound collapsing toolbar. The task
        // callbacks started there use the refresh layout.
        ButterKnife.bind(this, view);
        AnalyticsUtils.sendScreenView(AnalyticsUtils.ScreenName.FEED);
        setupViews(view, savedInstanceState);
    }
}
