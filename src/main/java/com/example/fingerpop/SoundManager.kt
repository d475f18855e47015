package com.example.fingerpop

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

const val SAMPLE_RATE = 44100

/** C major, C4 to C5, in Hz. */
val C_MAJOR = listOf(261.63, 293.66, 329.63, 349.23, 392.00, 440.00, 493.88, 523.25)

/** The notes one after another, each [noteMs] long and fading out, as 16-bit mono PCM. */
fun renderNotes(frequencies: List<Double>, noteMs: Int, volume: Double): ByteArray {
    val noteSamples = SAMPLE_RATE * noteMs / 1000
    val pcm = ByteBuffer.allocate(frequencies.size * noteSamples * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (frequency in frequencies) {
        for (i in 0 until noteSamples) {
            val envelope = min(1.0, i / 200.0) * (1.0 - i.toDouble() / noteSamples)
            val sample = sin(2 * PI * frequency * i / SAMPLE_RATE) * envelope * volume * Short.MAX_VALUE
            pcm.putShort(sample.toInt().toShort())
        }
    }
    return pcm.array()
}

fun newAudioTrack(mode: Int, bufferBytes: Int): AudioTrack = AudioTrack.Builder()
    .setAudioAttributes(
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
    )
    .setAudioFormat(
        AudioFormat.Builder()
            .setSampleRate(SAMPLE_RATE)
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
            .build()
    )
    .setTransferMode(mode)
    .setBufferSizeInBytes(bufferBytes)
    .build()

/** Synthesized sound effects: a random note a tap and a rising run an achievement. */
class SoundManager(context: Context) {
    // One second of buffer holds the longest effect, so a write never blocks.
    private val track = newAudioTrack(AudioTrack.MODE_STREAM, SAMPLE_RATE * 2)

    fun playRandomMusicalSound() = play(renderNotes(listOf(C_MAJOR.random()), 300, 0.4))

    fun playAchievementSound() = play(renderNotes(C_MAJOR.slice(listOf(0, 2, 4, 7)), 150, 0.5))

    fun release() = track.release()

    /** Cuts off the sound that is playing and plays [pcm]; does nothing once released. */
    private fun play(pcm: ByteArray) {
        if (track.state != AudioTrack.STATE_INITIALIZED) return
        track.pause()
        track.flush()
        track.write(pcm, 0, pcm.size)
        track.play()
    }
}
