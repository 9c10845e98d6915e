package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): a general text request.
 */
public class GeneralBasicParams extends OcrRequestParams {
}
