package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.TextView;

import com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.func.testSummary;

import java.util.Locale;

/**
 * The exam's one countdown, shared by beginTest and every question screen. The remaining time
 * shows on the screen in front; at zero that screen opens testSummary for its attempt.
 */
public class CustCountDownTimer {
    private static CustCountDownTimer instance;

    private CountDownTimer timer;
    private long startTime;
    private TextView textView;
    private Context context;
    private int attemptNo;

    public static synchronized CustCountDownTimer getInstance() {
        if (instance == null) {
            instance = new CustCountDownTimer();
        }
        return instance;
    }

    /**
     * Starts a countdown of the given seconds, ending any countdown before it.
     */
    public void createAndStart(long seconds) {
        stop();
        startTime = SystemClock.elapsedRealtime();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
                if (context != null) {
                    Intent intent = new Intent(context, testSummary.class);
                    intent.putExtra("attempt", attemptNo);
                    context.startActivity(intent);
                }
            }
        }.start();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setContext(Context context, int attemptNo) {
        this.context = context;
        this.attemptNo = attemptNo;
    }

    /**
     * Seconds since the countdown started.
     */
    public long getElapsedTime() {
        return (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long seconds) {
        if (textView != null) {
            textView.setText(String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        }
    }
}
