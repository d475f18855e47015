/*
 * Provides a press handler that stores the start time and pressed flag in caller-owned
 * MutableState, waits for the finger to lift, then flips isLocked and reports the new value
 * through onLockToggle when the hold was long enough.
 */
package com.example.fingerpop

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Holding the press for at least two seconds toggles the lock state
suspend fun PressGestureScope.handlePressLock(
    offset: Offset,
    onLockToggle: (Boolean) -> Unit,
    pressStartTime: MutableState<Long>,
    isPressed: MutableState<Boolean>,
    isLocked: MutableState<Boolean>
) {
    pressStartTime.value = System.currentTimeMillis()
    isPressed.value = true

    tryAwaitRelease()

    val pressDuration = System.currentTimeMillis() - pressStartTime.value
    isPressed.value = false

    // A 2000 ms hold toggles; 1999 ms does not.
    if (pressDuration >= 2000) {
        val newLockState = !isLocked.value
        isLocked.value = newLockState
        onLockToggle(newLockState)
    }
}
