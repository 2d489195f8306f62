/*
 * Stand-in for Google Sign-In's GoogleSignInOptions
 * (com.google.android.gms.auth.api.signin.GoogleSignInOptions).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, null);

    private final boolean email;
    private final String idTokenClientId;
    private final String serverClientId;

    private GoogleSignInOptions(boolean email, String idTokenClientId, String serverClientId) {
        this.email = email;
        this.idTokenClientId = idTokenClientId;
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private boolean email;
        private String idTokenClientId;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            this.email = options.email;
            this.idTokenClientId = options.idTokenClientId;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestIdToken(String clientId) {
            idTokenClientId = clientId;
            return this;
        }

        /**
         * The SDK rejects a server client id that differs from one given earlier; this stub takes
         * any value unchecked.
         */
        public Builder requestServerAuthCode(String clientId) {
            serverClientId = clientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, idTokenClientId, serverClientId);
        }
    }
}
