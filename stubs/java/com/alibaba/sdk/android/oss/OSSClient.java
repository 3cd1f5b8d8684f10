package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Alibaba Cloud OSS's Android client (com.aliyun.dpa:oss-android-sdk). The served SDK
 * can't be used: the code fixes its endpoint (oss-cn-hangzhou.aliyuncs.com) and its STS servers.
 * This one keeps the objects on this machine, each in a file at &lt;dir&gt;/&lt;objectKey&gt;, where dir
 * is the setting xuhtdx0.oss.dir (default: xuhtdx0-oss under java.io.tmpdir). The bucket is not a
 * folder: the public URLs the app builds from a key name no bucket either, and the backend
 * stand-in serves GET /oss/&lt;objectKey&gt; from the same folder. Like the real client, it works on
 * a background thread and calls the progress and completion callbacks there.
 */
public class OSSClient implements OSS {
    private static final String HOST_ID = "oss.local";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oss-local");
            t.setDaemon(true);
            return t;
        }
    });

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
    }

    /** The configuration's timeouts, concurrency and retries have nothing to act on here: the store is local. */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
    }

    /** The folder that holds the objects. */
    public static File storeDir() {
        return new File(System.getProperty("xuhtdx0.oss.dir",
                new File(System.getProperty("java.io.tmpdir"), "xuhtdx0-oss").getPath()));
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String requestId = newRequestId();
                File target = objectFile(request.getObjectKey());
                if (target == null) {
                    callback.onFailure(request, null, invalidName(request.getObjectKey(), requestId));
                    return;
                }
                String eTag;
                try {
                    eTag = copy(request, new File(request.getUploadFilePath()), target);
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException("cannot upload " + request.getUploadFilePath(), e), null);
                    return;
                }
                callback.onSuccess(request, new PutObjectResult(eTag, requestId));
            }
        });
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String requestId = newRequestId();
                File file = objectFile(request.getObjectKey());
                if (file == null) {
                    callback.onFailure(request, null, invalidName(request.getObjectKey(), requestId));
                } else if (!file.isFile()) {
                    callback.onFailure(request, null, new ServiceException(404, "The specified key does not exist.",
                            "NoSuchKey", requestId, HOST_ID));
                } else {
                    try {
                        callback.onSuccess(request, new GetObjectResult(new FileInputStream(file), file.length(), requestId));
                    } catch (IOException e) {
                        callback.onFailure(request, new ClientException("cannot read " + request.getObjectKey(), e), null);
                    }
                }
            }
        });
    }

    /** The file of a key, or null for a key that would leave the store's folder. */
    private static File objectFile(String key) {
        if (key == null || key.isEmpty() || key.startsWith("/") || key.contains("\\")) {
            return null;
        }
        for (String part : key.split("/")) {
            if (part.equals("..")) {
                return null;
            }
        }
        return new File(storeDir(), key);
    }

    private static ServiceException invalidName(String key, String requestId) {
        return new ServiceException(400, "The specified object is not valid: " + key, "InvalidObjectName", requestId, HOST_ID);
    }

    /** Copies the upload into the store (through a temporary file), reporting progress; gives the ETag, the content's MD5. */
    private static String copy(PutObjectRequest request, File source, File target) throws IOException {
        long total = source.length();
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(dir, target.getName() + ".part");
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IOException(e);
        }
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                md5.update(buf, 0, n);
                done += n;
                if (progress != null) {
                    progress.onProgress(request, done, total);
                }
            }
        }
        if (target.exists() && !target.delete() || !part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot store " + target);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        return hex.toString();
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }
}
