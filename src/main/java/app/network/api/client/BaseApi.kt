/*
 * Builds Retrofit services over a shared OkHttp setup. createService calls buildClient, which adds
 * a common-parameter interceptor, basic logging and a body-buffering interceptor with 15-second
 * connect and read timeouts. It then passes the builder to the subclass's configureClient before
 * building. The base URL comes from baseUrlFor.
 */
package app.network.api.client

import android.annotation.SuppressLint
import app.util.api.client.AppInfo
import app.util.api.client.ChannelUtil
import app.util.api.client.DeviceInfo
import app.common.util.SpUtils
import com.core.app.context.AppContext
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseApi {

    /**
     * This is the innermost of the three added interceptors, so the body it re-wraps is what the
     * logger sees. A null body stays null.
     */
    @SuppressLint("BinaryOperationInTimber")
    val timingInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val t1 = System.nanoTime()
            val response = chain.proceed(chain.request())
            val t2 = System.nanoTime()
            val responseBody = response.body
            val contentType = responseBody?.contentType()
            // 读出响应体后重新封装，保证后续还能读取
            val content = responseBody?.string()
            return response.newBuilder()
                .body(content?.let { content.toResponseBody(contentType) })
                .build()
        }
    }

    // 共用参数
    open fun buildCommonParams(): MutableMap<String, Any> {
        return HashMap<String, Any>().let {
            val brand = DeviceInfo.getManufacturer().toLowerCase()// 厂商，小写
            val reqTime = System.currentTimeMillis()// 请求时间戳
            // The version name loses its dots and is parsed as an integer, so "1.2.3" becomes 123.
            // Any other non-digit character makes parseInt throw NumberFormatException.
            val appVer = Integer.parseInt(AppInfo.getAppVersionName().replace(".", ""))// 应用版本
            it["brand"] = brand
            it["reqtime"] = reqTime
            it["reqAppSource"] = "yjjzb"
            it["appver"] = appVer
            it["reqimei"] = ""
            it["token"] = SpUtils.getInstance().getString("token")
            it["channel"] = ChannelUtil.getChannel(AppContext.CONTEXT)
            it
        }
    }

    /**
     * This runs last in buildClient, so a subclass can add interceptors or override the timeouts
     * set there.
     */
    abstract fun configureClient(builder: OkHttpClient.Builder)

    /**
     * Each call builds a new OkHttpClient, so buildCommonParams runs again.
     */
    fun <S> createService(serviceClass: Class<S>, host: Int): S {
        val builder = Retrofit.Builder()
        builder.client(buildClient())
        builder.addConverterFactory(GsonConverterFactory.create()) // 转换类
        builder.baseUrl(baseUrlFor(host))
        return builder.build().create(serviceClass)
    }

    fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logger = HttpLoggingInterceptor()
        logger.level = HttpLoggingInterceptor.Level.BASIC
        // The map's values, including reqtime and token, are read once, when buildClient runs.
        builder.addInterceptor(CommonParamsInterceptor(buildCommonParams())) // 公共参数
        builder.addInterceptor(logger)
        builder.addInterceptor(timingInterceptor)
        val timeOut = 15L
        builder.connectTimeout(timeOut, TimeUnit.SECONDS)
        builder.readTimeout(timeOut, TimeUnit.SECONDS)
        configureClient(builder)
        return builder.build()
    }

}
