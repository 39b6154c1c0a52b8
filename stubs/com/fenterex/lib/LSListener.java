/* Stand-in for the LSCore channel SDK's listener (the real SDK can't be had here). */
package com.fenterex.lib;

public interface LSListener {
    void init(int code, String msg);

    void login(int code, String msg);

    void logout();

    void paySuccess(int code, String msg);

    void payCancel();

    void exit();
}
