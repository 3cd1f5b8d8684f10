/*
 * Holds the same two-level msg and code envelope as RemoveLogo, but its body adds a video_info
 * object with its own cover and url beside the body's cover, url and image list.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * <p>视频去水印</p>
 */
@Data
public class RemoveVideoLogo implements Serializable {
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
            /**
             * The name keeps its underscore, so Lombok generates getVideo_info and setVideo_info.
             */
            private VideoInfoBean video_info;

            @Data
            public static class VideoInfoBean implements Serializable {
                private String cover;
                private String url;
            }
        }
    }
}
