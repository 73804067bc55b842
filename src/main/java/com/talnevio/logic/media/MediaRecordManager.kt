package com.talnevio.logic.media

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import com.talnevio.logic.Lcg
import java.io.File

/**
 * Records voice messages with MediaRecorder (AAC in an MPEG-4 container) to an .m4a file in the
 * app's cache folder "voice". Used as a chain:
 * createMediaRecord(context).setRecorderListener(l).prepareRecord().startRecord(), then stopRecord()
 * hands the finished file to recordSuccess, and recycleRecorderFile() deletes it once it has been
 * sent. Every step reports to the listener; failures go to recordError and leave no recording.
 */
class MediaRecordManager private constructor() {

    companion object {
        @JvmField
        val instance = MediaRecordManager()

        fun getInstance() = instance

        private const val TAG = "MediaRecordManager"
        private const val VOICE_FOLDER = "voice"

        /**
         * How often the input level is sampled for showDecibel while recording.
         */
        private const val DECIBEL_INTERVAL_MS = 100L

        /**
         * The largest value MediaRecorder.getMaxAmplitude returns.
         */
        private const val MAX_AMPLITUDE = 32767F
    }

    interface MediaRecordListener {
        fun prepareSuccess()
        fun recordStart()
        fun recordStop()
        fun recordError(error: String)
        fun recordSuccess(file: File?)
        fun recordRecycleSuccess(isDelete: Boolean)

        /**
         * The input level since the last call, from 0 (silence) to 1 (loudest), in steps of 0.01.
         */
        fun showDecibel(db: Float)
    }

    private var context: Context? = null
    private var listener: MediaRecordListener? = null
    private var mediaRecorder: MediaRecorder? = null

    /**
     * The file being written, or the last finished one until it is recycled.
     */
    private var recordFile: File? = null
    private var isPrepared = false
    private var isRecording = false

    private val handler = Handler(Looper.getMainLooper())
    private val decibelRunnable = object : Runnable {
        override fun run() {
            val recorder = mediaRecorder ?: return
            if (!isRecording) return
            val level = try {
                recorder.maxAmplitude / MAX_AMPLITUDE
            } catch (e: IllegalStateException) {
                0F
            }
            listener?.showDecibel(Math.round(level.coerceIn(0F, 1F) * 100) / 100F)
            handler.postDelayed(this, DECIBEL_INTERVAL_MS)
        }
    }

    /**
     * Starts a new recorder for context; one still open from an earlier recording is released and
     * its unfinished file deleted.
     */
    fun createMediaRecord(context: Context): MediaRecordManager {
        if (mediaRecorder != null) {
            if (isRecording) recordFile?.delete()
            releaseRecorder()
        }
        this.context = context.applicationContext ?: context
        isPrepared = false
        isRecording = false
        mediaRecorder = MediaRecorder()
        return this
    }

    fun setRecorderListener(listener: MediaRecordListener?): MediaRecordManager {
        this.listener = listener
        return this
    }

    /**
     * Sets the recorder up to write a new file named after the current time, e.g.
     * cache/voice/voice1700000000000.m4a. Reports prepareSuccess, or recordError on failure.
     */
    fun prepareRecord(): MediaRecordManager {
        val recorder = mediaRecorder
        val ctx = context
        if (recorder == null || ctx == null) {
            listener?.recordError("createMediaRecord was not called")
            return this
        }
        try {
            val folder = File(ctx.cacheDir, VOICE_FOLDER)
            if (!folder.exists()) folder.mkdirs()
            val file = File(folder, "voice${System.currentTimeMillis()}.m4a")
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recordFile = file
            isPrepared = true
            listener?.prepareSuccess()
        } catch (e: Exception) {
            Lcg.e(TAG, "prepareRecord: ${e.message}")
            releaseRecorder()
            listener?.recordError(e.message ?: e.toString())
        }
        return this
    }

    /**
     * Starts writing the prepared file and the level reports. Does nothing unless prepareRecord
     * succeeded.
     */
    fun startRecord(): MediaRecordManager {
        val recorder = mediaRecorder
        if (recorder == null || !isPrepared || isRecording) return this
        try {
            recorder.start()
            isRecording = true
            listener?.recordStart()
            handler.postDelayed(decibelRunnable, DECIBEL_INTERVAL_MS)
        } catch (e: Exception) {
            Lcg.e(TAG, "startRecord: ${e.message}")
            releaseRecorder()
            recordFile?.delete()
            recordFile = null
            listener?.recordError(e.message ?: e.toString())
        }
        return this
    }

    /**
     * Ends the recording: recordStop, then recordSuccess with the finished file. A recording too
     * short to hold any audio makes MediaRecorder fail; its file is deleted and recordError is
     * reported instead. Nothing happens when no recording is running, e.g. a release before the
     * long press started one.
     */
    fun stopRecord() {
        val recorder = mediaRecorder
        if (recorder == null || !isRecording) return
        handler.removeCallbacks(decibelRunnable)
        isRecording = false
        try {
            recorder.stop()
            releaseRecorder()
            listener?.recordStop()
            listener?.recordSuccess(recordFile)
        } catch (e: Exception) {
            Lcg.e(TAG, "stopRecord: ${e.message}")
            releaseRecorder()
            recordFile?.delete()
            recordFile = null
            listener?.recordError(e.message ?: e.toString())
        }
    }

    /**
     * Deletes the last finished recording, once it has been sent. recordRecycleSuccess tells
     * whether a file was deleted. A recording still running is left alone.
     */
    fun recycleRecorderFile() {
        if (isRecording) {
            listener?.recordRecycleSuccess(false)
            return
        }
        val isDelete = recordFile?.let { it.exists() && it.delete() } ?: false
        recordFile = null
        listener?.recordRecycleSuccess(isDelete)
    }

    private fun releaseRecorder() {
        handler.removeCallbacks(decibelRunnable)
        try {
            mediaRecorder?.reset()
            mediaRecorder?.release()
        } catch (e: Exception) {
            Lcg.e(TAG, "releaseRecorder: ${e.message}")
        }
        mediaRecorder = null
        isPrepared = false
    }
}
