package com.up.common.utils.texture;

public class Shared {
    /**
     * Also true for 0 and Integer.MIN_VALUE.
     */
    public static boolean isPowerOf2(int num) {
        return (-num & num) == num;
    }
    
    /**
     * For example, 5 gives 8, 8 stays 8, and 0 gives 0.
     */
    public static int nextPowerOf2(int a) {
        // spread the highest set bit of (a - 1) into all lower bits, then add one
        int b = a - 1;
        b |= b >>> 16;
        b |= b >>> 8;
        b |= b >>> 4;
        b |= b >>> 2;
        b |= b >>> 1;
        return b + 1;

    }

}
