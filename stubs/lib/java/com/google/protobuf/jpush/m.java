/* Stand-in for the protobuf-lite UninitializedMessageException bundled in a push SDK: a message
   built with a required field missing. */
package com.google.protobuf.jpush;

public final class m extends RuntimeException {
}
