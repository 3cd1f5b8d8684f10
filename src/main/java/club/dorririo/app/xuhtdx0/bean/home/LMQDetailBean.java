/*
 * Plain data holders for a response made of a message, a numeric code and one nested data record,
 * which in turn carries a list of attention entries. Lombok's @Data generates the accessors,
 * equals, hashCode and toString at every level. Each nested class also implements Serializable,
 * which Java serialization needs for every non-transient field value of the outer bean.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LMQDetailBean implements Serializable {

    private String msg;
    private int code;
    /**
     * Nothing here sets this, so it stays null until assigned, and callers must check it before
     * reading nested fields.
     */
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Declared as Object, so callers must cast whatever value is stored here.
         */
        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private Object updateTime;
        private String remark;
        private ParamsBean params;
        private Object nickName;
        private Object uid;
        /**
         * Primitive ints read as 0 when never set, so an unset value looks the same as a real
         * zero.
         */
        private int role;
        private Object staffVxName;
        private Object recomVxName;
        private int id;
        private int userId;
        private String circleName;
        private String homeUrl;
        private String indexUrl;
        private int deleFlag;
        private String name;
        private String phone;
        private String avatar;
        private int attentionNum;
        private int articleNum;
        private int chargeIs;
        /**
         * Held as a String, so callers must parse it before any arithmetic.
         */
        private String chargeMoney;
        private int orderNums;
        private int serumNum;
        private int attentionIs;
        /**
         * The Lombok setter stores the given list reference as it is, and the field stays null if
         * never set.
         */
        private List<AttentionListBean> attentionList;

        /**
         * Has no fields, so the generated equals treats any two instances as equal.
         */
        @Data
        public static class ParamsBean implements Serializable {
        }

        @Data
        public static class AttentionListBean implements Serializable {

            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            /**
             * A distinct empty type, so it cannot be assigned to or from ParamsBean.
             */
            private ParamsBeanX params;
            private Object nickName;
            private Object uid;
            private int role;
            private Object staffVxName;
            private Object recomVxName;
            private int id;
            private int userId;
            private int coalitionId;
            private int userById;
            private String name;
            private String phone;
            private String avatar;
            private String circleName;
            private String homeUrl;
            private String indexUrl;
            private String byName;
            private String byPhone;

            @Data
            public static class ParamsBeanX implements Serializable {
            }
        }
    }
}
