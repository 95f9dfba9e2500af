/*
 * Application subclass that stores itself as a static instance and starts activity tracking right
 * away. Setup that needs consent runs only once the privacy agreement has been accepted.
 */
package com.core.app.context

import android.app.Application
import android.content.Context
import app.common.util.getUserBean
import app.settings.privacy.state.PrivacyAgreement
import app.util.base.common.ActivityTracker

/**
 * The Application. Work that needs the user's consent waits for [initAfterAgreement].
 */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so the context getters work for everything started below.
        instance = this
        registerActivityLifecycleCallbacks(ActivityTracker)
        // On later launches the agreement is already stored, so setup runs here instead of waiting
        // for the splash.
        if (PrivacyAgreement.isAgreed()) initAfterAgreement()
    }

    /**
     * Called by the splash once the privacy agreement is accepted.
     */
    fun initAfterAgreement() {
        // A tourist token, so the server knows this install before any login.
        getUserBean()
    }

    companion object {
        lateinit var instance: AppContext

        val context: Context
            get() = instance

        val CONTEXT: Context
            get() = instance
    }
}
