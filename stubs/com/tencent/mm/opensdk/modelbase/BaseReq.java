// Stand-in for the WeChat open SDK's request base (payment runs in the WeChat app; the served SDK
// 6.6.4 cannot load here: its classes fail the JVM's bytecode verification).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
