/*
 * Sends poll requests through a shared Volley queue and reports each outcome to one of two
 * listener kinds. The JSON form passes on the raw result object. The poll form builds a SurveyPoll
 * from it through parsePoll(), parseQuestion() and parseVariant(). Both execute() overloads go
 * through send(), which calls ProgressListener.onStart() before queuing. Every reply or failure
 * callback calls onFinish() before the listener hears of it. In the poll form a result that cannot
 * be parsed reaches onNetworkError as a ParseError.
 */
package ru.talrolor.survey.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.talrolor.survey.base.Condition;
import ru.talrolor.survey.base.SurveyPoll;
import ru.talrolor.survey.base.question.BaseQuestion;
import ru.talrolor.survey.base.question.RadioQuestion;
import ru.talrolor.survey.base.question.SimpleQuestion;
import ru.talrolor.survey.base.variants.CheckboxVariant;
import ru.talrolor.survey.base.variants.FreeTextVariant;
import ru.talrolor.survey.base.variants.ImageVariant;
import ru.talrolor.survey.base.variants.RadioVariant;
import ru.talrolor.survey.base.variants.SelectVariant;
import ru.talrolor.survey.base.variants.ValueVariant;
import ru.talrolor.survey.base.variants.Variant;
import ru.talrolor.survey.base.variants.select.CitySelectVariant;
import ru.talrolor.survey.base.variants.select.ServiceSelectVariant;
import ru.talrolor.survey.base.variants.value.DateVariant;
import ru.talrolor.survey.base.variants.value.DoubleVariant;
import ru.talrolor.survey.base.variants.value.IntVariant;
import ru.talrolor.survey.cache.RequestQueueHolder;

/**
 * Sends poll requests as JSON over POST and reads the server's reply
 * {"errorCode", "errorMessage", "result"}: code 0 hands on "result" (or the poll parsed from it),
 * any other code goes to onError.
 */
public class SurveyService {

    /**
     * What to send: the address and the body, which is built when the request is executed.
     */
    public static abstract class Request {
        /**
         * Read once per send, when the Volley request is built.
         */
        protected abstract String getUrl();

        protected abstract JSONObject getBody();
    }

    /**
     * send() calls onStart, and each of the reply and failure callbacks in both execute()
     * overloads calls onFinish.
     */
    public interface ProgressListener {
        void onStart();

        void onFinish();
    }

    /**
     * Listener of the raw form. onResponse gets the "result" object, which is null when the reply
     * has none or it is not an object.
     */
    public interface JsonResponseListener {
        void onError(int responseCode, String description);

        void onNetworkError(VolleyError error);

        void onResponse(JSONObject responseObject);
    }

    /**
     * Listener of the parsed form. A result that cannot be parsed arrives at onNetworkError
     * wrapped in a ParseError.
     */
    public interface SurveyResponseListener {
        void onError(int responseCode, String description);

        void onNetworkError(VolleyError error);

        void onResponse(SurveyPoll survey);
    }

    public SurveyService() {
    }

