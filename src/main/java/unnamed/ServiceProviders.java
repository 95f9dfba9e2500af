/*
 * Supplies one-element iterators of Android coroutine service implementations: one for
 * main-dispatcher factories and one for exception pre-handlers. Each call builds a new instance,
 * and any failure during construction is rethrown as ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Provides service implementations for the main dispatcher factories and
 * the coroutine exception pre-handlers.
 */
public final class ServiceProviders {
    /**
     * Returns a raw Iterator over exactly one new AndroidDispatcherFactory, typed as
     * MainDispatcherFactory.
     */
    public static Iterator mainDispatcherFactories() {
        try {
            return Arrays.<MainDispatcherFactory>asList(new AndroidDispatcherFactory()).iterator();
        }
        catch (Throwable e) {
            // Catching Throwable, including Errors, turns any construction failure into a
            // ServiceConfigurationError that keeps the original message and cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Uses the same pattern, yielding one new AndroidExceptionPreHandler typed as
     * CoroutineExceptionHandler.
     */
    public static Iterator exceptionPreHandlers() {
        try {
            return Arrays.<CoroutineExceptionHandler>asList(new AndroidExceptionPreHandler()).iterator();
        }
        catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
