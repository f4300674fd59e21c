/*
 * Fetches a list of bonus tasks with a POST request, shows them in a grid, and opens the activity
 * named ElevationAct plus the tapped row's position, sometimes after an interstitial ad. onCreate
 * sets up the views and preference helpers, then calls loadTasks only when AppConfig reports a
 * connection and isTunnelUp is false. loadTasks parses the response into historyList and binds it
 * through HistoryAdapter. Each HistoryAdapter.getView call creates new objects in interstitialAd
 * and googleInterstitial, and showFacebookAd and showGoogleAd then load and show those. Both ad
 * paths open the position's activity once the ad is dismissed or fails to load.
 */
package com.almebex.picture.recharge.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Vibrator
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.GridLayoutAnimationController
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.kaopiz.kprogresshud.KProgressHUD
import com.almebex.picture.R
import com.almebex.picture.ads.AdIds
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.KeyPreferences
import com.almebex.picture.recharge.helper.LoginPreferences
import com.almebex.picture.recharge.model.HistoryModel
import com.almebex.picture.toast.ToastUtils
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap

class BonusTask : AppCompatActivity() {

    /**
     * Created on first use by findViewCached and maps a layout id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var dataFoundText: TextView? = null
    private var titleText: TextView? = null
    private var bannerAds: AdIds? = null
    var gridView: GridView? = null
        private set

    /**
     * Filled by loadTasks with one HistoryModel per taskList entry, and passed to HistoryAdapter
     * as its items.
     */
    val historyList = ArrayList<HistoryModel>()
    var adapter: HistoryAdapter? = null
    private var prefs: SharedPreferences? = null
    private val httpClientBuilder = OkHttpClient.Builder()
    private val origin = ArrayList<Any>()
    private val destination = ArrayList<Any>()
    private val inRange = ArrayList<Any>()
    private var pointText: TextView? = null
    /**
     * Replaced on every HistoryAdapter.getView call, and read with !! by showFacebookAd, so at
     * least one row must be bound before a tap.
     */
    var interstitialAd: InterstitialAd? = null
    var googleInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    /**
     * Set by loadTasks before the request is queued, and read later by getHeaders when Volley
     * sends the request.
     */
    var requestSignature: String? = null
        private set
    private var userHelper: LoginPreferences? = null
    private var keyHelper: KeyPreferences? = null
    private var timer: CountDownTimer? = null
    /**
     * Read only by onResume, which cancels timer with !! when this is 1, so timer must be non-null
     * whenever state is 1.
     */
    private var state:Int = 0

