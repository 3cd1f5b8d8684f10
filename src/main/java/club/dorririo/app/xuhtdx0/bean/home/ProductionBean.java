package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ProductionBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int total;
        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private int userId;
            private String userName;
            private String avatar;
            private String level;
            private int type;
            private String content;
            private String source;
            private int price;
            private String createTime;
            private String expireTime;
            private String dwTime;
            private String fileUrl;
            private String fileUrlSafety;
            private String fileViewUrlSafety;
            private String productionType;
            private String productionTypeName;
            private String productionBigType;
            private int downloadNum;
            private int praiseNum;
            private int praiseStatus;
            private int attentionStatus;
            private int isVip;
            private int isGoods;
            private int isRecommend;
            private int retnums;
            private int anliType;
            private String adUrl;
            private int picPosition;
            private boolean start;
            private List<DictDataList> dictDataList;

            @Data
            public static class DictDataList implements Serializable {

                private String dictCode;
                private String dictLabel;
                private boolean sel;
            }
        }
    }
}
