/*
 * Serializable Lombok @Data response with msg, code and a list of cities, each holding a province
 * code, city code and name.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AgentCityBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable{

        private String provinceCode;
        private String cityCode;
        private String cityName;

    }
}
