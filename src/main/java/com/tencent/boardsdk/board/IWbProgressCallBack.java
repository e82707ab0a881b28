package com.tencent.boardsdk.board;

/**
 * A callback that also hears the progress of an upload or download, in percent.
 */
public interface IWbProgressCallBack<T> extends IWbCallBack<T> {
    void onPrgress(int percentage);
}
