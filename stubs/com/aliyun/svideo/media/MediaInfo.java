/*
 * Stand-in for the Aliyun short-video SDK, which no registry serves: only the members this app
 * calls.
 */
package com.aliyun.svideo.media;

public class MediaInfo {
    public long addTime;
    public String mimeType;
    public int duration;
    public String filePath;
    public String fileUri;
    public int id;
    public boolean isSquare;
    public String thumbnailPath;
    public String thumbnailUri;
    public String title;
    public int type;
}
