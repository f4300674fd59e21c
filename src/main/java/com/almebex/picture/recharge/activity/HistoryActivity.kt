/*
 * Shows the history list by placing a HistoryFragment into the flContent container of a shared
 * drawer layout titled History. The on-screen back image and the system back key both start
 * NotificationAct and finish this activity, so it does not stay on the back stack.
 */
package com.almebex.picture.recharge.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.almebex.picture.R
import com.almebex.picture.history.HistoryFragment

@SuppressLint("Registered")
class HistoryActivity : AppCompatActivity() {
	private var currentFragment: android.app.Fragment? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		setContentView(R.layout.content_custum_drawer)
		(findViewById<View>(R.id.tv_name) as TextView).text = "History"
		currentFragment = HistoryFragment()
		showFragment(currentFragment as HistoryFragment)
		(findViewById<View>(R.id.img_back) as ImageView).setOnClickListener {
			val i = Intent(
				this@HistoryActivity,
				NotificationAct::class.java
			)
			startActivity(i)
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
			finish()
		}
	}

	/**
	 * Uses the framework fragment manager, not the support one, so only android.app.Fragment
	 * subclasses fit here. The replace call drops whatever fragment held flContent before.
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
	}


	override fun onBackPressed() {
		val intent =
			Intent(this, NotificationAct::class.java)
		startActivity(intent)
		finish()
	}
}
