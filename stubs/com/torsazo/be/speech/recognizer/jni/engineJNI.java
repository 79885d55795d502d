package com.torsazo.be.speech.recognizer.jni;

/**
 * Native entry points of the engine library (stubs/jni/engine.c).
 */
public class engineJNI {
    public final static native long new_GrammarCompiler(String dict, String g2pFst, String phones, String haFst,
            String mdl, String tree, String ilabels, String w2pCache, float beam, int verbose);

    public final static native boolean GrammarCompiler_Compile(long cPtr, String[] contacts, String[] apps,
            String[] voiceActions, String garbageFst, String templateFst, String baseWords, String hclgFst,
            String words, String w2pCache);

    public final static native void delete_GrammarCompiler(long cPtr);

    public final static native long new_Decoder(String workingDir);

    public final static native void Decoder_ProcessSamples(long cPtr, short[] samples, int n_samples);

    public final static native String Decoder_GetResult(long cPtr);

    public final static native void delete_Decoder(long cPtr);
}
