/*
 * Stand-in for the Facebook SDK's CallbackManager under its obfuscated name com.facebook.e_2
 * (the same class as the plain CallbackManager): a(int, int, Intent) is onActivityResult,
 * e_2.a_2.a() is CallbackManager.Factory.create().
 */
package com.facebook;

import android.content.Intent;

public class e_2 extends CallbackManager {

    /** onActivityResult(int, int, Intent) */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }

    public static class a_2 {
        /** create() */
        public static e_2 a() {
            return new e_2();
        }
    }
}
