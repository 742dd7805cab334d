/*
 * Uploads the content behind an Android Uri as an OkHttp request body. The reported length comes
 * from an asset file descriptor, while the bytes come from a separately opened input stream. Each
 * writeTo call reopens the Uri, so a retried request can write the body again, and create only
 * forwards to the constructor.
 */
package com.valtemex.android.basics.service.third.network.impl.okhttp

import android.content.Context
import android.net.Uri
import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.Util
import okio.BufferedSink
import okio.Okio
import okio.Source

class UriRequestBody(
	context: Context,
	uri: Uri?,
	mediaType: MediaType?
) : RequestBody() {

	/**
	 * These properties are mutable, so changing uri between contentLength and writeTo can make the
	 * length disagree with the bytes sent.
	 */
	var context = context
	var uri = uri
	var mediaType = mediaType

	override fun contentType(): MediaType? {
		return mediaType
	}

	@Throws(IOException::class)
	override fun contentLength(): Long {
		// The length comes from the file descriptor's declared length, or -1 when it is unknown.
		// This descriptor is separate from the stream writeTo opens.
		val descriptor = context.contentResolver.openAssetFileDescriptor(uri!!, "r") ?: return -1L
		val length = descriptor.length
		descriptor.close()
		return length
	}

	@Throws(IOException::class)
	override fun writeTo(sink: BufferedSink) {
        var source: Source? = null
        try {
            // A null uri throws NullPointerException here before anything is written.
            source = Okio.source(context.contentResolver.openInputStream(uri!!))
            sink.writeAll(source)
        } finally {
            // The source is closed even when writeAll throws, but the sink is left open because
            // OkHttp owns it.
            Util.closeQuietly(source)
        }
	}

	companion object {

		fun create(
			context: Context,
			uri: Uri?,
			mediaType: MediaType?
        ): RequestBody {
			return UriRequestBody(context, uri, mediaType)
		}

    }

}
