package ru.garralia.lib.features.social.model;

import ru.telralor.social.model.PostValue;

/**
 * A post the app offers for sharing: the text, title and link plus the network it goes to and
 * what it is about (a novelty, hearing, poll or a task), as polltask/getSocialInfo describes it.
 */
public class AppPostValue extends PostValue {
    private int socialType;
    private PostType targetType;
    private Object targetId;
    private boolean pending;

    public AppPostValue(PostType targetType, Object targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public int getSocialType() {
        return socialType;
    }

    public AppPostValue setSocialType(int socialType) {
        this.socialType = socialType;
        return this;
    }

    /**
     * A post about nothing in particular (a task post) is reported without a target.
     */
    public boolean isGeneric() {
        return targetType == null || targetType.isSkipped();
    }

    public Key getTargetType() {
        return targetType;
    }

    public Object getTargetId() {
        return targetId;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * The request key that names the post's target on the server.
     */
    public interface Key {
        String getKey();

        boolean isSkipped();
    }

    public enum PostType implements Key {
        NOVELTY("novelty_id"),
        HEARING("hearing_id"),
        POLL("poll_id"),
        TASK("task_id");

        private final String key;

        PostType(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean isSkipped() {
            return this == TASK;
        }
    }
}
