/* Stand-in for the protobuf-lite MessageLite.Builder bundled in a push SDK. */
package com.google.protobuf.jpush;

public interface l extends Cloneable {
    // mergeFrom
    l b(d input, g extensionRegistry);
}
