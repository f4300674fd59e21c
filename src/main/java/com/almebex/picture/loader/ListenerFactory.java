package com.almebex.picture.loader;

import com.bumptech.glide.load.a;

public interface ListenerFactory<R> {

  /**
   * Builds a listener for one key. The flag tells whether the resource came from the memory cache.
   */
  ResultListener<R> create(a key, boolean isFromMemoryCache);
}
