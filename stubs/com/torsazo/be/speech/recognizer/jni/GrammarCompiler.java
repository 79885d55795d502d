package com.torsazo.be.speech.recognizer.jni;

/**
 * Stand-in for the offline recognizer's grammar compiler: turns the contacts, apps and voice actions
 * into the grammar and word list the decoder loads (stubs/jni/engine.c).
 */
public class GrammarCompiler {
    private long swigCPtr;

    public GrammarCompiler(String dict, String g2pFst, String phones, String haFst, String mdl, String tree,
            String ilabels, String w2pCache, float beam, int verbose) {
        swigCPtr = engineJNI.new_GrammarCompiler(dict, g2pFst, phones, haFst, mdl, tree, ilabels, w2pCache,
                beam, verbose);
    }

    public boolean Compile(StrVector contacts, StrVector apps, StrVector voiceActions, String garbageFst,
            String templateFst, String baseWords, String hclgFst, String words, String w2pCache) {
        return engineJNI.GrammarCompiler_Compile(swigCPtr, contacts.toArray(new String[0]),
                apps.toArray(new String[0]), voiceActions.toArray(new String[0]), garbageFst, templateFst,
                baseWords, hclgFst, words, w2pCache);
    }

    /**
     * The word of the grammar that stands for an action.
     */
    public static String GetActionCodeString(ACTION_CODE code) {
        switch (code) {
            case CALL:
                return "打电话";
            case CALL_NUM:
                return "拨打";
            default:
                return "<garbage>";
        }
    }

    @Override
    protected void finalize() {
        if (swigCPtr != 0) {
            engineJNI.delete_GrammarCompiler(swigCPtr);
            swigCPtr = 0;
        }
    }
}
