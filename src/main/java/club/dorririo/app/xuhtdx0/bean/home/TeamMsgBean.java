/*
 * Holds a response with a text message, an integer code and a list of records, each carrying ids,
 * phone strings, status, type and loosely typed Object fields; Lombok's @Data generates accessors,
 * equals, hashCode and toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TeamMsgBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    /**
     * Being static, DataBean instances need no enclosing TeamMsgBean.
     */
    @Data
    public static class DataBean implements Serializable {

        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private Object updateTime;
        private String remark;
        private ParamsBean params;
        private int id;
        private int teamUserId;
        private String teamUserPhone;
        private int userId;
        private String userPhone;
        private int status;
        private Object seek;
        private Object name;
        private Object avatar;
        private Object phone;
        private Object role;
        private Object roleStr;
        private int type;

        /**
         * With no fields, Lombok's equals treats any two ParamsBean instances as equal.
         */
        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
