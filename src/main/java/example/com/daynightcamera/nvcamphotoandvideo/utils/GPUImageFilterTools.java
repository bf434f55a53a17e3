/*
 * Maps a 0 to 100 slider position onto the value of an exposure or saturation filter from
 * GPUImage, and leaves filters of any other type untouched.
 */
package example.com.daynightcamera.nvcamphotoandvideo.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class GPUImageFilterTools {

    /**
     * Turns a slider's 0 to 100 into the filter's value: exposure and saturation both run from 0.0
     * to 2.0, so 50 gives 1.0.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            // Linear scale: 0 gives 0.0, 75 gives 1.5, and 100 gives 2.0.
            float value = percentage * 2.0f / 100.0f;
            // Other filter types get no call at all.
            if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(value);
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(value);
            }
        }
    }
}
