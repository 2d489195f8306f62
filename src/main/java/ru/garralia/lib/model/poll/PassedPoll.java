/*
 * A Poll that also carries passed_date, in seconds. optLong reads it, and it is 0 when the key is
 * missing.
 */
package ru.garralia.lib.model.poll;

import org.json.JSONObject;

public class PassedPoll extends Poll {

    private long passedDate;

    public PassedPoll(JSONObject jsonObject) {
        super(jsonObject);
        this.passedDate = jsonObject.optLong("passed_date");
    }

    public long getPassedDate() {
        return passedDate;
    }

}
