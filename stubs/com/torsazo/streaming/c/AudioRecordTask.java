package com.torsazo.streaming.c;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.torsazo.be.speech.vad.jni.Segmenter;
import com.torsazo.be.speech.vad.jni.SegmenterConfig;
import com.torsazo.streaming.ErrorCode;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the speech SDK's recording task: records 16 kHz mono frames from the microphone and
 * hands a copy of each to every attached queue. While silence detection is on
 * (startSilenceDetection(); stopSilenceDetection() turns it off for hotword listening) the segmenter
 * follows the speech and tells the silence listener when the speaker has stopped, or has not started
 * within NO_SPEECH_FRAMES.
 */
public class AudioRecordTask extends Thread {
    public static final int SAMPLE_RATE = 16000;
    private static final int NO_SPEECH_FRAMES = 250;

    private final int frameSize;
    private final com.torsazo.be.speech.vad.SilenceListener silenceListener;
    private final List<BlockingQueue<short[]>> queues = new CopyOnWriteArrayList<BlockingQueue<short[]>>();
    private volatile AudioStatusListener statusListener;
    private volatile VolumeListener volumeListener;
    private volatile boolean running = true;
    private volatile boolean detectSilence = true;
    private volatile boolean resetSegmenter = true;

    static {
        System.loadLibrary("segmenter");
    }

    public AudioRecordTask(Context context, int frameSize, com.torsazo.be.speech.vad.SilenceListener silenceListener) {
        super("audio-record");
        this.frameSize = frameSize;
        this.silenceListener = silenceListener;
    }

    public void setStatusListener(AudioStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void addQueue(BlockingQueue<short[]> queue) {
        if (!queues.contains(queue)) {
            queues.add(queue);
            resetSegmenter = true;
        }
    }

    public void removeQueue(BlockingQueue<short[]> queue) {
        queues.remove(queue);
    }

    public boolean hasQueue(BlockingQueue<short[]> queue) {
        return queues.contains(queue);
    }

    /**
     * No queue is attached.
     */
    public boolean hasNoQueue() {
        return queues.isEmpty();
    }

    public int queueCount() {
        return queues.size();
    }

    /**
     * Ends the recording.
     */
    public void stopRecording() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void startSilenceDetection() {
        detectSilence = true;
        resetSegmenter = true;
    }

    public void stopSilenceDetection() {
        detectSilence = false;
    }

    @Override
    public void run() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frameSize * 8));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            running = false;
            reportError();
            return;
        }
        SegmenterConfig config = new SegmenterConfig(45, 15, 40, 5, 2.0f, 5);
        Segmenter segmenter = null;
        try {
            record.startRecording();
            if (statusListener != null) {
                statusListener.onStartRecord();
            }
            boolean reported = false;
            while (running) {
                short[] frame = new short[frameSize];
                int read = 0;
                while (read < frameSize && running) {
                    int n = record.read(frame, read, frameSize - read);
                    if (n < 0) {
                        throw new IllegalStateException("read " + n);
                    }
                    read += n;
                }
                if (!running || com.torsazo.be.a.a.a.RecorderSwitch.isMuted()) {
                    continue;
                }
                for (BlockingQueue<short[]> queue : queues) {
                    queue.offer(frame.clone());
                }
                VolumeListener volume = volumeListener;
                if (volume != null) {
                    volume.onVolumn(decibels(frame));
                }
                if (resetSegmenter || segmenter == null) {
                    if (segmenter != null) {
                        segmenter.delete();
                    }
                    segmenter = new Segmenter(Segmenter.SamplingRate.k16kHz, frameSize, config);
                    resetSegmenter = false;
                    reported = false;
                }
                if (detectSilence && !reported && !queues.isEmpty()) {
                    Segmenter.SegmenterState state = segmenter.ProcessSamples(frame, frame.length, NO_SPEECH_FRAMES);
                    if (state == Segmenter.SegmenterState.kSilence && silenceListener != null) {
                        reported = true;
                        silenceListener.onSilenceDetected();
                    }
                }
            }
            record.stop();
            if (statusListener != null) {
                statusListener.onStopRecord();
            }
        } catch (RuntimeException e) {
            reportError();
        } finally {
            record.release();
            if (segmenter != null) {
                segmenter.delete();
            }
            config.delete();
            running = false;
        }
    }

    private void reportError() {
        if (statusListener != null) {
            statusListener.onAudioError(ErrorCode.AUDIO_ERROR);
        }
    }

    /**
     * The frame's loudness: 10 log10 of its mean square, 0 for silence.
     */
    static double decibels(short[] frame) {
        double sum = 0;
        for (short sample : frame) {
            sum += (double) sample * sample;
        }
        double mean = sum / frame.length;
        return mean < 1 ? 0 : 10 * Math.log10(mean);
    }
}
