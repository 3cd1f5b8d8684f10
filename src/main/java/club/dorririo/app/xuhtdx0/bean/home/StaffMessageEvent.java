package club.dorririo.app.xuhtdx0.bean.home;

import java.util.List;

/**
 * EventBus event carrying a list of staff material: status 1 images, 2 videos, 3 texts.
 */
public class StaffMessageEvent {

    private int status;
    private List<String> body;

    public StaffMessageEvent(int status, List<String> body) {
        this.status = status;
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getBody() {
        return body;
    }
}
