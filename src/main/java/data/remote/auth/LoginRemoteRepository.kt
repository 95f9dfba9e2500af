package data.remote.auth

import com.mvsjd.qahsa.ioskan.UserBean
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import app.auth.sms.SmsRepository
import model.PhoneNumber

class LoginRemoteRepository(@JvmField val loginJZRemoteDataSource: SmsRepository) {

    /**
     * The map goes to the repository unchanged, and success or failure comes back as-is.
     */
    suspend fun login(map: Map<String, Any>): ApiResult<UserBean> {
        val result = loginJZRemoteDataSource.login(map)
        // A successful result needs no extra handling before it is returned
        if (result is ApiResult.Success) {
        }
        return result
    }

    /**
     * Same pass-through as login, with no retry or wrapping.
     */
    suspend fun getSMS(request: PhoneNumber): ApiResult<Any?> {
        val result = loginJZRemoteDataSource.getSMS(request)
        // A successful result needs no extra handling before it is returned
        if (result is ApiResult.Success) {
        }
        return result
    }
}
