/*
 * Hub screen that checks connectivity on start, may fetch a notification list over Retrofit into a
 * ListView, and loads a banner through AdIds. The wallet, task and team tiles go through
 * AdIds.showAd, and the adListener handed to AdIds maps a link string to the matching activity.
 * History opens directly, and logout clears LoginPreferences and restarts at LoginActivity. The
 * list request shows a blocking progress HUD that each callback dismisses, and a response whose ex
 * is 01 also logs the user out.
 */
package com.almebex.picture.recharge.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.kaopiz.kprogresshud.KProgressHUD
import com.almebex.picture.R
import com.almebex.picture.activity.MainActivity1
import com.almebex.picture.ads.AdIds
import com.almebex.picture.adapter.NotificationAdapter
import com.almebex.picture.api.ApiService
import com.almebex.picture.listener.AdEventListener
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.KeyPreferences
import com.almebex.picture.recharge.helper.LoginPreferences
import com.almebex.picture.recharge.model.NotiResponce

class NotificationAct : AppCompatActivity() {
	private var newsList: ListView? = null
	private val notifications = ArrayList<NotiResponce>()
	private var adsLayout: LinearLayout? = null
	private var keyPrefs: KeyPreferences? = null
	private var loginPrefs: LoginPreferences? = null
	lateinit var admobInterstitial: com.google.android.gms.ads.InterstitialAd
	var adManager: AdIds? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_news)
		LoginPreferences(this)
		AdSettings.addTestDevice(resources.getString(R.string.test_device))
		admobInterstitial = com.google.android.gms.ads.InterstitialAd(this)
		admobInterstitial.setAdUnitId(AdIds.interstitialId)
		AdSettings.addTestDevice(resources.getString(R.string.test_device))
		InterstitialAd(this, AdIds.fbInterstitialId)
		keyPrefs = KeyPreferences(this)
		loginPrefs = LoginPreferences(this)
		adsLayout = findViewById<View>(R.id.li_ads) as LinearLayout
			// Offline, only a toast is shown: no list and no banner.
			if (AppConfig.Companion.isConnected(this)) {
				// The list is requested only when the isVp flag is unset and AppConfig reports no
				// tunnel. With a tunnel up the flag is set instead, and while it stays true this
				// screen never asks for notifications.
				if (!keyPrefs!!.isVp) {
					if (AppConfig.Companion.isTunnelUp) {
						keyPrefs!!.setVp(true)
					} else {
						loadNotifications()
					}
				}
				// adManager is created on both branches, so the tile handlers below can use it
				// with !! whether or not the device is online.
				adManager = AdIds(this, adListener)
				adManager!!.loadBanner(adsLayout)
			} else {
				Toast.makeText(this, "no internet conncetion", Toast.LENGTH_SHORT).show()
				adManager = AdIds(this, adListener)
		}
		(findViewById<View>(R.id.wallet) as LinearLayout).setOnClickListener { adManager!!.showAd(0, "wallet", "0") }
		(findViewById<View>(R.id.task) as LinearLayout).setOnClickListener { adManager!!.showAd(0, "task", "0") }
		(findViewById<View>(R.id.group) as LinearLayout).setOnClickListener { adManager!!.showAd(0, "team", "0") }
		(findViewById<View>(R.id.history) as LinearLayout).setOnClickListener {
			val i = Intent(
				this@NotificationAct,
				HistoryActivity::class.java
			)
			startActivity(i)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		}
		(findViewById<View>(R.id.img_logout) as ImageView).setOnClickListener {
			// Because setCancelable(false) is set, back presses and outside touches leave the
			// dialog open, and only its No and Yes buttons act on it.
			val dialogView = layoutInflater.inflate(R.layout.logout_dialog, null)
			val noButton = dialogView.findViewById<View>(R.id.btnno) as Button
			val yesButton = dialogView.findViewById<View>(R.id.btnyes) as Button
			val dialogBuilder = AlertDialog.Builder(this@NotificationAct)
			dialogBuilder.setView(dialogView)
			dialogBuilder.setCancelable(false)
			val alertDialog = dialogBuilder.create()
			alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
			alertDialog.show()

			noButton.setOnClickListener(DismissDialogListener(alertDialog))
			yesButton.setOnClickListener {
				loginPrefs!!.clear()
				val i = Intent(
					this@NotificationAct,
					LoginActivity::class.java
				)
				// CLEAR_TOP with NEW_TASK clears activities above an existing LoginActivity in the
				// task, and finish removes this screen as well.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				i.addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
				)
				startActivity(i)
				finish()
			}
		}
		(findViewById<View>(R.id.img_back) as ImageView).setOnClickListener { onBackPressed() }
		newsList = findViewById<View>(R.id.list_news) as ListView
	}

	/**
	 * Turns the link string from an ad event into a screen. Matching ignores case, so TASK and
	 * task both open BonusTask, while any other link, including null, returns without navigating.
	 * The placement and url values are not read.
	 */
	private val adListener: AdEventListener = object : AdEventListener {
		override fun onAdEvent(placement: Int, link: String?, url: String?) {
			var intent: Intent? = null
			when {
				link.equals("task", true) -> {
					intent = Intent(this@NotificationAct, BonusTask::class.java)
				}
				link.equals("wallet", true) -> {
					intent = Intent(this@NotificationAct, WalletActivity::class.java)
				}
				link.equals("history", true) -> {
					intent = Intent(this@NotificationAct, HistoryActivity::class.java)
				}
				link.equals("team", true) -> {
					intent = Intent(this@NotificationAct, GroupActivity::class.java)
				}
				else -> return
			}
			startActivity(intent)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		}
	}

	/**
	 * Opens MainActivity1 without calling finish, so this screen stays beneath it on the back
	 * stack.
	 */
	override fun onBackPressed() {
		val intent = Intent(this, MainActivity1::class.java)
		startActivity(intent)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
	}

	/**
	 * Shows a non-cancellable spinner and enqueues the notification call. The HUD is dismissed
	 * first in both onResponse and onFailure, so it is gone once the call completes either way.
	 */
	private fun loadNotifications() {
		val progressHud = KProgressHUD.create(this)
		progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
		progressHud.setCancellable(false)
		progressHud.setWindowColor(resources.getColor(R.color.background))
		progressHud.setAnimationSpeed(2)
		progressHud.setDimAmount(0.5f)
		progressHud.show()
		apiInterface
				.notificationList.enqueue(object : retrofit2.Callback<NotiResponce> {
					override fun onResponse(call: retrofit2.Call<NotiResponce>, response: retrofit2.Response<NotiResponce>) {
						progressHud.dismiss()// make progress bar gone
						// A null ex means success. An ex of "01" logs the user out, and any other
						// value does nothing. An error status has no body and takes the null path.
						if (response.body()?.ex == null) {
							try {
								if (response.code() == 200) {
									notifications.clear()
									// The range 0..size-1 runs once per item and not at all for an
									// empty list, which leaves notifications cleared and the
									// previous adapter in place. A null list throws here and lands
									// in the catch below.
									for (i in 0..response.body()!!.notificationlists!!.size - 1) {
										val notificationModal = NotiResponce()
										notificationModal.notificationlists = (response.body()!!.notificationlists!!)
										notifications.add(notificationModal)
										newsList!!.adapter = NotificationAdapter(this@NotificationAct, R.layout.row_notification, notifications)
									}
								}
							} catch (e: Exception) {
								// a missing or unreadable list leaves the screen as it is
							}
						} else {
							// The body is known to be non-null here, because a null body would
							// have taken the first branch. The comparison with 01 ignores case.
							if ((response.body()!!.ex).equals("01", true)) {
								Toast.makeText(this@NotificationAct, "Something went wrong", Toast.LENGTH_SHORT).show()
								loginPrefs!!.clear()
								val i = Intent(
									this@NotificationAct,
									LoginActivity::class.java
								)
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
								i.addFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK
								)
								startActivity(i)
								finish()
							}
						}
					}

					override fun onFailure(call: retrofit2.Call<NotiResponce>, t: Throwable) {
						progressHud.dismiss()
						// Only a failure whose text is exactly the unreachable-network
						// SocketException, ignoring case, shows a toast. Timeouts and other errors
						// just close the HUD without a message.
						call.cancel()
						if (t.toString().equals("java.net.SocketException: Network is unreachable", true)) {
							Toast.makeText(this@NotificationAct, "Network is Unrechable", Toast.LENGTH_LONG).show()
						}
					}
				})
	}

	/**
	 * Builds a new Retrofit instance and service on each read, pointed at AppConfig.baseUrl with a
	 * Gson converter for the JSON bodies.
	 */
	val apiInterface: ApiService
		get() {
			val builder = retrofit2.Retrofit.Builder()
			builder.baseUrl(AppConfig.baseUrl)
			builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
			// Callbacks run on the main thread, as Retrofit does on a device.
			builder.callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
			return builder.build().create(ApiService::class.java)
		}
}
