/*
 * Shows the logged-in user's team in a ListView. onCreate wires the back button and, when a
 * network is up, calls loadTeam. loadTeam posts a GroupRequest carrying the stored uid through a
 * Retrofit ApiService and fills the list from the reply on the main thread. A reply whose ex is
 * "01" clears the stored login and opens LoginActivity in place of this screen.
 */
package com.almebex.picture.recharge.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.almebex.picture.R
import com.almebex.picture.adapter.GroupAdapter
import com.almebex.picture.api.ApiService
import com.almebex.picture.recharge.helper.AppConfig
import com.almebex.picture.recharge.helper.LoginPreferences
import com.almebex.picture.recharge.model.GroupRequest
import com.almebex.picture.recharge.model.GroupResponce
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The team of the logged-in user: one row per member, through GroupAdapter.
 */
class GroupActivity : AppCompatActivity() {
	private var groupList: ListView? = null
	private val members = ArrayList<GroupResponce>()
	private var loginPrefs: LoginPreferences? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		setContentView(R.layout.activity_group)
		// Created before loadTeam, which reads the uid from it.
		loginPrefs = LoginPreferences(this)
		groupList = findViewById<View>(R.id.list_group) as ListView
		(findViewById<View>(R.id.img_back) as ImageView).setOnClickListener { onBackPressed() }
		if (AppConfig.isConnected(this)) {
			loadTeam()
		} else {
			// Offline, only a toast is shown and the list stays empty; nothing retries later.
			Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show()
		}
	}

	private fun loadTeam() {
		val request = GroupRequest()
		request.setuid(loginPrefs!!.uid)
		// The callbacks run on the main looper through the callbackExecutor set in apiInterface,
		// so they may touch views directly.
		apiInterface.getGroupList(request).enqueue(object : Callback<GroupResponce> {
			override fun onResponse(call: Call<GroupResponce>, response: Response<GroupResponce>) {
				val team = response.body()!!
				// A null ex counts as success. Any code other than "01", compared ignoring case,
				// is dropped without feedback.
				if (team.ex == null) {
					// GroupAdapter reads row n from the n-th wrapper, so each member gets one.
					members.clear()
					// E.g. three entries in childs put three references to the same response
					// object into members.
					repeat(team.childs!!.size) { members.add(team) }
					groupList!!.adapter = GroupAdapter(this@GroupActivity, R.layout.row_group, members)
				} else if (team.ex.equals("01", true)) {
					Toast.makeText(this@GroupActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
					// The login is cleared before LoginActivity starts, and finish closes this
					// screen so back does not return to it.
					loginPrefs!!.clear()
					val i = Intent(this@GroupActivity, LoginActivity::class.java)
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					startActivity(i)
					finish()
				}
			}

			override fun onFailure(call: Call<GroupResponce>, t: Throwable) {
				Toast.makeText(this@GroupActivity, "Network is Unreachable", Toast.LENGTH_LONG).show()
			}
		})
	}

	/**
	 * Back opens a new NotificationAct with the fade and finishes this screen.
	 */
	override fun onBackPressed() {
		startActivity(Intent(this, NotificationAct::class.java))
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		finish()
	}

	/**
	 * Each read builds a new Retrofit instance and ApiService. The Handler is bound to the main
	 * looper, and its post method serves as the callback executor.
	 */
	private val apiInterface: ApiService
		get() = Retrofit.Builder()
			.baseUrl(AppConfig.baseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.callbackExecutor(Handler(Looper.getMainLooper())::post)
			.build()
			.create(ApiService::class.java)
}
