/*
 * Lets a caller decide how many grid columns each adapter position spans. attach replaces a
 * GridLayoutManager's SpanSizeLookup with one that asks the SpanSizeProvider. It hands the
 * provider the replaced lookup so the provider can fall back to it. setFullSpan makes a single
 * item of a staggered grid span the full width.
 */
package cn.torvorio.library_utils.view_helper;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpanHelper {

    public static void attach(RecyclerView.Adapter adapter, RecyclerView recyclerView, SpanSizeProvider spanSizeProvider) {
        // The adapter's own attach hook runs before the lookup is read, so any lookup it installs
        // there becomes oldLookup.
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeProvider.getSpanSize(gridLayoutManager, oldLookup, position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder viewHolder) {
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        // Items not laid out by a staggered grid are left unchanged.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            staggeredParams.setFullSpan(true);
        }
    }

    public interface SpanSizeProvider {

        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }
}
