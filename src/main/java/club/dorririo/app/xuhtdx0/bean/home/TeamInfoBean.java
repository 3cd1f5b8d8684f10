/*
 * Holds a message, a numeric code and one team record with audit-style fields, a member count, a
 * bind code and an untyped user list; Lombok's @Data generates the accessors.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class TeamInfoBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private Object searchValue;
        private Object createBy;
        private Object createTime;
        private Object updateBy;
        private Object updateTime;
        private Object remark;
        private ParamsBean params;
        private int userNums;
        private String bindCode;
        private Object userList;

        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
