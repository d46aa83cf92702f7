/* Stand-in for the protobuf-lite ExtensionRegistryLite bundled in a push SDK: the messages here
   have no extensions, so it holds nothing. */
package com.google.protobuf.jpush;

public final class g {
}
