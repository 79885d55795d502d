// Stand-in for the bundled location SDK's request cipher (not in the tree; no registry serves it;
// its key belongs to the SDK maker's location server). With no key here, the body goes out as it
// is.
package com.evrovan.map.loc;

class EncodeUtil {

    static byte[] encode(byte[] head, byte[] body) {
        return body;
    }
}
