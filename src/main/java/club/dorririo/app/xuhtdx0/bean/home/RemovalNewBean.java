/*
 * Models a three-level nested response: outer msg and code, a DataBeanX with its own code and succ
 * flag, and a DataBean carrying text, an overseas value and a list of MediasBean entries. Lombok's
 * @Data generates accessors and equality at every level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 无水印视频Bean
 */
@Data
public class RemovalNewBean implements Serializable {

    private String msg;
    private int code;
    private DataBeanX data;


    @Data
    public static class DataBeanX implements Serializable {

        private int code;
        private boolean succ;
        private DataBean data;


        @Data
        public static class DataBean implements Serializable {

            private String text;
            private int overseas;
            private List<MediasBean> medias;


            @Data
            public static class MediasBean implements Serializable {

                private HeadersBean headers;
                /**
                 * The underscore stays in Lombok's accessor names, giving getResource_url and
                 * setResource_url.
                 */
                private String resource_url;
                private String media_type;


                @Data
                public static class HeadersBean implements Serializable {

                    private String Referer;
                }
            }
        }
    }
}
