/* Stand-in for the speex_jni library behind com.torsazo.be.streaming.speex.SpeexWrapper: hands on to
 * the system's libspeex. A wrapper is one encoder or decoder of one band (0 narrowband, 1 wideband). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <speex/speex.h>

typedef struct {
    void *state;
    SpeexBits bits;
    int encode;
    int frame_size;
    int frame_bytes;
} wrapper;

JNIEXPORT jlong JNICALL Java_com_torsazo_be_streaming_speex_speexJNI_new_1SpeexWrapper(JNIEnv *env, jclass cls,
        jint band, jint quality, jint mode) {
    const SpeexMode *speex_mode = band == 1 ? &speex_wb_mode : &speex_nb_mode;
    wrapper *w = calloc(1, sizeof(wrapper));
    int rate = 0, bitrate = 0;
    if (!w) return 0;
    w->encode = mode == 0;
    w->state = w->encode ? speex_encoder_init(speex_mode) : speex_decoder_init(speex_mode);
    speex_bits_init(&w->bits);
    if (w->encode) {
        speex_encoder_ctl(w->state, SPEEX_SET_QUALITY, &quality);
        speex_encoder_ctl(w->state, SPEEX_GET_FRAME_SIZE, &w->frame_size);
        speex_encoder_ctl(w->state, SPEEX_GET_SAMPLING_RATE, &rate);
        speex_encoder_ctl(w->state, SPEEX_GET_BITRATE, &bitrate);
    } else {
        speex_decoder_ctl(w->state, SPEEX_GET_FRAME_SIZE, &w->frame_size);
        speex_decoder_ctl(w->state, SPEEX_GET_SAMPLING_RATE, &rate);
        speex_decoder_ctl(w->state, SPEEX_GET_BITRATE, &bitrate);
    }
    w->frame_bytes = rate > 0 ? (bitrate * w->frame_size / rate + 7) / 8 : 0;
    return (jlong) (intptr_t) w;
}

/* Encodes one frame of samples into encoded_bytes; returns the bytes written, -1 for a decoder or a
 * short input. */
JNIEXPORT jint JNICALL Java_com_torsazo_be_streaming_speex_speexJNI_SpeexWrapper_1Encode(JNIEnv *env, jclass cls,
        jlong ptr, jobject self, jshortArray samples, jbyteArray encoded, jint status) {
    wrapper *w = (wrapper *) (intptr_t) ptr;
    jint n;
    jshort *in;
    jbyte *out;
    if (!w || !w->encode || (*env)->GetArrayLength(env, samples) < w->frame_size) return -1;
    in = (*env)->GetShortArrayElements(env, samples, NULL);
    speex_bits_reset(&w->bits);
    speex_encode_int(w->state, (spx_int16_t *) in, &w->bits);
    (*env)->ReleaseShortArrayElements(env, samples, in, JNI_ABORT);
    out = (*env)->GetByteArrayElements(env, encoded, NULL);
    n = speex_bits_write(&w->bits, (char *) out, (*env)->GetArrayLength(env, encoded));
    (*env)->ReleaseByteArrayElements(env, encoded, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_com_torsazo_be_streaming_speex_speexJNI_SpeexWrapper_1GetInputFrameSize(JNIEnv *env,
        jclass cls, jlong ptr, jobject self) {
    return ((wrapper *) (intptr_t) ptr)->frame_size;
}

JNIEXPORT jint JNICALL Java_com_torsazo_be_streaming_speex_speexJNI_SpeexWrapper_1GetOutputFrameSize(JNIEnv *env,
        jclass cls, jlong ptr, jobject self) {
    return ((wrapper *) (intptr_t) ptr)->frame_bytes;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_streaming_speex_speexJNI_delete_1SpeexWrapper(JNIEnv *env, jclass cls,
        jlong ptr) {
    wrapper *w = (wrapper *) (intptr_t) ptr;
    if (!w) return;
    if (w->encode) speex_encoder_destroy(w->state); else speex_decoder_destroy(w->state);
    speex_bits_destroy(&w->bits);
    free(w);
}
