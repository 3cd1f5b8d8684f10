/*
 * Nested, serializable value holders: an outer message and status code wrap a DataBean, which
 * carries a total count and a list of RowsBean rows, each with an empty ParamsBean. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString at every level, so the classes hold no
 * logic of their own.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @ClassName EncyclopeBean
 * @Description 百科实体
 */
@Data
public class EncyclopeBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        /**
         * This msg is an int, unlike the outer class's String msg, so the two values cannot be
         * assigned to each other directly.
         */
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            /**
             * Fields typed Object accept any value, so callers must check or cast them before use.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int type;
            private String projectName;
            private String productName;
            private String projectDesc;
            private String productDesc;
            private String instrumentDesc;
            private String materialsDesc;
            private String category;
            private String showImg;
            private String projectGood;
            private String projectBad;
            private String projectNot;
            private String projectWell;
            private String projectPro;
            private String bigType;
            private String twoType;
            private String threeType;
            private Object threeTypeStr;
            private String projectProduct;
            private boolean flag;
            private Object list;

            /**
             * Declares no fields, so the generated equals treats any two ParamsBean instances as
             * equal.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
