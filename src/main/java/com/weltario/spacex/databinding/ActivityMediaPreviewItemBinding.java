/*
 * Binds one activity_media_preview_item page: a FrameLayout root holding a BigImageView, a
 * RelativeLayout video container, two ImageViews and a VideoView. inflate creates the tree and
 * bind resolves the five ids in a fixed order, throwing for the first one that is missing. A
 * binding that is returned therefore has every view present, whichever of them callers later show
 * or hide.
 */
package com.weltario.spacex.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.github.piasy.biv.view.BigImageView;
import com.weltario.spacex.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ActivityMediaPreviewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout flVideoContainer;

  /**
   * BigImageView comes from the com.github.piasy big image viewer library; the lookup casts to it,
   * so the layout must use that class under iv_target_view.
   */
  @NonNull
  public final BigImageView ivTargetView;

  @NonNull
  public final ImageView ivVideoFrame;

  @NonNull
  public final ImageView ivVideoPlay;

  /**
   * The framework android.widget.VideoView, exposed directly so callers drive playback on it.
   */
  @NonNull
  public final VideoView vvVideoView;

  private ActivityMediaPreviewItemBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout flVideoContainer, @NonNull BigImageView ivTargetView,
      @NonNull ImageView ivVideoFrame, @NonNull ImageView ivVideoPlay,
      @NonNull VideoView vvVideoView) {
    this.rootView = rootView;
    this.flVideoContainer = flVideoContainer;
    this.ivTargetView = ivTargetView;
    this.ivVideoFrame = ivVideoFrame;
    this.ivVideoPlay = ivVideoPlay;
    this.vvVideoView = vvVideoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same contract as the other bindings: the parent gives layout parameters, and attaching
    // happens only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_media_preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPreviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported; if fl_video_container and vv_video_view are
      // both absent, the message names fl_video_container.
      id = R.id.fl_video_container;
      RelativeLayout flVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (flVideoContainer == null) {
        break missingId;
      }

      id = R.id.iv_target_view;
      BigImageView ivTargetView = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetView == null) {
        break missingId;
      }

      id = R.id.iv_video_frame;
      ImageView ivVideoFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFrame == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.vv_video_view;
      VideoView vvVideoView = ViewBindings.findChildViewById(rootView, id);
      if (vvVideoView == null) {
        break missingId;
      }

      // The cast requires the item layout's root to be a FrameLayout.
      return new ActivityMediaPreviewItemBinding((FrameLayout) rootView, flVideoContainer,
          ivTargetView, ivVideoFrame, ivVideoPlay, vvVideoView);
    }
    // id holds the id of the lookup that broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
