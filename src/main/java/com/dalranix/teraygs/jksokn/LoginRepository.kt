/*
 * Fetches an SMS code or logs in through the remote repository on the IO dispatcher, inside
 * coroutines started by launch, then publishes the results through two LiveData fields.
 */
package com.dalranix.teraygs.jksokn

import androidx.lifecycle.MutableLiveData
import com.mvsjd.qahsa.ioskan.UserBean
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import com.dalranix.teraygs.jksokn.dhfjka.BaseRepository
import data.remote.auth.LoginRemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.PhoneNumber

class LoginRepository(private val JZLoginRepository: LoginRemoteRepository) : BaseRepository() {
    
    /**
     * Holds null after a failed login, so observers must treat null as failure.
     */
    val loginResult = MutableLiveData<UserBean?>()
    val smsResult = MutableLiveData<Any?>()

    init {
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }
    
    fun getSMS(phoneNumber: PhoneNumber) = launch {
        val result = withContext(Dispatchers.IO) {
            JZLoginRepository.getSMS(phoneNumber)
        }
        // A failed request leaves smsResult unchanged, so observers get no signal for it.
        if (result is ApiResult.Success) {
            smsResult.value = result.data
        }
    }
    
    fun login(map: Map<String, Any>) = launch {
        val result = withContext(Dispatchers.IO) {
            JZLoginRepository.login(map)
        }
        if (result is ApiResult.Success) {
            // Failure writes null here.
            loginResult.value = result.data
        } else {
            loginResult.value = null
        }
    }
}
