/*
 * Checks that particle bursts have the requested size, distinct ids that begin with the tap id,
 * and all start at the tap point.
 */
package com.example.fingerpop

import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, as kotlin.random reads android.os.Build when android-all is on the class path.
@RunWith(RobolectricTestRunner::class)
class EffectsTest {
    /**
     * Appending an index to this 13-digit id gives at most 15 digits, which the String-to-Long
     * conversion in the burst still accepts.
     */
    private val tapId = 1_700_000_000_123L

    private fun assertBurst(count: Int, particles: List<Particle>) {
        assertEquals(count, particles.size)
        // A distinct-id count equal to the size shows no two indexes produced the same id.
        assertEquals(count, particles.map { it.id }.toSet().size)
        assertTrue(particles.all { it.id.toString().startsWith(tapId.toString()) && it.position == Offset(5f, 7f) })
    }

    @Test
    fun burstsGiveTheirCountsWithIdsThatBeginWithTheTapId() {
        assertBurst(25, createParticleBurst(Offset(5f, 7f), tapId, 25))
        assertBurst(30, createParticleBurst(Offset(5f, 7f), tapId, 30))
        assertBurst(20, createParticleBurst(Offset(5f, 7f), tapId))
        assertBurst(24, createConfettiBurst(Offset(5f, 7f), tapId))
    }
}
