/*
 * Holds a nested record in three levels: a message and code wrapping a DataBean, whose rows list
 * carries RowsBean entries, each with an empty ParamsBean. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString at every level, and Serializable lets the whole tree go
 * through Java serialization.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SubmitOrderBean  implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean  implements Serializable {

        private int total;
        private int code;
        /**
         * Unlike the outer msg, this one is an int, so it defaults to 0 and cannot hold text.
         */
        private int msg;
        /**
         * Stays null until set, and generated equals compares rows element by element.
         */
        private List<RowsBean> rows;

        @Data
        public static class RowsBean   implements Serializable {

            /**
             * Object-typed fields accept any value, and serialization throws
             * NotSerializableException if one holds a non-serializable object.
             */
            private Object searchValue;
            private Object createBy;
            private String coinNums;
            private String createTime;
            private String expireDate;
            private Object updateBy;
            private Object updateTime;
            private String remark;
            private String sysUserName;
            private ParamsBean params;
            private int id;
            private String orderNum;
            private String orderName;
            /**
             * Stored as binary floating point, defaulting to 0.0 when unset.
             */
            private double orderMoney;
            private Object companyMoney;
            private Object tradeNum;
            private int status;
            private Object statusStr;
            private int payType;
            private int ymzsUserId;
            private Object payNum;
            private Object payTime;
            private Object finishTime;
            private String userName;
            private int userId;
            private String month;
            private Object sumMoney;
            private int staff;
            private String phone;
            private int createUserId;
            private int orderType;
            private int productionId;
            private int memberDays;
            private int memberType;
            private int role;
            private String remittanceImg;
            private Object str;
            private String staffPhone;
            private String staffName;
            private String createName;
            private int days;
            private String expirationTimeStr;
            private Object reason;
            private int takeState;

            /**
             * With no fields, all ParamsBean instances compare equal, and toString prints the
             * class name with empty parentheses.
             */
            @Data
            public static class ParamsBean  implements Serializable {
            }
        }
    }
}
