package co.lanritra.resell.utils.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Rebuilds each request, sent to the host that HostSetting names, if any; the builder is the place
 * to add headers before the request proceeds.
 */
class ResellNetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val ogRequest = chain.request();
        val builder: Request.Builder = ogRequest.newBuilder().url(HostSetting.url(ogRequest.url));

        val newRequest = builder.build();

        return chain.proceed(newRequest);
    }
}
