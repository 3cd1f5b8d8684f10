/*
 * Maps a JSON response into nested plain beans: a top-level message and code wrap a data object
 * that carries a paged list of design rows and a separate list of dictionary-style entries. Gson
 * fills each field from the JSON key of the same name, and Lombok's @Data generates the accessors,
 * equals, hashCode and toString. Every nested class implements Serializable, so the whole tree can
 * be serialized with the outer object.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * For primitive boolean fields Lombok names the getters with "is", such as isFlag, isSel and
 * isDefaultX.
 */
@Data
public class MuBanSJBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;


    @Data
    public static class DataBean implements Serializable {
        /**
         * Paged container: rows carries the design entries and total the count reported with them.
         */
        private ListBean list;

        private List<DataListBean> dataList;

        @Data
        public static class ListBean implements Serializable {
            private int total;
            private int code;
            private int msg;
            private List<RowsBean> rows;


            @Data
            public static class RowsBean implements Serializable {

                /**
                 * Fields typed Object hold whatever Gson builds from the JSON value: null, a
                 * String, a Double for any number, or a map or list for nested JSON. Callers must
                 * check the type before casting.
                 */
                private Object searchValue;
                private Object createBy;
                private String createTime;
                private Object updateBy;
                private String updateTime;
                private Object remark;
                private ParamsBean params;
                private Object nickName;
                private Object uid;
                private Object role;
                private Object staffVxName;
                private Object recomVxName;
                /**
                 * Primitive int fields stay 0 when the key is missing or null, so 0 cannot be told
                 * apart from an absent value.
                 */
                private int id;
                private int userId;
                private String designId;
                private String kindId;
                private String templateId;
                private Object count;
                private String designTitle;
                private String templateType;
                private String contentType;
                private String kindName;
                private String thumbUrl;
                private int thumbnailsState;
                private String designWidth;
                private String designHeight;
                private int platform;
                private Object dataList;
                private int downloadOr;
                private Object phone;

                /**
                 * With no fields, Gson skips every key inside params. Only whether the object was
                 * present is recorded, as null or an empty instance.
                 */
                @Data
                public static class ParamsBean implements Serializable {
                }
            }

        }


        @Data
        public static class DataListBean implements Serializable {
            private Object searchValue;
            private String createBy;
            private String createTime;
            private String updateBy;
            private String updateTime;
            private String remark;
            private ParamsBeanX params;
            private Object nickName;
            private Object uid;
            private Object role;
            private Object staffVxName;
            private Object recomVxName;
            private String dictCode;
            private int dictSort;
            private String dictLabel;
            private String dictValue;
            private String labelUrl;
            private String dictType;
            private String cssClass;
            private String listClass;
            private String isDefault;
            private String status;
            private Object dictStrCode;
            private Object dictStrBigCode;
            /**
             * Missing boolean keys leave these fields false.
             */
            private boolean flag;
            private Object dictDataTwoList;
            private int level;
            private boolean sel;
            // "default" is a Java keyword, so the JSON key is mapped explicitly
            @SerializedName("default")
            private boolean defaultX;

            @Data
            public static class ParamsBeanX implements Serializable {
            }
        }
    }
}
