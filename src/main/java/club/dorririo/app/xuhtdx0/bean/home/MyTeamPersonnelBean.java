/*
 * Holds a response envelope of message, numeric code and one data payload. The payload carries a
 * total count and a list of rows, each row holding ids, phone numbers, status, type, name, avatar
 * and role strings for one person. Lombok @Data generates getters, setters, equals, hashCode and
 * toString at every level. Every class is Serializable, so the whole tree can be serialized
 * together.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class MyTeamPersonnelBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @NoArgsConstructor
    @Data
    public static class DataBean implements Serializable {
        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;

        @NoArgsConstructor
        @Data
        public static class RowsBean implements Serializable {
            /**
             * Typed as Object, these fields accept a value of any shape.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private String remark;
            private ParamsBean params;
            private int id;
            private int teamUserId;
            private String teamUserPhone;
            private int userId;
            private String userPhone;
            private int status;
            private Object seek;
            private String name;
            private String avatar;
            private String phone;
            private String role;
            private String roleStr;
            private int type;

            @NoArgsConstructor
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
