/*
 * A Quest of type "empty" that Quest.removeEmptyQuest drops when it is last in a list; getType
 * returns null for it.
 */
package ru.garralia.lib.model.quest;

import org.json.JSONObject;

public class EmptyQuest extends Quest {
    public EmptyQuest() {
        type = Type.EMPTY.getValue();
    }

    public EmptyQuest(JSONObject quest) throws Exception {
        super(quest);
    }
}
