/*
 * Carries a message, an integer code and one DataBean of counters and loosely typed fields, with
 * accessors, equals, hashCode and toString generated by Lombok @Data.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class MyNumberBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        /**
         * These Object-typed fields accept any value, so readers must check or cast before use.
         */
        private Object searchValue;
        private Object createBy;
        private Object createTime;
        private Object updateBy;
        private Object updateTime;
        private Object remark;
        private ParamsBean params;
        private Object memberDays;
        private Object empiricalValue;
        private Object beautyCoinNums;
        private Object inviteSuccessNums;
        private Object inviteFailNums;
        private Object userSuccessList;
        private Object userFailList;
        /**
         * Int counters default to 0 when never set.
         */
        private int publishNums;
        private int collectNums;
        private int downloadNums;


        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
