/*
 * Wraps one native image-processing engine behind a long pointer; input setup, beauty and makeup
 * parameters, effects, overlays and rendering pass that pointer to native methods. Construction
 * throws InitializationException if the library failed to load or nInit returns 0. Most methods
 * run checkEngineState first, so after release zeroes the pointer they throw
 * IllegalStateException. The engine owns its input, output and createTexture2D textures and
 * releases them before the native engine. The thread of the first render is latched as the GL
 * thread unless setGlThreadId set one, and the data-input methods pass the engine to
 * QueenUtil.checkGLThread.
 */
package com.taobao.android.libqueen;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.taobao.android.libqueen.exception.InitializationException;
import com.taobao.android.libqueen.license.LicenseHelper;
import com.taobao.android.libqueen.util.ContextManager;
import com.taobao.android.libqueen.util.StorageUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class QueenEngine {

    private static final String TAG = "MediaChainEngine";

    /**
     * Evaluated when the class is initialized, which forces QueenLoader's static block to try
     * loading the native library first; the result never changes afterwards.
     */
    private static boolean sLibraryLoaded = QueenLoader.initialize();

    /**
     * Copied once at class initialization; null when loading succeeded, otherwise the load error
     * that the constructors wrap in InitializationException.
     */
    private static Throwable sThrowable = QueenLoader.sThrowable;

    /**
     * Kept for init's asset copy and for getContext; no method here clears it.
     */
    private Context mContext;

    /**
     * Created lazily by setInputBitMap on its first call and reused afterwards; release frees it
     * and sets it back to null.
     */
    private Texture2D mInputTexture = null;
    /**
     * Single wrapper that autoGenOutTexture creates once and re-inits on every successful call;
     * release frees it and sets it back to null.
     */
    private Texture2D mOutTexture = null;

    /**
     * Textures from createTexture2D, kept so that release can release each one; entries are only
     * appended.
     */
    private ArrayList<BaseHandle> mHandles = new ArrayList<BaseHandle>();

    /**
     * -1 means no GL thread recorded yet; render or renderTexture stores the calling thread's id
     * only while it is still -1.
     */
    private long mGlThreadId = -1;


    /**
     * Zero means the engine was never created or has been released; checkEngineState and
     * initialized() test exactly this.
     */
    private long mEnginePtr; //native引擎的指针

    /**
     * Same as the three-argument constructor with gesture recognition turned off.
     */
    public QueenEngine(Context context, boolean flipVertical) throws InitializationException {
        // Fails before any native call when the library did not load, carrying the stored load
        // error.
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        init(context, false, flipVertical);
        // A zero pointer from nInit ends construction with an exception, so a caller never holds
        // an engine that starts out unusable.
        if (!initialized()) {
            throw new InitializationException("queen engine initialize failure");
        }

    }

    public QueenEngine(Context context, boolean useGestureRecognize, boolean flipVertical) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        init(context, useGestureRecognize, flipVertical);
        if (!initialized()) {
            throw new InitializationException("queen engine initialize failure");
        }

    }

    /**
     * The model steps run after nInit because setAlgResourcePath checks the engine pointer. If
     * nInit returns 0 they are skipped, so the constructor throws InitializationException.
     */
    private void init(Context context, boolean useGestureRecognize, boolean flipVertical) {
        // Always true when reached from the constructors, which already checked it; if false the
        // method does nothing and mEnginePtr stays 0.
        if (isLibraryLoaded()) {
            mContext = context;
            ContextManager.setContext(context);
            // This cache directory is what nInit receives as its model path.
            String cacheDir = StorageUtils.getCacheDirectoryPath(context);
            mEnginePtr = nInit(context, cacheDir, useGestureRecognize, flipVertical);


            // Files listed under this asset folder are copied into the cache and registered as the
            // resource path for algorithm ids 0 and 10.
            String modelsAssetPath = "queen_res/models/0_3";
            String[] faceFileList = QueenUtil.getFileListFromAssets(mContext, modelsAssetPath);
            // A null or empty listing skips both the copy and the path setup; init still succeeds
            // if the pointer is nonzero.
            if (initialized() && faceFileList != null && faceFileList.length > 0) {
                String modelPathStr = mContext.getCacheDir() + modelsAssetPath;
                QueenUtil.copyFilesFromAssets(mContext, modelsAssetPath, modelPathStr);
                setAlgResourcePath(0, modelPathStr);
                setAlgResourcePath(10, modelPathStr);
            }
            // Registers this engine with LicenseHelper; release sets that registration back to
            // null.
            LicenseHelper.setsQueenEngine(this);
        }
    }

    /**
     * The only live-engine test: a failed nInit and release both leave the pointer at zero.
     */
    private boolean initialized() {
        return mEnginePtr != 0;
    }


    /**
     * Guard at the top of most methods, so a call after release throws in Java instead of passing
     * a zero pointer to native code.
     */
    private void checkEngineState() {
        if (!initialized()) {
            throw new IllegalStateException("queen engine is illegal state");
        }
    }


    /**
     * Returns the raw pointer without a state check; after release it returns 0, so a value read
     * earlier no longer matches the engine.
     */
    public long getEngineHandler() {
        return mEnginePtr;
    }


    /*************************************************引擎基础逻辑*******************************************/
    /**
     * code: 算法id
     * 设置算法的资源
     */
    void setAlgResourcePath(int code, String path) {
        // Package-private; init calls it for ids 0 and 10 only after the pointer check, since the
        // check here would otherwise throw.
        checkEngineState();
        nSetAlgResourcePath(mEnginePtr, code, path);
    }

    void setAlgFrameInterval(int algId, int interval) {
        checkEngineState();
        nSetAlgFrameInterval(mEnginePtr, algId, interval);
    }

    /**
     * 传入输入纹理
     */
    public void setInputTexture(int texture, int width, int height, boolean isOES) {
        // Width and height are logged and passed with the OES flag; for OES input the transform
        // matrix is supplied separately through updateInputMatrix or renderTexture.
        checkEngineState();
        Log.i("QueenEngine#", "setInputTexture [width: " + width + ", height: " + height + "]");
        nSetInputTexture(mEnginePtr, texture, width, height, isOES);
    }

    /**
     * 更新输入纹理id
     */
    public void updateInputTexture(int texture) {
        checkEngineState();
        // Only the new id is sent; size and OES flag are not part of this call.
        nUpdateInputTextureId(mEnginePtr, texture);
    }


    /**
     * 设置输入纹理与更新数据
     */
    public void setInputBitMap(Bitmap bitmap) {
        checkEngineState();
        // The first call creates the engine-owned texture, uploads the bitmap, registers it as
        // non-OES input at the bitmap's size and sets input flip 0 plus render and face flip 0 and
        // 2; later calls only re-upload pixels, so the size registered from the first bitmap is
        // kept.
        if (mInputTexture == null) {
            mInputTexture = new Texture2D(mEnginePtr);
            mInputTexture.initWithBitmap(bitmap);
            nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(), false);
            setInputFlip(0); //参数是否有效?
            setRenderAndFaceFlip(0, 2);
        } else {
            mInputTexture.updateWithBitmap(bitmap);
        }
    }

    /**
     * 设置输出视图区域
     *
     * @param startX 左下角X
     * @param startY 左下角Y
     */
    public void setScreenViewport(int startX, int startY, int width, int height) {
        checkEngineState();
        nSetScreenViewport(mEnginePtr, startX, startY, width, height);
    }


    public void setOutputRect(int left, int top, int width, int height) {
        checkEngineState();
        nSetOutputRect(mEnginePtr, left, top, width, height);
    }

    /**
     * 更新输出纹理
     */
    public void updateOutTexture(int texture, int width, int height) {
        // Delegates with raw orientation off.
        updateOutTexture(texture, width, height, false);
    }


    /**
     * 更新输出纹理
     *
     * @param isTextureRawOrientation 是否保持输入纹理方向
     */
    public void updateOutTexture(int texture, int width, int height, boolean isTextureRawOrientation) {
        checkEngineState();
        nUpdateOutTexture(mEnginePtr, texture, width, height, isTextureRawOrientation);
    }

    /**
     * 在输出纹理上镜像处理纹理
     */
    public void setRenderAndFaceFlip(int renderFlip, int faceFlip) {
        checkEngineState();
        nSetRenderAndFaceFlip(mEnginePtr, renderFlip, faceFlip);
    }


    /**
     * 添加需要绘制的图片菜单
     *
     * @param bitmap 输入图片
     * @param name   图片id
     */
    public void setBitmap(Bitmap bitmap, String name, float x, float y, float w, float h) {
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, name, x, y, w, h);
    }

    /**
     * 添加需要绘制的图片菜单
     *
     * @param path 本地文件路径
     * @param name 图片id
     */
    public void setBitmapByFilePath(String path, String name, float x, float y, float w, float h) {
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr, path, name, x, y, w, h);
    }

    /**
     * 删除图片菜单
     */
    public void removeBitmap(String name) {
        checkEngineState();
        nRemoveBitmap(mEnginePtr, name);
    }

    /***************************************************美颜相关的设置*****************************************************/
    /**
     * 开启关闭美颜
     *
     * @param begin 是否开启
     * @param value 是否调试
     */
    public void enableBeautyType(int type, boolean begin, boolean value) {
        checkEngineState();
        nEnableBeautyType(mEnginePtr, type, begin, value);
    }

    public void enableBeautyType(int type, boolean begin) {
        // Delegates with the debug flag off.
        enableBeautyType(type, begin, false);
    }

    /**
     * 设置美颜相关的参数
     */
    public void setBeautyParam(int type, float value) {
        checkEngineState();
        nSetBeautyParams(mEnginePtr, type, value);
    }

    /**
     * 获取美颜相关的参数
     */
    public float getBeautyParam(int type) {
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, type);
    }


    /**
     * 统一美妆设置接口
     *
     * @param index     美妆类型
     * @param imageUrls 美妆资源路径
     * @param fpsAlpha  帧率
     */
    public void setMakeupImage(int index, String[] imageUrls, int fpsRgb, int fpsAlpha) {
        checkEngineState();
        nSetMakeupImage(mEnginePtr, index, imageUrls, fpsRgb, fpsAlpha);
    }

    public void setMakeupAlpha(int index, float alpha, float hairalpha) {
        checkEngineState();
        nSetMakeupAlpha(mEnginePtr, index, alpha, hairalpha);
    }

    /*******************************************一些效果绘制的开关*********************************************************/
    /**
     * 更新脸型参数
     */
    public void updateFaceShape(int type, float level) {
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, type, level);
    }


    /**
     * 设置脸型的边缘裁剪
     */
    public void setFaceShapeClipEdge(int val) {
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, val);
    }

    /**
     * 设置特效
     */
    void setEffect(int effect) {
        checkEngineState();
        nSetEffect(mEnginePtr, effect);
    }

    /**
     * 设置输入纹理是否翻转
     */
    public void setInputFlip(int flip) {
        checkEngineState();
        nSetInputFlip(mEnginePtr, flip);
    }

    /**
     * 重置GL状态
     */
    void resetAllGLState() {
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }

    /**
     * OES纹理时使用，更新OES纹理的变换矩阵
     */
    public void updateInputMatrix(float[] transformMatrix) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, transformMatrix);
    }

    /**
     * 过滤函数的渲染可能需要时间戳
     */
    void setCurrentPts(long pts) {
        checkEngineState();
        nSetCurrentPts(mEnginePtr, pts);
    }

    /**
     * 执行渲染操作并将结果写入绑定的帧缓存中
     */
    public int render() {
        // Each call resets GL state before rendering and returns the native render status
        // unchanged.
        checkEngineState();
        resetAllGLState();
        // Only the first render latches its thread, unless setGlThreadId already set one; later
        // renders on other threads change nothing.
        if (-1 == mGlThreadId) {
            mGlThreadId = Thread.currentThread().getId();
        }
        return nRender(mEnginePtr);

    }

    /**
     * 自动新建纹理
     */
    public Texture2D autoGenOutTexture() {
        // Same as the one-argument form with isTextureRawOrientation false.
        return autoGenOutTexture(false);
    }

    /**
     * 自动新建纹理
     *
     * @param isTextureRawOrientation 是否保持输入纹理方向
     */

    public Texture2D autoGenOutTexture(boolean isTextureRawOrientation) {
        checkEngineState();
        int id = nAutoGenOutTexture(mEnginePtr, isTextureRawOrientation);
        // A non-positive id means no texture was produced; null is returned and any earlier
        // mOutTexture is left as it was.
        if (id <= 0) {
            return null;
        }
        // One wrapper is reused across calls, so a Texture2D returned earlier is the same object
        // and sees the new id and size.
        if (mOutTexture == null) {
            mOutTexture = new Texture2D(mEnginePtr);
        }
        // nGetOutSize fills both entries; with raw orientation they are handed to init in swapped
        // order, e.g. size {720, 1280} becomes 1280 then 720, otherwise 720 then 1280.
        int[] size = new int[2];
        nGetOutSize(mEnginePtr, size);
        if (isTextureRawOrientation == true) {
            mOutTexture.init(id, size[1], size[0], false);
        } else {
            mOutTexture.init(id, size[0], size[1], false);
        }
        return mOutTexture;
    }


    /**
     * 执行渲染操作并将结果写入绑定的帧缓存中
     */
    public int renderTexture(float[] transformMatrix) {
        // Same as render except the OES transform matrix is loaded after the GL state reset and
        // before drawing.
        checkEngineState();
        resetAllGLState();
        nUpdateOesTextureMatrix(mEnginePtr, transformMatrix);
        if (-1 == mGlThreadId) {
            mGlThreadId = Thread.currentThread().getId();
        }
        return nRender(mEnginePtr);
    }

    /**
     * 传入图片数据, 之后没有render操作
     *
     * @param width     绘制宽
     * @param height    绘制高
     */
    public void updateInputDataAndRunAlg(byte[] imageData, int format, int width, int height, int stride, int rotate, int renderrot, int facerot) {
        // Forwards with forceRunAlgEffect and flipx false; the full overload checks engine state
        // and the GL thread again.
        QueenUtil.checkGLThread(this);
        updateInputDataAndRunAlg(imageData, format, width, height, stride, rotate, renderrot, facerot, false);
    }

    /**
     * 传入纹理buffer数据并执行算法
     */
    public void updateInputTextureBufferAndRunAlg(int inputUseTextureHandle, int needRunAlgProcess, int deviceDirection, boolean flipX) {
        checkEngineState();
        QueenUtil.checkGLThread(this);
        nUpdateInputTextureBufferAndRunAlg(mEnginePtr, inputUseTextureHandle, needRunAlgProcess, deviceDirection, flipX);
    }

    /**
     * 传入图片数据, 之后没有render操作
     *
     * @param width             绘制宽
     * @param height            绘制高
     */
    public void updateInputDataAndRunAlg(byte[] imageData, int format, int width, int height, int stride, int rotate, int renderrot, int facerot, boolean forceRunAlgEffect) {
        // Forwards with flipx false.
        QueenUtil.checkGLThread(this);
        updateInputDataAndRunAlg(imageData, format, width, height, stride, rotate, renderrot, facerot, forceRunAlgEffect, false);
    }


    /**
     * 传入图片数据, 之后没有render操作
     *
     * @param width             绘制宽
     * @param height            绘制高
     */
    public void updateInputDataAndRunAlg(byte[] imageData, int format, int width, int height, int stride, int rotate, int renderrot, int facerot, boolean forceRunAlgEffect, boolean flipx) {

        // Every shorter byte-array form ends here, and this is the one that reaches the native
        // call.
        checkEngineState();
        QueenUtil.checkGLThread(this);
        nUpdateInputDataAndRunAlg(mEnginePtr, imageData, format, width, height, stride, rotate, renderrot, facerot, forceRunAlgEffect, flipx);
    }


    public void updateInputDataAndRunAlg(Bitmap bitmap) {
        checkEngineState();
        QueenUtil.checkGLThread(this);
        // Pixels are copied into a heap ByteBuffer sized by getByteCount, e.g. 8294400 bytes for a
        // 1080 by 1920 ARGB_8888 bitmap, and its array is passed with format 2, stride 0 and all
        // three rotations 0.
        int numBytes = bitmap.getByteCount();
        // allocate gives a heap buffer, so array() below returns its backing array; a direct
        // buffer need not have one.
        ByteBuffer buffer = ByteBuffer.allocate(numBytes);
        bitmap.copyPixelsToBuffer(buffer);
        updateInputDataAndRunAlg(buffer.array(), 2, bitmap.getWidth(), bitmap.getHeight(), 0, 0, 0, 0);
    }

    public void updateInputNativeBufferAndRunAlg(long nativeBuffer, int format, int inputWidth, int inputHeight, int bpp_stride, int rotate, int renderrot, int facerot) {
        // Same flow as the byte-array overloads, but the pixels are given as a native buffer
        // address rather than a Java array.
        checkEngineState();
        QueenUtil.checkGLThread(this);
        nUpdateInputNativeBufferAndRunAlg(mEnginePtr, nativeBuffer, format, inputWidth, inputHeight, bpp_stride, rotate, renderrot, facerot);
    }

    /**
     * Runs no state check and passes no engine pointer, so it does not throw after release.
     */
    public long allocateNativeBuffer(byte[] data) {
        return nAllocateNativeBuffer(data);
    }

    /**
     * Passes the engine pointer but, unlike most calls, skips checkEngineState.
     */
    public long copyNativeBuffer(long nativeBufferPtr, long length) {
        return nCopyNativeBuffer(mEnginePtr, nativeBufferPtr, length);
    }

    /**
     * Like allocateNativeBuffer, independent of the engine pointer and its state.
     */
    public void releaseNativeBuffer(long nativeBuffer) {
        nReleaseNativeBuffer(nativeBuffer);
    }


    /**
     * 仅仅运行算法相关的
     */

    void runAlg() {
        checkEngineState();
        nRunAlg(mEnginePtr);
    }

    void setFaceDetectionInside(boolean inside) {
        checkEngineState();
        nSetFaceDetectionInside(mEnginePtr, inside);
    }

    public void setFilter(String path) {
        // One-argument form passes flipRatio false.
        checkEngineState();
        nSetFilter(mEnginePtr, path, false);
    }

    public void setFilter(String path, boolean flipRatio) {
        checkEngineState();
        nSetFilter(mEnginePtr, path, flipRatio);
    }

    public void setAISegmentForegroundPadding(int width) {
        checkEngineState();
        nSetAISegmentForegroundPadding(mEnginePtr, width);
    }

    public void enableDebugLog() {
        checkEngineState();
        // Only switches debug logging on; no method here switches it off.
        setLogDebug(mEnginePtr, true);
    }

    public void setAlgAsych(int algType, boolean enable) {
        checkEngineState();
        nSetAlgAsych(mEnginePtr, algType, enable);
    }


    void enableEffect(int type, boolean enable) {
        checkEngineState();
        nEnableEffect(mEnginePtr, type, enable);
    }

    boolean isEffectEnable(int type) {
        checkEngineState();
        return nIsEffectEnable(mEnginePtr, type);
    }

    boolean isEffectExit(int type) {
        checkEngineState();
        return nIsEffectExit(mEnginePtr, type);
    }

    boolean isBitmapExit(String name) {
        checkEngineState();
        return nIsBitmapExit(mEnginePtr, name);
    }

    void removeOutTexture() {
        checkEngineState();
        nRemoveOutTexture(mEnginePtr);
    }

    void setOutputNV12Data() {
        checkEngineState();
        nSetOutputNV12Data(mEnginePtr);
    }

    boolean isOutputNV12Data() {
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    void removeAllBitmap() {
        checkEngineState();
        nRemoveAllBitmap(mEnginePtr);
    }

    /**
     * 添加物体到场景中
     */
    public boolean addMaterial(String obj) {
        checkEngineState();
        return nAddMaterial(mEnginePtr, obj);
    }

    public boolean removeMaterial(String obj) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, obj);
    }

    /**
     * 获取场景
     */
    QueenNode getScene() {
        // Each call wraps the native scene handle in a new QueenNode bound to the current pointer;
        // the node is not added to mHandles, so release leaves it alone.
        checkEngineState();
        long value = nGetScene(mEnginePtr);
        QueenNode node = new QueenNode(mEnginePtr);
        node.setHandle(value);
        return node;
    }

    public Texture2D createTexture2D() {
        // Tracked in mHandles so that engine release also releases it.
        checkEngineState();
        Texture2D texture = new Texture2D(mEnginePtr);
        mHandles.add(texture);
        return texture;
    }

    public void release() {
        // Nothing happens when the engine was never created or already released, so a second call
        // is a no-op.
        if (!initialized()) {
            return;
        }
        // Textures are released before nRelease frees the native engine they were created against.
        if (mInputTexture != null) {
            mInputTexture.release();
            mInputTexture = null;
        }
        if (mOutTexture != null) {
            mOutTexture.release();
            mOutTexture = null;
        }
        // Releases each texture handed out by createTexture2D.
        for (BaseHandle handle : mHandles) {
            handle.release();
        }
        nRelease(mEnginePtr);
        // Zeroing the pointer makes every later checkEngineState throw and makes release itself
        // return early.
        mEnginePtr = 0;
        LicenseHelper.setsQueenEngine(null);
    }

    public void enableFacePointDebug(boolean enable) {
        checkEngineState();
        nEnableFacePointDebug(mEnginePtr, enable);
    }

    public Context getContext() {
        return mContext;
    }

    void setAliNNNegative(boolean faceBlendshape, boolean facePoint, boolean aesegment) {
        checkEngineState();
        nSetAliNNNegative(mEnginePtr, faceBlendshape, facePoint, aesegment);
    }

    /**
     * Static and pointer-free, so it can be used without an engine instance.
     */
    static void convertNativeBufferToByteBuffer(ByteBuffer destBuffer, long srcNativeBuffer, long srcStride, int dstBpp, int width, boolean isMakeByteBufferDirectly) {
        nConvertNativeBufferToByteBuffer(destBuffer, srcNativeBuffer, srcStride, dstBpp, width, isMakeByteBufferDirectly);
    }


    /**
     * 可设置绿幕背景替换
     *
     * @param videoPath 背景路径
     * @param enable    是否启用蓝幕
     */
    public void setGreenScreen(String videoPath, boolean enable, float gap, boolean autoEnable) {
        // gap and autoEnable are forwarded as the native threshold and autoEnable arguments.
        checkEngineState();
        nSetGreenScreen(mEnginePtr, videoPath, enable, gap, autoEnable);
    }

    public void setSegmentInfoFlipY(boolean enable) {
        nSetSegmentInfoFlipY(mEnginePtr, enable);
    }

    public void setPowerSaving(boolean enable) {
        nSetPowerSaving(mEnginePtr, enable);
    }


    /**
     * 设置gl线程id
     */
    void setGlThreadId(long glThreadId) {
        // Set before the first render, this stops render from latching its own thread, since
        // render only records while the value is -1; set later, it simply replaces the stored id.
        this.mGlThreadId = glThreadId;
    }


    /**
     * 获取gl线程id
     */
    long getGlThreadId() {
        // Returns -1 until render, renderTexture or setGlThreadId has stored an id.
        return mGlThreadId;
    }



    private static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }


    private static native int getVersion(int major, int minor);



    private native void conventNativeFaceInfo(long enginePtr, int direction, int renderRotation, int nativeboardWidth, int nativeboardHeight, float boardOffsetX, float boardOffsetY);


    private native void nSetAlgResourcePath(long enginePtr, int code, String path);

    private native void nSetAlgFrameInterval(long enginePtr, int algId, int interval);

    private native void nSetFaceShapeClipEdge(long enginePtr, int val);

    private native void nSetInputFlip(long enginePtr, int flip);

    private native void nSetCurrentPts(long enginePtr, long time);

    private native void nSetRenderAndFaceFlip(long enginePtr, int renderrot, int facerot);

    private native void nSetInputTexture(long enginePtr, int texture, int width, int height, boolean isOES);

    private native void nUpdateInputTextureId(long enginePtr, int texture);

    private native void nSetScreenViewport(long enginePtr, int startX, int startY, int width, int height);

    private native void nSetOutputRect(long enginePtr, int left, int top, int width, int height);

    private native void nUpdateOutTexture(long enginePtr, int texture, int width, int height, boolean isTextureRawOrientation);

    private native void nSetEffect(long enginePtr, int effect);

    private native void nSetSegmentInfoFlipY(long enginePtr, boolean enable);

    private native void nSetPowerSaving(long enginePtr, boolean enable);

    private native void nSetMakeupImage(long enginePtr, int index, String[] imageUrls, int fpsRgb, int fpsAlpha);

    private native void nSetMakeupAlpha(long enginePtr, int index, float alpha, float hairalpha);


    private native void nEnableBeautyType(long enginePtr, int type, boolean begin, boolean value);

    private native void nUpdateOesTextureMatrix(long enginePtr, float[] matrix);

    /**
     * Its status is returned unchanged by render and renderTexture.
     */
    private native int nRender(long enginePtr);

    /**
     * Returns a texture id; autoGenOutTexture treats values of 0 or below as no texture.
     */
    private native int nAutoGenOutTexture(long enginePtr, boolean isTextureRawOrientation);

    /**
     * Writes the output size into the caller's array; autoGenOutTexture passes a two-element
     * array.
     */
    private native void nGetOutSize(long enginePtr, int[] array);

    private native void nUpdateInputDataAndRunAlg(long enginePtr, byte[] input_ptr, int format, int width, int height, int stride, int rotate, int renderrot, int facerot, boolean forceRunAlgEffect, boolean flipx);

    private native void nUpdateInputNativeBufferAndRunAlg(long enginePtr, long nativeBuffer, int format, int inputWidth, int inputHeight, int bpp_stride, int rotate, int renderrot, int facerot);

    private native void nUpdateInputTextureBufferAndRunAlg(long enginePtr, int needRunAlgProcess, int deviceDirection, int needEffectForcibly, boolean jumpDrawProcess);

    private native long nAllocateNativeBuffer(byte[] data);

    private native long nCopyNativeBuffer(long enginePtr, long nativeBufferPtr, long length);

    private native void nSetFaceDetectionInside(long enginePtr, boolean inside);

    private native void nSetFilter(long enginePtr, String path, boolean flipRatio);

    private native void nSetAISegmentForegroundPadding(long enginePtr, int width);

    private native void nReleaseNativeBuffer(long nativeBuffer);

    private native void nResetAllGLState(long enginePtr);

    private native void nRunAlg(long enginePtr);

    private native void nSetAlgAsych(long enginePtr, int algType, boolean asych);

    private native void setLogDebug(long enginePtr, boolean debug);

    private static native void nConvertNativeBufferToByteBuffer(ByteBuffer destBuffer, long srcNativeBuffer, long srcStride, int dstBpp, int width, boolean isMakeByteBufferDirectly);

    /**
     * 绿幕背景替换接口
     *
     * @param enginePtr           引擎句柄
     * @param backgroundImagePath 背景路径
     * @param blueScreenEnabled   是否开启蓝幕效果
     */
    private native void nSetGreenScreen(long enginePtr, String backgroundImagePath, boolean blueScreenEnabled, float threshold, boolean autoEnable);

    /**
     * Returns the new engine's pointer; 0 signals failure, which the constructors turn into
     * InitializationException.
     */
    private native long nInit(Context context, String modelPath, boolean useGestureRecognize, boolean flipVertical);

    /**
     * Called only from release, after the Java-side textures are released.
     */
    private native void nRelease(long enginePtr);

    private native void nSetBitmap(long enginePtr, Bitmap bitmap, String name, float x, float y, float w, float h);

    private native void nSetBitmapByFilePath(long enginePtr, String path, String name, float x, float y, float w, float h);

    private native void nRemoveBitmap(long enginePtr, String name);

    private native void nEnableEffect(long enginePtr, int type, boolean enable);

    private native boolean nIsEffectEnable(long enginePtr, int type);

    private native boolean nIsEffectExit(long enginePtr, int type);

    private native boolean nIsBitmapExit(long enginePtr, String name);

    private native void nSetBeautyParams(long enginePtr, int type, float value);

    private native float nGetBeautyParams(long enginePtr, int type);


    private native void nUpdateFaceShape(long enginePtr, int type, float level);

    private native void nRemoveOutTexture(long enginePtr);


    private native void nSetOutputNV12Data(long enginePtr);

    private native boolean nIsOutputNV12Data(long enginePtr);

    private native void nRemoveAllBitmap(long enginePtr);


    private native boolean nAddMaterial(long enginePtr, String obj);

    private native boolean nRemoveMaterial(long enginePtr, String obj);

    private native long nGetScene(long enginePtr);


    private native void nEnableFacePointDebug(long enginePtr, boolean facepoint);

    private native void nSetAliNNNegative(long enginePtr, boolean
            enableface, boolean enableobj, boolean enableseg);


}
