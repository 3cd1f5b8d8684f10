/*
 * Two delete callbacks: one takes no argument and the other takes a position.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface DeleteListener {
    void delete();

    void delete(int position);
}
