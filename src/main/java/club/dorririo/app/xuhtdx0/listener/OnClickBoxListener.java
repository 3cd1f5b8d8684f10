package club.dorririo.app.xuhtdx0.listener;

/**
 * Receives the typed digits as a string.
 */
public interface OnClickBoxListener {
    void onClick(String digits);
}
