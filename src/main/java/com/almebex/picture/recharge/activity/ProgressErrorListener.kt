/*
 * Volley error listener that dismisses its spinner if it is still showing and logs the error.
 * loadTasks passes its progress HUD here.
 */
package com.almebex.picture.recharge.activity

import android.util.Log

import com.kaopiz.kprogresshud.KProgressHUD
import com.android.volley.Response
import com.android.volley.VolleyError

internal class ProgressErrorListener(private val hud: KProgressHUD?): Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        this.hud?.let{
            if (it.isShowing()){
                it.dismiss()
            }
        }
        Log.d("Error.Response", error.toString())
    }
}
