/*
 * Shared error display for ReloadingComponent instances. It listens for local "request_error"
 * broadcasts and swaps the content root for the matching error view. Its reload buttons restore
 * the content and send "action_reload", which each component with a pending error answers by
 * reloading. The receiver lives from bindViews to destroy.
 */
package ru.garralia.lib.gui.base.request.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.gui.base.BaseComponent;

/**
 * Компонент, отображающий ошибки запросов и инициирующий перезагрузку данных
 */
public class RequestsHandlingComponent extends BaseComponent {

    @BindView(LibResources.Ids.root)
    protected View rootView;
    /**
     * Контрол, уведомляющий пользователя об отсутствии подключения к интернету
     */
    @BindView(LibResources.Ids.rootConnectionError)
    protected View noNetworkView;

    /**
     * Контрол перезагрузки данных при возникновении ошибки
     */
    @BindView(LibResources.Ids.tv_reload)
    protected View reloadView;

    /**
     * Контрол, уведомляющий пользователя о других ошибках загрузки данных
     */
    @BindView(LibResources.Ids.rootOtherError)
    protected View otherErrorView;


    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        LocalBroadcastManager.getInstance(getContext())
                             .registerReceiver(errorReceiver, new IntentFilter("request_error"));
    }

    @Override
    public void destroy() {
        super.destroy();
        LocalBroadcastManager.getInstance(getContext())
                             .unregisterReceiver(errorReceiver);
    }

    /**
     * Обработка нажатия кнопки перезагрузки данных
     */
    @OnClick({LibResources.Ids.tv_reload, LibResources.Ids.tv_reload_other})
    protected void onReload() {
        otherErrorView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        // Errors raised by the reload arrive as new request_error broadcasts, which hide the root
        // again.
        rootView.setVisibility(View.VISIBLE);
        Intent i = new Intent("action_reload");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
    }

    private BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag counts as a non-network error. Exactly one of the two error views
            // becomes visible while the content root is hidden; for example, true shows
            // noNetworkView and hides otherErrorView.
            boolean isNetworkError = intent.getBooleanExtra("is_network_error", false);
            rootView.setVisibility(View.GONE);
            otherErrorView.setVisibility(isNetworkError ? View.GONE : View.VISIBLE);
            noNetworkView.setVisibility(!isNetworkError ? View.GONE : View.VISIBLE);
        }
    };
}
