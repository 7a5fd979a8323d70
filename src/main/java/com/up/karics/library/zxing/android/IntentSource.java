package com.up.karics.library.zxing.android;

/**
 * Enumerates the possible sources of Intents.
 */
public enum IntentSource {
    NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
