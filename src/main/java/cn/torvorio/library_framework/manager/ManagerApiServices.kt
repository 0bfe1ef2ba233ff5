/*
 * Builds and holds one process-wide Retrofit instance for HTTP APIs described by a
 * ProviderInterfaceApi. init must run first: it takes the base URL, converter factories and
 * optional custom Retrofit from the provider, and otherwise builds an OkHttpClient through
 * createHttpClient; createService then relies on that stored Retrofit. Every client from
 * createHttpClient first passes each call through loginIntercept, which lets ManagerLogin answer a
 * request before it reaches the network. A static debug flag, shared by all callers, switches the
 * console request and response trace in loggingIntercept on or off.
 */
package cn.torvorio.library_framework.manager

import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import provider.ProviderInterfaceApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The constructor is private, so the only instance comes from getInstance.
 */
class ManagerApiServices private constructor() {


    private var retrofit: Retrofit? = null
    private var provider: ProviderInterfaceApi? = null


    companion object {
        /**
         * Static fields, so the instance and the debug flag outlive any single caller.
         */
        private var instance: ManagerApiServices? = null
        private var debug = false

        val isDebug: Boolean
            get() = debug


        @Throws(IOException::class)
        @JvmStatic
        fun loginIntercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val response = ManagerLogin.getInstance().intercept(chain)
            return response ?: chain.proceed(request)
        }

        @Throws(IOException::class)
        @JvmStatic
        fun loggingIntercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            // Timing is measured in nanoseconds around proceed and printed in milliseconds, for
            // example 12,345,678 ns divided by 1e6 prints as 12.3ms.
            val startTime = System.nanoTime()
            if (debug) {
                println(
                    String.format(
                        "========\u53d1\u9001\u8bf7\u6c42: [%s] %s%n%s",
                        chain.request().url, chain.connection(), chain.request().headers
                    )
                )
            }
            val response = chain.proceed(request)
            val endTime = System.nanoTime()
            if (debug) {
                println(
                    String.format(
                        "========\u63a5\u6536\u54cd\u5e94: [%s] %.1fms%n%s",
                        response.request.url, (endTime - startTime) / 1e6, response.headers
                    )
                )
            }
            return response
        }

        /**
         * Double-checked locking: the unlocked read avoids taking the lock once the instance
         * exists, and the second read inside the lock stops two threads from both constructing
         * one.
         */
        fun getInstance(): ManagerApiServices {
            var localInstance = instance
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = instance
                    if (localInstance == null) {
                        localInstance = ManagerApiServices()
                        instance = localInstance
                    }
                }
            }
            return localInstance!!
        }

        fun setDebug(enabled: Boolean) {
            debug = enabled
        }
    }

    fun clearRetrofit() {
        try {
            this.retrofit = null
        } catch (e: Exception) {
            if (isDebug) {
                e.printStackTrace()
            }
        }
    }



    /**
     * The login interceptor is added before the provider's extra interceptor, so it sees each
     * request first. If the provider's createClient returns a client built from this builder, that
     * client is used; a null result falls back to building the builder as it stands.
     */
    fun createHttpClient(): OkHttpClient {

        val okClientConfig = OkHttpClient()
        val configBuilder = okClientConfig.newBuilder()
        configBuilder.addInterceptor(Interceptor { loginIntercept(it) })
        var interceptor: Interceptor?
        var apiProvider = this.provider
        if (apiProvider != null) {
            interceptor = apiProvider.extraInterceptor()
            if (interceptor != null) {
                configBuilder.addInterceptor(interceptor)
            }
            val customClient = apiProvider.createClient(configBuilder)
            if (customClient != null) {
                return customClient
            }
        }
        return configBuilder.build()
    }

    fun createBodyLoggingInterceptor(): Interceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor
    }

    fun createLoggingInterceptor(): Interceptor {
       return Interceptor { loggingIntercept(it) }
    }

    fun createCommonInterceptor(): Interceptor {
        return Interceptor { loginIntercept(it) }
    }

    /**
     * Throws NullPointerException if init has not stored a Retrofit yet.
     */
    fun <T> createService(clazz: Class<T>): T {
        return this.retrofit!!.create(clazz)
    }


    /**
     * A null provider is rejected with a RuntimeException. Converter factories are added in the
     * provider's list order, which Retrofit consults in turn. When customRetrofit returns non-null
     * it is used as is, and createHttpClient and the provider's createClient are never called.
     */
    fun init(apiProviderInterface: ProviderInterfaceApi?): ManagerApiServices {
        if (apiProviderInterface == null) {
            throw java.lang.RuntimeException("ProviderInterfaceApi can not be null")
        } else {
            provider = apiProviderInterface

            val customRetrofit = apiProviderInterface.customRetrofit()
            val list = apiProviderInterface.converterFactories()

            val builder = Retrofit.Builder()
                .baseUrl(apiProviderInterface.baseUrl())
            for (factory in list) {
                builder.addConverterFactory(factory)
            }

            // Fall back to a Gson converter when the provider supplies none
            if (list.isEmpty() ) {
                // Lenient Gson accepts malformed JSON that the strict parser would reject.
                var gson =
                    GsonBuilder().apply {
                        setLenient()
                    }.create()

                builder.addConverterFactory(GsonConverterFactory.create(gson))
            }


            this.retrofit = customRetrofit ?: builder.client(this.createHttpClient()).build()
            return this
        }
    }


}
