// Stand-in for the news/product/config API and for LeanCloud's REST API (the part the storage SDK calls),
// used by the tests and by the start run. One server per JVM on http://127.0.0.1:18080; news and products come from
// the tables news.json and products.json on the classpath (ids, links, pictures, cents and seconds are added on loading);
// users, sessions, captchas, files and objects are kept in memory.
package standin

import com.google.gson.*
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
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
    private const val DEFAULT_CONFIG = """{"isUpdate":0,"isWap":0,"webType":0,"wapUrl":"","updateUrl":""}"""
    private const val MAX_FAILED_LOGINS = 5
    private const val JSON = "application/json; charset=utf-8"
    private val SEGMENTS = intArrayOf(0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B)

    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val random = Random()
    private var server: HttpServer? = null

    private val news: List<JsonObject> by lazy {
        val file = load("/news.json")
        val names = file.getAsJsonObject("type_names")
        rows(file).mapIndexed { i, n ->
            val id = (1001 + i).toString()
            val realTime = str(n, "real_time") + ":00"
            obj("id" to id, "title" to n["title"], "url" to "$HOST/article/$id", "type_name" to names[str(n, "type")],
                "photos" to listOf("", "b").take(n["photos"].asInt).map { "$HOST/img/n$id$it.png" },
                "time" to realTime.take(10), "real_time" to realTime, "type" to str(n, "type"))
        }
    }

    private val products: List<JsonObject> by lazy {
        rows(load("/products.json")).mapIndexed { i, p ->
            obj("id" to i + 1, "title" to p["title"], "pic" to "$HOST/img/p${i + 1}.png", "price" to p["price"].asString + ".00",
                "coupon" to p["coupon"], "sales" to p["sales"], "category" to p["category"], "cat" to p["cat"],
                "time" to str(p, "time") + ":00")
        }
    }

    private val userList = mutableListOf<MutableMap<String, Any?>>()
    private val failedLogins = mutableMapOf<String, Int>()
    private val captchas = mutableMapOf<String, String>()
    private var lastCaptcha: String? = null
    private val fileMap = linkedMapOf<String, ByteArray>()
    private val objectMap = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
    private var nextUserId = 1L

    @Volatile
    var config: String = DEFAULT_CONFIG

    /** While true, every call is answered 503, as when the network is briefly unavailable. */
    @Volatile
    var down = false

    @Synchronized
    fun start() {
        if (server != null) return
        System.setProperty("java.awt.headless", "true")
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 18080), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newFixedThreadPool(8) { r -> Thread(r, "standin-server").apply { isDaemon = true } }
        Thread { s.start() }.apply { isDaemon = true; start(); join() }
        server = s
    }

    @Synchronized
    fun reset() {
        userList.clear(); failedLogins.clear(); captchas.clear(); lastCaptcha = null
        fileMap.clear(); objectMap.clear(); nextUserId = 1L
        config = DEFAULT_CONFIG; down = false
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
        val answer = if (down) error(503, 503, "Service unavailable.") else try {
            synchronized(this) { route(ex.requestMethod + " " + ex.requestURI.path, query(ex.requestURI.rawQuery), ex) }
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

    private fun route(call: String, q: Map<String, String>, ex: HttpExchange): Answer {
        val body by lazy { ex.requestBody.readBytes() }
        val map by lazy { parseBody(body) }
        val last = call.substringAfterLast('/')
        val rest = call.substringAfter(' ').substringAfter('/').substringAfter('/')
        fun starts(prefix: String) = call.startsWith(prefix)
        return when {
            call == "GET /api/news" -> {
                val page = q["page"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
                ok(news.filter { str(it, "type") == q["type"] }.drop(page * 10).take(10))
            }
            call == "GET /api/products" -> apiProducts(q)
            call == "GET /api/products/ids" -> {
                val byId = products.associateBy { str(it, "id") }
                ok(q["ids"].orEmpty().split(',').mapNotNull { byId[it.trim()] })
            }
            call == "GET /api/privilege" -> apiPrivilege(q["itemId"])
            call == "GET /api/config" -> Answer(200, config.toByteArray(), JSON)
            call == "POST /1.1/login" -> login(map)
            call == "POST /1.1/users" -> signUp(map)
            call == "GET /1.1/requestCaptcha" -> {
                val token = randomHex(16)
                val code = String.format("%04d", random.nextInt(10000))
                captchas[token] = code
                lastCaptcha = code
                json(200, mapOf("captcha_token" to token, "captcha_url" to "$HOST/captcha/$token.png"))
            }
            call == "POST /1.1/verifyCaptcha" -> {
                val token = map["captcha_token"] as? String
                // Captchas never expire here and stay valid after a wrong code, unlike LeanCloud,
                // whose captcha tokens time out.
                val code = captchas[token]
                when {
                    code == null -> error(400, 603, "Invalid or used captcha.")
                    code != map["captcha_code"]?.toString() -> error(400, 603, "Wrong captcha code.")
                    else -> { captchas.remove(token); json(200, mapOf("validate_token" to randomHex(32))) }
                }
            }
            starts("PUT /1.1/classes/_User/") || starts("DELETE /1.1/classes/_User/") ->
                userCall(call.substringBefore(' '), last, ex.requestHeaders.getFirst("X-LC-Session").orEmpty(), map)
            // The upload url points back at this server's /upload/ path rather than at a storage
            // provider, and the file is kept whatever fileCallback later reports.
            call == "POST /1.1/fileTokens" -> {
                val ext = (map["name"] as? String).orEmpty().substringAfterLast('.', "")
                val key = (map["key"] as? String)?.takeIf { it.isNotEmpty() } ?: (randomHex(16) + if (ext.isEmpty()) "" else ".$ext")
                json(200, mapOf("objectId" to randomHex(24), "bucket" to "standin", "provider" to "s3", "key" to key,
                    "upload_url" to "$HOST/upload/$key", "url" to "$HOST/upload/$key", "token" to randomHex(32)))
            }
            call == "POST /1.1/fileCallback" -> EMPTY
            // Objects can only be created; reading, querying, updating or deleting a class other
            // than _User falls through to 404, whereas LeanCloud supports all of these.
            call.matches(Regex("POST /1\\.1/classes/[A-Za-z0-9_]+")) -> {
                val now = now()
                val obj = LinkedHashMap(map).apply { put("objectId", randomHex(24)); put("createdAt", now); put("updatedAt", now) }
                objectMap.getOrPut(last) { mutableListOf() }.add(obj)
                json(201, mapOf("objectId" to obj["objectId"], "createdAt" to now))
            }
            starts("PUT /upload/") -> { fileMap[rest] = body; EMPTY }
            starts("GET /upload/") -> fileMap[rest]?.let { Answer(200, it, mimeOf(call)) }
                ?: error(404, 404, "no such file")
            starts("GET /captcha/") && call.endsWith(".png") -> captchas[rest.removeSuffix(".png")]
                ?.let { png(80, 30, Color.WHITE) { g -> drawDigits(g, it) } } ?: error(404, 404, "no such captcha")
            starts("GET /img/") && call.endsWith(".png") -> png(120, 80, Color(call.substringAfter(' ').hashCode() and 0xFFFFFF or 0x404040)) {}
            starts("GET /article/") -> html(news.firstOrNull { str(it, "id") == rest }?.let { str(it, "title") } ?: "Article $rest")
            starts("GET /coupon/") -> html("Coupon for item $rest")
            starts("GET /item/") -> html("Item $rest")
            else -> error(404, 404, "no route for $call")
        }
    }

    private val EMPTY get() = json(200, emptyMap<String, Any>())

    private fun ok(data: Any) = json(200, mapOf("code" to "200", "message" to "ok", "data" to data))

    private fun apiProducts(q: Map<String, String>): Answer {
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = q["pageSize"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val keyword = q["keyword"].orEmpty()
        val cat = q["cat"].orEmpty()
        val list = products.filter {
            (str(it, "title").contains(keyword) || str(it, "category").contains(keyword)) &&
                (cat.isEmpty() || str(it, "cat") == cat) && (q["coupon"] != "1" || str(it, "coupon").isNotEmpty())
        }
        val sorted = when (q["sort"]) {
            "sale_num_desc" -> list.sortedByDescending { it["sales"].asLong }
            "new" -> list.sortedByDescending { str(it, "time") }
            else -> list
        }
        return ok(sorted.drop((page - 1) * size).take(size))
    }

    private fun apiPrivilege(itemId: String?): Answer {
        val p = products.firstOrNull { str(it, "id") == itemId }
            ?: return json(404, mapOf("code" to "404", "message" to "no such item"))
        val id = p["id"].asLong
        val coupon = str(p, "coupon")
        fun ifCoupon(value: String) = value.takeIf { coupon.isNotEmpty() }
        val data = linkedMapOf(
            "category_id" to p["cat"].asInt, "coupon_click_url" to "$HOST/coupon/$id",
            "coupon_end_time" to ifCoupon("2030-12-31"), "coupon_info" to ifCoupon(coupon), "coupon_remain_count" to ifCoupon("800"),
            "coupon_start_time" to ifCoupon("2022-05-01"), "coupon_total_count" to ifCoupon("1000"),
            "item_id" to id, "item_url" to "$HOST/item/$id", "max_commission_rate" to "10.00"
        )
        return json(200, mapOf("tbk_privilege_get_response" to mapOf("result" to mapOf("data" to data))))
    }

    private fun findUser(key: String, value: Any?): MutableMap<String, Any?>? =
        if (value == null || value == "") null else userList.firstOrNull { it[key] == value }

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

    private fun clash(body: Map<String, Any?>, self: Map<String, Any?>?): Answer? {
        val name = findUser("username", body["username"])
        val phone = findUser("mobilePhoneNumber", body["mobilePhoneNumber"])
        return when {
            name != null && name !== self -> error(400, 202, "Username has already been taken.")
            phone != null && phone !== self -> error(400, 214, "Mobile phone number has already been taken.")
            else -> null
        }
    }

    private fun login(body: Map<String, Any?>): Answer {
        val user = findUser("username", body["username"]) ?: findUser("mobilePhoneNumber", body["mobilePhoneNumber"])
            ?: return error(400, 211, "Could not find user.")
        val id = user["objectId"] as String
        val failed = failedLogins[id] ?: 0
        // After five wrong passwords, every login for that user gets 219, even with the right
        // password, until reset() runs or the user is deleted, whereas LeanCloud lifts its lock
        // after a while.
        if (failed >= MAX_FAILED_LOGINS) return error(400, 219, "Too many failed login attempts, try again later.")
        if (user["password"] != body["password"]) {
            failedLogins[id] = failed + 1
            return error(400, 210, "The username and password mismatch.")
        }
        failedLogins.remove(id)
        return json(200, user.filterKeys { it != "password" })
    }

    private fun signUp(body: Map<String, Any?>): Answer {
        val username = body["username"] as? String
        val password = body["password"] as? String
        if (username.isNullOrEmpty()) return error(400, 200, "Username is missing or empty.")
        if (password.isNullOrEmpty()) return error(400, 201, "Password is missing or empty.")
        clash(body, null)?.let { return it }
        val user = newUser(username, body["mobilePhoneNumber"] as? String, password)
        body.filterKeys { it !in user }.forEach { (k, v) -> user[k] = v }
        // Sign-up answers with the whole stored user minus the password, whereas LeanCloud answers
        // with only objectId, createdAt and sessionToken.
        return json(201, user.filterKeys { it != "password" })
    }

    private fun userCall(method: String, objectId: String, session: String, body: Map<String, Any?>): Answer {
        val user = findUser("objectId", objectId) ?: return error(404, 101, "Object not found.")
        if (session.isEmpty() || user["sessionToken"] != session)
            return error(400, 206, "The user cannot be altered by a client without the session.")
        if (method == "DELETE") {
            userList.remove(user)
            failedLogins.remove(objectId)
            return EMPTY
        }
        clash(body, user)?.let { return it }
        // Only the Delete operation is applied; other operation maps, such as Increment or
        // AddUnique, are stored as the map itself, unlike LeanCloud, which applies them.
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

    private fun png(width: Int, height: Int, background: Color, draw: (Graphics2D) -> Unit): Answer {
        val img = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = background
        g.fillRect(0, 0, width, height)
        g.color = Color.BLACK
        draw(g)
        g.dispose()
        return Answer(200, ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray(), "image/png")
    }

    private fun drawDigits(g: Graphics2D, code: String) = code.forEachIndexed { i, c ->
        val x = 8 + i * 18
        listOf(
            intArrayOf(x, 4, 10, 2), intArrayOf(x + 8, 4, 2, 11), intArrayOf(x + 8, 15, 2, 11), intArrayOf(x, 24, 10, 2),
            intArrayOf(x, 15, 2, 11), intArrayOf(x, 4, 2, 11), intArrayOf(x, 14, 10, 2)
        ).forEachIndexed { n, r -> if (SEGMENTS[c - '0'] shr (6 - n) and 1 == 1) g.fillRect(r[0], r[1], r[2], r[3]) }
    }

    private fun html(title: String) = Answer(200,
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>Stand-in page.</p></body></html>"
            .toByteArray(), "text/html; charset=utf-8")

    private fun json(status: Int, body: Any) = Answer(status, gson.toJson(body).toByteArray(), JSON)

    private fun error(status: Int, code: Int, text: String) = json(status, mapOf("code" to code, "error" to text))

    private fun obj(vararg fields: Pair<String, Any?>) = JsonObject().apply { fields.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    @Suppress("DEPRECATION")
    private fun load(name: String) = StandInServer::class.java.getResourceAsStream(name)!!.reader().use { JsonParser().parse(it).asJsonObject }

    private fun rows(table: JsonObject): List<JsonObject> {
        val fields = table.getAsJsonArray("fields").map { it.asString }
        return table.getAsJsonArray("rows").map { row -> JsonObject().apply { fields.zip(row.asJsonArray).forEach { (k, v) -> add(k, v) } } }
    }

    private fun str(o: JsonObject, key: String): String = o[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun parseBody(bytes: ByteArray) = plain(JsonParser().parse(String(bytes, Charsets.UTF_8))) as? Map<String, Any?> ?: emptyMap()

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
