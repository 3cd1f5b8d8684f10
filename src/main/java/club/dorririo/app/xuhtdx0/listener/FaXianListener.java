/*
 * Four callbacks: faxianNew and shuaxin take booleans, vip takes an int, and faxian takes nothing.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface FaXianListener {
    void faxianNew(boolean flag);

    void faxian();

    void vip(int vip_type);

    void shuaxin(boolean falg);
}
