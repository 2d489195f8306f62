/*
 * Defines the feed call's payloads. The request turns a list of quest types into their string
 * values for the filter, and the response result narrows each raw quest into its specific subtype.
 */
package ru.garralia.lib.http.rxapi.model.feed.service;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.http.rxapi.model.base.AuthRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.model.quest.Quest;
import ru.garralia.lib.model.quest.Type;

public class FeedGet {

    public static class Request extends AuthRequest {

        List<String> filter;

        /**
         * A null list leaves filter null, while an empty list gives an empty filter; each type
         * adds its getValue() string in list order.
         */
        public Request(List<Type> feedTypes) {
            if (feedTypes != null) {
                filter = new ArrayList<>();
                for(Type type: feedTypes) {
                    filter.add(type.getValue());
                }
            }
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {

        public static class Result {

            List<Quest> tasks;

            /**
             * Builds a new list on each call. Quests of any type other than the three handled
             * cases are dropped, so the result can be shorter than tasks.
             */
            public List<Quest> getFeedList() {
                List<Quest> result = new ArrayList<>();
                for(Quest quest: tasks){
                    switch (quest.getType()) {
                        case NOVELTY:
                            result.add(quest.asNoveltyQuest());
                            break;
                        case POLL:
                            result.add(quest.asPollQuest());
                            break;
                        case NEWS:
                            result.add(quest.asNewsQuest());
                            break;
                    }
                }
                return result;
            }
        }

    }
}
