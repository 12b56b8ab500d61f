/*
 * Robolectric tests that start MainActivity and reach into Cordova's private fields for the web
 * view's bridge. They call the MediaPicker plugin through the same bridge entry points the page's
 * JavaScript uses. startApp checks the launch URL, then obtains the bridge secret that every later
 * jsExec and jsRetrieveJsMessages call must pass. Each test runs the started compose screen by
 * hand, hands its result back to MainActivity, and reads the queued callback messages.
 */
package com.dl.cordova.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

import oa.mobile.MainActivity;
import oa.mobile.R;

/** Drives the plugin from JavaScript's side of the real Cordova bridge, as cordova.js does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MediaPickerPluginTest {
    private static final String LAUNCH_URL = "https://localhost/index.html";
    private MainActivity main;
    private CordovaBridge bridge;
    private int secret;

    /**
     * Reads a private field declared on type, which may be a superclass of the owner's class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Before
    public void startApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaPickerActivity.selectedPhotos = new ArrayList<>();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LAUNCH_URL, field(main, CordovaActivity.class, "launchUrl"));
        CordovaWebView appView = (CordovaWebView) field(main, CordovaActivity.class, "appView");
        bridge = (CordovaBridge) field(appView.getEngine(), SystemWebViewEngine.class, "bridge");
        // A gap_init prompt from the launch page's origin makes the bridge create and return its
        // secret; the number after the colon selects the bridge mode.
        secret = Integer.parseInt(bridge.promptOnJsPrompt(LAUNCH_URL, "", "gap_init:0"));
    }

    /** cordova.exec(success, error, "MediaPicker", "getPictures", [options]); returns the started compose screen. */
    private ShadowActivity.IntentForResult getPictures(String callbackId, String options) throws Exception {
        // Arguments travel as a JSON array, so the options object becomes its only element.
        bridge.jsExec(secret, "MediaPicker", "getPictures", callbackId, "[" + options + "]");
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void sendReachesTheSuccessCallback() throws Exception {
        // cateType is itself a JSON string inside the options, hence the double escaping.
        ShadowActivity.IntentForResult started = getPictures("MediaPicker1",
                "{\"noteType\":\"随笔\",\"cateType\":\"[{\\\"category_id\\\":\\\"12\\\",\\\"category_name\\\":\\\"生活\\\"}]\",\"cateDefault\":\"12\",\"shareType\":\"\"}");
        Intent intent = started.intent;
        assertEquals(MediaPickerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("随笔", intent.getStringExtra("noteType"));
        assertEquals("12", intent.getStringExtra("cateDefault"));
        // share_title arrives as an empty string rather than missing.
        assertEquals("", intent.getStringExtra("share_title"));

        MediaPickerActivity compose = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        ((EditText) compose.findViewById(R.id.editText1)).setText("来自网页");
        compose.findViewById(R.id.send).performClick();
        // MainActivity receives the result, and Cordova passes it on to the plugin that started
        // the screen.
        shadowOf(main).receiveResult(intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());

        String messages = bridge.jsRetrieveJsMessages(secret, false);
        // S01 marks a successful result with status OK that keeps no callback, followed by the
        // callback id.
        assertTrue(messages, messages.contains("S01 MediaPicker1 "));
        assertTrue(messages, messages.contains("\"content\":\"来自网页\""));
        // The chosen category id comes back under cateType, and with no visibility chosen
        // is_public is 1.
        assertTrue(messages, messages.contains("\"cateType\":\"12\""));
        assertTrue(messages, messages.contains("\"is_public\":\"1\""));
        assertTrue(messages, messages.contains("\"info\":[]"));
    }

    @Test
    public void backReachesTheErrorCallback() throws Exception {
        ShadowActivity.IntentForResult started = getPictures("MediaPicker2", "{}");
        MediaPickerActivity compose = Robolectric.buildActivity(MediaPickerActivity.class, started.intent).setup().get();
        compose.onBackPressed();
        shadowOf(main).receiveResult(started.intent, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());

        String messages = bridge.jsRetrieveJsMessages(secret, false);
        // This matches the callback id followed by a string payload, which starts with s; the
        // status prefix before the id is not checked.
        assertTrue(messages, messages.contains("MediaPicker2 s" + "operation cancled"));
    }
}
