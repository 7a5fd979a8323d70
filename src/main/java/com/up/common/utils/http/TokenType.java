/*
 * Flags whether HttpUtil's header builders add tokenId: YES, REMOVE and CHANGE do; NO and GET
 * don't.
 */
package com.up.common.utils.http;

public enum TokenType {

    NO(false),
    YES(true),
    GET(false),
    REMOVE(true),
    CHANGE(true);

    TokenType(boolean addHead) {
        this.addHead =addHead;
    }

    private boolean addHead;

    public boolean isAddHead() {
        return addHead;
    }

}
