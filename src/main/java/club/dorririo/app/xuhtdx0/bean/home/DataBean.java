package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataBean implements Serializable {

    private String msg;
    private String data;
}
