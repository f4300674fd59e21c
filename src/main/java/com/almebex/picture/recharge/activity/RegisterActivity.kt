/*
 * Runs the sign-up screen: it reads five input fields, checks them in a fixed order, and posts a
 * registration form to the server with Volley. Before the first request it builds a key string by
 * interleaving the native key() value with a random secret, stores it through KeyPreferences, and
 * sends the stored value as one form field. The form's field names come from the native library's
 * functions, and the "precise" header is built from the mobile number and K(). A "true" reply
 * saves the uid, the referral code, the logged-in flag and the mobile number, then opens
 * NotificationAct.
 */
package com.almebex.picture.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.almebex.picture.R
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.almebex.picture.toast.ToastUtils
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.KeyPreferences
import com.almebex.picture.recharge.helper.LoginPreferences
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONException
import org.json.JSONObject
import java.security.SecureRandom
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegisterActivity : AppCompatActivity() {


    /**
     * Both are set from the server reply before they are read, so the response listener is the
     * only place they hold values.
     */
    lateinit var success: String
    lateinit var msg: String
    lateinit var requestQueue: RequestQueue
    private var combinedData: String = ""
    private var referalCode: String = "null"
    private var name: String = "null"
    private var mobile: String = "null"
    private var password: String = "null"
    private var pendingId: String = ""
    private var pendingRefcode: String = ""
    private var confirmPassword: String = "null"
    private var userPrefs: LoginPreferences? = null
    private var tokenStore: KeyPreferences? = null
    /**
     * Set on each valid click just before register(), so getHeaders() sends the token for the
     * current mobile number.
     */
    var precise: String? = null
    private lateinit var combined: String
    lateinit var dataChars: CharArray
    lateinit var data1Chars: CharArray
    private lateinit var shuffledKey: String
    private lateinit var shuffledSecret: String
    /**
     * The two lists are filled in pairs by getParams(), so the entry at index i of keys names the
     * entry at index i of values.
     */
    private lateinit var keys: ArrayList<String>
    private lateinit var values: ArrayList<String>
    private lateinit var refCodeField: EditText
    private lateinit var nameField: EditText
    private lateinit var mobileField: EditText
    private lateinit var passwordField: EditText
    private lateinit var confirmPasswordField: EditText
    private lateinit var registerButton: Button
    /**
     * Loads the native library when the class first loads, so the external functions below can be
     * called.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }
    /**
     * Each of these returns a string from the native library; the code uses them as form field
     * names, key material and token input.
     */
    external fun Uid(): String
    external fun Param5(): String
    external fun Pwd(): String
    external fun Ref(): String
    external fun Alt(): String
    external fun Fnm(): String
    external fun key(): String
    external fun UIMEI(): String
    external fun keycombine(): String
    external fun K() : String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature has to be requested before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_register)
        (AppConfig.PackageLoadTask(this@RegisterActivity)).execute()
        userPrefs = LoginPreferences(this@RegisterActivity)
        tokenStore = KeyPreferences(this@RegisterActivity)
        requestQueue = Volley.newRequestQueue(this@RegisterActivity)
        refCodeField = findViewById<View>(R.id.ed_referal) as EditText
        nameField = findViewById<View>(R.id.ed_name) as EditText
        mobileField = findViewById<View>(R.id.ed_mob) as EditText
        passwordField = findViewById<View>(R.id.ed_pass) as EditText
        confirmPasswordField = findViewById<View>(R.id.ed_cpass) as EditText
        registerButton = findViewById<View>(R.id.btn_register) as Button
        // shuffledSecret is lateinit and interleaveData() reads it, so it must be set here before
        // any click can reach register().
        generateSecret()
        generateShuffledKey()
        AppConfig.applyFont(refCodeField, this)
        AppConfig.applyFont(nameField, this)
        AppConfig.applyFont(mobileField, this)
        AppConfig.applyFont(passwordField, this)
        AppConfig.applyFont(confirmPasswordField, this)
        AppConfig.applyFont(registerButton, this)
        registerButton.setOnClickListener {
            referalCode = refCodeField.text.toString()
            name = nameField.text.toString()
            password = passwordField.text.toString()
            mobile = mobileField.text.toString()
            confirmPassword = confirmPasswordField.text.toString()
            // The checks run in order (referral, name, mobile, password, confirmation), and only
            // the first failing field gets an error message.
            if (referalCode.isNotEmpty()) {
                if (name.isNotEmpty()) {
                    if (isValidMobile(mobile)) {
                        if (password.isNotEmpty()) {
                            if (passwordsMatch(password, confirmPassword)) {
                                // While AppConfig reports a tunnel, the click does nothing and
                                // shows no message.
                                val tunnelBlocking = AppConfig.isTunnelUp
                                if (!tunnelBlocking) {
                                    precise = AppConfig.buildToken(mobile, K())
                                    register(referalCode, name, password, mobile)
                                }
                            } else {
                                confirmPasswordField.setError("Password not match")
                            }
                        } else {
                            passwordField.setError("Please enter password")
                        }
                    } else {
                        mobileField.setError("Please enter mobile number")
                    }
                } else {
                    nameField.setError("Please enter name")
                }
            } else {
                refCodeField.setError("Please enter refferal code")
            }
        }
    }

    /**
     * Needs exactly ten ASCII digits: "9876543210" passes, while "98765 43210", "+919876543210"
     * and an empty string fail.
     */
    private fun isValidMobile(phone: String): Boolean {
        val p: Pattern = Pattern.compile("^[0-9]{10}$")
        val m: Matcher = p.matcher(phone)
        return m.matches()
    }

    /**
     * Uses exact, case-sensitive equality, so "Abc" and "abc" don't match, and an empty
     * confirmation fails for any non-empty password.
     */
    private fun passwordsMatch(
        password: String,
        confirmPassword: String,
    ): Boolean {
        return password == confirmPassword
    }
    /**
     * Opens LoginActivity and closes this screen rather than returning to whatever came before it.
     */
    override fun onBackPressed() {

        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
    /**
     * Each character is drawn on its own from keycombine(), so characters can repeat or be
     * missing. nextFloat() is in [0, 1), so for a length of 4 a draw of 0.999 gives index 3 (3.996
     * truncated). An empty input returns an empty string.
     */
    private fun generateShuffledKey(): String {

        val inputString = keycombine()
        val outputString = StringBuilder()
        val random = SecureRandom()
        while (outputString.length < inputString.length) {
            val randomChar = inputString[(random.nextFloat() * inputString.length).toInt()]
            outputString.append(randomChar)
        }
        shuffledKey = outputString.toString()
        return shuffledKey
    }

    /**
     * Works the same way as generateShuffledKey(): the result has the length of keycombine(), and
     * each character is drawn independently, with repeats possible.
     */
    private fun generateSecret(): String {

        val inputString = keycombine()
        val result = StringBuilder()
        val random = SecureRandom()
        while (result.length < inputString.length) {
            val randomChar = inputString[(random.nextFloat() * inputString.length).toInt()]
            result.append(randomChar)
        }
        shuffledSecret = result.toString()
        return shuffledSecret
    }
    /**
     * Alternates characters from key() and shuffledSecret, starting with key(): "abc" and "XY"
     * give "aXbYc". Characters of the secret past the length of key() are dropped.
     */
    private fun interleaveData() {
        val dataString = key()
        dataChars = dataString.toCharArray()
        data1Chars = shuffledSecret.toCharArray()
        // Interleave characters from data and data1
        var i = 0
        while (i < dataChars.size) {
            combinedData += ""
            combinedData += dataChars[i]
            if (i < data1Chars.size) {
                combinedData += ""
                combinedData += data1Chars[i]
            }
            i++
        }
        combined = combinedData
        // The result is persisted, and if the stored value reads back empty the method calls
        // itself again.
        tokenStore!!.setKey(combined)
        if (tokenStore!!.getKey().equals("", true)){
            interleaveData()
        }
    }
    private fun register(
        referalCode: String,
        name: String,
        password: String,
        mobile: String,
    ){
        var progressHud: KProgressHUD? = null
        val connected = AppConfig.isConnected(this)
        // With no connection the method returns without a progress dialog, a request or a message.
        if (connected) {
            progressHud = KProgressHUD.create(this)
           progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setWindowColor(resources.getColor(R.color.background))
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()

            // The key is built only while the stored value is empty, so later attempts reuse the
            // persisted key.
            if (tokenStore!!.getKey().equals("", true)){
                interleaveData()
            }
            val request: StringRequest = object  : StringRequest(
                Request.Method.POST,
                AppConfig.baseUrl + AppConfig.registerPath,
                Response.Listener { response ->
                    progressHud!!.dismiss()
                    // The pending fields are cleared on every reply, both on success and on error.
                    pendingId = ""
                    pendingRefcode  = ""
                    try {
                        val json = JSONObject(response)
                        // getString throws JSONException if "success" or "msg" is missing, so that
                        // reply reaches the catch block and shows the generic toast.
                        success = json.getString("success")
                        msg = json.getString("msg")
                        // The comparison ignores case; a value other than "true" or "false" leaves
                        // the screen as it is and shows nothing.
                        if (success.equals("true", true)) {
                            // "uid" and "refcode" are optional, and a missing one leaves the
                            // stored value unchanged.
                            if (json.has("uid")) {
                                val uid = json.getString("uid")
                                userPrefs!!.setUid(uid)
                            }
                            if (json.has("refcode")) {
                                val refcode = json.getString("refcode")
                                userPrefs!!.setReferral(refcode)
                            }
                            userPrefs!!.setLoggedIn(true)
                            userPrefs!!.setMobile(mobile)

                            val toast = ToastUtils.makeStyledToast(this@RegisterActivity, msg, Toast.LENGTH_SHORT, true)
                            toast.show()
                            val intent = Intent(this@RegisterActivity, NotificationAct::class.java)
                            startActivity(intent)
                            // Finishing this activity keeps Back on NotificationAct from returning
                            // to the sign-up form.
                            finish()
                        } else if (success.equals("false", true)) {
                            val toast = ToastUtils.makeToast(applicationContext, msg, Toast.LENGTH_LONG)
                            toast.show()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        ToastUtils.makeToast(this@RegisterActivity, "Something went wrong", Toast.LENGTH_LONG).show()
                    }
                }, Response.ErrorListener { error ->
                    pendingId = ""
                    pendingRefcode  = ""
                    progressHud!!.dismiss()
                    Log.d("Error.Response", error.toString())
                })
            {
                // Builds the form fields: referral code, name, password, phone id, mobile number,
                // stored key and share URL. The field names come from the native functions.
                override fun getParams(): Map<String, String> {
                    keys = ArrayList()
                    values = ArrayList()
                    keys.add(Ref())
                        values.add(referalCode)
                        keys.add(Fnm())
                        values.add(name)
                        keys.add(Pwd())
                        values.add(password)
                        keys.add(UIMEI())
                        values.add(AppConfig.getPhoneId())
                        keys.add(Uid())
                        values.add(mobile)
                        keys.add(Alt())
                    values.add(tokenStore!!.getKey())
                        keys.add(Param5())
                        values.add(AppConfig.getShareUrl())
                    val params: MutableMap<String, String> = HashMap()
                    // Values go into a HashMap, so if two native functions return the same name,
                    // the later value replaces the earlier one.
                    for (i in keys.indices) {
                        try {
                            params[keys[i]] = values[i]
                        } catch (e: Exception) {
                        }
                    }
                    return params
                }

                override fun getHeaders(): Map<String, String> {
                    val headers: MutableMap<String, String> = HashMap()
                    // If precise is still null, Kotlin's toString() sends the text "null".
                    headers["precise"] = precise.toString()
                    return headers
                }
            }

            // The arguments are initial timeout (0 ms), retry count (1) and backoff multiplier
            // (1.0).
            request.setRetryPolicy(
                DefaultRetryPolicy(
                    0,
                    1,
                    1.0f
                )
            )
            // The request runs asynchronously, and Volley delivers both listeners on the main
            // thread.
            requestQueue.add(request)
        }
    }
}
