package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): an answer read from its JSON.
 */
public class OcrResponseResult extends ResponseResult {
}
