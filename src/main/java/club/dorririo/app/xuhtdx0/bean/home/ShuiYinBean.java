/*
 * Nested serializable beans hold a response made of a message, a code and a data block, which
 * carries a total and a list of row records. Lombok's @Data generates accessors, equals, hashCode
 * and toString at every level, so the classes hold no logic of their own.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ShuiYinBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    /**
     * DataBean has its own code and msg, but here msg is an int, while the outer msg is a String.
     */
    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;


        @Data
        public static class RowsBean implements Serializable {

            /**
             * Fields typed Object accept any assigned value, because this class fixes no shape for
             * them.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private String avatar;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int uid;
            private int diaphaneity;
            private int fontType;
            private String brand;
            private String wx;
            private String phone;
            private String name;
            private int role;

            private String imgName;
            private String path;
            private Object oldPath;
            private int state;
            private String upTime;
            private String staffName;
            private Object rankName;
            private int staff;
            private Object staffPhone;
            private Object staffIds;
            private Object reason;
            private String roleStr;


            /**
             * With no fields, the generated equals treats any two ParamsBean instances as equal.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }

}
