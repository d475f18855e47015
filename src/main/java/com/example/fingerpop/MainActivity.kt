/*
 * Runs a tap game: MainActivity creates a SoundManager, starts BackgroundMusicService and shows
 * GameScreen over a slowly turning, pulsing background. Each tap anywhere raises the score, calls
 * the sound manager, appends a TapAnimation and a particle batch to Compose state lists, and
 * schedules their removal 3 seconds later. Milestone scores also show an AchievementPopup for 3
 * seconds. A 3-second hold on the lock card flips GameScreen's lock state and passes it to the
 * activity through onLockToggle, which stores it and hides or shows the system bars. Back presses
 * check the activity's copy, and onDestroy releases the sound manager and stops the service.
 */
package com.example.fingerpop

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.fingerpop.ui.theme.FingerPopTheme
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before setContent hands it to GameScreen; onDestroy's release call
     * relies on that assignment having happened.
     */
    private lateinit var soundManager: SoundManager
    /**
     * A plain Boolean copy of GameScreen's lock state, written only by the onLockToggle callback.
     * It is not Compose state, so writing it triggers no recomposition; it only gates the back
     * handling in the dispatcher callback and onKeyDown.
     */
    private var isLocked = false

    /**
     * The back callback is registered with this activity as lifecycle owner, so the dispatcher
     * drops it when the activity is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        soundManager = SoundManager(this)

        // Start background music
        startService(Intent(this, BackgroundMusicService::class.java))

        // Handle back button when locked
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // The callback is created enabled and never disabled, so it takes every back press
            // from the dispatcher; because that replaces the default back handling, the unlocked
            // branch has to call finish() itself.
            override fun handleOnBackPressed() {
                if (isLocked) {
                    Toast.makeText(this@MainActivity, "\uD83D\uDD12 App is locked - Long press lock to unlock", Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        })

        enableEdgeToEdge()
        setContent {
            FingerPopTheme {
                // onLockToggle receives the new lock value rather than a toggle request, so the
                // activity just copies it; locking hides the bars and unlocking shows them again.
                GameScreen(
                    soundManager = soundManager,
                    onLockToggle = { locked: Boolean ->
                        isLocked = locked
                        if (locked) {
                            hideSystemUI()
                            Toast.makeText(this@MainActivity, "\uD83D\uDD12 App Locked - Home and back buttons disabled", Toast.LENGTH_LONG).show()
                        } else {
                            showSystemUI()
                            Toast.makeText(this@MainActivity, "\uD83D\uDD13 App Unlocked - All buttons enabled", Toast.LENGTH_LONG).show()
                        }
                    }
                )
            }
        }
    }

    private fun hideSystemUI() {
        // Hide status bar and navigation bar
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A new controller wrapper is built on each call; the bar visibility belongs to the
        // window, so nothing has to be kept between hideSystemUI and showSystemUI.
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // With this behavior, a swipe from the screen edge shows the bars for a moment and they
        // hide again by themselves instead of staying visible.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemUI() {
        // Show status bar and navigation bar
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Second guard for the back key: while locked it consumes KEYCODE_BACK by returning true, so
     * the default handling never sees it; every other key, and back while unlocked, goes to super
     * unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handle back button when locked
        if (keyCode == KeyEvent.KEYCODE_BACK && isLocked) {
            Toast.makeText(this, "\uD83D\uDD12 App is locked - Long press lock to unlock", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Undoes what onCreate set up, releasing the sound manager and stopping the music service.
     */
    override fun onDestroy() {
        super.onDestroy()
        soundManager.release()
        stopService(Intent(this, BackgroundMusicService::class.java))
    }
}

/**
 * All game state lives in remember, not rememberSaveable, so the score, lock state and on-screen
 * effects start over whenever this composition is recreated, such as with a new activity instance.
 */
