/*
 * Builds random strings from a 62-character alphabet using SecureRandom; a length of 0 gives "",
 * and a negative length makes the StringBuilder constructor throw.
 */
package com.dalverex.Jp.utils;

import java.security.SecureRandom;

public class RandomUntil {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    /**
     * length random characters drawn from digits and both cases of letters.
     */
    public static String getNumLargeSmallLetter(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) draws each index uniformly from 0 to 61.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
