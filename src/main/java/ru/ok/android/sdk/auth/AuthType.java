/*
 * Lists the login methods: native single sign-on, WebView OAuth, or either one.
 */
package ru.ok.android.sdk.auth;

public enum AuthType {
  NATIVE_SSO,
  WEBVIEW_OAUTH,
  ANY
}
