// Stand-in for the Baidu OCR SDK (com.baidu.ocr, an online recognition service; not served).
// One recognised field; its text is toString().
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
