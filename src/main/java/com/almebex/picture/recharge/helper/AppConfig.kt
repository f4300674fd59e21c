/*
 * Holds the recharge screens' settings and mutable process-wide state, with small helpers beside
 * them. The helpers are a connectivity check, a check for an up tunnel interface, the HMAC token
 * and the font setter. Every field lives in one companion object, so all screens and the tests
 * read and write the same values for the life of the process. PackageLoadTask lists installed
 * package names on AsyncTask's background thread.
 */
package com.almebex.picture.recharge.helper

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.widget.TextView
import java.net.NetworkInterface
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The recharge part's settings and shared state. Everything lives in the companion, so Java reads
 * it through AppConfig.Companion and the @JvmStatic/@JvmField members also statically.
 */
class AppConfig {

    companion object {
        /** The app's server; the start and the tests point it at the local server. */
        @JvmStatic
        var baseUrl: String = "http://127.0.0.1:8080/"

        /** Paths under baseUrl: register, login and the bonus task list. */
        var registerPath: String = "register"
        var loginPath: String = "login"
        var taskListPath: String = "taskList"

        /** Store link of this app, sent along with a registration. */
        private const val shareUrl = "https://play.google.com/store/apps/details?id=com.almebex.picture"

        /** The phone identifier sent with login and register. */
        private var phoneId: String = ""

        // Set from the tapped bonus task before its screen opens.
        var appSize: String? = null
        var taskSeconds: String? = null
        var taskUrl: String? = null
        var taskName: String? = null
        var taskOn: String? = null
        var adsTask: String? = null
        var levelNo: String? = null
        var taskString: String? = null
        var adType: String? = null

        @JvmField
        var enabled: Boolean = true

        /** Set by ReciverClass when a package is added; addedPackage holds that package's name. */
        var loaded: Boolean = false
        var addedPackage: String? = null

        @JvmStatic
        fun getShareUrl(): String = shareUrl

        @JvmStatic
        fun getPhoneId(): String = phoneId

        @JvmStatic
        fun setPhoneId(value: String?) {
            // Null is stored as an empty string, so getPhoneId never returns null.
            phoneId = value ?: ""
        }

        /** True when the device has an active, connected network. */
        @JvmStatic
        fun isConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when there is no default network, and that gives false.
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }

        /** True while a VPN/tunnel interface (tun, ppp, pptp) is up. */
        @JvmStatic
        val isTunnelUp: Boolean
            get() {
                try {
                    // getNetworkInterfaces returns null when the device has no interfaces; that
                    // counts as no tunnel.
                    val interfaces = NetworkInterface.getNetworkInterfaces() ?: return false
                    for (networkInterface in interfaces) {
                        val name = networkInterface.name
                        // Only interfaces that are up count, so a tun0 that exists but is down
                        // gives false.
                        if (networkInterface.isUp && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                            return true
                        }
                    }
                } catch (e: Exception) {
                    // A SocketException from the enumeration or from isUp is printed, and the
                    // getter falls through to false.
                    e.printStackTrace()
                }
                return false
            }

        /** The "precise" header: HMAC-SHA256 of the mobile number under the key, in hex. */
        @JvmStatic
        fun buildToken(mobile: String, key: String): String {
            val mac = Mac.getInstance("HmacSHA256")
            // Kotlin's toByteArray encodes as UTF-8, for the key here and for the mobile number
            // below.
            mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            val builder = StringBuilder()
            for (b in mac.doFinal(mobile.toByteArray())) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes
                // included (-1 gives "ff"), so the token is always 64 characters.
                builder.append(String.format("%02x", b))
            }
            return builder.toString()
        }

        /** Sets the app font from assets/fonts on the view. */
        @JvmStatic
        fun applyFont(view: TextView, context: Context) {
            // A new Typeface is created from the asset on every call.
            view.typeface = Typeface.createFromAsset(context.assets, "fonts/MAIAN.TTF")
        }
    }

    /** Loads the installed packages' names. */
    class PackageLoadTask(private val context: Context) : AsyncTask<Void?, Void?, List<String>>() {
        override fun doInBackground(vararg voids: Void?): List<String> {
            val names = ArrayList<String>()
            // Flags 0 asks only for basic package info; names keep the order the package manager
            // returns them in.
            for (info in context.packageManager.getInstalledPackages(0)) {
                names.add(info.packageName)
            }
            return names
        }
    }
}
