/*
 * Collects the three fields of a TimestampedKeyValue through setters, by merging another message,
 * or by reading tagged fields from a d stream, and tracks in bitField0 which ones were set.
 * buildPartial copies every field value and the presence bits into a new message. build returns
 * that message after its initialization check. The copy methods c, clone and d each snapshot the
 * current state with buildPartial and merge it into a fresh builder.
 */
package cn.jpush.message;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class TimestampedKeyValueBuilder extends i {
    private int bitField0;
    private c key = c.a;
    private long timestamp;
    private c value = c.a;

    TimestampedKeyValueBuilder() {
    }

    /**
     * Each tag is the field number shifted left by three plus the wire type: 8 is field 1 as a
     * varint, and 18 and 26 are fields 2 and 3 as length-delimited data. Tag 0 ends the loop, and
     * a repeated field overwrites the earlier value.
     */
    private TimestampedKeyValueBuilder mergeFromStream(d codedInputStream, g extensionRegistryLite) {
        while (true) {
            int tag = codedInputStream.a();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.bitField0 |= 1;
                    this.timestamp = codedInputStream.b();
                    continue;
                case 18:
                    this.bitField0 |= 2;
                    this.key = codedInputStream.d();
                    continue;
                case 26:
                    this.bitField0 |= 4;
                    this.value = codedInputStream.d();
                    continue;
                default:
                    // unknown fields are skipped until the stream ends
                    if (!codedInputStream.b(tag)) {
                        break;
                    }
                    continue;
            }
            // Reached only through a break, either from tag 0 or when the stream reports it cannot
            // skip the unknown tag.
            return this;
        }
    }

    private TimestampedKeyValueBuilder copyCurrent() {
        return new TimestampedKeyValueBuilder().mergeFrom(buildPartial());
    }

    public final TimestampedKeyValue build() {
        TimestampedKeyValue messageImpl = buildPartial();
        if (messageImpl.isInitialized()) {
            return messageImpl;
        }
        throw new m();
    }

    public final TimestampedKeyValueBuilder setTimestamp(long timestamp) {
        this.bitField0 |= 1;
        this.timestamp = timestamp;
        return this;
    }

    public final TimestampedKeyValueBuilder mergeFrom(TimestampedKeyValue messageImpl) {
        // The default instance has no presence bits, so skipping it by identity gives the same
        // result as merging it; only the set fields of any other message overwrite this builder.
        if (messageImpl != TimestampedKeyValue.getDefaultInstance()) {
            if (messageImpl.hasTimestamp()) {
                setTimestamp(messageImpl.getTimestamp());
            }
            if (messageImpl.hasKey()) {
                setKey(messageImpl.getKey());
            }
            if (messageImpl.hasValue()) {
                setValue(messageImpl.getValue());
            }
        }
        return this;
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
     */
    public final TimestampedKeyValueBuilder setKey(c byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 2;
        this.key = byteString;
        return this;
    }

    @Override
    public final b a(d codedInputStream, g extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    public final TimestampedKeyValue buildPartial() {
        // toBitField starts at 1 and is cleared when the timestamp bit is absent. The result is
        // that toBitField mirrors bitField0's low three bits.
        int toBitField = 1;
        // The constructor ignores the builder; every field is assigned below.
        TimestampedKeyValue messageImpl = new TimestampedKeyValue(this, (byte) 0);
        int bitField = this.bitField0;
        // Example: a bitField0 of 5 (timestamp and value set) gives toBitField 1 here, then 5
        // after the value check. Unset fields are still copied, carrying 0 or c.a.
        if ((bitField & 1) != 1) {
            toBitField = 0;
        }
        messageImpl.timestamp = this.timestamp;
        if ((bitField & 2) == 2) {
            toBitField |= 2;
        }
        messageImpl.key = this.key;
        if ((bitField & 4) == 4) {
            toBitField |= 4;
        }
        messageImpl.value = this.value;
        messageImpl.bitField = toBitField;
        return messageImpl;
    }

    public final TimestampedKeyValueBuilder setValue(c byteString) {
        if (byteString == null) {
            throw new NullPointerException();
        }
        this.bitField0 |= 4;
        this.value = byteString;
        return this;
    }

    @Override
    public final l b(d codedInputStream, g extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public final i c() {
        return copyCurrent();
    }

    @Override
    public final Object clone() {
        return copyCurrent();
    }

    @Override
    public final b d() {
        return copyCurrent();
    }
}
