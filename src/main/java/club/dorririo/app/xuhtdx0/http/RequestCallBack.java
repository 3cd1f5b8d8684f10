package club.dorririo.app.xuhtdx0.http;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a backend reply into success and failure. A reply whose JSON code is 0 (or that carries no
 * code) goes to onSuccess. Any other code goes to onFailure with the reply's msg as the message, so
 * screens can show it or test it (for example "1" or "2" for the watermark state). An HTTP error,
 * an empty body or a network error goes to onFailure too.
 */
public abstract class RequestCallBack<T> implements Callback<T> {
    private static final String TAG = "RequestCallBack";

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "request failed: " + t.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new Throwable("HTTP " + response.code() + " " + response.message()));
            return;
        }
        if (body instanceof BaseRespone) {
            String text = ((BaseRespone) body).getData();
            try {
                JSONObject reply = new JSONObject(text);
                if (reply.has("code") && reply.optInt("code", -1) != 0) {
                    onFailure(call, new Throwable(reply.optString("msg")));
                    return;
                }
            } catch (JSONException e) {
                // Not a JSON object: handed on as it is.
            }
        }
        onSuccess(call, response);
    }
}
