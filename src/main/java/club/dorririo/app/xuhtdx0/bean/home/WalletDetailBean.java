package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class WalletDetailBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int type;
        private String title;
        private String avatar;
        private String orderNum;
        private String getMoney;
        private String productionUrl;
        private int takeType;
        private int takeState;
        private String takeNum;
        private String takeMoney;
        private String takeAccount;
        private String takeTime;
        private String takesuccessTime;
        private String createTime;
    }
}
