/*
 * Holds a paged list of video records as nested beans: the outer bean has a message, a code and a
 * DataBean, which has a total, its own code and msg, and a list of RowsBean records. Lombok's
 * @Data generates accessors, equals, hashCode and toString at each level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ClassesVidesListBean implements Serializable {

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

            /**
             * Fields typed Object accept a value of any type.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int classesId;
            private String videoName;
            private Object videoDes;
            private Object videoUrl;
            private String playDuration;
            private int viewCounts;
            private String videoId;
            private String createName;
            private int sysUserId;
            private String sortNum;

            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
