/*
 * Runs a full-screen camera screen that shows the live preview through a GPU filter chain, takes
 * filtered photos and records filtered video. The inner CameraLoader opens, releases and switches
 * the android.hardware.Camera and hands it to a GPUImageView. onResume creates that view and
 * onPause removes it, and onResume then rebuilds whichever filter the selected buttons describe.
 * Each filter method builds a new GPUImageFilterGroup that ends in a GPUImageMovieWriter, and
 * points mFilterAdjuster at its exposure filter, so the sliders and record() act on the latest
 * chain. Capture runs captureMedia, then an optional countdown on timerCapture, then capture(),
 * which records when btnRecord is visible and otherwise saves a picture registered with
 * FileManager and the media store.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.ColorDoublePicker_Adapter;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.ColorPicker_Adapter;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.LogoUtils;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.OnThumbItemClickListener;
import example.com.daynightcamera.nvcamphotoandvideo.ads.AdMobAdsUtils;
import example.com.daynightcamera.nvcamphotoandvideo.ads.AdsCallBack;
import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;
import example.com.daynightcamera.nvcamphotoandvideo.utils.CameraHelper;
import example.com.daynightcamera.nvcamphotoandvideo.utils.CountDownAnimation;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;
import example.com.daynightcamera.nvcamphotoandvideo.utils.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import example.com.daynightcamera.nvcamphotoandvideo.utils.GPUImageThermalFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMovieWriter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageView.OnPictureSavedListener;

/**
 * The activity is its own listener for the three sliders, for most button clicks, for countdown
 * end and for color-swatch taps. onClick and onItemClick dispatch on the id of the view that
 * fired, so a new button needs both a listener registration in ClikeLisener and a case there.
 */
public class CameraMainDaynightScreenActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CountDownAnimation.CountDownListener, OnThumbItemClickListener {
    /**
     * Hides the focus ring. autoFocus posts it 1000 ms after a focus attempt finishes or fails,
     * and removes any pending copy first, so a quick second tap restarts the one-second delay
     * instead of hiding the new ring early.
     */
    class FocusRunnable implements Runnable {
        public void run() {
            CameraMainDaynightScreenActivity.this.imgFocus.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the single-tint swatch strip; its taps reach onItemClick with the color_Iv view
     * id.
     */
    ColorPicker_Adapter color_adapter;
    /**
     * Adapters for thermal colour slot 1 and slot 2. Both show the same listColorImage colours,
     * but each keeps its own selection list so the two slots highlight independently.
     */
    ColorDoublePicker_Adapter color_adapterDouble;
    ColorDoublePicker_Adapter color_adapterDouble2;
    RelativeLayout ContTimer;
    ImageView btnBriteness;
    ImageView btnCapture;
    ImageView btnChangeCameraType;
    ImageView btnCloseDouble;
    ImageView btnColor;
    TextView btnColor1;
    TextView btnColor2;
    ImageView btnColorCamera;
    ImageView btnFlash;
    ImageView btnRecord;
    ImageView btnRefresh;
    ImageView btnSwitchCamera;
    LinearLayout btnThermal;
    TextView btnThermalA;
    TextView btnThermalB;
    TextView btnThermalOff;
    ImageView btnThermals;
    ImageView btnTimer;
    ImageView btnZoom;
    ImageView colorPicker_Iv;
    RelativeLayout relSub;
    boolean canFocus = true;
    boolean hasFlash;
    private CountDownAnimation countDownAnimation;
    /**
     * Delay in seconds before a capture, chosen in the timer row; 0 means capture at once. The
     * countdown copies it into currSeconds and the count-down animation starts from it.
     */
    int captureTimerValue = 0;
    /**
     * Seconds left in a running countdown. Only the UI-thread CaptureTimer decrements it, once per
     * second.
     */
    int currSeconds = 0;

    ImageView imgAnim;
    CircleImageView imgGallery;
    ImageView imgFocus;
    ImageView imgRed;
    /**
     * Mirrors the torch state. turnOnFlash and turnOffFlash check it first, so a repeated call
     * does nothing, and it drives the flash button's selected look.
     */
    boolean isFlashOn;
    LinearLayout layColor;
    RelativeLayout laySingleColor;
    RelativeLayout layDoubleColor;
    View layExp;
    RelativeLayout layRoot;
    View layThermalButtons;
    LinearLayout layTimer;
    View layZoom;
    RecyclerView recyclerviewSingleColor;
    RecyclerView recyclerviewDoubleColor;
    RecyclerView recyclerviewDoubleColor2;

    GPUImageView mGPUImageView;
    OrientationEventListener myOrientationEventListener;
    /**
     * timer ticks the recording clock and timerCapture ticks the capture countdown. Both are made
     * in onCreate and cancelled in onDestroy. A non-null tTask or tTaskCapture means that clock is
     * running; tTaskCapture != null also blocks camera switching and photo/video changes during a
     * countdown.
     */
    Timer timer;
    TimerTask tTask;
    /**
     * Seconds recorded so far. The Timer thread increments it and the UI thread formats it.
     * stopTimer sets it back to 0.
     */
    long duration = 0;
    Timer timerCapture;
    TimerTask tTaskCapture;

    Handler focusHandler = new Handler();
    Runnable focusRunnable = new FocusRunnable();
    /**
     * True selects the default exposure/saturation chain; false selects the single-colour tint.
     * Thermal-off and the thermal-off branch of refresh read it to pick a filter.
     */
    boolean isColorMode = true;
    /**
     * Swatch colours as ARGB ints, shared by all three swatch adapters.
     */
    private List<Integer> listColorImage = new ArrayList<>();
    /**
     * Per-swatch flags, one per colour and all true at start. onItemClick marks the tapped index
     * false and resets the previous false entry to true, so at most one entry in each list is
     * false.
     */
    List<Boolean> listclick = new ArrayList<>();
    List<Boolean> listclickdouble = new ArrayList<>();
    List<Boolean> listclickdouble2 = new ArrayList<>();
    /**
     * Shared debounce time for refresh and switch camera. A tap on either within 2000 ms of the
     * last accepted one is ignored, so refreshing also briefly blocks switching.
     */
    private long mLastClickTime = 0;
    /**
     * Finger spacing in pixels at the last pinch event; handleZoom compares each move against it
     * and then overwrites it.
     */
    float mDist = 0;

    File recordFile;
    boolean mIsRecording = false;
    int screenDegree = 0;
    TextView txtAnimCount;
    TextView txtDuration;
    TextView txtTimer;
    TextView txtZoom;
    TextView icThermalState;
    /**
     * Display size in pixels from GetScreenSize, used as the output size of both saved pictures
     * and recorded video.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Current tint as 0..1 components, opaque green by default. setColorFilter uses them, and the
     * colour picker opens seeded with them.
     */
    private float colorRed = 0.0f;
    private float colorGreen = 1.0f;
    private float colorBlue = 0.0f;
    private float colorAlpha = 1.0f;
    /**
     * Thermal colour slots. Slot 1 feeds the low and middle stops of the thermal colour shader and
     * slot 2 the top stop. Refresh rewrites these with values different from the ones declared
     * here.
     */
    private float thermalRed1 = 0.6f;
    private float thermalGreen1 = 0.45f;
    private float thermalBlue1 = 0.3f;
    private float thermalRed2 = 1.0f;
    private float thermalGreen2 = 0.0f;
    private float thermalBlue2 = 0.0f;
    private float thermalAlpha1 = 1.0f;
    private float thermalAlpha2 = 1.0f;
    /**
     * Chooses which thermal slot a swatch tap writes: true after btnColor1, false after btnColor2.
     */
    private boolean isColor1 = true;
    VerticalSeekBar seekBarColor;
    SeekBar seekBarExposure;
    SeekBar seekBarZoom;
    View viewAnim;
    /**
     * mMovieWriter is replaced on every filter rebuild, and record() starts and stops whichever
     * instance is current. For that reason several filter buttons refuse to act while mIsRecording
     * is true.
     */
    CameraLoader mCamera;
    CameraHelper mCameraHelper;
    GPUImageFilter mFilter;
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    GPUImageFilterTools.FilterAdjuster mFilterAdjusterColor;
    GPUImageMovieWriter mMovieWriter;
    GPUImageExposureFilter exposureFilter;
    GPUImageSaturationFilter saturationFilter;

    /**
     * Owns the open Camera and its id. Every path that reopens the camera calls releaseCamera
     * before setUpCamera, so at most one Camera instance is held at a time.
     */
    private class CameraLoader {
        private Camera mCameraInstance;
        /**
         * Index of the camera to open. It survives onPause, so onResume reopens the same camera
         * that was in use.
         */
        private int mCurrentCameraId = 0;

        /**
         * Reopens the remembered camera; the GPUImageView must already exist, which onResume
         * ensures by calling initGpuImageView first.
         */
        void onResume() {
            setUpCamera(this.mCurrentCameraId);
        }

        /**
         * Releases the camera before pausing the preview view, so no camera frames arrive at a
         * paused view.
         */
        void onPause() {
            releaseCamera();
            if (CameraMainDaynightScreenActivity.this.mGPUImageView != null) {
                CameraMainDaynightScreenActivity.this.mGPUImageView.onPause();
            }
        }

        /**
         * Cycles camera ids modulo the camera count. For example, with 2 cameras, id 1 becomes (1
         * + 1) % 2 = 0. With no cameras the switch button is hidden and nothing is reopened.
         */
        void switchCamera() {
            if (CameraMainDaynightScreenActivity.this.mCameraHelper.getNumberOfCameras() == 0) {
                CameraMainDaynightScreenActivity.this.btnSwitchCamera.setVisibility(View.GONE);
                return;
            }
            // The old camera is released before the id changes; if computing the new id throws,
            // the same id is reopened.
            releaseCamera();
            try {
                this.mCurrentCameraId = (this.mCurrentCameraId + 1) % CameraMainDaynightScreenActivity.this.mCameraHelper.getNumberOfCameras();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setUpCamera(this.mCurrentCameraId);
        }

        /**
         * Reopens the current camera from scratch; through releaseCamera this also returns the
         * zoom slider to 0.
         */
        void refreshCamera() {
            releaseCamera();
            setUpCamera(this.mCurrentCameraId);
        }

        /**
         * Continuous picture focus is requested only when listed, since setParameters rejects
         * values the camera does not support. Any failure here is printed and setup goes on; a
         * camera that cannot be opened is not handed to the preview.
         */
        private void setUpCamera(int id) {
            this.mCameraInstance = getCameraInstance(id);
            if (this.mCameraInstance == null) {
                return;
            }
            try {
                Camera.Parameters parameters = this.mCameraInstance.getParameters();
                parameters.get("iso-values");
                List<String> mSupportedFocusList = parameters.getSupportedFocusModes();
                if (mSupportedFocusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                this.mCameraInstance.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Preview rotation comes from the helper for the current id. A front-facing camera is
            // mirrored horizontally so the preview matches the user's view of themselves.
            int orientation = CameraMainDaynightScreenActivity.this.mCameraHelper.getCameraDisplayOrientation(CameraMainDaynightScreenActivity.this, this.mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            CameraMainDaynightScreenActivity.this.mCameraHelper.getCameraInfo(this.mCurrentCameraId, cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            CameraMainDaynightScreenActivity.this.mGPUImageView.getGPUImage().setUpCamera(this.mCameraInstance, orientation, flipHorizontal, false);
        }

        /**
         * Returns null when opening throws; setUpCamera checks for that null and leaves the
         * preview without a camera.
         */
        private Camera getCameraInstance(int id) {
            Camera c = null;
            try {
                c = CameraMainDaynightScreenActivity.this.mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        /**
         * The zoom slider is zeroed before release, while the old camera is still open. Its
         * listener therefore sets zoom 0 on that camera, or its exception is caught if none is
         * open, and the slider reads 0 for the reopened camera. Clearing the preview callback
         * before release stops frames reaching the callback afterwards.
         */
        void releaseCamera() {
            CameraMainDaynightScreenActivity.this.seekBarZoom.setProgress(0);
            if (this.mCameraInstance != null) {
                this.mCameraInstance.setPreviewCallback(null);
                this.mCameraInstance.release();
                this.mCameraInstance = null;
            }
        }

        /**
         * Selects continuous video focus when the camera lists it, and clears focus areas on
         * cameras that support any, so a focus area set earlier does not stay. With no open camera
         * the exception is printed and nothing changes.
         */
        void changeToVideo() {
            try {
                Camera.Parameters parameters = this.mCameraInstance.getParameters();
                List<String> mSupportedFocusList = parameters.getSupportedFocusModes();
                if (mSupportedFocusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(null);
                }
                this.mCameraInstance.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The photo counterpart of changeToVideo: continuous picture focus when listed, and focus
         * areas cleared, with the same handling when no camera is open.
         */
        void changeToPhoto() {
            try {
                Camera.Parameters parameters = this.mCameraInstance.getParameters();
                List<String> mSupportedFocusList = parameters.getSupportedFocusModes();
                if (mSupportedFocusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                if (parameters.getMaxNumFocusAreas() > 0) {
                    parameters.setFocusAreas(null);
                }
                this.mCameraInstance.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_main);
        GetScreenSize();
        Initialization();
        SetTimerVewDynamic();
        ClikeLisener();
        this.mCameraHelper = new CameraHelper();
        this.mCamera = new CameraLoader();
        // The switch button is kept only when the device has both a front and a back camera.
        if (!this.mCameraHelper.hasFrontCamera() || !this.mCameraHelper.hasBackCamera()) {
            this.btnSwitchCamera.setVisibility(View.GONE);
        }
        this.hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Below API 18 the photo/video toggle is disabled and dimmed to 0.4 alpha, leaving the
        // screen in photo mode.
        if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN_MR2) {
            this.btnChangeCameraType.setEnabled(false);
            this.btnChangeCameraType.setAlpha(0.4f);
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
        // Thermal-off starts selected; onResume reads this selection to choose which filter to
        // build.
        this.btnThermalOff.setSelected(true);//Thermal Off
        this.btnThermalOff.setTextColor(getResources().getColor(R.color.offcolor));
        this.timer = new Timer();
        this.timerCapture = new Timer();
        SeekbarLisener();
        initCountDownAnimation();
        // The interstitial is loaded here so that a later gallery tap can show it through
        // showAdMobInterstitial.
        AdMobAdsUtils.loadAdMobInterstitialAds(CameraMainDaynightScreenActivity.this);
    }

    private void initCountDownAnimation() {
        // Binds the count-down animation to txtAnimCount and registers this activity for its end
        // callback.
        this.countDownAnimation = new CountDownAnimation(txtAnimCount, 10);
        this.countDownAnimation.setCountDownListener(this);
    }

    /**
     * Reapplies immersive sticky full-screen flags each time the window regains focus, because
     * Android clears hide-navigation after user interaction, and the flags set in onCreate alone
     * would not hide the bars again.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Binds every view and sets up three horizontal swatch strips. All three show the same colour
     * list, and each has its own flag list sized to that colour count.
     */
    private void Initialization() {
        this.btnThermals = findViewById(R.id.btnThermals);
        this.relSub = findViewById(R.id.relSub);
        this.ContTimer = findViewById(R.id.ContTimer);
        this.btnThermal = findViewById(R.id.btnThermal);
        this.icThermalState = findViewById(R.id.icThermalState);
        this.layThermalButtons = findViewById(R.id.layThermalButtons);
        this.btnThermalA = findViewById(R.id.btnThermalA);
        this.btnThermalB = findViewById(R.id.btnThermalB);
        this.btnColor1 = findViewById(R.id.btnColor1);
        this.btnColor2 = findViewById(R.id.btnColor2);
        this.btnThermalOff = findViewById(R.id.btnThermalOff);
        this.txtTimer = findViewById(R.id.txtTimer);
        this.txtAnimCount = findViewById(R.id.txtAnimCount);
        this.txtDuration = findViewById(R.id.txtDuration);
        this.imgRed = findViewById(R.id.imgRed);
        this.viewAnim = findViewById(R.id.viewAnim);
        this.layRoot = findViewById(R.id.layRoot);
        this.laySingleColor = findViewById(R.id.laySingleColor);
        this.layDoubleColor = findViewById(R.id.layDoubleColor);
        this.layColor = findViewById(R.id.layColor);
        this.imgFocus = findViewById(R.id.imgFocus);
        this.btnFlash = findViewById(R.id.btnFlash);
        this.btnCloseDouble = findViewById(R.id.btnCloseDouble);
        this.btnColorCamera = findViewById(R.id.btnColorCamera);
        this.btnCapture = findViewById(R.id.btnCapture);
        this.btnRecord = findViewById(R.id.btnRecord);
        this.btnColor = findViewById(R.id.btnColor);
        this.colorPicker_Iv = findViewById(R.id.colorPicker_Iv);
        this.btnChangeCameraType = findViewById(R.id.btnChangeCameraType);
        this.imgGallery = findViewById(R.id.imgGallery);
        this.btnRefresh = findViewById(R.id.btnRefresh);
        this.imgAnim = findViewById(R.id.imgAnim);
        this.btnTimer = findViewById(R.id.btnTimer);
        this.layTimer = findViewById(R.id.layTimer);
        this.seekBarZoom = findViewById(R.id.seekBarZoom);
        this.layExp = findViewById(R.id.layExp);
        this.layZoom = findViewById(R.id.layZoom);
        this.txtZoom = findViewById(R.id.txtZoom);
        this.seekBarExposure = findViewById(R.id.seekBarExposure1);
        this.seekBarColor = findViewById(R.id.seekBarColor);
        this.btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        this.btnZoom = findViewById(R.id.btnZoom);
        this.btnBriteness = findViewById(R.id.btnBriteness);
        recyclerviewSingleColor = findViewById(R.id.recyclerviewSingleColor);
        this.recyclerviewDoubleColor = findViewById(R.id.recyclerviewDoubleColor);
        this.recyclerviewDoubleColor2 = findViewById(R.id.recyclerviewDoubleColor2);
        recyclerviewSingleColor.setLayoutManager(new LinearLayoutManager(CameraMainDaynightScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerviewDoubleColor.setLayoutManager(new LinearLayoutManager(CameraMainDaynightScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerviewDoubleColor2.setLayoutManager(new LinearLayoutManager(CameraMainDaynightScreenActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // The old list is cleared and then replaced by the one LogoUtils returns, so the flag
        // lists below are sized from the new list.
        listColorImage.clear();
        listColorImage = LogoUtils.HSVColors();
        // Adds one true flag per colour to each selection list, so no swatch starts highlighted.
        for (int i = 0; i < listColorImage.size(); i++) {
            listclick.add(i, true);
            listclickdouble.add(i, true);
            listclickdouble2.add(i, true);
        }

        color_adapter = new ColorPicker_Adapter(CameraMainDaynightScreenActivity.this, listColorImage, listclick);
        color_adapter.setonRecycleViewItemClickListnerFiles(CameraMainDaynightScreenActivity.this);
        recyclerviewSingleColor.setAdapter(color_adapter);

        color_adapterDouble = new ColorDoublePicker_Adapter(CameraMainDaynightScreenActivity.this, listColorImage, listclickdouble);
        color_adapterDouble.setonRecycleViewItemClickListnerFiles(CameraMainDaynightScreenActivity.this);
        recyclerviewDoubleColor.setAdapter(color_adapterDouble);

        color_adapterDouble2 = new ColorDoublePicker_Adapter(CameraMainDaynightScreenActivity.this, listColorImage, listclickdouble2);
        color_adapterDouble2.setonRecycleViewItemClickListnerFiles(CameraMainDaynightScreenActivity.this);
        recyclerviewDoubleColor2.setAdapter(color_adapterDouble2);
    }

    private void ClikeLisener() {
        this.btnBriteness.setOnClickListener(this);
        this.btnZoom.setOnClickListener(this);
        this.btnRefresh.setOnClickListener(this);
        this.btnFlash.setOnClickListener(this);
        this.btnCloseDouble.setOnClickListener(this);
        this.btnColorCamera.setOnClickListener(this);
        this.btnCapture.setOnClickListener(this);
        this.btnRecord.setOnClickListener(this);
        this.btnColor.setOnClickListener(this);
        this.btnChangeCameraType.setOnClickListener(this);
        this.imgGallery.setOnClickListener(this);
        // btnColorCamera starts selected, matching isColorMode true; onResume reads this selection
        // when thermal is off.
        this.btnColorCamera.setSelected(true);
        this.btnTimer.setOnClickListener(this);
        this.colorPicker_Iv.setOnClickListener(this);
        this.btnSwitchCamera.setOnClickListener(this);
        // Converts sensor degrees (0..359, or ORIENTATION_UNKNOWN) into screenDegree. onResume
        // enables the listener only when the sensor can detect orientation, and onPause disables
        // it.
        this.myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int i) {
                if (i != ORIENTATION_UNKNOWN) {
                    if (i < 315 && i >= 45) {
                        if (i >= 45 && i < 135) {
                            CameraMainDaynightScreenActivity.this.screenDegree = 90;
                        } else if (i >= 135 && i < 225) {
                            CameraMainDaynightScreenActivity.this.screenDegree = 0;
                        } else if (i >= 225 && i < 315) {
                            CameraMainDaynightScreenActivity.this.screenDegree = 270;
                        }
                    }
                    CameraMainDaynightScreenActivity.this.screenDegree = 0;
                }
            }
        };
        // Removes itself on the first layout pass, so its body runs only once.
        this.layColor.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                    CameraMainDaynightScreenActivity.this.layColor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    CameraMainDaynightScreenActivity.this.layColor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Toggles the thermal panel. It is refused during recording. Opening the panel hides the
        // other panels that share relSub and resets their button icons, so only one panel shows at
        // a time.
        this.btnThermals.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CameraMainDaynightScreenActivity.this.mIsRecording) {
                    Toast.makeText(CameraMainDaynightScreenActivity.this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                } else if (CameraMainDaynightScreenActivity.this.layThermalButtons.getVisibility() == View.VISIBLE) {
                    CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.effectpress);
                    CameraMainDaynightScreenActivity.this.layThermalButtons.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.relSub.setVisibility(View.INVISIBLE);
                } else {
                    CameraMainDaynightScreenActivity.this.layThermalButtons.setVisibility(View.VISIBLE);
                    CameraMainDaynightScreenActivity.this.relSub.setVisibility(View.VISIBLE);
                    CameraMainDaynightScreenActivity.this.layExp.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.layTimer.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.laySingleColor.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.layDoubleColor.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.layZoom.setVisibility(View.INVISIBLE);
                    CameraMainDaynightScreenActivity.this.btnTimer.setImageResource(R.drawable.timerpress);
                    CameraMainDaynightScreenActivity.this.btnZoom.setImageResource(R.drawable.zoompress);
                    CameraMainDaynightScreenActivity.this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                    CameraMainDaynightScreenActivity.this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                    CameraMainDaynightScreenActivity.this.btnColor.setImageResource(R.drawable.bgcolor);
                    CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.ic_pressed_effect);

                }

            }
        });
        // Thermal A: makes A the only selected effect button, shows the panel and builds the
        // blue-yellow-red thermal chain. Passing false resets the sliders to 50 and 0.
        this.btnThermalA.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                btnThermalA.setTextColor(getResources().getColor(R.color.effectb));
                btnThermalB.setTextColor(getResources().getColor(R.color.black));
                btnThermalOff.setTextColor(getResources().getColor(R.color.black));
                btnColor1.setTextColor(getResources().getColor(R.color.black));
                btnColor2.setTextColor(getResources().getColor(R.color.black));
                btnThermalA.setSelected(true);
                btnThermalB.setSelected(false);
                btnThermalOff.setSelected(false);
                btnColorCamera.setSelected(false);
                btnColor1.setSelected(false);
                btnColor2.setSelected(false);
                layThermalButtons.setVisibility(View.VISIBLE);
                relSub.setVisibility(View.VISIBLE);
                icThermalState.setText("A");
                CameraMainDaynightScreenActivity.this.setThermalFilter(false);
                CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.ic_pressed_effect);
                CameraMainDaynightScreenActivity.this.layDoubleColor.setVisibility(View.INVISIBLE);

            }
        });
        // Thermal B: the same selection handling as A, with the greyscale thermal chain from
        // setThermalBWFilter.
        this.btnThermalB.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                btnThermalA.setTextColor(getResources().getColor(R.color.black));
                btnThermalB.setTextColor(getResources().getColor(R.color.effectb));
                btnThermalOff.setTextColor(getResources().getColor(R.color.black));
                btnColor1.setTextColor(getResources().getColor(R.color.black));
                btnColor2.setTextColor(getResources().getColor(R.color.black));
                btnThermalA.setSelected(false);
                btnThermalB.setSelected(true);
                btnThermalOff.setSelected(false);
                btnColorCamera.setSelected(false);
                btnColor1.setSelected(false);
                btnColor2.setSelected(false);
                layThermalButtons.setVisibility(View.VISIBLE);
                relSub.setVisibility(View.VISIBLE);
                icThermalState.setText("B");
                CameraMainDaynightScreenActivity.this.setThermalBWFilter(false);
                CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.ic_pressed_effect);
                CameraMainDaynightScreenActivity.this.layDoubleColor.setVisibility(View.INVISIBLE);

            }
        });

        // Thermal colour slot 1. isColor1 = true makes later swatch taps write slot 1, and only
        // the first double strip is shown. Exceptions from rebuilding the filter are swallowed,
        // leaving the previous filter in place.
        this.btnColor1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CameraMainDaynightScreenActivity.this.mIsRecording) {
                    Toast.makeText(CameraMainDaynightScreenActivity.this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                btnThermalA.setTextColor(getResources().getColor(R.color.black));
                btnThermalB.setTextColor(getResources().getColor(R.color.black));
                btnThermalOff.setTextColor(getResources().getColor(R.color.black));
                btnColor1.setTextColor(getResources().getColor(R.color.effectb));
                btnColor2.setTextColor(getResources().getColor(R.color.black));
                btnThermalA.setSelected(false);
                btnThermalB.setSelected(false);
                btnThermalOff.setSelected(false);
                btnColorCamera.setSelected(false);
                btnColor1.setSelected(true);
                btnColor2.setSelected(false);
                layThermalButtons.setVisibility(View.INVISIBLE);
                relSub.setVisibility(View.VISIBLE);
                icThermalState.setText("Thermal Color");
                isColor1 = true;
                try {
                    CameraMainDaynightScreenActivity.this.setThermalColorFilter(false, thermalAlpha1, thermalRed1, thermalGreen1, thermalBlue1, thermalAlpha2, thermalRed2, thermalGreen2, thermalBlue2);
                } catch (Exception ignored) {
                }

                CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.ic_pressed_effect);
                CameraMainDaynightScreenActivity.this.layDoubleColor.setVisibility(View.VISIBLE);
                CameraMainDaynightScreenActivity.this.recyclerviewDoubleColor.setVisibility(View.VISIBLE);
                CameraMainDaynightScreenActivity.this.recyclerviewDoubleColor2.setVisibility(View.GONE);
            }
        });
        // Thermal colour slot 2. It mirrors slot 1, but isColor1 = false sends swatch taps to slot
        // 2 and the second strip is shown.
        btnColor2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (CameraMainDaynightScreenActivity.this.mIsRecording) {
                    Toast.makeText(CameraMainDaynightScreenActivity.this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                btnThermalA.setTextColor(getResources().getColor(R.color.black));
                btnThermalB.setTextColor(getResources().getColor(R.color.black));
                btnThermalOff.setTextColor(getResources().getColor(R.color.black));
                btnColor2.setTextColor(getResources().getColor(R.color.effectb));
                btnColor1.setTextColor(getResources().getColor(R.color.black));
                btnThermalA.setSelected(false);
                btnThermalB.setSelected(false);
                btnThermalOff.setSelected(false);
                btnColorCamera.setSelected(false);
                btnColor1.setSelected(false);
                btnColor2.setSelected(true);
                layThermalButtons.setVisibility(View.INVISIBLE);
                relSub.setVisibility(View.VISIBLE);
                icThermalState.setText("Color2");
                isColor1 = false;
                try {
                    CameraMainDaynightScreenActivity.this.setThermalColorFilter(false, thermalAlpha1, thermalRed1, thermalGreen1, thermalBlue1, thermalAlpha2, thermalRed2, thermalGreen2, thermalBlue2);
                } catch (Exception ignored) {
                }
                CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.ic_pressed_effect);
                CameraMainDaynightScreenActivity.this.layDoubleColor.setVisibility(View.VISIBLE);
                CameraMainDaynightScreenActivity.this.recyclerviewDoubleColor.setVisibility(View.GONE);
                CameraMainDaynightScreenActivity.this.recyclerviewDoubleColor2.setVisibility(View.VISIBLE);
            }
        });

