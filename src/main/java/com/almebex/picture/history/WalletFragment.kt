/*
 * Shows the user's wallet balance and instructions, takes a recharge amount, and fills a slot with
 * a native ad from one of two ad networks. onCreateView binds the views, starts ad loading through
 * AdIds, and fetches the balance with requestRemuneration when the device is online and
 * AppConfig.isTunnelUp is false. AdIds reports back through a SocialAdListener, whose source name
 * picks the Facebook or AdMob renderer. The recharge button stores the typed text in amount, and
 * requestRecharge sends it with the stored uid. A 200 reply stores the server message and opens a
 * dialog whose confirm button calls requestRemuneration again, so the shown balance is refreshed
 * after each recharge.
 */
package com.almebex.picture.history

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.kaopiz.kprogresshud.KProgressHUD
import com.almebex.picture.R
import com.almebex.picture.ads.AdIds
import com.almebex.picture.listener.SocialAdListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.almebex.picture.recharge.activity.LoginActivity
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.KeyPreferences
import com.almebex.picture.recharge.helper.LoginPreferences
import com.almebex.picture.recharge.model.RechargeRequest
import com.almebex.picture.recharge.model.RechargeResponce
import com.almebex.picture.recharge.model.RemunerationResponce
import com.almebex.picture.recharge.model.TaskRequest
import java.util.ArrayList

class WalletFragment : BaseFragment() {

    private lateinit var instructionText: TextView
    private lateinit var rechargeButton: Button
    private lateinit var amountField: EditText
    private lateinit var balanceText: TextView
    private lateinit var nativeAdContainer: LinearLayout
    private lateinit var amountText: TextView
    private lateinit var sessionManager: LoginPreferences
    /**
     * Current AdMob ad, kept so that loadAd can destroy it before a replacement is shown.
     */
    private var unifiedNativeAd: UnifiedNativeAd? = null
    /**
     * Text of the amount field, captured on each recharge click. requestRecharge sends it as is,
     * so the only check it has passed is that it is not empty.
     */
    private var amount: String? = null
    /**
     * Server message from the last 200 recharge reply, written by requestRecharge and shown by
     * showRechargeDialog.
     */
    private var message: String? = null
    /**
     * Facebook ad last taken from adManager, read by populateFacebookAd for both its text and its
     * interaction registration.
     */
    private var nativeAd: NativeAd? = null
    private lateinit var socialAdListener: SocialAdListener
    private lateinit var adManager: AdIds

    private val activeRequests = ArrayList<Any>()

