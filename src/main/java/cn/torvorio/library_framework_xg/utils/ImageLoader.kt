/*
 * Loads images through Glide in two ways: as a blocking download to a file, or as a request bound
 * to an ImageView. loadImage builds one request step by step from its flags. The three
 * loadImageWith... wrappers fill those flags with fixed choices and take the placeholder and error
 * resources from the framework's image settings.
 */
package cn.torvorio.library_framework_xg.utils

import android.content.Context
import android.widget.ImageView
import cn.torvorio.library_framework_xg.app.MyAppFramework
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.File

object ImageLoader {
    const val DEBUG: Boolean = false

    /**
     * Blocks the calling thread in future.get() until Glide has the file; any exception from the
     * load or the wait is printed and turns into null.
     */
    fun downloadImageFile(context: Context, url: Any): File? {
        try {
            val future: FutureTarget<File> = Glide.with(context)
                .asFile()
                .load(url)
                .submit()
            return future.get()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun loadImage(
        imageView: ImageView, url: String, needResize: Boolean, placeHolderId: Int,
        failId: Int, circleCrop: Boolean,
        skipMemory: Boolean, loadAsGif: Boolean, loadAsBitmap: Boolean
    ) {
        var options: RequestBuilder<*>
        val glide: RequestManager = Glide.with(imageView.context)
        // loadAsGif is checked first, so with both it and loadAsBitmap true the request is a GIF.
        // Here skipMemory only decides whether a cross-fade transition is added, using the
        // transition options class that matches the request type.
        if (loadAsGif) {
            options = glide.asGif().load(url.toString())
            if (skipMemory) {
                options = options.transition(DrawableTransitionOptions.withCrossFade())
            }
        } else if (loadAsBitmap) {
            options = glide.asBitmap().load(url.toString())
            if (skipMemory) {
                options = options.transition(BitmapTransitionOptions.withCrossFade())
            }
        } else {
            options = glide.load(url.toString())
            if (skipMemory) {
                options = options.transition(DrawableTransitionOptions.withCrossFade())
            }
        }
        // Zero means no resource, so that placeholder or error image stays unset.
        if (placeHolderId != 0) {
            options = options.placeholder(placeHolderId)
        }
        if (failId != 0) {
            options = options.error(failId)
        }
        if (circleCrop) {
            options = options.circleCrop()
        }

        // Measured size is 0 before layout, so 200 is used for that side, and each side is capped
        // at 250. A view measured 0 by 600 loads at 200 by 250, while one measured 180 by 90 keeps
        // its size.
        if (needResize) {
            var width = imageView.getMeasuredWidth()
            var height = imageView.getMeasuredHeight()
            if (width == 0) {
                width = 200
            }
            if (height == 0) {
                height = 200
            }
            if (width > 250) {
                width = 250
            }
            if (height > 250) {
                height = 250
            }
            options = options.override(width, height)
        }

        // Exceptions from starting the load are swallowed without logging.
        try {
            options.into(imageView)
        } catch (e: Exception) {
        }
    }

    /**
     * Circle-cropped with cross-fade, using the default placeholder and error resources.
     */
    fun loadImageWithDefaultPlaceholder(imageView: ImageView, url: String, needResize: Boolean) {
        loadImage(
            imageView, url, needResize,
            MyAppFramework.instance.settings.imageSetting.defaultPlaceholderRes,
            MyAppFramework.instance.settings.imageSetting.defaultErrorRes,
            true, true, false,
            false
        )
    }

    fun loadImageWithErrorPlaceholder(imageView: ImageView, url: String, needResize: Boolean) {
        loadImage(
            imageView, url, needResize,
            MyAppFramework.instance.settings.imageSetting.errorPlaceholderRes,
            MyAppFramework.instance.settings.imageSetting.errorRes,
            true, true, false,
            false
        )
    }

    /**
     * Circle-cropped with no placeholder, no error image and no transition.
     */
    fun loadImageWithoutPlaceholder(imageView: ImageView, url: String, needResize: Boolean) {
        loadImage(imageView, url, needResize, 0, 0, true, false, false, false)
    }
}
