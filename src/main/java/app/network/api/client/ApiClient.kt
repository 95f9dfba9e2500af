/*
 * Network client for one host type: the ApiService is created on first use, and the OkHttp builder
 * gets the shared cookie jar.
 */
package app.network.api.client

import okhttp3.OkHttpClient

class ApiClient(hostType: Int) : BaseApi() {
    /**
     * Built on first access, so the client and its common params are created then.
     */
    val service by lazy { createService(ApiService::class.java, hostType) }

    override fun configureClient(builder: OkHttpClient.Builder) {
        // Shared persistent jar, so cookies carry across clients and restarts.
        builder.cookieJar(CookieHolder.cookieJar)
    }

}
