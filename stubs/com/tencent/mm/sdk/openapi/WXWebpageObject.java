// Stand-in for the old WeChat SDK (not served by any registry): a link to share. It is the served
// WeChat open SDK's web page object under the old package.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject extends com.tencent.mm.opensdk.modelmsg.WXWebpageObject {
}
