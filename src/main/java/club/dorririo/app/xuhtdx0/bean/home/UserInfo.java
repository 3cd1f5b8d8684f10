package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserInfo implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private String code;
        private String name;
        private String avatar;
        private String phone;
        private String password;
        private String remark;
        private int role;
        private String level;
        private int state;
        private int isShow;
        private String operating;
        private int balance;
        private double money;
        private String cashMoney;
        private String payProductionSum;
        private String payUserSum;
        private String payArticleSum;
        private String expireTime;
        private String publishTime;
        private String customIs;
        private int imgNumsEveryDay;
        private int videoNumsEveryDay;
        private String staffName;
        private String staffPhone;
        private String wxQrCode;
        private int wxType;
        private String identificationCode;
        private String teamType;
        private int teamProductionStatus;
        private int teamDwStatus;
    }
}
