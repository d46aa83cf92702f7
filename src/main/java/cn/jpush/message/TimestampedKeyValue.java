/*
 * Holds one message of three optional fields: a long timestamp as field 1, and two c-typed fields,
 * key and value, as fields 2 and 3. bitField records which of them were set.
 * TimestampedKeyValueBuilder fills the fields and the presence bits directly through package
 * access after the private constructor runs. Writing emits only the set fields, in field-number
 * order. c() computes the serialized size once and caches it, so the fields must not change after
 * it first runs.
 */
package cn.jpush.message;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final class TimestampedKeyValue extends h {
    /**
     * Shared default with all three fields at their defaults and bitField left at 0, so every has
     * method returns false on it; the builder's mergeFrom skips it by identity.
     */
    private static final TimestampedKeyValue defaultInstance = new TimestampedKeyValue();
    /**
     * Presence bits: 1 for timestamp, 2 for key, 4 for value; only buildPartial assigns them.
     */
    int bitField;
    c key;
    /**
     * -1 means not yet computed; nothing resets it once set.
     */
    private int memoizedSerializedSize = -1;
    private byte memoizedIsInitialized = -1;
    long timestamp;
    c value;

    static {
        defaultInstance.timestamp = 0;
        defaultInstance.key = c.a;
        defaultInstance.value = c.a;
    }

    private TimestampedKeyValue(TimestampedKeyValueBuilder builder) {
        super((byte) 0);
    }

    private TimestampedKeyValue() {
    }

    TimestampedKeyValue(TimestampedKeyValueBuilder builder, byte ignored) {
        this(builder);
    }

    public static TimestampedKeyValue getDefaultInstance() {
        return defaultInstance;
    }

    public static TimestampedKeyValueBuilder newBuilderFrom(TimestampedKeyValue prototype) {
        return new TimestampedKeyValueBuilder().mergeFrom(prototype);
    }

    public static TimestampedKeyValueBuilder newBuilder() {
        return new TimestampedKeyValueBuilder();
    }

    // writes the fields that are set to the output stream
    @Override
    public final void a(e output) throws IOException {
        // Computing the size first fills the memoized value before any field is written.
        c();
        if ((this.bitField & 1) == 1) {
            output.a(1, this.timestamp);
        }
        if ((this.bitField & 2) == 2) {
            output.a(2, this.key);
        }
        if ((this.bitField & 4) == 4) {
            output.a(3, this.value);
        }
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 1) == 1;
    }

    // serialized size, computed once and memoized
    @Override
    public final int c() {
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if ((this.bitField & 1) == 1) {
            size += e.b(1, this.timestamp);
        }
        if ((this.bitField & 2) == 2) {
            size += e.b(2, this.key);
        }
        if ((this.bitField & 4) == 4) {
            size += e.b(3, this.value);
        }
        // Example: with only the timestamp set, bitField is 1, size is e.b(1, timestamp), and
        // later calls return that stored value.
        this.memoizedSerializedSize = size;
        return size;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasKey() {
        return (this.bitField & 2) == 2;
    }

    public final c getKey() {
        return this.key;
    }

    public final boolean hasValue() {
        return (this.bitField & 4) == 4;
    }

    public final c getValue() {
        return this.value;
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        // No field is checked, so the cached answer is always true.
        this.memoizedIsInitialized = 1;
        return true;
    }
}
