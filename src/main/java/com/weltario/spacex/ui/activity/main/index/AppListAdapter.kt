/*
 * A RecyclerView adapter that shows app entries as cards, each either an add entry (where
 * isAddButton is true) or an app with icon, name, count badge and installing overlay. The adapter
 * edits the list passed to its constructor in place, and setItems or clearItems replace its
 * contents and notify the view. Card clicks go to the ItemActionListener along with that same
 * backing list.
 */
package com.weltario.spacex.ui.activity.main.index

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityMainFragmentIndexItemBinding
import com.weltario.spacex.repository.bean.AppItem

class AppListAdapter(
    private val items: MutableList<AppItem>,
    val listener: ItemActionListener
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    interface ItemActionListener {
        fun onItemClick(item: AppItem, list: List<AppItem>)
        /**
         * The list passed here is the adapter's own backing list, so edits by the listener change
         * the shown data, but the adapter is not notified of them.
         */
        fun onItemLongClick(item: AppItem, list: MutableList<AppItem>)
        fun onAddClick()
    }

    /**
     * Null is treated as an empty list, and a full refresh is used because the old and new sizes
     * may differ.
     */
    fun setItems(list: List<AppItem>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun clearItems() {
        // The size is read before clearing because the removal notice needs the old count; with 5
        // items, positions 0 to 4 are reported removed.
        val size = items.size
        items.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ActivityMainFragmentIndexItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class AppViewHolder(val binding: ActivityMainFragmentIndexItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AppItem, position: Int) {
            // Each branch sets every visibility and listener, since a recycled holder would
            // otherwise keep the previous item's badge or handlers.
            if (item.isAddButton()) {
                // icon of the "add app" entry
                binding.ivIcon.setImageResource(R.mipmap.ic_add_app)
                binding.installingContainer.visibility = View.GONE
                binding.tvAppNum.visibility = View.GONE
                binding.tvName.text = "添加应用"
                binding.cvContainer.setOnLongClickListener(null)
                binding.cvContainer.setOnClickListener { listener?.onAddClick() }
            } else {
                val context = binding.root.context
                binding.ivIcon.setImageDrawable(item.getAppIcon(context))
                // The badge shows only for a positive count; zero hides it.
                if (item.appCountNum > 0) {
                    binding.tvAppNum.visibility = View.VISIBLE
                    binding.tvAppNum.text = item.getShowAppCountNum()
                } else {
                    binding.tvAppNum.visibility = View.GONE
                }
                binding.tvName.text = item.getShowAppName(context)

                // While installing, the card has no click or long-click handlers.
                if (item.isInstalling()) {
                    binding.installingContainer.visibility = View.VISIBLE
                    binding.cvContainer.setOnClickListener(null)
                    binding.cvContainer.setOnLongClickListener(null)
                } else {
                    binding.installingContainer.visibility = View.GONE
                    binding.cvContainer.setOnLongClickListener {
                        listener?.onItemLongClick(item, items)
                        // Returning true consumes the long press.
                        true
                    }
                    binding.cvContainer.setOnClickListener {
                        listener?.onItemClick(item, items)
                    }
                }
            }
        }
    }
}
