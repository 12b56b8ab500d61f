/*
 * Stand-in for the RongCloud IM client's io.rong.imlib.model.Conversation, which no registry
 * serves: only the members this app uses.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB,
        NOTIFY
    }

    private final boolean top;

    public Conversation(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }
}
