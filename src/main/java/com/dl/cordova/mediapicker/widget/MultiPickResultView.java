/*
 * Shows a list of Photo items as a four-column grid of inflated cells, with an add cell at the end
 * in ACTION_SELECT mode. init seeds the list from file paths, and a picker result replaces it
 * through onActivityResult. Both paths end in show, which rebuilds every cell from the list.
 * Images get a Picasso thumbnail, while a video cell holds the single shared progress ring
 * instead. The activity reads the current items, the original flag and the ring back through the
 * getters.
 */
package com.dl.cordova.mediapicker.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.dl.cordova.circleProgressBar.PercentCircleView;
import com.dl.cordova.mediapicker.PhotoPickUtils;
import com.dl.cordova.mediapicker.compress.JsonUitl;
import com.dl.cordova.mediapicker.entity.Photo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oa.mobile.R;

/**
 * The picked media as a grid of thumbnails. In ACTION_SELECT mode an add cell follows them: it asks
 * for the storage permission with request code 1001, and the activity opens the picker once it is
 * granted. A video's cell carries the ring that shows its compression progress.
 */
public class MultiPickResultView extends GridLayout {
    public static final int ACTION_SELECT = 1;
    public static final int REQUEST_PERMISSION = 1001;
    private Activity activity;
    private int action;
    /**
     * Rebuilt into cells by show, and replaced as a whole, not merged, when a picker result
     * arrives.
     */
    private List<Photo> photos = new ArrayList<>();
    private boolean orignFlag;
    /**
     * One ring for the whole view, created hidden; it stays with this view across rebuilds and
     * only the cell holding it changes.
     */
    private final PercentCircleView progressbar;

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
        progressbar = new PercentCircleView(context);
        progressbar.setVisibility(GONE);
    }

    public void init(Activity activity, int action, ArrayList<String> paths) {
        this.activity = activity;
        this.action = action;
        // Null paths leave the list as it is, so the grid shows only the add cell, if any.
        if (paths != null) {
            for (String path : paths) {
                photos.add(new Photo(path, PhotoPickUtils.mediaType(path)));
            }
        }
        show();
    }

    /** Takes the picker's result (request code 233): its items, in its order, and its 原图 option. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhotoPickUtils.PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            photos = JsonUitl.stringToList(data.getStringExtra(PhotoPickUtils.KEY_SELECTED_PHOTOS), Photo.class);
            orignFlag = data.getBooleanExtra(PhotoPickUtils.KEY_ORIGN_FLAG, false);
            show();
        }
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public PercentCircleView getProgressbar() {
        return progressbar;
    }

    public boolean getOrignFlag() {
        return orignFlag;
    }

    private void show() {
        removeAllViews();
        // A view can have only one parent, so the ring is taken out of its old cell before a video
        // cell adds it again; item cells are FrameLayouts, hence the cast.
        if (progressbar.getParent() != null) {
            ((FrameLayout) progressbar.getParent()).removeView(progressbar);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Photo photo : photos) {
            View cell = inflater.inflate(R.layout.photo_picker_item, this, false);
            ImageView thumb = cell.findViewById(R.id.picker_thumb);
            boolean video = PhotoPickUtils.VIDEO_TYPE.equals(photo.getMedia_type());
            if (video) {
                ((FrameLayout) cell).addView(progressbar);
            } else {
                Picasso.with(getContext()).load(new File(photo.getPath())).fit().centerCrop().into(thumb);
            }
            // The video badge shows only for the video type, and the item layout's selection tick
            // is never shown here.
            cell.findViewById(R.id.picker_video).setVisibility(video ? VISIBLE : GONE);
            cell.findViewById(R.id.picker_tick).setVisibility(GONE);
            addView(cell);
        }
        // The add cell is always the last child, after every media cell. It only asks for the
        // permission; the activity's permission result decides what happens next.
        if (action == ACTION_SELECT) {
            View add = inflater.inflate(R.layout.pick_add_item, this, false);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                }
            });
            addView(add);
        }
    }
}
