/*
 * Holds a tag-list response parsed from JSON by Gson: a message, a numeric code and a list of
 * dictionary-style entries; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 标签数据
 */
@Data
public class SHTagBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private Object searchValue;
        private String createBy;
        private String createTime;
        private String updateBy;
        private String updateTime;
        private String remark;
        private ParamsBean params;
        private int dictCode;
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
        private boolean flag;
        private Object dictDataTwoList;
        private int level;
        /**
         * Starts false when the no-arg constructor runs; a "sel" key in the JSON would overwrite
         * it.
         */
        private boolean sel = false;
        /**
         * The JSON key "default" is a Java keyword, so it is mapped onto defaultX.
         */
        @SerializedName("default")
        private boolean defaultX;

        /**
         * Has no fields, so any keys inside "params" are dropped when parsed.
         */
        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
