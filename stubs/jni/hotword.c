/* Stand-in for the hotword library behind com.torsazo.be.speech.hotword: there is no hotword model, so
 * the detector takes the frames and never reports a hotword (-1). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct { long frames; } detector;

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_new_1HotwordDetector(JNIEnv *env,
        jclass cls, jstring model_dir) {
    return (jlong) (intptr_t) calloc(1, sizeof(detector));
}

JNIEXPORT jint JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordDetector_1ProcessSamples(
        JNIEnv *env, jclass cls, jlong ptr, jshortArray samples, jint n_samples) {
    detector *d = (detector *) (intptr_t) ptr;
    if (d) d->frames++;
    return -1;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_delete_1HotwordDetector(JNIEnv *env,
        jclass cls, jlong ptr) {
    free((detector *) (intptr_t) ptr);
}
