/*
 * Lets the user type text over a colored background, then renders that background view to a PNG
 * and opens the video editor with the image as its single media item. Editing and placing the text
 * are two states, switched by focus on mEditText. Gaining focus shows the text style panel and
 * hides the draggable label. Losing focus copies the text into the label and shows the label if
 * the text is non-empty. Text color and alignment are applied to both the input and the label so
 * the two stay in step, and onCreate must run initView before initData and the listeners, since
 * they use the views it looks up.
 */
package com.dl.cordova.mediapicker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.aliyun.svideo.base.ShortVideoApplication;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.editor.editor.EditorActivity;
import com.aliyun.svideo.media.MediaInfo;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.dl.cordova.mediapicker.view.AutoSplitTextView;
import com.dl.cordova.mediapicker.view.LayoutEntity;
import com.dl.cordova.mediapicker.view.MyRelativeLayout;
import com.dl.cordova.mediapicker.view.RollerRadioGroup;
import com.dl.cordova.mediapicker.view.TextImageView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import oa.mobile.R;

public class TextImageActivity extends AppCompatActivity {

    private Context mContext;
    private EditText mEditText;
    private TextImageView bgView;
    private ImageView mImageView;
    private ImageView closeView;
    private RelativeLayout bgStyleView;
    private RelativeLayout textStyleView;
    private RelativeLayout textColorLayout;
    private ImageView textAlignView;
    private ImageView textColorView;
    private ImageView textColorClose;
    private RollerRadioGroup rollerRadioGroup;
    /**
     * Palette of nine hex colors filled by initData. The roller's selectedId is used as an index
     * into this list, so id 2 picks "#d54b44".
     */
    private List<String> selectColors = new ArrayList<>();
    private MyRelativeLayout mDragView;
    private AutoSplitTextView mDragText;
    private ColorPickerView colorPickerView;
    private int count = 0;
    private long startTime = 0;
    private long endTime = 0;