@Composable
fun GameScreen(
    soundManager: SoundManager,
    onLockToggle: (Boolean) -> Unit
) {
    var score by remember { mutableStateOf(0) }
    var isLocked by remember { mutableStateOf(false) }
    // Both lists are replaced with new lists (plus, filter) instead of being changed in place,
    // because mutableStateOf only notices reassignment.
    var animations by remember { mutableStateOf(listOf<TapAnimation>()) }
    var particles by remember { mutableStateOf(listOf<Particle>()) }
    var showAchievement by remember { mutableStateOf<Achievement?>(null) }
    var lockPressStartTime by remember { mutableStateOf(0L) }
    
    // Jobs launched here belong to this composition and are cancelled if GameScreen leaves it, so
    // pending removals and popup timeouts stop with it.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    
    // Achievement milestones and messages
    val milestones = listOf(50, 100, 200, 300, 500, 750, 1000, 1500, 2000)
    // Indexed in step with milestones, nine entries each: score 200 is milestones[2], so it shows
    // achievementMessages[2], "Amazing!".
    val achievementMessages = listOf(
        "Yay! You're doing great!",
        "Woah! Great Job!",
        "Amazing!",
        "Fantastic!",
        "Keep Going!",
        "You're on fire!",
        "Incredible!",
        "Unstoppable!",
        "Legendary!"
    )
    
    // Animated background
    val infiniteTransition = rememberInfiniteTransition(label = "background")
    // Turns 360 degrees every 20000 ms at constant speed, 18 degrees per second, then restarts at
    // 0, which looks continuous because 0 and 360 are the same angle.
    val backgroundRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )
    
    // Moves from 0.8 to 1.2 over 15000 ms and back again, a 30-second cycle; below it sets the
    // gradient radius between 800 and 1200 px.
    val backgroundScale by infiniteTransition.animateFloat(
        initialValue = 0.8f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
        )
    
    // Children stack in declaration order, so the background shapes are drawn first and the tap
    // animations last, above the score row, popup and particles.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFFFF6B6B),
                        Color(0xFFFFE66D),
                        Color(0xFF4ECDC4),
                        Color(0xFF45B7D1),
                        Color(0xFF96CEB4),
                        Color(0xFFFFEAA7),
                        Color(0xFFDDA0DD),
                        Color(0xFF98D8C8)
                    ),
                    center = Offset(0.5f, 0.5f),
                    radius = backgroundScale * 1000f
                )
            )
            .pointerInput(Unit) {
                // pointerInput(Unit) never restarts on recomposition, so this handler keeps what
                // it captured at first composition; it still sees the current score and lists
                // because the delegated vars read their remembered state objects. The score is
                // raised first so the milestone check below counts this tap.
                detectTapGestures { offset ->
                    // Increment score
                    score++
                    
                    // Play random musical sound
                    soundManager.playRandomMusicalSound()
                    
                    // Create random animation
                    val animation = TapAnimation(
                        id = System.currentTimeMillis(),
                        position = offset,
                        type = AnimationType.values().random()
                    )
                    
                    // Ids come from the clock, so two taps in the same millisecond share an id,
                    // and the first removal job clears both of them.
                    animations = animations + animation
                    
                    // Create particles for any animation type
                    val newParticles = when (animation.type) {
                        // Particle count depends on the type: 25 for RAINBOW, 30 for SPARKLE,
                        // confetti from its own helper, and createParticleBurst's default for the
                        // rest; each call receives animation.id so the removal filter can find the
                        // batch again.
                        AnimationType.CONFETTI -> createConfettiBurst(offset, animation.id)
                        AnimationType.RAINBOW -> createParticleBurst(offset, animation.id, 25)
                        AnimationType.SPARKLE -> createParticleBurst(offset, animation.id, 30)
                        else -> createParticleBurst(offset, animation.id)
                    }
                    particles = particles + newParticles
                    
                    // Check for achievements
                    val milestoneIndex = milestones.indexOf(score)
                    // indexOf gives -1 for scores that are not milestones. Because the score only
                    // rises by one per tap, each milestone matches once per composition, and after
                    // 2000 no further achievements appear.
                    if (milestoneIndex != -1) {
                        soundManager.playAchievementSound()
                        showAchievement = Achievement(
                            message = achievementMessages[milestoneIndex],
                            score = score
                        )
                        coroutineScope.launch {
                            delay(3000)
                            showAchievement = null
                        }
                    }
                    
                    // Remove animation after delay
                    coroutineScope.launch {
                        // Runs 3000 ms after the tap, by which time TapAnimationView's 2000 ms
                        // fade has already made the view fully transparent.
                        delay(3000)
                        animations = animations.filter { it.id != animation.id }
                        // Drops every particle whose id, written as text, begins with this tap's
                        // id digits: tap id 123 removes particles with ids 123 or 1234 but keeps
                        // 4123.
                        particles = particles.filter { !it.id.toString().startsWith(animation.id.toString()) }
                    }
                }
            }
    ) {
        // Animated background shapes
        Canvas(modifier = Modifier.fillMaxSize()) {
            val width = size.width
            val height = size.height
            val center = Offset(width / 2f, height / 2f)
            
            // Draw floating geometric shapes
            for (i in 0 until 6) {
                // Each of the six circles sits 60 degrees further on plus the running rotation,
                // converted to radians; the orbit radius grows 200, 250 and so on up to 450 px as
                // i increases.
                val angle = (i * 60f + backgroundRotation) * (PI / 180f)
                val radius = 200f + i * 50f
                val x = (radius * cos(angle)).toFloat() + center.x
                val y = (radius * sin(angle)).toFloat() + center.y
                
                // The canvas is also turned about the centre by i*30 plus the rotation, so the
                // on-screen angle is i*90 plus twice backgroundRotation; at rotation 0, i = 1 sits
                // at 60 + 30 = 90 degrees, 250 px from the centre, with radius 70.
                rotate(i * 30f + backgroundRotation, center) {
                    drawCircle(
                        color = Color.White.copy(alpha = 0.1f),
                        radius = i * 20f + 50f,
                        center = Offset(x, y)
                    )
                }
            }
        }

        
        // Top controls and score
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 21.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Lock button with press duration detection
            var isPressed by remember { mutableStateOf(false) }
            var pressStartTime by remember { mutableStateOf(0L) }
            
            Card(
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Only onPress is used: it records the start time, then suspends in
                        // tryAwaitRelease, which returns true on release and false if the press is
                        // cancelled. The lock flips at release, not while the finger is still
                        // down, and only after a hold of at least 3000 ms, so a 2999 ms hold does
                        // nothing. The card updates its own state first, then reports the new
                        // value to the activity.
                        detectTapGestures(
                            onPress = {
                                pressStartTime = System.currentTimeMillis()
                                isPressed = true
                                val success = tryAwaitRelease()
                                isPressed = false
                                if (success) {
                                    val pressDuration = System.currentTimeMillis() - pressStartTime
                                    if (pressDuration >= 3000) { // 3 seconds
                                        isLocked = !isLocked
                                        onLockToggle(isLocked)
                                    }
                                }
                            }
                        )
                    }
                    .padding(8.dp)
                    .scale(if (isPressed) 0.9f else 1.0f),
                colors = CardDefaults.cardColors(
                    containerColor = if (isLocked) Color.Yellow.copy(alpha = 0.3f) else Color.Transparent
                )
            ) {
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = if (isLocked) "Unlock" else "Lock",
                    modifier = Modifier
                        .padding(8.dp)
                        .size(24.dp),
                    tint = if (isLocked) Color.Yellow else Color.White
                )
            }
            
            // Score display
            Card(
                modifier = Modifier.padding(horizontal = 16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.White.copy(alpha = 0.9f)
                )
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Score: $score",
                        fontSize = 24.sp,
                        color = Color.Black,
                        fontWeight = FontWeight.Bold
                    )

                    
                    if (isLocked) {
                        Text(
                            text = "\uD83D\uDD12 LOCKED",
                            fontSize = 12.sp,
                            color = Color.Red,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
        
        // Achievement popup
        showAchievement?.let { achievement ->
            AchievementPopup(achievement = achievement)
        }
        
        // Particle system
        ParticleSystem(
            particles = particles,
            modifier = Modifier.fillMaxSize()
        )
        
        // Render animations
        animations.forEach { animation ->
            TapAnimationView(animation = animation)
        }
    }
}

