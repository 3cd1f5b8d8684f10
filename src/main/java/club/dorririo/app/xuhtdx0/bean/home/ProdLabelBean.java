/*
 * Holds a response whose data is a list of label entries, each with a count, a file URL and two
 * label strings, with accessors generated by Lombok's @Data.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ProdLabelBean implements Serializable {
    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {
        private Object id;
        private int nums;
        private String fileUrl;
        private String proLabelStr;
        private String prodLabel;
    }
}
