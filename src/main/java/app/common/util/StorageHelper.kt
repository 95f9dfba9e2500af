/*
 * Picks the folder exports are written to, falling back to internal storage when
 * getExternalFilesDir gives null.
 */
package app.common.util

import android.content.Context
import java.io.File

/**
 * Where exported files go: the app's external files folder, or its internal files folder when no
 * external storage is mounted. Both are shared through the FileProvider (res/xml/export_paths.xml).
 */
object StorageHelper {
    fun getExportDir(context: Context): File = context.getExternalFilesDir(null) ?: context.filesDir
}
