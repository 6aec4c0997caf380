/*
 * Collects wall-clock durations of named code blocks in a shared map and logs count, total and
 * average milliseconds per name. Both methods lock the companion, so measured blocks run one at a
 * time.
 */
package com.norlarix.minigrowth.repository.utils

import android.util.Log

class Performance {
    companion object {

        private var timings: MutableMap<String, MutableList<Long>> = mutableMapOf()
        private fun Long.toSeconds(): Long = this / 1000

        @Synchronized
        fun <R> measure(name: String = "default", block: () -> R): R {
            val timeStart = System.currentTimeMillis()
            // If block throws, nothing is recorded and the exception propagates.
            val result = block()
            val consumed = System.currentTimeMillis() - timeStart
            var list = timings[name];
            if (list == null) {
                list = mutableListOf()
                timings[name] = list
            }
            list.add(consumed)
            return result
        }

        @Synchronized
        fun printAll() {
            timings.entries.forEach {
                val sum = it.value.sum()
                // A list exists only after an add, so size is at least 1; the average uses integer
                // division, e.g. 10 ms over 3 runs logs 3.
                Log.e("byz", "任务：${it.key}, 次数：${it.value.size}, 总耗时：${sum}, 平均耗时：${sum / it.value.size}")
            }
        }
    }
}
