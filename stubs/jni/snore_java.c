/*
 * Stand-in for the native snore detection library (libsnore_java) that com.torsazo.snore.SnoreDetection
 * loads. It measures the loudness of each block of 16-bit samples and reports a snore when a loud
 * block follows a quiet one (the rhythm of breathing), not the original detector.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define LOUD_DB 55.0
#define QUIET_DB 40.0

typedef struct {
    int quiet_seen;
} detector;

static detector *state;

/* Loudness of the block in dB relative to one sample unit (0 for silence). */
static double block_db(JNIEnv *env, jshortArray samples) {
    jsize n = samples ? (*env)->GetArrayLength(env, samples) : 0;
    if (n <= 0) {
        return 0.0;
    }
    jshort *data = (*env)->GetShortArrayElements(env, samples, NULL);
    double sum = 0.0;
    for (jsize i = 0; i < n; i++) {
        sum += (double) data[i] * data[i];
    }
    (*env)->ReleaseShortArrayElements(env, samples, data, JNI_ABORT);
    double rms = sqrt(sum / n);
    return rms < 1.0 ? 0.0 : 20.0 * log10(rms);
}

JNIEXPORT jlong JNICALL Java_com_torsazo_snore_SnoreDetection_DetectInit(JNIEnv *env, jclass cls) {
    if (state == NULL) {
        state = calloc(1, sizeof(detector));
    }
    state->quiet_seen = 0;
    return (jlong) (intptr_t) state;
}

JNIEXPORT jshort JNICALL Java_com_torsazo_snore_SnoreDetection_DetectProcess(JNIEnv *env, jclass cls,
        jshortArray samples, jfloatArray loudness) {
    double db = block_db(env, samples);
    if (loudness != NULL && (*env)->GetArrayLength(env, loudness) > 0) {
        jfloat value = (jfloat) db;
        (*env)->SetFloatArrayRegion(env, loudness, 0, 1, &value);
    }
    if (state == NULL) {
        return 0;
    }
    if (db < QUIET_DB) {
        state->quiet_seen = 1;
        return 0;
    }
    if (db >= LOUD_DB && state->quiet_seen) {
        state->quiet_seen = 0;
        return 1;
    }
    return 0;
}

JNIEXPORT jshort JNICALL Java_com_torsazo_snore_SnoreDetection_DetectdBProcess(JNIEnv *env, jclass cls,
        jshortArray samples) {
    return (jshort) lround(block_db(env, samples));
}

JNIEXPORT void JNICALL Java_com_torsazo_snore_SnoreDetection_DetectCleanUp(JNIEnv *env, jclass cls) {
    free(state);
    state = NULL;
}
