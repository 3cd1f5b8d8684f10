package club.dorririo.app.xuhtdx0.listener;

/**
 * Gives the picture's url together with its loaded width and height in pixels in one callback.
 */
public interface HomeFaXianCallbackListener {
    void getinfo(String url, int width, int height);

}
