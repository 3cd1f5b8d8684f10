package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class VideoBean implements Serializable {

    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private String name;
        private int disLikeNum;
        private String fileViewUrl;
        private String fileViewUrlSafety;
        private boolean start;
    }
}
