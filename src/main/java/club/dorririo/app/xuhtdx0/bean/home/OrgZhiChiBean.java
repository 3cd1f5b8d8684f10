/*
 * Holds a response envelope whose data is a list of entries, each pairing a province code and city
 * code with a city name.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class OrgZhiChiBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    @NoArgsConstructor
    @Data
    public static class DataBean implements Serializable {
        private String provinceCode;
        private String cityCode;
        private String cityName;
    }
}
