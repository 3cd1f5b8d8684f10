/*
 * Holds a response envelope with two levels, each with its own msg and code, around a body of
 * cover, text, type, url, platform and an image list.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p>去水印</p>
 */
@Data
public class RemoveLogo implements Serializable {
    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private String msg;
        private int code;
        private BodyBean body;

        @Data
        public static class BodyBean implements Serializable {
            private String cover;
            private String text;
            private int type;
            private String url;
            private String platform;
            private List<String> images;
        }
    }
}
