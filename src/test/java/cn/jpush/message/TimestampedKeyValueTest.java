/*
 * Checks that a TimestampedKeyValue keeps its fields through the write and parse helpers, and that
 * a message with only the key set gives a fixed three-byte result and reports the other two fields
 * unset after parsing.
 */
package cn.jpush.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.g;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TimestampedKeyValueTest {

    /**
     * Returns the bytes that reach the buffer after message.a(out) and out.flush().
     */
    private static byte[] write(TimestampedKeyValue message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        e out = e.newInstance(bytes);
        message.a(out);
        out.flush();
        return bytes.toByteArray();
    }

    private static TimestampedKeyValue parse(byte[] bytes) {
        TimestampedKeyValueBuilder builder = TimestampedKeyValue.newBuilder();
        // builder.a is fed the bytes before build, and the result is what the tests inspect.
        builder.a(d.newInstance(bytes), new g());
        return builder.build();
    }

    @Test
    public void writtenAndParsedBackHasEqualFields() throws IOException {
        TimestampedKeyValue message = TimestampedKeyValue.newBuilder().setTimestamp(1700000000123L)
                .setKey(c.copyFrom("alias".getBytes())).setValue(c.copyFrom(new byte[] {1, 2, 3})).build();
        TimestampedKeyValue back = parse(write(message));
        // Each field is compared by value, the two byte fields as arrays.
        assertEquals(1700000000123L, back.getTimestamp());
        assertArrayEquals("alias".getBytes(), back.getKey().toByteArray());
        assertArrayEquals(new byte[] {1, 2, 3}, back.getValue().toByteArray());
    }

    @Test
    public void unsetFieldsAreNotWritten() throws IOException {
        TimestampedKeyValue message = TimestampedKeyValue.newBuilder().setKey(c.copyFrom(new byte[] {9})).build();
        // The exact array pins the output: any byte for the unset timestamp or value would
        // lengthen it.
        assertArrayEquals(new byte[] {18, 1, 9}, write(message));
        TimestampedKeyValue back = parse(write(message));
        assertTrue(back.hasKey());
        assertFalse(back.hasTimestamp());
        assertFalse(back.hasValue());
    }
}
