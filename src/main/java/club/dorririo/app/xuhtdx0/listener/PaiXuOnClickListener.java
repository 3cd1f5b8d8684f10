/*
 * Click callback that passes one int position.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface PaiXuOnClickListener {
    void onClick(int position);
}
