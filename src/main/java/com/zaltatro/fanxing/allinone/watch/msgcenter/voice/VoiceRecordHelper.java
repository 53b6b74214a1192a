/*
 * Records one voice clip at a time through a single shared instance. A non-null recorder is the
 * only recording state, so canRecord and isRecording are exact opposites. record(true) starts a
 * clip and record(false) stops it, posting a VoiceRecordStateevent on each change and reporting to
 * the callback given at the start.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.voice;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.VoiceRecordStateevent;

/** Records one voice message at a time with MediaRecorder. */
public class VoiceRecordHelper {
    public static final VoiceRecordHelper INSTANCE = new VoiceRecordHelper();

    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private RecordCallback callback;

    public interface RecordCallback {
        void onRecordFinish(String audioAbsolutePath, long duration);

        void onRecordStart();

        /** type 1: could not start; 2: the recording failed or was too short. */
        void onRecordError(int type);
    }

    public boolean canRecord() {
        return recorder == null;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public int getRecordLevel() {
        // getMaxAmplitude returns at most 32767, so the level falls in 0 to 6. For example, an
        // amplitude of 16384 gives 16384 * 7 / 32768 = 3.
        return recorder == null ? 0 : recorder.getMaxAmplitude() * 7 / 32768;
    }

    public void record(boolean start, String path, RecordCallback callback) {
        if (start) {
            startRecord(path, callback);
        } else {
            stopRecord();
        }
    }

    private void startRecord(String path, RecordCallback callback) {
        // Any clip still recording is released first, and its callback is dropped without a
        // report.
        release();
        this.path = path;
        this.callback = callback;
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, prepare, then
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            EventBus2.getDefault().post(new VoiceRecordStateevent(true));
            callback.onRecordStart();
        } catch (Exception e) {
            // On any failure while setting up, the recorder is freed so canRecord is true again,
            // and the error is reported as type 1.
            release();
            callback.onRecordError(1);
        }
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        // The callback is kept aside because release clears the field.
        RecordCallback cb = callback;
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no usable audio was captured; that case is
            // reported as an error.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        release();
        EventBus2.getDefault().post(new VoiceRecordStateevent(false));
        if (cb != null) {
            // A clip shorter than 1000 ms counts as an error (type 2) even when stopping
            // succeeded.
            if (ok && duration >= 1000) {
                cb.onRecordFinish(path, duration);
            } else {
                cb.onRecordError(2);
            }
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        callback = null;
    }
}
