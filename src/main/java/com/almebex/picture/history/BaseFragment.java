package com.almebex.picture.history;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.almebex.picture.api.ApiService;
import com.almebex.picture.recharge.helper.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseFragment extends android.app.Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppConfig.Companion.getBaseUrl());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // Callbacks run on the main thread, as Retrofit does on a device.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return retrofitBuilder.build().create(ApiService.class);
    }

    /**
     * The context of the host activity; throws when the fragment is not attached.
     */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
