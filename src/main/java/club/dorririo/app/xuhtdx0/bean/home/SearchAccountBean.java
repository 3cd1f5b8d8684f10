/*
 * Holds the result of an account search as a tree of nested data classes: an outer message and
 * code wrap a DataBean, which carries a total and a list of RowsBean rows, each with its own
 * ParamsBean. Lombok's @Data generates getters, setters, equals, hashCode and toString at every
 * level, so none of the classes holds hand-written logic. Each class implements Serializable, so
 * the whole tree can be serialized together.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查找账号bean
 */

@Data
public class SearchAccountBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;


    /**
     * Its code and msg fields are separate from the outer ones, and msg here is an int. total is
     * stored as set and is never derived from the size of rows.
     */
    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;

        /**
         * Fields typed Object accept any value, so a reader must check or cast before use. Unset
         * int and double fields read as 0, while unset Object and String fields read as null.
         */
        @Data
        public static class RowsBean implements Serializable {

            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            /**
             * Lombok's equals and hashCode include this nested object, so two rows compare equal
             * only if their params also compare equal.
             */
            private ParamsBean params;
            private int id;
            private String name;
            private String phone;
            private String password;
            private Object payPassword;
            private String code;
            private Object bindCode;
            private int state;
            private int staff;
            private Object oldStaff;
            private Object staffName;
            private Object staffPhone;
            private Object teamName;
            private Object teamPhone;
            private Object teamUserId;
            private int userType;
            private int userNums;
            private int rankId;
            private int teamId;
            private int level;
            private int empiricalValue;
            private int collectNum;
            private int attentionNums;
            private String avatar;
            private int balance;
            private Object rankName;
            private int role;
            private Object wxId;
            private int wxType;
            private int operating;
            private Object wxUrl;
            private String upTime;
            private String expireTime;
            private Object finalLoginDevice;
            private String openingTime;
            private String lastloginTime;
            private Object isOverdue;
            private int teamDwStatus;
            private int teamProductionStatus;
            private Object getUsers;
            private Object wxQrCode;
            private Object outOfUserRole;
            private Object staffs;
            private Object isAboutToExpire;
            private Object sumMoney;
            private double money;
            private Object payUserSum;
            private Object payProductionSum;
            private Object cashMoney;
            private Object inviteMoney;
            private Object brand;
            private Object courseCreator;
            private Object sumMoneyAfterTax;
            private Object invitedNum;
            private Object seek;
            private Object seekType;

            private Object days;
            private Object expirationTimeStr;
            private int teamType;
            private int assignType;
            private Object imgNumsEveryDay;
            private Object videoNumsEveryDay;
            private int isShow;
            private int attentionStatus;


            /**
             * Declares no fields, so the generated equals treats any two instances as equal.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
