package com.torsazo.be.speech.recognizer;

/**
 * Stand-in for the offline recognizer's result: the words heard, separated by spaces.
 */
public class c {
    private final String content;

    public c(String content) {
        this.content = content;
    }

    public String b() {
        return content;
    }
}
