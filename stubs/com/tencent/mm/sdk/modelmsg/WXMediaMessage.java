// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.modelmsg.WXMediaMessage): the shared message
// (title, description, thumbnail and the shared object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message shares, e.g. a web page. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
    }
}
