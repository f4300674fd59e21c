package com.almebex.picture.loader;

import static org.junit.Assert.assertFalse;

import com.bumptech.glide.load.a;

import org.junit.Test;

public class NoopResultListenerTest {

    @Test
    public void factoryListenerNeverHandlesAResult() {
        ResultListener<String> listener = NoopResultListener.<String>getFactory().create(new a() { }, true);
        assertFalse(listener.onResult("resource", null));
    }
}
