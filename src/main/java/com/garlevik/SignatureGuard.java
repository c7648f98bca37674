/*
 * Reads the app's first signing certificate from PackageManager and compares its string hash code
 * with a fixed expected value. On a mismatch it schedules a process exit on the main looper after
 * a random delay. If the signatures cannot be read, the check does nothing.
 */
package com.garlevik;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

/**
 * 签名校验：签名字符串的哈希与预期不符时，随机延迟后退出进程
 */
public class SignatureGuard {

    private static final String EXPECTED_SIGN_HASH = "1064545897";

    public static void enforceSignature(Context context) {
        Signature[] signs = null;
        try {
            signs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
        }

        // Only the first signature is checked.
        if (signs != null && signs[0] != null) {
            String currentSign = signs[0].toCharsString();
            if (currentSign != null && currentSign.hashCode() != Integer.valueOf(EXPECTED_SIGN_HASH).intValue()) {
                // 随机 2-6 秒后退出
                Handler handler = new Handler(Looper.getMainLooper());
                // nextInt(5) yields 0–4, so a draw of 3 gives 5 seconds, or 5000 ms.
                int delay = new Random().nextInt(5) + 2; // 2-6秒

                // Posting to the main looper's handler lets callers on any thread schedule the
                // exit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, delay * 1000);
            }
        }
    }
}
