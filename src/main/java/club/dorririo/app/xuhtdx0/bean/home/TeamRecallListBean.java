/*
 * Holds a response made of a message, an int code and a nested data object that lists team
 * entries. Lombok's @Data generates accessors, equals, hashCode and toString, and every nested
 * class is also Serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TeamRecallListBean  implements Serializable {

    private String msg;
    private int code;
    private DataBean data;



    @Data
    public static class DataBean  implements Serializable {

        private int nums;
        /**
         * Stays null until set, and nums is a separate field that nothing here computes from this
         * list's size.
         */
        private List<TeamListBean> teamList;


        @Data
        public static class TeamListBean  implements Serializable {

            /**
             * Fields typed Object take whatever value is set, so callers must check the runtime
             * type before casting.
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
            private Object roleStr;
            private int type;
            private int joinedType;


            /**
             * Declares no fields, so its generated equals treats any two instances as equal.
             */
            @Data
            public static class ParamsBean   implements Serializable {
            }
        }
    }
}
