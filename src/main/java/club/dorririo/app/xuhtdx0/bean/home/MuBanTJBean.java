/*
 * Holds nested value objects: a code and message, a data block with a total and rows, and per-row
 * classification fields with a list of sub-bean rows; Lombok generates accessors, equals, hashCode
 * and toString, and each level is Serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MuBanTJBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        /**
         * Unlike the outer msg, this one is an int.
         */
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private int type;
            private int modelType;
            /**
             * Defaults to 1 unless set.
             */
            private int page = 1;
            private String classifyTitle;
            private String classifyImg;
            private String classifyWord;
            private Object templateList;
            private String templateIds;
            private Object contentIds;
            private Object dataList;

            /**
             * Starts empty rather than null, so callers can add to it without a setter call.
             */
            private List<MuBanTJSubBean.DataBean.RowsBean> list=new ArrayList<>();

        }
    }
}
