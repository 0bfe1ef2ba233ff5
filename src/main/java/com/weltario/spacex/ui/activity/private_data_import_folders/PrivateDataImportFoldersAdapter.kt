/*
 * Lists media folders as rows showing a name, an item count and a cover image. Every row tap is
 * passed to a FolderClickListener. Contents are replaced as a whole through setItems or emptied
 * through clearItems. The placeholder drawable depends on the PrivateDataType given at
 * construction: IMAGE gets the image placeholder, and every other type gets the video one.
 */
package com.weltario.spacex.ui.activity.private_data_import_folders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.torvorio.library_framework_xg.utils.ImageLoader
import com.weltario.spacex.R
import com.weltario.spacex.databinding.ActivityPrivateDataImportFoldersItemBinding
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.ui.activity.private_data.PrivateDataType

class PrivateDataImportFoldersAdapter(val dataType: PrivateDataType, private val items: MutableList<PrivateDataItem>, private val listener: FolderClickListener) : RecyclerView.Adapter<PrivateDataImportFoldersAdapter.FolderViewHolder>() {
    /**
     * A null argument leaves the list empty. The full-data notify redraws every row, since old and
     * new lists are not compared.
     */
    fun setItems(newItems: List<PrivateDataItem>?) {
        this.items.clear()

        newItems?.let {
            this.items.addAll(it)
        }

        this.notifyDataSetChanged()
    }

    fun clearItems() {
        // The count is read before clearing; clearing 3 folders reports removal of positions 0 to
        // 2.
        val count = this.items.count()
        this.items.clear()
        this.notifyItemRangeRemoved(0, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(ActivityPrivateDataImportFoldersItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.bind(this.items[position])
    }

    override fun getItemCount() = this.items.size

    interface FolderClickListener {
        fun onFolderClick(item: PrivateDataItem)
    }

    inner class FolderViewHolder(private val binding: ActivityPrivateDataImportFoldersItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PrivateDataItem) {
            val folderName = item.name
            val itemCount = item.count

            binding.tvFolderName.text = folderName
            // Selecting the name view lets a marquee-ellipsized long name scroll.
            binding.tvFolderName.isSelected = true
            binding.tvFolderCount.text = itemCount.toString()

            ImageLoader.loadImage(
                binding.ivFolderCover, item.cover, true,
                if (dataType == PrivateDataType.IMAGE) R.drawable.place_holder_image else R.drawable.place_holder_video,
                if (dataType == PrivateDataType.IMAGE) R.drawable.place_holder_image else R.drawable.place_holder_video,
                true, true, false, false
            )

            // The click passes the whole bound item, so the listener gets its name and path, not
            // the adapter position.
            binding.root.setOnClickListener { listener.onFolderClick(item) }
        }
    }
}
