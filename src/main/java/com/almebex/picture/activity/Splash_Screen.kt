/*
 * Runs the launch screen. It decides whether ads apply, may fetch ad unit ids from a server, reads
 * the newest version from the store page, and then either blocks on an update dialog or moves on
 * to MainActivity1. onCreate reads versionName and builds adHelper with adCallback. If ads apply,
 * fetchAdIds posts the package name; a parsed reply fills the shared AdIds fields and starts
 * UpdateDialogTask. If ads don't apply, or the request fails, UpdateCheckTask runs instead and
 * opens MainActivity1 itself. On the ad path, the hand-off to MainActivity1 happens in adCallback
 * when it receives an event tagged "Splash".
 */
package com.almebex.picture.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.almebex.picture.R
import com.almebex.picture.ads.AdIds
import com.almebex.picture.listener.AdEventListener
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import java.io.IOException
import kotlin.system.exitProcess

class Splash_Screen : AppCompatActivity() {

    /**
     * Installed version name, read once in onCreate and compared against the store value in both
     * tasks.
     */
    private var versionName: String? = null
    /**
     * Set in onCreate. Other code can read it, but only this class can replace it.
     */
    var adHelper: AdIds? = null
        private set
    private var noButton: Button? = null
    private var yesButton: Button? = null
    /**
     * Any ad event whose tag equals "Splash", ignoring case, opens MainActivity1 and ends the
     * splash; adType and message are not read. Every showAd call in this class passes "Splash", so
     * the ad path always leaves through here.
     */
    private var adCallback: AdEventListener? = object : AdEventListener {
        override fun onAdEvent(adType: Int, tag: String?, message: String?) {
            if (tag.equals("Splash", true)) {
                startActivity(Intent(this@Splash_Screen,MainActivity1::class.java));
                finish()
            }
        }
    }

    /**
     * Posts pkg_name to an endpoint under AdIds.baseUrl. A reply with all six keys overwrites the
     * static ids in AdIds and chains into UpdateDialogTask. If a key is missing, JSONException is
     * thrown part-way, so earlier fields may already be overwritten; the version check is then
     * skipped, and the flow goes on by ads state. A network or HTTP error runs UpdateCheckTask,
     * which never calls showAd.
     */
    private fun fetchAdIds() {
        val url = AdIds.baseUrl + "pzuawkvsgvgreurqyp"
        val stringRequest = object : StringRequest(Request.Method.POST, url,
            object : Response.Listener<String?> {
                override fun onResponse(response: String?) {
                    Log.e("getadsIDcallingAPI", "response  ::  $response")
                    try {
                        val jsonObject = JSONObject(response)
                        AdIds.fbBannerId = jsonObject.getString("fbBanner")
                        AdIds.fbInterstitialId = jsonObject.getString("fbInterstial")
                        AdIds.bannerId = jsonObject.getString("banner")
                        AdIds.interstitialId = jsonObject.getString("interstial")
                        AdIds.nativeId = jsonObject.getString("native")
                        AdIds.subscribeId = jsonObject.getString("subscribe")
                        UpdateDialogTask().execute()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        if (!adHelper!!.shouldShowAds(this@Splash_Screen.applicationContext)) {
                            startActivity(Intent(this@Splash_Screen, MainActivity1::class.java))
                            finish()
                        } else {
                            adHelper!!.showAd(0, "Splash", "0");
                        }
                    }
                }
            },
            object : Response.ErrorListener {
                   override fun onErrorResponse(error: VolleyError?) {
                    UpdateCheckTask().execute()
                }
            }) {
            // Volley sends this map as the form-encoded POST body, so only the package name is
            // uploaded.
            override fun getParams(): MutableMap<String, String>? {
                val params = HashMap<String, String>()
                params["pkg_name"] = packageName
                return params
            }
        }
        // A new request queue is created for each call. Volley delivers the callbacks on the main
        // thread, so they can start activities and run AsyncTasks directly.
        Volley.newRequestQueue(this).add(stringRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash)

        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        adHelper = AdIds(this, adCallback);
        // The null check cannot fail right after the assignment above, so only shouldShowAds
        // chooses the path.
        if(adHelper != null && adHelper!!.shouldShowAds(applicationContext)) {
            fetchAdIds();
        } else {
            // Without ads, only the version check runs before MainActivity1.
            UpdateCheckTask().execute()
        }
    }

