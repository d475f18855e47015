package com.example.fingerpop

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

enum class AnimationType { CIRCLE, EMOJI, RIPPLE, CONFETTI, STAR, RAINBOW, SPARKLE, BUBBLE }

data class TapAnimation(val id: Long, val position: Offset, val type: AnimationType)

data class Achievement(val message: String, val score: Int)

/** Flies from [position] at [velocity] px per second and fades out over PARTICLE_LIFE_MS. */
data class Particle(val id: Long, val position: Offset, val velocity: Offset, val color: Color, val radius: Float)

const val PARTICLE_LIFE_MS = 1500L

/**
 * [count] particles flying out of [offset] in random directions. Their ids are the tap's [id]
 * followed by their index, so the tap's cleanup finds them by the id's decimal text.
 */
fun createParticleBurst(offset: Offset, id: Long, count: Int = 20): List<Particle> = List(count) { index ->
    val angle = Random.nextDouble(2 * PI)
    val speed = Random.nextFloat() * 200f + 100f
    Particle(
        id = "$id$index".toLong(),
        position = offset,
        velocity = Offset((cos(angle) * speed).toFloat(), (sin(angle) * speed).toFloat()),
        color = Color.hsv(Random.nextFloat() * 360f, 0.4f, 1f),
        radius = Random.nextFloat() * 4f + 3f
    )
}

/** Larger pieces in bright colours. */
fun createConfettiBurst(offset: Offset, id: Long): List<Particle> {
    val colors = listOf(Color.Red, Color.Blue, Color.Green, Color.Yellow, Color.Magenta, Color.Cyan)
    return createParticleBurst(offset, id, 24).map { it.copy(color = colors.random(), radius = it.radius * 1.5f) }
}

@Composable
fun ParticleSystem(particles: List<Particle>, modifier: Modifier = Modifier) {
    // Frame time at which each particle was first drawn, and the latest frame time.
    val born = remember { mutableMapOf<Long, Long>() }
    var now by remember { mutableLongStateOf(0L) }
    LaunchedEffect(particles) {
        do {
            withFrameMillis { time ->
                born.keys.retainAll(particles.map { it.id }.toSet())
                particles.forEach { born.getOrPut(it.id) { time } }
                now = time
            }
        } while (born.values.any { now - it < PARTICLE_LIFE_MS })
    }
    Canvas(modifier) {
        for (particle in particles) {
            val age = now - (born[particle.id] ?: now)
            if (age >= PARTICLE_LIFE_MS) continue
            drawCircle(
                color = particle.color.copy(alpha = 1f - age.toFloat() / PARTICLE_LIFE_MS),
                radius = particle.radius,
                center = particle.position + particle.velocity * (age / 1000f)
            )
        }
    }
}
