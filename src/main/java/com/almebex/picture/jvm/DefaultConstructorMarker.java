package com.almebex.picture.jvm;

/**
 * Parameter type that marks the public constructors of the Companion classes; always passed null.
 */
public final class DefaultConstructorMarker {

    private DefaultConstructorMarker() {
    }
}
