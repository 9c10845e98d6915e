package com.baidu.ocr.sdk.model;

import java.util.List;

/**
 * Part of the OCR service's stand-in (see OCR): the lines read, in order.
 */
public class GeneralResult extends ResponseResult {
    private final List<WordSimple> wordList;

    public GeneralResult(List<WordSimple> wordList) {
        this.wordList = wordList;
    }

    public List<WordSimple> getWordList() {
        return wordList;
    }
}
