package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): a bank card request.
 */
public class BankCardParams extends OcrRequestParams {
}
