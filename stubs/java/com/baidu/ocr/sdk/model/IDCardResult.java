// Stand-in for the Baidu OCR SDK (com.baidu.ocr, an online recognition service; not served).
// Each field is null when it was not recognised.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word name;
    private Word idNumber;
    private Word signDate;
    private Word expiryDate;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + ", signDate=" + signDate + ", expiryDate=" + expiryDate + "}";
    }
}
