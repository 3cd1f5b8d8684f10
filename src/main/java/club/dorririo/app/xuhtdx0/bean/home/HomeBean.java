package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One tile of a home grid: its title and its image resource.
 */
@Data
public class HomeBean implements Serializable {

    private String title;
    private int img;
}
