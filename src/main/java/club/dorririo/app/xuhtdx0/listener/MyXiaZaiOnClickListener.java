/*
 * Click callback that reports a position as an int.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyXiaZaiOnClickListener {
    void onClick(int position);
}
