/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager). Results of the
 * stand-in come straight to the registered callbacks, so onActivityResult has nothing to route.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
