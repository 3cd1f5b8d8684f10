package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LMQArticleListBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private int userId;
            private String name;
            private String avatar;
            private String fromName;
            private String fromAvatar;
            private String articleContent;
            private String articleSource;
            private int goldNum;
            private int likeIs;
            private int likeNum;
            private int downloadNum;
            private String createTime;
            private String updateTime;
            private List<DocListBean> docList;

            @Data
            public static class DocListBean implements Serializable {

                private String docName;
                private String docUrl;
                private String suffixName;
            }
        }
    }
}
