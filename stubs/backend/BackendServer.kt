// Stand-in for the app's backend (host 1 of app/network/api/client/HostUrls.kt): a small in-memory
// HTTP server speaking the JSON of ApiService's ntyyap/agmbrv endpoints. Tests start it on
// 127.0.0.1 and set the system property app.host1 to its baseUrl; by hand: main (port 8765).
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.YearMonth
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Runs a loopback JDK HttpServer whose handler first records each request, then decodes the query
 * string and the form, multipart or JSON body. Protocol pages come back as HTML. Every other path
 * has the ntyyap/agmbrv/ prefix stripped and goes to route while the instance lock is held, so the
 * in-memory users, tokens, SMS codes and bills are only changed one request at a time. A token
 * taken from the query, the form or a header picks the user; user/ and feedback/ paths without one
 * get code 501. Replies are wrapped as code/message/data JSON, unknown paths give 404 and
 * exceptions give 500. baseUrl is unset until start is called.
 */
class BackendServer {

    /** What one request carried: header names in lower case, query parameters decoded. */
    class RecordedRequest(
        val method: String,
        val path: String,
        val headers: Map<String, String>,
        val query: Map<String, String>
    )

    private class User(val id: Long, var phone: String?) {
        var nickname: String? = null
        var headPicture: String? = null
        var secureMobile = ""
        var privacyPassword = ""
        val books = sortedSetOf(1)
        val bills = ArrayList<Bill>()
        val feedback = ArrayList<String>()
    }

    private class Bill(
        val id: Long, var booksType: Int, var billType: Int, var billName: String,
        var amount: BigDecimal, var date: LocalDate, var remarks: String?, var tagName: String?
    )

    private class Reply(val code: Int, val message: String, val data: Any? = null)

    private class Call(
        val ex: HttpExchange, val method: String, val path: String,
        val query: Map<String, String>, val form: Map<String, String>, val json: JsonObject?
    ) {
        fun param(name: String) = query[name] ?: form[name] ?: json?.get(name)?.takeIf { !it.isJsonNull }?.asString
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    }

    private val gson = Gson()
    private var server: HttpServer? = null
    private val ids = AtomicLong(1000)
    private val users = HashMap<Long, User>()
    private val tokens = HashMap<String, Long>()
    private val smsCodes = HashMap<String, String>()

    /** Every request received, oldest first. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    /** "http://127.0.0.1:PORT/" once started. */
    lateinit var baseUrl: String
        private set

