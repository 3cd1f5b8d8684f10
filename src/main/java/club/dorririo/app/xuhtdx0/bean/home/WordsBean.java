/*
 * Models a response as a three-level tree: an outer status wrapper with a message and code, a data
 * level with a total count and a list of rows, and one object per row. Lombok @Data generates the
 * accessors, equals, hashCode and toString at each level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class WordsBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * total is kept separately from rows, so it need not match rows.size().
         */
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
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private String content;
            private String createName;
            private Object reason;
            private int sysUserId;
            private int type;
            private int status;
            private Object isRecommend;
            private String productionType;
            private String productionTypeName;
            private String productionBigType;
            private Object dictDataList;

            /**
             * ParamsBean declares no fields, so any two instances are equal under the generated
             * equals.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
