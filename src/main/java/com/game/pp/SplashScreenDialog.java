/*
 * Shows a full-screen splash advert for a PolicyItem that dismisses itself after about eight
 * seconds unless it is tapped or closed first. Tapping the image dismisses, notifies friends and
 * opens the item's store page, while the close button only dismisses. The bbreak flag is shared by
 * the touch and close handlers, show and the timer thread. The back key is ignored, so only these
 * paths or the timer end the dialog.
 */
package com.game.pp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SplashScreenDialog extends Dialog {
    private Context m_Context;
    private Thread mSplashThread;
    private boolean bbreak = false;

    public SplashScreenDialog(final Context context) {
        super(context, context.getResources().getIdentifier("Dialog_Fullscreen", "style", context.getPackageName()));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Context = context;
        int dialog_layout = context.getResources().getIdentifier("dialog_layout", "layout", context.getPackageName());
        setContentView(dialog_layout);
    }

    @SuppressLint("NewApi")
    public SplashScreenDialog(final Context context, final PolicyItem item) {
        super(context, context.getResources().getIdentifier("Dialog_Fullscreen", "style", context.getPackageName()));
        m_Context = context;

        int dialog_layout = context.getResources().getIdentifier("dialog_layout", "layout", context.getPackageName());
        setContentView(dialog_layout);

        int image = context.getResources().getIdentifier("imagesp", "id", context.getPackageName());
        ImageView v = findViewById(image);
        BitmapDrawable drawable;
        // This constructor needs a non-null item, because it reads the item here without a check.
        if (item.bSplashImgExsit()) {
            // Passing the Resources sets the drawable's density from the display; the asset branch
            // uses the constructor without it.
            drawable = new BitmapDrawable(context.getResources(), item.getSplashImgFile());
        } else {
            drawable = new BitmapDrawable(item.getAssetsSplashImgBitmap(m_Context));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(drawable);
        } else {
            v.setBackground(drawable);
        }

        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                    }
                    try {
                        Change.createInstance(context).sendBroadcastToFriends();
                        Uri u = Uri.parse("market://details?id=" + item.getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Setting bbreak tells the timer thread that the dialog has already been
                    // closed, so it does not dismiss again.
                    bbreak = true;
                }

                return false;
            }
        });
        int close = context.getResources().getIdentifier("closebutton", "id", context.getPackageName());
        ImageView closebutton = findViewById(close);
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bbreak = true;

                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        /**
         * 线程来显示splash,指定时间后cancel
         */
        mSplashThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(8000);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                if (!bbreak) {
                    try {
                        dismiss();
                    } catch (Exception ex) {}
                }

            }
        });
        // bbreak is checked and then reset, so each show starts with the flag clear; for example,
        // closing at 3 s sets it, and at 8 s the thread sees true and skips its dismiss.
        if (!bbreak) {
            mSplashThread.start();
        }
        bbreak = false;

    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

}
