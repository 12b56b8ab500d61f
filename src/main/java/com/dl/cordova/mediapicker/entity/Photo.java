package com.dl.cordova.mediapicker.entity;

/**
 * A picked image or video. media_type is "video/mp4" for a video; compressPath is the compressed
 * copy, set once compress_flag is true.
 */
public class Photo {
    private String path;
    private String media_type;
    private boolean compress_flag;
    private String compressPath;

    public Photo(String path, String media_type) {
        this.path = path;
        this.media_type = media_type;
    }

    public String getPath() {
        return path;
    }

    public String getMedia_type() {
        return media_type;
    }

    public boolean isCompress_flag() {
        return compress_flag;
    }

    public void setCompress_flag(boolean compress_flag) {
        this.compress_flag = compress_flag;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
