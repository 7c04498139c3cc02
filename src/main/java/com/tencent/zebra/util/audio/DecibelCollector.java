/*
 * start and stop are synchronized and manage a single worker thread. The volatile collecting flag
 * is shared between them and the loop. The loop also clears it on exit, so isCollecting reports
 * false after an error. Messages go to the given handler from the worker thread.
 */
package com.tencent.zebra.util.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.tencent.zebra.util.log.Logger;

/**
 * Reads the microphone on its own thread and posts the sound level to the handler about twice a
 * second: message 8260 with the level in dB (Double), 20 * log10 of the RMS of 16-bit samples.
 */
public class DecibelCollector implements Runnable {
    private static final String TAG = "DecibelCollector";
    public static final int MSG_DECIBEL = 8260;
    private static final int SAMPLE_RATE = 8000;
    private static final long INTERVAL_MS = 500L;

    private final Handler handler;
    private volatile boolean collecting;
    private Thread thread;

    public DecibelCollector(Handler handler, Context context) {
        this.handler = handler;
    }

    public boolean isCollecting() {
        return collecting;
    }

    public synchronized void start() {
        // A second start while collecting is ignored, so at most one thread reads the microphone.
        if (collecting) {
            return;
        }
        collecting = true;
        thread = new Thread(this, TAG);
        thread.start();
    }

    public synchronized void stop() {
        collecting = false;
        if (thread != null) {
            // The interrupt wakes the loop from its sleep at once instead of waiting out the half
            // second.
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        // At least 1600 bytes, a tenth of a second of 8 kHz 16-bit mono, or the platform minimum
        // if that is larger.
        int bufferSize = Math.max(SAMPLE_RATE / 5, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            // Two bytes per 16-bit sample, so the short buffer has half as many entries as the
            // byte size.
            short[] buffer = new short[bufferSize / 2];
            while (collecting) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    double sum = 0;
                    for (int i = 0; i < read; i++) {
                        // Casting to double before squaring keeps the running sum from overflowing
                        // an int over many loud samples.
                        sum += (double) buffer[i] * buffer[i];
                    }
                    double rms = Math.sqrt(sum / read);
                    // The level is relative to one sample unit: an RMS of 1000 gives 60 dB, and
                    // full scale about 90. An RMS of 1 or less reports 0 instead of a negative or
                    // infinite value.
                    double decibel = rms > 1 ? 20 * Math.log10(rms) : 0;
                    handler.obtainMessage(MSG_DECIBEL, Double.valueOf(decibel)).sendToTarget();
                }
                // The sleep, not the read, sets the pace: roughly two messages a second, each
                // delayed also by the read time.
                Thread.sleep(INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            Logger.debug(TAG, "stopped");
        } catch (Exception e) {
            // A recorder that fails to construct or start ends the loop here with a warning only.
            Logger.warn(TAG, "microphone unavailable: " + e);
        } finally {
            collecting = false;
            if (record != null) {
                try {
                    // stop can throw IllegalStateException when recording never started; catching
                    // it lets release still run.
                    record.stop();
                } catch (IllegalStateException ignored) {
                }
                record.release();
            }
        }
    }
}
