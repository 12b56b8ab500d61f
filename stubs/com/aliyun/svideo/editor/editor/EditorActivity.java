/*
 * Stand-in for the Aliyun short-video SDK's editor, which no registry serves. The editor is a
 * renderer, so this plain screen only shows the file paths of the media it was opened with.
 */
package com.aliyun.svideo.editor.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.media.MediaInfo;

import java.util.ArrayList;

public class EditorActivity extends Activity {
    public static final String KEY_MEDIA_PATHS = "media_paths";

    public static void startEdit(Context context, AlivcEditInputParam param) {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaInfo info : param.getMediaInfos()) {
            paths.add(info.filePath);
        }
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putStringArrayListExtra(KEY_MEDIA_PATHS, paths);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra(KEY_MEDIA_PATHS)));
        setContentView(view);
    }
}
