/*
 * Holds a three-level nested data model: an outer message, code and data object, whose data
 * carries a total and a list of rows, each row with its own empty params object.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SiYuBean implements Serializable {
    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private int total;
        private int code;
        /**
         * Unlike the outer String msg, this msg is an int.
         */
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {
            /**
             * The Object fields must hold Serializable values at runtime, or serializing the whole
             * tree fails.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            private Object nickName;
            private Object uid;
            private int role;
            private Object staffVxName;
            private Object recomVxName;
            private int id;
            private int userId;
            private String cNickName;
            private String cContent;
            private String fileUrls;
            private Object fileMarkUrls;
            private int cType;
            private int audit;
            private int clickNum;
            private String cPost;
            private String cPhone;
            private String name;
            private String phone;
            private String avatar;

            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
