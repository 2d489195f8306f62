/*
 * Models a lookup by numeric id whose reply gives three AddressLevel values: high, middle and low.
 * The reply's JSON keys match the names that DictionaryItem.getNameFromType returns for the three
 * ADDRESS_LEVEL types.
 */
package ru.garralia.lib.http.rxapi.model.utils.findAte;

import com.google.gson.annotations.SerializedName;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class FindAte {
    public static class Request{
        private long id;

        public Request(long id) {
            this.id = id;
        }
    }

    public static class Response extends GeneralResponse<Response.Result> {
        public static class Result{
            /**
             * A level stays null when its key is absent from the reply JSON, since Gson leaves
             * unmatched fields at their defaults.
             */
            @SerializedName("ADDRESS_LEVEL_HIGH")
            private AddressLevel addressLevelHigh;
            @SerializedName("ADDRESS_LEVEL_MIDDLE")
            private AddressLevel addressLevelMiddle;
            @SerializedName("ADDRESS_LEVEL_LOW")
            private AddressLevel addressLevelLow;

            public AddressLevel getAddressLevelHigh() {
                return addressLevelHigh;
            }

            public AddressLevel getAddressLevelLow() {
                return addressLevelLow;
            }

            public AddressLevel getAddressLevelMiddle() {
                return addressLevelMiddle;
            }
        }

    }
}
