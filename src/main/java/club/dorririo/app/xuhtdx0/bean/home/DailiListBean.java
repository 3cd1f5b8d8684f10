/*
 * Holds a list of agent records as nested Serializable beans, with Lombok @Data generating their
 * getters, setters, equals, hashCode and toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class DailiListBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        /**
         * This inner msg is an int while the outer msg is a String, so each must be set from a
         * value of a different type.
         */
        private int msg;
        /**
         * total is stored apart from rows, so nothing here ties it to rows.size().
         */
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            /**
             * Fields typed Object can hold any value, but Java serialization of the bean fails
             * unless that value is itself Serializable.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int userId;
            private String agentName;
            private String agentWx;
            private String agentPhone;
            private String jobYears;
            private String monthNums;
            private String hopeScale;
            private String agentPeriod;
            private String useCome;
            private int isShow;
            private int audit;
            private Object sort;
            private String name;
            private String phone;
            private String avatar;
            private Object cardFront;
            private Object cardReverse;
            private Object provinceCode;
            private Object cityCode;
            private Object areaCode;
            private Object provinceName;
            private Object cityName;
            private Object areaName;
            private String useComeStr;
            private Object citiesList;

            /**
             * With no fields, the generated equals treats any two ParamsBean instances as equal.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
