/*
 * Shows MyPoiItem entries in a RecyclerView, one row per item with its title and province-and-city
 * text, and passes a tapped row's item to the OnItemClickListener. Rows are drawn straight from
 * the list given to the constructor, so replaceItems and clearItems change that same list and then
 * notify the view.
 */
package com.weltario.spacex.ui.activity.map

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weltario.library_map.MyPoiItem
import com.weltario.spacex.databinding.ActivityMapItemBinding

class MapItemAdapter(val list: MutableList<MyPoiItem>, val listener: OnItemClickListener) :
    RecyclerView.Adapter<MapItemAdapter.MapItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: MyPoiItem)
    }

    // 替换整个列表
    fun replaceItems(newList: List<MyPoiItem>?) {
        list.clear()
        if (newList != null) {
            list.addAll(newList)
        }
        notifyDataSetChanged()
    }

    // 清空列表
    fun clearItems() {
        // The size is read before clearing because it is 0 afterwards; with 5 items this reports
        // positions 0 to 4 as removed.
        val size = list.size
        list.clear()
        notifyItemRangeRemoved(0, size)
    }

    override fun onBindViewHolder(holder: MapItemViewHolder, position: Int) {
        val item: MyPoiItem = list[position]
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ActivityMapItemBinding =
            ActivityMapItemBinding.inflate(inflater, parent, false)
        return MapItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MapItemViewHolder(private val binding: ActivityMapItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bind(item: MyPoiItem, position: Int) {
            binding.itemName.text = item.title
            binding.itemDesc.text = item.provinceAndCity()
            // The click listener captures the item bound here, so a recycled row reports the item
            // from its latest bind.
            binding.root.setOnClickListener{ v ->
                listener.onItemClick(item)
            }
        }
    }
}
