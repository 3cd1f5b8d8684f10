package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class DownVideoBean implements Serializable {

    private String data;
}
