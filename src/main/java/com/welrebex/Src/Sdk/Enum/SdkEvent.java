/*
 * Init, login, logout, payment and exit outcomes that the SDK wrappers report to their listener.
 */
package com.welrebex.Src.Sdk.Enum;

public enum SdkEvent {
    initSuccess,
    initFail,
    loginSuccess,
    loginFail,
    cancelLogin,
    logout,
    paySuccess,
    payFail,
    payCancel,
    exit,
}