    /** True when installed is older than store, compared number by number ("1.9" < "1.10"). */
    private fun isOlder(installed: String, store: String): Boolean {
        val a = installed.split(".")
        val b = store.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // Missing or non-numeric parts count as 0. So "1.2" against "1.2.0" compares equal and
            // returns false, while "1.2" against "1.2.1" compares 0 < 1 and returns true. A part
            // like "2-beta" also reads as 0.
            val x = a.getOrNull(i)?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.toIntOrNull() ?: 0
            if (x != y) return x < y
        }
        // Equal versions are not older.
        return false
    }

    /**
     * Runs after the ad ids load. It reads the store page off the main thread. When no update is
     * needed, it either opens MainActivity1 or, with ads on, leaves that to adCallback.
     */
    private inner class UpdateDialogTask :
        AsyncTask<Void?, String?, String?>() {
        override fun doInBackground(vararg voids: Void?): String? {
            var newVersion: String? = null
            try {
                // Requests the English store page with a desktop user agent and a 30-second
                // timeout. An IOException leaves newVersion null, which onPostExecute treats the
                // same as no update.
                val document = Jsoup.connect(
                    "https://play.google.com/store/apps/details?id="
                            + packageName + "&hl=en"
                )
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                if (document != null) {
                    // Scans every element whose own text contains "Current Version". Each sibling
                    // of each match overwrites newVersion, so the result is the text of the last
                    // sibling of the last match, or null when nothing matches.
                    val elements = document.getElementsContainingOwnText("Current Version")
                    for (ele in elements) {
                        if (ele.siblingElements() != null) {
                            val sibElements = ele.siblingElements()
                            for (sibElem in sibElements) {
                                newVersion = sibElem.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return newVersion
        }

        protected override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Null or empty means the version could not be read, and that takes the same path as
            // being up to date.
            if (result != null && !result.isEmpty()) {
                // "1.5" against "1.6" shows the update dialog.
                if (isOlder(versionName!!, result)) {
                    val dialogView = layoutInflater.inflate(R.layout.dialogtitel, null)
                    noButton = dialogView.findViewById<View>(R.id.btnno) as Button
                    yesButton = dialogView.findViewById<View>(R.id.btnyes) as Button
                    val dialog = AlertDialog.Builder(this@Splash_Screen)
                    dialog.setView(dialogView)
                    // Not cancelable, so back or an outside tap cannot close it; only the two
                    // buttons can.
                    dialog.setCancelable(false)
                    val alertDialog: AlertDialog = dialog.create()
                    alertDialog.show()
                    // Dismisses the dialog, finishes every activity in the task and ends the
                    // process with status 0.
                    noButton!!.setOnClickListener {
                        alertDialog.dismiss()
                        finish()
                        finishAffinity()
                        exitProcess(0)
                    }
                    // Dismisses the dialog and opens the store listing through a market: intent.
                    // The splash stays open, and nothing else moves on from here.
                    yesButton!!.setOnClickListener {
                        alertDialog.dismiss()
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this@Splash_Screen.packageName)
                            )
                        )
                    }
                } else {
                    // With ads off, the next screen opens directly. With ads on, showAd is given
                    // the "Splash" tag so that adCallback opens MainActivity1.
                    if (!adHelper!!.shouldShowAds(this@Splash_Screen.applicationContext)) {
                        startActivity(Intent(this@Splash_Screen, MainActivity1::class.java))
                        finish()
                    } else {
                        adHelper!!.showAd(0, "Splash", "0");
                    }
                }
            } else {
                if (!adHelper!!.shouldShowAds(this@Splash_Screen.applicationContext)) {
                    startActivity(Intent(this@Splash_Screen, MainActivity1::class.java))
                    finish()
                } else {
                    adHelper!!.showAd(0, "Splash", "0");
                }
            }
            // Logs both versions, including null when the page could not be read.
            Log.d(
                "update",
                "Current version $versionName" + "playstore version " + result
            )
        }
    }

    /**
     * Does the same page fetch and dialog as UpdateDialogTask, but is used when ads are off or the
     * ad id request failed. It never calls showAd and always opens MainActivity1 itself with a
     * fade transition.
     */
    private inner class UpdateCheckTask :
        AsyncTask<Void?, String?, String?>() {
        override fun doInBackground(vararg voids: Void?): String? {
            var newVersion: String? = null
            try {
                val document = Jsoup.connect(
                    "https://play.google.com/store/apps/details?id="
                            + packageName + "&hl=en"
                )
                    .timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get()
                if (document != null) {
                    val elements = document.getElementsContainingOwnText("Current Version")
                    for (ele in elements) {
                        if (ele.siblingElements() != null) {
                            val sibElements = ele.siblingElements()
                            for (sibElem in sibElements) {
                                newVersion = sibElem.text()
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return newVersion
        }

        protected override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result != null && !result.isEmpty()) {
                if (isOlder(versionName!!, result)) {
                    val dialogView = layoutInflater.inflate(R.layout.dialogtitel, null)
                    noButton = dialogView.findViewById<View>(R.id.btnno) as Button
                    yesButton = dialogView.findViewById<View>(R.id.btnyes) as Button
                    val dialog = AlertDialog.Builder(this@Splash_Screen)
                    dialog.setView(dialogView)
                    dialog.setCancelable(false)
                    val alertDialog: AlertDialog = dialog.create()
                    alertDialog.show()
                    noButton!!.setOnClickListener {
                        alertDialog.dismiss()
                        finish()
                        finishAffinity()
                        exitProcess(0)
                    }
                    yesButton!!.setOnClickListener(View.OnClickListener {
                        alertDialog.dismiss()
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + this@Splash_Screen.packageName)
                            )
                        )
                    })
                } else {
                    startActivity(Intent(this@Splash_Screen, MainActivity1::class.java))
                    finish()
                    // Called right after startActivity and finish, so the fade animations apply to
                    // this switch.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                }
            } else {
                startActivity(Intent(this@Splash_Screen, MainActivity1::class.java))
                finish()
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            // Logs both versions whichever branch ran.
            Log.d(
                "update",
                "Current version $versionName" + "playstore version " + result
            )
        }
    }
}
