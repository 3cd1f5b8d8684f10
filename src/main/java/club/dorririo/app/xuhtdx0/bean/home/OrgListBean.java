/*
 * Holds a paged list of organisation records as nested data holders: the outer object carries a
 * message, a code and one DataBean, which carries a total, its own code and message, and the rows.
 * Each row describes one organisation with location, contact and licence fields, plus lists of its
 * projects and em entries. Lombok's @Data generates accessors, equals, hashCode and toString at
 * every level, and each level implements Serializable so the tree serialises as a whole.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrgListBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Stored independently of rows; nothing here ties total to rows.size().
         */
        private int total;
        private int code;
        /**
         * An int here, unlike the outer String msg; the two fields are unrelated.
         */
        private int msg;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            /**
             * Object-typed fields accept any value and default to null; under Java serialization
             * the assigned value must itself be serializable.
             */
            private Object searchValue;
            private Object createBy;
            private String createTime;
            private Object updateBy;
            private String updateTime;
            private String remark;
            private ParamsBean params;
            private int id;
            private int userId;
            private int audit;
            private String scale;
            private String orgName;
            private String orgQuality;
            private String orgCertification;
            private String orgServe;
            private String orgPeriod;
            private String provinceCode;
            private String cityCode;
            private String areaCode;
            private String addrDetails;
            private Object address;
            private String longitude;
            private String latitude;
            private String ticketSales;
            private String relationName;
            private Object relationSex;
            private String relationPhone;
            private String relationWx;
            private String licensePic;
            private String licenseKey;
            private String certificatePic;
            private String cooperationDesc;
            private Object reason;
            private String provinceName;
            private String cityName;
            private String areaName;
            private String phone;
            private String avatar;
            private Object sort;
            private Object auditIs;
            /**
             * Starts as an empty ArrayList, so a new row returns an empty list instead of null; a
             * setter call can still replace it with null.
             */
            private List<ProjectListBean> projectList = new ArrayList<>();
            private List<EmListBean> emList = new ArrayList<>();

            /**
             * Having no fields, the generated equals treats any two ParamsBean instances as equal,
             * and all share one hashCode.
             */
            @Data
            public static class ParamsBean implements Serializable {
            }

            @Data
            public static class ProjectListBean implements Serializable {

                private Object searchValue;
                private Object createBy;
                private String createTime;
                private Object updateBy;
                private Object updateTime;
                private Object remark;
                private ParamsBeanX params;
                private int id;
                private int organizationId;
                private Object userId;
                private String projectName;
                private String projectMoney;
                private String projectScale;
                private String projectPics;

                @Data
                public static class ParamsBeanX implements Serializable {
                }
            }

            @Data
            public static class EmListBean implements Serializable {

                private Object searchValue;
                private Object createBy;
                private String createTime;
                private Object updateBy;
                private Object updateTime;
                private Object remark;
                private ParamsBeanXX params;
                private int id;
                private int orgId;
                private Object userId;
                private String addrName;
                private String addrPics;

                @Data
                public static class ParamsBeanXX implements Serializable {
                }
            }
        }
    }
}
