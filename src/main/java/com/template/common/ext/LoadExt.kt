package com.template.common.ext

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Runs the block off the main thread; then hands its result to the main thread.
 */
fun <T> load(loader: () -> T): Deferred<T> = GlobalScope.async(Dispatchers.IO) { loader() }

/**
 * This runs in GlobalScope, so it is tied to no screen; cancel the returned Job to stop the
 * main-thread step.
 */
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job =
    GlobalScope.launch(Dispatchers.Main) { block(this@then.await()) }
