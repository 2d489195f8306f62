/*
 * Instead of showing its own error views, this component reports failures as local "request_error"
 * broadcasts with an is_network_error flag, then waits for an "action_reload" broadcast to retry.
 * The reloadPending flag ties the two together: it is set whenever an error is broadcast and
 * cleared when a reload starts. As a result, only components that reported an error react to a
 * shared reload broadcast. The receiver is registered in bindViews and unregistered in destroy.
 */
package ru.garralia.lib.gui.base.request.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import ru.garralia.lib.gui.base.request.Request2;
import ru.garralia.lib.gui.base.request.RequestCallback;
import ru.garralia.lib.util2.NetworkUtils;

/**
 * Компонент с возможностью перезагрузки данных
 */
public class ReloadingComponent extends RequestableComponent {

    private boolean reloadPending = false;

    public ReloadingComponent(Request2 requestTask, RequestCallback requestCallback) {
        super(requestTask, requestCallback);
    }

    private void broadcastOtherError() {
        reloadPending = true;
        Intent i = new Intent("request_error");
        i.putExtra("is_network_error", false);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    private void broadcastNetworkError() {
        reloadPending = true;
        Intent i = new Intent("request_error");
        i.putExtra("is_network_error", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        LocalBroadcastManager.getInstance(getContext())
                             .registerReceiver(reloadReceiver, new IntentFilter("action_reload"));
    }

    @Override
    public void destroy() {
        super.destroy();
        LocalBroadcastManager.getInstance(getContext())
                             .unregisterReceiver(reloadReceiver);
    }

    @Override
    public boolean checkNetwork() {
        // Unlike the parent version, this leaves noNetworkView and otherErrorView untouched; only
        // the root view is shown or hidden, and a failure is broadcast.
        boolean isNetworkAvailable = false;

        // Скрыть индикатор загрузки
        loadingListener2.hide();

        // Проверить подключение к интернету
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            rootView.setVisibility(View.VISIBLE);
            isNetworkAvailable = true;
        } else {
            // Нет подключения: сообщить об ошибке сети
            rootView.setVisibility(View.GONE);
            broadcastNetworkError();
        }

        return isNetworkAvailable;
    }

    @Override
    public void showOtherError() {
        broadcastOtherError();
    }

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without this check every bound component would reload on each broadcast, including
            // ones that had no error. onReloadClick runs reload, which checks the network again
            // and may set the flag anew.
            if (reloadPending) {
                reloadPending = false;
                onReloadClick();
            }
        }
    };
}
