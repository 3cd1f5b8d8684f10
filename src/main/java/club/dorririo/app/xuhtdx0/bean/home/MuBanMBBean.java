/*
 * Models a Gson-parsed response made of a message, a numeric code and a list of dictionary-style
 * entries, each with an empty nested params object. Lombok @Data generates getters, setters,
 * equals, hashCode and toString at every level, and Serializable lets instances go through Java
 * serialization.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MuBanMBBean  implements Serializable {

    private String msg;
    private int code;
    /**
     * Left null when the JSON has no "data" key, so check it before iterating.
     */
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Fields typed Object take whatever JSON arrives, such as a String, a Double for numbers
         * or a map for objects, so callers must check the type before casting.
         */
        private Object searchValue;
        private String createBy;
        private String createTime;
        private String updateBy;
        private String updateTime;
        private String remark;
        private ParamsBean params;
        private Object nickName;
        private Object uid;
        private Object role;
        private Object staffVxName;
        private Object recomVxName;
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
        /**
         * The no-arg constructor runs this initializer, so sel stays false when the JSON has no
         * "sel" key.
         */
        private boolean sel=false;
        private Object dictDataTwoList;
        private int level;
        // "default" is a Java keyword, so the JSON key is mapped onto this field
        @SerializedName("default")
        private boolean defaultX;


        /**
         * This class has no fields, so any keys inside the JSON params object are dropped during
         * parsing.
         */
        @Data
        public static class ParamsBean implements Serializable {
        }
    }
}
