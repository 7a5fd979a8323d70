/*
 * Maps each permission choice to its Android manifest permission string, which getMessage returns;
 * UNKONWN and ALL hold no permission string, so getMessage returns null for those two.
 */
package com.up.common.pression;

import android.Manifest;

public enum PressionEnum {
    UNKONWN(null),
    CAMERA(Manifest.permission.CAMERA),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    CALL_PHONE(Manifest.permission.CALL_PHONE),
    READ_CONTACT(Manifest.permission.READ_CONTACTS),

    ALL(null);

    private String message;

    PressionEnum(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
