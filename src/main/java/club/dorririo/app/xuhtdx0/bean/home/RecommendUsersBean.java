/*
 * Models a nested user-list response: an outer msg and code wrap a DataBean holding a total count
 * and a list of RowsBean entries, one per user. Lombok's @Data generates accessors, equals,
 * hashCode and toString at each level, and every level is Serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 推荐关注Bean
 */
@Data
public class RecommendUsersBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private int code;
        /**
         * Unlike the outer msg, which is a String, this msg is an int.
         */
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private Object updateTime;
            private Object remark;
            private ParamsBean params;
            private int id;
            private int byUserId;
            private int userId;
            private String name;
            private String phone;
            private String avatar;
            private int role;
            private Object gname;
            private Object gphone;
            private Object gavatar;
            private Object grole;
            private int nums;
            // 是否已关注
            private boolean isgz = false;


            /**
             * ParamsBean declares no fields, so params carries only an empty object.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }
        }
    }
}
