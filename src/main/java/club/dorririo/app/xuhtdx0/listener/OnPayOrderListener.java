/*
 * Callback pair: pay takes payType and payPwd strings, and wjmm takes no argument.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface OnPayOrderListener {
    void pay(String payType, String payPwd);

    void wjmm();
}
