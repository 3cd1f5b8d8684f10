/*
 * Holds a detail record as plain data: a message, an integer code and one nested DataBean carrying
 * text fields, a parameters holder and three lists of small summary items. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString for each class, and every class
 * implements Serializable so the whole tree can go through Java serialization.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 百科详情实体类
 */
@Data
public class EncyclopeDetailBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    /**
     * DataBean and each nested class must stay Serializable, since serializing the outer bean also
     * serializes every non-transient field it reaches.
     */
    @Data
    public static class DataBean implements Serializable {
        /**
         * Object-typed fields accept any value, and serialization succeeds only if the value
         * assigned at runtime is itself serializable.
         */
        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private String updateTime;
        private Object remark;
        private ParamsBean params;
        private int id;
        private int type;
        private String projectName;
        private String productName;
        private String projectDesc;
        private String productDesc;
        private String instrumentDesc;
        private String materialsDesc;
        private String category;
        private String showImg;
        private String projectGood;
        private String productGood;
        private String instrumentGood;
        private String materialsGood;
        private String projectBad;
        private String productBad;
        private String instrumentBad;
        private String materialsBad;
        private String projectNot;
        private String projectWell;
        private String projectPro;
        private String productPro;
        private String instrumentPro;
        private String materialsPro;
        private String bigType;
        private String twoType;
        private String threeType;
        private Object threeTypeStr;
        private String projectProduct;
        private String productProject;
        private boolean flag;
        private List<ListBean> list;
        private List<InstrumentListBean> instrumentList;
        private List<MaterialsListBean> materialsList;

        /**
         * With no fields, the generated equals treats any two instances as equal.
         */
        @Data
        public static class ParamsBean implements Serializable {
        }

        /**
         * The three item classes declare the same four fields but are distinct types, so items
         * from one list cannot be stored in another without conversion.
         */
        @Data
        public static class ListBean implements Serializable {
            private int id;
            private int type;
            private String projectName;
            private String showImg;
        }

        @Data
        public static class InstrumentListBean implements Serializable {
            private int id;
            private int type;
            private String showImg;
            private String projectName;
        }

        @Data
        public static class MaterialsListBean implements Serializable {
            private int id;
            private int type;
            private String showImg;
            private String projectName;
        }
    }
}