    public void execute(Context context, Request request, final JsonResponseListener listener, final ProgressListener progressListener) {
        send(context, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // onFinish runs before the listener, so progress is already over when the listener
                // reacts.
                progressListener.onFinish();

                // optInt gives 0 when errorCode is missing or not a number, so such a reply counts
                // as success.
                int errorCode = response.optInt("errorCode");

                if (errorCode == 0) {
                    listener.onResponse(response.optJSONObject("result"));
                } else {
                    // optString gives "" when errorMessage is missing.
                    listener.onError(errorCode, response.optString("errorMessage"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressListener.onFinish();
                listener.onNetworkError(error);
            }
        }, progressListener);
    }

    public void execute(Context context, Request request, final SurveyResponseListener listener, final ProgressListener progressListener) {
        send(context, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressListener.onFinish();

                int errorCode = response.optInt("errorCode");

                if (errorCode != 0) {
                    listener.onError(errorCode, response.optString("errorMessage"));
                    return;
                }

                SurveyPoll survey;
                try {
                    // getJSONObject throws when "result" is missing or not an object, and any
                    // required id inside throws the same way. Each of these cases ends here.
                    survey = parsePoll(response.getJSONObject("result"));
                } catch (JSONException e) {
                    // A parse failure goes to onNetworkError with its cause, while onError stays
                    // for server error codes.
                    listener.onNetworkError(new ParseError(e));
                    return;
                }

                listener.onResponse(survey);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressListener.onFinish();
                listener.onNetworkError(error);
            }
        }, progressListener);
    }

    private void send(Context context, Request request, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, ProgressListener progressListener) {
        // onStart runs before the request is queued, and each of the two callbacks passed in calls
        // onFinish.
        progressListener.onStart();

        // This constructor sends POST when the body is not null and GET when it is null. The reply
        // is parsed as a JSONObject before it reaches the listener.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(request.getUrl(), request.getBody(), listener, errorListener);
        // The first timeout is 60 s, with one retry and a backoff multiplier of 3, so the retry
        // waits up to 60000 + 60000 × 3 = 240000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 3.0F));

        // The holder gets the application context rather than the caller's, and this happens
        // before the request is added to its queue.
        RequestQueueHolder.initialize(context.getApplicationContext());
        RequestQueueHolder.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Builds a poll from the "result" of poll/get (the layout is described in survey-json.md).
     * Dates come in seconds and are kept in milliseconds.
     */
    static SurveyPoll parsePoll(JSONObject json) throws JSONException {
        List<BaseQuestion> questions = new ArrayList<BaseQuestion>();
        // optJSONArray gives null when "questions" is missing or not an array, which leaves the
        // poll with no questions.
        JSONArray rawQuestions = json.optJSONArray("questions");

        if (rawQuestions != null) {
            for (int i = 0; i < rawQuestions.length(); i++) {
                // getJSONObject throws on an entry that is not an object, and that fails the whole
                // poll.
                questions.add(parseQuestion(rawQuestions.getJSONObject(i)));
            }
        }

        // The id is required, so getLong throws when it is missing. The status reaches
        // PollState.fromName as a string, or as "" when absent.
        SurveyPoll survey = new SurveyPoll(json.getLong("id"), SurveyPoll.PollState.fromName(json.optString("status")), questions);

        survey.setName(json.optString("title"));
        survey.setSubtitle(json.optString("text_short_html"));
        survey.setTitle(json.optString("text_full_html"));
        survey.setPoints(json.optInt("points"));
        // Seconds become milliseconds, so 90 becomes 90000. A missing date stays 0.
        survey.setPassedTime(json.optLong("passed_date") * 1000);
        survey.setOldTime(json.optLong("end_date") * 1000);
        // The poll's "experts" array becomes its sections.
        survey.setSections(Condition.fromJson(json.optJSONArray("experts")));

        JSONArray answers = json.optJSONArray("answers");

        if (answers != null) {
            // Saved answers are applied last, after the poll already holds its parsed questions.
            survey.applyRestoredAnswers(answers);
        }

        return survey;
    }

    private static BaseQuestion parseQuestion(JSONObject json) throws JSONException {
        // The question id is required. Each variant below receives it as questionId.
        long id = json.getLong("id");
        BaseQuestion.Endpoint endpoint = new BaseQuestion.Endpoint(json.optString("name"),
                json.optString("text_short_html"), json.optString("text_full_html"));
        String title = json.optString("title");

        List<Variant> variants = new ArrayList<Variant>();
        JSONArray rawVariants = json.optJSONArray("variants");

        if (rawVariants != null) {
            for (int i = 0; i < rawVariants.length(); i++) {
                variants.add(parseVariant(id, rawVariants.getJSONObject(i)));
            }
        }

        BaseQuestion question;

        // Any type other than "simple", including a missing one, makes a RadioQuestion.
        if ("simple".equals(json.optString("type"))) {
            question = new SimpleQuestion(id, endpoint, title, variants, -1);
        } else {
            question = new RadioQuestion(id, endpoint, title, variants, -1);
        }

        question.setConditions(Condition.fromJson(json.optJSONArray("experts")));

        return question;
    }

    private static Variant parseVariant(long questionId, JSONObject json) throws JSONException {
        // The same "id" key is read twice: once as a required number and once as its string form.
        long id = json.getLong("id");
        String variantId = json.optString("id");
        String title = json.optString("title");
        String type = json.optString("type");

        // The type string picks the variant class. int, double and date share ValueVariant and
        // differ only in their factory, while city and service share SelectVariant.
        if ("text".equals(type)) {
            return new FreeTextVariant(id, variantId, title, json.optString("hint"));
        } else if ("checkbox".equals(type)) {
            return new CheckboxVariant(id, variantId, title);
        } else if ("int".equals(type)) {
            return new ValueVariant(id, variantId, title, new IntVariant.IntVariantFactory().loadVariant(type, json));
        } else if ("double".equals(type)) {
            return new ValueVariant(id, variantId, title, new DoubleVariant.DoubleVariantFactory().loadVariant(type, json));
        } else if ("date".equals(type)) {
            return new ValueVariant(id, variantId, title, new DateVariant.DateVariantFactory().loadVariant(type, json));
        } else if ("city".equals(type)) {
            return new SelectVariant(id, variantId, title, new CitySelectVariant.CitySelectVariantFactory().createVariant(id, questionId, title, json, json.optString("hint"), variantId));
        } else if ("service".equals(type)) {
            return new SelectVariant(id, variantId, title, new ServiceSelectVariant.ServiceSelectVariantFactory().createVariant(id, questionId, title, json, json.optString("hint"), variantId));
        } else if ("image".equals(type)) {
            return new ImageVariant(id, variantId, title, json.optString("image_url"));
        }

        // Any other or missing type falls back to a plain RadioVariant.
        return new RadioVariant(id, variantId, title);
    }
}
