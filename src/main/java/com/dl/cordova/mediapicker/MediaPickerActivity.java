/*
 * Lets the user write a post, attach picked photos or a video or show a shared link, pick a
 * category and a visibility, and hand everything back to the caller through setResult with code
 * 1000. Each pick result arrives in onActivityResult, which refreshes the static selectedPhotos
 * from the result view. Unless the original flag is on, it then starts compressMedia, which writes
 * copies under the external cache dir. The video callbacks and PhotoCompressor later find the
 * matching entry by path and set its compressPath and compress_flag, and send waits until every
 * flag is true. The typed text is kept as a draft in the "editText" preferences on each change and
 * cleared on send.
 */
package com.dl.cordova.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.common.utils.StringUtils;
import com.dl.cordova.circleProgressBar.PercentCircleView;
import com.dl.cordova.mediapicker.compress.AlxBitMapUtils;
import com.dl.cordova.mediapicker.compress.JsonUitl;
import com.dl.cordova.mediapicker.entity.Photo;
import com.dl.cordova.mediapicker.mediaInterface.OnSelectedListener;
import com.dl.cordova.mediapicker.widget.MultiPickResultView;
import com.dl.cordova.mediapicker.widget.MyImageView;
import com.dl.cordova.mediapicker.widget.SelectView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lqr.optionitemview.OptionItemView;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.mobile.R;

/**
 * Implements OnSelectedListener so that the SelectView category picker reports the user's choice
 * through onSelected.
 */
