/*
 * Stand-in for the Aliyun short-video SDK, which no registry serves: only the members this app
 * calls.
 */
package com.aliyun.svideo.editor.bean;

import com.aliyun.svideo.media.MediaInfo;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

import java.util.ArrayList;

/** What the editor is opened with: the output settings and the media to edit. */
public class AlivcEditInputParam {
    /**
     * The SDK's class offers getters for these output settings; here they are only stored, and
     * only the media list can be read back.
     */
    private int ratio;
    private VideoDisplayMode scaleMode;
    private VideoQuality videoQuality;
    private int resolutionMode;
    private boolean hasTailAnimation;
    private boolean hasWaterMark;
    private int frameRate;
    private int gop;
    private VideoCodecs videoCodec;
    private ArrayList<MediaInfo> mediaInfos = new ArrayList<>();

    public ArrayList<MediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(ArrayList<MediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            param.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setHasWaterMark(boolean hasWaterMark) {
            param.hasWaterMark = hasWaterMark;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