    /**
     * Binds views and fonts, starts ad loading, fetches the balance once, and wires the recharge
     * button. The inflated view is captured by the ad callback, so later ad renders target this
     * same layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)
        sessionManager = LoginPreferences(requireContext())
        val keyPreferences = KeyPreferences(requireContext())
        ProgressDialog(activity)

        // Must exist before loadAds at the end of the ad setup, because the callback it triggers
        // reads adManager again.
        adManager = AdIds(activity)

        amountField = view.findViewById(R.id.edt_amount)
        instructionText = view.findViewById(R.id.edt_instruction)
        rechargeButton = view.findViewById(R.id.btn_recahrge)
        balanceText = view.findViewById(R.id.txt_bal)
        amountText = view.findViewById(R.id.txt_amount)

        AppConfig.applyFont(balanceText, requireContext())
        AppConfig.applyFont(amountText, requireContext())
        AppConfig.applyFont(instructionText, requireContext())
        AppConfig.applyFont(amountField, requireContext())
        AppConfig.applyFont(rechargeButton, requireContext())

        nativeAdContainer = view.findViewById(R.id.native_ad_container)

        // The renderer is chosen by source alone, and the loaded flag is not read. "facebook"
        // builds the Facebook layout, "google" builds the AdMob layout, and any other source
        // changes nothing.
        socialAdListener = object : SocialAdListener {
            override fun onSocialAdResult(loaded: Boolean, source: String?) {
                if (source == "facebook") {
                    populateFacebookAd(view)
                } else if (source == "google") {
                    this@WalletFragment.loadAd(view)
                }
            }
        }
        adManager.loadAds(activity, socialAdListener)

        // The first balance fetch runs only when online. When offline, a toast appears and the
        // balance and instruction texts keep their layout values.
        val isInternetAvailable = AppConfig.isConnected(requireContext())
        if (isInternetAvailable) {
            if (isAdded) {
                activity
            }
            // When isTunnelUp is true, no request is made and no message is shown.
            val isVpnConnected = AppConfig.isTunnelUp
            if (!isVpnConnected) {
                requestRemuneration()
            }
        } else {
            Toast.makeText(activity, "No internet Connection", Toast.LENGTH_SHORT).show()
        }

        // validInput is either Boolean true or a String to toast. Examples: an empty field gives
        // "Enter Amount". "50" while offline gives "No internet Connection". "50" while online
        // gives true and calls requestRecharge, unless isTunnelUp is true.
        rechargeButton.setOnClickListener {
            amount = amountField.text.toString()
            val validInput = if (amount != null && amount!!.isNotEmpty()) {
                val isInternetAvailable = AppConfig.isConnected(requireContext())
                if (isInternetAvailable) {
                    val isVpnConnected = AppConfig.isTunnelUp
                    if (!isVpnConnected) {
                        requestRecharge()
                    }
                    // true is returned even when the tunnel check skips the request, so that case
                    // ends with no toast and no request.
                    true
                } else {
                    "No internet Connection"
                }
            } else {
                "Enter Amount"
            }
            if (validInput is String) {
                Toast.makeText(activity, validInput, Toast.LENGTH_SHORT).show()
            }
        }

        return view
    }

    /**
     * Shows the first ad from adManager.unifiedAds(), replacing any earlier one. The previous ad
     * is destroyed before the field is overwritten, so only one AdMob ad is held at a time. An
     * empty list leaves the container as it is.
     */
    fun loadAd(view: View) {
        if (adManager.unifiedAds().size > 0) {
            if (unifiedNativeAd != null) {
                unifiedNativeAd!!.destroy()
            }
            unifiedNativeAd = adManager.unifiedAds()[0]
            // layoutInflater is used only while the fragment is attached. If it is detached, the
            // new ad is kept in the field but not shown.
            if (isAdded) {
                val adView = layoutInflater.inflate(R.layout.ad_unified_admob, null) as UnifiedNativeAdView
                bindUnifiedAdView(unifiedNativeAd!!, adView)
                nativeAdContainer!!.removeAllViews()
                nativeAdContainer!!.addView(adView)
            }
        }
    }

