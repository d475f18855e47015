/*
 * Plays a looping melody from service creation until destruction, when its track is released.
 */
package com.example.fingerpop

import android.app.Service
import android.content.Intent
import android.media.AudioTrack
import android.os.IBinder

/** Loops a short synthesized melody for as long as the service runs. */
class BackgroundMusicService : Service() {
    var track: AudioTrack? = null
        private set

    override fun onCreate() {
        super.onCreate()
        val melody = renderNotes(listOf(0, 2, 4, 2, 3, 5, 4, 2).map { C_MAJOR[it] }, 400, 0.15)
        track = newAudioTrack(AudioTrack.MODE_STATIC, melody.size).apply {
            write(melody, 0, melody.size)
            // Loop points count frames, and with 16-bit mono a frame is two bytes. So 282240 bytes
            // gives 141120 frames, the whole melody repeats, and -1 loops forever.
            setLoopPoints(0, melody.size / 2, -1)
            play()
        }
    }

    override fun onDestroy() {
        track?.release()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
