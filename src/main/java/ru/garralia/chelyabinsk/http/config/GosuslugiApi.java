package ru.garralia.chelyabinsk.http.config;

import d.b_2;
import d.c.c_2;
import d.c.e_2;
import d.c.f;
import d.c.i;
import d.c.o;

import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.chelyabinsk.profile.model.Profile;

public interface GosuslugiApi {

    /**
     * The header value must already carry its scheme; ServerProfileManager passes "Bearer "
     * followed by the access token.
     */
    @f(a="/oauth/profile")
    b_2<Profile> getProfile(@i(a="Authorization") String headerToken);

    @e_2
    @o(a="/oauth/token")
    b_2<SessionToken> getToken(@c_2(a="grant_type") String grantType, @c_2(a="client_id") String skId,
                                 @c_2(a="client_secret") String secret, @c_2(a="redirect_uri") String redirectUrl,
                                 @c_2(a="code") String authCode, @c_2(a="state")String state);

    /**
     * Posts to the same path as getToken. The only difference is that it sends refresh_token in
     * place of the authorization code.
     */
    @e_2
    @o(a="/oauth/token")
    b_2<SessionToken> getTokenByRefresh(@c_2(a="grant_type") String grantType, @c_2(a="client_id") String skId,
                               @c_2(a="client_secret") String secret, @c_2(a="redirect_uri") String redirectUrl,
                               @c_2(a="refresh_token") String refShToken, @c_2(a="state")String state);
}
