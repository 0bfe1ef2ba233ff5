/*
 * Posts to caller-given URLs with caller-given headers, query and body. Three calls decode JSON,
 * and getGraphicalCode decodes a Bitmap, which works only when the Retrofit client has
 * BitmapConverterFactory registered.
 */
package api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.lang.reflect.Type

/**
 * The framework's own calls, each to the URL that the app's settings give.
 */
interface AuthApiService {
    @POST
    suspend fun post(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @Body body: Any
    ): Response<JsonElement>

    /**
     * Same request shape as post; only the reply type differs, and that type is what selects the
     * Bitmap converter.
     */
    @POST
    suspend fun getGraphicalCode(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @Body body: Any
    ): Response<Bitmap>

    @POST
    suspend fun resetPassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @Body body: Any
    ): Response<JsonElement>

    @POST
    suspend fun getAppCheckUpdate(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: Map<String, String>,
        @Body body: Any
    ): Response<JsonElement>
}

/**
 * Decodes an image reply (the captcha) into a Bitmap; list it before the JSON converter.
 */
class BitmapConverterFactory : Converter.Factory() {
    /**
     * Returning null for any type other than Bitmap lets Retrofit ask the next factory;
     * decodeStream gives null when the bytes are not an image.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == Bitmap::class.java) Converter<ResponseBody, Bitmap> { BitmapFactory.decodeStream(it.byteStream()) } else null
}
