// Temporary stand-in for the screens work's WebViewActivity (build-res.sh skips it once the real one is linked): opens the URL in a browser.
package cn.torvorio.library_framework_xg.ui.activity.web_view

import android.content.Context
import android.content.Intent
import android.net.Uri

class WebViewActivity {
    companion object Launcher {
        fun launch(context: Context, url: String, title: String?, headers: Map<String, String>? = null) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
