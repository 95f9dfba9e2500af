package model

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The SMS request body: the multipart part "phoneNumber" of sendAuthSms, as plain text.
 */
class PhoneNumber(val phoneNumber: String) : RequestBody() {
    override fun contentType(): MediaType = "text/plain; charset=utf-8".toMediaType()

    override fun writeTo(sink: BufferedSink) {
        sink.writeUtf8(phoneNumber)
    }
}
