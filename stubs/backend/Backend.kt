// The REST server's replacement: a small working server on localhost that answers every call of
// the app's ApiService from an in-memory store (Store.kt) seeded from seed.json. Replies are built
// from the app's own response classes with Gson, so field names always match.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javax.imageio.ImageIO

class Upload(val fileName: String, val bytes: ByteArray)

class Request(
    val method: String,
    val path: String,
    private val params: Map<String, String>,
    val files: Map<String, Upload>,
    val match: MatchResult
) {
    fun param(name: String): String? = params[name]
    fun require(name: String): String =
        params[name]?.takeIf { it.isNotBlank() } ?: throw ApiError(422, "The $name field is required.")
    fun int(name: String, default: Int) = params[name]?.toIntOrNull() ?: default
    /** Path part number [i] of the route's pattern. */
    fun pathPart(i: Int) = match.groupValues[i]
}

/** Answered as the error JSON that the app's CustomCallback reads: {"error":true,"data":{"message":...}}. */
class ApiError(val status: Int, message: String) : RuntimeException(message)

class Backend(val port: Int = DEFAULT_PORT) {
    val store = Store()
    private val gson = Gson()
    private val routes = mutableListOf<Triple<String, Regex, (Request) -> Any>>()
    private var server: HttpServer? = null
    val uploadDir: File = File(System.getProperty("java.io.tmpdir"), "study-backend-uploads").apply { mkdirs() }

    init {
        startRoutes()
        homeRoutes()
        qaRoutes()
        accountRoutes()
        socialRoutes()
        rewardRoutes()
    }

    /** Registers a handler; the path may hold regex groups such as `question/(\d+)`. */
    fun route(method: String, path: String, handler: (Request) -> Any) {
        routes += Triple(method, Regex(path), handler)
    }

    fun start(): Backend {
        val s = HttpServer.create(InetSocketAddress("localhost", port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Keeps an uploaded picture under the upload folder and returns the file name it got. */
    fun save(upload: Upload?): String? {
        upload ?: return null
        val name = "${System.nanoTime()}_${upload.fileName.substringAfterLast('/')}"
        File(uploadDir, name).writeBytes(upload.bytes)
        return name
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/', ' ')
        if (exchange.requestMethod == "GET" && Regex("storage/(users|questions|answers|subjects)/[^/]+").matches(path)) {
            return picture(exchange, path.substringAfterLast('/'))
        }
        val (status, body) = try {
            val method = exchange.requestMethod
            val params = LinkedHashMap<String, String>()
            parseForm(exchange.requestURI.rawQuery, params)
            val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val raw = exchange.requestBody.readBytes()
            val files = HashMap<String, Upload>()
            if (contentType.startsWith("multipart/form-data")) {
                parseMultipart(raw, contentType.substringAfter("boundary=").trim('"'), params, files)
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(String(raw, StandardCharsets.UTF_8), params)
            }
            val route = routes.firstOrNull { it.first == method && it.second.matches(path) }
                ?: throw ApiError(404, "Not found.")
            val reply = synchronized(store) { route.third(Request(method, path, params, files, route.second.matchEntire(path)!!)) }
            200 to gson.toJson(reply)
        } catch (e: ApiError) {
            e.status to gson.toJson(mapOf("error" to true, "data" to mapOf("message" to e.message)))
        } catch (e: Exception) {
            e.printStackTrace()
            500 to gson.toJson(mapOf("error" to true, "data" to mapOf("message" to e.toString())))
        }
        val bytes = body.toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Serves an uploaded picture by its name; a seed subject's icon is a plain placeholder square. */
    private fun picture(exchange: HttpExchange, name: String) {
        val file = File(uploadDir, name)
        val bytes = when {
            file.isFile -> file.readBytes()
            store.seed.subjects.any { it.icon == name } -> ByteArrayOutputStream().also { out ->
                val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
                image.createGraphics().apply { color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.6f, 0.8f); fillRect(0, 0, 64, 64); dispose() }
                ImageIO.write(image, "png", out)
            }.toByteArray()
            else -> null
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            into[key] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun parseMultipart(raw: ByteArray, boundary: String, params: MutableMap<String, String>, files: MutableMap<String, Upload>) {
        val text = String(raw, StandardCharsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val bytes = content.toByteArray(StandardCharsets.ISO_8859_1)
            if (fileName != null) files[name] = Upload(fileName, bytes) else params[name] = String(bytes, StandardCharsets.UTF_8)
        }
    }

    companion object {
        const val DEFAULT_PORT = 8089

        /**
         * One server per JVM for the tests, started on first use. While another test run holds the
         * port, this waits for it (up to 20 minutes), so runs on one machine take turns.
         */
        val shared: Backend by lazy {
            val deadline = System.currentTimeMillis() + 20 * 60_000
            var started: Backend? = null
            while (started == null) {
                try {
                    started = Backend().start()
                } catch (e: java.net.BindException) {
                    if (System.currentTimeMillis() > deadline) throw e
                    Thread.sleep(1000)
                }
            }
            started
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val backend = Backend(args.firstOrNull()?.toInt() ?: DEFAULT_PORT).start()
            println("Backend replacement listening on http://localhost:${backend.port}/")
        }
    }
}
