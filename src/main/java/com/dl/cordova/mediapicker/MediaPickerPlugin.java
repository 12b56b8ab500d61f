/*
 * Connects a JavaScript "getPictures" call to a native MediaPickerActivity screen and sends that
 * screen's outcome back to JavaScript. execute keeps the callback context and the first argument
 * object, copies optional string options into an Intent (a missing option becomes an empty
 * string), and starts the activity for a result. onActivityResult reads the returned extras, turns
 * the serialized "info" list into a JSON array, and either resolves the kept callback with one
 * JSON object or rejects it with a message. Both methods share the callback field, so a later
 * execute call replaces the callback that an earlier, still-open picker would answer.
 */
package com.dl.cordova.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dl.cordova.mediapicker.compress.JsonUitl;

import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPickerPlugin extends CordovaPlugin {
    public static String TAG = "MediaPickerPlugin";
    /**
     * Set on every execute call and read when the activity result arrives; the result is delivered
     * only to the most recent caller.
     */
    private CallbackContext callbackContext;
    private JSONObject params;

    public CallbackContext getCallbackContext() {
        return this.callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        setCallbackContext(callbackContext);
        // Runs before the action check, so every action must pass a JSON object as its first
        // argument, or a JSONException is thrown.
        this.params = args.getJSONObject(0);
        if (action.equals("getPictures")) {
            Intent intent = new Intent(this.cordova.getActivity(), MediaPickerActivity.class);
            String submitFalseContent = "";
            String noteType = "";
            if (this.params.has("submitFalseContent")) {
                submitFalseContent = this.params.getString("submitFalseContent");
            }
            if (this.params.has("noteType")) {
                noteType = this.params.getString("noteType");
            }
            String share_type = "";
            if (this.params.has("shareType")) {
                share_type = this.params.getString("shareType");
            }
            // Option names arrive in camelCase but go into the Intent under snake_case keys such
            // as "share_type", which is the key set MediaPickerActivity receives.
            intent.putExtra("share_type", share_type);
            String share_title = "";
            if (this.params.has("shareTitle")) {
                share_title = this.params.getString("shareTitle");
            }
            intent.putExtra("share_title", share_title);
            String share_record_id = "";
            if (this.params.has("shareRecordId")) {
                share_record_id = this.params.getString("shareRecordId");
            }
            intent.putExtra("share_record_id", share_record_id);
            String share_image_url = "";
            if (this.params.has("shareImageUrl")) {
                share_image_url = this.params.getString("shareImageUrl");
            }
            intent.putExtra("share_image_url", share_image_url);
            String cateType = "";
            if (this.params.has("cateType")) {
                cateType = this.params.getString("cateType");
            }
            intent.putExtra("cateType", cateType);
            String cateDefault = "";
            if (this.params.has("cateDefault")) {
                cateDefault = this.params.getString("cateDefault");
            }
            intent.putExtra("cateDefault", cateDefault);
            intent.putExtra("submitFalseContent", submitFalseContent);
            intent.putExtra("noteType", noteType);
            // When cordova is null, nothing is launched and the stored callback is never answered.
            if (this.cordova != null) {
                // Passing this plugin makes Cordova route the result to onActivityResult, which
                // does not check the request code 0.
                this.cordova.startActivityForResult(this, intent, 0);
            }
        }
        // Returns true for any action, including ones other than "getPictures" that launch
        // nothing.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is MediaPickerActivity's send.
        if (resultCode == 1000 && data != null) {
            Bundle bundle = data.getExtras();
            // The "info" extra is a serialized list that is parsed into maps below.
            String pathList = bundle.getString("info");
            String content = data.getStringExtra("content");
            String share_title = data.getStringExtra("share_title");
            String share_image_url = data.getStringExtra("share_image_url");
            String share_record_id = data.getStringExtra("share_record_id");
            String share_type = data.getStringExtra("share_type");
            // The activity's "type" extra is reported to JavaScript as "cateType", and
            // "public_type" as "is_public".
            String type = data.getStringExtra("type");
            String is_public = data.getStringExtra("public_type");
            if (!(content == null || content.equals(""))) {
                // Unicode line and paragraph separators become plain newlines
                content = content.replaceAll("\u2028", "\n").replaceAll("\u2029", "\n");
            }
            JSONObject obj = new JSONObject();
            List<Map> info = JsonUitl.stringToList(pathList, Map.class);
            try {
                // Each map in the list becomes one element of the "info" array.
                JSONArray result = new JSONArray(info);
                obj.put("info", result);
                obj.put("content", content);
                obj.put("share_title", share_title);
                obj.put("share_image_url", share_image_url);
                obj.put("share_record_id", share_record_id);
                obj.put("share_type", share_type);
                obj.put("content", content);
                obj.put("cateType", type);
                obj.put("is_public", is_public);
            } catch (JSONException e) {
                // The error is only logged, so success is still sent with the keys put before the
                // failure.
                e.printStackTrace();
            }
            getCallbackContext().success(obj);
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            // RESULT_CANCELED is 0; the activity's "ERRORMESSAGE" extra becomes the error text.
            getCallbackContext().error(data.getStringExtra("ERRORMESSAGE"));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            getCallbackContext().error("operation cancled");
        } else {
            // Reached for result codes other than 1000 and 0, and for 1000 with no data.
            getCallbackContext().error("No images selected");
        }
    }
}
