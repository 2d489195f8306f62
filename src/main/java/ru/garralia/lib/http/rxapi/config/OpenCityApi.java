package ru.garralia.lib.http.rxapi.config;

import d.c.f;
import d.c.o;

import e.d_2;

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

    @o(a = "/v1.0/novelty/get")
    public d_2<NoveltyGet.Response> noveltyGet(@d.c.a_2 NoveltyGet.Request request);

    /**
     * Every path starts with the version segment; pathPrefixInterceptor, when added to the client,
     * inserts its prefix in front of that segment.
     */
    @o(a = "/v1.0/novelty/select")
    public d_2<NoveltySelect.Response> noveltySelect(@d.c.a_2 NoveltySelect.Request request);

    @o(a = "/v1.0/novelty/fill")
    public d_2<NoveltyFill.Response> noveltyFill(@d.c.a_2 NoveltyFill.Request request);

    // NEWS

    @o(a = "/v1.0/news/get")
    public d_2<NewGet.Response> newGet(@d.c.a_2 NewGet.Request request);

    // USERS

    @o(a = "/v1.0/profile/auth")
    public d_2<OAuthWithToken.Response> oAuthWithToken(@d.c.a_2 OAuthWithToken.Request request);

    /**
     * Same path as oAuthWithToken; only the request and response types differ, so both share one
     * server endpoint.
     */
    @o(a = "/v1.0/profile/auth")
    public d_2<OAuthWithRefreshToken.Response> oauthWithRefreshToken(@d.c.a_2 OAuthWithRefreshToken.Request request);

    /**
     * Takes no request body and uses a different method annotation from the other endpoints.
     */
    @f(a = "/v1.0/profile/authInfo")
    public d_2<AuthInfo.Response> getAuthInfo();

    // SUBSCRIPTIONS

    @o(a = "/v1.0/profile/getSubscriptions")
    public d_2<SubscriptionsGet.Response> subscriptionsGet(@d.c.a_2 SubscriptionsGet.Request request);

    /**
     * Pairs with subscriptionsGet; both sit under the profile path.
     */
    @o(a = "/v1.0/profile/setSubscriptions")
    public d_2<SubscriptionsSet.Response> subscriptionsSet(@d.c.a_2 SubscriptionsSet.Request request);

    // FEEDBACK
    @o(a = "/v1.0/support/sendFeedback")
    public d_2<SendFeedback.Response> sendFeedback(@d.c.a_2 SendFeedback.Request request);

    /**
     * Second of three methods on the sendFeedback path; the request type decides which fields are
     * sent.
     */
    @o(a = "/v1.0/support/sendFeedback")
    public d_2<SendFeedbackWithFiles.Response> sendFeedbackWithFiles(@d.c.a_2 SendFeedbackWithFiles.Request request);

    /**
     * Third method on the sendFeedback path, for the extended request type.
     */
    @o(a = "/v1.0/support/sendFeedback")
    public d_2<SendExtendedFeedback.Response> sendExtendedFeedback(@d.c.a_2 SendExtendedFeedback.Request request);

    // File upload
    @o(a = "/v1.0/file/upload")
    public d_2<UploadFile.Response> uploadFile(@d.c.a_2 UploadFile.Request request);

    // Polls
    @o(a = "/v1.0/polltask/get")
    public d_2<FeedGet.Response> feedGet(@d.c.a_2 FeedGet.Request request);

    // Utils
    @o(a = "/v1.0/utils/html")
    public d_2<HtmlGet.Response> htmlGet(@d.c.a_2 HtmlGet.Request request);

    /**
     * Sits under the shop path although it is grouped with the utilities.
     */
    @o(a = "/v1.0/shop/profile/authToken")
    public d_2<AuthToken.Response> shopToken(@d.c.a_2 AuthToken.Request request);

    // Find Ate
    @o(a = "/v1.0/utils/findAte")
    public d_2<FindAte.Response> findAte(@d.c.a_2 FindAte.Request request);

    /**
     * Shares the utils path prefix with htmlGet and findAte.
     */
    @o(a = "/v1.0/utils/info")
    public d_2<Info.Response> info(@d.c.a_2 Info.Request request);

}
