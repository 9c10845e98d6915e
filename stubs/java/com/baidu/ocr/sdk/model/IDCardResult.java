package com.baidu.ocr.sdk.model;

import java.util.Map;

/**
 * Part of the OCR service's stand-in (see OCR): an ID card's fields, by the labels printed on the
 * card. A field that was not read is null.
 */
public class IDCardResult extends ResponseResult {
    private final Map<String, String> fields;

    public IDCardResult(Map<String, String> fields) {
        this.fields = fields;
    }

    public WordSimple getName() {
        return field("姓名");
    }

    public WordSimple getGender() {
        return field("性别");
    }

    public WordSimple getEthnic() {
        return field("民族");
    }

    public WordSimple getBirthday() {
        return field("出生");
    }

    public WordSimple getAddress() {
        return field("住址");
    }

    public WordSimple getIdNumber() {
        return field("公民身份号码");
    }

    public WordSimple getIssueAuthority() {
        return field("签发机关");
    }

    /**
     * The first date of the validity period (有效期限), the day the card was issued.
     */
    public WordSimple getSignDate() {
        return periodDate(0);
    }

    public WordSimple getExpiryDate() {
        return periodDate(1);
    }

    private WordSimple periodDate(int index) {
        WordSimple period = field("有效期限");
        if (period == null) {
            return null;
        }
        String[] dates = period.getWords().split("\\s*[-—至]\\s*", 2);
        return index < dates.length ? new WordSimple(dates[index]) : null;
    }

    private WordSimple field(String label) {
        String value = fields.get(label);
        return value == null ? null : new WordSimple(value);
    }
}
