/*
 * Declares the app's own Retrofit calls, each posting and decoding its reply as BaseResultEmpty,
 * and builds the help page address from the configured base URL.
 */
package api

import cn.torvorio.library_framework_xg.repository.api_result_base.BaseResultEmpty
import com.weltario.spacex.repository.bean.FeedbackRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's own calls to its back-end; the logged-in user's token goes with each.
 */
interface AppApiService {
    @POST("user/unregister")
    suspend fun unregisterAccount(): Response<BaseResultEmpty>

    @POST("feedback")
    suspend fun feedback(@Body request: FeedbackRequest): Response<BaseResultEmpty>

    object UrlConstants {
        // A getter, so the base URL is read again at every access.
        val helpUrl: String get() = config.AppConfig.UrlConstants.baseUrl + "help.html"
    }
}
