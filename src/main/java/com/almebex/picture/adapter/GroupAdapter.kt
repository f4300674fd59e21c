/*
 * Binds GroupResponce entries to list rows, inflating the given layout for each row that has no
 * recycled view and caching its four TextViews in a GroupViewHolder stored as the row's tag.
 * getView either builds a fresh holder or reads the cached one back from the tag, then fills the
 * text views from a child entry of the item at that position. The inflater is fetched from the
 * context in init, before any getView call.
 */
package com.almebex.picture.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.almebex.picture.R
import com.almebex.picture.recharge.model.GroupResponce

class GroupAdapter(context: Context, private val layoutRes: Int, grplist: ArrayList<GroupResponce>) :
    ArrayAdapter<GroupResponce>(
        context, layoutRes, grplist
    ) {
    /**
     * Reassigned on every getView call, so it refers only to the most recently bound row.
     */
    lateinit var holder: GroupViewHolder
    private val items: ArrayList<GroupResponce> = grplist
    private val inflater: LayoutInflater


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A null convertView means no recycled row is available, so the views are looked up once
        // here and reused later through the tag.
        if (convertView == null) {
            holder = GroupViewHolder()
            convertView = inflater.inflate(layoutRes, null)
            holder.number = convertView!!.findViewById<View>(R.id.txt_number) as TextView
            holder.name = convertView.findViewById<View>(R.id.txt_name) as TextView
            holder.count = convertView.findViewById<View>(R.id.txt_count) as TextView
            holder.id = convertView.findViewById<View>(R.id.txt_id) as TextView
            convertView.tag = holder
        } else {
            holder = convertView.tag as GroupViewHolder
        }
        holder.number!!.text = items[position].childs!![position].username
        holder.name!!.text = items[position].childs!![position].firstname
        holder.count!!.text = items[position].childs!![position].childCount
        holder.id!!.text = items[position].childs!![position].childCount
        return convertView
    }

    inner class GroupViewHolder {
        var number: TextView? = null
        var name: TextView? = null
        var count: TextView? = null
        var id: TextView? = null
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
