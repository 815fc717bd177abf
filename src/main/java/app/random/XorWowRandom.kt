package app.random

import kotlin.random.Random

/**
 * Xorwow pseudorandom number generator.
 *
 * The state is represented as six integers
 * - [x], [y], [z], [w], [v] form the xorshift part, and [addend] is a counter
 * advanced by 362437 on every step.
 *
 * - If this generator is created using the constructor parameter list ([x], [y]), then
 * [z], [w] are set to 0, [v] to the inverted first seed, and [addend] is derived from both seeds.
 *
 * - Initial state must have at least one non-zero element.
 */

class XorWowRandom(
    private var x: Int,
    private var y: Int,
    private var z: Int,
    private var w: Int,
    private var v: Int,
    private var addend: Int
) : Random() {
    init {
        // The check leaves out addend, so at least one of x, y, z, w, v must be non-zero or the
        // xorshift part stays zero forever.
        require(x or y or z or w or v != 0) { "Initial state must have at least one non-zero element." }
        // The first 64 outputs are discarded so that small or similar seeds are mixed before use.
        repeat(64) { nextInt() }
    }

    /**
     * This always passes the init check: v is -1 when seed1 is 0, and seed1 is non-zero otherwise.
     */
    constructor(seed1: Int, seed2: Int): this(seed1, seed2, 0, 0, seed1.inv(), seed1 shl 10 xor (seed2 ushr 4))


    override fun nextBits(bitCount: Int): Int =
        takeUpperBits(nextInt(), bitCount)


    override fun nextInt(): Int {
        var t = x
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        t = t xor (t ushr 2)
        t = (t xor (t shl 1)) xor (v0 xor (v0 shl 4))
        v = t
        // The output is the xorshift value plus a counter that never repeats a short cycle.
        addend += 362437
        return t + addend
    }

    // Keeps the highest bitCount bits of value; 0 bits yields 0
    private fun takeUpperBits(value: Int, bitCount: Int): Int =
        value.ushr(32 - bitCount) and (-bitCount).shr(31)

}
