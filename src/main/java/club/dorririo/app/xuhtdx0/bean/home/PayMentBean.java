package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class PayMentBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String orderNum;
        private int type;
        private int month;
        private String money;
        private int coinNums;
    }
}
