/*
 * Shows the image held in SessionTracker.imageUri and lets the user send it with an ACTION_SEND
 * intent, either to one fixed app package or to any app the chooser offers. onCreate sets a
 * fullscreen window and the layout, hides the action bar, starts a banner in rl_ads, and then
 * calls initViews. initViews loads the image with Glide and routes all four share buttons to
 * onClick, which maps the tapped view id to a package string for shareToApp.
 */
package com.almebex.picture.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.almebex.picture.R
import com.almebex.picture.ads.AdIds
import com.almebex.picture.util.SessionTracker
import com.bumptech.glide.Glide

class ShareImageActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var shareImageView: ImageView
    private lateinit var facebookButton: ImageView
    private lateinit var whatsappButton: ImageView
    private lateinit var instagramButton: ImageView
    private lateinit var allShareButton: ImageView
    private lateinit var adLayout: LinearLayout
    private lateinit var adHelper: AdIds

    /**
     * Must run after setContentView, because every findViewById here reads share_image_layout. The
     * back button only finishes this activity.
     */
    private fun initViews() {
        val backButton = findViewById<ImageView>(R.id.imgBack)
        backButton.setOnClickListener { finish() }
        adLayout = findViewById(R.id.rl_ads)
        shareImageView = findViewById(R.id.img_share)
        Glide.with(applicationContext).load(SessionTracker.imageUri).into(shareImageView)

        facebookButton = findViewById(R.id.img_fb)
        whatsappButton = findViewById(R.id.img_whatapp)
        instagramButton = findViewById(R.id.img_insta)
        allShareButton = findViewById(R.id.img_all_share)

        facebookButton.setOnClickListener(this)
        whatsappButton.setOnClickListener(this)
        instagramButton.setOnClickListener(this)
        allShareButton.setOnClickListener(this)
    }

    /**
     * The string "all" leaves the intent without a package, so the chooser lists every app that
     * takes image/jpeg. Any other string limits the send to that package. The attached stream is
     * the same SessionTracker.imageUri that is shown on screen. Any exception while building or
     * starting the intent is printed, and the screen stays as it is.
     */
    fun shareToApp(appPackage: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                if(!appPackage.equals("all")) {
                    setPackage(appPackage)
                }
                putExtra(
                    Intent.EXTRA_TEXT,
                    "Using " + resources.getString(R.string.app_name) + " photo edit App.\n http://play.google.com/store/apps/details?id=" + packageName + "\n #Multiple Photo Blender"
                )
                putExtra(Intent.EXTRA_STREAM, SessionTracker.imageUri)
            }
            startActivity(Intent.createChooser(shareIntent, "Share Image"))
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Only the four share buttons are registered with this listener. Any other id falls through
     * the when and does nothing.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.img_fb -> {
                shareToApp("com.facebook.katana")
            }

            R.id.img_whatapp -> {
                shareToApp("com.whatsapp")
            }

            R.id.img_insta -> {
                shareToApp("com.instagram.android")
            }

            R.id.img_all_share -> {
                shareToApp("all")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //no Status bar
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.share_image_layout)
        supportActionBar!!.hide()

        // The banner is requested before initViews runs. rl_ads is looked up here for the banner
        // and again inside initViews.
        adHelper = AdIds(this)
        adLayout = findViewById<LinearLayout>(R.id.rl_ads)
        adHelper.loadBanner(adLayout)
        initViews()
    }
}
