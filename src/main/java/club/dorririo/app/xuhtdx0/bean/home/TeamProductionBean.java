package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TeamProductionBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private int userId;
            private String userName;
            private String userAvatar;
            private int type;
            private int isTop;
            private String content;
            private String source;
            private String fileUrl;
            private String fileUrlSafety;
            private String createTime;
        }
    }
}
