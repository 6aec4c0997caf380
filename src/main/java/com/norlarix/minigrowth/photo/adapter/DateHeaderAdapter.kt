/*
 * Supplies one vlayout section of full-width rows, each showing the string in dates at its
 * position; the trim screen stacks such sections with photo grids in a DelegateAdapter. The list
 * is held by reference, so whoever changes dates has to notify this adapter itself.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.activity.PhotoTrimActivity

/**
 * The date row above a day's photos in the trim screen.
 */
class DateHeaderAdapter(private val activity: PhotoTrimActivity, private val dates: ArrayList<String>) :
        DelegateAdapter.Adapter<DateHeaderAdapter.DateViewHolder>() {

    /**
     * A linear helper gives every date a row of its own instead of sharing a grid row.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        return DateViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_photo_date, parent, false))
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.date.text = dates[position]
    }

    override fun getItemCount(): Int = dates.size

    class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.tv_date)
    }
}
