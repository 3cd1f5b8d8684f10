package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyGoldCoinBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String giveScan;
        private List<ListBean> list;

        @Data
        public static class ListBean implements Serializable {

            private int coinId;
            private int coinNums;
            private int giveCoinNums;
            private String prices;
            private boolean s;
        }
    }
}
