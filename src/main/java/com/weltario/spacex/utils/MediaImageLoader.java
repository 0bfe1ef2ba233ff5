/*
 * Adapts BigImageView's ImageViewFactory to Glide: thumbnails load from a Uri, and full images for
 * types 1 and 2 load from a File into a plain ImageView built here. The two animated overrides
 * agree on types, so only a view created for type 1 or 2 gets content. Any other type yields a
 * null view and no load.
 */
package com.weltario.spacex.utils;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;

import java.io.File;

public class MediaImageLoader extends ImageViewFactory {

    public MediaImageLoader() {
        super();
    }

    @Override
    public void loadThumbnailContent(View thumbnail, Uri uri) {
        // Thumbnails that are not ImageViews are left untouched, since Glide's into needs an
        // ImageView target here.
        if (thumbnail instanceof ImageView) {
            ImageView imageView = (ImageView) thumbnail;
            Glide.with(thumbnail.getContext())
                    .load(uri) // 使用Uri加载缩略图
                    .into(imageView);
        }
    }

    // Only image types 1 and 2 are shown in a plain ImageView.
    @Override
    public final View createAnimatedImageView(Context context, int viewType, int initScaleType) {
        if (viewType == 1 || viewType == 2) {
            ImageView imageView = new ImageView(context);
            // BigImageView.scaleType converts the int scale setting to an ImageView.ScaleType.
            imageView.setScaleType(BigImageView.scaleType(initScaleType));
            return imageView;
        }

        return null;
    }

    @Override
    public final void loadAnimatedContent(View view, int type, File image) {
        // Loads only for types 1 and 2, matching the views createAnimatedImageView creates; other
        // types and views are ignored.
        if (type == 1 || type == 2) {
            if (view instanceof ImageView) {
                Glide.with(view.getContext())
                        .load(image)
                        .into((ImageView) view);
            }
        }
    }

    public MediaImageLoader(int ignored) {
        super();
    }
}
