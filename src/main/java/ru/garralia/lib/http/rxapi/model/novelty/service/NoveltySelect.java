/*
 * Payloads for a paged list of novelties. The request adds an optional status filter to the paging
 * data, and the response exposes the novelties list through the generic list-response interface.
 */
package ru.garralia.lib.http.rxapi.model.novelty.service;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.gui.base.request.ListRequest;
import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;
import ru.garralia.lib.http.rxapi.model.base.PageAuthRequest;
import ru.garralia.lib.http.rxapi.model.novelty.Innovation;
import ru.garralia.lib.http.rxapi.model.novelty.Status;
import ru.garralia.lib.model.Page;

public class NoveltySelect {

    public static class Request extends PageAuthRequest {

        @SerializedName("filter")
        ArrayList<Status> filter;

        public Request(Page page, Status... filterValues) {
            super(page);
            // With no filter values, filter stays null. With some values, null entries are
            // skipped, so passing only nulls gives an empty list, e.g. (page, A, null) sends one
            // status.
            if (filterValues.length > 0) {
                filter = new ArrayList<>();
            }
            for (int i = 0 ; i < filterValues.length ; i ++) {
                if (filterValues[i] != null)
                    filter.add(filterValues[i]);
            }
        }

    }

    public static class Response extends GeneralResponse<Response.Result> {

        public static class Result implements ListRequest.ListResponse<Innovation> {

            @SerializedName("novelties")
            private List<Innovation> innovations;

            /**
             * Returns the deserialized list itself, not a copy.
             */
            @Override
            public List<Innovation> getData() {
                return innovations;
            }
        }
    }
}
