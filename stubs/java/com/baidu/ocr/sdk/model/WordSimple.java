package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): one piece of text read.
 */
public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
