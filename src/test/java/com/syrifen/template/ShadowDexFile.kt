package com.syrifen.template

import dalvik.system.DexFile
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Collections
import java.util.Enumeration
import java.util.jar.JarFile

/**
 * Robolectric has no dex: ARouter lists the app's classes to find its route tables, so this lists
 * the classes in ARouter's routes package found on the class path instead.
 */
@Implements(DexFile::class)
class ShadowDexFile {

    @Implementation
    fun entries(): Enumeration<String> {
        // Every class path entry is scanned, both directories and jar files.
        val names = System.getProperty("java.class.path").split(File.pathSeparator).flatMap { path ->
            val file = File(path)
            when {
                // listFiles gives null for a missing directory, which becomes an empty list.
                file.isDirectory -> File(file, ROUTES).listFiles()?.map { it.name } ?: emptyList()
                file.name.endsWith(".jar") && file.isFile -> JarFile(file).use { jar ->
                    jar.entries().toList().map { it.name }.filter { it.startsWith("$ROUTES/") }.map { it.substringAfterLast('/') }
                }
                else -> emptyList()
            }
        }
        // Short file names become fully qualified class names. The same class can appear in a
        // directory and a jar, hence distinct.
        return Collections.enumeration(names.filter { it.endsWith(".class") }
            .map { "com.alibaba.android.arouter.routes." + it.removeSuffix(".class") }.distinct())
    }

    /**
     * There is no real file behind this, so there is nothing to close.
     */
    @Implementation
    fun close() {
    }

    companion object {
        private const val ROUTES = "com/alibaba/android/arouter/routes"
    }
}
