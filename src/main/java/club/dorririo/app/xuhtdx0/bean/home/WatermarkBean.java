package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class WatermarkBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private int state;
        private String path;
        private String brand;
        private String wx;
        private String fontType;
        private String diaphaneity;
    }
}
