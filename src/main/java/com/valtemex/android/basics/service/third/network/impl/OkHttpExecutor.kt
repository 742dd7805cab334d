/*
 * Sends blocking HTTP requests through one shared OkHttpClient whose interceptor rebuilds every
 * request's headers with the user-agent value from AppInfoHolder.requireWebViewInfo. The send
 * method runs a request and discards the response. The fetch, execute and executeSession methods
 * turn a 200 response into an HttpResult and throw an Exception carrying the status code
 * otherwise. Session calls must start with startSession, which stores the request and an
 * unexecuted Call. Then openStream or executeSession runs that Call once and stores the response,
 * and cancel aborts the stored Call.
 */
package com.valtemex.android.basics.service.third.network.impl

import android.text.TextUtils
import com.valtemex.android.basics.service.app.info.AppInfoHolder
import com.valtemex.android.basics.service.third.network.HttpExecutor
import com.valtemex.android.basics.service.third.network.HttpResult
import com.valtemex.android.basics.service.third.network.ProgressListener
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpExecutor : HttpExecutor() {

    /**
     * Every call in this class uses this client, so the interceptor and the three 10000 ms
     * settings apply to all of them.
     */
    private val client =
        OkHttpClient.Builder()
            .b(10000, TimeUnit.MILLISECONDS)
            .d(10000, TimeUnit.MILLISECONDS)
            .e(10000, TimeUnit.MILLISECONDS)
            .c(false)
			.a(
				// Sets the app's user agent on every outgoing request
				Interceptor { chain ->
                    val requestBuilder = chain.request().newBuilder()
                    // Starting from the incoming request's headers keeps them on the rebuilt
                    // request next to the user-agent entry.
                    val headers = chain.request().headers().newBuilder()
                    headers.c(
                        "user-agent",
                        AppInfoHolder.requireWebViewInfo.userAgent
                    )
                    requestBuilder.headers(headers.build())
                    // Only the rebuilt request is passed on, so the header change takes effect
                    // only because it is built and handed to proceed here.
                    chain.proceed(requestBuilder.build())
                }
			)
            .build()

    @Throws(Exception::class)
    override fun send(method: String, url: String, type: String, data: ByteArray) {
        // An empty type gives a null body and ignores data; OkHttp rejects a null body for methods
        // such as POST, so an empty type suits only bodiless methods like GET.
        val requestBody = if (!TextUtils.isEmpty(type)) {
            RequestBody.create(
				MediaType.a(type),
                data
            )
        } else {
            null
        }
        val request = Request.Builder()
            .method(method, requestBody)
            .b(url)
            .build()
        // The status is not checked, so a 404 returns normally; closing at once releases the
        // connection without reading the body.
        client.newCall(request).execute().close()
    }

    @Throws(Exception::class)
    override fun fetch(method: String, url: String, type: String, data: ByteArray): HttpResult {
        val requestBody = if (!TextUtils.isEmpty(type)) {
            RequestBody.create(
				MediaType.a(type),
                data
            )
        } else {
            null
        }
        val request = Request.Builder()
            .method(method, requestBody)
            .b(url)
            .build()
        val response = client.newCall(request).execute()
        // Only exactly 200 passes, so a 204 response throws Exception("204") instead of returning
        // an empty result.
        if (response.code() != 200) {
            throw Exception(response.code().toString())
        }

        // The whole body is read into memory by bytes().
        val body = response.body()!!
        return HttpResult(
            body.bytes(),
            body.j().toString()
        )
    }

    @Throws(Exception::class)
    fun execute(method: String?, url: String?, body: RequestBody?): HttpResult {
        val request = Request.Builder()
            .method(method, body)
            .b(url)
            .build()
        val response = client.newCall(request).execute()
        if (response.code() != 200) {
            throw Exception(response.code().toString())
        }

        val okhttpBody = response.body()!!
        return HttpResult(
            okhttpBody.bytes(),
            okhttpBody.j().toString()
        )
    }

    @Throws(Exception::class)
    fun startSession(method: String?, url: String?, body: RequestBody?): Session {
        val session = Session()
        val request = Request.Builder()
            .method(method, body)
            .b(url)
            .build()
        session.request = request
        session.call = client.newCall(request)
        return session
    }

    @Throws(Exception::class)
    fun openStream(session: Session, progressListener: ProgressListener): InputStream {
        // Unlike executeSession, no status check is made, and the response stays open in the
        // session until the returned stream is closed.
        val response = session.call!!.execute()
        session.response = response

        val body = response.body()!!
        return ProgressResponseBody(body, progressListener).byteStream()
    }

    @Throws(Exception::class)
    fun executeSession(session: Session): HttpResult {
        val response = session.call!!.execute()
        session.response = response

        if (response.code() != 200) {
            throw Exception(response.code().toString())
        }

        val body = response.body()!!
        return HttpResult(
            body.bytes(),
            body.j().toString()
        )
    }

    @Throws(Exception::class)
    fun cancel(session: Session) {
        // Throws NullPointerException if startSession never filled call for this session.
        session.call!!.cancel()
    }

    /**
     * Carries one call's state between startSession, openStream or executeSession, and cancel.
     */
    class Session {
        var request: Request? = null
        var call: Call? = null
        var response: Response? = null
        @JvmField
        var cancelled = false
    }

}
