/*
 * Pairs a voice effect name with a speaker name; the constructor sets both.
 */
package com.torsazo.tichome.device;

/** The speaker's voice: its effect and the speaker (voice) it reads Mandarin with. */
public class TtsParam {
    public String effect;
    public String speaker;

    public TtsParam(String effect, String speaker) {
        this.effect = effect;
        this.speaker = speaker;
    }
}
