/*
 * Wraps one node of a native scene tree that belongs to an engine, forwarding each call to a
 * native method keyed by the node's own handle. Tree navigation (createChild, getParent,
 * getChildren, getFirstChild, getLastChild, getChildById) builds a fresh Java wrapper around
 * whatever handle the native side returns, via createWithHandle, so two wrappers can refer to the
 * same native node and a zero handle comes back as null. Input setup (texture, rect, I420 buffers,
 * flip, rotation) and output setup (texture, clear color, render-out flag) configure the node
 * ahead of the per-frame update and draw calls. Every setter and the transform getters call
 * checkState first, while the navigation getters, removeAndRelease and release do not.
 */
package com.taobao.android.libqueen;

import android.graphics.PointF;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QueenNode extends BaseHandle {

    public static final String TAG = "QueenNode";

    /**
     * A node built here holds only the engine handle; createWithHandle is what attaches a native
     * node handle afterwards.
     */
    public QueenNode(long engineHandle) {
        super();
        this.mEngineHandle = engineHandle;
    }


    public QueenNode createChild() {
        return createChild(null);
    }

    /**
     * Returns null when this node is not valid or when nCreate yields 0. An absent or invalid next
     * is sent as 0, otherwise its handle is the third native argument.
     */
    public QueenNode createChild(QueenNode next) {
        if (!isValid()) {
            return null;
        }
        long hNext = 0;
        if (next != null && next.isValid()) {
            hNext = next.getHandle();
        }
        return createWithHandle(nCreate(this.mEngineHandle, this.getHandle(), hNext));
    }

    public QueenNode getParent() {
        return createWithHandle(nGetParent(this.mHandle));
    }

    /**
     * Every call builds new wrappers, one per native handle in order; an empty native array gives
     * an empty list, and a zero entry would add a null element.
     */
    public ArrayList<QueenNode> getChildren() {
        long[] children = nGetChildren(this.mHandle);
        ArrayList<QueenNode> rt = new ArrayList<QueenNode>();
        for (int i = 0; i < children.length; i++) {
            rt.add(createWithHandle(children[i]));
        }
        return rt;
    }

    /**
     * Fetches the whole child array and takes index 0, so an empty array gives null rather than an
     * exception.
     */
    public QueenNode getFirstChild() {
        long[] children = nGetChildren(this.mHandle);
        return children.length == 0 ? null : createWithHandle(children[0]);
    }

    /**
     * Same as getFirstChild but takes the last index, e.g. index 2 for three children.
     */
    public QueenNode getLastChild() {
        long[] children = nGetChildren(this.mHandle);
        return children.length == 0 ? null : createWithHandle(children[children.length - 1]);
    }

    public QueenNode getChildById(int id) {
        return getChildById(id, false);
    }

    /**
     * The recursively flag goes straight to native code; the one-argument overload passes false,
     * and a zero result becomes null.
     */
    public QueenNode getChildById(int id, boolean recursively) {
        return createWithHandle(nGetChildById(this.mHandle, id, recursively));
    }

    public void setInputTexture(int id, int w, int h, boolean isOes) {
        checkState();
        this.nSetInputTexture(this.mHandle, id, w, h, isOes);
    }

    public void setInputTexture(Texture2D tex) {
        checkState();
        this.nSetInputTexture(this.mHandle, tex.getTextureId(), tex.getSize().x, tex.getSize().y, tex.isOes());
    }

    public void setInputRect(int x, int y, int w, int h) {
        checkState();
        this.nSetInputRect(this.mHandle, x, y, w, h);
    }

    /**
     * Rejects input when plane and stride counts differ, when there are no planes, or when width
     * times height is 0, logging and skipping the native call. For example three buffers, three
     * strides and 640x480 pass, while a width of 0 fails.
     */
    public void setInputI420Buffer(ByteBuffer[] buffers, int[] strides, int width, int height) {
        checkState();
        if (buffers.length != strides.length || buffers.length == 0 || (width * height) == 0) {
            Log.e(TAG, "i420 buffer error");
            return;
        }
        this.nSetInputI420Buffer(this.mHandle, buffers, strides, width, height);
    }

    /**
     * Only an empty buffer is rejected here; capacity is not compared against width and height
     * before the native call.
     */
    public void setInputI420Buffer(ByteBuffer buffers, int width, int height) {
        checkState();
        if (buffers.capacity() == 0) {
            return;
        }
        this.nSetInputI420Buffer1(this.mHandle, buffers, width, height);
    }

    public void setInputFlip(int flipcode) {
        checkState();
        this.nSetInputFlip(this.mHandle, flipcode);
    }

    public void setInputRotationType(int rotationType) {
        checkState();
        this.nSetInputRotation(this.mHandle, rotationType);
    }

    public void setOutputTexture(int id, int w, int h) {
        checkState();
        this.nSetOutputTexture(this.mHandle, id, w, h);
    }

    public void setOutputClearColor(byte r, byte g, byte b, byte a) {
        checkState();
        this.nSetOutputClearColor(this.mHandle, r, g, b, a);
    }
    public void setNeedRenderOut(boolean needRenderOut) {
        checkState();
        this.nSetNeedRenderOut(this.mHandle, needRenderOut);
    }

    /**
     * The detach runs first because it still needs mHandle, which release then passes to nRelease.
     */
    public void removeAndRelease() {
        nRemoveFromParent(this.mHandle);
        release();
    }

    @Override
    public void release() {
        // The native node is freed only for a valid handle, but super.release runs in either case.
        if (isValid()) {
            nRelease(this.mHandle);
        }
        super.release();
    }

    public void setPosition(float x, float y) {
        checkState();
        nSetPosition(this.mHandle, x, y);
    }

    public PointF getPosition() {
        checkState();
        // The native side fills three floats; only the first two become the returned point and the
        // third is dropped.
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
        // Always passes true as the native clear flag.
        nDraw(this.mHandle, true);
    }

    public void setScale(float x, float y) {
        checkState();
        nSetScale(this.mHandle, x, y);
    }

    public PointF getScale() {
        checkState();
        float[] points = new float[3];
        // As with getPosition, the third float from the native call is discarded.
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

    public int getId() {
        checkState();
        return nGetId(this.mHandle);
    }

    public void setId(int id) {
        checkState();
        this.nSetId(this.mHandle, id);
    }

    public int getZorder() {
        checkState();
        return nGetZorder(this.mHandle);
    }

    public void setZorder(int zorder) {
        checkState();
        this.nSetZorder(this.mHandle, zorder);
    }

    /**
     * A zero handle means no node and yields null; otherwise the new wrapper shares this node's
     * engine handle and takes the given native handle.
     */
    private QueenNode createWithHandle(long handle) {
        if (handle != 0) {
            QueenNode node = new QueenNode(this.mEngineHandle);
            node.setHandle(handle);
            return node;
        }
        return null;
    }

    private native long nCreate(long mEngineHandle, long parent_handle,long next_handle);

    private native void nRelease(long handle);

    private native long nGetParent(long handle);

    private native long[] nGetChildren(long handle);

    private native long nGetChildById(long handle, int id, boolean recursively);

    /**
     * Although many of these parameters are named mEngineHandle, each caller in this class passes
     * the node handle mHandle.
     */
    private native void nSetPosition(long mEngineHandle, float x, float y);

    private native void nGetPosition(long mEngineHandle, float[] position);

    private native void nSetVisiable(long mEngineHandle, boolean v);

    private native void nSetActive(long mEngineHandle, boolean v);

    private native void nSetPtsEnable(long mEngineHandle, boolean v);
    private native void nSetFollowEnable(long mEngineHandle, boolean v);

    private native void nUpdate(long mEngineHandle, float delta);

    private native void nDraw(long mEngineHandle, boolean clear);

    private native void nSetScale(long mEngineHandle, float x, float y);

    private native void nGetScale(long mEngineHandle, float[] scale_out);

    private native void nSetRotation(long mEngineHandle, float angle);

    private native float nGetRotation(long mEngineHandle);

    //transformInput
    private native void nSetInputRect(long mEngineHandle, int x, int y, int w, int h);

    private native void nSetInputTexture(long mEngineHandle, int tex, int w, int h, boolean isOes);

    private native void nSetInputI420Buffer(long mEngineHandle, ByteBuffer[] data, int[] stride, int width, int height);

    private native void nSetInputI420Buffer1(long mEngineHandle, ByteBuffer data, int width, int height);

    private native void nSetInputFlip(long mEngineHandle, int flipcode);

    private native void nSetInputRotation(long mEngineHandle, int rotationType);

    //render
    private native void nSetOutputTexture(long mEngineHandle, int tex, int w, int h);

    private native void nSetOutputClearColor(long mEngineHandle, byte r, byte g, byte b, byte a);

    private native void nSetNeedRenderOut(long mEngineHandle, boolean needRenderOut);

    //from parent
    private native void nRemoveFromParent(long mEngineHandle);

    //time
    private native void nSetPtsRange(long mEngineHandle, long begin, long end);

    //id
    private native int nGetId(long mEngineHandle);

    private native void nSetId(long mEngineHandle, int id);

    //zorder
    private native int nGetZorder(long mEngineHandle);

    private native void nSetZorder(long mEngineHandle, int zorder);
}
