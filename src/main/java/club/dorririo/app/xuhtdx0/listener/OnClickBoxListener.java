package club.dorririo.app.xuhtdx0.listener;

/**
 * Receives customerId as a string.
 */
public interface OnClickBoxListener {
    void onClick(String customerId);
}