        // Turns thermal off. disableThermalEffect runs first so btnColorCamera's selection matches
        // isColorMode. The default chain or the stored tint is then rebuilt with true, which keeps
        // the current slider positions.
        this.btnThermalOff.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                btnThermalA.setTextColor(getResources().getColor(R.color.black));
                btnThermalB.setTextColor(getResources().getColor(R.color.black));
                btnThermalOff.setTextColor(getResources().getColor(R.color.offcolor));
                btnColor1.setTextColor(getResources().getColor(R.color.black));
                btnColor2.setTextColor(getResources().getColor(R.color.black));
                relSub.setVisibility(View.INVISIBLE);
                layDoubleColor.setVisibility(View.INVISIBLE);
                disableThermalEffect();
                if (CameraMainDaynightScreenActivity.this.isColorMode) {
                    try {
                        CameraMainDaynightScreenActivity.this.setFilter(true);
                    } catch (Exception ignored) {
                    }
                } else {
                    CameraMainDaynightScreenActivity.this.setColorFilter(true, CameraMainDaynightScreenActivity.this.colorAlpha, CameraMainDaynightScreenActivity.this.colorRed, CameraMainDaynightScreenActivity.this.colorGreen, CameraMainDaynightScreenActivity.this.colorBlue);
                }
                CameraMainDaynightScreenActivity.this.btnThermals.setImageResource(R.drawable.effectpress);
            }
        });
    }

    /**
     * Handles swatch taps from all three strips. A thermal swatch writes the slot chosen by
     * isColor1 and rebuilds the thermal colour chain. A single-colour swatch stores the tint,
     * leaves colour mode and turns thermal off.
     */
    public void onItemClick(int position, View v, String type, boolean okClicked) {
        switch (v.getId()) {
            case R.id.colorDouble_Iv:
                // Moves the highlight: the first false flag is reset to true, then the tapped
                // index is marked false. For example, flags [T, F, T] with a tap on index 2 become
                // [T, T, F].
                if (isColor1) {
                    for (int j = 0; j < listclickdouble.size(); j++) {
                        if (!listclickdouble.get(j)) {
                            listclickdouble.set(j, true);
                            break;
                        }
                    }
                    listclickdouble.set(position, false);
                    color_adapterDouble.notifyDataSetChanged();
                } else {
                    for (int j = 0; j < listclickdouble2.size(); j++) {
                        if (!listclickdouble2.get(j)) {
                            listclickdouble2.set(j, true);
                            break;
                        }
                    }
                    listclickdouble2.set(position, false);
                    color_adapterDouble2.notifyDataSetChanged();
                }

                // Converts the ARGB int to 0..1 floats by dividing each channel by 255. For
                // example, 255 becomes 1.0 and 128 becomes about 0.502.
                int mFilterColor2 = listColorImage.get(position);
                Log.d("Alpha", Integer.toString(Color.alpha(mFilterColor2)));
                Log.d("Red", Integer.toString(Color.red(mFilterColor2)));
                Log.d("Green", Integer.toString(Color.green(mFilterColor2)));
                Log.d("Blue", Integer.toString(Color.blue(mFilterColor2)));

                Log.d("Pure Hex", Integer.toHexString(mFilterColor2));
                Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & mFilterColor2)));
                Log.d("#Hex with alpha", String.format("#%08X", (mFilterColor2)));

                if (isColor1) {
                    this.thermalAlpha1 = Color.alpha(mFilterColor2) / 255.0f;
                    this.thermalRed1 = Color.red(mFilterColor2) / 255.0f;
                    this.thermalGreen1 = Color.green(mFilterColor2) / 255.0f;
                    this.thermalBlue1 = Color.blue(mFilterColor2) / 255.0f;
                } else {
                    this.thermalAlpha2 = Color.alpha(mFilterColor2) / 255.0f;
                    this.thermalRed2 = Color.red(mFilterColor2) / 255.0f;
                    this.thermalGreen2 = Color.green(mFilterColor2) / 255.0f;
                    this.thermalBlue2 = Color.blue(mFilterColor2) / 255.0f;
                }
                Log.e("a", " " + this.thermalAlpha1);
                Log.e("#r", " " + this.thermalRed1);
                Log.e("#g", " " + this.thermalGreen1);
                Log.e("#b", " " + this.thermalBlue1);
                Log.e("a1", " " + this.thermalAlpha2);
                Log.e("#r1", " " + this.thermalRed2);
                Log.e("#g1", " " + this.thermalGreen2);
                Log.e("#b1", " " + this.thermalBlue2);
                // Rebuilds the thermal colour chain with both slots. Passing false also resets the
                // sliders to 50 and 0.
                setThermalColorFilter(false, thermalAlpha1, thermalRed1, thermalGreen1, thermalBlue1, thermalAlpha2, thermalRed2, thermalGreen2, thermalBlue2);


                return;
            case R.id.color_Iv:
                // Same single-highlight update as for the thermal strips, applied to the tint
                // strip's flags.
                for (int j = 0; j < listclick.size(); j++) {
                    if (!listclick.get(j)) {
                        listclick.set(j, true);
                        break;
                    }
                }
                listclick.set(position, false);

                color_adapter.notifyDataSetChanged();
                // Clearing colour mode makes thermal-off and onResume choose the tint chain from
                // now on.
                isColorMode = false;
                this.btnColorCamera.setSelected(false);

                int mFilterColor1 = listColorImage.get(position);
                Log.d("Alpha", Integer.toString(Color.alpha(mFilterColor1)));
                Log.d("Red", Integer.toString(Color.red(mFilterColor1)));
                Log.d("Green", Integer.toString(Color.green(mFilterColor1)));
                Log.d("Blue", Integer.toString(Color.blue(mFilterColor1)));

                Log.d("Pure Hex", Integer.toHexString(mFilterColor1));
                Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & mFilterColor1)));
                Log.d("#Hex with alpha", String.format("#%08X", (mFilterColor1)));

                this.colorAlpha = Color.alpha(mFilterColor1) / 255.0f;
                this.colorRed = Color.red(mFilterColor1) / 255.0f;
                this.colorGreen = Color.green(mFilterColor1) / 255.0f;
                this.colorBlue = Color.blue(mFilterColor1) / 255.0f;

                Log.e("a", " " + this.colorAlpha);
                Log.e("#r", " " + this.colorRed);
                Log.e("#g", " " + this.colorGreen);
                Log.e("#b", " " + this.colorBlue);
                // Passing true keeps the sliders where they are and reapplies them to the new
                // chain. disableThermalEffect then deselects the thermal buttons and
                // btnColorCamera.
                setColorFilter(true, CameraMainDaynightScreenActivity.this.colorAlpha, CameraMainDaynightScreenActivity.this.colorRed, CameraMainDaynightScreenActivity.this.colorGreen, CameraMainDaynightScreenActivity.this.colorBlue);
                disableThermalEffect();
                return;
            default:
                return;
        }
    }

    /**
     * Reads the default display's pixel size into screenWidth and screenHeight, which later size
     * photos and video.
     */
    public void GetScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
    }


    /**
     * Scales by the physical horizontal dpi over 160, not by the density bucket. For example, with
     * xdpi 320, 10 dp gives round(10 * 2.0) = 20 px.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Resets only the thermal button states and label; it does not touch the filter. Every caller
     * builds the filter it wants before or after this call.
     */
    private void disableThermalEffect() {
        this.btnThermalA.setSelected(false);
        this.btnThermalB.setSelected(false);
        this.btnColor1.setSelected(false);
        this.btnColor2.setSelected(false);
        this.btnThermalOff.setSelected(true);
        this.layThermalButtons.setVisibility(View.INVISIBLE);
        this.icThermalState.setText("OFF");
        this.btnColorCamera.setSelected(this.isColorMode);
    }

    /**
     * All three sliders report to onProgressChanged, which tells them apart by view id.
     */
    private void SeekbarLisener() {
        this.seekBarZoom.setOnSeekBarChangeListener(this);
        this.seekBarExposure.setOnSeekBarChangeListener(this);
        this.seekBarColor.setOnSeekBarChangeListener(this);
    }

    /**
     * Creates a new preview view on each resume and inserts it at child index 0, so it lies
     * beneath the controls in layRoot. onPause removes it again.
     */
    void initGpuImageView() {
          this.mGPUImageView = new GPUImageView(this);
        this.layRoot.addView(this.mGPUImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mGPUImageView.setOnTouchListener(new OnTouchListener() {
            private int CLICK_ACTION_THRESHHOLD = 250;
            private float startX;
            private float startY;

            // A single-finger lift focuses at that point. A second finger going down records the
            // spacing, and two-finger moves zoom one step per event. Any exception is swallowed;
            // with no open camera, mCameraInstance is null and the method simply returns.
            // Returning true consumes the down event, so the later move and up events keep
            // arriving.
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    Camera.Parameters params = CameraMainDaynightScreenActivity.this.mCamera.mCameraInstance.getParameters();
                    int pointerCount = event.getPointerCount();
                    int action = event.getActionMasked();
                    if (pointerCount <= 1) {
                        if (action == MotionEvent.ACTION_UP) {
                            handleFocus(event, params);
                        }
                    } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        mDist = getFingerSpacing(event);
                    } else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported()) {
                        // A running focus sweep is cancelled before each zoom step.
                        CameraMainDaynightScreenActivity.this.mCamera.mCameraInstance.cancelAutoFocus();
                        handleZoom(event, params);
                    }
                } catch (Exception ignored) {

                }
                return true;
            }

            private boolean isAClick(float startX, float endX, float startY, float endY) {
                return Math.abs(startX - endX) <= CLICK_ACTION_THRESHHOLD && Math.abs(startY - endY) <= CLICK_ACTION_THRESHHOLD;
            }
        });
    }

    /**
     * Changes zoom by at most one step per move event, within 0..maxZoom. For example, zoom 5 with
     * max 30 and fingers spreading becomes 6; at 30 it stays at 30. Storing newDist makes the next
     * event compare against this one. The zoom slider is not updated by pinching.
     */
    private void handleZoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = getFingerSpacing(event);
        if (newDist > this.mDist) {
            if (zoom < maxZoom) {
                zoom++;
            }
        } else if (newDist < this.mDist && zoom > 0) {
            zoom--;
        }
        this.mDist = newDist;
        params.setZoom(zoom);
        this.mCamera.mCameraInstance.setParameters(params);
    }

    /**
     * Focus is attempted only when the camera lists FOCUS_MODE_AUTO. One autofocus pass runs, and
     * its completion calls autoFocus with the captured tap point, which shows the ring and focuses
     * again. The coordinates are final so the callback can read them.
     */
    public void handleFocus(MotionEvent event, Camera.Parameters params) {
        int pointerId = event.getPointerId(0);
        int pointerIndex = event.findPointerIndex(pointerId);
        final float x = event.getX(pointerIndex);
        final float y = event.getY(pointerIndex);
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            this.mCamera.mCameraInstance.autoFocus(new AutoFocusCallback() {
                public void onAutoFocus(boolean success, Camera camera) {
                    CameraMainDaynightScreenActivity.this.autoFocus(x, y);
                }
            });
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1. For example, (0,0) and (3,4) give 5. It needs
     * two pointers, and the touch handler calls it only when more than one is down.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Centres the ring on the tap by subtracting half its size; for example, a 100 px wide ring
     * tapped at x 500 is placed at x 450. It forces FOCUS_MODE_AUTO, restarts the preview and
     * focuses. On completion, changeToVideo or changeToPhoto restores continuous focus for the
     * selected mode and the ring hides after 1 s. On an exception the failed ring shows for 1 s
     * instead.
     */
    void autoFocus(float x, float y) {
        if (this.mCamera != null && this.mCamera.mCameraInstance != null) {
            this.focusHandler.removeCallbacks(this.focusRunnable);
            this.imgFocus.setX(x - (this.imgFocus.getWidth() / 2));
            this.imgFocus.setY(y - (this.imgFocus.getHeight() / 2));
            this.imgFocus.setImageResource(R.drawable.focus);
            this.imgFocus.setVisibility(View.VISIBLE);
            try {
                Camera camera = this.mCamera.mCameraInstance;
                camera.cancelAutoFocus();
                Camera.Parameters parameters = camera.getParameters();
                if (!parameters.getFocusMode().contentEquals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.cancelAutoFocus();
                camera.setParameters(parameters);
                camera.startPreview();
                camera.autoFocus(new AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (CameraMainDaynightScreenActivity.this.btnChangeCameraType.isSelected()) {
                            CameraMainDaynightScreenActivity.this.changeToVideo();
                        } else {
                            CameraMainDaynightScreenActivity.this.changeToPhoto();
                        }
                        CameraMainDaynightScreenActivity.this.imgFocus.setImageResource(R.drawable.focus);
                        CameraMainDaynightScreenActivity.this.focusHandler.postDelayed(CameraMainDaynightScreenActivity.this.focusRunnable, 1000);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                this.imgFocus.setImageResource(R.drawable.focus_failed);
                this.focusHandler.postDelayed(this.focusRunnable, 1000);
            }
        }
    }

    /**
     * Builds the default chain: exposure 0, then saturation 1, then the movie writer. The writer
     * comes last so recordings get the same frames as the preview after every effect. This is the
     * only chain that binds mFilterAdjusterColor and shows layColor. With resetProgress true the
     * current slider positions are reapplied; with false the sliders are set to 50 and 0.
     */
    private void setFilter(boolean resetProgress) {
        this.layColor.setVisibility(View.VISIBLE);
        List<GPUImageFilter> filters = new LinkedList<>();
        this.exposureFilter = new GPUImageExposureFilter(0.0f);
        filters.add(this.exposureFilter);
        this.saturationFilter = new GPUImageSaturationFilter(1.0f);
        filters.add(this.saturationFilter);

        this.mMovieWriter = new GPUImageMovieWriter();
        filters.add(this.mMovieWriter);
         this.mFilterAdjusterColor = new GPUImageFilterTools.FilterAdjuster(this.saturationFilter);
        this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
        this.mFilter = new GPUImageFilterGroup(filters);

        this.mGPUImageView.setFilter(this.mFilter);
        if (resetProgress) {
            onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
            onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
            return;
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
    }

    /**
     * Builds the thermal chain: thermal shader, exposure, gamma 1, then the movie writer, with
     * layColor hidden. The shader averages r, g and b into lum. Below 0.5 it blends blue to
     * yellow, and from 0.5 yellow to red. For example, lum 0.25 gives ix 0 and factor 0.5, so
     * (0.5, 0.5, 0.5); lum 0.75 gives ix 1 and factor 0.5, so (1, 0.5, 0).
     */
    private void setThermalFilter(boolean resetProgress) {
        this.layColor.setVisibility(View.GONE);
        List<GPUImageFilter> filters = new LinkedList<>();
        // The shared static shader text is assigned before the new filter is built.
        // setThermalBWFilter builds the same filter class without assigning it, so it gets
        // whatever text the last assignment left.
        GPUImageThermalFilter.MONOCHROME_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n    lowp vec3 tc = vec3(1.0, 0.0, 0.0);\n\n    lowp vec3 pixcol = texture2D(inputImageTexture, textureCoordinate).rgb;\n    lowp vec3 colors[3];\n    colors[0] = vec3(0.0, 0.0, 1.0);\n    colors[1] = vec3(1.0, 1.0, 0.0);\n    colors[2] = vec3(1.0, 0.0, 0.0);\n    mediump float lum = (pixcol.r + pixcol.g + pixcol.b) / 3.0;\n    int ix = (lum < 0.5)? 0:1;\n    tc = mix(colors[ix], colors[ix + 1], (lum - float(ix) * 0.5) / 0.5);\n\n    gl_FragColor = vec4(tc, 1.0);\n}";
        filters.add(new GPUImageThermalFilter());

        this.exposureFilter = new GPUImageExposureFilter(0.0f);
        filters.add(this.exposureFilter);
        filters.add(new GPUImageGammaFilter(1.0f));
        this.mMovieWriter = new GPUImageMovieWriter();
        filters.add(this.mMovieWriter);
         this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
        this.mFilter = new GPUImageFilterGroup(filters);
        this.mGPUImageView.setFilter(this.mFilter);
        if (resetProgress) {
            onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
            onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
            return;
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
    }

    /**
     * Builds the thermal chain with colours from the two slots. Any exception is swallowed, which
     * leaves the previous filter on screen. With the declared defaults, slot 1 (0.6, 0.45, 0.3)
     * gives low stop (0, 0, 0.3) and middle stop (0.6, 0.45, 0). A pixel with lum 0.25 then blends
     * them at 0.5 to (0.3, 0.225, 0.15).
     */
    private void setThermalColorFilter(boolean resetProgress, float alpha1,
                                       float red1, float green1, float blue1, float alpha2,
                                       float red2, float green2, float blue2) {
        try {
            this.layColor.setVisibility(View.GONE);
            List<GPUImageFilter> filters = new LinkedList<>();
            // The four components are spliced into the shader source as Java float text, for
            // example 0.6 becomes "0.6" and 0.0 becomes "0.0". colors[0] uses only blue1,
            // colors[1] uses red1 and green1, and colors[2] is colour 2. The alphas do not reach
            // this string.
            GPUImageThermalFilter.MONOCHROME_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nvoid main()\n{\n    lowp vec3 tc = vec3(" + red1 + ", " + green1 + ", " + blue1 + ");\n\n    lowp vec3 pixcol = texture2D(inputImageTexture, textureCoordinate).rgb;\n    lowp vec3 colors[3];\n    colors[0] = vec3(0.0, 0.0, " + blue1 + ");\n    colors[1] = vec3(" + red1 + ", " + green1 + ", 0.0);\n    colors[2] = vec3(" + red2 + ", " + green2 + ", " + blue2 + ");\n    mediump float lum = (pixcol.r + pixcol.g + pixcol.b) / 3.0;\n    int ix = (lum < 0.5)? 0:1;\n    tc = mix(colors[ix], colors[ix + 1], (lum - float(ix) * 0.5) / 0.5);\n\n    gl_FragColor = vec4(tc, 1.0);\n}";
            filters.add(new GPUImageThermalFilter(red1, green1, blue1, alpha1));

            this.exposureFilter = new GPUImageExposureFilter(0.0f);
            filters.add(this.exposureFilter);
            filters.add(new GPUImageGammaFilter(1.0f));
            this.mMovieWriter = new GPUImageMovieWriter();
            filters.add(this.mMovieWriter);
             this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
            this.mFilter = new GPUImageFilterGroup(filters);
            this.mGPUImageView.setFilter(this.mFilter);
            if (resetProgress) {
                onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
                onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
                return;
            }
            this.seekBarColor.setProgress(50);
            this.seekBarExposure.setProgress(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Greyscale thermal: the thermal filter is followed by saturation 0, which strips its colour.
     * Exposure, gamma 1 and the writer follow, as in the other chains.
     */
    private void setThermalBWFilter(boolean resetProgress) {
        this.layColor.setVisibility(View.GONE);
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(new GPUImageThermalFilter());
        filters.add(new GPUImageSaturationFilter(0.0f));

        this.exposureFilter = new GPUImageExposureFilter(0.0f);
        filters.add(this.exposureFilter);
        filters.add(new GPUImageGammaFilter(1.0f));
        this.mMovieWriter = new GPUImageMovieWriter();
        filters.add(this.mMovieWriter);
         this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
        this.mFilter = new GPUImageFilterGroup(filters);
        this.mGPUImageView.setFilter(this.mFilter);
        if (resetProgress) {
            onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
            onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
            return;
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
    }

    /**
     * Tints the whole frame green with a monochrome filter at full intensity, then adds exposure,
     * gamma 1 and the writer, with layColor hidden.
     */
    private void setGreenFilter(boolean resetProgress) {
        this.layColor.setVisibility(View.GONE);
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(new GPUImageMonochromeFilter(1.0f, new float[]{0.0f, 1.0f, 0.0f, 1.0f}));

        this.exposureFilter = new GPUImageExposureFilter(0.0f);
        filters.add(this.exposureFilter);
        filters.add(new GPUImageGammaFilter(1.0f));
        this.mMovieWriter = new GPUImageMovieWriter();
        filters.add(this.mMovieWriter);
         this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
        this.mFilter = new GPUImageFilterGroup(filters);
        this.mGPUImageView.setFilter(this.mFilter);
        if (resetProgress) {
            onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
            onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
            return;
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
    }

    /**
     * The single-colour tint: a monochrome filter at full intensity using the given components in
     * the order red, green, blue, alpha. Exposure, gamma 1 and the writer follow, and only
     * exposure is bound to a slider.
     */
    private void setColorFilter(boolean resetProgress, float alpha, float red, float green, float blue) {
        this.layColor.setVisibility(View.GONE);
        List<GPUImageFilter> filters = new LinkedList<>();
        filters.add(new GPUImageMonochromeFilter(1.0f, new float[]{red, green, blue, alpha}));

        this.exposureFilter = new GPUImageExposureFilter(0.0f);
        filters.add(this.exposureFilter);
        filters.add(new GPUImageGammaFilter(1.0f));
        this.mMovieWriter = new GPUImageMovieWriter();
        filters.add(this.mMovieWriter);
         this.mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(this.exposureFilter);
        this.mFilter = new GPUImageFilterGroup(filters);
        this.mGPUImageView.setFilter(this.mFilter);
        if (resetProgress) {
            onProgressChanged(this.seekBarColor, this.seekBarColor.getProgress(), false);
            onProgressChanged(this.seekBarExposure, this.seekBarExposure.getProgress(), false);
            return;
        }
        this.seekBarColor.setProgress(50);
        this.seekBarExposure.setProgress(0);
    }

    protected void onPause() {
        super.onPause();
        // Flash is switched off while the camera is still open; turnOffFlash does nothing once
        // mCameraInstance is null. Recording is stopped and its video registered before the camera
        // is released below.
        turnOffFlash();
        if (this.mIsRecording) {
            record();
        }
        // Both clocks are cancelled, so a pending countdown ends without capturing and the
        // recording clock resets.
        stopTimer();
        stopCaptureTimer();
        this.mCamera.onPause();
        // The view is detached here and onResume creates a fresh one, so no view is reused across
        // a pause.
        this.layRoot.removeView(this.mGPUImageView);
        this.myOrientationEventListener.disable();
    }

    protected void onResume() {
        // The view is created before the camera opens because setUpCamera hands the camera to that
        // view. The filter is then rebuilt from the button selections. Thermal A and the slot
        // chains pass false, resetting the sliders; the default, tint and greyscale chains pass
        // true, keeping them.
        super.onResume();
        initGpuImageView();
        this.mCamera.onResume();
        // Refreshes the gallery thumbnail and plays the shutter fade.
        displayImage(true);
        if (this.btnThermalOff.isSelected()) {
            Log.e("Thermal Off", "Thermal Off");
            if (!this.btnColorCamera.isSelected()) {
                Log.e("Green Selected", "Yes");
                setColorFilter(true, CameraMainDaynightScreenActivity.this.colorAlpha, CameraMainDaynightScreenActivity.this.colorRed, CameraMainDaynightScreenActivity.this.colorGreen, CameraMainDaynightScreenActivity.this.colorBlue);
            } else {
                Log.e("Green Selected", ">>>No");
                try {
                    setFilter(true);
                } catch (Exception ignored) {
                }
            }
        } else if (this.btnThermalA.isSelected()) {
            setThermalFilter(false);
        } else if (this.btnColor1.isSelected() || this.btnColor2.isSelected()) {
            setThermalColorFilter(false, thermalAlpha1, thermalRed1, thermalGreen1, thermalBlue1, thermalAlpha2, thermalRed2, thermalGreen2, thermalBlue2);
        } else {
            setThermalBWFilter(true);
        }
        if (this.myOrientationEventListener.canDetectOrientation()) {
            this.myOrientationEventListener.enable();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // The two timers made in onCreate end with the screen, so their threads do not outlive it.
        this.timer.cancel();
        this.timerCapture.cancel();
    }

    /**
     * Loads the newest photo from FileManager into the round thumbnail when one exists. With
     * showAnim, the overlay fades to opaque over 200 ms and is then set straight back to
     * transparent, which gives a brief flash.
     */
    private void displayImage(boolean showAnim) {
        String imageUrl = FileManager.getInstance().getNewPhotoUri();
        if (imageUrl != null) {
            ImageLoader.getInstance().displayImage(imageUrl, this.imgGallery);
        }
        if (showAnim) {
            this.viewAnim.animate().alpha(1.0f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                    CameraMainDaynightScreenActivity.this.viewAnim.setAlpha(0.0f);
                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            }).start();
        }
    }

    /**
     * Tags the timer-row children 1..n. A tap deselects both inner views of every child, selects
     * the tapped one and maps its tag to seconds: 1→0, 2→3, 3→10, 4→15, 5→20, 6→25, 7→30. Any
     * other tag leaves the value unchanged. Each child is cast to LinearLayout and its first two
     * children are used, so every child must have that shape.
     */
    private void SetTimerVewDynamic() {
        this.layTimer.getChildAt(0).setSelected(true);
        for (int i = 0; i < this.layTimer.getChildCount(); i++) {
            this.layTimer.getChildAt(i).setTag(i + 1);
            this.layTimer.getChildAt(i).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    LinearLayout lin;
                    for (int i = 0; i < CameraMainDaynightScreenActivity.this.layTimer.getChildCount(); i++) {
                        lin = (LinearLayout) CameraMainDaynightScreenActivity.this.layTimer.getChildAt(i);
                        lin.getChildAt(0).setSelected(false);
                        lin.getChildAt(1).setSelected(false);
                    }
                    lin = (LinearLayout) v;
                    lin.getChildAt(0).setSelected(true);
                    lin.getChildAt(1).setSelected(true);
                    switch ((Integer) v.getTag()) {
                        case 1:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 0;
                            return;
                        case 2:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 3;
                            return;
                        case 3:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 10;
                            return;
                        case 4:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 15;
                            return;
                        case 5:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 20;
                            return;
                        case 6:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 25;
                            return;
                        case 7:
                            CameraMainDaynightScreenActivity.this.captureTimerValue = 30;
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    /**
     * Panel buttons share the relSub strip: opening one hides the others and resets their icons,
     * and tapping it again closes it. The capture buttons, flash, refresh, camera switch, colour
     * picker and gallery act directly.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBriteness:
                if (this.layExp.getVisibility() == View.VISIBLE) {
                    this.layExp.setVisibility(View.INVISIBLE);
                    this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                    this.relSub.setVisibility(View.INVISIBLE);
                    return;
                }
                this.layExp.setVisibility(View.VISIBLE);
                this.layTimer.setVisibility(View.INVISIBLE);
                this.laySingleColor.setVisibility(View.INVISIBLE);
                this.layDoubleColor.setVisibility(View.INVISIBLE);
                this.layZoom.setVisibility(View.INVISIBLE);
                this.relSub.setVisibility(View.VISIBLE);
                this.layThermalButtons.setVisibility(View.INVISIBLE);
                this.btnBriteness.setImageResource(R.drawable.ic_pressed_brightness);
                this.btnTimer.setImageResource(R.drawable.timerpress);
                this.btnZoom.setImageResource(R.drawable.zoompress);
                this.btnThermals.setImageResource(R.drawable.effectpress);
                this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                this.btnColor.setImageResource(R.drawable.bgcolor);
                return;
            case R.id.btnCapture:
                captureMedia();
                return;
            // The toggle is ignored while a countdown is pending. Its selected state also tells
            // autoFocus's completion which focus mode to restore.
            case R.id.btnChangeCameraType:
                if (this.tTaskCapture == null) {
                    this.btnChangeCameraType.setSelected(!this.btnChangeCameraType.isSelected());
                    if (this.btnChangeCameraType.isSelected()) {
                        changeToVideo();
                        return;
                    } else {
                        changeToPhoto();
                        return;
                    }
                }
                return;
            // Closes the swatch strip and returns to the thermal buttons.
            case R.id.btnCloseDouble:
                this.relSub.setVisibility(View.VISIBLE);
                this.layThermalButtons.setVisibility(View.VISIBLE);
                this.layDoubleColor.setVisibility(View.INVISIBLE);
                return;
            // Opens the tint swatch strip and clears colour mode. The filter does not change until
            // a swatch or the picker supplies a colour.
            case R.id.btnColor:
                if (this.mIsRecording) {
                    Toast.makeText(this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.btnColorCamera.setVisibility(View.VISIBLE);
                this.laySingleColor.setVisibility(View.VISIBLE);
                this.isColorMode = false;
                this.btnColorCamera.setSelected(this.isColorMode);
                this.relSub.setVisibility(View.VISIBLE);
                this.laySingleColor.setVisibility(View.VISIBLE);
                this.layColor.setVisibility(View.INVISIBLE);
                this.layDoubleColor.setVisibility(View.INVISIBLE);
                this.layExp.setVisibility(View.INVISIBLE);
                this.layThermalButtons.setVisibility(View.INVISIBLE);
                this.layTimer.setVisibility(View.INVISIBLE);
                this.btnTimer.setImageResource(R.drawable.timerpress);
                this.btnZoom.setImageResource(R.drawable.zoompress);
                this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                this.btnThermals.setImageResource(R.drawable.effectpress);
                this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                this.btnColor.setImageResource(R.drawable.ic_pressed_bg_color);
                return;
            // Returns to the default chain with true, so the current slider positions carry over,
            // then turns thermal off and closes the panels.
            case R.id.btnColorCamera:
                if (this.mIsRecording) {
                    Toast.makeText(this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.isColorMode = true;
                this.btnColorCamera.setVisibility(View.VISIBLE);
                try {
                    setFilter(true);
                } catch (Exception ignored) {
                }
                disableThermalEffect();
                this.relSub.setVisibility(View.INVISIBLE);
                this.btnTimer.setImageResource(R.drawable.timerpress);
                this.btnZoom.setImageResource(R.drawable.zoompress);
                this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                this.btnThermals.setImageResource(R.drawable.effectpress);
                this.btnColorCamera.setImageResource(R.drawable.ic_pressed_color_1);
                this.btnColor.setImageResource(R.drawable.bgcolor);
                return;
            // Applies the stored tint, clears colour mode and turns thermal off.
            case R.id.btnGreen:
                if (this.mIsRecording) {
                    Toast.makeText(this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.btnColorCamera.setVisibility(View.VISIBLE);
                this.isColorMode = false;
                this.btnColorCamera.setSelected(this.isColorMode);
                setColorFilter(true, this.colorAlpha, this.colorRed, this.colorGreen, this.colorBlue);
                disableThermalEffect();
                this.relSub.setVisibility(View.INVISIBLE);
                this.btnTimer.setImageResource(R.drawable.timerpress);
                this.btnZoom.setImageResource(R.drawable.zoompress);
                this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                this.btnThermals.setImageResource(R.drawable.effectpress);
                return;
            // Toggles the torch when the device reports a flash feature; otherwise only a toast is
            // shown.
            case R.id.btnFlash:
                if (this.hasFlash) {
                    if (this.isFlashOn) {
                        turnOffFlash();
                        return;
                    } else {
                        turnOnFlash();
                        return;
                    }
                } else {
                    Toast.makeText(DayNightCamraApplication.getContext(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.btnRecord:
                captureMedia();
                return;
            case R.id.btnRefresh:
                if (this.mIsRecording) {
                    Toast.makeText(this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (SystemClock.elapsedRealtime() - this.mLastClickTime < 2000) {
                    return;
                } else {
                    this.btnTimer.setImageResource(R.drawable.timerpress);
                    this.btnZoom.setImageResource(R.drawable.zoompress);
                    this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                    this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                    this.btnThermals.setImageResource(R.drawable.effectpress);
                    this.btnColor.setImageResource(R.drawable.bgcolor);
                    this.mLastClickTime = SystemClock.elapsedRealtime();
                    // Reopening the camera resets zoom through releaseCamera. Sliders and stored
                    // colors go back to defaults before the filter is rebuilt. The torch is switched
                    // off first, while the old camera is still open.
                    turnOffFlash();
                    this.mCamera.refreshCamera();
                    this.seekBarColor.setProgress(50);
                    this.seekBarExposure.setProgress(0);
                    this.colorRed = 0.0f;
                    this.colorGreen = 1.0f;
                    this.colorBlue = 0.0f;
                    this.colorAlpha = 1.0f;
                    this.thermalRed1 = 0.0f;
                    this.thermalGreen1 = 0.0f;
                    this.thermalBlue1 = 0.5f;
                    this.thermalRed2 = 1.0f;
                    this.thermalGreen2 = 0.0f;
                    this.thermalBlue2 = 0.0f;
                    this.thermalAlpha1 = 1.0f;
                    Toast.makeText(this, "Reset Defult", Toast.LENGTH_SHORT).show();
                    // With a thermal effect active, thermal A or a thermal colour slot is rebuilt if
                    // selected and otherwise the black-and-white thermal chain. With thermal off, the
                    // color-mode button decides between the default chain and the tint.
                    if (!this.btnThermalOff.isSelected()) {
                        if (this.btnThermalA.isSelected()) {
                            setThermalFilter(false);
                            return;
                        } else if (this.btnColor1.isSelected() || this.btnColor2.isSelected()) {
                            setThermalColorFilter(false, thermalAlpha1, thermalRed1, thermalGreen1, thermalBlue1, thermalAlpha2, thermalRed2, thermalGreen2, thermalBlue2);
                            return;
                        } else {
                            setThermalBWFilter(false);
                            return;
                        }
                    } else if (this.btnColorCamera.isSelected()) {
                        this.btnColorCamera.setVisibility(View.INVISIBLE);
                        try {
                            setFilter(false);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        this.btnColorCamera.setVisibility(View.VISIBLE);
                        setColorFilter(true, CameraMainDaynightScreenActivity.this.colorAlpha, CameraMainDaynightScreenActivity.this.colorRed, CameraMainDaynightScreenActivity.this.colorGreen, CameraMainDaynightScreenActivity.this.colorBlue);
                        return;
                    }
                }
            case R.id.btnSwitchCamera:
                // Shares the 2000 ms debounce with refresh. The torch is turned off while the old
                // camera is still open; otherwise isFlashOn would stay true for a camera opened
                // without the torch, and turnOffFlash could no longer reach the old one.
                if (SystemClock.elapsedRealtime() - this.mLastClickTime < 2000) {
                    return;
                }
                this.mLastClickTime = SystemClock.elapsedRealtime();
                if (this.tTaskCapture == null) {
                    if (this.isFlashOn) {
                        turnOffFlash();
                    }
                    this.mCamera.switchCamera();
                    return;
                }
                return;
            case R.id.btnTimer:
                if (this.mIsRecording) {
                    Toast.makeText(this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.layTimer.getVisibility() == View.VISIBLE) {
                    this.layTimer.setVisibility(View.INVISIBLE);
                    this.btnTimer.setImageResource(R.drawable.timerpress);
                    this.relSub.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    this.btnTimer.setImageResource(R.drawable.ic_pressed_timer);
                    this.btnZoom.setImageResource(R.drawable.zoompress);
                    this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                    this.btnThermals.setImageResource(R.drawable.effectpress);
                    this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                    this.btnColor.setImageResource(R.drawable.bgcolor);
                    this.relSub.setVisibility(View.VISIBLE);
                    this.layTimer.setVisibility(View.VISIBLE);
                    this.layZoom.setVisibility(View.INVISIBLE);
                    this.layExp.setVisibility(View.INVISIBLE);
                    this.laySingleColor.setVisibility(View.INVISIBLE);
                    this.layDoubleColor.setVisibility(View.INVISIBLE);
                    this.layThermalButtons.setVisibility(View.INVISIBLE);
                    return;
                }
            case R.id.btnZoom:
                if (this.layZoom.getVisibility() == View.VISIBLE) {
                    this.layZoom.setVisibility(View.INVISIBLE);
                    this.btnZoom.setImageResource(R.drawable.zoompress);
                    this.relSub.setVisibility(View.INVISIBLE);
                    return;
                }
                this.layZoom.setVisibility(View.VISIBLE);
                this.layTimer.setVisibility(View.INVISIBLE);
                this.layExp.setVisibility(View.INVISIBLE);
                this.layThermalButtons.setVisibility(View.INVISIBLE);
                this.laySingleColor.setVisibility(View.INVISIBLE);
                this.layDoubleColor.setVisibility(View.INVISIBLE);
                this.relSub.setVisibility(View.VISIBLE);
                this.btnZoom.setImageResource(R.drawable.ic_pressed_zoom);
                this.btnTimer.setImageResource(R.drawable.timerpress);
                this.btnBriteness.setImageResource(R.drawable.brithnesspress);
                this.btnThermals.setImageResource(R.drawable.effectpress);
                this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
                this.btnColor.setImageResource(R.drawable.bgcolor);
                return;
            case R.id.colorPicker_Iv:
                // The picker opens seeded with the tint scaled back to 0..255 and truncated. For
                // example, 0.502 * 255 = 128.01 becomes 128. OK stores the chosen colour as the
                // tint, leaves colour mode and turns thermal off; cancel changes nothing.
                new AmbilWarnaDialog(this, Color.argb((int) (255.0f * CameraMainDaynightScreenActivity.this.colorAlpha), (int) (255.0f * CameraMainDaynightScreenActivity.this.colorRed), (int) (255.0f * CameraMainDaynightScreenActivity.this.colorGreen), (int) (255.0f * CameraMainDaynightScreenActivity.this.colorBlue)), false, new OnAmbilWarnaListener() {
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        CameraMainDaynightScreenActivity.this.isColorMode = false;
                        CameraMainDaynightScreenActivity.this.btnColorCamera.setSelected(CameraMainDaynightScreenActivity.this.isColorMode);
                        Log.d("Alpha", Integer.toString(Color.alpha(color)));
                        Log.d("Red", Integer.toString(Color.red(color)));
                        Log.d("Green", Integer.toString(Color.green(color)));
                        Log.d("Blue", Integer.toString(Color.blue(color)));

                        Log.d("Pure Hex", Integer.toHexString(color));
                        Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
                        Log.d("#Hex with alpha", String.format("#%08X", (color)));

                        CameraMainDaynightScreenActivity.this.colorAlpha = Color.alpha(color) / 255.0f;
                        CameraMainDaynightScreenActivity.this.colorRed = Color.red(color) / 255.0f;
                        CameraMainDaynightScreenActivity.this.colorGreen = Color.green(color) / 255.0f;
                        CameraMainDaynightScreenActivity.this.colorBlue = Color.blue(color) / 255.0f;
                        Log.e("a", " " + CameraMainDaynightScreenActivity.this.colorAlpha);
                        Log.e("#r", " " + CameraMainDaynightScreenActivity.this.colorRed);
                        Log.e("#g", " " + CameraMainDaynightScreenActivity.this.colorGreen);
                        Log.e("#b", " " + CameraMainDaynightScreenActivity.this.colorBlue);
                        CameraMainDaynightScreenActivity.this.setColorFilter(true, CameraMainDaynightScreenActivity.this.colorAlpha, CameraMainDaynightScreenActivity.this.colorRed, CameraMainDaynightScreenActivity.this.colorGreen, CameraMainDaynightScreenActivity.this.colorBlue);
                        CameraMainDaynightScreenActivity.this.disableThermalEffect();
                    }
                }).show();
                return;
            case R.id.imgGallery:
                // The recording check runs inside the ad callback, after the ad. The gallery
                // opens, and when FileManager has files a photo viewer at position 0 opens on top
                // of it.
                AdMobAdsUtils.showAdMobInterstitial(CameraMainDaynightScreenActivity.this, false, new AdsCallBack() {
                    public void goAhead() {
                        if (CameraMainDaynightScreenActivity.this.mIsRecording) {
                            Toast.makeText(CameraMainDaynightScreenActivity.this, "Video recording under processing!", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(CameraMainDaynightScreenActivity.this, GalleryDaynightScreenActivity.class));
                            if (FileManager.getInstance().getFilesCount() > 0) {
                                Intent intent = new Intent(CameraMainDaynightScreenActivity.this, PhotoViewDaynightScreenActivity.class);
                                intent.putExtra("pos", 0);
                                startActivity(intent);
                            }
                        }
                    }
                });
                return;
            default:
        }
    }



    /**
     * Torch mode keeps the lamp lit continuously. It does nothing when the torch is already on or
     * no camera is open. isFlashOn is set only after setParameters succeeds, so a failure leaves
     * the state unchanged.
     */
    private void turnOnFlash() {
        try {
            if (!this.isFlashOn && this.mCamera.mCameraInstance != null) {
                Parameters p = this.mCamera.mCameraInstance.getParameters();
                p.setFlashMode(Parameters.FLASH_MODE_TORCH);
                this.mCamera.mCameraInstance.setParameters(p);
                this.isFlashOn = true;
                toggleButtonImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of turnOnFlash. It only acts while the camera is open, which is why onPause, refresh
     * and switch call it before releasing the camera.
     */
    private void turnOffFlash() {
        try {
            if (this.isFlashOn && this.mCamera.mCameraInstance != null) {
                Parameters p = this.mCamera.mCameraInstance.getParameters();
                p.setFlashMode(Parameters.FLASH_MODE_OFF);
                this.mCamera.mCameraInstance.setParameters(p);
                this.isFlashOn = false;
                toggleButtonImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flash button's selected state is its on/off look.
     */
    private void toggleButtonImage() {
        this.btnFlash.setSelected(this.isFlashOn);
    }

    /**
     * Shows the clock and red dot, replaces any earlier tick task and ticks every 1000 ms after a
     * 1000 ms delay. The count rises on the Timer thread and is formatted on the UI thread. For
     * example, 3725 s gives hours 1, minutes (3725 − 3600) / 60 = 2 and seconds 5, shown as
     * "01:02:05"; 65 s shows "01:05". imgAnim blinks by toggling visibility on each tick.
     */
    void startTimer() {
        this.txtDuration.setVisibility(View.VISIBLE);
        this.imgRed.setVisibility(View.VISIBLE);
        if (this.tTask != null) {
            this.tTask.cancel();
        }
        this.tTask = new TimerTask() {
            public void run() {
                CameraMainDaynightScreenActivity.this.duration++;
                CameraMainDaynightScreenActivity.this.runOnUiThread(new RecordTimer());
            }

            class RecordTimer implements Runnable {
                public void run() {
                    long hours = CameraMainDaynightScreenActivity.this.duration / 3600;
                    long minutes = (CameraMainDaynightScreenActivity.this.duration - (hours * 3600)) / 60;
                    long seconds = CameraMainDaynightScreenActivity.this.duration - ((60 * minutes) + (3600 * hours));
                    String strMin = minutes < 10 ? String.format(Locale.US, "0%d", minutes) : String.valueOf(minutes);
                    String strSec = seconds < 10 ? String.format(Locale.US, "0%d", seconds) : String.valueOf(seconds);
                    if (hours == 0) {
                        CameraMainDaynightScreenActivity.this.txtDuration.setText(strMin + ":" + strSec);
                    } else {
                        CameraMainDaynightScreenActivity.this.txtDuration.setText(String.format(Locale.US, "%02d", hours) + ":" + strMin + ":" + strSec);
                    }
                    if (CameraMainDaynightScreenActivity.this.imgAnim.getVisibility() != View.VISIBLE) {
                        CameraMainDaynightScreenActivity.this.imgAnim.setVisibility(View.VISIBLE);
                    } else {
                        CameraMainDaynightScreenActivity.this.imgAnim.setVisibility(View.GONE);
                    }
                }
            }
        };
        this.timer.schedule(this.tTask, 1000, 1000);
    }

    /**
     * Acts only while a tick task exists: the count and text are reset, the blink is hidden and
     * the task is dropped.
     */
    void stopTimer() {
        if (this.tTask != null) {
            this.duration = 0;
            this.txtDuration.setText("00:00:00");
            this.imgAnim.setVisibility(View.GONE);
            this.tTask.cancel();
            this.tTask = null;
        }
    }

    /**
     * Volume keys are consumed with no action, so they neither change the volume nor reach other
     * handlers.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The checks run in this order. While recording, a tap stops the recording; during a
     * countdown, a tap cancels it and captures at once; with a delay set, a countdown starts;
     * otherwise capture is immediate. For example, with a 3 s delay, the first tap starts the
     * countdown and a second tap captures immediately.
     */
    private void captureMedia() {
        if (this.mIsRecording) {
            capture();
        } else if (this.tTaskCapture != null) {
            stopCaptureTimer();
            capture();
        } else if (this.captureTimerValue > 0) {
            startCaptureTimer();
        } else {
            capture();
        }
    }

    /**
     * Photo or video is chosen from btnRecord's visibility, which changeToVideo and changeToPhoto
     * set.
     */
    private void capture() {
        if (this.btnRecord.getVisibility() == View.VISIBLE) {
            record();
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        takePicture();
    }

    /**
     * Shows the delay as "00:SS" and counts down once per second, capturing on the first tick that
     * finds currSeconds at 0. For example, with 3 the ticks go 3→2, 2→1, 1→0, and the fourth tick,
     * about 4 s after the start, captures.
     */
    void startCaptureTimer() {
        this.txtTimer.setVisibility(View.VISIBLE);
        this.ContTimer.setVisibility(View.VISIBLE);
        this.currSeconds = this.captureTimerValue;
        startCountDownAnimation();
        this.txtTimer.setText(String.format(Locale.US, "00:%02d", this.captureTimerValue));
        this.txtAnimCount.setText("" + this.captureTimerValue);
        if (this.tTaskCapture != null) {
            this.tTaskCapture.cancel();
        }
        this.tTaskCapture = new TimerTask() {
            public void run() {
                CameraMainDaynightScreenActivity.this.runOnUiThread(new CaptureTimer());
            }

            class CaptureTimer implements Runnable {
                public void run() {
                    if (CameraMainDaynightScreenActivity.this.currSeconds > 0) {
                        CameraMainDaynightScreenActivity.this.currSeconds--;
                        CameraMainDaynightScreenActivity.this.txtTimer.setText(String.format(Locale.US, "00:%02d", CameraMainDaynightScreenActivity.this.currSeconds));
                        CameraMainDaynightScreenActivity.this.txtAnimCount.setText("" + CameraMainDaynightScreenActivity.this.currSeconds);
                        return;
                    }
                    CameraMainDaynightScreenActivity.this.stopCaptureTimer();
                    CameraMainDaynightScreenActivity.this.capture();
                }
            }
        };
        this.timerCapture.schedule(this.tTaskCapture, 1000, 1000);
    }

    /**
     * Acts only while a countdown task exists: it resets and hides the countdown text, then
     * cancels and drops the task.
     */
    void stopCaptureTimer() {
        if (this.tTaskCapture != null) {
            this.txtTimer.setText("00:00");
            this.txtAnimCount.setText("0");
            this.txtTimer.setVisibility(View.GONE);
            this.ContTimer.setVisibility(View.GONE);
            this.tTaskCapture.cancel();
            this.tTaskCapture = null;
        }
    }

    /**
     * Toggles recording. Stopping finalises the writer, hands the file to FileManager, refreshes
     * the thumbnail now and again after 500 ms, re-enables the locked controls and inserts a video
     * media-store row. That row's bucket id is the hash of the lower-cased path. Starting creates
     * an .mp4 path and starts the current chain's writer at screen size.
     */
    private void record() {
        if (this.mIsRecording) {
            this.mIsRecording = false;
            this.mMovieWriter.stopRecording();
            FileManager.getInstance().addVideo(this.recordFile);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CameraMainDaynightScreenActivity.this.displayImage(false);
                }
            }, 500);
            displayImage(true);
            stopTimer();
            turnOffFlash();
            this.btnRefresh.setVisibility(View.VISIBLE);
            this.imgGallery.setEnabled(true);
            this.btnColorCamera.setEnabled(true);
            this.btnChangeCameraType.setEnabled(true);
            this.btnSwitchCamera.setEnabled(true);
            this.btnThermals.setEnabled(true);
            try {
                ContentValues values = new ContentValues();
                values.put("title", getString(R.string.app_name));
                values.put("description", getString(R.string.app_name));
                values.put("datetaken", System.currentTimeMillis());
                values.put("bucket_id", this.recordFile.toString().toLowerCase(Locale.US).hashCode());
                values.put("bucket_display_name", this.recordFile.getName().toLowerCase(Locale.US));
                values.put("_data", this.recordFile.getAbsolutePath());
                getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, values);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The flag is set before the file is made and cleared again below if no file could be
        // created.
        this.mIsRecording = true;
        this.recordFile = getOutputMediaFile(2);
        this.layExp.setVisibility(View.INVISIBLE);
        this.layTimer.setVisibility(View.INVISIBLE);
        this.laySingleColor.setVisibility(View.INVISIBLE);
        this.layDoubleColor.setVisibility(View.INVISIBLE);
        this.layZoom.setVisibility(View.INVISIBLE);
        this.relSub.setVisibility(View.INVISIBLE);
        this.layThermalButtons.setVisibility(View.INVISIBLE);
        this.btnBriteness.setImageResource(R.drawable.brithnesspress);
        this.btnTimer.setImageResource(R.drawable.timerpress);
        this.btnZoom.setImageResource(R.drawable.zoompress);
        this.btnThermals.setImageResource(R.drawable.effectpress);
        this.btnColorCamera.setImageResource(R.drawable.colorgreenpress);
        this.btnColor.setImageResource(R.drawable.bgcolor);
        if (this.recordFile != null) {
            // Starts the writer inside the chain that is currently active. Controls that would
            // rebuild the chain or reopen the camera are disabled until recording stops.
            this.mMovieWriter.startRecording(this.recordFile.getAbsolutePath(), this.screenWidth, this.screenHeight);
            this.btnRefresh.setVisibility(View.GONE);
            this.imgGallery.setEnabled(false);
            this.btnColorCamera.setEnabled(false);
            this.btnChangeCameraType.setEnabled(false);
            this.btnSwitchCamera.setEnabled(false);
            this.btnThermals.setEnabled(false);
            startTimer();
            return;
        }
        this.mIsRecording = false;
        Toast.makeText(this, "Can't crate file for record.", Toast.LENGTH_SHORT).show();
    }

    private void takePicture() {
        // Saves the filtered frame at screen size under the app's folder, named by the capture
        // time as yyyyMMdd_HHmmss.jpg. When the save completes, the file goes to FileManager, the
        // thumbnail refreshes, an image media-store row is inserted and a media scan is requested
        // for the path.
        this.mGPUImageView.saveToPictures(getString(R.string.folder_name), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg", this.screenWidth, this.screenHeight, new OnPictureSavedListener() {
            public void onPictureSaved(Uri uri) {
                File file = new File(uri.getPath());
                FileManager.getInstance().addPhoto(file);
                CameraMainDaynightScreenActivity.this.displayImage(true);
                try {
                    ContentValues values = new ContentValues();
                    values.put("title", CameraMainDaynightScreenActivity.this.getString(R.string.app_name));
                    values.put("description", CameraMainDaynightScreenActivity.this.getString(R.string.app_name));
                    values.put("datetaken", System.currentTimeMillis());
                    values.put("bucket_id", file.toString().toLowerCase(Locale.US).hashCode());
                    values.put("bucket_display_name", file.getName().toLowerCase(Locale.US));
                    values.put("_data", file.getAbsolutePath());
                    CameraMainDaynightScreenActivity.this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                    CameraMainDaynightScreenActivity.this.addToGallery(file, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the media scanner to index the saved file and logs the path and URI it reports.
     */
    private void addToGallery(File imageFile, ContentValues values) {
        MediaScannerConnection.scanFile(this, new String[]{imageFile.toString()}, null, new OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
    }

    /**
     * Shows the record button instead of the shutter, switches the camera to continuous video
     * focus and shows the duration clock.
     */
    private void changeToVideo() {
        this.btnCapture.setVisibility(View.INVISIBLE);
        this.btnRecord.setVisibility(View.VISIBLE);
        this.mCamera.changeToVideo();
        this.txtDuration.setVisibility(View.VISIBLE);
        this.imgRed.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the shutter, switches the camera to continuous picture focus and hides the duration
     * clock.
     */
    private void changeToPhoto() {
        this.btnCapture.setVisibility(View.VISIBLE);
        this.btnRecord.setVisibility(View.INVISIBLE);
        this.mCamera.changeToPhoto();
        this.txtDuration.setVisibility(View.GONE);
        this.imgRed.setVisibility(View.GONE);
    }

    /**
     * Builds a timestamped path under public Pictures in the app folder, creating the folder if
     * needed. Type 1 gives .jpg, type 2 gives .mp4 and any other type gives null. null is also
     * returned when the folder cannot be created.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
        if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
            File mediaFile;
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            switch (type) {
                case 1:
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
                    break;
                case 2:
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".mp4");
                    break;
                default:
                    return null;
            }
            return mediaFile;
        }
        Log.d("MyCameraApp", "failed to create directory");
        return null;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The exposure slider drives whichever exposure filter the last rebuild bound. The zoom slider
     * sets camera zoom directly and indexes the ratio list, so a ratio of 150 shows "x 1.5"; an
     * out-of-range index or a missing camera is caught and printed. The colour slider acts only
     * once setFilter has bound mFilterAdjusterColor.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBarExposure1) {
            if (this.mFilterAdjuster != null) {
                this.mFilterAdjuster.adjust(progress);
            }
        } else if (seekBar.getId() == R.id.seekBarZoom) {
            try {
                Camera.Parameters params = this.mCamera.mCameraInstance.getParameters();
                params.setZoom(progress);
                this.mCamera.mCameraInstance.setParameters(params);
                // zoom ratios are reported in hundredths
                this.txtZoom.setText(String.format(Locale.US, "x %.1f", params.getZoomRatios().get(progress) / 100.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (seekBar.getId() == R.id.seekBarColor && this.mFilterAdjusterColor != null) {
            this.mFilterAdjusterColor.adjust(progress);
        }
    }

    /**
     * Opens this app's details page in system settings.
     */
    public void btnTurnOn_Click(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Keeps the default back behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each count step shrinks toward its centre while fading out, and counting starts from
     * captureTimerValue.
     */
    private void startCountDownAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        AnimationSet s = new AnimationSet(false);
        s.addAnimation(scaleAnimation);
        s.addAnimation(alphaAnimation);
        this.countDownAnimation.setAnimation(s);
        this.countDownAnimation.setStartCount(getStartCount());
        this.countDownAnimation.start();
    }

    private void cancelCountDownAnimation() {
        this.countDownAnimation.cancel();
    }

    /**
     * Left empty: the capture is triggered by the countdown TimerTask, not by the animation
     * ending.
     */
    public void onCountDownEnd(CountDownAnimation animation) {
    }

    /**
     * The countdown animation starts from the selected delay in seconds.
     */
    private int getStartCount() {
        return this.captureTimerValue;
    }
}
