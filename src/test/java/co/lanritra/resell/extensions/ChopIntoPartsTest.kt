/*
 * Checks chopIntoParts: seven items in three parts give sizes 3, 2 and 2, and two items asked for
 * five parts give two one-item parts and no empty ones.
 */
package co.lanritra.resell.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

/** chopIntoParts splits a list into near-equal parts. */
class ChopIntoPartsTest {
    @Test
    fun partsAreNearEqualWithTheFirstOnesOneLarger() {
        assertEquals(listOf(listOf(1, 2, 3), listOf(4, 5), listOf(6, 7)), chopIntoParts((1..7).toList(), 3))
        assertEquals(listOf(listOf("a"), listOf("b")), chopIntoParts(listOf("a", "b"), 5))
    }
}
