package club.dorririo.app.xuhtdx0.http;

/**
 * One reply of the backend. data holds the reply's whole JSON text (code, msg and data together),
 * so callers parse it again with Gson into the bean that matches the call.
 */
public class BaseRespone {
    private final String data;

    public BaseRespone(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
