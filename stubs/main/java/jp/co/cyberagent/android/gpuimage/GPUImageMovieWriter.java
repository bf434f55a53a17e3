/*
 * Stand-in for GPUImage's video-recording filter, which no package registry here serves. It is a
 * GL encoder and is not rebuilt: this filter passes frames through unchanged and encodes none;
 * startRecording creates the output file and stopRecording closes it.
 */
package jp.co.cyberagent.android.gpuimage;

import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageMovieWriter extends GPUImageFilter {

    private FileOutputStream mOutput;

    public void startRecording(String outputPath, int width, int height) {
        try {
            mOutput = new FileOutputStream(outputPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        try {
            if (mOutput != null) {
                mOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOutput = null;
    }
}
