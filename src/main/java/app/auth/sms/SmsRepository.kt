/*
 * Sends an SMS code, logs in by phone number and submits feedback to a remote service. The public
 * suspend methods getSMS, login and feedback run the matching request method inside
 * IoDispatch.call. Each request method calls ApiClient(1).service and maps code 200 to
 * ApiResult.Success with the body data, and any other code to ApiResult.Error wrapping an
 * IOException with the server message. The SMS and login paths also show messages as toasts.
 */
package app.auth.sms

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.mvsjd.qahsa.ioskan.FeedbackBean
import com.mvsjd.qahsa.ioskan.UserBean
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import com.core.app.context.AppContext
import java.io.IOException
import java.util.Observable
import app.network.api.client.ApiClient
import app.common.util.IoDispatch
import app.common.util.UiThread
import app.common.util.SpUtils
import model.PhoneNumber

class SmsRepository {
    private val handler = Handler(Looper.getMainLooper())

    val loginResult = SmsObservable()


    class SmsObservable : Observable()


    /**
     * Unlike calling requestSMS directly, this routes the request through IoDispatch.call.
     */
    suspend fun getSMS(phoneNumber: PhoneNumber): ApiResult<Any?> {
        return IoDispatch.call {
            return@call requestSMS(phoneNumber)
        }
    }

    suspend fun login(map: Map<String, Any>): ApiResult<UserBean> {
        return IoDispatch.call {
            return@call requestLogin(map)
        }
    }


    suspend fun requestFeedback(bean: FeedbackBean): ApiResult<String> {
        val body = ApiClient(1).service.addFeedback(
            bean
        )
        // Only code 200 counts as success; any other code, even another 2xx value, becomes an
        // Error.
        return if (body.code == 200) {
            ApiResult.Success(body.data)
        } else {
            // The server message is appended with no separator, so message "x" gives "Failed to
            // get feedbackx".
            ApiResult.Error(IOException("Failed to get feedback${body.message}"))
        }

    }


    suspend fun requestSMS(phoneNumber: PhoneNumber): ApiResult<Any?> {
        val body = ApiClient(1).service.sendAuthSms(phoneNumber)
        return if (body.code == 200) {
            // This path shows a toast for both outcomes, whereas requestLogin shows one only on
            // failure.
            showToast("短信发送成功")
            ApiResult.Success(body.data)
        } else {
            showToast(body.message)
            ApiResult.Error(IOException("Failed to sms${body.message}"))
        }

    }

    fun showToast(str: String) {
        // Toast needs a thread with a Looper, and requests may finish on a worker thread, so the
        // toast is posted through UiThread.
        UiThread.post {
            Toast.makeText(
                AppContext.context, str, Toast.LENGTH_LONG
            ).show()
        }
    }

    suspend fun requestLogin(map: Map<String, Any>): ApiResult<UserBean> {
        // The collected token is not part of the login request; the given map is sent as is
        val mmap = mutableMapOf<String, Any>()
        mmap["token"] = SpUtils.getInstance().getString("token", "")
        val body = ApiClient(1).service.phoneLoginAccount(map)
        return if (body.code == 200) {
            ApiResult.Success(body.data)
        } else {
            // The user sees the failure as a toast, and the caller also gets it as the returned
            // Error.
            showToast(body.message)
            ApiResult.Error(IOException("Failed to login${body.message}"))
        }

    }

    suspend fun feedback(bean: FeedbackBean): ApiResult<String> {
        return IoDispatch.call {
            return@call requestFeedback(bean)
        }
    }

}
