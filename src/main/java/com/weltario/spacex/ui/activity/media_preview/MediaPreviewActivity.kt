/*
 * Opens a full-screen pager that previews images and videos from PrivateDataItem lists, and can
 * hand a selection back to the caller when it closes. start converts the items to MediaInfo and
 * passes them to launch, which stores them, the start position and the callback in companion
 * fields before starting the activity. onCreate then reads those fields, so launch must run first,
 * and a later launch replaces them. MediaPreviewAdapter renders the pages, MediaItemListener loads
 * each image into its view, and the page-change, pause and back handlers stop video playback.
 */
package com.weltario.spacex.ui.activity.media_preview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.torvorio.library_framework_xg.ui.activity.BaseActivity
import cn.torvorio.library_utils.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.piasy.biv.view.BigImageView
import com.weltario.spacex.databinding.ActivityMediaPreviewBinding
import com.weltario.spacex.ui.activity.private_data.PrivateDataItem
import com.weltario.spacex.utils.MediaImageLoader
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.ImageLoader
import com.github.piasy.biv.loader.glide.GlideImageLoader
import java.io.File

class MediaPreviewActivity : BaseActivity() {
    private lateinit var binding: ActivityMediaPreviewBinding
    private lateinit var viewModel: MediaPreviewViewModel

    /** 预览适配器 */
    private var adapter: MediaPreviewAdapter? = null


