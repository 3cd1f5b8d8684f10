package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class FeedBackBean implements Serializable {

    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private String content;
        private String createTime;
        private int status;
    }
}
