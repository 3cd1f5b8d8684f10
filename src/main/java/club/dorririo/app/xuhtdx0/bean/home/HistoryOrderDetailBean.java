/*
 * Holds an order-detail response: a message, a numeric code and one nested record of order,
 * payment, user and staff fields, all serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class HistoryOrderDetailBean implements Serializable {


    private String msg;
    private int code;
    private DataBean data;

    /**
     * Also Serializable, so the envelope serializes together with its data.
     */
    @Data
    public static class DataBean implements Serializable {

        /**
         * Fields typed Object accept any value, so callers must cast them before use.
         */
        private Object searchValue;
        private Object createBy;
        /**
         * Dates and times stay plain strings here, with no parsing or format check.
         */
        private String createTime;
        private String expireDate;
        private Object updateBy;
        private String updateTime;
        private String remark;
        private ParamsBean params;
        private int id;
        private String orderNum;
        private String orderName;
        private double orderMoney;
        private Object companyMoney;
        private String tradeNum;
        private int status;
        private Object statusStr;
        private int payType;
        private int ymzsUserId;
        private Object payNum;
        private Object payTime;
        private String finishTime;
        private String userName;
        private int userId;
        private String month;
        private Object sumMoney;
        private int staff;
        private Object phone;
        private int createUserId;
        private int orderType;
        private int productionId;
        private int memberDays;
        private int memberType;
        private Object role;
        private String remittanceImg;
        private String sysUserName;

        private Object str;
        private String staffPhone;
        private String staffName;
        private String createName;
        private int days;
        private String expirationTimeStr;
        private String reason;
        private int takeState;

        /**
         * Has no fields, but it must implement Serializable because DataBean holds an instance of
         * it in params.
         */
        @Data
        public static  class ParamsBean implements Serializable{
        }
    }
}
