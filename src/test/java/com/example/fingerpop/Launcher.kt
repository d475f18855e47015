/*
 * Runs the activity through the Compose test rule with a paused clock. It then reports visible
 * texts and descriptions, the latest toast, whether the activity is finishing, and Robolectric's
 * records of started and stopped services, and renders the content view to a PNG.
 */
package com.example.fingerpop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The app's start command, not a test: launches MainActivity under Robolectric and acts as the
 * user from -D properties, in this order: -Dtaps="x,y;x,y" taps at those points, -Dhold=ms holds
 * the lock button that long, -Dback=true presses the back key. Then it prints what the screen
 * shows 300 ms later and saves it to target/fingerpop.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        // The clock moves only when told to, so the screenshot catches the taps' animations in flight.
        rule.mainClock.autoAdvance = false
        // A missing or empty property gives no taps, and blank segments are skipped. A point with
        // fewer than two numbers or a non-numeric part throws.
        System.getProperty("taps").orEmpty().split(";").filter { it.isNotBlank() }.forEach { point ->
            val (x, y) = point.split(",").map { it.trim().toFloat() }
            rule.onRoot().performTouchInput { click(Offset(x, y)) }
        }
        System.getProperty("hold")?.let { ms ->
            val lock = rule.onNodeWithContentDescription("lock", substring = true, ignoreCase = true)
            lock.performTouchInput { down(center) }
            Thread.sleep(ms.toLong())
            lock.performTouchInput { up() }
        }
        if (System.getProperty("back") == "true") {
            rule.runOnUiThread {
                rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }
        // The only explicit advance of the paused clock, so animations started by input are caught
        // 300 ms in.
        rule.mainClock.advanceTimeBy(300)

        // An always-true matcher over the unmerged tree lists every node, children of merged nodes
        // too.
        val nodes = rule.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true).fetchSemanticsNodes()
        println("Screen: " + nodes.flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        })
        println("Latest toast: ${ShadowToast.getTextOfLatestToast()}")
        println("Activity finishing: ${rule.activity.isFinishing}")
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Each call consumes one recorded intent and returns null when none remain, which ends the
        // sequence.
        println("Services started: " + generateSequence { application.nextStartedService }.map { it.component?.shortClassName }.toList())
        println("Services stopped: " + generateSequence { application.nextStoppedService }.map { it.component?.shortClassName }.toList())

        val screenshot = File("target/fingerpop.png")
        rule.runOnUiThread {
            // Drawn on the UI thread after layout, so the view has its final size. A zero width or
            // height would make createBitmap throw.
            val content = rule.activity.findViewById<View>(android.R.id.content)!!
            val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
            content.draw(Canvas(bitmap))
            // The target directory must already exist for the stream to open, and PNG ignores the
            // quality argument.
            screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${screenshot.absolutePath}")
    }
}
