/*
 * Response holder whose nested data carries two int counts, which default to zero when unset;
 * Lombok's @Data generates its accessors.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class WaterMarkAndProductNumsBean  implements Serializable {

    private String msg;
    private int code;
    private DataBean data;



    @Data
    public static class DataBean  implements Serializable {

        private int waterMarkNums;
        private int productNums;
    }
}
