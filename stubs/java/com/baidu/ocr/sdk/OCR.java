// Stand-in for the Baidu OCR SDK (com.baidu.ocr, an online recognition service; not served).
// Recognition needs the online service: for a readable image the answer is an IDCardResult with
// nothing recognised; for a missing or unreadable image file, an OCRError. Answers come on the main
// thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.File;

public class OCR {
    private static OCR instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final File image = params.getImageFile();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (image == null || !image.isFile() || !image.canRead()) {
                    listener.onError(new OCRError("图片文件不存在: " + image));
                } else {
                    listener.onResult(new IDCardResult());
                }
            }
        });
    }
}
