// Stand-in for the app's back-end (a sign-in and billing service that cannot be had): a loopback HTTP server with in-memory users.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO
import kotlin.random.Random

/**
 * Every reply is the envelope {code, msg, data}: code 200 on success, 400 with the reason for a
 * refused request, and HTTP 401 with code 401 when a call that needs the "token" header lacks a
 * valid one. Users are {phone, level, endTime (ms), token}: level 0 and endTime 0 until a test's
 * own setVip call; nothing here makes a user VIP. Paths (POST unless noted): user/login,
 * user/info, user/register, user/captcha (a PNG), user/smsCode, user/resetPassword, feedback,
 * user/unregister, app/checkUpdate (reads the versionCode query parameter), GET app/download/NAME.apk.
 */
class BackendServer(port: Int = 0) {
    private class User(val phone: String, var password: String, var level: Int = 0, var endTime: Long = 0, var token: String = "")
    private class Release(val versionCode: Long, val versionName: String, val desc: String, val updateType: Int)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    private val users = HashMap<String, User>()
    private val captchas = HashMap<String, String>()
    private val smsCodes = HashMap<String, String>()
    private var release: Release? = null
    val feedbacks = ArrayList<Map<String, Any?>>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** A test's own call: seeds an account. */
    @Synchronized
    fun addUser(phone: String, password: String) {
        users[phone] = User(phone, password)
    }

    /** A test's own call: the only way a user becomes VIP here. */
    @Synchronized
    fun setVip(phone: String, level: Int, endTime: Long) {
        users.getValue(phone).apply { this.level = level; this.endTime = endTime }
    }

    /** What the captcha image shows, and the SMS "sent" to a phone, as the user would read them. */
    @Synchronized
    fun captcha(phone: String): String? = captchas[phone]

    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    /** A test's own call: publishes a version for the update check. */
    @Synchronized
    fun publishUpdate(versionCode: Long, versionName: String, desc: String, updateType: Int = 1) {
        release = Release(versionCode, versionName, desc, updateType)
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val query = parseQuery(ex.requestURI.rawQuery)
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val body: Map<*, *> = runCatching { gson.fromJson(text, Map::class.java) }.getOrNull() ?: emptyMap<String, Any>()
        fun arg(name: String) = (body[name] ?: query[name])?.toString().orEmpty()
        val user = users.values.firstOrNull { it.token.isNotEmpty() && it.token == ex.requestHeaders.getFirst("token") }
        when (path) {
            "user/login" -> {
                val u = users[arg("phoneNumber")]
                if (u == null || u.password != arg("password")) return reply(ex, 400, "手机号或密码错误")
                u.token = UUID.randomUUID().toString()
                reply(ex, 200, "登录成功", userJson(u))
            }
            "user/captcha" -> {
                val code = (1..4).map { Random.nextInt(10) }.joinToString("")
                captchas[arg("phoneNumber").ifEmpty { arg("phone") }] = code
                send(ex, 200, "image/png", captchaPng(code))
            }
            "user/smsCode" -> {
                val phone = arg("phoneNumber")
                if (captchas[phone] == null || captchas[phone] != arg("graphicalVerifyCode")) return reply(ex, 400, "图形验证码错误")
                smsCodes[phone] = (1..6).map { Random.nextInt(10) }.joinToString("")
                reply(ex, 200, "验证码已发送")
            }
            "user/register", "user/resetPassword" -> {
                val phone = arg("phoneNumber")
                if (smsCodes[phone] == null || smsCodes[phone] != arg("smsCode")) return reply(ex, 400, "短信验证码错误")
                if (path == "user/register" && users.containsKey(phone)) return reply(ex, 400, "该手机号已注册")
                if (path == "user/resetPassword" && !users.containsKey(phone)) return reply(ex, 400, "该手机号未注册")
                smsCodes.remove(phone)
                users.getOrPut(phone) { User(phone, "") }.password = arg("password")
                reply(ex, 200, "操作成功")
            }
            "app/checkUpdate" -> {
                val current = arg("versionCode").toLongOrNull() ?: 0L
                val r = release ?: Release(current, "", "", 1)
                reply(ex, 200, "success", mapOf(
                    "isHaveNewVersion" to (r.versionCode > current), "downloadUrl" to "${baseUrl}app/download/${r.versionName}.apk",
                    "updateType" to r.updateType, "versionName" to r.versionName, "versionCode" to r.versionCode,
                    "versionDesc" to r.desc, "releaseDateString" to "", "versionSize" to apk(r.versionName).size
                ))
            }
            else -> when {
                path.startsWith("app/download/") && path.endsWith(".apk") ->
                    send(ex, 200, "application/vnd.android.package-archive", apk(path.removePrefix("app/download/").removeSuffix(".apk")))
                path !in setOf("user/info", "feedback", "user/unregister") -> send(ex, 404, "text/plain", "not found".toByteArray())
                user == null -> reply(ex, 401, "登录已失效，请重新登录", status = 401)
                path == "user/info" -> reply(ex, 200, "success", userJson(user))
                path == "feedback" -> {
                    if (arg("remark").isEmpty()) return reply(ex, 400, "反馈内容不能为空")
                    feedbacks += mapOf("phone" to user.phone, "title" to arg("title"), "remark" to arg("remark"), "contactInfo" to arg("contactInfo"))
                    reply(ex, 200, "提交成功")
                }
                else -> {
                    users.remove(user.phone)
                    reply(ex, 200, "账号已注销")
                }
            }
        }
    }

    private fun userJson(u: User) = mapOf("phone" to u.phone, "level" to u.level, "endTime" to u.endTime, "token" to u.token)

    private fun reply(ex: HttpExchange, code: Int, msg: String, data: Any? = null, status: Int = 200) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(mapOf("code" to code, "msg" to msg, "data" to data)).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /** The digits drawn as seven-segment bars, dark on light. */
    private fun captchaPng(code: String): ByteArray {
        val image = BufferedImage(code.length * 24 + 8, 40, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(0xEEEEEE); g.fillRect(0, 0, image.width, image.height)
        g.color = java.awt.Color(0x222266)
        val segments = listOf("1110111", "0010010", "1011101", "1011011", "0111010", "1101011", "1101111", "1010010", "1111111", "1111011")
        val bars = listOf(intArrayOf(3, 0, 12, 3), intArrayOf(0, 3, 3, 14), intArrayOf(15, 3, 3, 14), intArrayOf(3, 16, 12, 3),
            intArrayOf(0, 19, 3, 14), intArrayOf(15, 19, 3, 14), intArrayOf(3, 32, 12, 3))
        code.forEachIndexed { i, c ->
            segments[c - '0'].forEachIndexed { s, on -> if (on == '1') bars[s].let { g.fillRect(6 + i * 24 + it[0], 3 + it[1], it[2], it[3]) } }
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** The package served for a version: a zip holding its name, as an APK is a zip. */
    private fun apk(versionName: String): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("version.txt")); it.write(versionName.toByteArray()) }
    }.toByteArray()
}
