package co.lanritra.resell.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Hands work from the page's JavaScript thread to the main thread.
 */
class AppExecutors private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val mainThread = Executor { mainHandler.post(it) }

    fun mainThread(): Executor = mainThread

    companion object {
        private val instance = AppExecutors()

        @JvmStatic
        fun getInstance(): AppExecutors = instance
    }
}
