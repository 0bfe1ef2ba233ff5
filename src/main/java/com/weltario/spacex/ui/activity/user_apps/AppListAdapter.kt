/*
 * Shows a list of AppItem rows in a RecyclerView and reports taps to a listener supplied by the
 * owner. The adapter owns a mutable list. replaceItems and clear swap or empty that list and
 * notify the view. Each bound row's click passes the tapped item together with that same live list
 * to OnAppClickListener.
 */
package com.weltario.spacex.ui.activity.user_apps

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weltario.spacex.databinding.ActivityUserAppsItemBinding
import com.weltario.spacex.repository.bean.AppItem

internal class AppListAdapter(
    private val items: MutableList<AppItem>,
    val listener: OnAppClickListener,
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    fun getItems(): List<AppItem> {
        return items
    }

    /**
     * The list is emptied first, so a null argument leaves the adapter empty. A full data-set
     * change is signalled because the new rows need not match the old ones.
     */
    fun replaceItems(list: List<AppItem>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        val size = items.size
        items.clear()
        // The size is read before clearing because the removal notice needs the old count.
        notifyItemRangeRemoved(0, size)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ActivityUserAppsItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class AppViewHolder(val binding: ActivityUserAppsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AppItem, position: Int) {
            // Rows where isAddButton() is true are left as inflated, with no icon, name or click
            // handler set.
            if (!item.isAddButton()) {
                val context = binding.root.context
                // 应用图标和名称
                binding.ivIcon.setImageDrawable(item.getAppIcon(context))
                binding.tvName.text = item.getShowAppName(context)
                // Removes any long-click handler left on this recycled holder by an earlier bind.
                binding.cvContainer.setOnLongClickListener(null)
                binding.cvContainer.setOnClickListener {
                    listener.onAppClick(item, items)
                }
            }
        }
    }

    interface OnAppClickListener {

        fun onAppClick(item: AppItem, allItems: List<AppItem>)

    }
}
