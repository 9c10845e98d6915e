package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): a bank card's number, bank and kind.
 */
public class BankCardResult extends ResponseResult {
    public enum BankCardType {
        Unknown, Debit, Credit
    }

    private final String bankCardNumber;
    private final String bankName;
    private final BankCardType bankCardType;

    public BankCardResult(String bankCardNumber, String bankName, BankCardType bankCardType) {
        this.bankCardNumber = bankCardNumber;
        this.bankName = bankName;
        this.bankCardType = bankCardType;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }
}
