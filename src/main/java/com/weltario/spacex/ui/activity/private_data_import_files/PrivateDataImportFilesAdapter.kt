/*
 * Backs the file grid of the private-data import screen with a RecyclerView adapter that tracks
 * which listed items are checked. Selection lives in one shared list that each row's checkbox adds
 * to or removes from; every change hands that same list to the SelectionListener. setItems,
 * selectAll and restoreSelection rebuild the selection, and each row's checkbox is re-synced from
 * it whenever the row is bound. Image or video placeholders are chosen once from the dataType
 * given at construction.
 */
package com.weltario.spacex.ui.activity.private_data_import_files

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.torvorio.library_framework_xg.utils.ImageLoader
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityPrivateDataImportFilesItemBinding
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType

class PrivateDataImportFilesAdapter(val dataType: PrivateDataType, val items: MutableList<PrivateDataItem>, private val listener: SelectionListener) : RecyclerView.Adapter<PrivateDataImportFilesAdapter.ItemViewHolder>() {
    interface SelectionListener {
        fun onItemClick(item: PrivateDataItem)
        fun onSelectionChanged(selected: List<PrivateDataItem>)
    }

    private var selectionMode = false
    private var selectedItems: MutableList<PrivateDataItem> = mutableListOf()

    /**
     * Returns the adapter's live selection list rather than a copy, so it keeps reflecting later
     * checks and unchecks.
     */
    fun getSelection(): List<PrivateDataItem> = selectedItems

    /**
     * Empties the selection and reports the empty list to the listener before the contents are
     * swapped, so no stale item stays selected; a null argument leaves the adapter empty.
     */
    fun setItems(newItems: List<PrivateDataItem>?) {
        this.selectedItems.clear()
        this.listener.onSelectionChanged(selectedItems)
        this.items.clear()

        newItems?.let {
            this.items.addAll(it)
        }

        this.notifyDataSetChanged()
    }

    fun clearItems() {
        // The size is read before clearing because it would be 0 afterwards; with 5 items this
        // notifies removal of positions 0 through 4.
        val count = this.items.count()
        this.items.clear()
        this.notifyItemRangeRemoved(0, count)
    }

    /**
     * The selection becomes the exact instances in items, so the contains check in bind finds
     * every one of them.
     */
    fun selectAll() {
        this.selectedItems.clear()
        this.selectedItems.addAll(this.items)
        this.listener.onSelectionChanged(selectedItems)
        this.notifyDataSetChanged()
    }

    fun setSelectionMode(on: Boolean) {
        selectionMode = on
        if (!on) this.selectedItems.clear()
        notifyDataSetChanged()
    }

    // Selects the adapter's own instances that match the given items; one no longer listed is skipped
    fun restoreSelection(selected: List<PrivateDataItem>) {
        // Matching on path, type and isFile stores the adapter's own instances instead of the
        // caller's, which keeps contains in bind working against them.
        selectedItems.clear()
        selected.forEach { selectedItem ->
            items.firstOrNull {
                it.path == selectedItem.path &&
                it.type == selectedItem.type &&
                it.isFile == selectedItem.isFile
            }?.let {
                selectedItems.add(it)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(ActivityPrivateDataImportFilesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(this.items[position])
    }

    override fun getItemCount() = this.items.size

    inner class ItemViewHolder(private val binding: ActivityPrivateDataImportFilesItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PrivateDataItem) {
            ImageLoader.loadImage(
                binding.ivCover, item.cover, true,
                if (dataType == PrivateDataType.IMAGE) R.drawable.place_holder_image else R.drawable.place_holder_video,
                if (dataType == PrivateDataType.IMAGE) R.drawable.place_holder_image else R.drawable.place_holder_video,
                true, true, false, false
            )

            binding.cvCoverContainer.setOnClickListener { listener.onItemClick(item) }

            // Detaching the old listener first matters because a recycled holder still carries the
            // previous item's callback; setting isChecked would otherwise add or remove that
            // earlier item.
            binding.cbSelect.setOnCheckedChangeListener(null)
            binding.cbSelect.isChecked = selectedItems.contains(item)
            binding.cbSelect.setOnCheckedChangeListener { _, checked ->
                if (checked) selectedItems.add(item) else selectedItems.remove(item)
                listener.onSelectionChanged(selectedItems)
            }

            // The larger container forwards its tap to the checkbox, so the toggle goes through
            // the same checked-change listener.
            binding.cbSelectContainer.setOnClickListener { binding.cbSelect.performClick() }
        }
    }
}
