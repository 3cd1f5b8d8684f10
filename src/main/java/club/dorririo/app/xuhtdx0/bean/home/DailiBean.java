/*
 * Holds a response made of a message, a numeric code and one nested DataBean record, whose params
 * field is an empty ParamsBean. Lombok's @Data generates accessors, equals, hashCode and toString
 * for all three classes, each of which implements Serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data


public class DailiBean implements Serializable {


    private String msg;
    private int code;
    private DataBean data;


    /**
     * Being static, DataBean can be created without an enclosing DailiBean instance.
     */
    @Data


    public static class DataBean implements Serializable {

        /**
         * Fields typed Object accept any value, so callers must check or cast before use.
         */
        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private Object updateTime;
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
        /**
         * As primitive ints, isShow and audit default to 0 when never set, unlike the Object
         * fields, which stay null.
         */
        private int isShow;
        private int audit;
        private Object sort;
        private String name;
        private String phone;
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


        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
