/*
 * Holds a message, an integer code and a list of DataBean records. Lombok @Data generates their
 * accessors, equals, hashCode and toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MuBanTJTopBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;


    @Data
    public static class DataBean implements Serializable {
        /**
         * Typed as Object, so any value fits and readers must cast it.
         */
        private Object id;
        private int nums;
        private String fileUrl;
        private String proLabelStr;
        private String prodLabel;
        private String sort;
        private String dictCode;
    }
}
