/*
 * Callback pair: delete takes a position, and upload takes a pic string.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface MyPublishListenter {
    void delete(int position);

    void upload(String pic);
}
