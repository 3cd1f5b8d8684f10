/*
 * Models a response envelope as nested serializable beans, with Lombok's @Data generating
 * accessors, equals, hashCode and toString: an outer message and code wrap a data block that holds
 * a total count and a list of rows.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PersonalTailorBean implements Serializable {
    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {
        
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private Object remark;
            /**
             * ParamsBean declares no fields, so params holds an object with nothing to read or
             * set.
             */
            private ParamsBean params;
            private int id;
            private String posterUrl;
            private int posterType;
            private String posterStr;
            private int type;
            private int sort;

            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
