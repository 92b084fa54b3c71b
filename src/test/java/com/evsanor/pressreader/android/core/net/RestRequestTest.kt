/*
 * Runs RestRequest against a JDK HttpServer on a free local port that records each request and
 * replies with the status and body the test has set. Each test builds a Service pointing at that
 * server, runs one request with blockingGet, then checks the recorded method, URI, headers and
 * body, or the JsonException it failed with. Tests may change ServiceEnvironment's shared servers
 * and mode, so these are reset after each test along with the server.
 */
package com.evsanor.pressreader.android.core.net

import android.app.Application
import android.util.Base64
import app.webservice.ServiceEnvironment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class RestRequestTest {

    /**
     * One request as the server saw it, with header names lower-cased.
     */
    private class Received(val method: String, val uri: String, val headers: Map<String, String?>, val body: String)

    private lateinit var server: HttpServer
    /**
     * Filled on the server's thread; blockingGet returns only after the reply, so the test reads
     * it afterwards.
     */
    private val received = ArrayList<Received>()
    /**
     * The status and body of the next reply, set by a test before it sends its request.
     */
    private var status = 200
    private var answer = "{}"

    /**
     * The port is read from the bound server, since it is chosen at start.
     */
    private val root get() = "http://127.0.0.1:${server.address.port}/services/"

    @Before
    fun startServer() {
        // Port 0 makes the system pick a free port; backlog 0 leaves it at the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange: HttpExchange ->
            val headers = exchange.requestHeaders.keys.associate { it.lowercase(Locale.US) to exchange.requestHeaders.getFirst(it) }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            received.add(Received(exchange.requestMethod, exchange.requestURI.toString(), headers, body))
            val bytes = answer.toByteArray()
            // A length of -1 tells HttpServer that no body follows; "{}" is sent with length 2.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        // Puts back the shared environment that withoutServiceUrlTheRootComesFromTheEnvironment
        // changes.
        ServiceEnvironment.servers.clear()
        ServiceEnvironment.serverMode = "Productive"
    }

    /**
     * The credentials that the Basic authorization header is expected to carry.
     */
    private fun service() = Service().apply {
        url = root
        userName = "reader"
        activationNumber = "A-1"
    }

    @Test
    fun getSendsPathQueryAndHeadersToTheServiceServer() {
        answer = """{"items":[1,2]}"""
        val request = RestRequest(service(), "v1/homefeed/items")
        request.addQueryParam("token", "a b&c")
        // A null value is left out and "a b&c" is form-encoded, giving token=a+b%26c&limit=20.
        request.addQueryParam("injectArticleId", null)
        request.addQueryParam("limit", "20")

        val result = request.get().blockingGet()

        assertEquals(2, result.asJsonObject.getAsJsonArray("items").size())
        val sent = received.single()
        assertEquals("GET", sent.method)
        assertEquals("/services/v1/homefeed/items?token=a+b%26c&limit=20", sent.uri)
        assertEquals(RestRequest.getAcceptLanguage(Locale.getDefault()), sent.headers["accept-language"])
        // Basic credentials are userName:activationNumber in Base64, here reader:A-1.
        val credentials = Base64.encodeToString("reader:A-1".toByteArray(), Base64.NO_WRAP)
        assertEquals("Basic $credentials", sent.headers["authorization"])
    }

    @Test
    fun putSendsTheJsonBody() {
        val request = RestRequest(service(), "v1/accounts/current/email")
        request.setBodyJson(JsonObject().apply { addProperty("email", "a@b.example") })
        // With auth off, no authorization header is sent.
        request.requiresAuth = false

        request.put().blockingGet()

        val sent = received.single()
        assertEquals("PUT", sent.method)
        assertEquals("""{"email":"a@b.example"}""", sent.body)
        assertTrue(sent.headers["content-type"]!!.startsWith("application/json"))
        assertNull(sent.headers["authorization"])
    }

    @Test
    fun formBodyKeepsItsContentType() {
        val request = RestRequest(service(), "articlecomments/DeleteComment")
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
        request.body = "commentId=7"
        request.execute().blockingGet()

        // A body turns the default GET into a POST
        assertEquals("POST", received.single().method)
        assertEquals("commentId=7", received.single().body)
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", received.single().headers["content-type"])
    }

    @Test
    fun withoutServiceUrlTheRootComesFromTheEnvironment() {
        ServiceEnvironment.servers["Productive"] = root
        // A relative root: the expected URL puts it on the host and port of the Productive root.
        ServiceEnvironment.servers["test/qa"] = "test/qa/services"

        // A Service without a url takes the root of the current mode, here Productive, and this is
        // the only request sent.
        RestRequest(Service(), "catalog/publications").get().blockingGet()
        ServiceEnvironment.serverMode = "test/qa"
        // buildUrl only builds the URL; the leading slash of the path is not doubled.
        val request = RestRequest(null as Service?, "/catalog/publications")

        assertEquals("http://127.0.0.1:${server.address.port}/test/qa/services/catalog/publications", request.buildUrl())
        assertEquals("/services/catalog/publications", received.single().uri)
    }

    @Test
    fun errorStatusFailsWithTheAnswersMessage() {
        status = 400
        // Message and MessageKey of an error answer become the exception's message and messageKey.
        answer = """{"Message":"Email is taken","MessageKey":"Logon.Unique"}"""

        val error = failure(RestRequest(service(), "v1/accounts").post())

        assertEquals(400, error.statusCode)
        assertEquals("Email is taken", error.message)
        assertEquals("Logon.Unique", error.messageKey)
    }

    @Test
    fun errorFieldInAnOkAnswerFailsTheRequest() {
        // A 200 answer that holds an "error" field still fails, and request.error keeps the same
        // exception.
        answer = """{"error":"Not allowed"}"""

        val request = RestRequest(service(), "social/vote")
        val error = failure(request.get())

        assertEquals(200, error.statusCode)
        assertEquals("Not allowed", error.message)
        assertEquals(error, request.error)
    }

    @Test
    fun contentProxyAnswerIsUnwrappedOrFails() {
        // With useContentProxy the answer's Data is returned when Status is success; otherwise
        // Data's message becomes the error.
        answer = """{"Status":"success","Data":{"ok":true}}"""
        val ok = RestRequest(service(), "fts/GetHistory").addQueryParam("useContentProxy", "true").get().blockingGet()
        assertTrue(ok.asJsonObject["ok"].asBoolean)

        answer = """{"Status":"error","Data":{"message":"No access"}}"""
        val error = failure(RestRequest(service(), "fts/GetHistory").addQueryParam("useContentProxy", "true").get())
        assertEquals("No access", error.message)
    }

    @Test
    fun notFoundIsEmptyOnlyWhenIgnored() {
        status = 404
        // Not JSON; with ignoreNotFound the 404 yields JsonNull whatever the body, and without it
        // the request fails with code 404.
        answer = "missing"
        val request = RestRequest(service(), "preload")
        request.ignoreNotFound = true
        assertEquals(JsonNull.INSTANCE, request.get().blockingGet())

        assertEquals(404, failure(RestRequest(service(), "preload").get()).statusCode)
    }

    /**
     * RxJava's blockingGet wraps a checked exception in a RuntimeException, so the cause is
     * returned when it is a JsonException; any other error is thrown again.
     */
    private fun failure(single: io.reactivex.Single<*>): JsonException {
        try {
            single.blockingGet()
        } catch (e: RuntimeException) {
            return e.cause as? JsonException ?: throw e
        }
        fail("request did not fail")
        // fail always throws; this line only gives the function an ending that the compiler
        // accepts.
        throw AssertionError()
    }
}
