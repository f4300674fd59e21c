/*
 * Runs the sign-in screen: it takes a ten-digit mobile number and a password and posts them to the
 * login endpoint, along with a device identifier and a stored mixed key. On a true reply it saves
 * the session and opens NotificationAct. At creation it draws a random key and a random salt from
 * the native character set, and it skips straight to NotificationAct if the saved login flag is
 * already set. The device identifier is read right away when READ_PHONE_STATE is already granted,
 * or after the user grants it. Parameter names, key material and the token seed all come from
 * native functions in native-lib, which the companion object's initializer loads.
 */
package com.almebex.picture.recharge.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.almebex.picture.R
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.almebex.picture.activity.MainActivity1
import com.almebex.picture.toast.ToastUtils
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.KeyPreferences
import com.almebex.picture.recharge.helper.LoginPreferences
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import java.security.SecureRandom
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    private var mobileInput: EditText? = null
    private var passwordInput: EditText? = null
    private var loginButton: Button? = null
    private var registerLayout: LinearLayout? = null
    private var registerText1: TextView? = null
    private var registerText2: TextView? = null
    private var loginTitle: TextView? = null
    private var titleText: TextView? = null

    /**
     * Captured from the inputs on each login click. performLogin receives them as arguments, and
     * the mobile number saved on success comes from that argument.
     */
    private var mobileNumber: String? = null
    private var password: String? = null
    /**
     * Set once in onCreate by generateKey and generateSalt. mixKeyData and mixSalt dereference
     * them with !!, so they rely on onCreate having run those calls first.
     */
    private var shuffledKey: String? = null
    private var shuffledSalt: String? = null

    /**
     * Parallel lists rebuilt on every getParams call, where position i of keys pairs with position
     * i of values.
     */
    private var keys: ArrayList<String>? = null
    private var values: ArrayList<String>? = null

    lateinit var requestQueue: RequestQueue

    /**
     * Assigned from the JSON reply, so reading them before the first response would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var success: String

    lateinit var message: String

    /**
     * Set on each valid login click before performLogin, then read by mixSalt and getHeaders.
     */
    var preciseValue: String? = null

    private var sessionStore: KeyPreferences? = null
    private var prefs: LoginPreferences? = null


    /**
     * Character buffers filled by mixKeyData and mixSalt; each holds only the input of its last
     * call.
     */
    lateinit var keyChars: CharArray

    lateinit var shuffledChars: CharArray

    lateinit var preciseChars: CharArray

    lateinit var saltChars: CharArray

    private var storedData: String? = null
    /**
     * mixedSalt and mixedData are appended to inside the mixing loops rather than reassigned.
     * mixedSalt is set back to empty in both response listeners.
     */
    private var mixedSalt = ""
    private var pendingMessage: String? = null
    private var mixedData = ""

    companion object {
        /**
         * Loads native-lib before any external function below can be called; every parameter name
         * and all key material depend on it.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    external fun K(): String
    external fun SigninId(): String
    external fun SigninPw(): String
    external fun UsrImei(): String
    external fun Alter(): String
    external fun key(): String
    external fun keycombine(): String

    /**
     * Back opens MainActivity1 with a fade instead of returning to the previous screen, and
     * finishes this activity so it is not kept on the stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity1::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature and the fullscreen flags are set before setContentView, because
        // window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_login)

        // Views are bound before applyAppFont, which dereferences each of them with !!.
        initViews()
        requestQueue = Volley.newRequestQueue(this)
        sessionStore = KeyPreferences(this)

        prefs = LoginPreferences(this)

        // Both random strings are created even when the user is already logged in and the activity
        // leaves right away.
        generateKey()
        generateSalt()

        applyAppFont()



        // finish() does not return from onCreate, so this path returns before the permission
        // check and listeners below.
        if (prefs!!.isLoggedIn == true) {
            val intent = Intent(this, NotificationAct::class.java)
            startActivity(intent)
            finish()
            return
        }

        // The permission check and the listeners are set up only for users who are not logged in
        // yet.
        checkPermissions()
        setupClickListeners()
    }

    private fun initViews() {
        mobileInput = findViewById(R.id.ed_mob)
        passwordInput = findViewById(R.id.ed_pass)
        loginButton = findViewById(R.id.btn_login)
        registerLayout = findViewById(R.id.txt_register)
        registerText1 = findViewById(R.id.txt_register1)
        registerText2 = findViewById(R.id.txt_register2)
        loginTitle = findViewById(R.id.logintitel)
        titleText = findViewById(R.id.txttitel)
    }

    private fun applyAppFont() {
        AppConfig.applyFont(mobileInput!!, this)
        AppConfig.applyFont(passwordInput!!, this)
        AppConfig.applyFont(loginButton!!, this)
        AppConfig.applyFont(registerText1!!, this)
        AppConfig.applyFont(registerText2!!, this)
        AppConfig.applyFont(loginTitle!!, this)
        AppConfig.applyFont(titleText!!, this)
    }

    /**
     * Below API 23 permissions are granted at install, so the identifier is read directly. On
     * newer versions it is read now only if already granted; otherwise it is read after
     * onRequestPermissionsResult.
     */
    private fun checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 0 matches the check in onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    0
                )
            } else {
                readPhoneIdentifier()
            }
        } else {
            readPhoneIdentifier()
        }
    }

    private fun setupClickListeners() {
        // Opening registration finishes this activity, so pressing back in RegisterActivity does
        // not come here.
        registerLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity, RegisterActivity::class.java)
                startActivity(intent)
                finish()


            }
        })

        loginButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mobileNumber = mobileInput!!.text.toString()
                password = passwordInput!!.text.toString()

                // Order of checks: with no network a toast is shown; a tunnel reported by
                // AppConfig ends the click with no message; a bad number sets an error on the
                // field; only a valid number reaches performLogin.
                if (AppConfig.isConnected(this@LoginActivity)) {
                    if (!AppConfig.isTunnelUp) {
                        if (isValidMobile(mobileNumber!!)) {
                            // The token is rebuilt from the typed number on every click. The
                            // header in getHeaders() depends on it being set before performLogin.
                            preciseValue = AppConfig.buildToken(mobileNumber!!, K())
                            // mixSalt must run after preciseValue is set, because it interleaves
                            // that token with the salt.
                            mixSalt()
                            performLogin(mobileNumber!!, password!!)
                        } else {
                            mobileInput!!.setError("Please Enter Number")
                        }
                    }
                } else {
                    Toast.makeText(this@LoginActivity, "No internet connection", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Requires exactly ten ASCII digits and nothing else: 9876543210 passes, while +919876543210,
     * 98765 43210 and any nine-digit number fail.
     */
    private fun isValidMobile(phone: String): Boolean {
        val p = Pattern.compile("^[0-9]{10}$")
        val m = p.matcher(phone)
        return m.matches()
    }

    // Random string as long as keycombine(), drawn from its characters.
    private fun generateSalt(): String {
        val alphanumeric = keycombine()
        val result = StringBuilder()
        val rand = SecureRandom()
        while (result.length < alphanumeric.length) {
            // nextFloat is in [0, 1), so the index runs from 0 to length minus 1; with a length of
            // 4 and a draw of 0.9 the index is 3. Characters may repeat.
            result.append(alphanumeric[(rand.nextFloat() * alphanumeric.length).toInt()])
        }
        shuffledSalt = result.toString()
        return result.toString()
    }

    // Random string as long as keycombine(), drawn from its characters.
    private fun generateKey(): String {
        val alphanumeric = keycombine()
        val result = StringBuilder()
        val rand = SecureRandom()
        while (result.length < alphanumeric.length) {
            // Drawn with its own SecureRandom, separately from the salt, so the key and the salt
            // are independent strings.
            result.append(alphanumeric[(rand.nextFloat() * alphanumeric.length).toInt()])
        }
        shuffledKey = result.toString()
        return result.toString()
    }

    /**
     * The MissingPermission lint is suppressed because both callers invoke this only when
     * READ_PHONE_STATE is granted or the API is below 23.
     */
    @SuppressLint("MissingPermission")
    private fun readPhoneIdentifier() {
        // From API 29 the ICCID of active subscriptions is used; older versions use
        // TelephonyManager.deviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val subscriptionManager = getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // Each subscription overwrites the previous value, so the last active subscription's
            // ICCID is the one kept. With no active SIM the list is null and nothing is kept.
            for (subscriptionInfo in subscriptionManager.activeSubscriptionInfoList.orEmpty()) {
                AppConfig.setPhoneId(subscriptionInfo.iccId)
            }
        } else {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            AppConfig.setPhoneId(telephonyManager.deviceId)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // A denial, or a dismissed dialog with an empty result array, leaves the phone id unset
        // here. The later login still sends whatever AppConfig.getPhoneId returns.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readPhoneIdentifier()
        }
    }

    // Interleaves the native key with the shuffled key, stores the result and
    // repeats while the stored key is still empty.
    private fun mixKeyData() {
        // Characters alternate starting with the native key. For example, key abc with shuffled XY
        // gives aXbYc, and key ab with shuffled XYZ gives aXbY, because shuffled characters past
        // the key's length are dropped.
        var keyIndex = 0
        var shuffledIndex = 0

        keyChars = key().toCharArray()
        shuffledChars = shuffledKey!!.toCharArray()

        while (keyIndex < keyChars!!.size) {
            mixedData += keyChars!![keyIndex]
            if (shuffledIndex < shuffledChars!!.size) {
                mixedData += shuffledChars!![shuffledIndex]
                shuffledIndex++
            }
            keyIndex++
        }

        // The result is saved through KeyPreferences so later logins reuse it; performLogin calls
        // this only while the stored key is empty.
        storedData = mixedData
        sessionStore!!.setKey(mixedData!!)

        if (sessionStore!!.getKey().equals("", ignoreCase = true)) {
            mixKeyData()
        }
    }


    // Interleaves the token with the shuffled salt.
    private fun mixSalt() {
        var preciseIndex = 0
        var saltIndex = 0

        // Same alternation as mixKeyData: token 12 with salt pqr gives 1p2q, and salt characters
        // past the token's length are not used.
        preciseChars = preciseValue.toString().toCharArray()
        saltChars = shuffledSalt!!.toCharArray()

        while (preciseIndex < preciseChars!!.size) {
            mixedSalt += preciseChars!![preciseIndex]
            if (saltIndex < saltChars!!.size) {
                mixedSalt += saltChars!![saltIndex]
                saltIndex++
            }
            preciseIndex++
        }
    }

    private fun performLogin(mobileNumber: String, password: String) {
        // The user cannot cancel the HUD, so it stays on screen until one of the two listeners
        // dismisses it.
        val progressHud = KProgressHUD.create(this)
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        progressHud.setCancellable(false)
        progressHud.setWindowColor(resources.getColor(R.color.background))
        progressHud.setAnimationSpeed(2)
        progressHud.setDimAmount(0.5f)
        progressHud.show()

        if (AppConfig.isConnected(this)) {
            // The mixed key is built only on a login with nothing stored; after that the stored
            // key is reused.
            if (sessionStore!!.getKey().equals("", ignoreCase = true)) {
                mixKeyData()
            }

            val request: StringRequest = object : StringRequest(
                Request.Method.POST,
                AppConfig.baseUrl + AppConfig.loginPath,
                object : Response.Listener<String> {
                    override fun onResponse(responseString: String?) {
                        // The progress dialog is dismissed before parsing, so a malformed body
                        // still leaves the screen usable, with a message shown.
                        progressHud.dismiss()

                        try {
                            pendingMessage = ""
                            mixedSalt = ""

                            val jsonObject = JSONObject(responseString)
                            // getString throws JSONException when success or msg is missing, which
                            // lands in the catch below. A success value other than true or false
                            // shows nothing.
                            success = jsonObject.getString("success")
                            message = jsonObject.getString("msg")

                            if (success.equals("true", ignoreCase = true)) {
                                // refcode and uid are optional and are saved only when present in
                                // the reply.
                                if (jsonObject.has("refcode")) {
                                    val refcode = jsonObject.getString("refcode")
                                    prefs!!.referral = refcode
                                }

                                if (jsonObject.has("uid")) {
                                    val uid = jsonObject.getString("uid")
                                    prefs!!.uid = uid
                                }

                                // onCreate checks this flag to skip the screen on the next launch.
                                prefs!!.isLoggedIn = true
                                prefs!!.mobile = mobileNumber

                                ToastUtils.makeStyledToast(
                                    this@LoginActivity,
                                    message,
                                    Toast.LENGTH_SHORT,
                                    true
                                ).show()

                                val intent = Intent(this@LoginActivity, NotificationAct::class.java)
                                startActivity(intent)
                                finish()
                            } else if (success.equals("false", ignoreCase = true)) {
                                ToastUtils.makeToast(
                                    this@LoginActivity,
                                    message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } catch (e: JSONException) {
                            ToastUtils.makeToast(this@LoginActivity, "Something went wrong", Toast.LENGTH_LONG).show()
                        }
                    }
                },
                object : Response.ErrorListener {
                    // Failures are only logged, so the user sees the HUD close with no message.
                    override fun onErrorResponse(error: VolleyError?) {
                        pendingMessage = ""
                        mixedSalt = ""

                        progressHud.dismiss()

                        Log.d("Error.Response", error.toString())
                    }
                }) {
                // Volley calls getParams when it builds the body, and the map is rebuilt on each
                // call. If two native names are equal, the later value replaces the earlier one,
                // and a pair that throws on insert is skipped.
                override fun getParams(): Map<String, String> {
                    keys = ArrayList()
                    values = ArrayList()

                    keys!!.add(SigninId())
                    values!!.add(mobileNumber)

                    keys!!.add(SigninPw())
                    values!!.add(password)

                    keys!!.add(UsrImei())
                    values!!.add(AppConfig.getPhoneId())

                    keys!!.add(Alter())
                    // Carries the stored mixed key; if it was empty, mixKeyData wrote it before
                    // this request was queued.
                    values!!.add(sessionStore!!.getKey())

                    val parameters = HashMap<String, String>()
                    var index = 0

                    while (index < keys!!.size) {
                        try {
                            parameters[keys!!.get(index)] = values!!.get(index)
                        } catch (e: Exception) {
                        }
                        index++
                    }

                    return parameters
                }

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    // Sends the token built on the click from the mobile number and K().
                    headers["precise"] = preciseValue.toString()
                    return headers
                }
            }

            // The request runs on Volley's queue, and Volley delivers both listeners above on the
            // main thread.
            requestQueue!!.add(request)
        }
    }
}
