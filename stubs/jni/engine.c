/* Stand-in for the engine library behind com.torsazo.be.speech.recognizer: the grammar compiler writes
 * the word list (base words, contacts, apps and voice actions, one a line) and a grammar file naming it;
 * with no acoustic model the decoder takes the frames and hears nothing (""). */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct { long frames; } decoder;

static void write_words(JNIEnv *env, FILE *out, jobjectArray words) {
    jsize i, n = words ? (*env)->GetArrayLength(env, words) : 0;
    for (i = 0; i < n; i++) {
        jstring word = (jstring) (*env)->GetObjectArrayElement(env, words, i);
        const char *text = (*env)->GetStringUTFChars(env, word, NULL);
        fprintf(out, "%s\n", text);
        (*env)->ReleaseStringUTFChars(env, word, text);
        (*env)->DeleteLocalRef(env, word);
    }
}

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_new_1GrammarCompiler(JNIEnv *env,
        jclass cls, jstring dict, jstring g2p, jstring phones, jstring ha, jstring mdl, jstring tree,
        jstring ilabels, jstring w2p, jfloat beam, jint verbose) {
    return 1;
}

JNIEXPORT jboolean JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_GrammarCompiler_1Compile(JNIEnv *env,
        jclass cls, jlong ptr, jobjectArray contacts, jobjectArray apps, jobjectArray actions, jstring garbage,
        jstring template_fst, jstring base_words, jstring hclg, jstring words, jstring w2p) {
    const char *base_name = (*env)->GetStringUTFChars(env, base_words, NULL);
    const char *words_name = (*env)->GetStringUTFChars(env, words, NULL);
    const char *hclg_name = (*env)->GetStringUTFChars(env, hclg, NULL);
    FILE *base = fopen(base_name, "r"), *out = fopen(words_name, "w"), *grammar = fopen(hclg_name, "w");
    jboolean ok = out != NULL && grammar != NULL;
    if (ok) {
        char line[1024];
        while (base && fgets(line, sizeof line, base)) fputs(line, out);
        write_words(env, out, contacts);
        write_words(env, out, apps);
        write_words(env, out, actions);
        fprintf(grammar, "words %s\n", words_name);
    }
    if (base) fclose(base);
    if (out) fclose(out);
    if (grammar) fclose(grammar);
    (*env)->ReleaseStringUTFChars(env, base_words, base_name);
    (*env)->ReleaseStringUTFChars(env, words, words_name);
    (*env)->ReleaseStringUTFChars(env, hclg, hclg_name);
    return ok;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_delete_1GrammarCompiler(JNIEnv *env,
        jclass cls, jlong ptr) {
}

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_new_1Decoder(JNIEnv *env, jclass cls,
        jstring working_dir) {
    return (jlong) (intptr_t) calloc(1, sizeof(decoder));
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_Decoder_1ProcessSamples(JNIEnv *env,
        jclass cls, jlong ptr, jshortArray samples, jint n_samples) {
    decoder *d = (decoder *) (intptr_t) ptr;
    if (d) d->frames++;
}

JNIEXPORT jstring JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_Decoder_1GetResult(JNIEnv *env,
        jclass cls, jlong ptr) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_recognizer_jni_engineJNI_delete_1Decoder(JNIEnv *env, jclass cls,
        jlong ptr) {
    free((decoder *) (intptr_t) ptr);
}
