/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM), which no registry serves. It keeps
 * what the chat server would keep for this user in memory: the blacklist, the pinned and the muted
 * conversations, and each existing conversation's messages (this app sends none; it only clears
 * them). Like the real client it answers later, on the main thread. An empty target id is refused
 * with PARAMETER_ERROR.
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {
    private static RongIM instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Everything is held in this process's memory and starts empty, so nothing here survives a
     * restart. The RongCloud client instead gets the blacklist and conversation settings from its
     * server.
     */
    private final Set<String> blacklist = new HashSet<>();
    private final Set<String> pinned = new HashSet<>();
    private final Set<String> muted = new HashSet<>();
    /** Conversations that exist (have been pinned or have messages), with their messages. */
    private final Map<String, List<String>> messages = new HashMap<>();

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    /**
     * PARAMETER_ERROR for a null or empty id is the only error this stub reports; the real client
     * can also fail for network or server reasons.
     */
    private <T> void answer(final String targetId, final RongIMClient.ResultCallback<T> callback, final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (targetId == null || targetId.isEmpty()) {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private void answer(String targetId, final RongIMClient.OperationCallback callback) {
        answer(targetId, new RongIMClient.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void nothing) {
                callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, null);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        answer(userId, callback, blacklist.contains(userId)
                ? RongIMClient.BlacklistStatus.IN_BLACK_LIST : RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        if (userId != null && !userId.isEmpty()) {
            blacklist.add(userId);
        }
        answer(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        blacklist.remove(userId);
        answer(userId, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        String key = key(type, targetId);
        answer(targetId, callback, messages.containsKey(key) ? new Conversation(pinned.contains(key)) : null);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, RongIMClient.ResultCallback<Boolean> callback) {
        String key = key(type, targetId);
        if (targetId != null && !targetId.isEmpty()) {
            if (!messages.containsKey(key)) {
                messages.put(key, new ArrayList<String>());
            }
            if (isTop) {
                pinned.add(key);
            } else {
                pinned.remove(key);
            }
        }
        answer(targetId, callback, true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        answer(targetId, callback, muted.contains(key(type, targetId))
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (targetId != null && !targetId.isEmpty()) {
            if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                muted.add(key(type, targetId));
            } else {
                muted.remove(key(type, targetId));
            }
        }
        answer(targetId, callback, status);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        List<String> list = messages.get(key(type, targetId));
        if (list != null) {
            list.clear();
        }
        answer(targetId, callback, true);
    }
}
