package com.template.common.utils

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File

object FileUtil {

    /**
     * The size of Glide's disk cache as text, e.g. "0.0KB" or "1.2MB".
     */
    fun getCacheSize(context: Context): String {
        // Bytes become KB; for example, 1,258,291 bytes is 1228.8 KB, which prints as "1.2MB".
        val kb = folderSize(Glide.getPhotoCacheDir(context)) / 1024.0
        return when {
            // String.format uses the default locale, so the decimal mark may be a comma.
            kb < 1024 -> String.format("%.1fKB", kb)
            kb < 1024 * 1024 -> String.format("%.1fMB", kb / 1024)
            else -> String.format("%.1fGB", kb / 1024 / 1024)
        }
    }

    /**
     * Clears Glide's memory cache here and its disk cache on a worker thread, then posts
     * "key_clear_cache_success".
     */
    fun clearImageAllCache(context: Context) {
        val appContext = context.applicationContext
        // Glide requires clearMemory on the main thread.
        Glide.get(appContext).clearMemory()
        // Glide throws if clearDiskCache runs on the main thread.
        Thread {
            Glide.get(appContext).clearDiskCache()
            LiveDataBus.get().with("key_clear_cache_success", Boolean::class.java).postValue(true)
        }.start()
    }

    private fun folderSize(file: File?): Long = when {
        file == null || !file.exists() -> 0
        // A directory that cannot be listed counts as 0.
        file.isDirectory -> file.listFiles()?.sumOf { folderSize(it) } ?: 0
        else -> file.length()
    }
}
