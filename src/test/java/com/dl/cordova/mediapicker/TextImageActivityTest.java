/*
 * Robolectric tests that drive TextImageActivity through its views: typing text, turning it into a
 * draggable label, colouring, aligning and dragging it, then publishing it as a picture. Each test
 * starts from a fresh activity built by open() with external storage mounted. Within a test, each
 * assertion relies on the steps before it having run in that order. Publishing is checked through
 * the intent that starts EditorActivity, whose KEY_MEDIA_PATHS extra carries the saved file's
 * path, and through the first bytes of that file.
 */
package com.dl.cordova.mediapicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.aliyun.svideo.editor.editor.EditorActivity;
import com.dl.cordova.mediapicker.view.AutoSplitTextView;
import com.dl.cordova.mediapicker.view.MyRelativeLayout;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import oa.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TextImageActivityTest {
    private TextImageActivity activity;
    private EditText input;

    @Before
    public void open() {
        // Storage is marked mounted before the activity is built so that publishing can save the
        // picture; publishWithoutStorageStartsNoEditor unmounts it afterwards to reach the failure
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(TextImageActivity.class).setup().get();
        input = activity.findViewById(R.id.add_content);
    }

    /**
     * Callers pass the same downTime for every event of one gesture and a later time for each
     * step; the final 0 is the meta state.
     */
    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    @Test
    public void typedTextIsStyledDraggedAndPublishedAsAPicture() throws Exception {
        input.requestFocus();
        input.setText("周末团建");
        // Clicking the background ends typing: the text is copied onto the first label of
        // drag_text_layout and the field is hidden.
        activity.findViewById(R.id.img_bg).performClick();
        MyRelativeLayout drag = activity.findViewById(R.id.drag_text_layout);
        AutoSplitTextView label = drag.getTextView(0);
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("周末团建", label.getText().toString());

        // The swatches sit in the first child of text_color_selector; the third one (index 2) is
        // expected to colour both the field and the label with #d54b44.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.text_color_selector)).getChildAt(0);
        swatches.getChildAt(2).performClick();
        assertEquals(Color.parseColor("#d54b44"), input.getCurrentTextColor());
        assertEquals(Color.parseColor("#d54b44"), label.getCurrentTextColor());

        // Masking with HORIZONTAL_GRAVITY_MASK drops vertical bits before comparing, so only the
        // left/right/centre choice counts.
        activity.findViewById(R.id.text_align).performClick();
        activity.findViewById(R.id.text_align).performClick();
        assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((ColorPickerView) activity.findViewById(R.id.color_picker_view)).fireColorListener(0xFF102030, true);
        // After the picker reports 0xFF102030, img_bg is expected to hold a gradient from that
        // colour to the same int plus 50: 0x30 + 50 = 0x62 in the lowest byte, with no carry into
        // the other channels.
        GradientDrawable background = (GradientDrawable) activity.findViewById(R.id.img_bg).getBackground();
        assertArrayEquals(new int[]{0xFF102030, 0xFF102030 + 50}, background.getColors());

        // The move shifts the touch from (10,10) to (70,30), so the label should be translated by
        // exactly that delta, 60 by 20 pixels.
        long t = SystemClock.uptimeMillis();
        touch(label, MotionEvent.ACTION_DOWN, t, t, 10, 10);
        touch(label, MotionEvent.ACTION_MOVE, t, t + 300, 70, 30);
        touch(label, MotionEvent.ACTION_UP, t, t + 400, 70, 30);
        assertEquals(60f, label.getTranslationX(), 0.01f);
        assertEquals(20f, label.getTranslationY(), 0.01f);

        activity.findViewById(R.id.text_img_finish).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        List<String> paths = editor.getStringArrayListExtra(EditorActivity.KEY_MEDIA_PATHS);
        File picture = new File(paths.get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "oa.mobile"), picture.getParentFile());
        // 0x89 followed by P, N and G opens every PNG file, so these four bytes show the picture
        // was written as PNG.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(picture)) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void doubleTapOnTheLabelEditsItAgain() {
        input.requestFocus();
        input.setText("再改");
        activity.findViewById(R.id.text_style_finish).performClick();
        AutoSplitTextView label = ((MyRelativeLayout) activity.findViewById(R.id.drag_text_layout)).getTextView(0);
        assertEquals("再改", label.getText().toString());

        // Two taps at the same point, 120 ms apart and each under 50 ms long, form a double tap;
        // idling the main looper runs work posted by the touch handling before the field is
        // checked.
        long t = SystemClock.uptimeMillis();
        touch(label, MotionEvent.ACTION_DOWN, t, t, 5, 5);
        touch(label, MotionEvent.ACTION_UP, t, t + 50, 5, 5);
        touch(label, MotionEvent.ACTION_DOWN, t + 120, t + 120, 5, 5);
        touch(label, MotionEvent.ACTION_UP, t + 120, t + 160, 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(input.hasFocus());
    }

    @Test
    public void publishWithoutTextStartsNothing() {
        activity.findViewById(R.id.text_img_finish).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(input.hasFocus());

        // Even after text_style_finish, an empty text keeps the field visible instead of turning
        // it into a label, and publishing still starts nothing.
        activity.findViewById(R.id.text_style_finish).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        activity.findViewById(R.id.text_img_finish).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(input.hasFocus());
    }

    @Test
    public void publishWithoutStorageStartsNoEditor() {
        // Unmounting after open() means only the save step sees missing storage; the activity then
        // starts no editor and shows the toast 图片保存失败.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        input.requestFocus();
        input.setText("没有存储");
        activity.findViewById(R.id.text_style_finish).performClick();
        activity.findViewById(R.id.text_img_finish).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }
}
