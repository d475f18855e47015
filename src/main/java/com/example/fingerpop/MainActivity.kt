package com.example.fingerpop

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.example.fingerpop.ui.theme.FingerPopTheme

class MainActivity : ComponentActivity() {
    private lateinit var soundManager: SoundManager
    /**
     * Set only through onLockToggle from GameScreen; read by both back handlers.
     */
    private var isLocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        soundManager = SoundManager(this)

        // Start background music
        startService(Intent(this, BackgroundMusicService::class.java))

        // Handle back button when locked
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback is always enabled and owns every back press, so the unlocked branch
                // must call finish() itself.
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
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Bars reappear only briefly after an edge swipe, then hide again.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun showSystemUI() {
        // Show status bar and navigation bar
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Handle back button when locked
        if (keyCode == KeyEvent.KEYCODE_BACK && isLocked) {
            Toast.makeText(this, "\uD83D\uDD12 App is locked - Long press lock to unlock", Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        soundManager.release()
        // Stops the music service started in onCreate so playback ends with the activity.
        stopService(Intent(this, BackgroundMusicService::class.java))
    }
}
