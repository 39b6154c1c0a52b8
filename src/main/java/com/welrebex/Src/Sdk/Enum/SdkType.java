/*
 * Lists the two SDK kinds, Mt and My, as plain constants.
 */
package com.welrebex.Src.Sdk.Enum;

public enum SdkType {
    Mt,
    My,
}
