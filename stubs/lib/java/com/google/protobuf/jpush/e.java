/* Stand-in for the protobuf-lite CodedOutputStream bundled in a push SDK: writes fields through
   protobuf-javalite's CodedOutputStream. */
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public final class e {
    private final CodedOutputStream out;

    private e(CodedOutputStream out) {
        this.out = out;
    }

    public static e newInstance(OutputStream output) {
        return new e(CodedOutputStream.newInstance(output));
    }

    // writeInt64
    public void a(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    // writeBytes
    public void a(int field, c value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    public void flush() throws IOException {
        out.flush();
    }

    // computeInt64Size
    public static int b(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    // computeBytesSize
    public static int b(int field, c value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }
}
