/*
 * Checks that a listener built by NoopResultListener's factory for a remote data source returns
 * false from onResult, so it never takes a result.
 */
package com.almebex.picture.loader;

import static org.junit.Assert.assertFalse;

import com.bumptech.glide.load.DataSource;

import org.junit.Test;

public class NoopResultListenerTest {

    @Test
    public void factoryListenerNeverHandlesAResult() {
        ResultListener<String> listener = NoopResultListener.<String>getFactory().create(DataSource.REMOTE, true);
        assertFalse(listener.onResult("resource", null));
    }
}
