/*
 * Builds the drawer's PhotoNavItem list, newest first, each item carrying the last millisecond of
 * its period, and keeps the index of the item that covers the album's current time. showBirthday
 * and showDate rebuild the list and then reapply the last stored time, while updateTimestamp only
 * moves the mark. A tap posts a PhotoNavClickEvent with babyId on the RxBus and toggles the
 * drawer.
 */
package com.norlarix.minigrowth.photo.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norlarix.base.rx.RxBus
import com.norlarix.minigrowth.MainActivity
import com.norlarix.minigrowth.R
import com.norlarix.minigrowth.photo.event.PhotoNavClickEvent
import com.norlarix.minigrowth.photo.model.PhotoNavItem
import com.norlarix.minigrowth.util.DateFormats
import com.norlarix.minigrowth.util.setMonthToLastMillis
import java.util.Calendar

/**
 * The drawer's dates of the selected baby, newest first: the months of its age from its birthday,
 * or the calendar months from a date. A tap scrolls the album there and closes the drawer; the
 * date holding the album's time is marked.
 */
class PhotoNavAdapter(private val activity: MainActivity) : RecyclerView.Adapter<PhotoNavAdapter.ViewHolder>() {

    var babyId: String = ""
    private val items = mutableListOf<PhotoNavItem>()
    private var timestamp = System.currentTimeMillis()
    private var selected = -1

    /** The months of the baby's age from its birthday up to now. */
    fun showBirthday(birthday: Long) {
        items.clear()
        val now = System.currentTimeMillis()
        var month = 0
        while (true) {
            // Each month is added to the birthday itself rather than stepping one Calendar
            // forward, so the day of the month does not drift after passing a short month.
            val start = Calendar.getInstance().apply { timeInMillis = birthday; add(Calendar.MONTH, month) }
            if (start.timeInMillis > now) break
            val end = Calendar.getInstance().apply { timeInMillis = birthday; add(Calendar.MONTH, month + 1) }
            // Inserting at 0 keeps the newest first; the end is one millisecond before the next
            // month's start, so a baby born on the 10th has month 0 ending just before the 10th of
            // the following month.
            items.add(0, PhotoNavItem(ageTitle(month), end.timeInMillis - 1))
            month++
        }
        updateTimestamp(timestamp)
    }

    /** The calendar months from the one holding date up to now. */
    fun showDate(date: Long) {
        items.clear()
        val month = Calendar.getInstance().apply { timeInMillis = date }
        month.setMonthToLastMillis()
        val now = System.currentTimeMillis()
        while (true) {
            items.add(0, PhotoNavItem(DateFormats.year.format(month.time) + DateFormats.month.format(month.time),
                    month.timeInMillis))
            // The check comes after the add, so the month holding now is always listed, and a
            // future date gives a single item.
            if (month.timeInMillis >= now) break
            // Moving one day past the current month's end lands inside the next month before
            // setMonthToLastMillis is applied again.
            month.add(Calendar.DAY_OF_MONTH, 1)
            month.setMonthToLastMillis()
        }
        updateTimestamp(timestamp)
    }

    /** Marks the date holding the album's time: the oldest one ending at or after it. */
    fun updateTimestamp(timestamp: Long) {
        this.timestamp = timestamp
        // Items run from newest to oldest, so the last one ending at or after timestamp is the
        // oldest such item; a time later than every item gives -1, and then no row is marked.
        selected = items.indexOfLast { it.timestamp >= timestamp }
        notifyDataSetChanged()
    }

    private fun ageTitle(month: Int) = when {
        month == 0 -> "出生"
        month < 12 -> "${month}个月"
        month % 12 == 0 -> "${month / 12}岁"
        else -> "${month / 12}岁${month % 12}个月"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_photo_date, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.date.text = item.title
        holder.date.isSelected = position == selected
        holder.itemView.setOnClickListener {
            RxBus.getDefault().post(PhotoNavClickEvent(babyId, item))
            activity.toggleDrawer()
        }
    }

    override fun getItemCount() = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date = itemView.findViewById<TextView>(R.id.tv_date)
    }
}
