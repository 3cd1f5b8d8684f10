/*
 * Holds an organization record inside a response envelope of message, numeric code and a data
 * payload, with nested beans for the organization's projects and its list entries. Lombok's @Data
 * generates the accessors, equals, hashCode and toString for each class here, so the classes
 * declare fields only. Every nested type implements Serializable, so a whole OrgBean tree can go
 * through Java serialization.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrgBean implements Serializable {

    private String msg;
    private int code;
    /**
     * Payload object; it stays null until a setter assigns it.
     */
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        /**
         * Object-typed fields accept any value, so readers must check or cast; serialization fails
         * if such a field holds a non-serializable object.
         */
        private Object searchValue;
        private Object createBy;
        private String createTime;
        private Object updateBy;
        private String updateTime;
        private String remark;
        private ParamsBean params;
        /**
         * Primitive ints default to 0 when never set, so an unset value cannot be told apart from
         * a real zero.
         */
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
        private String address;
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
        private String avatar;
        private String phone;
        private Object sort;
        private Object auditIs;
        /**
         * Both lists start empty, so a freshly built DataBean yields empty lists rather than null,
         * though a setter can still store null.
         */
        private List<ProjectListBean> projectList=new ArrayList<>();
        private List<EmListBean> emList=new ArrayList<>();

        /**
         * With no fields, the generated equals treats any two instances as equal.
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
            /**
             * Unlike DataBean, this id is a String, so comparing it with DataBean.id needs a
             * conversion.
             */
            private String id;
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
            private String id;
            /**
             * Primitive int, so an unset value reads as 0.
             */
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