    // Looks a view up once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A stored null counts as a miss, so an id with no matching view is searched for again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Click-handler form of onBackPressed, with the same steps: leave this screen, open
     * NotificationAct with a fade, and finish.
     */
    fun back(view: View?) {
        super.onBackPressed()
        startActivity(Intent(this, NotificationAct::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, NotificationAct::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_task)
        // Registers the test device id from resources with the Facebook ad SDK.
        AdSettings.addTestDevice(resources.getString(R.string.test_device))
        bannerAds = AdIds(this)
        // findViewCached may return null, and the cast to LinearLayout? keeps that null for
        // loadBanner.
        this.bannerAds!!.loadBanner(findViewCached(R.id.li_ads) as LinearLayout?)
        val interstitialAds = InterstitialAd(this, AdIds.fbInterstitialId)
        this.gridView = findViewById<View>(R.id.bonus_task_data) as GridView
        this.dataFoundText = findViewById<View>(R.id.data_found) as TextView
        this.pointText = findViewById<View>(R.id.point) as TextView
        this.titleText = findViewById<View>(R.id.titel_web_news) as TextView
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this)
        this.prefs!!.edit()
        this.titleText!!.setText(R.string.app_name)
        this.userHelper = LoginPreferences(this)
        this.keyHelper = KeyPreferences(this)
        // When not connected, or when isTunnelUp is true, no request is made and the grid stays
        // empty.
        if (AppConfig.isConnected(this@BonusTask)) {
            if(!AppConfig.isTunnelUp)
            {
            loadTasks(this@BonusTask)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(state == 1){
            timer!!.cancel()
            Toast.makeText(this@BonusTask , "Time not completed!! " , Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a spinner that the user cannot cancel, then queues a POST to baseUrl plus
     * taskListPath. The request sends requestSignature as the "precise" header and uid and
     * alterkey as form parameters. The success listener or ProgressErrorListener dismisses the
     * spinner. If the second isConnected check fails, nothing is queued and the spinner stays on
     * screen.
     */
    private fun loadTasks(context: Context) {
        val hud = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()
        // Built from the stored mobile number and K(). It is set before queueing, so getHeaders,
        // which runs later on a Volley thread, sees this value.
        requestSignature = AppConfig.buildToken(this.userHelper!!.getMobile(), K())
        if (AppConfig.isConnected(context)) {
            val stringRequest: StringRequest = object : StringRequest(
                Request.Method.POST,
                AppConfig.baseUrl + AppConfig.taskListPath,
                Response.Listener<String> { response ->
                    hud.let {
                        if (it?.isShowing() == true) {
                            it.dismiss()
                        }
                    }
                    Log.d("Response", response)
                    try {
                        val jsonObject = JSONObject(response)
                        // A missing key throws a JSONException that stops parsing at that point,
                        // and entries already added to historyList stay there.
                        AppConfig.appSize = jsonObject.getString("appSize")
                        val jsonArray = jsonObject.getJSONArray("taskList")
                        var i:Int = 0
                        // Each of the ten fields is read with getString, so an entry that lacks
                        // any of them ends the loop there.
                        while (i < jsonArray.length()) {
                            val json = jsonArray.getJSONObject(i)
                            val historyModel = HistoryModel()
                            historyModel.setAdsTask(json.getString("adsTask"))
                            historyModel.setLevelNo(json.getString("levelNo"))
                            historyModel.setSeconds(json.getString("seconds"))
                            historyModel.setTaskOn(json.getString("taskOn"))
                            historyModel.setTaskName(json.getString("taskName"))
                            historyModel.setUrl(json.getString("url"))
                            historyModel.setIsDone(json.getString("isDone"))
                            historyModel.setAdType(json.getString("adType"))
                            historyModel.setTaskString(json.getString("taskString"))
                            historyModel.setIsPerform(json.getString("isPerform"))
                            historyList.add(historyModel)
                            // The adapter and layout animation are set inside the loop, once per
                            // entry. After the last pass the grid holds an adapter over the full
                            // list.
                            adapter = HistoryAdapter(context, historyList)
                            gridView!!.invalidateViews()
                            gridView!!.adapter = adapter
                            adapter!!.notifyDataSetChanged()
                            // Each cell's fade_in starts 0.2 of the animation duration after its
                            // neighbour in the row, and each row starts 0.2 after the row before
                            // it.
                            val controller =
                                GridLayoutAnimationController(
                                    AnimationUtils.loadAnimation(
                                        context,
                                        R.anim.fade_in
                                    ), .2f, .2f
                                )
                            gridView!!.layoutAnimation = controller
                            i++
                        }


                    } catch (e: JSONException) {
                        // The spinner was already dismissed at the top of the listener, so a parse
                        // failure only logs the error.
                        e.printStackTrace()
                    }
                },
                ProgressErrorListener(
                    hud
                )
            ) {
                override fun getHeaders(): Map<String, String>? {
                    val headers: MutableMap<String, String> =
                        HashMap()
                    // toString() would send the text "null" if the field were unset, but loadTasks
                    // sets it before the request is queued.
                    headers["precise"] = requestSignature.toString()
                    return headers
                }

                protected override fun getParams(): Map<String, String>? {
                    val params: MutableMap<String, String> =
                        HashMap()
                    // Both helpers are created in onCreate before loadTasks runs, so the !! calls
                    // here find them set.
                    params["uid"] = userHelper!!.uid
                    params["alterkey"] = keyHelper!!.key
                    return params
                }
            }
            // Sets a 0 ms initial timeout, at most one retry and a backoff multiplier of 1.0. The
            // next timeout is 0 + 0 × 1.0, so it stays 0 on the retry.
            stringRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    1,
                    1.0f
                )
            )
            // Every call to loadTasks creates a new request queue for this request.
            Volley.newRequestQueue(context).add(stringRequest)
        }
    }

    // Provided by native-lib
    external fun K(): String

    /**
     * Shows a spinner, attaches a listener to the interstitialAd created by the last getView call,
     * and loads the ad. The ad is shown once loaded. ElevationAct plus the position opens on a
     * load error or when the ad is dismissed, so position 2 opens ElevationAct2.
     */
    private fun showFacebookAd(position: Int) {
        val hud = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()
        class InAppAdListener : AdListener,
            InterstitialAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
                Log.e("onError", adError!!.errorMessage)
                val intent = Intent()
                intent.setClassName(packageName, "com.almebex.picture.recharge.activity.ElevationAct" + position)
                startActivity(intent)
            }

            override fun onAdLoaded(ad: Ad?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
                Log.e("onAdLoaded", ad.toString())
                // The ad is shown only if the SDK reports it as loaded. Otherwise the spinner is
                // gone, no ad appears and nothing opens.
                if (interstitialAd!!.isAdLoaded()) {
                    interstitialAd!!.show()
                }
            }

            // The click, impression and display callbacks only dismiss the spinner, and the
            // isShowing check skips a spinner that is already hidden.
            override fun onAdClicked(ad: Ad?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
            }

            override fun onLoggingImpression(ad: Ad?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
            }

            // Dismissing the ad is one of the two ways this path reaches the task's activity;
            // onError is the other.
            override fun onInterstitialDismissed(ad: Ad?) {
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
                val intent = Intent()
                intent.setClassName(packageName, "com.almebex.picture.recharge.activity.ElevationAct" + position)
                startActivity(intent)
            }
        }

        // The listener is attached before loadAd, so callbacks from this load reach it.
        interstitialAd!!.setAdListener(
            InAppAdListener()
        )
        interstitialAd!!.loadAd()
    }

    /**
     * Follows the same sequence as showFacebookAd, but uses the googleInterstitial created by the
     * last getView call.
     */
    private fun showGoogleAd(position: Int) {
        val hud = KProgressHUD.create(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setCancellable(false)
        hud.setWindowColor(resources.getColor(R.color.background))
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()
        // Both onAdClosed() and onAdFailedToLoad(errorCode) below start ElevationAct plus the row position.
        googleInterstitial!!.setAdListener(object : com.google.android.gms.ads.AdListener() {
            // No dismiss is needed here, because onAdLoaded dismissed the spinner before show()
            // ran.
            override fun onAdClosed() {
                super.onAdClosed()
                val intent = Intent()
                intent.setClassName(packageName, "com.almebex.picture.recharge.activity.ElevationAct" + position)
                startActivity(intent)
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
                val intent = Intent()
                intent.setClassName(packageName, "com.almebex.picture.recharge.activity.ElevationAct" + position)
                startActivity(intent)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                hud.let {
                    if (it?.isShowing() == true) {
                        it.dismiss()
                    }
                }
                // Show is skipped unless the ad reports itself as loaded, and in that case no
                // activity opens.
                googleInterstitial!!.let {
                    if (it.isLoaded()) {
                        it.show()
                    }
                }

            }
        })
        val requestBuilder = AdRequest.Builder()
        // Marks the request as coming from the test device named in resources.
        requestBuilder.addTestDevice(resources.getString(R.string.test_device))
        googleInterstitial!!.loadAd(requestBuilder.build())
    }

    /**
     * Binds each HistoryModel to a bonus_task_item view: a status icon from isDone, the title from
     * taskName, and a click handler. As an inner class it writes the activity's ad fields and
     * calls its ad methods and startActivity.
     */
    inner class HistoryAdapter(val context: Context, val items: ArrayList<HistoryModel>
    ) : BaseAdapter() {

        private var prefs: SharedPreferences? = null
        var editor: SharedPreferences.Editor? = null
            private set
        private var titleText: TextView? = null
        private var statusImage: ImageView? = null
        private var card: RelativeLayout? = null

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Returns the position itself, not the HistoryModel at that position.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // Each call replaces the activity's ad objects, so a tap uses the ones created by the
            // most recently bound row.
            interstitialAd = InterstitialAd(context, AdIds.fbInterstitialId)
            googleInterstitial = com.google.android.gms.ads.InterstitialAd(context)
            googleInterstitial!!.setAdUnitId(AdIds.interstitialId)
            // A new view is inflated on every call, and convertView is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.bonus_task_item, null, true)
            titleText = view.findViewById<View>(R.id.title) as TextView
            statusImage = view.findViewById<View>(R.id.img_status) as ImageView
            card = view.findViewById<View>(R.id.card) as RelativeLayout
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
            prefs = PreferenceManager.getDefaultSharedPreferences(context)
            editor = prefs!!.edit()
            // Matches "true", "false" or "reject" without regard to case. Any other value leaves
            // the image set by the layout.
            if (items[position].getIsDone().equals("true", ignoreCase = true)) {
                statusImage!!.setImageResource(R.drawable.success)
            } else if (items[position].getIsDone().equals("false", ignoreCase = true)) {
                statusImage!!.setImageResource(R.drawable.pending)
            } else if (items[position].getIsDone().equals("reject", ignoreCase = true)) {
                statusImage!!.setImageResource(R.drawable.reject)
            }
            titleText!!.setText(items[position].getTaskName())

            // The handler captures this call's position, and that position picks both the task and
            // the activity class name.
            card!!.setOnClickListener {
                val task: HistoryModel =
                    items[position]
                 // Only tasks whose isPerform is "1" can be opened. Any other value shows a toast
                 // and does nothing else.
                 if (task.getIsPerform().equals("1", ignoreCase = true)) {
                    // The task's fields are copied into the shared AppConfig fields before any ad
                    // loads or activity opens, so they are in place when ElevationAct plus the
                    // position starts.
                    AppConfig.taskSeconds = task.getSeconds().toString()
                    AppConfig.taskUrl = task.getUrl()
                    AppConfig.taskName = task.getTaskName()
                    AppConfig.taskOn = task.getTaskOn()
                     AppConfig.adsTask = task.getAdsTask()
                     AppConfig.levelNo = task.getLevelNo().toString()
                    AppConfig.taskString = task.getTaskString()
                    AppConfig.adType = task.getAdsType()
                    editor!!.commit()
                    // adsTask is compared without regard to case, but adType must be exactly "FB"
                    // or "ADMob". An Impression task with any other adType does nothing on tap.
                    if (AppConfig.adsTask.equals(
                            "Impression",
                            ignoreCase = true
                        )
                    ) {
                        if (AppConfig.adType.equals(
                                "FB",
                                ignoreCase = false
                            )
                        ) {
                            showFacebookAd(position)
                        } else if (AppConfig.adType.equals(
                                "ADMob",
                                ignoreCase = false
                            )
                        ) {
                            showGoogleAd(position)
                        }
                    }
                    else {
                        // Tasks other than Impression tasks open their activity directly, with no
                        // ad.
                        val intent = Intent()
                        intent.setClassName(
                            packageName,
                            "com.almebex.picture.recharge.activity.ElevationAct" + position
                        )
                        startActivity(intent)
                    }
                }
                else {
                     ToastUtils.makeText(context , "Please perform one by one task").show()
                 }
            }
            return view!!
        }

    }

    /**
     * Loads native-lib when the class is initialised, so the library is loaded before K() can run.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }
}
