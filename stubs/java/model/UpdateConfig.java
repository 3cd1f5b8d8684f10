// Stand-in for UpdateAppUtils' UpdateConfig (teprinciple UpdateAppUtils 2.x, not served): how an
// update is offered and downloaded.
package model;

public class UpdateConfig {
    private boolean force;
    private boolean showNotification = true;
    private boolean showDownloadingToast = true;

    /** A forced update can't be declined or dismissed. */
    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    /** Shows the download's progress in a notification. */
    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    /** Shows a toast when the download starts. */
    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    public boolean isShowDownloadingToast() {
        return showDownloadingToast;
    }
}
