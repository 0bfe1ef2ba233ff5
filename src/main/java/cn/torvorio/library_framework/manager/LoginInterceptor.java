/*
 * Adapts ManagerApiServices.loginIntercept to OkHttp's Interceptor; it keeps no state of its own,
 * so either constructor gives an equivalent object.
 */
package cn.torvorio.library_framework.manager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LoginInterceptor implements Interceptor {
    public LoginInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // All behaviour lives in ManagerApiServices.loginIntercept; this class only adapts it to
        // Interceptor.
        return ManagerApiServices.loginIntercept(chain);
    }

    public LoginInterceptor(int i) {
    }
}
