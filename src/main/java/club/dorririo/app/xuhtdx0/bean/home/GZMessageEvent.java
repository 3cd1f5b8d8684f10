/*
 * Declares a class with no fields, whose instances carry nothing beyond their type.
 */
package club.dorririo.app.xuhtdx0.bean.home;

public class GZMessageEvent {

    public GZMessageEvent() {
    }
}
