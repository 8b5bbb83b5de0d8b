// Stand-in for the news/product/config API and for LeanCloud's REST API (the part the storage SDK calls),
// used by the tests and by the start run. One server per JVM on http://127.0.0.1:18080; news and products come from
// news.json and products.json on the classpath; users, sessions, captchas, files and objects are kept in memory.
package standin

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StandInServer {
    private const val HOST = "http://127.0.0.1:18080"
    private const val NEWS_PAGE_SIZE = 10
    private const val MAX_FAILED_LOGINS = 5
    private const val DEFAULT_CONFIG = """{"isUpdate":0,"isWap":0,"webType":0,"wapUrl":"","updateUrl":""}"""

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = Random()
    private var server: HttpServer? = null

    private val news: List<JsonObject> by lazy { loadJson("/news.json") }
    private val products: List<JsonObject> by lazy { loadJson("/products.json") }

    // In-memory LeanCloud state, guarded by `this`.
    private val userList = mutableListOf<MutableMap<String, Any?>>()
    private val failedLogins = mutableMapOf<String, Int>()
    private val captchas = mutableMapOf<String, String>()
    private var lastCaptcha: String? = null
    private val fileMap = linkedMapOf<String, ByteArray>()
    private val objectMap = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    private var nextUserId = 1L

    @Volatile
    var config: String = DEFAULT_CONFIG

    @Synchronized
    fun start() {
        if (server != null) return
        System.setProperty("java.awt.headless", "true")
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 18080), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "standin-server").apply { isDaemon = true } }
        // Started from a daemon thread so its dispatcher thread is a daemon too and never keeps the JVM alive.
        Thread { s.start() }.apply { isDaemon = true; start(); join() }
        server = s
    }

    @Synchronized
    fun reset() {
        userList.clear(); failedLogins.clear(); captchas.clear(); lastCaptcha = null
        fileMap.clear(); objectMap.clear(); nextUserId = 1L
        config = DEFAULT_CONFIG
    }

    @Synchronized
    fun addUser(username: String, phone: String, password: String): Map<String, Any?> {
        check(findUser("username", username) == null && findUser("mobilePhoneNumber", phone) == null) { "user exists" }
        return LinkedHashMap(newUser(username, phone, password))
    }

    @Synchronized
    fun users(): List<Map<String, Any?>> = userList.map { LinkedHashMap(it) }

    @Synchronized
    fun objects(className: String): List<Map<String, Any?>> = objectMap[className].orEmpty().map { LinkedHashMap(it) }

    @Synchronized
    fun lastCaptchaCode(): String? = lastCaptcha

    @Synchronized
    fun files(): Map<String, ByteArray> = LinkedHashMap(fileMap)

    private class Answer(val status: Int, val body: ByteArray, val type: String)

    private fun handle(ex: HttpExchange) {
        val answer = try {
            route(ex.requestMethod, ex.requestURI.path, query(ex.requestURI.rawQuery), ex)
        } catch (e: Exception) {
            json(500, mapOf("code" to 1, "error" to e.toString()))
        }
        try {
            ex.responseHeaders.add("Content-Type", answer.type)
            ex.sendResponseHeaders(answer.status, if (answer.body.isEmpty()) -1 else answer.body.size.toLong())
            if (answer.body.isNotEmpty()) ex.responseBody.write(answer.body)
        } finally {
            ex.close()
        }
    }

    private fun route(method: String, path: String, q: Map<String, String>, ex: HttpExchange): Answer {
        val body by lazy { ex.requestBody.readBytes() }
        val map by lazy { parseBody(body) }
        val session = ex.requestHeaders.getFirst("X-LC-Session").orEmpty()
        return when {
            method == "GET" && path == "/api/news" -> apiNews(q)
            method == "GET" && path == "/api/products" -> apiProducts(q)
            method == "GET" && path == "/api/products/ids" -> apiProductIds(q)
            method == "GET" && path == "/api/privilege" -> apiPrivilege(q)
            method == "GET" && path == "/api/config" -> Answer(200, config.toByteArray(), "application/json; charset=utf-8")
            method == "POST" && path == "/1.1/login" -> synchronized(this) { login(map) }
            method == "POST" && path == "/1.1/users" -> synchronized(this) { signUp(map) }
            method == "GET" && path == "/1.1/requestCaptcha" -> synchronized(this) { requestCaptcha() }
            method == "POST" && path == "/1.1/verifyCaptcha" -> synchronized(this) { verifyCaptcha(map) }
            method == "PUT" && path.startsWith("/1.1/classes/_User/") ->
                synchronized(this) { updateUser(path.substringAfterLast('/'), session, map) }
            method == "DELETE" && path.startsWith("/1.1/classes/_User/") ->
                synchronized(this) { deleteUser(path.substringAfterLast('/'), session) }
            method == "POST" && path == "/1.1/fileTokens" -> synchronized(this) { fileToken(map) }
            method == "POST" && path == "/1.1/fileCallback" -> json(200, emptyMap<String, Any>())
            method == "POST" && path.matches(Regex("/1\\.1/classes/[A-Za-z0-9_]+")) ->
                synchronized(this) { saveObject(path.substringAfterLast('/'), map) }
            method == "PUT" && path.startsWith("/upload/") ->
                synchronized(this) { fileMap[path.removePrefix("/upload/")] = body; json(200, emptyMap<String, Any>()) }
            method == "GET" && path.startsWith("/upload/") -> synchronized(this) { fileMap[path.removePrefix("/upload/")] }
                ?.let { Answer(200, it, mimeOf(path)) } ?: error(404, 404, "no such file")
            method == "GET" && path.startsWith("/captcha/") && path.endsWith(".png") ->
                synchronized(this) { captchas[path.removePrefix("/captcha/").removeSuffix(".png")] }
                    ?.let { Answer(200, captchaPng(it), "image/png") } ?: error(404, 404, "no such captcha")
            method == "GET" && path.startsWith("/img/") && path.endsWith(".png") -> Answer(200, solidPng(path), "image/png")
            method == "GET" && path.startsWith("/article/") -> html(newsTitle(path.removePrefix("/article/")))
            method == "GET" && path.startsWith("/coupon/") -> html("Coupon for item " + path.removePrefix("/coupon/"))
            method == "GET" && path.startsWith("/item/") -> html("Item " + path.removePrefix("/item/"))
            else -> error(404, 404, "no route for $method $path")
        }
    }

    // ---- news / products / privilege ----

    private fun ok(data: Any) = json(200, mapOf("code" to "200", "message" to "ok", "data" to data))

    private fun apiNews(q: Map<String, String>): Answer {
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val list = news.filter { it.get("type")?.asString == q["type"] }
        return ok(list.drop(page * NEWS_PAGE_SIZE).take(NEWS_PAGE_SIZE))
    }

    private fun apiProducts(q: Map<String, String>): Answer {
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = q["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val keyword = q["keyword"].orEmpty()
        var list = products.filter {
            keyword.isEmpty() || str(it, "title").contains(keyword) || str(it, "category").contains(keyword)
        }
        q["cat"]?.takeIf { it.isNotEmpty() }?.let { cat -> list = list.filter { str(it, "cat") == cat } }
        if (q["coupon"] == "1") list = list.filter { str(it, "coupon").isNotEmpty() }
        list = when (q["sort"]) {
            "sale_num_desc" -> list.sortedByDescending { it.get("sales").asLong }
            "new" -> list.sortedByDescending { str(it, "time") }
            else -> list
        }
        return ok(list.drop((page - 1) * size).take(size))
    }

    private fun apiProductIds(q: Map<String, String>): Answer {
        val byId = products.associateBy { str(it, "id") }
        return ok(q["ids"].orEmpty().split(',').mapNotNull { byId[it.trim()] })
    }

    private fun apiPrivilege(q: Map<String, String>): Answer {
        val p = products.firstOrNull { str(it, "id") == q["itemId"] }
            ?: return json(404, mapOf("code" to "404", "message" to "no such item"))
        val id = p.get("id").asLong
        val hasCoupon = str(p, "coupon").isNotEmpty()
        val data = linkedMapOf(
            "category_id" to p.get("cat").asInt,
            "coupon_click_url" to "$HOST/coupon/$id",
            "coupon_end_time" to if (hasCoupon) "2030-12-31" else null,
            "coupon_info" to if (hasCoupon) str(p, "coupon") else null,
            "coupon_remain_count" to if (hasCoupon) "800" else null,
            "coupon_start_time" to if (hasCoupon) "2022-05-01" else null,
            "coupon_total_count" to if (hasCoupon) "1000" else null,
            "item_id" to id,
            "item_url" to "$HOST/item/$id",
            "max_commission_rate" to "10.00"
        )
        return json(200, mapOf("tbk_privilege_get_response" to mapOf("result" to mapOf("data" to data))))
    }

    private fun newsTitle(id: String) = news.firstOrNull { str(it, "id") == id }?.let { str(it, "title") } ?: "Article $id"

    // ---- LeanCloud ----

    private fun findUser(key: String, value: Any?): MutableMap<String, Any?>? =
        if (value == null || value == "") null else userList.firstOrNull { it[key] == value }

    private fun publicUser(u: Map<String, Any?>) = u.filterKeys { it != "password" }

    private fun newUser(username: String, phone: String?, password: String): MutableMap<String, Any?> {
        val now = now()
        val u = linkedMapOf<String, Any?>(
            "objectId" to randomHex(24), "sessionToken" to randomHex(32), "username" to username,
            "mobilePhoneNumber" to phone, "password" to password, "id" to nextUserId++, "sex" to 0L,
            "icon" to null, "signature" to null, "createdAt" to now, "updatedAt" to now
        )
        userList.add(u)
        return u
    }

    private fun login(body: Map<String, Any?>): Answer {
        val user = findUser("username", body["username"]) ?: findUser("mobilePhoneNumber", body["mobilePhoneNumber"])
            ?: return error(400, 211, "Could not find user.")
        val id = user["objectId"] as String
        if ((failedLogins[id] ?: 0) >= MAX_FAILED_LOGINS) return error(400, 219, "Too many failed login attempts, try again later.")
        if (user["password"] != body["password"]) {
            failedLogins[id] = (failedLogins[id] ?: 0) + 1
            return error(400, 210, "The username and password mismatch.")
        }
        failedLogins.remove(id)
        return json(200, publicUser(user))
    }

    private fun signUp(body: Map<String, Any?>): Answer {
        val username = body["username"] as? String
        val password = body["password"] as? String
        val phone = body["mobilePhoneNumber"] as? String
        if (username.isNullOrEmpty()) return error(400, 200, "Username is missing or empty.")
        if (password.isNullOrEmpty()) return error(400, 201, "Password is missing or empty.")
        if (findUser("username", username) != null) return error(400, 202, "Username has already been taken.")
        if (findUser("mobilePhoneNumber", phone) != null) return error(400, 214, "Mobile phone number has already been taken.")
        val user = newUser(username, phone, password)
        body.filterKeys { it !in user }.forEach { (k, v) -> user[k] = v }
        return json(201, publicUser(user))
    }

    private fun requestCaptcha(): Answer {
        val token = randomHex(16)
        val code = String.format("%04d", random.nextInt(10000))
        captchas[token] = code
        lastCaptcha = code
        return json(200, mapOf("captcha_token" to token, "captcha_url" to "$HOST/captcha/$token.png"))
    }

    private fun verifyCaptcha(body: Map<String, Any?>): Answer {
        val token = body["captcha_token"] as? String
        val code = captchas[token] ?: return error(400, 603, "Invalid or used captcha.")
        if (code != body["captcha_code"]?.toString()) return error(400, 603, "Wrong captcha code.")
        captchas.remove(token)
        return json(200, mapOf("validate_token" to randomHex(32)))
    }

    private fun sessionUser(objectId: String, session: String): Pair<MutableMap<String, Any?>?, Answer?> {
        val user = findUser("objectId", objectId) ?: return null to error(404, 101, "Object not found.")
        if (session.isEmpty() || user["sessionToken"] != session)
            return null to error(400, 206, "The user cannot be altered by a client without the session.")
        return user to null
    }

    private fun updateUser(objectId: String, session: String, body: Map<String, Any?>): Answer {
        val (user, fail) = sessionUser(objectId, session)
        if (user == null) return fail!!
        val otherName = findUser("username", body["username"])
        if (otherName != null && otherName !== user) return error(400, 202, "Username has already been taken.")
        val otherPhone = findUser("mobilePhoneNumber", body["mobilePhoneNumber"])
        if (otherPhone != null && otherPhone !== user) return error(400, 214, "Mobile phone number has already been taken.")
        body.forEach { (k, v) ->
            when {
                k in setOf("objectId", "sessionToken", "createdAt", "updatedAt", "id") -> Unit
                v is Map<*, *> && v["__op"] == "Delete" -> user.remove(k)
                else -> user[k] = v
            }
        }
        user["updatedAt"] = now()
        return json(200, mapOf("objectId" to objectId, "updatedAt" to user["updatedAt"]))
    }

    private fun deleteUser(objectId: String, session: String): Answer {
        val (user, fail) = sessionUser(objectId, session)
        if (user == null) return fail!!
        userList.remove(user)
        failedLogins.remove(objectId)
        return json(200, emptyMap<String, Any>())
    }

    private fun fileToken(body: Map<String, Any?>): Answer {
        val name = (body["name"] as? String).orEmpty()
        val key = (body["key"] as? String)?.takeIf { it.isNotEmpty() }
            ?: (randomHex(16) + name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" })
        return json(200, mapOf(
            "objectId" to randomHex(24), "bucket" to "standin", "provider" to "s3", "key" to key,
            "upload_url" to "$HOST/upload/$key", "url" to "$HOST/upload/$key", "token" to randomHex(32)
        ))
    }

    private fun saveObject(className: String, body: Map<String, Any?>): Answer {
        val now = now()
        val obj = LinkedHashMap(body).apply { put("objectId", randomHex(24)); put("createdAt", now); put("updatedAt", now) }
        objectMap.getOrPut(className) { mutableListOf() }.add(obj)
        return json(201, mapOf("objectId" to obj["objectId"], "createdAt" to now))
    }

    // ---- images and pages ----

    private fun png(img: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    private fun solidPng(path: String): ByteArray {
        val img = BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(path.hashCode() and 0xFFFFFF or 0x404040)
        g.fillRect(0, 0, 120, 80)
        g.dispose()
        return png(img)
    }

    // The code as seven-segment digits, so no font is needed in a headless JVM.
    private fun captchaPng(code: String): ByteArray {
        val img = BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, 80, 30)
        g.color = Color.BLACK
        val segments = listOf("1111110", "0110000", "1101101", "1111001", "0110011", "1011011", "1011111", "1110000", "1111111", "1111011")
        code.forEachIndexed { i, c ->
            val s = segments[c - '0']
            val x = 8 + i * 18; val y = 4; val w = 10; val h = 11; val t = 2
            if (s[0] == '1') g.fillRect(x, y, w, t)
            if (s[1] == '1') g.fillRect(x + w - t, y, t, h)
            if (s[2] == '1') g.fillRect(x + w - t, y + h, t, h)
            if (s[3] == '1') g.fillRect(x, y + 2 * h - t, w, t)
            if (s[4] == '1') g.fillRect(x, y + h, t, h)
            if (s[5] == '1') g.fillRect(x, y, t, h)
            if (s[6] == '1') g.fillRect(x, y + h - 1, w, t)
        }
        g.dispose()
        return png(img)
    }

    private fun html(title: String) = Answer(200,
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>Stand-in page.</p></body></html>"
            .toByteArray(), "text/html; charset=utf-8")

    // ---- helpers ----

    private fun json(status: Int, body: Any) = Answer(status, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")

    private fun error(status: Int, code: Int, text: String) = json(status, mapOf("code" to code, "error" to text))

    @Suppress("DEPRECATION") // JsonParser() works with Gson 2.8.5 and later alike
    private fun loadJson(name: String): List<JsonObject> =
        InputStreamReader(StandInServer::class.java.getResourceAsStream(name)!!, Charsets.UTF_8).use { r ->
            JsonParser().parse(r).asJsonArray.map { it.asJsonObject }
        }

    private fun str(o: JsonObject, key: String): String = o.get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun parseBody(bytes: ByteArray): Map<String, Any?> =
        if (bytes.isEmpty()) emptyMap() else plain(JsonParser().parse(String(bytes, Charsets.UTF_8))) as? Map<String, Any?> ?: emptyMap()

    // JSON to plain values, whole numbers as Long so they go back out as JSON integers.
    private fun plain(e: JsonElement): Any? = when {
        e.isJsonNull -> null
        e.isJsonObject -> e.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to plain(it.value) }
        e.isJsonArray -> (e as JsonArray).map { plain(it) }
        e.asJsonPrimitive.isNumber -> e.asString.toLongOrNull() ?: e.asDouble
        e.asJsonPrimitive.isBoolean -> e.asBoolean
        else -> e.asString
    }

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    private fun randomHex(n: Int) = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").take(n)

    private fun mimeOf(path: String) = when (path.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; else -> "application/octet-stream"
    }
}
