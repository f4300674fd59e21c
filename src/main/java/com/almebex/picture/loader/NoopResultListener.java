/*
 * Provides a listener that ignores every result, plus one shared factory that hands out the same
 * shared listener for any data source or first-resource flag.
 */
package com.almebex.picture.loader;

import com.bumptech.glide.load.DataSource;

public class NoopResultListener<R> implements ResultListener<R> {
  static final NoopResultListener<?> instance = new NoopResultListener<>();

  private static final ListenerFactory<?> factory = new NoopListenerFactory<>();

  /**
   * One factory object serves every R; the cast is unchecked, and the factory only returns the
   * shared listener without touching a resource.
   */
  @SuppressWarnings("unchecked")
  public static <R> ListenerFactory<R> getFactory() {
    return (ListenerFactory<R>) factory;
  }

  @Override
  public boolean onResult(Object resource, Token token) {
    return false;
  }

  public static class NoopListenerFactory<R> implements ListenerFactory<R> {

    @Override
    public ResultListener<R> create(DataSource dataSource, boolean isFirstResource) {
      return (ResultListener<R>) NoopResultListener.instance;
    }
  }
}
