/*
 * OkHttp interceptor that copies a fixed map of common params onto every outgoing request as
 * headers.
 */
package app.network.api.client

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the common params (brand, reqtime, reqAppSource, appver, reqimei, token, channel) as
 * request headers. A header the call sets itself (e.g. a @HeaderMap token) is kept.
 */
class CommonParamsInterceptor(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((name, value) in params) {
            // A header already on the request wins, so a call that sets its own token header keeps
            // it. Values are sent through toString().
            if (request.header(name) == null) builder.header(name, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
