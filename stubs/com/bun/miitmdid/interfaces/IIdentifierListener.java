/* Stand-in for the OAID SDK's listener (the device's advertising id can't be had here). */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
