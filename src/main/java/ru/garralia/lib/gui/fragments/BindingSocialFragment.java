/*
 * Lists the user's social accounts in a grid and lets the user bind or unbind each one through
 * SocialPostManager. onActivityCreated builds the account list and adapter, then the manager, then
 * wires the grid, so the adapter exists before the grid takes it. Selecting an account authorizes
 * it with the social network and, on success, passes it to socialManager.startTask. Removing a
 * bound account asks for confirmation and then calls completeTask. Each success path edits the
 * shared socialItems list in place and calls notifyDataSetChanged so the grid redraws.
 */
package ru.garralia.lib.gui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.List;

import ru.garralia.lib.OpenCityApplication;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.features.social.SocialGridView;
import ru.garralia.lib.features.social.adapter.SocialAdapter;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.features.social.model.SocialIcons;
import ru.garralia.lib.features.social.posting.SocialPoster;
import ru.garralia.lib.features.social.posting.SocialPostManager;
import ru.garralia.lib.gui.fragments.progressable.ProgressableFragment;
import ru.garralia.lib.util2.AnalyticsUtils;
import ru.garralia.lib.util2.ViewUtils;
import ru.telralor.social.callback.ModelCallback;
import ru.telralor.social.model.account.Social;

public class BindingSocialFragment extends ProgressableFragment {

    private SocialGridView gridView;
    private List<SocialAccount> socialItems;
    private List<SocialAccount> socialItemsCache;
    private SocialAdapter adapter;
    private SocialPostManager socialManager;
    /**
     * Read from the "is_task" argument in updateContentState. True gives a two-column grid that is
     * not expanded; false gives a single expanded column.
     */
    private boolean isTask;

    /**
     * The flag is stored in the arguments bundle, which Android keeps when the fragment is
     * re-created, instead of in a field.
     */
    public static BindingSocialFragment newInstance(boolean isTask) {
        BindingSocialFragment f = new BindingSocialFragment();
        Bundle b = new Bundle(1);
        b.putBoolean("is_task", isTask);
        f.setArguments(b);
        return f;
    }

    private void initGrid(View v) {
        gridView = v.findViewById(android.R.id.list);
        // isTask must already hold the argument value, which updateContentState sets before
        // initGrid runs.
        gridView.setNumColumns(isTask ? 2 : 1);
        gridView.setExpanded(!isTask);
        gridView.setAdapter(adapter);
        adapter.setListener(new SocialAdapter.SocialItemListener() {
            @Override
            public void onItemSelected(SocialAccount account) {
                // An account is bound only when the app user is signed in. Otherwise an
                // authorization dialog is shown and no task starts.
                if(SocialPoster.isUserAuthorized()) {
                    ModelCallback callback = new ModelCallback() {
                        @Override
                        public void onSuccess(Social result) {
                            // The account is looked up again by the id the network returned, then
                            // passed on for binding.
                            bindSocial((SocialAccount) accountManager.getAccounts().get(result.getId()));
                            // The share helper is cleared on both outcomes, so this one-shot
                            // callback cannot fire for a later authorization.
                            accountManager.getShareHelper().unregisterAll();
                        }

                        @Override
                        public void onError(Social result, Exception e) {
                            accountManager.getShareHelper().unregisterAll();
                        }
                    };
                    // The callback is registered before authorize starts, so an early result still
                    // reaches it.
                    accountManager.getShareHelper().register(callback);
                    accountManager.authorize(account.getId());
                }
                else {
                    SocialPoster.showAuthorizationDialog(getContext());
                }
            }

            @Override
            public void onItemRemove(final SocialAccount account) {
                // For an account that is not bound, the remove action falls back to the select
                // flow and starts binding instead.
                if(account.isBound()) {
                    confirmUnbind(account);
                }
                else {
                    onItemSelected(account);
                }
            }
        });
    }

