/* Stand-in for the protobuf-lite GeneratedMessageLite.Builder bundled in a push SDK. */
package com.google.protobuf.jpush;

public abstract class i extends b {
    // clone
    public abstract i c();
}
