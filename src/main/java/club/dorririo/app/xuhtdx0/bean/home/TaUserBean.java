/*
 * Holds a three-level nested value structure: an outer object with a message string, an integer
 * code and a DataBean, which carries counters and a UserBean, which in turn carries a ParamsBean.
 * Lombok generates the getters, setters, equals, hashCode and toString for each class at compile
 * time, so the sources hold only field declarations. All four classes implement Serializable,
 * which Java serialization requires of every object reachable from a serialized TaUserBean.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
@Data
public class TaUserBean implements Serializable {

    private String msg;
    private int code;
    /**
     * Starts as null until set, so a chain such as getData().getUser() must handle null at either
     * step.
     */
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Independent of the UserBean field of the same name; nothing here keeps the two values in
         * step.
         */
        private double payProductionSum;
        private int idcard_status;
        private int publish_nums;
        private int download_nums;
        private int attention_nums;
        private int attention_status;
        private UserBean user;

        @Data
        public static class UserBean implements Serializable {

            /**
             * Fields typed Object accept any value, and their getters return Object, so callers
             * must check the runtime type and cast before use.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            /**
             * Primitive int and double fields default to 0 when never set, so an unset value
             * cannot be told apart from a real zero, unlike the Object and String fields, which
             * stay null.
             */
            private int id;
            private String name;
            private String phone;
            private String password;
            private String payPassword;
            private String code;
            private Object bindCode;
            private int state;
            private int staff;
            private int oldStaff;
            private String staffName;
            private String staffPhone;
            private Object teamName;
            private Object teamPhone;
            private Object teamUserId;
            private int userType;
            private int userNums;
            private Object rankId;
            private int teamId;
            private int level;
            private int empiricalValue;
            private int collectNum;
            private int attentionNums;
            private String avatar;
            private int balance;
            private Object rankName;
            private int role;
            private int wxId;
            private int wxType;
            private int operating;
            private String wxUrl;
            private String upTime;
            private String expireTime;
            private Object finalLoginDevice;
            private Object openingTime;
            private String lastloginTime;
            private Object isOverdue;
            private Object inOutType;
            private Object staStr;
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
            private double payProductionSum;
            private Object cashMoney;
            private Object inviteMoney;
            private Object brand;
            private Object courseCreator;
            private Object sumMoneyAfterTax;
            private int invitedNum;
            private Object seek;
            private Object seekType;
            private int days;
            private Object expirationTimeStr;
            private int teamType;
            private int assignType;
            private Object imgNumsEveryDay;
            private Object videoNumsEveryDay;
            private int isShow;
            private int attentionStatus;
            private Object editNameDate;
            private Object oldName;
            private String intoTime;
            private Object identificationCode;
            private int whatIs;
            private Object customIs;
            private Object oldState;

            /**
             * Declares no fields, so any two ParamsBean instances are equal, share a hashCode, and
             * print without values in toString.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