    private void confirmUnbind(final SocialAccount account) {
        // The account's display name comes from SocialIcons by id and is formatted into the
        // confirmation text. The negative button has no listener, so it only closes the dialog.
        String message = String.format(getString(R.string.confirm_unbind_message), getString(SocialIcons.getNameRes(account.getId())));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm_unbind_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unbindSocial(account);
            }
        });
        builder.setNegativeButton(R.string.app_cancel, null);
        builder.show();
    }

    /**
     * Starts the binding task. The callback uses both the account captured here and the one the
     * result carries.
     */
    private void bindSocial(final SocialAccount account) {
        SocialPostManager.PointsCallback callback = new SocialPostManager.PointsCallback() {
            @Override
            public void onError(int error, String message, SocialAccount sa) {
                switch (error) {
                    // Only error code 310 is handled: its message is shown and the stored account
                    // for that id is cleared. Any other code ends with no visible effect.
                    case 310:
                        ViewUtils.showDialogWithMessage(getActivity(), message, null);
                        accountManager.getAccounts().clearOne(sa.getId());
                        break;
                }
            }

            @Override
            public void onNetworkError(VolleyError ve, SocialAccount sa) {
                ViewUtils.showErrorDialog(getContext());
            }

            @Override
            public void onPointsStatus(SocialAccount socialResult, int countState, int points, int currentPoints, int comPoints, String ticket) {
                // Analytics use the id of the account passed in, not the id of socialResult. Ids 1
                // to 4 each send a network label; any other id sends nothing.
                switch (account.getId()) {
                    case 1:
                        AnalyticsUtils.sendEvent("Социальная сеть", AnalyticsUtils.EventCategory.PROFILE, "Facebook");
                        break;
                    case 2:
                        AnalyticsUtils.sendEvent("Социальная сеть", AnalyticsUtils.EventCategory.PROFILE, "ВКонтакте");
                        break;
                    case 3:
                        AnalyticsUtils.sendEvent("Социальная сеть", AnalyticsUtils.EventCategory.PROFILE, "Twitter");
                        break;
                    case 4:
                        AnalyticsUtils.sendEvent("Социальная сеть", AnalyticsUtils.EventCategory.PROFILE, "Одноклассники");
                        break;
                }

                // The stored account is marked bound and replaces the first list entry with the
                // same id. If no entry matches, the list is unchanged and only the redraw happens.
                SocialAccount sa = (SocialAccount) accountManager.getAccounts().get(socialResult.getId());
                sa.setBound(true);

                for (int i = 0; i < socialItems.size(); i++) {
                    if (socialItems.get(i).getId() == socialResult.getId()) {
                        socialItems.set(i, sa);
                        break;
                    }
                }

                // A local broadcast announces that a bind finished. It carries no extras.
                Intent intent = new Intent("action_task_social_bind_finished");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

                adapter.notifyDataSetChanged();
            }
        };
        socialManager.startTask(account, callback, findProgressCallback());
    }

    /**
     * Completing the task unbinds the account. On success the stored account is cleared, and the
     * matching list entry is marked unbound in place rather than replaced.
     */
    private void unbindSocial(final SocialAccount account) {
        SocialPostManager.PointsCallback callback = new SocialPostManager.PointsCallback() {
            @Override
            public void onError(int error, String message, SocialAccount sa) {
                // Unlike binding, every error code shows its message here.
                ViewUtils.showDialogWithMessage(getActivity(), message, null);
            }

            @Override
            public void onNetworkError(VolleyError ve, SocialAccount sa) {
                ViewUtils.showErrorDialog(getActivity());
            }

            @Override
            public void onPointsStatus(SocialAccount socialResult, int count, int points, int fuck, int comPoints, String ticket) {
                accountManager.getAccounts().clearOne(account.getId());
                for (int i = 0; i < socialItems.size(); i++) {
                    if (socialItems.get(i).getId() == account.getId()) {
                        socialItems.get(i).setBound(false);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        };

        socialManager.completeTask(account, callback, findProgressCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inf,
                             ViewGroup parent,
                             Bundle data) {
        return inf.inflate(R.layout.fragment_bind_social_progressable, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // This must run first, because it reads isTask and creates the adapter that initGrid hands
        // to the grid.
        updateContentState();

        socialManager = new SocialPostManager(OpenCityApplication.instance);
        // The manager is attached to this fragment before any task uses it.
        socialManager.attachFragment(this);

        initGrid(getView());
        reloadContent();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

    }

    private void updateContentState() {
        socialItemsCache = accountManager.getAccounts().getAll();
        socialItems = accountManager.getAccounts().getAll();
        if (getArguments() != null) {
            isTask = getArguments().getBoolean("is_task");
        }
        // The adapter receives socialItems itself, so later clear, addAll and set calls on that
        // list are what the grid shows after notifyDataSetChanged.
        adapter = new SocialAdapter(getActivity(), socialItems, isTask);
    }

    private void loadSocials() {
        SocialPostManager.ItemsCallback callback = new SocialPostManager.ItemsCallback() {
            @Override
            public void onItems(List<SocialAccount> list) {
                // The list is emptied and refilled in place instead of being reassigned, because
                // the adapter holds this same list object.
                socialItems.clear();
                socialItems.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onVolleyError(VolleyError volleyError) {
                ViewUtils.showErrorDialog(getActivity());

            }

            @Override
            public void onOtherError(int i, String s) {
                ViewUtils.showDialogWithMessage(getActivity(), s, null);
            }
        };
        socialManager.loadSocialList(callback, findProgressCallback());
    }

    /**
     * The account list is reloaded from the manager each time content is shown.
     */
    @Override
    public void onContentShown() {
        loadSocials();
    }

}
