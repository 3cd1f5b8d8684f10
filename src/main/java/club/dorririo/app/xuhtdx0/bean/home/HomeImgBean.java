/*
 * Groups seven image properties, each wrapped in its own one-field class that holds a value, with
 * height and width as int and the rest as String; Lombok @Data generates the accessors at every
 * level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * 主页图片的数据
 */
@Data
public class HomeImgBean implements Serializable {

    /**
     * These field names start with a capital letter, and Lombok still produces getFileSize and
     * setFileSize, the same names a lowercase field would get.
     */
    private FileSizeBean FileSize;
    private FormatBean Format;
    private ImageHeightBean ImageHeight;
    private ImageWidthBean ImageWidth;
    private ResolutionUnitBean ResolutionUnit;
    private XResolutionBean XResolution;
    private YResolutionBean YResolution;

    /**
     * Every nested class implements Serializable, because serializing the outer bean also writes
     * these fields, and a non-serializable one would throw NotSerializableException.
     */
    @Data
    public static class FileSizeBean implements Serializable {
        private String value;
    }

    @Data
    public static class FormatBean implements Serializable {
        private String value;
    }

    @Data
    public static class ImageHeightBean implements Serializable {
        private int value;
    }

    @Data
    public static class ImageWidthBean implements Serializable {
        private int value;
    }

    @Data
    public static class ResolutionUnitBean implements Serializable {
        private String value;
    }

    @Data
    public static class XResolutionBean implements Serializable {
        private String value;
    }

    @Data
    public static class YResolutionBean implements Serializable {
        private String value;
    }
}
