package data.remote.auth

import com.mvsjd.qahsa.ioskan.FeedbackBean
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import app.auth.sms.SmsRepository

class FeedbackRemoteRepository(@JvmField val feedbackJZRemoteDataSource: SmsRepository) {
    /**
     * Failures from the repository reach the caller unchanged; nothing here retries or wraps them.
     */
    suspend fun feedback(request: FeedbackBean): ApiResult<String> {
        val result = feedbackJZRemoteDataSource.feedback(request)
        // A successful result needs no extra handling before it is returned
        if (result is ApiResult.Success) {
        }
        return result
    }
}