    companion object {
        /** 图片数据列表 */
        private var mediaList : List<MediaInfo> = ArrayList()

        /** 选中图片数据列表 */
        private var selectedList : List<MediaInfo> = ArrayList()

        /** 当前选中图片的索引 */
        private var currentPosition = 0

        /**
         * When true, finish passes selectedList back through previewResultCallback.
         */
        private var showSelection = false

        /** 图片预览结果 */
        private var previewResultCallback: ((MutableList<MediaInfo>) -> Unit)? = null

        /**
         * 启动图片预览页面
         *
         * @param context 上下文对象
         * @param allData 图片数据列表
         * @param selectedData 选中图片数据列表
         * @param index 当前选中图片的索引（allData 中的位置）
         */
        fun start(context: Context,
                  allData: List<PrivateDataItem>,
                  selectedData: List<PrivateDataItem> = listOf(),
                  index: Int,
                  showSelection: Boolean = false,
                  onPreviewDoneResult: ((MutableList<PrivateDataItem>) -> Unit)? = null
            ) {
            // Type 0 items are dropped, types -1 and 1 become IMAGE and any other type becomes
            // VIDEO. An item is marked selected when selectedData contains an equal item.
            val mediaItems = allData.filter { it -> it.type !=0 }.map { it->
                val fileType = if (it.type == -1 || it.type == 1) MediaPreviewType.IMAGE else MediaPreviewType.VIDEO
                MediaInfo(it.path, fileType, selectedData.contains(it))
            }
            // Every selected item is mapped with selected set to true, type 0 included. The index
            // passed on is shifted the same way: types [1, 0, 2, 1] with index 3 give 3 - 1 = 2,
            // which is still the last item of [1, 2, 1].
            val selectedItems= selectedData.map{
                val fileType = if (it.type == -1 || it.type == 1) MediaPreviewType.IMAGE else MediaPreviewType.VIDEO
                MediaInfo(it.path, fileType, true)
            }
            // index counts allData, so the type 0 items dropped before it are taken off.
            launch(context, mediaItems, selectedItems, index - allData.take(index).count { it.type == 0 },showSelection){
                // Each result is matched back by path to the first allData item with that path, so
                // items that share a path all come back as that first one.
                val resultList = it.map { media ->
                    allData.first { item -> media.path == item.path }
                }.toMutableList()
                onPreviewDoneResult?.invoke(resultList)
            }
        }

        /**
         * 启动图片预览页面
         *
         * @param context 上下文对象
         * @param mediaItems 图片数据列表
         * @param selectedItems 选中图片数据列表
         * @param index 当前选中图片的索引
         */
        private fun launch(
            context: Context,
            mediaItems: List<MediaInfo>,
            selectedItems: List<MediaInfo>,
            index: Int,
            showSelection: Boolean = false,
            callback: ((MutableList<MediaInfo>) -> Unit)? = null,
        ) {
            // These static fields carry the data to onCreate, because the Intent that is started
            // holds no extras.
            mediaList = mediaItems
            selectedList = selectedItems
            currentPosition = index
            this.showSelection = showSelection
            previewResultCallback = callback
            context.startActivity(Intent(context, MediaPreviewActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[MediaPreviewViewModel::class.java]
        setBaseViewModel(viewModel)
        StatusBarUtils.applyStatusBarMargin(binding.viewForStatusBar)
        StatusBarUtils.setStatusBarDarkMode(this)
        StatusBarUtils.setStatusBarColor(this,Color.TRANSPARENT)
        StatusBarUtils.setStatusBarOverlay(this,true)
        StatusBarUtils.setNavigationBarColor(this,Color.TRANSPARENT)
        StatusBarUtils.setNavigationBarOverlay(this,true)
        // 设置标题
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "${currentPosition + 1}/${mediaList.size}"
        binding.pageHeaderContainerInclude.headerLayoutTitleTv.isSelected = true


        // The header back button goes through finish, so it also delivers the selection result.
        binding.pageHeaderContainerInclude.headerLayoutBtnBack.setOnClickListener{
            finish()
        }

        try {
            // imageLoader() acts as a probe: if it throws, BigImageViewer is initialized here with
            // a Glide loader on the application context before any page binds.
            BigImageViewer.imageLoader()
        } catch (e: java.lang.Exception) {
            BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
        }

        // 初始化适配器
        adapter = MediaPreviewAdapter(mediaList, MediaItemListener())
        // The adapter gets mediaList as it is, so the pages follow the companion list set by
        // launch.
        binding.vpMain.adapter = adapter

        // 设置滑动切换监听器
        binding.vpMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Each page change updates the 1-based counter and stops any playing video; position 2
            // of 3 items shows 3/3.
            override fun onPageSelected(position: Int) {
                // 更新标题
                binding.pageHeaderContainerInclude.headerLayoutTitleTv.text = "${position + 1}/${mediaList.size}"
                (binding.vpMain.adapter as MediaPreviewAdapter).stopVideo()
            }
        })

        // 显示当前选中的图片
        binding.vpMain.setCurrentItem(currentPosition, false)
    }

    override fun onBackPressed() {
        // A back press while a video plays only stops it, and the next press leaves the page.
        if (adapter?.isVideoPlaying()==true) {
            adapter?.stopVideo()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The header back button reaches this as well. The callback receives a new mutable copy of
     * selectedList as launch set it.
     */
    override fun finish() {
        // With showSelection the caller gets the selection back when the preview closes.
        if (showSelection) previewResultCallback?.invoke(selectedList.toMutableList())
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        // Video is stopped whenever the activity is paused.
        adapter?.stopVideo()
    }

    /**
     * Supplies page content only: clicks are ignored, and long clicks return false so they are not
     * consumed.
     */
    class MediaItemListener: MediaPreviewAdapter.MediaPreviewListener {
        override fun onItemClick(item: MediaInfo) {}

        override fun onItemLongClick(item: MediaInfo): Boolean {
            return false
        }

        override fun onItemBind(targetView: View, mediaInfo: MediaInfo) {
            // BigImageView pages load the local file as a file Uri, and ImageLoadCallback applies
            // EXIF orientation to them. Any exception during this setup is swallowed.
            if ((targetView is BigImageView)) {
                try {
                    targetView.setImageLoaderCallback(ImageLoadCallback(targetView))
                    targetView.setImageViewFactory(MediaImageLoader())
                    targetView.showImage(Uri.fromFile(File(mediaInfo.path)))
                } catch (ignored: Exception) {
                }
            } else if (targetView is ImageView) {
                // Any other ImageView gets the path loaded by Glide, and views of other types are
                // left untouched.
                Glide.with(targetView).load(mediaInfo.path).into(targetView)
            }
        }

        /**
         * Only onFinish and onSuccess act, and both set EXIF-based orientation on the view's
         * SubsamplingScaleImageView. The cast is inside a try, so a target that is not a
         * BigImageView is skipped.
         */
        private class ImageLoadCallback(private val targetView: View) : ImageLoader.Callback {
            override fun onCacheHit(imageType: Int, image: File?) {
            }

            override fun onCacheMiss(imageType: Int, image: File?) {
            }

            override fun onStart() {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onFinish() {
                try {
                    // 修复SSIV显示方向和旋转问题
                    (this.targetView as BigImageView).ssiv.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
                } catch (ignored: Exception) {
                }
            }

            override fun onSuccess(image: File?) {
                try {
                    // 修复SSIV显示方向和旋转问题
                    (targetView as BigImageView).ssiv.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
                } catch (ignored: Exception) {
                }
            }

            override fun onFail(error: java.lang.Exception?) {
            }
        }

    }
}