/**
 * Centres a card over the whole screen with the milestone message and the score that reached it;
 * GameScreen shows it only while showAchievement is non-null.
 */
@Composable
fun AchievementPopup(achievement: Achievement) {
    val scale by animateFloatAsState(
        targetValue = 1f,
        animationSpec = tween(500, easing = EaseOutBack),
        label = "achievement"
    )
    
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .scale(scale)
                .padding(32.dp),
            colors = CardDefaults.cardColors(
                containerColor = Color.White.copy(alpha = 0.95f)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 16.dp)
        ) {
            Column(
                modifier = Modifier.padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "\uD83C\uDF1F",
                    fontSize = 48.sp
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = achievement.message,
                    fontSize = 24.sp,
                    color = Color.Black,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Score: ${achievement.score}",
                    fontSize = 18.sp,
                    color = Color.Gray
                )
            }
        }
    }
}

@Composable
fun TapAnimationView(animation: TapAnimation) {
    // Starts at scale 0 and alpha 1, and animates to the targets once the view has appeared.
    var appeared by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { appeared = true }
    // Scale goes from 0 to 1 in 1000 ms with EaseOutBack, which overshoots past 1 before settling;
    // alpha goes from 1 to 0 linearly over 2000 ms, so at 1000 ms the view is full size and half
    // transparent, and by 2000 ms it is invisible.
    val scale by animateFloatAsState(
        targetValue = if (appeared) 1f else 0f,
        animationSpec = tween(1000, easing = EaseOutBack),
        label = "scale"
    )
    
    val alpha by animateFloatAsState(
        targetValue = if (appeared) 0f else 1f,
        animationSpec = tween(2000, easing = LinearEasing),
        label = "alpha"
    )
    
    // Moves the box by the tap position, with its numbers read as dp, minus 50 dp so that a 100-dp
    // visual is centred on that point.
    Box(
        modifier = Modifier
            .offset(
                x = animation.position.x.dp - 50.dp,
                y = animation.position.y.dp - 50.dp
            )
            .scale(scale)
            .graphicsLayer(alpha = alpha),
        contentAlignment = Alignment.TopStart
    ) {
        // One visual for each AnimationType, chosen at tap time; most branches draw into fixed 80
        // to 120 dp boxes and also scale their own drawn sizes by scale.
        when (animation.type) {
            AnimationType.CIRCLE -> {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.8f))
                )
            }
            AnimationType.EMOJI -> {
                Text(
                    text = listOf(
                        "\uD83C\uDF89", "\u2728", "\uD83C\uDF88", "\uD83C\uDF8A",
                        "\u2B50", "\uD83D\uDCAB", "\uD83C\uDF1F", "\uD83C\uDFAA"
                    ).random(),
                    modifier = Modifier.size(100.dp),
                    fontSize = 48.sp
                )
            }
            AnimationType.RIPPLE -> {
                // Drawn around the canvas's default centre; the ring radius follows scale up to 50
                // px, with a 4 px stroke.
                Canvas(modifier = Modifier.size(100.dp)) {
                    drawCircle(
                        color = Color.White.copy(alpha = 0.6f),
                        radius = scale * 50f,
                        style = Stroke(width = 4f)
                    )
                }
            }
            AnimationType.CONFETTI -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    repeat(5) { i ->
                        val color = listOf(
                            Color.Red, Color.Blue, Color.Green, 
                            Color.Yellow, Color.Magenta, Color.Cyan
                        ).random()
                        
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(color, RoundedCornerShape(4.dp))
                                .offset(x = (i * 10 - 20).dp, y = (i * 5).dp)
                        )
                    }
                }
            }
            AnimationType.STAR -> {
                Canvas(modifier = Modifier.size(100.dp)) {
                    // Star centred at (50, 50) px whose outer radius grows with scale to 40 px; at
                    // scale 0.5 it is 20 px, with an 8 px inner radius.
                    drawStar(
                        color = Color.Yellow.copy(alpha = 0.8f),
                        center = Offset(50f, 50f),
                        radius = scale * 40f
                    )
                }
            }
            AnimationType.RAINBOW -> {
                Canvas(modifier = Modifier.size(120.dp)) {
                    val colors = listOf(Color.Red, Color(0xFFFF8E53), Color.Yellow, Color.Green, Color.Blue, Color.Magenta, Color.Cyan)
                    // Seven dots spaced 360/7 degrees apart, about 51.4, on a circle around (60,
                    // 60) px; at scale 1, index 1 lands near (91.2, 99.1) with a 15 px radius.
                    colors.forEachIndexed { index, color ->
                        val angle = index * 360f / colors.size * (PI / 180f)
                        val radius = 50f * scale
                        val x = 60f + (radius * cos(angle)).toFloat()
                        val y = 60f + (radius * sin(angle)).toFloat()
                        drawCircle(
                            color = color.copy(alpha = 0.7f),
                            radius = 15f * scale,
                            center = Offset(x, y)
                        )
                    }
                }
            }
            AnimationType.SPARKLE -> {
                Canvas(modifier = Modifier.size(100.dp)) {
                    // Eight dots 45 degrees apart around (50, 50) px; at scale 1, i = 2 is at 90
                    // degrees, which is (50, 90) because y grows downward.
                    for (i in 0..7) {
                        val angle = i * 45f * (PI / 180f)
                        val radius = 40f * scale
                        val x = 50f + (radius * cos(angle)).toFloat()
                        val y = 50f + (radius * sin(angle)).toFloat()
                        drawCircle(
                            color = Color.White.copy(alpha = 0.9f),
                            radius = 8f * scale,
                            center = Offset(x, y)
                        )
                    }
                }
            }
            AnimationType.BUBBLE -> {
                // A faint 80-dp disc holding a larger circle centred at (40, 40) px and a small
                // highlight up and to the left at (30, 30).
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.3f))
                        .scale(scale),
                    contentAlignment = Alignment.TopStart
                ) {
                    Canvas(modifier = Modifier.size(80.dp)) {
                        drawCircle(
                            color = Color.White.copy(alpha = 0.6f),
                            radius = 35f * scale,
                            center = Offset(40f, 40f)
                        )
                        drawCircle(
                            color = Color.White.copy(alpha = 0.8f),
                            radius = 10f * scale,
                            center = Offset(30f, 30f)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds a five-pointed star from ten vertices PI/5 (36 degrees) apart that alternate between the
 * outer radius and an inner radius of 0.4 times it, starting at angle 0, along +x. With radius 40
 * and centre (50, 50), vertex 0 is (90, 50) and vertex 1, at radius 16 and 36 degrees, is about
 * (62.9, 59.4).
 */
fun DrawScope.drawStar(color: Color, center: Offset, radius: Float) {
    val path = Path()
    val points = 5
    val innerRadius = radius * 0.4f
    
    for (i in 0 until points * 2) {
        val angle = i * PI / points
        val currentRadius = if (i % 2 == 0) radius else innerRadius
        val x = center.x + (currentRadius * cos(angle)).toFloat()
        val y = center.y + (currentRadius * sin(angle)).toFloat()
        
        if (i == 0) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }
    }
    // Joins the last inner vertex back to the first point so that drawPath fills a closed outline.
    path.close()
    drawPath(path, color)
}
