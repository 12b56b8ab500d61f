/*
 * Robolectric tests for the user profile screen. Each test opens it through open with a JSON
 * profile and intent extras, then drives it by clicks, switch toggles and touch events. settle
 * advances the main looper so that pending work finishes. ask turns RongIM's callback calls into
 * plain return values, so the tests can read blacklist, pin and notification state after each
 * action. The cases are the full profile with its tiles and links, the blacklist switch with its
 * confirm sheet, an already blacklisted user, and the restricted own profile with its swipe to
 * close.
 */
package com.dl.cordova.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import oa.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatUserInfoActivityTest {

    /**
     * empId goes into both the profile JSON and target_emp_id, while the viewer's own ids travel
     * as the emp_id and device_id extras; hrAuth and isMine decide which parts of the screen
     * appear.
     */
    private static ChatUserInfoActivity open(String empId, String hrAuth, String isMine) {
        String vo = "{\"emp_id\":\"" + empId + "\",\"emp_name\":\"李娜\",\"photo_url\":\"file:///nonexistent/photo.png\","
                + "\"emp_sex_name\":\"女\",\"depart_full_name\":\"总公司\",\"depart_name\":\"信息部\",\"hr_auth\":\"" + hrAuth
                + "\",\"mobile\":\"13800000000\",\"job_title_name\":\"工程师\"}";
        Intent intent = new Intent().putExtra("vo", vo).putExtra("isMine", isMine).putExtra("device_id", "D1")
                .putExtra("emp_id", "E1").putExtra("target_emp_id", empId).putExtra("target_emp_name", "李娜");
        // setup takes the activity through create, start and resume; settle then lets pending work
        // finish before the screen is checked.
        ChatUserInfoActivity activity = Robolectric.buildActivity(ChatUserInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets RongIM answer and the switches' animations end. */
    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static <T> T ask(Consumer<RongIMClient.ResultCallback<T>> call) {
        // A callback that only fails never sets the reference, so an error comes back as null
        // rather than an exception.
        final AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The answer is read only after the looper has run, because the callback may arrive later
        // on the main thread.
        settle();
        return answer.get();
    }

    private static RongIMClient.BlacklistStatus blacklist(String id) {
        return ask(callback -> RongIM.getInstance().getBlacklistStatus(id, callback));
    }

    private static String text(ChatUserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileWithWorkTilesBlacklistPinAndMute() {
        ChatUserInfoActivity activity = open("u1", "1", "0");
        assertEquals("李娜", text(activity, R.id.tvName));
        assertEquals("总公司", text(activity, R.id.tvDepartFull));
        assertEquals("信息部", text(activity, R.id.tvDepart));
        assertEquals("13800000000", text(activity, R.id.tvMobile));
        assertEquals("工程师", text(activity, R.id.tvJobTitleName));
        GridView grid = activity.findViewById(R.id.work_grid);
        // With hr_auth 1 on another user's profile the grid offers six tiles.
        assertEquals(6, grid.getAdapter().getCount());

        // getChildAt only reaches cells the GridView has laid out; the third tile sits at position
        // 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        // The check-in page gets the target's id, the viewer's emp_id and device_id, and the
        // target's name as query parameters.
        assertEquals("file:///android_asset/www/web/checkin/index.html?target_emp_id=u1&empId=E1&deviceId=D1&target_emp_name=李娜",
                web.getStringExtra("url"));

        activity.findViewById(R.id.tvMobile).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        activity.findViewById(R.id.oivAliasAndTag).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatUserInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("vo").contains("\"emp_id\":\"u1\""));

        SwitchButton blacklistSwitch = activity.findViewById(R.id.switch_button);
        // Turning the switch on only opens a sheet. The next assertion shows the user stays off
        // the blacklist until the sheet's first entry is chosen.
        blacklistSwitch.toggle();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, blacklist("u1"));
        ((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertEquals(RongIMClient.BlacklistStatus.IN_BLACK_LIST, blacklist("u1"));
        // Turning the switch off removes the user directly, with no sheet.
        blacklistSwitch.toggle();
        settle();
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, blacklist("u1"));

        ((SwitchButton) activity.findViewById(R.id.switch_messageTop)).toggle();
        // Notifications start on, and turning this switch off is expected to set do-not-disturb
        // for the conversation.
        SwitchButton notify = activity.findViewById(R.id.switch_messageNotify);
        assertTrue(notify.isChecked());
        notify.toggle();
        settle();
        Conversation conversation = ask(callback -> RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "u1", callback));
        assertTrue(conversation.isTop());
        Conversation.ConversationNotificationStatus status = ask(callback ->
                RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, "u1", callback));
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status);
    }

    @Test
    public void cancelledSheetLeavesTheUserOutOfTheBlacklist() {
        ChatUserInfoActivity activity = open("u2", "1", "0");
        SwitchButton blacklistSwitch = activity.findViewById(R.id.switch_button);
        blacklistSwitch.toggle();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        settle();
        assertFalse(blacklistSwitch.isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, blacklist("u2"));
    }

    @Test
    public void userAlreadyInTheBlacklistOpensWithTheSwitchOnAndNoSheet() {
        // addToBlacklist reports through an OperationCallback, so it is adapted to ask's
        // ResultCallback with a null answer, which is ignored.
        ask(callback -> RongIM.getInstance().addToBlacklist("u3", new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }));
        ChatUserInfoActivity activity = open("u3", "1", "0");
        SwitchButton blacklistSwitch = activity.findViewById(R.id.switch_button);
        assertTrue(blacklistSwitch.isChecked());
        // Opening with the switch already on must not raise the confirm sheet.
        assertNull(ShadowDialog.getLatestDialog());
        blacklistSwitch.toggle();
        settle();
        assertEquals(RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, blacklist("u3"));
    }

    @Test
    public void restrictedProfileOfOneselfAndItsSwipeToClose() {
        ChatUserInfoActivity activity = open("u4", "0", "1");
        // With hr_auth 0 on one's own profile, only one tile remains and the contact and
        // chat-setting rows are hidden.
        assertEquals(1, ((GridView) activity.findViewById(R.id.work_grid)).getAdapter().getCount());
        for (int id : new int[]{R.id.llMobile, R.id.llJobtitle, R.id.mobile_line, R.id.jobTitle_line, R.id.llChatBlackList, R.id.messageSetting}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }

        View decor = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 px from the left edge and moves right in 20 px steps to x 300. y
        // changes by only 5 px, so the motion is almost purely horizontal.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 500, 0));
        for (int x = 40; x <= 300; x += 20) {
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 505, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 505, 0));
        // Two seconds of main looper time let the work queued by the swipe run before finishing is
        // checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
