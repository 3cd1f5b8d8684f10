package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One item of staff material (an image, a video or a text) and whether it is selected.
 */
@Data
public class StaffXYBean implements Serializable {

    private String url;
    private String body;
    private boolean sel;
}
