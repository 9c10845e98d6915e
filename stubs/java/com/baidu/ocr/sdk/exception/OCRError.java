package com.baidu.ocr.sdk.exception;

/**
 * Part of the OCR service's stand-in (see OCR): a failed recognition, with its code.
 */
public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
