package com.almebex.picture.history;

import com.almebex.picture.api.ApiService;
import com.almebex.picture.d5.m;
import com.almebex.picture.recharge.helper.AppConfig;

public class BaseFragment extends com.almebex.picture.e0.c {

    @Override
    public void L() {
        super.L();
        // clearCache must be overridden, because the version below throws.
        clearCache();
    }

    public void clearCache() {
        // Subclasses must override this; as written it throws NullPointerException.
        throw null;
    }

    /**
     * A new builder and service are created on every call.
     */
    public final ApiService createApiService() {
        m.b retrofitBuilder = new m.b();
        retrofitBuilder.a(AppConfig.Companion.getBaseUrl());
        retrofitBuilder.a(com.almebex.picture.e5.a.a());
        Object retrofit = retrofitBuilder.a().a(ApiService.class);
        return (ApiService) retrofit;
    }
}
