/*
 * Wraps the Facebook ad SDK for one screen: an interstitial loaded at construction and shown on
 * request, banners put into a layout once they load, and a native ad whose outcome goes to a
 * SocialAdListener. Every entry point checks the "show_ads" preference first, so turning it off
 * stops all loading. The unit ids and the server URL live in the companion object as static state
 * shared by all instances and must be filled before any ad is requested.
 */
package com.almebex.picture.ads

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import com.almebex.picture.listener.AdEventListener
import com.almebex.picture.listener.SocialAdListener
import com.almebex.picture.recharge.helper.AppConfig
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * The app's ads: the unit ids Splash fetches, a banner per screen, an interstitial between screens
 * and a native ad. When an ad does not show, the screen's own listener carries on.
 */
class AdIds @JvmOverloads constructor(
    private val context: Context?,
    private val listener: AdEventListener? = null
) {
    /**
     * Stays null when the screen has no listener or ads are off, which makes showAd report
     * straight to the listener.
     */
    private var interstitialAd: InterstitialAd? = null
    private var loadedNativeAd: NativeAd? = null
    private val unifiedNativeAds = ArrayList<UnifiedNativeAd>()

    // The interstitial is loaded ahead only for screens that listen for showAd.
    init {
        if (context != null && listener != null && shouldShowAds(context)) {
            interstitialAd = InterstitialAd(context, fbInterstitialId)
            interstitialAd!!.loadAd()
        }
    }

    /** The "show_ads" setting, on unless it was turned off. */
    fun shouldShowAds(context: Context): Boolean {
        // Read again on every call, so a changed preference applies to the next ad request.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_ADS, true)
    }

    /**
     * Shows the loaded interstitial; the listener hears (type, tag, extra) when it closes or fails,
     * and at once when none is loaded.
     */
    fun showAd(type: Int, tag: String, extra: String) {
        val ad = interstitialAd
        if (ad != null && ad.isAdLoaded()) {
            // The listener is attached just before show so its callbacks carry this call's type,
            // tag and extra; a later showAd replaces it.
            ad.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad?) {}
                override fun onInterstitialDismissed(ad: Ad?) {
                    listener?.onAdEvent(type, tag, extra)
                }
                override fun onError(ad: Ad?, adError: AdError?) {
                    listener?.onAdEvent(type, tag, extra)
                }
                override fun onAdLoaded(ad: Ad?) {}
                override fun onAdClicked(ad: Ad?) {}
                override fun onLoggingImpression(ad: Ad?) {}
            })
            ad.show()
        } else {
            // With nothing loaded the screen carries on at once, so a missing ad never holds it
            // up.
            listener?.onAdEvent(type, tag, extra)
        }
    }

    /** Puts a banner into the layout once one has loaded. */
    fun loadBanner(layout: LinearLayout?) {
        if (context == null || layout == null || !shouldShowAds(context)) {
            return
        }
        val adView = AdView(context, fbBannerId, AdSize.BANNER_HEIGHT_50)
        adView.setAdListener(object : AdListener {
            override fun onAdLoaded(ad: Ad?) {
                // Clears whatever the layout held before adding the banner; on error the layout is
                // left untouched.
                layout.removeAllViews()
                layout.addView(adView)
            }
            override fun onError(ad: Ad?, adError: AdError?) {}
            override fun onAdClicked(ad: Ad?) {}
            override fun onLoggingImpression(ad: Ad?) {}
        })
        adView.loadAd()
    }

    /** Loads the native ad and tells the listener which network's ad to show. */
    fun loadAds(activity: Activity?, socialAdListener: SocialAdListener) {
        if (activity == null || !shouldShowAds(activity)) {
            return
        }
        val ad = NativeAd(activity, nativeId)
        ad.setAdListener(object : AdListener {
            override fun onAdLoaded(loaded: Ad?) {
                // Kept for nativeAd(), which returns null until this runs.
                loadedNativeAd = ad
                socialAdListener.onSocialAdResult(true, "facebook")
            }
            override fun onError(failed: Ad?, adError: AdError?) {
                // Falls back to the AdMob list: loaded is true only when that list already holds
                // at least one ad.
                socialAdListener.onSocialAdResult(unifiedNativeAds.size > 0, "google")
            }
            override fun onAdClicked(clicked: Ad?) {}
            override fun onLoggingImpression(shown: Ad?) {}
        })
        ad.loadAd()
    }

    /** The loaded Facebook native ad, or null. */
    fun nativeAd(): NativeAd? = loadedNativeAd

    /** The AdMob native ads on hand for a "google" result; loadAds itself loads the Facebook one. */
    fun unifiedAds(): List<UnifiedNativeAd> = unifiedNativeAds

    companion object {
        private const val PREF_NAME = "ads"
        private const val KEY_SHOW_ADS = "show_ads"

        /** The server, the same setting as AppConfig.baseUrl. */
        @JvmStatic
        var baseUrl: String
            get() = AppConfig.baseUrl
            set(value) {
                AppConfig.baseUrl = value
            }

        // Unit ids, set by Splash_Screen from the server.
        @JvmField var fbBannerId: String = ""
        @JvmField var fbInterstitialId: String = ""
        @JvmField var bannerId: String = ""
        @JvmField var interstitialId: String = ""
        @JvmField var nativeId: String = ""
        @JvmField var subscribeId: String = ""
    }
}
