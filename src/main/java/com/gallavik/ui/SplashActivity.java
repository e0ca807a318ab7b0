/*
 * Shows a full-screen splash with the app icon and records the launch time. On each resume it
 * posts two tasks to the decor view, and one of them may launch the game. The static mActivity
 * holds the most recently created instance; the tasks and the back-press dialog go through it.
 * SPLASH_ACTIVITY_IS_GAMEOVER is cleared on every resume and set only when the user picks the exit
 * button.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gallavik.R;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.ResourceUtils;
import com.gallavik.utils.SPUtils;

public class SplashActivity extends Activity {
    public static boolean SPLASH_ACTIVITY_IS_GAMEOVER = false;
    static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before anything else so the static getter and the posted tasks see this
        // instance. A recreated splash replaces the earlier one here.
        mActivity = this;
        // This stores the current time in milliseconds under "app_launch", overwriting the value
        // each time the activity is created.
        SPUtils.put("app_launch", System.currentTimeMillis());
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_xlab);
        int iconResId = ResourceUtils.getMipmapIdByName(this, "app_icon");
        // A lookup result of 0 means no mipmap named app_icon exists, so the launcher icon is used
        // instead.
        if (iconResId == 0) {
            iconResId = ResourceUtils.getMipmapIdByName(this, "ic_launcher");
        }
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(iconResId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("SplashActivity onResume");
        SPLASH_ACTIVITY_IS_GAMEOVER = false;
        // Once the game has been launched, a splash that resumes goes straight back to it.
        getWindow().getDecorView().post(new LaunchGameTask(this));
        // Both tasks run later on the UI thread, in the order posted: LaunchGameTask first, then
        // CheckGotoGameTask.
        getWindow().getDecorView().post(new CheckGotoGameTask(this));
    }

    public static Activity getSplashActivity() {
        return mActivity;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the splash; every press
        // shows this dialog. The positive button only dismisses it. The negative one sets the
        // game-over flag and then finishes mActivity.
        new AlertDialog.Builder(mActivity).setTitle("温馨提示").setMessage("再按一次返回键将退出游戏。").setPositiveButton("手滑了，继续游戏。", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SplashActivity.SPLASH_ACTIVITY_IS_GAMEOVER = true;
                SplashActivity.mActivity.finish();
            }
        }).show();
    }

    final void isGotoGameSuccess() {
    }
}
