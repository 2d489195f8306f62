/*
 * Retrofit interface declaring the OAuth calls. One GET fetches the profile with a caller-built
 * Authorization header. Two form-encoded POSTs hit the same token endpoint: one exchanges an
 * authorization code and one exchanges a refresh token, both returning a SessionToken.
 */
package ru.garralia.chelyabinsk.http.config;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import ru.garralia.chelyabinsk.http.auth.SessionToken;
import ru.garralia.chelyabinsk.profile.model.Profile;

public interface GosuslugiApi {

    @GET("/oauth/profile")
    Call<Profile> getProfile(@Header("Authorization") String headerToken);

    @FormUrlEncoded
    @POST("/oauth/token")
    Call<SessionToken> getToken(@Field("grant_type") String grantType, @Field("client_id") String skId,
                                 @Field("client_secret") String secret, @Field("redirect_uri") String redirectUrl,
                                 @Field("code") String authCode, @Field("state")String state);

    /**
     * Differs from getToken only in sending refresh_token instead of code; the caller must pass
     * the grant_type value that matches that field.
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    Call<SessionToken> getTokenByRefresh(@Field("grant_type") String grantType, @Field("client_id") String skId,
                               @Field("client_secret") String secret, @Field("redirect_uri") String redirectUrl,
                               @Field("refresh_token") String refShToken, @Field("state")String state);
}
