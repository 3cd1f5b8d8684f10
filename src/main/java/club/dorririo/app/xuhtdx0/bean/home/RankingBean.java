package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class RankingBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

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
            private String productionTypeName;
            private String fileViewUrlSafety;
            private int heat;
            private int downloadNum;
            private int downloadRealAllNum;
            private int praiseStatus;
            private int praiseNum;
            private int isVip;
            private int attentionStatus;
        }
    }
}
