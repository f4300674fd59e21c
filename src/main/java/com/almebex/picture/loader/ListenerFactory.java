package com.almebex.picture.loader;

import com.bumptech.glide.load.DataSource;

public interface ListenerFactory<R> {

  /**
   * Builds a listener for a resource loaded from the given source. The flag tells whether it is the
   * first resource loaded into the target.
   */
  ResultListener<R> create(DataSource dataSource, boolean isFirstResource);
}
