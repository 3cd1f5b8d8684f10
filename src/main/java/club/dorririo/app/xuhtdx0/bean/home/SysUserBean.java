/*
 * Holds a message, a numeric code and a list of user records, each with audit-style fields, an
 * empty params object and user details; Lombok's @Data generates accessors, equals, hashCode and
 * toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SysUserBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private Object searchValue;
        private Object createBy;
        private Object createTime;
        private Object updateBy;
        private Object updateTime;
        private Object remark;
        private ParamsBean params;
        /**
         * A primitive int, so an unset id reads as 0, not null.
         */
        private int userId;
        private Object loginName;
        private String userName;
        private Object phonenumber;
        private Object password;
        private Object salt;

        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
