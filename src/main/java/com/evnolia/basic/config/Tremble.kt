/*
 * Detects rapid repeated calls: count returns true on the target-th call while each gap stays
 * under duration milliseconds, and a timer zeroes the counter after a longer gap.
 */
package com.evnolia.basic.config

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicInteger

/**
 * 连续触发计数：在 [duration] 内连续调用 [count] 达到 [target] 次时返回 true
 */
class Tremble(private val target: Int, private val duration: Long) {

    private var timer: Timer? = null
    private var counter: AtomicInteger = AtomicInteger(0)

    private fun cancelTask() {
        timer?.cancel()
        timer = null
    }

    private fun startTask() {
        timer = Timer().apply {
            schedule(object :TimerTask() {
                override fun run() {
                    counter.set(0)
                    this@apply.cancel()
                }

            },duration)
        }
    }

    fun count() :Boolean {
        // Cancelling first makes duration the allowed gap between calls, not a total window: with
        // target 3 and duration 500, calls at 0, 400 and 800 ms return true on the third.
        cancelTask()
        val curAddRet = counter.addAndGet(1)
        if (curAddRet >= target) {
            counter.set(0)
            return true
        }
        startTask()
        return false
    }

    companion object {

        const val TAG :String = "Tremble"
    }

}