    /**
     * Registers each asset view with the ad view, then fills it or hides it depending on whether
     * the ad supplies that asset. The headline is always set, without a null check.
     */
    private fun bindUnifiedAdView(unifiedAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.setMediaView(mediaView)
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))
        adView.setPriceView(adView.findViewById(R.id.ad_price))
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
        adView.setStoreView(adView.findViewById(R.id.ad_store))
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))
        val headlineView = adView.headlineView as TextView
        headlineView.text = unifiedAd.headline
        if (unifiedAd.body == null) {
            // INVISIBLE keeps the view's space, so missing body, button, price, store, rating or
            // advertiser leave gaps rather than shifting the layout. Only the icon uses GONE,
            // which collapses it.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = unifiedAd.body
        }
        if (unifiedAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = unifiedAd.callToAction
        }
        if (unifiedAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(unifiedAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        if (unifiedAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = unifiedAd.price
        }
        if (unifiedAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = unifiedAd.store
        }
        if (unifiedAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = unifiedAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (unifiedAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = unifiedAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called after every asset view is registered and filled, so the SDK ties clicks and
        // impressions to the views already set up.
        adView.setNativeAd(unifiedAd)
        val vc = unifiedAd.videoController
        // The callback is attached only for ads that carry video content.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(WalletAdListener())
        }
    }

    /**
     * Renders the Facebook ad from adManager into the shared container, replacing whatever ad was
     * there. Nothing happens when adManager.nativeAd() returns null.
     */
    private fun populateFacebookAd(view: View) {
        if (adManager.nativeAd() != null) {
            nativeAd = adManager.nativeAd()
            nativeAdContainer = view.findViewById(R.id.native_ad_container)
            val inflater = LayoutInflater.from(activity)
            val adView = inflater.inflate(R.layout.ad_unit, nativeAdContainer, false) as LinearLayout
            nativeAdContainer!!.removeAllViews()
            nativeAdContainer!!.addView(adView)
            // This container is looked up from the fragment's root view, not from adView. The
            // AdChoicesView goes in at index 0, ahead of any existing children.
            val adChoicesContainer = view.findViewById<LinearLayout>(R.id.ad_choices_container)
            val adChoicesView = AdChoicesView(activity, nativeAd!!, true)
            adChoicesContainer.addView(adChoicesView, 0)
            val adIcon = adView.findViewById<AdIconView>(R.id.native_ad_icon)
            val title = adView.findViewById<TextView>(R.id.native_ad_title)
            val mediaView = adView.findViewById<com.facebook.ads.MediaView>(R.id.native_ad_media)
            val socialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
            val body = adView.findViewById<TextView>(R.id.native_ad_body)
            val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
            val button = adView.findViewById<Button>(R.id.native_ad_call_to_action)
            title.text = nativeAd!!.getAdvertiserName()
            body.text = nativeAd!!.getAdBodyText()
            socialContext.text = nativeAd!!.getAdSocialContext()
            // The call-to-action text is set even when the button is hidden.
            button.visibility = if (nativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
            button.text = nativeAd!!.getAdCallToAction()
            sponsoredLabel.text = nativeAd!!.getSponsoredTranslation()
            // Only the title and the call-to-action button are registered as clickable. Media and
            // icon are passed separately to registerViewForInteraction.
            val clickableViews = ArrayList<View>()
            clickableViews.add(title)
            clickableViews.add(button)
            nativeAd!!.registerViewForInteraction(adView, mediaView, adIcon, clickableViews)
        }
    }

    /**
     * Video callbacks for AdMob ads. onVideoEnd only defers to the base implementation.
     */
    class WalletAdListener : VideoController.VideoLifecycleCallbacks() {
        override fun onVideoEnd() {
            super.onVideoEnd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // BaseFragment's version throws when the view is destroyed; this fragment keeps no view cache.
    override fun clearCache() {
    }

    // ==================== REQUEST REMUNERATION ====================

    private fun requestRemuneration() {
        // Non-cancellable, so the user cannot dismiss it. Both callbacks dismiss it once the call
        // ends.
        val progressHud = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setWindowColor(resources.getColor(R.color.background))
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        progressHud.show()

        // sendRequest accepts both TaskRequest and RechargeRequest, and the Call it returns is
        // typed to the matching response class.
        val service = createApiService()
        val request = TaskRequest()
        // The user is identified only by the uid kept in LoginPreferences.
        request.setuid(sessionManager.uid)

        val call = service.sendRequest(request)
        call.enqueue(object : Callback<RemunerationResponce> {
            override fun onResponse(call: Call<RemunerationResponce>, response: Response<RemunerationResponce>) {
                progressHud.dismiss()
                // A non-null ex marks a server-side condition rather than data. "01" ends the
                // session, and any other value is ignored. An error status has no body and takes
                // the null path.
                val ex: String? = response.body()?.getEx()
                if (ex == null) {
                    try {
                        if (response.code() == 200) {
                            val responce = response.body()
                            if (responce != null) {
                                val success: String? = responce.getSuces()
                                // equals on a nullable String gives false for null, so a reply
                                // without a success value matches neither branch and changes
                                // nothing on screen.
                                if (success.equals("true", ignoreCase = true)) {
                                    val responce2 = response.body()
                                    if (responce2 != null) {
                                        // Balance comes from getEnCrnt and the instruction text
                                        // from getMsg. Any exception in this block is caught and
                                        // dropped, leaving the old texts.
                                        balanceText.text = responce2.getEnCrnt()
                                        val responce3 = response.body()
                                        if (responce3 != null) {
                                            instructionText.text = responce3.getMsg()
                                        }
                                    }
                                } else if (success.equals("false", ignoreCase = true)) {
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else if (ex.equals("01", ignoreCase = true)) {
                    // The session is cleared before LoginActivity starts, and the host activity is
                    // finished, so this screen cannot be returned to with the old uid.
                    sessionManager.clear()
                    val intent = Intent(activity, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    activity!!.finish()
                }
            }

            override fun onFailure(call: Call<RemunerationResponce>, t: Throwable) {
                call.cancel()
                progressHud.dismiss()
                // A toast appears only when the failure's full text matches this message, ignoring
                // case, and the screen is still shown. Other failures end without any message.
                if (isAdded && t.toString().equals("java.net.SocketException: Network is unreachable", ignoreCase = true)) {
                    Toast.makeText(requireContext(), "NetWork is Unrechable", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    // ==================== REQUEST RECHARGE ====================

    private fun requestRecharge() {
        // Same non-cancellable HUD as the balance fetch. Each callback dismisses it first.
        val progressHud = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setWindowColor(resources.getColor(R.color.background))
            .setDimAmount(0.5f)
        progressHud.show()

        val service = createApiService()
        val request = RechargeRequest()
        request.setuId(sessionManager.uid)
        // Sends the amount exactly as typed, as a string.
        request.setEnamt(amount)

        val call = service.sendRequest(request)
        call.enqueue(object : Callback<RechargeResponce> {
            override fun onResponse(call: Call<RechargeResponce>, response: Response<RechargeResponce>) {
                progressHud.dismiss()
                // Only a 200 reply opens the dialog, and only while the screen is still shown.
                // Any other code closes the HUD and shows nothing.
                if (response.code() == 200 && isAdded) {
                    // The message is stored in the field because showRechargeDialog reads it from
                    // there, not from a parameter.
                    message = response.body()!!.getMsg()
                    showRechargeDialog()
                }
            }

            override fun onFailure(call: Call<RechargeResponce>, t: Throwable) {
                call.cancel()
                progressHud.dismiss()
                // As with the balance fetch, a toast appears only for this exact failure text
                // while attached.
                if (isAdded && t.toString().equals("java.net.SocketException: Network is unreachable", ignoreCase = true)) {
                    Toast.makeText(requireContext(), "NetWork is unrechable", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Clears the amount field and shows the server message in a dialog that only its confirm
     * button can close.
     */
    private fun showRechargeDialog() {
        amountField.setText("")
        val view = layoutInflater.inflate(R.layout.recharge_dialog, null)
        val confirmButton = view.findViewById<Button>(R.id.btnconfirm)
        val statusText = view.findViewById<TextView>(R.id.responcetext)
        val builder = AlertDialog.Builder(activity)
        builder.setView(view)
        // Non-cancellable, so back presses and outside taps do not close it. Confirm is the only
        // way out, and confirm always triggers a balance refresh.
        builder.setCancelable(false)
        val dialog = builder.create()
        // A transparent window background lets the dialog layout's own background show without the
        // default frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        statusText.text = message
        confirmButton.setOnClickListener {
            dialog.dismiss()
            // Fetches the balance again after the dialog closes, so the shown balance reflects the
            // recharge.
            requestRemuneration()
        }
    }

}
