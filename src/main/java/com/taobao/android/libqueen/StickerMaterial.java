/*
 * Wraps a native sticker created inside an engine from a sticker path or from a list of image
 * files. Each init variant first releases any previous native sticker, then stores the handle
 * returned by native init and reports success as a nonzero handle. Once initialised, camera, fit,
 * transform, visibility and timing calls are forwarded to natives keyed by the sticker handle,
 * each after checkState. There is no tree here, so removeAndRelease simply calls release.
 */
package com.taobao.android.libqueen;

import android.graphics.Point;
import android.graphics.PointF;

public class StickerMaterial extends BaseHandle {

    public static final String TAG = "Sticker";

    public StickerMaterial(long engineHandle) {
        super();
        this.mEngineHandle = engineHandle;
    }

    /**
     * Uses true for preload_as_whole; the two-argument overload lets the caller choose.
     */
    public boolean initWithPath(String path) {
        removeAndRelease();
        // On failure mHandle becomes 0 and the previous sticker is already gone, so a failed
        // re-init leaves no usable sticker.
        mHandle = nInitWithPath(mEngineHandle, path, true);
        return mHandle != 0;
    }

    public boolean initWithPath(String path, boolean preload_as_whole) {
        removeAndRelease();
        mHandle = nInitWithPath(mEngineHandle, path, preload_as_whole);
        return mHandle != 0;
    }

    /**
     * Wraps the single path in a one-element array, so it follows the image-list path and its
     * false preload flag.
     */
    public boolean initWithImage(String path) {
        String[] imageFiles = {path};
        return initWithImageList(imageFiles);
    }

    public boolean initWithImageList(String[] imageFiles) {
        removeAndRelease();
        // Image lists always use false for preload_as_whole.
        mHandle = nInitWithImages(mEngineHandle, imageFiles, false);
        return mHandle != 0;
    }

    /**
     * Only releases; no native detach step happens here.
     */
    public void removeAndRelease() {
        release();
    }

    @Override
    public void release() {
        // nRelease is skipped for an invalid handle, but super.release still runs.
        if (isValid()) {
            this.nRelease(this.mHandle);
        }
        super.release();
    }

    public void setCameraOrthographicOffCenter(float l, float r, float b, float t) {
        checkState();
        // The left, right, bottom and top bounds go to native code unchanged.
        this.nSetCameraOrthographicOffCenter(this.mHandle, l, r, b, t);
    }

    public void useBuildInCamera() {
        checkState();
        // Unlike the other camera calls, this one passes both the engine handle and the sticker
        // handle.
        this.nUseBuildInCamera(this.mEngineHandle, this.mHandle);
    }

    public void removeCamera() {
        checkState();
        this.nRemoveCamera(this.mHandle);
    }

    public Point getImageSize() {
        checkState();
        int[] size = new int[2];
        // The native side writes width into size[0] and height into size[1], which become x and y
        // of the point.
        this.nGetImageSize(this.mHandle, size);
        return new Point(size[0], size[1]);
    }

    public PointF getFollowAnchor() {
        checkState();

        // Only two floats are needed here, unlike the three-float arrays used for position and
        // scale.
        float[] points = new float[2];
        this.nGetFollowAnchor(this.mHandle, points);
        return new PointF(points[0], points[1]);
    }

    public void setFitMode(int mode) {
        checkState();
        this.nSetFitMode(this.mHandle, mode);
    }

    public void setPosition(float x, float y) {
        checkState();
        nSetPosition(this.mHandle, x, y);
    }

    public PointF getPosition() {
        checkState();
        // The native side fills three floats and only the first two are returned.
        float[] points = new float[3];
        nGetPosition(this.mHandle, points);
        return new PointF(points[0], points[1]);
    }

    public void setVisiable(boolean v) {
        checkState();
        nSetVisiable(this.mHandle, v);
    }

    public void setActive(boolean v) {
        checkState();
        nSetActive(this.mHandle, v);
    }

    public void setPtsEnable(boolean v) {
        checkState();
        nSetPtsEnable(this.mHandle, v);
    }


    public void setFollowEnable(boolean v) {
        checkState();
        nSetFollowEnable(this.mHandle, v);
    }

    public void update(float ptime) {
        checkState();
        nUpdate(this.mHandle, ptime);
    }

    public void draw() {
        checkState();
        // The native clear flag is always true.
        nDraw(this.mHandle, true);
    }

    public void setScale(float x, float y) {
        checkState();
        nSetScale(this.mHandle, x, y);
    }

    public PointF getScale() {
        checkState();
        // The third float written by native code is dropped.
        float[] points = new float[3];
        nGetScale(this.mHandle, points);
        return new PointF(points[0], points[1]);
    }

    public void setRotation(float angle) {
        checkState();
        nSetRotation(this.mHandle, angle);
    }

    public float getRotation() {
        checkState();
        return nGetRotation(this.mHandle);
    }

    public void setPtsRange(long begin, long end) {
        checkState();
        this.nSetPtsRange(this.mHandle, begin, end);
    }

    private native long nInitWithPath(long mEngineHandle, String path, boolean preload_as_whole);

    private native long nInitWithImages(long mEngineHandle, String[] imageFiles, boolean preload_as_whole);

    private native void nRelease(long sticker);

    private native void nRemoveFromEngine(long mEngineHandle, long sticker);

    private native void nDraw(long mEngineHandle, boolean clear);

    private native void nUpdate(long mEngineHandle, float delta);

    private native void nSetVisiable(long mEngineHandle, boolean v);

    private native void nSetActive(long mEngineHandle, boolean v);

    private native void nSetFollowEnable(long mEngineHandle, boolean v);

    private native void nSetPtsEnable(long mEngineHandle, boolean v);

    private native void nSetPosition(long mEngineHandle, float x, float y);

    private native void nAddToEngine(long mEngineHandle, long sticker, int zorder);

    private native void nSetPtsRange(long mEngineHandle, long begin, long end);

    private native void nSetCameraOrthographicOffCenter(long mHalde, float l, float r, float b, float t);

    private native void nGetPosition(long mEngineHandle, float[] position);

    private native void nSetScale(long mEngineHandle, float x, float y);

    private native void nGetScale(long mEngineHandle, float[] scale_out);

    private native void nSetRotation(long mEngineHandle, float angle);

    private native float nGetRotation(long mEngineHandle);

    private native void nUseBuildInCamera(long mEngineHandle, long sticker);

    private native void nRemoveCamera(long sticker);

    private native void nGetImageSize(long sticker, int[] size);

    private native void nGetFollowAnchor(long sticker, float[] anchor);

    private native void nSetFitMode(long sticker, int fitMode);
}
