package example.com.daynightcamera.nvcamphotoandvideo.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Maps each pixel's brightness onto a three-colour palette. The palette is written into the
 * shader source, so callers set MONOCHROME_FRAGMENT_SHADER before they build a filter, and each
 * filter keeps the source it was built from.
 */
public class GPUImageThermalFilter extends GPUImageFilter {

    public static String MONOCHROME_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n    lowp vec3 tc = vec3(1.0, 0.0, 0.0);\n\n    lowp vec3 pixcol = texture2D(inputImageTexture, textureCoordinate).rgb;\n    lowp vec3 colors[3];\n    colors[0] = vec3(0.0, 0.0, 1.0);\n    colors[1] = vec3(1.0, 1.0, 0.0);\n    colors[2] = vec3(1.0, 0.0, 0.0);\n    mediump float lum = (pixcol.r + pixcol.g + pixcol.b) / 3.0;\n    int ix = (lum < 0.5)? 0:1;\n    tc = mix(colors[ix], colors[ix + 1], (lum - float(ix) * 0.5) / 0.5);\n\n    gl_FragColor = vec4(tc, 1.0);\n}";

    public GPUImageThermalFilter() {
        super(NO_FILTER_VERTEX_SHADER, MONOCHROME_FRAGMENT_SHADER);
    }

    /**
     * The colour is already part of the shader source, so it takes nothing further here.
     */
    public GPUImageThermalFilter(float red, float green, float blue, float alpha) {
        this();
    }
}
