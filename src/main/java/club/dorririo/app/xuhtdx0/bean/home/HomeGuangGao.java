/*
 * Holds a message, an int code and a list of DataBean entries; Lombok @Data writes the accessors,
 * equals, hashCode and toString for all three classes.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 主页广告
 */
@Data
public class HomeGuangGao implements Serializable {
    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * These Object-typed fields accept any value, so readers must cast them before use.
         */
        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private String updateTime;
        private String remark;
        /**
         * ParamsBean declares no fields, so it carries nothing beyond being null or not.
         */
        private ParamsBean params;
        private int id;
        private int type;
        private int rank;
        private int createId;
        private String createName;
        private String path;
        private String status;

        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