    private int firClick = 0;
    private int secClick = 0;
    private RelativeLayout.LayoutParams layoutParams;
    private LayoutEntity layoutEntity;
    private TextView textStyleFinish;
    /**
     * Position in the left, right, center alignment cycle. Being static, it is shared by every
     * instance and keeps its value when the activity is recreated, so a new screen continues the
     * cycle where the last one stopped.
     */
    private static int alignIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShortVideoApplication.addActivity(this);
        setContentView(R.layout.text_image_layout);
        mContext = this;
        //初始化组件
        initView();
        initData();
        //关闭颜色选择器
        textColorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textColorLayout.setVisibility(View.GONE);
            }
        });
        //更改文字颜色
        rollerRadioGroup.setOnRollerListener(new RollerRadioGroup.OnRollerListener() {
            @Override
            public void onItemSelected(RollerRadioGroup v, int selectedId, int lastSelectedId) {
                // The color goes to both the input and the label, so the committed text keeps the
                // color chosen while typing.
                String color = selectColors.get(selectedId);
                mEditText.setTextColor(Color.parseColor(color));
                mDragText.setTextColor(Color.parseColor(color));
            }
        });
        //输入框失去编辑状态
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) TextImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    closeKeyboard(v);
                    // Tapping the background hides the keyboard but leaves editing only when there
                    // is text; with an empty input it stays focused and visible so the user can
                    // keep typing.
                    if (mEditText != null  && mEditText.getText().toString() != null &&  !"".equals(mEditText.getText().toString())) {
                        mEditText.clearFocus();
                        mEditText.setVisibility(View.GONE);
                        mDragView.setVisibility(View.VISIBLE);
                        mDragText.clearFocus();
                    }
                }
            }
        });
        //打开颜色选择器
        textColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textColorLayout.setVisibility(View.VISIBLE);
            }
        });
        //更改文字对齐
        textAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap applies the current step and advances the index: from 0 it sets left
                // and moves to 1, from 1 it sets right and moves to 2, from 2 it sets center and
                // returns to 0, so three taps from a fresh start give left, right, center.
                if (alignIndex == 0) {
                    textAlignView.setImageResource(R.drawable.left_align);
                    mEditText.setGravity(Gravity.LEFT);
                    mDragText.setGravity(Gravity.LEFT);
                    alignIndex++;
                } else if (alignIndex == 1) {
                    textAlignView.setImageResource(R.drawable.right_align);
                    mEditText.setGravity(Gravity.RIGHT);
                    mDragText.setGravity(Gravity.RIGHT);
                    alignIndex++;
                } else if (alignIndex == 2) {
                    textAlignView.setImageResource(R.drawable.middle_align);
                    mEditText.setGravity(Gravity.CENTER);
                    mDragText.setGravity(Gravity.CENTER);
                    alignIndex = 0;
                }
            }
        });
        //更改背景颜色
        colorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected(int color, boolean fromUser) {
                // The gradient runs from the picked color to the packed ARGB value plus 50. The
                // LEFT_RIGHT orientation given to the constructor is replaced by TOP_BOTTOM two
                // lines later, so the stops run downward.
                int[] colors = new int[]{color, color + 50};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                bgView.setBackground(gd);
            }
        });
        //关闭页面
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //输入框焦点变化事件
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (!hasFocus) {
                    // Restores the hint that the focus-gain branch stashed in the tag, which
                    // relies on focus being gained before it is lost.
                    editText.setHint(editText.getTag().toString());
                    bgStyleView.setVisibility(View.VISIBLE);
                    textStyleView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.VISIBLE);
                    textColorLayout.setVisibility(View.GONE);
                    // The input gives way to the label only when there is text, so an empty
                    // input stays where the user can tap it again.
                    boolean hasText = !"".equals(editText.getText().toString());
                    editText.setVisibility(hasText ? View.GONE : View.VISIBLE);
                    // The label is refreshed on every focus loss, also with an empty string, and
                    // it is what the publish button checks, so typed text counts only after a
                    // focus loss has committed it.
                    mDragText.setText(editText.getText().toString());
                    mDragView.setVisibility(hasText ? View.VISIBLE : View.GONE);
                    mDragText.clearFocus();
                } else {
                    mDragView.setVisibility(View.GONE);
                    bgStyleView.setVisibility(View.GONE);
                    textStyleView.setVisibility(View.VISIBLE);
                    // While editing, the hint is moved into the tag and cleared so the field shows
                    // no placeholder; the branch above puts it back.
                    String hint = editText.getHint().toString();
                    mImageView.setVisibility(View.GONE);
                    editText.setTag(hint);
                    editText.setHint("");
                }
            }
        });
        //发布文字
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the label, not the input. Empty text instead refocuses the input, which
                // reopens editing through the focus listener.
                String textValue = mDragText.getText().toString();
                if (textValue != null &&  !"".equals(textValue)) {
                    // These controls are hidden only around the synchronous capture and shown
                    // again right after, whether or not the file was written.
                    colorPickerView.setVisibility(View.GONE);
                    mImageView.setVisibility(View.GONE);
                    closeView.setVisibility(View.GONE);
                    // createPicture returns an empty string when external storage is not mounted
                    // or the write throws. Then the editor is not started.
                    String path = createPicture(bgView);
                    colorPickerView.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                    if ("".equals(path)) {
                        Toast.makeText(mContext, "图片保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Describes the saved PNG as one media item; filePath and fileUri both hold
                    // the plain file path returned by createPicture.
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.addTime = System.currentTimeMillis();
                    mediaInfo.mimeType = "image/png";
                    mediaInfo.duration = 15000;
                    mediaInfo.filePath = path;
                    mediaInfo.fileUri = path;
                    mediaInfo.id = 1000;
                    mediaInfo.isSquare = false;
                    mediaInfo.thumbnailPath = "";
                    mediaInfo.thumbnailUri = "";
                    mediaInfo.title = "";
                    mediaInfo.type = 1;
                    // With 30 frames per second and a GOP of 250, a keyframe falls every 250 / 30,
                    // about 8.3 seconds.
                    AlivcEditInputParam inputParam = new AlivcEditInputParam.Builder()
                            .setRatio(2)
                            .setScaleMode(VideoDisplayMode.SCALE)
                            .setVideoQuality(VideoQuality.HD)
                            .setResolutionMode(3)
                            .setHasTailAnimation(false)
                            .setHasWaterMark(true)
                            .setFrameRate(30)
                            .setGop(250)
                            .setVideoCodec(VideoCodecs.H264_HARDWARE)
                            .build();
                    // The single-item list is attached after building, so the editor opens on just
                    // this image. This activity is not finished after starting it.
                    ArrayList<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
                    mediaInfos.add(mediaInfo);
                    inputParam.setMediaInfos(mediaInfos);
                    EditorActivity.startEdit(mContext, inputParam);
                    System.out.println(layoutEntity);
                } else {
                    mEditText.requestFocus();
                }
            }
        });
    }

    public void setDragLayout(LayoutEntity layoutEntity) {

    }

    /**
     * Needs rollerRadioGroup from initView. The order of the entries fixes which roller id applies
     * which color, so reordering them changes what each item does.
     */
    private void initData() {
        selectColors.add("#FFFFFF");
        selectColors.add("#000000");
        selectColors.add("#d54b44");
        selectColors.add("#da9558");
        selectColors.add("#b8844f");
        selectColors.add("#0aa344");
        selectColors.add("#003472");
        selectColors.add("#574266");
        selectColors.add("#03DAC5");
        rollerRadioGroup.setData(selectColors);
        rollerRadioGroup.setAutoSelected(true);
    }

    /**
     * Looks up every view and sets the starting state: background panel shown, text style panel
     * hidden, label created and hidden.
     */
    private void initView() {
        textStyleFinish = findViewById(R.id.text_style_finish);
        bgView = findViewById(R.id.img_bg);
        mEditText = findViewById(R.id.add_content);
        mImageView = findViewById(R.id.text_img_finish);
        closeView = findViewById(R.id.text_img_close);
        bgStyleView = findViewById(R.id.bg_style);
        textStyleView = findViewById(R.id.text_style);
        textColorLayout = findViewById(R.id.text_color_layout);
        textAlignView = findViewById(R.id.text_align);
        textColorView = findViewById(R.id.text_color);
        textColorClose = findViewById(R.id.text_color_close);
        rollerRadioGroup = findViewById(R.id.text_color_selector);
        bgStyleView.setVisibility(View.VISIBLE);
        textStyleView.setVisibility(View.GONE);
        rollerRadioGroup.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setHintTextColor(getResources().getColor(R.color.grayWhite));
        colorPickerView = findViewById(R.id.color_picker_view);
        mDragView = findViewById(R.id.drag_text_layout);
        // Creates the label's text view at index 0, which getTextView(0) fetches further down, so
        // that call must stay after this one.
        mDragView.addTextView(null, 20, 1000F, "", Color.WHITE, 0f, 0f);
        mDragView.setMyRelativeTouchCallBack(new MyRelativeLayout.MyRelativeTouchCallBack() {
            @Override
            public void touchMoveCallBack(int direction) {

            }

            @Override
            public void onTextViewMoving(TextView moveTextView) {

            }

            @Override
            public void onTextViewMovingDone() {

            }

            // Double-tapping the label returns to editing. Showing and focusing the input fires
            // the focus listener, which hides the label and shows the text style panel, and then
            // the keyboard is opened for the input.
            @Override
            public void onDoubleClick(View v) {
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        });
        // The label stays hidden until a focus loss commits non-empty text.
        mDragView.setVisibility(View.GONE);
        mDragText = mDragView.getTextView(0);
        // Unlike a tap on the background, the finish button clears focus even when the input is
        // empty, so it always leaves editing; an empty input then stays visible through the focus
        // listener.
        textStyleFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) TextImageActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    closeKeyboard(v);
                    if (mEditText != null) {
                        mEditText.clearFocus();
                        if (mEditText.getText().toString() != null &&  !"".equals(mEditText.getText().toString())) {
                            mEditText.setVisibility(View.GONE);
                            mDragView.setVisibility(View.VISIBLE);
                        }
                        mDragText.clearFocus();
                    }
                }
            }
        });
    }

    private Uri getUri(Context context, String url) {
        File tempFile = new File(url);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(tempFile);
        } else {
            try {
                return FileProvider.getUriForFile(context, "oa.mobile.fileprovider", tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Renders the view and writes it as a PNG with a random UUID name to a folder under the
     * external storage root, returning the absolute path. fileName is set only after compress and
     * flush succeed, so storage that is not mounted or any exception gives an empty string.
     */
    private String createPicture(View view) {
        Bitmap bitmap = viewToBitmap(view);
        // strPath starts with a slash so it can be appended to the root path below; with a root of
        // /storage/emulated/0 the result is /storage/emulated/0/oa.mobile/<uuid>.png.
        String strPath = "/oa.mobile/" + UUID.randomUUID().toString() + ".png";
        String fileName = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();//获取SDCard根目录
            FileOutputStream fos = null;
            try {
                File file = new File(sdCardDir, strPath);
                Uri uri = Uri.fromFile(file);
                // Creates the folder on first use; a folder that cannot be made shows up as the
                // exception from FileOutputStream, which is caught below.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                //加上以下代码，使下载的图片直接显示在系统图库里
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                fos.flush();
                fileName = Environment.getExternalStorageDirectory().getPath() + strPath;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed and the bitmap recycled after both success and failure,
                // since only the path is returned.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so it must be called after
     * layout; a zero width or height makes createBitmap throw. The canvas is shifted back by the
     * scroll offset so the visible part lands at the bitmap origin.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return bitmap;
    }

    private void closeKeyboard(View view) {
        // Any view attached to the window supplies the token. HIDE_NOT_ALWAYS leaves a keyboard
        // that was shown with SHOW_FORCED.
        InputMethodManager inputMethodManager = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (layoutEntity != null) {
            setDragLayout(layoutEntity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
