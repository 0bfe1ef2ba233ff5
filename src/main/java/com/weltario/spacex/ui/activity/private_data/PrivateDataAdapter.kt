/*
 * Shows a list of PrivateDataItem entries as folder tiles and lets the user pick some of them.
 * Codes 1 and -1 load the cover with the avatar placeholder, 2 and -2 with the video placeholder,
 * and any other code shows a "新建文件夹" entry with no count. The private selectionMode flag and the
 * public selectedItems list are read by bind on every rebind, and every change that goes through
 * bind, setItems or selectAll is reported through listener.onSelectionChanged. A long press does
 * not turn selectionMode on by itself, since only setSelectionMode writes that flag.
 */
package com.weltario.spacex.ui.activity.private_data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.torvorio.library_framework_xg.utils.ImageLoader
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityPrivateDataItemBinding

open class PrivateDataAdapter(
    val items: MutableList<PrivateDataItem>,
    open val listener: SelectionListener,
) : RecyclerView.Adapter<PrivateDataAdapter.PrivateDataViewHolder>() {

    /**
     * Holds references taken from items, but contains and remove use data class equality. Two
     * items with equal fields therefore count as the same selection.
     */
    var selectedItems = mutableListOf<PrivateDataItem>()
    private var selectionMode = false

    interface SelectionListener {
        fun onItemLongPressed(item: PrivateDataItem)
        fun onItemClicked(item: PrivateDataItem, items: List<PrivateDataItem>)
        fun onSelectionChanged(selectedItems: List<PrivateDataItem>)
    }

    inner class PrivateDataViewHolder(val binding: ActivityPrivateDataItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PrivateDataItem, position: Int) {
            // Marks the name view as selected, which a TextView needs for marquee scrolling when
            // its layout asks for it.
            binding.tvFolderName.isSelected = true
            // Negative codes draw exactly like their positive twins. The only difference is that
            // bind and selectAll never let them be selected.
            when (item.getTypeCode()) {
                1 -> {
                    ImageLoader.loadImage(binding.ivFolderCover, item.cover, true,
                        R.mipmap.icon_avatar_empty,
                        R.mipmap.icon_avatar_empty, true, true, false, false
                    )
                    binding.tvFolderCount.visibility = View.VISIBLE
                    binding.tvFolderCount.text = item.getCountLabel()
                    binding.tvFolderName.text = item.getDisplayName()
                }

                -1 -> {
                    ImageLoader.loadImage(binding.ivFolderCover, item.cover, true,
                        R.mipmap.icon_avatar_empty,
                        R.mipmap.icon_avatar_empty, true, true, false, false
                    )
                    binding.tvFolderCount.visibility = View.VISIBLE
                    binding.tvFolderCount.text = item.getCountLabel()
                    binding.tvFolderName.text = item.getDisplayName()
                }
                2 -> {
                    ImageLoader.loadImage(binding.ivFolderCover, item.cover, true,
                        R.mipmap.ic_video_default,
                        R.mipmap.ic_video_default, true, true, false, false
                    )
                    binding.tvFolderCount.visibility = View.VISIBLE
                    binding.tvFolderCount.text = item.getCountLabel()
                    binding.tvFolderName.text = item.getDisplayName()
                }

                -2 -> {
                    ImageLoader.loadImage(binding.ivFolderCover, item.cover, true,
                        R.mipmap.ic_video_default,
                        R.mipmap.ic_video_default, true, true, false, false
                    )
                    binding.tvFolderCount.visibility = View.VISIBLE
                    binding.tvFolderCount.text = item.getCountLabel()
                    binding.tvFolderName.text = item.getDisplayName()
                }

                else -> {
                    // 其他类型显示为新建文件夹入口
                    binding.ivFolderCover.setImageResource(R.mipmap.ic_add_folder)
                    binding.tvFolderCount.visibility = View.GONE
                    binding.tvFolderCount.text = ""
                    binding.tvFolderName.text = "新建文件夹"
                }
            }

            // A recycled holder still carries the listeners of the item it showed before. Without
            // this reset, setting isChecked below would fire the old listener and change
            // selectedItems for the wrong item.
            binding.cbSelect.setOnCheckedChangeListener(null)
            binding.cbSelectContainer.setOnClickListener(null)

            if (selectionMode) {
                // 选择模式：仅类型1、2可勾选，不可长按
                if (item.getTypeCode() != 1 && item.getTypeCode() != 2) {
                    // Disabling the tile and hiding the checkbox means codes -1, -2 and the
                    // new-folder entry cannot be ticked in selection mode.
                    binding.cvFolderCoverContainer.isEnabled = false
                    binding.cbSelect.visibility = View.GONE
                    binding.cbSelectContainer.visibility = View.GONE
                } else {
                    binding.cvFolderCoverContainer.isEnabled = true
                    // Tapping the cover goes through performClick on the checkbox, so it toggles
                    // the box and runs the checked-change listener just as a direct tap would.
                    binding.cvFolderCoverContainer.setOnClickListener {
                        binding.cbSelect.performClick()
                    }
                    binding.cbSelect.visibility = View.VISIBLE
                    binding.cbSelectContainer.visibility = View.VISIBLE
                    // The checked state is set while no listener is attached, so restoring the box
                    // on rebind does not add the item to selectedItems a second time.
                    binding.cbSelect.isChecked = selectedItems.contains(item)
                    binding.cbSelect.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            selectedItems.add(item)
                        } else {
                            selectedItems.remove(item)
                        }
                        // The live list is passed, not a copy, so the receiver sees any later
                        // change to the selection.
                        listener.onSelectionChanged(selectedItems)
                    }
                    binding.cbSelectContainer.setOnClickListener {
                        binding.cbSelect.performClick()
                    }
                }
                // Removes any long-press handler left from normal mode, so a long press does
                // nothing while selecting.
                binding.cvFolderCoverContainer.setOnLongClickListener(null)
            } else {
                // 非选择模式：上方文件夹可点击和长按
                binding.cvFolderCoverContainer.isEnabled = true
                binding.cvFolderCoverContainer.setOnClickListener {
                    // Passes the adapter's own items list, which setItems and clearItems later
                    // change in place.
                    listener.onItemClicked(item, items)
                }
                binding.cvFolderCoverContainer.setOnLongClickListener {
                    listener.onItemLongPressed(item)
                    // Every long press reaches onItemLongPressed, but only codes 1 and 2 are
                    // preselected. For example, a long press on a -2 tile notifies the listener
                    // and leaves selectedItems as it was.
                    if (item.getTypeCode() == 1 || item.getTypeCode() == 2) {
                        selectedItems.clear()
                        selectedItems.add(item) // 默认勾选该项
                        listener.onSelectionChanged(selectedItems) // 通知监听器
                        // Rebinds only this row, using the position it had when it was bound.
                        notifyItemChanged(position) // 刷新当前项
                    }
                    // Returning true consumes the long press, so no click is delivered after it.
                    true
                }
                binding.cbSelect.visibility = View.GONE
                binding.cbSelectContainer.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivateDataViewHolder {
        val binding = ActivityPrivateDataItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PrivateDataViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrivateDataViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The selection is cleared and reported before the list is replaced. A null argument leaves
     * items empty.
     */
    fun setItems(newItems: List<PrivateDataItem>?) {
        // 清空选中状态
        selectedItems.clear()
        listener.onSelectionChanged(selectedItems)
        items.clear()
        newItems?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The size is read before clearing so the removed range covers the old rows. An empty list
     * gives the range (0, 0). selectedItems is not touched and the listener is not called.
     */
    fun clearItems() {
        val size = items.size
        items.clear()
        notifyItemRangeRemoved(0, size)
    }

    /**
     * Turning the mode off drops the selection without calling the listener. Turning it on keeps
     * whatever is already selected, such as the item chosen by a long press.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        if (!enabled) selectedItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Selects every selectable item (codes 1 and 2, as in selection mode) and reports the result.
     */
    fun selectAll() {
        selectedItems.clear()
        selectedItems.addAll(items.filter { it.getTypeCode() == 1 || it.getTypeCode() == 2 })
        listener.onSelectionChanged(selectedItems)
        notifyDataSetChanged()
    }

    /**
     * Matches by path, type code and file flag to reuse the instances held in items, because data
     * class equality also compares cover and count. An entry no longer listed is skipped, and an
     * empty list clears the selection without a refresh.
     */
    fun restoreSelection(selected: List<PrivateDataItem>) {
        selectedItems.clear()
        // 先在当前items中找到对应的对象，确保是同一个引用
        selected.forEach { selectedItem ->
            val found = items.firstOrNull {
                it.getFilePath() == selectedItem.getFilePath() &&
                it.getTypeCode() == selectedItem.getTypeCode() &&
                it.isFileEntry() == selectedItem.isFileEntry()
            } ?: return@forEach
            selectedItems.add(found)
            // The refresh runs once for each entry found, so three matches cause three full
            // refreshes. No selection change is reported to the listener here.
            notifyDataSetChanged()
        }
    }
}
