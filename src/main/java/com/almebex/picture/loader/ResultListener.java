/*
 * Callback for a loaded resource, paired with an opaque token marker type.
 */
package com.almebex.picture.loader;

public interface ResultListener<R> {

  boolean onResult(R resource, Token token);

  interface Token {}
}
