/*
 * Checks under Robolectric that creating the service writes non-silent audio and starts playing,
 * and that destroying it stops and releases the track.
 */
package com.example.fingerpop

import android.media.AudioTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioTrack

@RunWith(RobolectricTestRunner::class)
class BackgroundMusicServiceTest {
    @Test
    fun playsALoudLoopUntilDestroyed() {
        val written = mutableListOf<Byte>()
        // Registered before create so the bytes written in onCreate are captured.
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ -> written += bytes.toList() }
        val controller = Robolectric.buildService(BackgroundMusicService::class.java).create()
        // Read before destroy, because this same object's state is checked afterwards.
        val track = controller.get().track!!
        assertTrue(written.any { it != 0.toByte() })
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.playState)

        controller.destroy()
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, track.playState)
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
    }
}
