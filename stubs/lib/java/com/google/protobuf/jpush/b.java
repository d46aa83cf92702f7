/* Stand-in for the protobuf-lite AbstractMessageLite.Builder bundled in a push SDK. */
package com.google.protobuf.jpush;

public abstract class b implements l {
    // mergeFrom
    public abstract b a(d input, g extensionRegistry);

    // clone
    public abstract b d();
}
