package com.core.app.context

import android.app.Application
import android.content.Context

/**
 * The Application. Work that needs the user's consent waits for [initAfterAgreement].
 */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /**
     * Called by the splash once the privacy agreement is accepted.
     */
    fun initAfterAgreement() {
    }

    companion object {
        lateinit var instance: AppContext

        val context: Context
            get() = instance

        val CONTEXT: Context
            get() = instance
    }
}
