/*
 * Holds a message, a numeric code and a nested data block with a total and a list of rows as plain
 * serializable fields, nested as static inner classes. Lombok's @Data supplies the accessors,
 * equals, hashCode and toString for every level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LMQListBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;


    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        /**
         * Held as an int, unlike the outer msg, which is a String.
         */
        private int msg;
        /**
         * Stays null until set, so callers reading rows must handle null.
         */
        private List<RowsBean> rows;


        @Data
        public static class RowsBean implements Serializable {

            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private String remark;
            private ParamsBean params;
            private Object nickName;
            private Object uid;
            private int role;
            private Object staffVxName;
            private Object recomVxName;
            private int id;
            private int coalitionId;
            private int userId;

            private int chargeIs;
            private String chargeMoney;
            private int userById;
            private String circleName;
            private String homeUrl;
            private String indexUrl;
            private int deleFlag;
            private String name;
            private String byName;
            private String phone;
            private String byPhone;
            private String avatar;
            private String byAvatar;
            private int attentionNum;
            private int orderNums;
            private int articleNum;
            private int serumNum;
            /**
             * Starts as false; Lombok names its accessors isMy() and setMy() because the field
             * begins with "is".
             */
            private boolean isMy = false;

            /**
             * Declares no fields, so an instance carries no values.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
