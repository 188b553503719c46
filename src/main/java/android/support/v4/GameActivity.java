package android.support.v4;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It hands itself to NativeBridge, shows the splash until the script hides
 * it, and passes activity results on to MediaPicker.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeBridge.activity = this;
        DeviceInfo.loadUuid(this);
        NativeBridge.showSplash();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MediaPicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void exitGame() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
