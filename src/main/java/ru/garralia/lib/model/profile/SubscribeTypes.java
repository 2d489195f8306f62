/*
 * Subscription kinds; Subscribe maps NEW_POLLS to the JSON value "poll_new".
 */
package ru.garralia.lib.model.profile;

public enum SubscribeTypes {
    NEW_POLLS
}
