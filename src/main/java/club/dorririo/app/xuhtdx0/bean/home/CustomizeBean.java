/*
 * Nested serializable beans shaped like a paged response: an outer envelope with a message, a code
 * and a data block, whose data holds a total and a list of row records. Lombok's @Data generates
 * getters, setters, equals, hashCode and toString at each level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CustomizeBean implements Serializable{

    private String msg;
    private int code;
    private DataBean data;


    /**
     * Pairs a total count with the rows list; rows stays null until set, since no default is
     * given.
     */
    @Data
    public static class DataBean implements Serializable{
        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;


        @Data
        public static class RowsBean implements Serializable{
            /**
             * Fields typed Object accept any value type, so readers must check or cast before use.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int userId;
            private int customId;
            private String fileName;
            private String name;
            private int downLoadNum;
            private String fileUrl;
            private String fileUrlSafety;
            private String fileViewUrl;
            private String fileViewUrlSafety;
            private int type;
            private int audit;
            private int category;
            private String createName;
            private Object operatorName;
            private Object reason;
            private int sysUserId;
            private Object auditTime;
            private int status;
            private int delFlag;
            private Object allocateNums;
            private String userName;
            private String phone;
            private String avatar;
            private int role;
            private boolean start;
            /**
             * Defaults to false; because the name starts with "is", Lombok generates isBg() and
             * setBg() for it.
             */
            private boolean isBg = false;


            /**
             * Declares no fields, so instances carry no data and the generated equals treats any
             * two as equal.
             */
            @Data
            public static class ParamsBean implements Serializable{
            }
        }
    }
}
