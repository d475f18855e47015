/*
 * Checks that SoundManager writes exactly the achievement run's PCM once and writes nothing after
 * release.
 */
package com.example.fingerpop

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioTrack

@RunWith(RobolectricTestRunner::class)
class SoundManagerTest {
    @Test
    fun playsNothingOnceReleased() {
        var written = 0
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> written += bytes.size }
        val soundManager = SoundManager(RuntimeEnvironment.getApplication())
        soundManager.playAchievementSound()
        // There are four notes of 150 ms. That is 44100*150/1000 = 6615 samples each, 26460
        // samples in all, 52920 bytes.
        assertEquals(4 * SAMPLE_RATE * 150 / 1000 * 2, written)

        soundManager.release()
        soundManager.playRandomMusicalSound()
        soundManager.playAchievementSound()
        // An unchanged total shows both plays returned early.
        assertEquals(4 * SAMPLE_RATE * 150 / 1000 * 2, written)
    }
}
