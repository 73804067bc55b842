/*
 * Click and long-click callbacks for a T value; long-click adds a name.
 */
package com.talnevio.listener

interface OnChatListClickListener<T> {
    fun onClick(decrypt: T)
    fun onLongClick(decrypt: T, name: String)
}
