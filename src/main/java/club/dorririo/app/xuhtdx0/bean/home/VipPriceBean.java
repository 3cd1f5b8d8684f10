package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One membership price choice of the old renewal page.
 */
@Data
public class VipPriceBean implements Serializable {

    private String time;
    private int price;
    private String oldPrice;
    private boolean sel;
}
