package club.dorririo.app.xuhtdx0.http;

import android.os.Handler;
import android.os.Looper;

import club.dorririo.app.xuhtdx0.common.BaseParams;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The Retrofit client of the backend. The base URL is the setting xuhtdx0.api.url, or
 * BaseParams.URL_ADDRESS when it is not set; it is read when the Retrofit instance is built, and
 * the instance is built again when the setting has changed. Callbacks run on the main thread.
 */
public class HttpUtils {
    private static HttpUtils instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private Retrofit retrofit;
    private String baseUrl;

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public synchronized <T> T create(Class<T> service) {
        String url = System.getProperty("xuhtdx0.api.url", BaseParams.URL_ADDRESS);
        if (retrofit == null || !url.equals(baseUrl)) {
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(new RawReplyFactory())
                    .build();
            baseUrl = url;
        }
        return retrofit.create(service);
    }

    /**
     * The multipart part named partName with the file at filePath, sent under its own file name.
     */
    public static MultipartBody.Part prepareFilePart(String partName, String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * Keeps the reply's text whole in a BaseRespone.
     */
    static class RawReplyFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != BaseRespone.class) {
                return null;
            }
            return new Converter<ResponseBody, BaseRespone>() {
                @Override
                public BaseRespone convert(ResponseBody value) throws IOException {
                    try {
                        return new BaseRespone(value.string());
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
