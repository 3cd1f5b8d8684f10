/*
 * Holds a nested payload as plain serializable data objects. A top-level message and code wrap a
 * data object that carries a total, its own code and message, and a list of row records. Each row
 * has template, timing and download fields plus an empty params object.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from the fields, so the class
 * declares no methods of its own.
 */
@Data
public class MuBanTJSubBean implements Serializable {
    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable{
        private int total;
        private int code;
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable{
            /**
             * Fields typed Object accept any value and default to null, so readers must check for
             * null and cast before use.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private String remark;
            private ParamsBean params;
            private Object nickName;
            private Object uid;
            private Object role;
            private Object staffVxName;
            private Object recomVxName;
            private int id;
            private Object userId;
            private String smallImg;
            private String templateId;
            private String templateType;
            private String contentType;
            private Object tagType;
            private String title;
            private String kindId;
            private String widths;
            private String heights;
            /**
             * Primitive int fields default to 0 when never set, so an unset count or status cannot
             * be told apart from a real zero.
             */
            private int isFree;
            private int downloadNums;
            private int status;
            private String dowloadTime;
            private Object datalist;
            private Object sort;
            private Object checkStr;
            private Object classifyImg;
            private int downloadOr;
            private Object startTime;
            private Object endTime;

            @Data
            public static class ParamsBean implements Serializable{

            }
        }
    }
}
