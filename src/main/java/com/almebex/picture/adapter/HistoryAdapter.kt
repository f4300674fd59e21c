/*
 * Binds HistoryResponce entries to rows showing status, amount, number and date, reusing recycled
 * rows through a HistoryViewHolder kept in each row's tag. getView reads the appeal record at the
 * row position inside the item, turns its isGiven text into a status label and copies the other
 * fields as text. The inflater is fetched from the context in init, before any row is built.
 */
package com.almebex.picture.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.almebex.picture.R
import com.almebex.picture.recharge.model.HistoryResponce

class HistoryAdapter(context: Context, private val layoutRes: Int, histlist: ArrayList<HistoryResponce>) :
    ArrayAdapter<HistoryResponce>(
        context, layoutRes, histlist
    ) {
    /**
     * Reassigned on every getView call, so it refers only to the most recently bound row.
     */
    lateinit var holder: HistoryViewHolder
    private val items: ArrayList<HistoryResponce> = histlist
    private val inflater: LayoutInflater


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            holder = HistoryViewHolder()
            convertView = inflater.inflate(layoutRes, null)
            holder.status = convertView!!.findViewById<View>(R.id.txt_status) as TextView
            holder.amount = convertView.findViewById<View>(R.id.txt_amount) as TextView
            holder.number = convertView.findViewById<View>(R.id.txt_number) as TextView
            holder.date = convertView.findViewById<View>(R.id.txt_date) as TextView
            convertView.tag = holder
        } else {
            // The tag is expected to hold the HistoryViewHolder set when the row was first
            // inflated; the cast fails on any other tag.
            holder = convertView.tag as HistoryViewHolder
        }

        // The match ignores case, so "TRUE" shows Success and "False" shows Pending; any other
        // value sets no status text, so a recycled row keeps its earlier label.
        if (items[position].wdAppealLists[position].isGiven!!.equals("true", true)) {
            holder.status!!.text = "Success"
        }

        if (items[position].wdAppealLists[position].isGiven!!.equals("false", true)) {
            holder.status!!.text = "Pending"
        }
        // reqstAmt gets a " Rs" suffix, so "50" displays as "50 Rs".
        holder.amount!!.text = items[position].wdAppealLists[position].reqstAmt!! + " Rs"
        holder.number!!.text = items[position].wdAppealLists[position].no
        holder.date!!.text = items[position].wdAppealLists[position].date

        return convertView
    }

    inner class HistoryViewHolder {
        var status: TextView? = null
        var amount: TextView? = null
        var date: TextView? = null
        var number: TextView? = null
    }

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
