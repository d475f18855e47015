/*
 * Checks under Robolectric the score text, the achievement popup and its timeout, the long-press
 * lock with its toasts and back handling, and the start and stop of BackgroundMusicService.
 * Helpers tap one fixed point, hold the lock with real sleeps, and send back as a key down then
 * up.
 */
package com.example.fingerpop

import android.view.KeyEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read takes the shadow of the current test's application.
     */
    private val application get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun tap(times: Int = 1) = repeat(times) { rule.onRoot().performTouchInput { click(Offset(160f, 300f)) } }

    /** Holds the lock button, whose description is "Lock" or, while locked, "Unlock". */
    private fun holdLock(description: String, ms: Long) {
        val lock = rule.onNodeWithContentDescription(description)
        lock.performTouchInput { down(center) }
        // A real sleep, so the 3100 ms holds make the lock test take that long.
        Thread.sleep(ms)
        lock.performTouchInput { up() }
        // Lets composition settle so the lock state and toast are in place for the following
        // checks.
        rule.waitForIdle()
    }

    private fun pressBack() = rule.runOnUiThread {
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun launchShowsZeroScoreAndStartsMusic() {
        rule.onNodeWithText("Score: 0").assertExists()
        // Only the first recorded start is checked, so the music service must be the first service
        // started.
        assertEquals(BackgroundMusicService::class.java.name, application.nextStartedService.component?.className)
    }

    @Test
    fun eachTapScoresOnceAndPlaysANote() {
        var loudest = 0
        // Rebuilds each little-endian 16-bit sample, with the low byte masked to unsigned and the
        // high byte keeping the sign. Bytes 0xE8, 0x03 give 1000.
        ShadowAudioTrack.addAudioDataListener { _, bytes, _ ->
            for (i in bytes.indices step 2) loudest = maxOf(loudest, Math.abs((bytes[i].toInt() and 0xff) or (bytes[i + 1].toInt() shl 8)))
        }
        tap(3)
        rule.onNodeWithText("Score: 3").assertExists()
        assertTrue("note amplitude $loudest", loudest > 1000)
    }

    @Test
    fun fiftyTapsShowTheAchievementForThreeSeconds() {
        tap(50)
        rule.onNodeWithText("Yay! You're doing great!").assertExists()
        rule.onAllNodesWithText("Score: 50").assertCountEquals(2) // the score card and the popup
        rule.mainClock.advanceTimeBy(3000)
        rule.onNodeWithText("Yay! You're doing great!").assertDoesNotExist()
    }

    @Test
    fun longHoldLocksUntilTheNextLongHoldAndBlocksBack() {
        // A one-second hold is too short to lock.
        holdLock("Lock", 1000)
        rule.onNodeWithText("\uD83D\uDD12 LOCKED").assertDoesNotExist()

        // A 3100 ms hold locks, and the button's description becomes Unlock.
        holdLock("Lock", 3100)
        rule.onNodeWithText("\uD83D\uDD12 LOCKED").assertExists()
        assertEquals("\uD83D\uDD12 App Locked - Home and back buttons disabled", ShadowToast.getTextOfLatestToast())
        pressBack()
        assertEquals("\uD83D\uDD12 App is locked - Long press lock to unlock", ShadowToast.getTextOfLatestToast())
        // While locked, back shows a toast and the activity keeps running.
        assertFalse(rule.activity.isFinishing)

        holdLock("Unlock", 3100)
        rule.onNodeWithText("\uD83D\uDD12 LOCKED").assertDoesNotExist()
        assertEquals("\uD83D\uDD13 App Unlocked - All buttons enabled", ShadowToast.getTextOfLatestToast())
        pressBack()
        // After unlocking, back finishes the activity as usual.
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun destroyingTheActivityStopsTheMusic() {
        // Destroying the activity must record a stop of the music service.
        rule.activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
        assertEquals(BackgroundMusicService::class.java.name, application.nextStoppedService.component?.className)
    }
}
