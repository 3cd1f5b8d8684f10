package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChengNuoBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String wordFile;
        private String audit;
        private String openIs;
        private String title;
        private String content;
    }
}
