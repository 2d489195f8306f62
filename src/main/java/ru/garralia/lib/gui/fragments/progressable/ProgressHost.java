/*
 * Lets a fragment expose its own progress-and-content loading indicator.
 */
package ru.garralia.lib.gui.fragments.progressable;

import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;

public interface ProgressHost {
    boolean hasProgressViews();

    LoadingIndicator getLoadingCallback();
}