public class MediaPickerActivity extends AppCompatActivity implements OnSelectedListener {
    /**
     * Folder names joined under the external cache dir, for example cache/CompressMedia/video and
     * cache/CompressMedia/photo; the two subfolder names carry their own leading slash so they can
     * be appended directly.
     */
    public static String outMediaPath = "CompressMedia";
    public static String outVideoPath = "/video";
    public static String outPhotoPath = "/photo";
    MultiPickResultView recyclerView;
    public String cmd;
    private Context mContext;
    private PercentCircleView progressBar;
    private ProgressDialog mProgressDialog;
    private GestureDetector mGestureDetector;
    /**
     * Category id returned as "type"; it starts from the cateDefault extra and is replaced
     * whenever onSelected fires.
     */
    private String type = "";
    /**
     * Parsed from the cateType JSON; each map is read for category_id and category_name, and its
     * index is the SelectView id minus one.
     */
    private List<HashMap> typeList = new ArrayList<>();
    /**
     * Visibility code, 1 by default, replaced by the isPublic value that ViewAreaActivity returns
     * and sent back as a string.
     */
    private int public_type = 1;
    private OptionItemView viewAreaView;
    private SelectView selectView;
    private View splideLine;
    private ArrayAdapter<String> adapter;
    /**
     * Display name of the category whose id equals the cateDefault extra; it stays empty when no
     * entry matches.
     */
    private String cateDefault = "";
    /**
     * Copied from the result view after each pick; when true no compression runs and send uses the
     * original paths for both url and uploadUrl.
     */
    private boolean orignFlag = false;
    private EditText textView;
    /**
     * This list is static, so it outlives the activity and is shared by every instance. Each
     * screen starts it as a new empty list, and so does each successful send.
     */
    public static List<Photo> selectedPhotos = new ArrayList<>();
    ArrayList<String> pathslook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_media);
        this.mContext = this;
        pathslook = new ArrayList<String>();
        selectedPhotos = new ArrayList<Photo>();
        recyclerView = this.findViewById(R.id.mediaRecycler_view);
        recyclerView.init(this, MultiPickResultView.ACTION_SELECT, null);

        // When storage and camera are both already granted this goes straight to onClick with the
        // result view's id; otherwise it requests the missing ones with the enum ordinal as
        // request code.
        checkPermission(MediaPickerActivity.RequestCode.MultiPickResultView);



        final TextView mButton = this.findViewById(R.id.send);
        textView = this.findViewById(R.id.editText1);
        // While a finger is down the parent is told not to intercept touches, so the text box can
        // scroll inside a scrolling parent; ACTION_UP hands touches back, and returning false
        // keeps normal text editing.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        Intent intent = getIntent();
        String submitFalseContent = intent.getStringExtra("submitFalseContent");
        String noteType = intent.getStringExtra("noteType");
        if(submitFalseContent!=null&&!submitFalseContent.trim().equals("")){
            textView.setText(submitFalseContent);
        }
        // A non-empty SELECTED_PHOTOS extra is replayed through the result view as if a pick had
        // just returned, so preselected media appear. compressMedia is not run for them, so send
        // relies on the compress_flag the passed entries already carry.
        if(intent.getExtras().containsKey("SELECTED_PHOTOS")&&!StringUtils.isEmpty(intent.getExtras().getString("SELECTED_PHOTOS"))) {
            recyclerView.onActivityResult(PhotoPickUtils.PICK_PHOTO, Activity.RESULT_OK, intent);
            selectedPhotos= recyclerView.getPhotos();
        }
        final String share_type = intent.getStringExtra("share_type");  //分享链接图片和title
        final String share_title = intent.getStringExtra("share_title");  //分享链接图片和title
        final String share_image_url = intent.getStringExtra("share_image_url");  //分享链接图片和title
        final String share_record_id = intent.getStringExtra("share_record_id");
        LinearLayout share_layout = this.findViewById(R.id.share_layout);
        // A non-empty share_type switches to link mode: the media grid is hidden, the link's image
        // and title are shown, and send then accepts empty text with no media.
        if(share_type!=null&&!share_type.equals("")){
            recyclerView.setVisibility(View.GONE);
            share_layout.setVisibility(View.VISIBLE);
            MyImageView share_photo = this.findViewById(R.id.share_photo);  //分享链接图片和title
            TextView share_title_view = this.findViewById(R.id.share_title);  //分享链接图片和title
            share_photo.setImageURL(share_image_url);
            share_title_view.setText(share_title);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            share_layout.setVisibility(View.GONE);
        }
        splideLine = this.findViewById(R.id.splide_line);
        selectView = this.findViewById(R.id.selectView);
        TextView titleView = this.findViewById(R.id.media_title);
        // A non-empty noteType becomes the title; the category selector is shown only when
        // cateType parses to at least one entry.
        if(noteType!=null&&!"".trim().equals(noteType)){
            titleView.setText(noteType);
            String cate_type = intent.getStringExtra("cateType");
            if(!cate_type.equals("")){
                String cateId = intent.getStringExtra("cateDefault");
                type = cateId;
                typeList = getList(cate_type);
                if(typeList.size()>0) {
                    // Finds the display name for the default id, comparing the trimmed key with
                    // cateId; if several match, the last wins. For example, cateDefault "3" with
                    // [{"category_id":"3","category_name":"News"}] gives cateDefault "News".
                    for(int i=0;i<typeList.size();i++){
                        Map res = typeList.get(i);
                        String key = res.get("category_id").toString();
                        String text = res.get("category_name").toString();
                        if(key.trim().equals(cateId)){
                            cateDefault = text;
                        }
                    }
                    splideLine.setVisibility(View.VISIBLE);
                    selectView.setVisibility(View.VISIBLE);
                    selectView.setOnSelectedListener(this);
                    selectView.setData(typeList, cateDefault);
                }
            }
        }
        viewAreaView = this.findViewById(R.id.oivViewArea);

        viewAreaView.setRightTextMarginRight(20);
        // Opens the visibility screen with request code 1001; is_record is 1 only for the "随笔"
        // note type. The answer comes back in onActivityResult with result code 1002.
        viewAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                Intent intent = new Intent(MediaPickerActivity.this,ViewAreaActivity.class);
                intent.putExtra("public_type",public_type);
                if(noteType!=null&&noteType.equals("随笔")){
                    intent.putExtra("is_record",1);
                }else{
                    intent.putExtra("is_record",0);
                }
                startActivityForResult(intent,1001);
            }
        });

        if(noteType!=null&&("网络广场".equals(noteType)||"蛋蛋俱乐部".equals(noteType))) {
            SpannableString s = new SpannableString("分享先进理念");
            textView.setHint(s);
        }
        // The "first_discuss" flag is stored before the dialog is shown, so the dialog appears
        // once per install even if the screen closes at once. The visibility row is hidden for
        // this type, so public_type stays at 1.
        if(noteType!=null&&noteType.trim().equals("员工意见")){//第一次进入的时候弹出框
            SharedPreferences preferences = getSharedPreferences("first_discuss",MODE_PRIVATE);
            String value= preferences.getString("first","");
            if(value.equals("")){
                SharedPreferences.Editor editor = getSharedPreferences("first_discuss",MODE_PRIVATE).edit();
                editor.putString("first", "1");
                editor.commit(); //提交修改
                dialog();
            }
            viewAreaView.setVisibility(View.GONE);
        }else{
            viewAreaView.setVisibility(View.VISIBLE);
        }
        // The detector is fed from onTouchEvent, which only receives touches no child view
        // consumed; a press or scroll there clears focus from the text box and hides the keyboard.
        mGestureDetector = new GestureDetector(this, new gesturelistener());
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        final ImageView backView = findViewById(R.id.back_view);
        // Cancelling leaves the draft in the "editText" preferences, since only a successful send
        // clears it.
        backView.setOnClickListener(new View.OnClickListener() {  //头部退出
            public void onClick(View v) {
                setResult(RESULT_CANCELED, null);
                MediaPickerActivity.this.finish();
            }
        });
        // Send first checks whether every selected item has compress_flag true, then rejects a
        // post with no text, no media and no link. With the original flag it returns original
        // paths; otherwise it returns only once every item is compressed.
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String content = "";
                if(textView.getText()!=null){
                    content = textView.getText().toString();
                }
                // Stays true for an empty list, so a text-only or link-only post passes the
                // compression check.
                boolean compressFlag = true;
                for(int i=0;i<selectedPhotos.size();i++){
                    Photo photo = selectedPhotos.get(i);
                    boolean flag = photo.isCompress_flag();
                    if(flag==false){
                        compressFlag = false;
                        break;
                    }
                }
                // Only the untrimmed text is tested here, so whitespace-only text counts as
                // content, while the defaults below test the trimmed text.
                if(content.equals("")&&selectedPhotos.size()==0&&(share_type==null||share_type.equals(""))){
                    Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    if(orignFlag){
                        // The draft is cleared before finishing, so the next screen does not
                        // restore the text that was just sent.
                        SharedPreferences.Editor editor = getSharedPreferences("editText",MODE_PRIVATE).edit();
                        editor.putString("edit_text", ""); //填入编辑器
                        editor.commit(); //提交修改
                        Intent data = new Intent();
                        Bundle res = new Bundle();
                        List<Map> resultList = new ArrayList<>();
                        // Each item becomes {type, url, uploadUrl}; any media type other than
                        // "video/mp4", null included, is reported as an image.
                        for(int i = 0;i<selectedPhotos.size();i++){
                            Map object = new HashMap();
                            Photo photo = selectedPhotos.get(i);
                            String media_type = photo.getMedia_type();
                            if(media_type!=null&&media_type.trim().equals("video/mp4")) {
                                object.put("type","video");
                                // Once content is non-empty it stays unchanged, so the first item
                                // decides the default text. For example, [image, video] with no
                                // text gives "分享了图片".
                                if(content.trim().equals("")){
                                    content = "分享了视频";
                                }
                            }else{
                                object.put("type","image");
                                if(content.trim().equals("")){
                                    content = "分享了图片";
                                }
                            }
                            String url = photo.getPath();
                            object.put("url",url);
                            object.put("uploadUrl",url);
                            resultList.add(object);
                        }
                        // The whole list is sent as one JSON string under "info", not as separate
                        // extras.
                        res.putCharSequence("info", JsonUitl.objectToString(resultList));
                        // The link default applies only when there is no text and no media,
                        // because any media item has already filled content.
                        if (share_type!=null&&!share_type.equals("")&&content.equals("")) {
                            content = "分享了链接";
                        }
                        res.putString("content", content);
                        res.putString("share_title", share_title);
                        res.putString("share_image_url", share_image_url);
                        res.putString("share_record_id", share_record_id);
                        res.putString("share_type", share_type);
                        res.putString("public_type", public_type+"");
                        res.putString("type", type);
                        data.putExtras(res);
                        // A custom result code, so the caller has to check for 1000 rather than
                        // RESULT_OK.
                        setResult(1000, data);
                        selectedPhotos = new ArrayList<Photo>();
                        MediaPickerActivity.this.finish();
                    }else{
                        // orignFlag is already false in this branch, so only compressFlag decides
                        // whether the post is sent now.
                        if(!orignFlag&&compressFlag){
                            SharedPreferences.Editor editor = getSharedPreferences("editText",MODE_PRIVATE).edit();
                            editor.putString("edit_text", ""); //填入编辑器
                            editor.commit(); //提交修改
                            Intent data = new Intent();
                            Bundle res = new Bundle();
                            List<Map> resultList = new ArrayList<>();
                            for(int i = 0;i<selectedPhotos.size();i++){
                                Map object = new HashMap();
                                Photo photo = selectedPhotos.get(i);
                                String media_type = photo.getMedia_type();
                                if(media_type!=null&&media_type.trim().equals("video/mp4")) {
                                    object.put("type","video");
                                    if(content.trim().equals("")){
                                        content = "分享了视频";
                                    }
                                }else{
                                    object.put("type","image");
                                    if(content.trim().equals("")){
                                        content = "分享了图片";
                                    }
                                }
                                String url = photo.getPath();
                                // The compressed copy for a normal image or video, the copied file
                                // for a GIF, or the original path when compression failed.
                                String uploadUrl = photo.getCompressPath();
                                object.put("url",url);
                                object.put("uploadUrl",uploadUrl);
                                resultList.add(object);
                            }
                            res.putCharSequence("info", JsonUitl.objectToString(resultList));
                            if (share_type!=null&&!share_type.equals("")&&content.equals("")) {
                                content = "分享了链接";
                            }
                            res.putString("content", content);
                            res.putString("share_title", share_title);
                            res.putString("share_image_url", share_image_url);
                            res.putString("share_record_id", share_record_id);
                            res.putString("share_type", share_type);
                            res.putString("public_type", public_type+"");
                            res.putString("type", type);
                            data.putExtras(res);
                            setResult(1000, data);
                            selectedPhotos = new ArrayList<Photo>();
                            MediaPickerActivity.this.finish();
                        }else{
                            // Reached while any item still has compress_flag false. A failed
                            // compression sets it too, with the original as the upload.
                            Toast.makeText(getApplicationContext(), "正在压缩资源，请稍后...", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
        // Runs after submitFalseContent was applied at the top of onCreate, so a saved non-blank
        // draft replaces it.
        SharedPreferences preferences = getSharedPreferences("editText",MODE_PRIVATE);
        String value= preferences.getString("edit_text","");
        if(!value.trim().equals("")){
            textView.setText(value);
        }
        // Added last so that the setText calls above do not write back into the draft preferences.
        textView.addTextChangedListener(textWatcher);
    }

    /**
     * An empty string gives an empty list; other text is parsed by Gson as a JSON array of
     * objects, and malformed JSON makes fromJson throw.
     */
    public List<HashMap> getList(String cateType){
        Gson gson = new Gson();
        List<HashMap> resultList = new ArrayList<>();
        if(!cateType.equals("")){
            resultList = gson.fromJson(cateType,new TypeToken<List<HashMap>>(){}.getType());
        }
        return resultList;
    }
    @Override
    public void onSelected(String title,String smallTitle,int id) {
        int selectIndex = id-1;

        type = typeList.get(selectIndex).get("category_id").toString();

    }
    /**
     * On every change the full text is committed to "editText"/"edit_text". commit writes
     * synchronously, so the draft is on disk before the next keystroke and is restored the next
     * time onCreate runs.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG","beforeTextChanged--------------->");
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG","onTextChanged--------------->");
            String text_value = textView.getText().toString();
            SharedPreferences.Editor editor = getSharedPreferences("editText",MODE_PRIVATE).edit();
            editor.putString("edit_text", text_value); //填入编辑器
            editor.commit(); //提交修改
        }
        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG","afterTextChanged--------------->");
        }
    };
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return true;
        }
    };

    /**
     * A single-button dialog; onCreate shows it only on the first visit recorded in
     * "first_discuss".
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你是否觉得某个想法会让工作更加高效？更有热情？更轻松愉快？或是对管理和考核方式感到不喜欢，请把你的想法和疑问留在这里，让大家一起讨论解决办法，找到喜欢的状态！让我们共同在这里创造爱，分享爱，传播爱！");
        builder.setTitle("提示");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show();
    }
    /**
     * Same as the header back button: returns RESULT_CANCELED and finishes without calling super.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        MediaPickerActivity.this.finish();
    }

    /**
     * The detector's own return value is ignored; whether the event counts as handled is left to
     * the activity's default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * onDown returns true so the detector keeps tracking the gesture and can go on to report
     * onScroll.
     */
    private class gesturelistener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            textView.clearFocus();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            textView.clearFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive with no arguments reports whether any view is served by the input method,
            // so hiding is tried only then.
            boolean isOpen = inputManager.isActive();
            if (isOpen) {
                inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }
    /**
     * mkdirs also creates missing parents and does nothing for folders that already exist; its
     * results are ignored. For a cache dir /x this makes /x/CompressMedia, /x/CompressMedia/video
     * and /x/CompressMedia/photo.
     */
    public static void try2CreateCompressDir(File cacheFile){
        File f = new File(cacheFile,File.separator+outMediaPath);
        f.mkdirs();
        f = new File(cacheFile,File.separator+outMediaPath+outVideoPath);
        f.mkdirs();
        f = new File(cacheFile,File.separator+outMediaPath+outPhotoPath);
        f.mkdirs();

    }
    /**
     * Walks photoList, the latest pick result, but writes flags into selectedPhotos by the same
     * index i, so the two lists must line up index by index. They do when selectedPhotos was just
     * taken from the result view for that same result. The asynchronous callbacks match by path
     * instead.
     */
    public void compressMedia(List<Photo> photoList, final File cacheFile){
        try2CreateCompressDir(cacheFile);
        for(int i = 0;i<photoList.size();i++){
            Photo photo = photoList.get(i);
            final String path = photo.getPath();
            final String mediaType = photo.getMedia_type();
            // fileName keeps the leading slash and is prefixed with a hash of the source's path and
            // modification time, so another file of the same name never gets an earlier one's
            // output. For example, "/sdcard/DCIM/a.mp4" gives "/<hash>_a.mp4", which is appended
            // directly to the output folder. The path must contain a '/'.
            String fileName = "/" + Integer.toHexString((path + new File(path).lastModified()).hashCode()) + "_" + path.substring(path.lastIndexOf("/") + 1);
            if(mediaType!=null&&mediaType.equals("video/mp4")){
                // The return leaves compressMedia altogether, so entries after such a video in
                // photoList are not visited in this call.
                if(photo.isCompress_flag()==true){//如果临时加了一条视频，直接修改压缩状态为true
                    selectedPhotos.get(i).setCompress_flag(true);
                    selectedPhotos.get(i).setCompressPath(photo.getCompressPath());
                    return;
                }
                final String outPath = cacheFile+File.separator+outMediaPath+outVideoPath+fileName;
                File targetFile = new File(outPath);
                // An existing output file is reused as the result. Outputs are keyed by source
                // file, and a failed compression deletes its output.
                if(!targetFile.exists()){
                    getMediaDuration(path);
                    // Progress, success and failure all go through the progress bar that the
                    // result view owns. The success and failure callbacks match entries by path
                    // rather than index i, since the list may have changed by the time they run.
                    VideoCompress.compressVideoLow(path, outPath, new VideoCompress.CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            // Hides the progress bar and marks each entry with this source path as
                            // done; the toast is shown once for each matching entry.
                            progressBar = recyclerView.getProgressbar();
                            progressBar.setVisibility(View.GONE);
                            for(int i = 0;i<selectedPhotos.size();i++) {
                                String photo_path = selectedPhotos.get(i).getPath();
                                if(photo_path.equals(path)){
                                    selectedPhotos.get(i).setCompressPath(outPath);
                                    selectedPhotos.get(i).setCompress_flag(true);
                                    Toast.makeText(getApplicationContext(), "资源压缩完成", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            // The original is sent instead, as with 原图, and the broken output is
                            // deleted so that it is never reused.
                            new File(outPath).delete();
                            recyclerView.getProgressbar().setVisibility(View.GONE);
                            for(int i = 0;i<selectedPhotos.size();i++) {
                                if(selectedPhotos.get(i).getPath().equals(path)){
                                    selectedPhotos.get(i).setCompressPath(path);
                                    selectedPhotos.get(i).setCompress_flag(true);
                                }
                            }
                        }

                        @Override
                        public void onProgress(float percent) {
                            progressBar = recyclerView.getProgressbar();
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress((int) percent);
                        }
                    });
                }else{
                    selectedPhotos.get(i).setCompress_flag(true);
                    selectedPhotos.get(i).setCompressPath(outPath);
                    Toast.makeText(getApplicationContext(), "资源压缩完成", Toast.LENGTH_SHORT).show();
                }
            }else{
                // Extension after the last dot, lowercased, so "a.GIF" gives "gif"; a path with no
                // dot yields the whole path, which is then treated as a normal image.
                String image_type = path.substring(path.lastIndexOf('.')+1).toLowerCase();
                String outPath = cacheFile+File.separator+outMediaPath+outPhotoPath+fileName;
                File targetFile = new File(outPath);
                // GIFs are copied byte for byte instead of being recompressed, and marked done at
                // once. copyfile reports no failure, so the flag is set even if the copy did not
                // happen.
                if("gif".equals(image_type)){
                    if(!targetFile.exists()){
                        copyfile(new File(path),targetFile,false);
                    }
                    selectedPhotos.get(i).setCompress_flag(true);
                    selectedPhotos.get(i).setCompressPath(outPath);
                }else{
                    if(!targetFile.exists()) {
                        // The flag is set later in onPostExecute, with the original as the
                        // upload if compression failed.
                        new PhotoCompressor().execute(path,outPath);
                    }else{
                        selectedPhotos.get(i).setCompress_flag(true);
                        selectedPhotos.get(i).setCompressPath(outPath);
                    }
                }

            }
        }
    }
    /**
     * 复制单个文件
     * @param fromFile 原文件
     * @param toFile 复制后的文件
     * @param rewrite 如果存在是否覆盖
     */
    public static void copyfile(File fromFile, File toFile , Boolean rewrite ) {

        // A missing, non-regular or unreadable source makes the method return without copying or
        // reporting anything.
        if (!fromFile.exists()) {
            return;
        }

        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // Opening a FileOutputStream truncates an existing target anyway, so rewrite only decides
        // whether the file is deleted first.
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the duration metadata, which is milliseconds as text, and returns it as an int, or 0
     * when the file has none.
     */
    public int getMediaDuration(String path){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // release is declared to throw IOException, so it has to be caught here.
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (duration != null) {
            return Integer.valueOf(duration);
        }
        return 0;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==1001&&resultCode==1002) {
            // Falls back to 1, the public setting, when the extra is absent.
            public_type = data.getIntExtra("isPublic",1);
            String isPublicName = data.getStringExtra("isPublicName");
            viewAreaView.setRightText(isPublicName);
            if(public_type==1) {
                viewAreaView.setLeftImage(BitmapFactory.decodeResource(this.getResources(),R.drawable.earth));
            }else{
                viewAreaView.setLeftImage(BitmapFactory.decodeResource(this.getResources(),R.drawable.earth_selected));
            }

        }else if (resultCode == Activity.RESULT_OK) {
            // The result view takes the pick first, and selectedPhotos is then read back from it.
            // The same result is parsed again into photos, and compressMedia pairs the two lists
            // by index.
            recyclerView.onActivityResult(requestCode,resultCode,data);
            selectedPhotos= recyclerView.getPhotos();
            String result = data.getExtras().getString("SELECTED_PHOTOS");

            List<Photo> photos = JsonUitl.stringToList(result,Photo.class);
            File cacheFile = this.getExternalCacheDir();
            // Re-read after every pick, so toggling the original option in the picker decides
            // whether this batch is compressed.
            orignFlag = recyclerView.getOrignFlag();
            if(!orignFlag){
                compressMedia(photos,cacheFile);
            }

        }else{
            recyclerView.onActivityResult(requestCode,resultCode,data);
        }
    }
    /**
     * Each constant's ordinal is used as the permission request code, and
     * onRequestPermissionsResult maps it back with values()[requestCode] to get the view id to act
     * on.
     */
    enum RequestCode {
        MultiPickResultView(R.id.mediaRecycler_view);
        @IdRes
        final int mViewId;

        RequestCode(@IdRes int viewId) {
            mViewId = viewId;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode==MultiPickResultView.REQUEST_PERMISSION){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Limits: nine items fill the selection, and a single video blocks further picks;
                // only otherwise is the picker opened again.
                if (selectedPhotos!=null&&selectedPhotos.size()==9) {
                    Toast.makeText(this,"已选了9张图片",Toast.LENGTH_SHORT).show();
                }else if(selectedPhotos!=null&&selectedPhotos.size()==1&&selectedPhotos.get(0).getMedia_type().equals("video/mp4")){
                    Toast.makeText(mContext, "只能选择一个视频或多张图片", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The current paths are passed so the picker opens with these items already
                    // chosen.
                    ArrayList<String> photoPaths = new ArrayList<String>();
                    for(int i = 0;i<selectedPhotos.size();i++){
                        photoPaths.add(selectedPhotos.get(i).getPath());
                    }
                    PhotoPickUtils.startPick(this, photoPaths, orignFlag);
                }
            }
        }else{
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // requestCode here is the ordinal sent by checkPermission, so
                // values()[requestCode] recovers the RequestCode that asked.
                onClick(MediaPickerActivity.RequestCode.values()[requestCode].mViewId);
            } else {
                Toast.makeText(this, "没有读取SD卡或相机权限，无法进行操作.", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Only R.id.button starts a pick, with no preselected paths; any other view id does nothing.
     */
    private void onClick(@IdRes int viewId) {
        switch (viewId) {
            case R.id.button:
                PhotoPickUtils.startPick(this,  null, orignFlag);
                break;
        }
    }

    /**
     * Reports that no rationale is needed for storage and camera. ActivityCompat's check calls
     * this method on API 23 and up, so checkPermission then always goes on to request when one of
     * the two is missing.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.CAMERA:
                return false;

        }
        return true;
    }
    /**
     * Requests only what is missing: if storage is granted but camera is not, the array holds only
     * CAMERA.
     */
    private void checkPermission(@NonNull MediaPickerActivity.RequestCode requestCode) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        int permissionCheckRS = ContextCompat.checkSelfPermission(this, permission);
        int permissionCheckCR = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        boolean flagRS = permissionCheckRS != PackageManager.PERMISSION_GRANTED;
        boolean flagCR = permissionCheckCR != PackageManager.PERMISSION_GRANTED;

        if (!flagRS && !flagCR) {
            onClick(requestCode.mViewId);
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            String[] permissions;
            if (flagRS && flagCR) {
                permissions = new String[]{permission, Manifest.permission.CAMERA};
            } else {
                permissions = new String[]{flagRS ? permission : Manifest.permission.CAMERA};
            }
            ActivityCompat.requestPermissions(this, permissions, requestCode.ordinal());
        }
    }
    /**
     * Compresses one image off the main thread with AlxBitMapUtils.compressImage(source, target,
     * false). The map carries the success flag and both paths into onPostExecute, which runs on
     * the main thread and updates the entries whose path matches the source.
     */
    class PhotoCompressor extends AsyncTask<String, Void, Map> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Map doInBackground(String... params) {
            Map data = new HashMap();
            boolean success = AlxBitMapUtils.compressImage(params[0],params[1],false);
            data.put("compressed",success);
            data.put("originPath",params[0]);
            data.put("targetPath",params[1]);
            return data;
        }
        @Override
        protected void onPostExecute(Map data) {
            super.onPostExecute(data);
            if(data!=null){
                // The Boolean stored by doInBackground is unboxed here; the two paths are always
                // put in the map next to it.
                boolean compressed = (boolean)data.get("compressed");
                String origin_path = data.get("originPath").toString();
                String target_path = data.get("targetPath").toString();
                if (compressed) {
                    for(int i = 0;i<selectedPhotos.size();i++) {
                        String path = selectedPhotos.get(i).getPath();
                        if(path.equals(origin_path)){
                            selectedPhotos.get(i).setCompressPath(target_path);
                            selectedPhotos.get(i).setCompress_flag(true);
                        }
                    }
                    Log.d("success","Compression successfully!");
                } else {
                    // The original is sent instead, as with 原图, and the broken output is
                    // deleted so that it is never reused.
                    new File(target_path).delete();
                    for(int i = 0;i<selectedPhotos.size();i++) {
                        if(selectedPhotos.get(i).getPath().equals(origin_path)){
                            selectedPhotos.get(i).setCompressPath(origin_path);
                            selectedPhotos.get(i).setCompress_flag(true);
                        }
                    }
                }

            }

        }
    }
}