    fun start(port: Int = 0): BackendServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}/"
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The code the last sendAuthSms issued for this phone (null when none is pending). */
    @Synchronized
    fun smsCodeFor(phone: String): String? = smsCodes[phone]

    /** Logs the phone in server-side (creating its user) and returns a valid token. */
    @Synchronized
    fun tokenFor(phone: String): String = newToken(userByPhone(phone) ?: newUser(phone))

    // ---- plumbing ----

    private fun handle(ex: HttpExchange) {
        try {
            val query = decodeForm(ex.requestURI.rawQuery)
            val path = ex.requestURI.path.trimStart('/')
            requests.add(RecordedRequest(ex.requestMethod, path,
                ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }, query))
            val body = ex.requestBody.readBytes()
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val text = String(body, Charsets.UTF_8)
            val form = when {
                type.startsWith("application/x-www-form-urlencoded") -> decodeForm(text)
                type.startsWith("multipart/form-data") -> decodeMultipart(text, type.substringAfter("boundary=").trim('"'))
                else -> emptyMap()
            }
            val json = if (type.startsWith("application/json") && text.isNotBlank())
                JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject else null
            if (ex.requestHeaders.getFirst("Cookie")?.contains("SERVERID=") != true) {
                ex.responseHeaders.add("Set-Cookie", "SERVERID=${UUID.randomUUID()}; Max-Age=2592000; Path=/")
            }
            if (path.startsWith("protocol/") && path.endsWith(".html")) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>${path.substringAfterLast('/')}</h1></body></html>")
                return
            }
            val reply = synchronized(this) { route(Call(ex, ex.requestMethod, path.removePrefix("ntyyap/agmbrv/"), query, form, json)) }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found")
            } else {
                val out = linkedMapOf<String, Any?>("code" to reply.code, "message" to reply.message, "data" to reply.data)
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out))
            }
        } catch (e: Exception) {
            send(ex, 500, "text/plain", e.toString())
        }
    }

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun decodeForm(s: String?): Map<String, String> =
        if (s.isNullOrEmpty()) emptyMap() else s.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun decodeMultipart(text: String, boundary: String): Map<String, String> =
        text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()

    // ---- routes ----

    private val needLogin = Reply(501, "请先登录")

    private fun route(c: Call): Reply? {
        when (c.path) {
            "protocol/config/getConfig.json" -> return Reply(200, "成功", listOf(1, 2, 7, 8).map {
                mapOf("protocolType" to it, "protocolUrl" to "${baseUrl}protocol/$it.html")
            })
            "user/sendAuthSms.json" -> return sendAuthSms(c.param("phoneNumber"))
            "user/phoneLoginAccount.json" -> return phoneLogin(c.param("phoneNumber"), c.param("code"))
            "user/touristsRegisterOrGetInfo.json" -> {
                val user = userOf(c)
                return if (user != null) Reply(200, "成功", userJson(user, currentToken(c)!!))
                else newUser(null).let { Reply(200, "成功", userJson(it, newToken(it))) }
            }
        }
        val user = userOf(c) ?: return if (c.path.startsWith("user/") || c.path.startsWith("feedback/")) needLogin else null
        val segments = c.path.removeSuffix(".json").split('/')
        return when {
            c.path == "user/outAccount.json" -> {
                tokens.remove(currentToken(c))
                newUser(null).let { Reply(200, "退出成功", userJson(it, newToken(it))) }
            }
            c.path == "user/writeOff.json" -> {
                users.remove(user.id)
                tokens.values.removeAll { it == user.id }
                Reply(200, "注销成功")
            }
            c.path == "user/secureSetting/queryUserSecureSetting.json" ->
                Reply(200, "成功", mapOf("secureMobile" to user.secureMobile, "privacyPassword" to user.privacyPassword))
            c.path == "user/secureSetting/settingSecureMobile.json" -> {
                val phone = c.param("secureMobile")
                val code = c.param("code")
                when {
                    phone == null || !isPhone(phone) -> Reply(400, "手机号格式不正确")
                    code.isNullOrEmpty() || smsCodes[phone] != code -> Reply(400, "验证码错误")
                    else -> { user.secureMobile = phone; smsCodes.remove(phone); Reply(200, "设置成功") }
                }
            }
            c.path == "user/secureSetting/settingPrivacyPassword.json" -> {
                val pass = c.param("privacyPassword")
                if (pass.isNullOrEmpty()) Reply(400, "请输入隐私密码")
                else { user.privacyPassword = pass; Reply(200, "设置成功") }
            }
            c.path == "user/secureSetting/cancelPrivacyPassword.json" -> {
                val pass = c.param("privacyPassword")
                if (pass != null && pass != user.privacyPassword) Reply(400, "隐私密码错误")
                else { user.privacyPassword = ""; Reply(200, "已关闭隐私密码") }
            }
            c.path == "user/secureSetting/resetPrivacyPassword.json" -> { user.privacyPassword = ""; Reply(200, "已重置") }
            c.path == "user/books/list.json" ->
                Reply(200, "成功", user.books.map { mapOf("booksType" to it, "isshowDeleta" to (it != 1)) })
            c.path == "user/books/create.json" -> {
                val type = c.param("booksType")?.toIntOrNull()
                when {
                    type == null || type !in 1..6 -> Reply(400, "账本类型不正确")
                    !user.books.add(type) -> Reply(400, "账本已存在")
                    else -> Reply(200, "创建成功")
                }
            }
            segments.size == 4 && c.path.startsWith("user/books/delUserBooks/") -> {
                val type = segments[3].toIntOrNull()
                when {
                    type == 1 -> Reply(400, "标准账本不能删除")
                    type == null || !user.books.remove(type) -> Reply(400, "账本不存在")
                    else -> { user.bills.removeAll { it.booksType == type }; Reply(200, "删除成功") }
                }
            }
            c.path == "user/accountBooks.json" && c.method == "POST" -> saveBill(user, c, null)
            c.path == "user/accountBooks.json" && c.method == "PUT" -> {
                val bill = user.bills.find { it.id == c.param("id")?.toLongOrNull() } ?: return Reply(400, "账单不存在")
                saveBill(user, c, bill)
            }
            segments.size == 4 && c.path.startsWith("user/accountBooks/delDailyBill/") -> {
                val id = segments[3].toLongOrNull()
                if (user.bills.removeAll { dailyId(it) == id }) Reply(200, "删除成功") else Reply(400, "账单不存在")
            }
            segments.size == 3 && c.path.startsWith("user/accountBooks/") && c.method == "DELETE" -> {
                val id = segments[2].toLongOrNull()
                if (user.bills.removeAll { it.id == id }) Reply(200, "删除成功") else Reply(400, "账单不存在")
            }
            c.path == "user/accountBooks/monthlyList.json" -> {
                val month = try { YearMonth.parse(c.param("month")) } catch (e: Exception) { return Reply(400, "月份格式不正确") }
                Reply(200, "成功", homeBill(user, booksType(c), month))
            }
            c.path == "user/accountBooks/statistics.json" -> {
                val bills = inRange(user, c) ?: return Reply(400, "日期格式不正确")
                val byName = bills.groupBy { it.billType to it.billName }.map { (k, v) ->
                    mapOf("billType" to k.first, "billName" to k.second, "count" to v.size, "amount" to money(sum(v)))
                }.sortedByDescending { BigDecimal(it["amount"] as String) }
                Reply(200, "成功", mapOf(
                    "totalIncomeAmount" to money(sum(bills.filter { it.billType == 1 })),
                    "totalExpenditureAmount" to money(sum(bills.filter { it.billType != 1 })),
                    "billCount" to bills.size, "categoryList" to byName))
            }
            c.path == "user/accountBooks/exportDataList.json" ->
                Reply(200, "成功", (inRange(user, c) ?: return Reply(400, "日期格式不正确")).map(::billJson))
            c.path == "user/accountBooks/page.json" -> {
                val size = c.param("pageSize")?.toIntOrNull() ?: 20
                val page = c.param("pageNum")?.toIntOrNull() ?: 1
                val all = user.bills.filter { it.booksType == booksType(c) }.sortedWith(newestFirst)
                Reply(200, "成功", all.drop((page - 1).coerceAtLeast(0) * size).take(size).map(::billJson))
            }
            segments.size == 4 && c.path.startsWith("user/accountBooks/yearBillList/") -> {
                val year = segments[3].toIntOrNull() ?: return Reply(400, "年份不正确")
                Reply(200, "成功", (1..12).map { m ->
                    val bills = user.bills.filter { it.booksType == booksType(c) && it.date.year == year && it.date.monthValue == m }
                    mapOf("month" to "%d-%02d".format(year, m),
                        "incomeAmount" to money(sum(bills.filter { it.billType == 1 })),
                        "expenditureAmount" to money(sum(bills.filter { it.billType != 1 })))
                })
            }
            c.path == "feedback/add.json" -> {
                val content = c.param("content")
                if (content.isNullOrBlank()) Reply(400, "请输入反馈内容")
                else { user.feedback.add(content); Reply(200, "提交成功", "提交成功") }
            }
            else -> null
        }
    }

    // ---- users and tokens ----

    private fun currentToken(c: Call): String? =
        listOf(c.query["token"], c.form["token"], c.header("token")).firstOrNull { !it.isNullOrEmpty() }

    private fun userOf(c: Call): User? = currentToken(c)?.let { tokens[it] }?.let { users[it] }

    private fun userByPhone(phone: String) = users.values.find { it.phone == phone }

    private fun newUser(phone: String?) = User(ids.incrementAndGet(), phone).also { users[it.id] = it }

    private fun newToken(user: User) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }

    private fun isPhone(p: String) = Regex("^1[3-9]\\d{9}$").matches(p)

    private fun sendAuthSms(phone: String?): Reply {
        if (phone == null || !isPhone(phone)) return Reply(400, "手机号格式不正确")
        val code = "%06d".format((0..999999).random())
        smsCodes[phone] = code
        if (printCodes) println("SMS code for $phone: $code")
        return Reply(200, "发送成功")
    }

    private fun phoneLogin(phone: String?, code: String?): Reply {
        if (phone == null || !isPhone(phone)) return Reply(400, "手机号格式不正确")
        if (code.isNullOrEmpty() || smsCodes[phone] != code) return Reply(400, "验证码错误")
        smsCodes.remove(phone)
        val user = userByPhone(phone) ?: newUser(phone)
        return Reply(200, "登录成功", userJson(user, newToken(user)))
    }

    private fun userJson(u: User, token: String) = mapOf(
        "token" to token, "phoneNumber" to u.phone, "nickname" to u.nickname, "headPicture" to u.headPicture,
        "activeDayCnt" to u.bills.map { it.date }.distinct().size
    )

    // ---- bills ----

    private val newestFirst = compareByDescending<Bill> { it.date }.thenByDescending { it.id }

    private fun booksType(c: Call) = c.param("booksType")?.toIntOrNull() ?: 1

    private fun dailyId(b: Bill) = (b.date.year * 10000L + b.date.monthValue * 100 + b.date.dayOfMonth) * 10 + b.booksType

    private fun money(v: BigDecimal): String = v.setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun sum(bills: List<Bill>): BigDecimal = bills.fold(BigDecimal.ZERO) { acc, b -> acc + b.amount }

    private fun parseDate(s: String?): LocalDate? = try { LocalDate.parse(s!!.trim().take(10)) } catch (e: Exception) { null }

    private fun saveBill(user: User, c: Call, existing: Bill?): Reply {
        val name = c.param("billName") ?: existing?.billName
        val amount = try { BigDecimal(c.param("billAmount") ?: existing!!.amount.toPlainString()) } catch (e: Exception) { null }
        val date = parseDate(c.param("billDate")) ?: existing?.date
        val type = c.param("billType")?.toIntOrNull() ?: existing?.billType ?: 2
        val books = c.param("booksType")?.toIntOrNull() ?: existing?.booksType ?: 1
        when {
            name.isNullOrBlank() -> return Reply(400, "请选择类别")
            amount == null || amount.signum() <= 0 -> return Reply(400, "请输入正确的金额")
            date == null -> return Reply(400, "日期格式不正确")
            type !in 1..2 -> return Reply(400, "收支类型不正确")
            books !in user.books -> return Reply(400, "账本不存在")
        }
        val bill = existing ?: Bill(ids.incrementAndGet(), books, type, name!!, amount!!, date!!, null, null).also { user.bills.add(it) }
        bill.booksType = books; bill.billType = type; bill.billName = name!!; bill.amount = amount!!; bill.date = date!!
        bill.remarks = c.param("remarks") ?: existing?.remarks
        bill.tagName = c.param("tagName") ?: existing?.tagName
        return if (existing == null) Reply(200, "记账成功", billJson(bill))
        else Reply(200, "修改成功", homeBill(user, bill.booksType, YearMonth.from(bill.date)))
    }

    private fun billJson(b: Bill) = mapOf(
        "id" to b.id, "dailyBillId" to dailyId(b), "billType" to b.billType,
        "billTypeName" to if (b.billType == 1) "收入" else "支出", "billName" to b.billName,
        "billAmount" to money(b.amount), "billDate" to b.date.toString(), "remarks" to b.remarks,
        "tagName" to b.tagName, "chooseMonth" to YearMonth.from(b.date).toString(), "booksType" to b.booksType
    )

    private fun homeBill(user: User, booksType: Int, month: YearMonth): Map<String, Any?> {
        val bills = user.bills.filter { it.booksType == booksType && YearMonth.from(it.date) == month }
        val days = bills.sortedWith(newestFirst).groupBy { it.date }.map { (date, list) ->
            mapOf("id" to dailyId(list[0]), "billDate" to date.toString(),
                "incomeAmount" to money(sum(list.filter { it.billType == 1 })),
                "expenditureAmount" to money(sum(list.filter { it.billType != 1 })),
                "userAccountBooks" to list.map(::billJson))
        }
        return mapOf(
            "totalIncomeAmount" to money(sum(bills.filter { it.billType == 1 })),
            "totalExpenditureAmount" to money(sum(bills.filter { it.billType != 1 })),
            "dailyBillDetailList" to days
        )
    }

    /** The bills of booksType between startDate and endDate (both included), oldest first. */
    private fun inRange(user: User, c: Call): List<Bill>? {
        val start = parseDate(c.param("startDate")) ?: return null
        val end = parseDate(c.param("endDate")) ?: return null
        return user.bills.filter { it.booksType == booksType(c) && it.date in start..end }
            .sortedWith(compareBy<Bill> { it.date }.thenBy { it.id })
    }

    private var printCodes = false

    companion object {
        /** Runs the server by hand: port from the first argument, default 8765; prints SMS codes. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer()
            server.printCodes = true
            server.start(args.firstOrNull()?.toIntOrNull() ?: 8765)
            println("BackendServer listening at ${server.baseUrl} (run the app with -Dapp.host1=${server.baseUrl})")
        }
    }
}
