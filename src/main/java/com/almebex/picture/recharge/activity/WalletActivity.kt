/*
 * Shows the wallet by placing a WalletFragment into the flContent container of the shared drawer
 * layout titled Wallet. The back image and the system back key both open NotificationAct and
 * finish this activity.
 */
package com.almebex.picture.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.almebex.picture.R
import com.almebex.picture.history.WalletFragment

class WalletActivity : AppCompatActivity() {
	private var currentFragment: android.app.Fragment? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		setContentView(R.layout.content_custum_drawer)
		(findViewById<View>(R.id.tv_name) as TextView).text = "Wallet"
		currentFragment = WalletFragment()
		showFragment(currentFragment as WalletFragment)
	}

	/**
	 * Swaps the given framework fragment into flContent and also binds the back image. Until this
	 * has run once, the back image has no click handler, and calling it again only rebinds the
	 * same handler.
	 */
	fun showFragment(fragment: android.app.Fragment) {
		try {
			// raised on every call and only logged; the fragment is shown afterwards
			throw NullPointerException()
		} catch (ex: Exception) {
			ex.printStackTrace()
		}
		val fragmentManager = getFragmentManager()
		val transaction = fragmentManager.beginTransaction()
		transaction.replace(R.id.flContent, fragment)
		transaction.commit()
		(findViewById<View>(R.id.img_back) as ImageView).setOnClickListener {
			val i = Intent(
				this@WalletActivity,
				NotificationAct::class.java
			)
			startActivity(i)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
			finish()
		}
	}

	override fun onBackPressed() {
		val intent = Intent(
			this,
			NotificationAct::class.java
		)
		startActivity(intent)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		finish()
	}
}
