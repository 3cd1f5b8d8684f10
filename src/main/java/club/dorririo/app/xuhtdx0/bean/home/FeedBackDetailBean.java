package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class FeedBackDetailBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String content;
        private String fileUrl;
        private String fileUrlSafety;
        private String result;
        private String createTime;
        private String updateTime;
    }
}
