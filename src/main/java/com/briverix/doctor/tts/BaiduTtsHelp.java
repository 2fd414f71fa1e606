/*
 * Wraps one shared Baidu SpeechSynthesizer in mixed online/offline mode and speaks text with it.
 * init first asks for external-storage write permission. Once it is granted, init reads the app id
 * and keys from manifest meta-data and copies the two offline model files from assets into a
 * working directory. It then builds and authenticates the synthesizer and plays the text. Each
 * setup step is skipped once its static field is filled, so repeat calls mostly go straight to
 * playback. pause, resume, stop and release act on the shared instance and do nothing before it
 * exists.
 */
package com.briverix.doctor.tts;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.briverix.doctor.App;
import com.briverix.doctor.R;
import com.briverix.doctor.ui.dialog.CustomDialog;
import com.norralix.library.Yuki;
import com.norralix.library.permissions.PermissionsResultAction;
import com.norralix.library.util.Handler_Net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaiduTtsHelp {
    /**
     * Filled from manifest meta-data by initKey. A value of 0 means the keys are not loaded yet.
     */
    private static int BAIDU_ID;
    private static String BAIDU_API_KEY;
    private static String BAIDU_SECRET_KEY;

    private static SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Working directory for the model files. It is set once by initialEnv and read by initialTts
     * to point the engine at the files, so initialEnv must run first.
     */
    private static String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";

    //配置初始化参数,确保网络可用
    public static void init(final Activity activity, final String text) {
        // Setup and playback run only from onGranted. If the user permanently denies the
        // permission, a dialog offers to open the permission settings and nothing is spoken.
        Yuki.Ext.getPermissions().requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                initKey(activity);
                initialEnv();
                initialTts(activity);
                play(activity, text);
            }

            @Override
            public void onNeverAskAgain(String permission) {
                CustomDialog.show(activity, R.string.dialog_permission_tts, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPermissionSetting();
                    }
                });
            }
        });
    }

    /**
     * Requires non-null text and a live connection. Any current utterance is stopped before the
     * new text is spoken. A negative speak result is an error code and is only logged.
     */
    private static void play(Activity activity, String text) {
        try {
            if (text != null && Handler_Net.isConnected(activity)) {
                stop();
                int result = mSpeechSynthesizer.speak(text);
                if (result < 0) {
                    Yuki.Ext.getLogger().e("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
                }
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
    }

    //释放
    public static void release() {
        // Stops playback, then releases and clears the instance, so the next init builds a fresh
        // synthesizer through initialTts.
        if (mSpeechSynthesizer != null) {
            stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
    }

    //暂停播放
    public static void pause() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.pause();
        }
    }

    //恢复播放
    public static void resume() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.resume();
        }
    }

    //停止播放
    public static void stop() {
        try {
            if (mSpeechSynthesizer != null) {
                mSpeechSynthesizer.stop();
            }
        } catch (Exception e) {
            Yuki.Ext.getLogger().e(e);
        }
    }

    /**
     * 初始化百度tts所需的参数，使用预先设定的
     */
    private static void initKey(Activity activity) {
        // A missing BAIDU_ID key leaves the value at 0, since Bundle.getInt defaults to 0, so the
        // lookup runs again on the next init.
        if (BAIDU_ID == 0) {
            ApplicationInfo appInfo;
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                        PackageManager.GET_META_DATA);
                BAIDU_ID = appInfo.metaData.getInt("BAIDU_ID");
                BAIDU_API_KEY = appInfo.metaData.getString("BAIDU_API_KEY");
                BAIDU_SECRET_KEY = appInfo.metaData.getString("BAIDU_SECRET_KEY");
            } catch (PackageManager.NameNotFoundException e) {
                Yuki.Ext.getLogger().e(e);
            }
        }
    }

    private static void initialEnv() {
        if (mSampleDirPath == null) {
            // Uses <external storage>/<package>/baiduTTS when external storage is mounted,
            // otherwise the same subpath under the app's internal files directory. Once chosen,
            // the path stays fixed for the process.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                mSampleDirPath = Environment.getExternalStorageDirectory().getPath() +
                        File.separator + App.getInstance().getPackageName() + File.separator + SAMPLE_DIR_NAME;
            } else {
                mSampleDirPath = App.getInstance().getFilesDir().getAbsolutePath() + File.separator + App.getInstance().getPackageName() + File.separator + SAMPLE_DIR_NAME;
            }
            makeDir(mSampleDirPath);
            // isCover is false, so existing model files are kept. They are copied only when
            // missing, such as on first run or after a failed copy deleted them.
            copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
            copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        }
    }

    private static void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private static void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // Equivalent to isCover || !file.exists(): copy when overwriting is requested or the
        // destination does not exist yet.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = App.getInstance().getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size;
                // read returns -1 at end of stream and ends the loop. A 0-byte read just writes
                // nothing and loops again.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a partly copied model is removed, so the next start copies it again
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void initialTts(Activity activity) {
        // The synthesizer is built only while online and only once. Offline it stays null, and a
        // later online init tries again.
        if (mSpeechSynthesizer == null && Handler_Net.isConnected(activity)) {
            mSpeechSynthesizer = SpeechSynthesizer.getInstance();
            mSpeechSynthesizer.setContext(activity);

            // 设置混合模式
            mSpeechSynthesizer.initTts(TtsMode.MIX);

            // 设置文本模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
                    + "/" + TEXT_MODEL_NAME);
            // 设置声学模型文件路径 (离线引擎使用)
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                    + "/" + SPEECH_FEMALE_MODEL_NAME);

            mSpeechSynthesizer.setAppId(String.valueOf(BAIDU_ID));

            // 设置APIKEY和SECRET
            mSpeechSynthesizer.setApiKey(BAIDU_API_KEY,
                    BAIDU_SECRET_KEY);

            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                    SpeechSynthesizer.MIX_MODE_DEFAULT);
            // 根据合成模式参数 完成鉴权
            AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);

            // A failed auth is only logged. The instance is still kept, so later calls do not
            // rebuild or re-authenticate it.
            if (!authInfo.isSuccess()) {
                String errorMsg = authInfo.getTtsError().getDetailMessage();
                Yuki.Ext.getLogger().e("auth failed errorMsg=" + errorMsg);
            }
        }
    }
}
