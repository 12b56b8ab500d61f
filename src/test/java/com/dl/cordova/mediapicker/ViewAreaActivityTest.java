/*
 * Robolectric tests of ViewAreaActivity, which lists visibility choices in type_recyclerView with
 * one row checked. It returns the choice as result code 1002, with an isPublic number and the
 * row's label as isPublicName. The opening extras set both the rows and the preselected one:
 * public_type 3 with is_record 1 gives seven rows with 超市公开 checked, and no extras give two rows
 * with 私密 checked.
 */
package com.dl.cordova.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import oa.mobile.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ViewAreaActivityTest {

    /**
     * Idling the main looper after setup() runs the work the activity and list have posted, so the
     * rows are attached before row() searches them.
     */
    private static ViewAreaActivity open(Intent intent) {
        ActivityController<ViewAreaActivity> controller = Robolectric.buildActivity(ViewAreaActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Looks only at attached child views, not at the adapter, so a row must be on screen to be
     * found; a missing label fails the test.
     */
    private static View row(ViewAreaActivity activity, String type) {
        RecyclerView list = activity.findViewById(R.id.type_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (type.equals(((TextView) row.findViewById(R.id.item_type)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static boolean checked(ViewAreaActivity activity, String type) {
        return row(activity, type).findViewById(R.id.item_checked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void recordModeChoosesManagementAndReturnsIt() {
        Intent intent = new Intent().putExtra("public_type", 3).putExtra("is_record", 1);
        ViewAreaActivity activity = open(intent);
        RecyclerView list = activity.findViewById(R.id.type_recyclerView);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(checked(activity, "超市公开"));

        row(activity, "管理层公开").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(checked(activity, "管理层公开"));
        assertTrue(!checked(activity, "超市公开"));

        activity.findViewById(R.id.finish_view_rea).performClick();
        assertTrue(activity.isFinishing());
        // Management visibility comes back as isPublic 4 together with its label.
        assertEquals(1002, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(4, result.getIntExtra("isPublic", -1));
        assertEquals("管理层公开", result.getStringExtra("isPublicName"));
    }

    @Test
    public void withoutExtrasPrivateIsCheckedAndTheBackKeyReturnsIt() {
        ViewAreaActivity activity = open(new Intent());
        RecyclerView list = activity.findViewById(R.id.type_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(checked(activity, "私密"));
        assertTrue(!checked(activity, "公开"));

        row(activity, "公开").performClick();
        // No looper idle follows the click, so the choice must be recorded at once; the back key
        // then returns it just like the finish button, here as isPublic 1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("isPublic", -1));
        assertEquals("公开", shadowOf(activity).getResultIntent().getStringExtra("isPublicName"));
    }
}
