/*
 * Holds the system display metrics, read once on first access.
 */
package com.garlarix.lotto.util

import android.content.res.Resources

val displayMetrics by lazy { Resources.getSystem().displayMetrics }
