/* Stand-in for the protobuf-lite ByteString bundled in a push SDK: an immutable byte string
   kept as protobuf-javalite's ByteString. */
package com.google.protobuf.jpush;

import com.google.protobuf.ByteString;

public final class c {
    public static final c a = new c(ByteString.EMPTY);

    final ByteString bytes;

    c(ByteString bytes) {
        this.bytes = bytes;
    }

    public static c copyFrom(byte[] data) {
        return new c(ByteString.copyFrom(data));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof c && bytes.equals(((c) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
