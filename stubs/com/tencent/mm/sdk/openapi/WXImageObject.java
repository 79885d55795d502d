// Stand-in for the old WeChat SDK (not served by any registry): an image to share. It is the
// served WeChat open SDK's image object under the old package.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject extends com.tencent.mm.opensdk.modelmsg.WXImageObject {

    public WXImageObject(Bitmap bitmap) {
        super(bitmap);
    }
}
