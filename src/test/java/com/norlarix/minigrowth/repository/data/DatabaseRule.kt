/*
 * JUnit rule for database tests: before each test it makes the arch task executor run every task
 * directly on the test's thread, and after each test it closes and drops the AppDatabase
 * singleton. database is a getter that calls AppDatabase.getInstance each time, so all uses within
 * one test share a single instance.
 */
package com.norlarix.minigrowth.repository.data

import android.arch.core.executor.ArchTaskExecutor
import android.arch.core.executor.TaskExecutor
import android.content.Context
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * Runs Room's and LiveData's background work at once on the test's thread, and forgets the
 * process-wide AppDatabase after each test so the next one opens its own file.
 */
class DatabaseRule : ExternalResource() {

    val context: Context get() = RuntimeEnvironment.getApplication()

    val database: AppDatabase get() = AppDatabase.getInstance(context)

    override fun before() {
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            // Reporting the test thread as the main thread keeps LiveData's main-thread checks
            // from failing when values are set or observed there.
            override fun isMainThread() = true
        })
    }

    override fun after() {
        val field = AppDatabase::class.java.getDeclaredField("instance")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
        // A null delegate puts back the executor's default behaviour for the next test.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }
}
