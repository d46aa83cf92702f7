/* Stand-in for the protobuf-lite GeneratedMessageLite bundled in a push SDK: a message that
   writes itself to a coded output stream and knows its serialized size. */
package com.google.protobuf.jpush;

import java.io.IOException;

public abstract class h {
    protected h() {
    }

    protected h(byte ignored) {
    }

    // writeTo
    public abstract void a(e output) throws IOException;

    // getSerializedSize
    public abstract int c();
}
