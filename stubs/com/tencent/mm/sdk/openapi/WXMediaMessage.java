// Stand-in for the old WeChat SDK (not served by any registry): a message to share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** What a message carries: a text, a link or an image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
