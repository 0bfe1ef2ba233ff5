/*
 * Only baseUrl is abstract; the other hooks default to an empty list or null, so an implementation
 * overrides just what it needs, as FrameworkTestApp does with converters and an interceptor.
 */
package provider

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * What the app hands ManagerApiServices to build its Retrofit: the base URL, and optionally its
 * converters, an extra interceptor, its own client or a whole Retrofit.
 */
interface ProviderInterfaceApi {
    fun baseUrl(): String

    fun converterFactories(): List<Converter.Factory> = emptyList()

    fun customRetrofit(): Retrofit? = null

    fun extraInterceptor(): Interceptor? = null

    fun createClient(builder: OkHttpClient.Builder): OkHttpClient? = null
}
