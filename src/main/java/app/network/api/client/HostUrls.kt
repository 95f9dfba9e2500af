/*
 * Maps a host type to its base URL; type 1 honours system property app.host1.
 */
package app.network.api.client

// 未知的主机类型在读取 host 时抛出异常
fun baseUrlFor(hostType: Int): String {
    lateinit var host: String
    when (hostType) {
        1 -> host = System.getProperty("app.host1") ?: "https://app-api.vendor.example/"
        3 -> host = "https://api.jisuapi.com/"
    }
    return host
}
