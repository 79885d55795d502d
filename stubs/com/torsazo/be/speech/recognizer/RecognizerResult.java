package com.torsazo.be.speech.recognizer;

/**
 * Stand-in for the offline recognizer's result: the words heard, separated by spaces.
 */
public class RecognizerResult {
    private final String content;

    public RecognizerResult(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
