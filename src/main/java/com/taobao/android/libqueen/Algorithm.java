/*
 * Links a Java listener to one algorithm in a native engine: the object stores the engine handle,
 * algorithm name and algorithm id given at construction and passes all three to the native
 * register and unregister calls. Both public calls first check that the engine handle is nonzero
 * and throw IllegalStateException when it is zero.
 */
package com.taobao.android.libqueen;

public class Algorithm {
    private long mEngineHandle;
    private String mName;
    private int mAlgId;
    public static final String TAG = "Algorithm";


    public Algorithm(long engineHandle, String name, int algId) {
        this.mEngineHandle = engineHandle;
        this.mName = name;
        mAlgId = algId;
    }

    public boolean isValid() {
        // Validity is just a nonzero handle, fixed at construction, since nothing here changes it.
        return mEngineHandle == 0 ? false : true;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("queen Sticker is illegal state");
        }
    }

    /**
     * 注册算法回调
     */
    public void registerAlgCallBack(OnAlgDetectListener listener) {
        checkState();
        nRegisterAlgCallBack(mEngineHandle, mAlgId, listener, mName);
    }

    public void unRegisterAlgCallBack() {
        checkState();
        nUnRegisterAlgCallBack(mEngineHandle, mAlgId, mName);
    }


    private native int nRegisterAlgCallBack(long engineHandle, int algId, OnAlgDetectListener onAlgDetectListener, String mName);

    private native int nUnRegisterAlgCallBack(long engineHandle, int algId, String mName);

    public interface OnAlgDetectListener {
        /**
         * 算法结果回调
         *
         * @param algId   算法id
         * @param jsonStr 返回的结果
         */
        int onAlgDetectFinish(int algId, Object jsonStr);
    }

}
