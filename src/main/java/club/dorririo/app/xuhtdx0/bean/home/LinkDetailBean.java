package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class LinkDetailBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String orderNum;
        private String orderName;
        private int orderType;
        private double orderMoney;
        private int memberType;
        private String coinNums;
        private String phone;
        private String userName;
        private String sysUserName;
        private String description;
        private String expireDate;
        private int status;
        private String createTime;
    }
}
