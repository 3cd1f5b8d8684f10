/*
 * Holds a list of class entries as nested serializable Lombok beans: an outer message and code
 * wrapper around a data block, which carries a total count and a list of row beans. @Data gives
 * each level getters, setters, equals, hashCode and toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ClassesListBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        private int msg;
        /**
         * Each row describes one class entry.
         */
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            /**
             * Fields typed Object accept any value, so nothing checks their type.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private String classesName;
            private String classesDec;
            private String classesCoverPicture;
            private double price;
            private int isTop;
            private int isRecommend;
            private int upStatus;
            private int viewCounts;
            private Object createName;
            private Object sysUserId;
            private String sortNum;
            private String lecturer;
            private int dictCode;
            private String dictLabel;
            private int relationNum;

            /**
             * It declares no fields, so equal instances differ only by class.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
