// Stand-in for the old WeChat SDK (not served by any registry): a text to share. It is the served
// WeChat open SDK's text object under the old package.
package com.tencent.mm.sdk.openapi;

public class WXTextObject extends com.tencent.mm.opensdk.modelmsg.WXTextObject {
}
