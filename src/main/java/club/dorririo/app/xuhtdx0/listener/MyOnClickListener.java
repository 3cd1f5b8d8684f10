/*
 * Single no-argument onClick callback for the implementer to run.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyOnClickListener {
    void onClick();
}
