/* Stand-in for the OAID SDK's id supplier (the device's advertising id can't be had here). */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
