/*
 * Base for wrappers around a native handle: validity needs both the handle and the engine pointer
 * nonzero, and release, also run from finalize, only zeroes the handle.
 */
package com.taobao.android.libqueen;

public abstract class BaseHandle {


    protected long mHandle = 0;
    protected long mEngineHandle = 0;


    protected void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("queen handler error");
        }
    }


    public long getHandle() {
        return mHandle;
    }
    public void setHandle(long value) {
        mHandle = value;
    }

    public void release() {
        mHandle = 0;
    }

    public boolean isValid() {
        return (mHandle != 0) && (mEngineHandle != 0);
    }

    @Override
    protected void finalize() {
        release();
    }
}
