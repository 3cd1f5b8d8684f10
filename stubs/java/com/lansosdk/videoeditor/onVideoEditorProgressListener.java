// Stand-in for LanSoEditor's progress listener (com.lansosdk.videoeditor, not served).
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    /** percent: 0 to 100 of the running job. */
    void onProgress(VideoEditor v, int percent);
}
