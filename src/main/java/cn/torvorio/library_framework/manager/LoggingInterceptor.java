/*
 * Adapts ManagerApiServices.loggingIntercept to OkHttp's Interceptor so it can be added to a
 * client; the object holds no state, so both constructors build equivalent instances.
 */
package cn.torvorio.library_framework.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LoggingInterceptor implements Interceptor {
    public LoggingInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // All behaviour lives in ManagerApiServices.loggingIntercept; this class only adapts it to
        // Interceptor.
        return ManagerApiServices.loggingIntercept(chain);
    }

    public LoggingInterceptor(int i) {
    }
}
