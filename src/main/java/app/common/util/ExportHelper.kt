/*
 * Posts the share work to the main looper, so the call returns at once and any failure surfaces on
 * the main thread rather than in the caller. The content URI comes from FileProvider under the
 * authority derived from the package name.
 */
package app.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands an exported file to the system share sheet through the app's FileProvider.
 */
object ExportHelper {
    /** Authority of the provider declared in AndroidManifest.xml. */
    fun authority(context: Context) = context.packageName + ".fileprovider"

    /**
     * Safe to call from any thread: the share sheet is opened on the main thread.
     */
    fun shareFile(context: Context, file: File) {
        Handler(Looper.getMainLooper()).post {
            val uri = FileProvider.getUriForFile(context, authority(context), file)
            // The type is always text/csv, whatever the file's extension.
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/csv")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, file.name)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val chooser = Intent.createChooser(intent, file.name)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        }
    }
}
