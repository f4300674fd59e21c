/*
 * Shows one note per row for a list of NotiResponce entries, caching the row's single TextView in
 * a NotificationViewHolder stored as the view's tag. The init block fetches the inflater from the
 * context so that getView can inflate rows that have no recycled view.
 */
package com.almebex.picture.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.almebex.picture.R
import com.almebex.picture.recharge.model.NotiResponce

class NotificationAdapter(context: Context, private val layoutRes: Int, notificationlist: ArrayList<NotiResponce>) :
    ArrayAdapter<NotiResponce>(
        context, layoutRes, notificationlist
    ) {
    lateinit var holder: NotificationViewHolder
    private val items: ArrayList<NotiResponce> = notificationlist
    private val inflater: LayoutInflater


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Only rows with no recycled view are inflated and looked up; otherwise the holder is read
        // back from the tag.
        if (convertView == null) {
            holder = NotificationViewHolder()
            convertView = inflater.inflate(layoutRes, null)
            holder.news = convertView!!.findViewById<View>(R.id.tv_news) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as NotificationViewHolder
        }
        // The text is the note of the notificationlists element at the row position, taken from
        // the item at that same position.
        holder.news!!.text = items[position].notificationlists!![position].note
        return convertView
    }

    inner class NotificationViewHolder {
        var news: TextView? = null
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
