/*
 * Declares the server endpoints as a Retrofit interface, instantiated through ApiFactory.create.
 * Each POST method serializes its request object as the JSON body, and each method returns an
 * RxJava Observable that emits the parsed response when subscribed. Every path starts with "/", so
 * Retrofit resolves it against the host root of BASE_URL rather than against any path in it. A
 * path prefix therefore has to come from an interceptor such as ApiFactory.pathPrefixInterceptor.
 */
package ru.garralia.lib.http.rxapi.config;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

import ru.garralia.lib.http.rxapi.model.feed.service.FeedGet;
import ru.garralia.lib.http.rxapi.model.feedback.SendExtendedFeedback;
import ru.garralia.lib.http.rxapi.model.feedback.SendFeedback;
import ru.garralia.lib.http.rxapi.model.feedback.SendFeedbackWithFiles;
import ru.garralia.lib.http.rxapi.model.news.NewGet;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltyFill;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltyGet;
import ru.garralia.lib.http.rxapi.model.novelty.service.NoveltySelect;
import ru.garralia.lib.http.rxapi.model.oauth.service.AuthInfo;
import ru.garralia.lib.http.rxapi.model.oauth.service.OAuthWithRefreshToken;
import ru.garralia.lib.http.rxapi.model.oauth.service.OAuthWithToken;
import ru.garralia.lib.http.rxapi.model.shop.AuthToken;
import ru.garralia.lib.http.rxapi.model.subscription.service.SubscriptionsGet;
import ru.garralia.lib.http.rxapi.model.subscription.service.SubscriptionsSet;
import ru.garralia.lib.http.rxapi.model.utils.HtmlGet;
import ru.garralia.lib.http.rxapi.model.utils.Info;
import ru.garralia.lib.http.rxapi.model.utils.findAte.FindAte;
import ru.garralia.lib.http.rxapi.model.utils.media.UploadFile;

/**
 * Retrofit API endpoints interface
 */
public interface OpenCityApi {

    // NOVELTY COLLECTION

    @POST("/v1.0/novelty/get")
    public Observable<NoveltyGet.Response> noveltyGet(@Body NoveltyGet.Request request);

    @POST("/v1.0/novelty/select")
    public Observable<NoveltySelect.Response> noveltySelect(@Body NoveltySelect.Request request);

    @POST("/v1.0/novelty/fill")
    public Observable<NoveltyFill.Response> noveltyFill(@Body NoveltyFill.Request request);

    // NEWS

    @POST("/v1.0/news/get")
    public Observable<NewGet.Response> newGet(@Body NewGet.Request request);

    // USERS

    @POST("/v1.0/profile/auth")
    public Observable<OAuthWithToken.Response> oAuthWithToken(@Body OAuthWithToken.Request request);

    /**
     * Shares the /profile/auth path with oAuthWithToken; the request body type decides which
     * payload is sent, and the reply is parsed into this method's own response type.
     */
    @POST("/v1.0/profile/auth")
    public Observable<OAuthWithRefreshToken.Response> oauthWithRefreshToken(@Body OAuthWithRefreshToken.Request request);

    /**
     * The only GET and the only method without a request body; the call carries nothing beyond the
     * URL and whatever headers the client's interceptors add.
     */
    @GET("/v1.0/profile/authInfo")
    public Observable<AuthInfo.Response> getAuthInfo();

    // SUBSCRIPTIONS

    @POST("/v1.0/profile/getSubscriptions")
    public Observable<SubscriptionsGet.Response> subscriptionsGet(@Body SubscriptionsGet.Request request);

    /**
     * Writes the subscriptions that subscriptionsGet reads; both send their data as a POST body.
     */
    @POST("/v1.0/profile/setSubscriptions")
    public Observable<SubscriptionsSet.Response> subscriptionsSet(@Body SubscriptionsSet.Request request);

    // FEEDBACK
    @POST("/v1.0/support/sendFeedback")
    public Observable<SendFeedback.Response> sendFeedback(@Body SendFeedback.Request request);

    /**
     * Three methods post to /support/sendFeedback and differ only in the body model, so the JSON
     * fields of the chosen request type determine what the server receives.
     */
    @POST("/v1.0/support/sendFeedback")
    public Observable<SendFeedbackWithFiles.Response> sendFeedbackWithFiles(@Body SendFeedbackWithFiles.Request request);

    @POST("/v1.0/support/sendFeedback")
    public Observable<SendExtendedFeedback.Response> sendExtendedFeedback(@Body SendExtendedFeedback.Request request);

    // File upload
    @POST("/v1.0/file/upload")
    public Observable<UploadFile.Response> uploadFile(@Body UploadFile.Request request);

    // Polls
    @POST("/v1.0/polltask/get")
    public Observable<FeedGet.Response> feedGet(@Body FeedGet.Request request);

    // Utils
    @POST("/v1.0/utils/html")
    public Observable<HtmlGet.Response> htmlGet(@Body HtmlGet.Request request);

    /**
     * Sits among the utility calls but targets the shop section of the API.
     */
    @POST("/v1.0/shop/profile/authToken")
    public Observable<AuthToken.Response> shopToken(@Body AuthToken.Request request);

    // Find Ate
    @POST("/v1.0/utils/findAte")
    public Observable<FindAte.Response> findAte(@Body FindAte.Request request);

    @POST("/v1.0/utils/info")
    public Observable<Info.Response> info(@Body Info.Request request);

}
