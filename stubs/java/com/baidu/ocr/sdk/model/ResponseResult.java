package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): what every answer carries, the answer as JSON.
 */
public class ResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
