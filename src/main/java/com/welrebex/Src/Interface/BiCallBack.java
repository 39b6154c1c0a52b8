package com.welrebex.Src.Interface;

/**
 * A callback with two values: the SDK wrappers report (SdkEvent, data) through it, and HttpUtil
 * reports (ok, body or reason).
 */
public interface BiCallBack<T, U> {
    void accept(T t, U u);
}
