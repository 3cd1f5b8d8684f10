/*
 * Callback that passes couponAmount, couponId and coupon_discount together, all as strings.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface DiscountListener {
    void  discount(String couponAmount,String couponId,String coupon_discount);
}
