package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class VersionBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String type;
        private int versionCode;
        private int upgrade;
        private String downloadUrl;
        private String upgrade_log;
    }
}
