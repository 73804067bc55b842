/*
 * Suspends 500 ms, then aims the activity's smooth scroller at position and starts scrolling.
 */
package com.talnevio.view.activity

import kotlinx.coroutines.delay

internal suspend fun ChatRoomActivity.scrollToPosition(position: Int) {
    // Must run inside a coroutine; no scroll starts if linearLayoutManager is null.
    delay(500)
    linearSmoothScroller?.targetPosition = position
    linearLayoutManager?.startSmoothScroll(linearSmoothScroller)
}
