/*
 * Single no-argument callback for sending a red envelope.
 */
package com.talnevio.listener

interface OnRedEnvelopeListener {
    fun onSend()
}
