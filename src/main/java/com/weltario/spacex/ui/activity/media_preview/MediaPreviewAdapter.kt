/*
 * Shows a list of media items in a RecyclerView, where each row displays either an image view or a
 * video container with a preview frame, a play button and a VideoView. The listener handles taps
 * and long presses, and onItemBind receives the view in which to draw an item's image. Tapping
 * play starts that row's VideoView and records it in videoView and currentItem. stopVideo, which
 * also runs when playback completes, stops that view, clears both fields and rebinds the row so it
 * shows the frame and play button again.
 */
package com.weltario.spacex.ui.activity.media_preview

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.weltario.spacex.databinding.ActivityMediaPreviewItemBinding

class MediaPreviewAdapter(val items: List<MediaInfo>, var listener: MediaPreviewListener? = null) :
    RecyclerView.Adapter<MediaPreviewAdapter.MediaPreviewViewHolder>() {


    /**
     * The VideoView started from the last play tap. isVideoPlaying reads it, and stopVideo stops
     * and clears it.
     */
    var videoView: VideoView? = null
    /**
     * The item whose video was started. stopVideo matches it by path to find which row to rebind.
     */
    var currentItem: MediaInfo? = null
    fun isVideoPlaying(): Boolean = videoView?.isPlaying ?: false

    /**
     * onItemBind gets ivVideoFrame for video items and ivTargetView for others, so the listener
     * draws the still image in either case.
     */
    public interface MediaPreviewListener {
        fun onItemClick(item: MediaInfo)
        fun onItemLongClick(item: MediaInfo): Boolean
        fun onItemBind(view: View, item: MediaInfo)
    }

    inner class MediaPreviewViewHolder(val binding: ActivityMediaPreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MediaInfo) {
            //绑定监听器 双视图显示
            binding.ivTargetView.setOnClickListener {
                listener?.onItemClick(item)
            }
            binding.ivTargetView.setOnLongClickListener {
                // Without a listener the long press is reported as not consumed.
                listener?.onItemLongClick(item) ?: false
            }
            binding.flVideoContainer.setOnClickListener {
                listener?.onItemClick(item)
            }
            binding.flVideoContainer.setOnLongClickListener {
                listener?.onItemLongClick(item) ?: false
            }
            if (item.fileType == MediaPreviewType.VIDEO) {
                binding.ivTargetView.visibility = View.GONE
                binding.flVideoContainer.visibility = View.VISIBLE
                listener?.onItemBind(binding.ivVideoFrame, item)
                //设置视频地址
                binding.vvVideoView.setVideoPath(item.path)
                // On completion the row goes back to showing the frame and play button, then
                // stopVideo clears the shared state and rebinds the row.
                binding.vvVideoView.setOnCompletionListener {
                    binding.vvVideoView.visibility = View.GONE
                    binding.ivVideoFrame.visibility = View.VISIBLE
                    binding.ivVideoPlay.visibility = View.VISIBLE
                    stopVideo()
                }
                //判断是否播放视频
                if (binding.vvVideoView.isPlaying) {
                    // This branch runs only when a reused holder's VideoView is still playing, so
                    // the video stays on screen instead of being covered by the frame.
                    binding.vvVideoView.visibility = View.VISIBLE
                    binding.ivVideoPlay.visibility = View.GONE
                    binding.ivVideoFrame.visibility = View.GONE
                } else {
                    binding.vvVideoView.visibility = View.GONE
                    binding.ivVideoPlay.visibility = View.VISIBLE
                    binding.ivVideoFrame.visibility = View.VISIBLE
                }
                //设置点击事件
                binding.ivVideoPlay.setOnClickListener {
                    // The info listener is set before start(), so the preview frame stays visible
                    // until the first video frame is drawn.
                    try {
                        // 视频开始渲染时隐藏预览帧
                        binding.vvVideoView.setOnInfoListener { mediaPlayer, what, extra ->
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                try {
                                    binding.ivVideoFrame.visibility = View.GONE
                                } catch (ex: Exception) {
                                }
                                // Returning true marks rendering start as handled; every other
                                // info code returns false.
                                true
                            } else {
                                false
                            }
                        }
                        //开始播放
                        binding.vvVideoView.start()
                        binding.vvVideoView.visibility = View.VISIBLE
                        binding.ivVideoPlay.visibility = View.GONE
                        //赋值当前播放的视频
                        currentItem = item
                        videoView = binding.vvVideoView
                    } catch (e: Exception) {
                        // If starting fails, stopVideo resets the recorded view and rebinds the
                        // recorded row.
                        e.printStackTrace()
                        //如果播放失败，回到普通状态
                        stopVideo()
                    }
                }
            } else {
                try {
                    // A reused holder may still hold a VideoView from an earlier video row, so its
                    // playback is stopped before the image is shown.
                    binding.vvVideoView.stopPlayback()
                } catch (ex: Exception) {
                }
                binding.ivTargetView.visibility = View.VISIBLE
                binding.flVideoContainer.visibility = View.GONE
                listener?.onItemBind(binding.ivTargetView, item)
            }
        }
    }

    override fun onBindViewHolder(holder: MediaPreviewViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaPreviewViewHolder =
        MediaPreviewViewHolder(
            ActivityMediaPreviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = items.size

    //停止视频
    fun stopVideo() {
        // Exceptions from stopPlayback are ignored, so the fields below are still cleared.
        try {
            videoView?.stopPlayback()
        } catch (ex: Exception) {
        }
        videoView = null
        currentItem?.let { currentItem ->
            val sameItem = items.find { it.path == currentItem.path }
            if (sameItem != null) {
                notifyItemChanged(items.indexOf(sameItem))
            } else {
                // No row has the path, so only the field is cleared and no row is refreshed.
                this.currentItem = null
                return
            }
        }
        this.currentItem = null
    }

}
