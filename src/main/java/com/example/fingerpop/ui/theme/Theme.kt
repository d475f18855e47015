/*
 * Wraps content in MaterialTheme with its default colours, typography and shapes.
 */
package com.example.fingerpop.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun FingerPopTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
