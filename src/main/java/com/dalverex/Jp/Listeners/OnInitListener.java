package com.dalverex.Jp.Listeners;

/**
 * Tells the game whether the SDK's server init succeeded.
 */
public interface OnInitListener {
    void Success();

    void Faile();
}
