package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A province with its cities and their areas, read from the assets file json.json.
 */
@Data
public class CityJsonBean implements Serializable {

    private String provinceCode;
    private String provinceName;
    private List<CitiesListBean> citiesList;

    @Data
    public static class CitiesListBean implements Serializable {

        private String cityCode;
        private String cityName;
        private List<AreasListBean> areasList;

        @Data
        public static class AreasListBean implements Serializable {

            private String areaCode;
            private String areaName;
        }
    }
}
