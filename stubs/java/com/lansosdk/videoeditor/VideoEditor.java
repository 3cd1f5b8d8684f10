// Stand-in for LanSoEditor's VideoEditor (com.lansosdk.videoeditor, a native video editor; not served):
// the base of MyVideoEditor, holding its progress listener.
package com.lansosdk.videoeditor;

public class VideoEditor {
    protected onVideoEditorProgressListener progressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        progressListener = listener;
    }

    protected void reportProgress(int percent) {
        if (progressListener != null) {
            progressListener.onProgress(this, percent);
        }
    }
}
