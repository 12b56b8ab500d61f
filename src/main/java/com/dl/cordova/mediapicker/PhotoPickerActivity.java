/*
 * In onCreate, walks the three public folders recursively, keeps the files whose extension
 * PhotoPickUtils.mediaType recognises, and sorts them newest first by last-modified time. The grid
 * adapter shares this list and the selected paths: a tap toggles a path in the selection and
 * notifies the adapter so the ticks redraw. Done wraps each selected path in a Photo with its
 * media type, serialises the list to JSON and returns it with the checkbox state. Back finishes
 * with no result set.
 */
package com.dl.cordova.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dl.cordova.mediapicker.compress.JsonUitl;
import com.dl.cordova.mediapicker.entity.Photo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oa.mobile.R;

/**
 * The picker: lists the images and videos in the public DCIM, Pictures and Movies folders, newest
 * first, with the preselected ones ticked. Up to 9 images or a single video may be ticked. Done
 * returns RESULT_OK with the ticked items (SELECTED_PHOTOS) and the 原图 option (ORIGN_FLAG).
 */
public class PhotoPickerActivity extends Activity {
    /**
     * The image limit, checked only when a path is about to be added.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Filled once in onCreate; grid positions index straight into this list.
     */
    private final List<String> mediaPaths = new ArrayList<>();
    /**
     * Starts as the preselected paths from the intent, or empty. It stays in tap order, which
     * becomes the order of the returned Photo list.
     */
    private ArrayList<String> selected;
    private CheckBox orignView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        Intent intent = getIntent();
        selected = intent.getStringArrayListExtra(PhotoPickUtils.KEY_SELECTED_PATHS);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        orignView = findViewById(R.id.picker_orign);
        orignView.setChecked(intent.getBooleanExtra(PhotoPickUtils.KEY_ORIGN_FLAG, false));
        // A folder that is missing or unreadable lists as null and is skipped inside scan.
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            scan(Environment.getExternalStoragePublicDirectory(folder));
        }
        Collections.sort(mediaPaths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b before a sorts in descending order of time. Each comparison reads
                // the file times from disk again.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        GridView grid = findViewById(R.id.picker_grid);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mediaPaths.get(position));
            }
        });
        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Photo> photos = new ArrayList<>();
                // The result is built from selected rather than mediaPaths, so preselected paths
                // that the scan did not find are still returned.
                for (String path : selected) {
                    photos.add(new Photo(path, PhotoPickUtils.mediaType(path)));
                }
                Intent data = new Intent();
                data.putExtra(PhotoPickUtils.KEY_SELECTED_PHOTOS, JsonUitl.objectToString(photos));
                data.putExtra(PhotoPickUtils.KEY_ORIGN_FLAG, orignView.isChecked());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Recurses into every subdirectory and keeps a file only when mediaType gives a type for its
     * name.
     */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (PhotoPickUtils.mediaType(file.getName()) != null) {
                mediaPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * mediaType works from the extension, so this is true only for names ending in .mp4, in any
     * letter case.
     */
    private static boolean isVideo(String path) {
        return PhotoPickUtils.VIDEO_TYPE.equals(PhotoPickUtils.mediaType(path));
    }

    private void toggle(String path) {
        // A second tap on a selected path removes it and skips every limit check.
        if (selected.remove(path)) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Only the first entry is checked for a video, because the branch below admits a video
        // only into an empty selection.
        boolean hasVideo = !selected.isEmpty() && isVideo(selected.get(0));
        // With two images selected, tapping a video gives the warning; with a video selected,
        // tapping an image gives it as well.
        if (hasVideo || (isVideo(path) && !selected.isEmpty())) {
            Toast.makeText(this, "只能选择一个视频或多张图片", Toast.LENGTH_SHORT).show();
        } else if (selected.size() >= MAX_IMAGES) {
            Toast.makeText(this, "已选了9张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            adapter.notifyDataSetChanged();
        }
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mediaPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_picker_item, parent, false);
            }
            String path = mediaPaths.get(position);
            ImageView thumb = view.findViewById(R.id.picker_thumb);
            if (isVideo(path)) {
                // Video cells show no thumbnail, and clearing the image also drops any picture
                // left in a recycled cell.
                thumb.setImageDrawable(null);
            } else {
                // fit() makes Picasso wait for the ImageView's measured size, then scale and crop
                // the file to it.
                Picasso.with(parent.getContext()).load(new File(path)).fit().centerCrop().into(thumb);
            }
            view.findViewById(R.id.picker_video).setVisibility(isVideo(path) ? View.VISIBLE : View.GONE);
            // Ticks are read from the shared selected list, so each notifyDataSetChanged redraws
            // them to match.
            view.findViewById(R.id.picker_tick).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
