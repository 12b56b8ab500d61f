/*
 * Robolectric tests for the compose screen: picking, compression, category and visibility choice,
 * and the result it returns. Each test writes real files to shared storage with mediaFile, starts
 * the screen with composeIntent, and picks through pick, which takes the same path as a user: add
 * cell, permission result, the picker screen and back. Compression runs in the background, so
 * waitUntilCompressed polls the static selectedPhotos list while idling the main looper. Results
 * come from the finishing activity's result intent, whose info extra is decoded back into maps.
 */
package com.dl.cordova.mediapicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dl.cordova.circleProgressBar.PercentCircleView;
import com.dl.cordova.mediapicker.compress.JsonUitl;
import com.dl.cordova.mediapicker.widget.MultiPickResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import oa.mobile.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MediaPickerActivityTest {
    /**
     * Two categories; choosing the second one, 生活, is expected to send type 12.
     */
    private static final String CATEGORIES = "[{\"category_id\":\"11\",\"category_name\":\"工作\"},{\"category_id\":\"12\",\"category_name\":\"生活\"}]";

    @Before
    public void grantedBeforeAndNothingSelected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // selectedPhotos is static and outlives each activity, so it is reset before every test to
        // keep picks from leaking into the next one.
        MediaPickerActivity.selectedPhotos = new ArrayList<>();
    }

    static Intent composeIntent() {
        // Every share extra is empty, which gives the plain compose mode, and category 11 is the
        // default.
        return new Intent().putExtra("submitFalseContent", "").putExtra("noteType", "随笔")
                .putExtra("share_type", "").putExtra("share_title", "").putExtra("share_record_id", "")
                .putExtra("share_image_url", "").putExtra("cateType", CATEGORIES).putExtra("cateDefault", "11");
    }

    static MediaPickerActivity start(Intent intent) {
        return Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
    }

    static File mediaFile(String folder, String name, int width) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        if (name.endsWith(".png")) {
            // A real PNG, width by half the width, so its width after compression can be measured.
            ImageIO.write(new BufferedImage(width, width / 2, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            // Any other name gets 300 KiB of zero bytes; the video tests compare these bytes with
            // the output.
            Files.write(file.toPath(), new byte[300 * 1024]);
        }
        return file;
    }

    /** Through the add cell, the permission and the picker screen, as the user picks. */
    static void pick(MediaPickerActivity activity, File... files) {
        pick(activity, false, files);
    }

    static void pick(MediaPickerActivity activity, boolean original, File... files) {
        MultiPickResultView grid = activity.findViewById(R.id.mediaRecycler_view);
        // The add cell is the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The grant is delivered to the activity directly, and that is what makes it start the
        // picker.
        activity.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(233, started.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        GridView items = picker.findViewById(R.id.picker_grid);
        for (File file : files) {
            // Each file is matched by absolute path against the picker's items. A file that is not
            // listed is skipped without failing, and clicks follow the order of the files.
            for (int i = 0; i < items.getCount(); i++) {
                if (file.getAbsolutePath().equals(items.getItemAtPosition(i))) {
                    items.performItemClick(items.getChildAt(i), i, i);
                }
            }
        }
        ((CheckBox) picker.findViewById(R.id.picker_orign)).setChecked(original);
        picker.findViewById(R.id.picker_done).performClick();
        // The picker's own result code and intent are fed back as the system would deliver them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static void waitUntilCompressed() throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 seconds. Idling the looper runs any work queued on
        // the main thread in the meantime.
        for (int i = 0; i < 200 && !allCompressed(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(allCompressed());
    }

    private static boolean allCompressed() {
        // An empty list counts as fully compressed.
        for (int i = 0; i < MediaPickerActivity.selectedPhotos.size(); i++) {
            if (!MediaPickerActivity.selectedPhotos.get(i).isCompress_flag()) {
                return false;
            }
        }
        return true;
    }

    static List<Map> info(Intent result) {
        return JsonUitl.stringToList(result.getStringExtra("info"), Map.class);
    }

    @Test
    public void composePicksImagesCategoryAndVisibilityThenSends() throws Exception {
        // Both files share a name but sit in different folders, so their paths differ; the first
        // is 3000 px wide.
        File first = mediaFile(Environment.DIRECTORY_PICTURES, "a.png", 3000);
        File second = mediaFile(Environment.DIRECTORY_DCIM, "a.png", 800);
        MediaPickerActivity activity = start(composeIntent());
        assertEquals("随笔", ((TextView) activity.findViewById(R.id.media_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.editText1)).setText("今天的工作");
        pick(activity, first, second);
        MultiPickResultView grid = activity.findViewById(R.id.mediaRecycler_view);
        // Two thumbnails plus the add cell.
        assertEquals(3, grid.getChildCount());

        activity.findViewById(R.id.send).performClick();
        // Sending before compression ends is refused with this toast, and the screen stays open.
        assertEquals("正在压缩资源，请稍后...", ShadowToast.getTextOfLatestToast());
        waitUntilCompressed();

        activity.findViewById(R.id.selectView).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is 生活, whose id 12 later comes back as type.
        shadowOf(categories).clickOnItem(1);

        activity.findViewById(R.id.oivViewArea).performClick();
        ShadowActivity.IntentForResult area = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, area.requestCode);
        assertEquals(1, area.intent.getIntExtra("is_record", 0));
        ViewAreaActivity viewArea = Robolectric.buildActivity(ViewAreaActivity.class, area.intent).setup().get();
        ((ViewGroup) viewArea.findViewById(R.id.type_recyclerView)).getChildAt(4).performClick();
        viewArea.findViewById(R.id.finish_view_rea).performClick();
        // The area screen's intent returns with result code 1002.
        shadowOf(activity).receiveResult(area.intent, 1002, shadowOf(viewArea).getResultIntent());

        activity.findViewById(R.id.send).performClick();
        assertTrue(activity.isFinishing());
        // 1000 is the result code of a successful send.
        assertEquals(1000, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("今天的工作", result.getStringExtra("content"));
        assertEquals("12", result.getStringExtra("type"));
        assertEquals("4", result.getStringExtra("public_type"));
        List<Map> info = info(result);
        assertEquals(2, info.size());
        File photoDir = new File(activity.getExternalCacheDir(), "CompressMedia/photo");
        // info keeps the pick order, and each entry's url is its source path.
        assertEquals(first.getAbsolutePath(), info.get(0).get("url"));
        assertEquals(second.getAbsolutePath(), info.get(1).get("url"));
        for (Map item : info) {
            File upload = new File((String) item.get("uploadUrl"));
            assertEquals("image", item.get("type"));
            assertEquals(photoDir, upload.getParentFile());
            assertTrue(upload.length() > 0);
        }
        BufferedImage scaled = ImageIO.read(new File((String) info.get(0).get("uploadUrl")));
        // The 3000 px image comes out 750 px wide, while the 800 px one keeps its width.
        assertEquals(750, scaled.getWidth());
        assertEquals(800, ImageIO.read(new File((String) info.get(1).get("uploadUrl"))).getWidth());
        // A successful send empties the shared selection.
        assertTrue(MediaPickerActivity.selectedPhotos.isEmpty());
    }

    @Test
    public void originalImagesAreSentUncompressed() throws Exception {
        File image = mediaFile(Environment.DIRECTORY_DCIM, "orig.png", 64);
        MediaPickerActivity activity = start(composeIntent());
        // With the original flag set, uploadUrl is the source file itself and no photo cache
        // folder is ever created.
        pick(activity, true, image);
        activity.findViewById(R.id.send).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // With no text typed, the content names the kind of media sent.
        assertEquals("分享了图片", result.getStringExtra("content"));
        assertEquals(image.getAbsolutePath(), info(result).get(0).get("uploadUrl"));
        assertFalse(new File(activity.getExternalCacheDir(), "CompressMedia/photo").exists());
    }

    @Test
    public void emptySendIsRefusedAndTheDraftIsKeptButNotTheMedia() throws Exception {
        MediaPickerActivity activity = start(composeIntent());
        activity.findViewById(R.id.send).performClick();
        // With neither text nor media, the send is refused with a toast and the screen stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.editText1)).setText("草稿");
        pick(activity, mediaFile(Environment.DIRECTORY_DCIM, "left.png", 64));
        activity.findViewById(R.id.back_view).performClick();
        // Leaving by the back button ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        MediaPickerActivity again = start(composeIntent());
        // A new screen gets the typed draft back, but not the picked image, so the sent info is
        // empty.
        assertEquals("草稿", ((EditText) again.findViewById(R.id.editText1)).getText().toString());
        again.findViewById(R.id.send).performClick();
        assertEquals("草稿", shadowOf(again).getResultIntent().getStringExtra("content"));
        assertTrue(info(shadowOf(again).getResultIntent()).isEmpty());
    }

    @Test
    public void mediaThatCannotBeCompressedIsSentAsItIs() throws Exception {
        File image = mediaFile(Environment.DIRECTORY_DCIM, "kept.png", 64);
        File video = mediaFile(Environment.DIRECTORY_MOVIES, "kept.mp4", 0);
        MediaPickerActivity activity = start(composeIntent());
        // A file stands where the output folder would go, so no output can be written.
        assertTrue(new File(activity.getExternalCacheDir(), "CompressMedia").createNewFile());
        pick(activity, image);
        waitUntilCompressed();
        activity.findViewById(R.id.send).performClick();
        // When the compressed image cannot be written, its source path is sent instead.
        assertEquals(image.getAbsolutePath(), info(shadowOf(activity).getResultIntent()).get(0).get("uploadUrl"));

        MediaPickerActivity second = start(composeIntent());
        pick(second, video);
        waitUntilCompressed();
        // The ring ends up hidden even though the video could not be compressed.
        assertEquals(View.GONE, ((MultiPickResultView) second.findViewById(R.id.mediaRecycler_view)).getProgressbar().getVisibility());
        second.findViewById(R.id.send).performClick();
        assertEquals(video.getAbsolutePath(), info(shadowOf(second).getResultIntent()).get(0).get("uploadUrl"));
    }

    @Test
    public void shareLinkHidesTheGridAndSendsTheLink() throws Exception {
        File image = mediaFile(Environment.DIRECTORY_PICTURES, "link.png", 64);
        Intent intent = composeIntent().putExtra("share_type", "link").putExtra("share_title", "年会通知")
                .putExtra("share_record_id", "r9").putExtra("share_image_url", image.toURI().toString());
        MediaPickerActivity activity = start(intent);
        // A link share hides the media grid and shows the share block with its title.
        assertEquals(View.GONE, activity.findViewById(R.id.mediaRecycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_layout).getVisibility());
        assertEquals("年会通知", ((TextView) activity.findViewById(R.id.share_title)).getText().toString());

        activity.findViewById(R.id.send).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("分享了链接", result.getStringExtra("content"));
        assertEquals("r9", result.getStringExtra("share_record_id"));
        assertEquals("link", result.getStringExtra("share_type"));
        // A link share carries no media, so info is empty.
        assertTrue(info(result).isEmpty());
    }

    @Test
    public void videoIsCompressedWithProgress() throws Exception {
        File video = mediaFile(Environment.DIRECTORY_MOVIES, "clip.mp4", 0);
        MediaPickerActivity activity = start(composeIntent());
        pick(activity, video);
        PercentCircleView progress = ((MultiPickResultView) activity.findViewById(R.id.mediaRecycler_view)).getProgressbar();
        waitUntilCompressed();
        // The ring reaches 100 before it is hidden.
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.send).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("分享了视频", result.getStringExtra("content"));
        Map item = info(result).get(0);
        assertEquals("video", item.get("type"));
        File upload = new File((String) item.get("uploadUrl"));
        assertEquals(new File(activity.getExternalCacheDir(), "CompressMedia/video"), upload.getParentFile());
        // The compressed video is expected to match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(upload.toPath()));
    }
}
