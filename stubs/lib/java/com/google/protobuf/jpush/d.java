/* Stand-in for the protobuf-lite CodedInputStream bundled in a push SDK: reads fields through
   protobuf-javalite's CodedInputStream; a read error is thrown unchecked. */
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class d {
    private final CodedInputStream in;

    private d(CodedInputStream in) {
        this.in = in;
    }

    public static d newInstance(byte[] data) {
        return new d(CodedInputStream.newInstance(data));
    }

    // readTag, 0 at the end of the input
    public int a() {
        try {
            return in.readTag();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // readInt64
    public long b() {
        try {
            return in.readInt64();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // readBytes
    public c d() {
        try {
            return new c(in.readBytes());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    // skipField, false on an end-group tag
    public boolean b(int tag) {
        try {
            return in.skipField(tag);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
