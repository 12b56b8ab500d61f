/*
 * Pairs an OpenGL texture name with a native texture handle in an engine. A texture is either
 * generated here (init(boolean), initWithSize, initWithBitmap), which marks it owned so release
 * deletes it, or wrapped from an existing id through init(int, int, int, boolean), which marks it
 * not owned so release leaves it alone. Pixels are uploaded from a Bitmap after active(0), and
 * read back with glReadPixels between nBeginRead and nEndRead into a ByteBuffer, a Bitmap or a
 * compressed file. The GLES calls need a current GL context on the calling thread.
 */
package com.taobao.android.libqueen;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Texture2D extends BaseHandle {

    private static final String TAG = "Sticker";

    /**
     * -1 means no texture; release deletes only ids greater than 0.
     */
    private int mTextureId = -1;
    /**
     * Either GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES once initialised; isOes compares against the
     * latter.
     */
    private int mTarget = -1;
    /**
     * True when this class generated the texture and is therefore responsible for deleting it.
     */
    private boolean mIsOwn = true;

    public Texture2D(long engineHandle) {
        super();
        mEngineHandle = engineHandle;
    }

    public boolean init(boolean is_oes) {
        // Calling release first frees any texture and native handle from an earlier init.
        release();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTarget = GLES20.GL_TEXTURE_2D;
        if (is_oes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
        mTextureId = textures[0];
        mHandle = nInit(mEngineHandle, mTextureId, is_oes);
        mIsOwn = true;
        // The generated texture id is kept even when nInit fails and returns false, so release can
        // still delete it.
        return mHandle != 0;
    }

    public boolean initWithSize(int width, int height, boolean is_oes) {
        if (!init(is_oes)) {
            return false;
        }
        // Null data allocates RGBA storage without pixels: 4 bytes per pixel, e.g. 720x1280 gives
        // 3,686,400 bytes. It goes to the texture bound on mTarget, so this one is bound first.
        GLES20.glBindTexture(mTarget, mTextureId);
        GLES20.glTexImage2D(mTarget, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Records the size natively so getSize and readToByteBuffer see width and height without
        // querying GL.
        nSetSize(mHandle, width, height);
        return true;
    }

    public boolean init(int textureid, int width, int height, boolean is_oes) {
        // Ownership is set to false below, so a later release frees only the native handle and
        // leaves the caller's texture.
        release();

        mTarget = GLES20.GL_TEXTURE_2D;
        if (is_oes) {
            mTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
        mTextureId = textureid;
        mHandle = nInit(mEngineHandle, mTextureId, is_oes);
        mIsOwn = false;
        nSetSize(mHandle, width, height);
        return mHandle != 0;
    }

    public boolean isOes() {
        return mTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    public boolean initWithBitmap(Bitmap bitmap) {
        if (!init(false)) {
            return false;
        }
        return updateWithBitmap(bitmap);
    }

    public boolean updateWithBitmap(Bitmap bitmap) {
        checkState();
        // The upload goes to the texture bound on mTarget, so active(0) runs before it; a
        // zero-area bitmap returns false after that call with nothing uploaded.
        active(0);
        if ((bitmap.getWidth() * bitmap.getHeight()) == 0) {
            return false;
        }
        GLUtils.texImage2D(mTarget, 0, bitmap, 0);
        nSetSize(mHandle, bitmap.getWidth(), bitmap.getHeight());
        return true;
    }

    public void active(int index_offset) {
        checkState();
        nActive(mHandle, index_offset);
    }

    public Point getSize() {
        checkState();
        int[] size = new int[2];
        nGetSize(this.mHandle, size);
        Point p = new Point();
        p.set(size[0], size[1]);
        return p;
    }

    /**
     * The caller's buffer is reused only when its capacity is exactly width x height x 4 bytes,
     * e.g. 20,000 for 100x50; otherwise a new direct buffer is allocated. It is rewound before the
     * read so the pixels start at position 0, and again afterwards so the caller reads from the
     * start.
     */
    public ByteBuffer readToByteBuffer(ByteBuffer pixel_buffer_in) {
        checkState();

        Point size = this.getSize();
        int w = size.x;
        int h = size.y;

        final int SIZE_OF_RGBA = 4;
        final int nPixelNum = w * h;
        //pixel_buffer用于存储转换后的(GL_RGBA)格式的数据
        int pixel_buffer_size = nPixelNum * SIZE_OF_RGBA;
        ByteBuffer pixel_buffer = pixel_buffer_in;
        if (null == pixel_buffer || pixel_buffer_size != pixel_buffer.capacity()) {
            pixel_buffer = ByteBuffer.allocateDirect(pixel_buffer_size);
        }
        pixel_buffer.order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) pixel_buffer).rewind();

        // glReadPixels reads from the current read framebuffer, so the read is bracketed by
        // nBeginRead and nEndRead.
        nBeginRead(mHandle);

        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixel_buffer);

        nEndRead(mHandle);

        ((Buffer) pixel_buffer).rewind();

        return pixel_buffer;
    }

    public Bitmap readToBitmap() {
        checkState();

        Point size = getSize();
        // Passing null forces a fresh buffer on each call. The first bitmap row holds the row GL
        // reports at y = 0.
        ByteBuffer map = this.readToByteBuffer(null);
        Bitmap rt = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        rt.copyPixelsFromBuffer(map);
        return rt;
    }

    /**
     * An existing file is deleted and missing parent folders are created; failures to delete or
     * create are only logged. The bitmap is recycled right after compressing, and any exception
     * along the way returns false.
     */
    public boolean saveToFile(String path, Bitmap.CompressFormat compress_format, int compress_quality) {
        Bitmap bitmap = this.readToBitmap();
        if (null == bitmap) {
            return false;
        }

        try {
            File fileOut = new File(path);
            if (fileOut.exists()) {
                boolean ret = fileOut.delete();
                if (!ret) {
                    Log.e(TAG, "delete() FAIL:" + fileOut.getAbsolutePath());
                }
            }
            if (!fileOut.getParentFile().exists()) {
                fileOut.getParentFile().mkdirs();
            }
            boolean ret = fileOut.createNewFile();
            if (!ret) {
                Log.e(TAG, "createNewFile() FAIL:" + fileOut.getAbsolutePath());
            }

            FileOutputStream fos = new FileOutputStream(fileOut);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(compress_format, compress_quality, bos);
            bitmap.recycle();
            fos.flush();
            bos.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * Package-level access lets other classes in the package decide whether release deletes the GL
     * texture.
     */
    boolean isOwn() {
        return mIsOwn;
    }

    void setOwn(boolean isOwn) {
        this.mIsOwn = isOwn;
    }

    @Override
    public void release() {
        // The GL texture is deleted before the native handle is released, and only when this
        // object owns it.
        if (mIsOwn && mTextureId > 0) {
            QueenUtil.deleteTexture(mTextureId);
            mTextureId = -1;
        }
        if (isValid()) {
            nRelease(mHandle);
        }
        super.release();
    }

    private native long nInit(long engine_handle, int textureid, boolean is_oes);

    private native void nRelease(long handle);

    private native void nActive(long handle, int index_offset);

    private native void nGetSize(long handle, int[] size);

    private native void nSetSize(long handle, int w, int h);

    private native void nBeginRead(long handle);

    private native void nEndRead(long handle);
}
