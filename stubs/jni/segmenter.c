/* Stand-in for the segmenter library behind com.torsazo.be.speech.vad.jni.Segmenter: a plain
 * voice-activity detector on frame energy. A frame is speech when its energy (10 log10 of the mean
 * square, averaged over the smoothing window) is above the energy threshold and snr_threshold times
 * above the quietest level heard. ProcessSamples answers 2 (speech) once speech_threshold speech frames
 * came in a row; after speech, silence_threshold quiet frames give 0 (silence) and short_pause_threshold
 * give 1 (short pause). Before any speech it answers 1, and 0 after n_max_good_signal_counts frames. */
#include <jni.h>
#include <stdint.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
    int energy_threshold, short_pause_threshold, silence_threshold, smoothing_window_size, speech_threshold;
    float snr_threshold;
} config;

typedef struct {
    config c;
    double *window;
    int window_pos, window_fill;
    double noise;
    int started, speech_run, quiet_run, frames;
} segmenter;

#define CFG(ptr) ((config *) (intptr_t) (ptr))
#define SEG(ptr) ((segmenter *) (intptr_t) (ptr))
#define FIELD(name, type, jtype) \
    JNIEXPORT jtype JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_SegmenterConfig_1##name##_1_1get( \
            JNIEnv *env, jclass cls, jlong ptr, jobject self) { return CFG(ptr)->name; } \
    JNIEXPORT void JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_SegmenterConfig_1##name##_1_1set( \
            JNIEnv *env, jclass cls, jlong ptr, jobject self, jtype value) { CFG(ptr)->name = (type) value; }

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_new_1SegmenterConfig(JNIEnv *env,
        jclass cls, jint energy, jint short_pause, jint silence, jint smoothing, jfloat snr, jint speech) {
    config *c = malloc(sizeof(config));
    if (!c) return 0;
    c->energy_threshold = energy;
    c->short_pause_threshold = short_pause;
    c->silence_threshold = silence;
    c->smoothing_window_size = smoothing;
    c->snr_threshold = snr;
    c->speech_threshold = speech;
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_delete_1SegmenterConfig(JNIEnv *env,
        jclass cls, jlong ptr) {
    free(CFG(ptr));
}

FIELD(energy_threshold, int, jint)
FIELD(short_pause_threshold, int, jint)
FIELD(silence_threshold, int, jint)
FIELD(smoothing_window_size, int, jint)
FIELD(snr_threshold, float, jfloat)
FIELD(speech_threshold, int, jint)

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_new_1Segmenter(JNIEnv *env, jclass cls,
        jint sampling_rate, jint frame_len, jlong config_ptr, jobject config_obj) {
    segmenter *s;
    if (!config_ptr) return 0;
    s = calloc(1, sizeof(segmenter));
    if (!s) return 0;
    s->c = *CFG(config_ptr);
    if (s->c.smoothing_window_size < 1) s->c.smoothing_window_size = 1;
    s->window = calloc(s->c.smoothing_window_size, sizeof(double));
    s->noise = -1;
    return (jlong) (intptr_t) s;
}

JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_Segmenter_1GetShortPauseThreshold(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) { return SEG(ptr)->c.short_pause_threshold; }

JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_Segmenter_1GetSilenceThreshold(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) { return SEG(ptr)->c.silence_threshold; }

JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_Segmenter_1GetSpeechThreshold(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) { return SEG(ptr)->c.speech_threshold; }

JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_Segmenter_1ProcessSamples(JNIEnv *env,
        jclass cls, jlong ptr, jobject self, jshortArray samples, jint n_samples, jint max_no_speech) {
    segmenter *s = SEG(ptr);
    jshort *in = (*env)->GetShortArrayElements(env, samples, NULL);
    double sum = 0, energy = 0;
    int i, speech;
    for (i = 0; i < n_samples; i++) sum += (double) in[i] * in[i];
    (*env)->ReleaseShortArrayElements(env, samples, in, JNI_ABORT);
    s->window[s->window_pos] = n_samples > 0 && sum / n_samples >= 1 ? 10 * log10(sum / n_samples) : 0;
    s->window_pos = (s->window_pos + 1) % s->c.smoothing_window_size;
    if (s->window_fill < s->c.smoothing_window_size) s->window_fill++;
    for (i = 0; i < s->window_fill; i++) energy += s->window[i];
    energy /= s->window_fill;
    if (s->noise < 0 || energy < s->noise) s->noise = energy;
    speech = energy > s->c.energy_threshold && energy > s->noise + 10 * log10(s->c.snr_threshold > 0 ? s->c.snr_threshold : 1);
    s->frames++;
    if (!s->started) {
        s->speech_run = speech ? s->speech_run + 1 : 0;
        if (s->speech_run >= s->c.speech_threshold) {
            s->started = 1;
            s->quiet_run = 0;
            return 2;
        }
        return s->frames >= max_no_speech ? 0 : 1;
    }
    if (speech) {
        s->quiet_run = 0;
        return 2;
    }
    s->quiet_run++;
    if (s->quiet_run >= s->c.silence_threshold) return 0;
    return s->quiet_run >= s->c.short_pause_threshold ? 1 : 2;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_delete_1Segmenter(JNIEnv *env,
        jclass cls, jlong ptr) {
    segmenter *s = SEG(ptr);
    if (!s) return;
    free(s->window);
    free(s);
}
