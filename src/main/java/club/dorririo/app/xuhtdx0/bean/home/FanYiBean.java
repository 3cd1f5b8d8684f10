/*
 * Holds from and to strings plus a list of src/dst string pairs, with Lombok @Data generating the
 * accessors.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class FanYiBean implements Serializable {

    private String from;
    private String to;
    /**
     * Starts as an empty list, so reads return a list rather than null unless a setter assigns
     * null.
     */
    private List<TransResultBean> trans_result=new ArrayList<>();

    @Data
    public static class TransResultBean implements Serializable {

        private String src;
        private String dst;
    }
}
