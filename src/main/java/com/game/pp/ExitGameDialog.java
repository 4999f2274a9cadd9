/*
 * Builds a full-screen exit dialog whose style, layout and view ids are looked up by name at run
 * time with getIdentifier, so it binds to whatever resources the hosting package provides. The
 * two-argument constructor starts the hand animation, shows the promoted item's splash image and
 * wires five views. The image notifies friends and opens the item's store page, more-games and
 * rate-game hand off to Mk, exit runs an optional release callback before Mk.killAll, and close
 * only dismisses. setReleaseCallBack has to be called before the exit button is tapped for its
 * callback to run.
 */
package com.game.pp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.rabbit.Mk;

/**
 * 退出游戏dialog
 * 
 */
public class ExitGameDialog extends Dialog {
    private Context m_Context;
    private Thread mSplashThread;
    private boolean bbreak = false;

    /**
     * requestWindowFeature must come before setContentView, which is why the layout is set last;
     * this form attaches no image or listeners.
     */
    public ExitGameDialog(final Context context) {
        // getIdentifier yields 0 when no resource of that name and type exists in the host
        // package, so each name must exist there.
        super(context, context.getResources().getIdentifier("Dialog_Fullscreen", "style", context.getPackageName()));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_Context = context;
        int dialog_layout = context.getResources().getIdentifier("exit_dialog_layout", "layout", context.getPackageName());
        setContentView(dialog_layout);
    }

    @SuppressLint("NewApi")
    public ExitGameDialog(final Context context, final PolicyItem item) {
        super(context, context.getResources().getIdentifier("Dialog_Fullscreen", "style", context.getPackageName()));
        m_Context = context;

        int dialog_layout = context.getResources().getIdentifier("exit_dialog_layout", "layout", context.getPackageName());
        setContentView(dialog_layout);

        int hand = context.getResources().getIdentifier("hand", "id", context.getPackageName());
        ImageView handImage = findViewById(hand);
        handImage.setBackgroundResource(context.getResources().getIdentifier("hand", "anim", context.getPackageName()));
        // The cast relies on the anim resource named hand being an animation list, because
        // getBackground returns the drawable just set from it.
        AnimationDrawable handAnimation = (AnimationDrawable) handImage.getBackground();
        handAnimation.start();

        int image = context.getResources().getIdentifier("imagespexit", "id", context.getPackageName());
        ImageView v = findViewById(image);
        BitmapDrawable drawable;
        // With a null item the image keeps the layout's own background, and a tap on it only
        // dismisses.
        if (item != null) {
            // A downloaded splash image is preferred; otherwise a bitmap bundled in assets is
            // used.
            if (item.bSplashImgExsit()) {
                drawable = new BitmapDrawable(item.getSplashImgFile());
            } else {
                drawable = new BitmapDrawable(item.getAssetsSplashImgBitmap(m_Context));
            }
            // setBackground exists only from API 16, so older devices take the
            // setBackgroundDrawable branch, and the SuppressLint annotation covers the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackgroundDrawable(drawable);
            } else {
                v.setBackground(drawable);
            }

        }
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                    if (item != null) {
                        try {
                            // Friends are notified before the store opens; if no app handles the
                            // market URI, or either call throws, the error is printed and the tap
                            // still ends normally.
                            Change.createInstance(context).sendBroadcastToFriends();
                            Uri u = Uri.parse("market://details?id=" + item.getPackageName());
                            Intent i = new Intent(Intent.ACTION_VIEW, u);
                            context.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    bbreak = true;
                }

                // Returning false leaves the touch unconsumed, so the view's own handling of the
                // gesture still runs.
                return false;
            }
        });

        int more = context.getResources().getIdentifier("moregame", "id", context.getPackageName());
        ImageView moregame = findViewById(more);
        moregame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Mk.getInstance().showMore();
                dismiss();
            }
        });
        int exit = context.getResources().getIdentifier("exit", "id", context.getPackageName());
        ImageView exitgame = findViewById(exit);
        exitgame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The release callback runs before Mk.killAll, so it gets its chance to free
                // resources first.
                if (releaseListener != null)
                    releaseListener.onClick(v);
                Mk.getInstance().killAll();
                dismiss();
            }
        });

        int close = context.getResources().getIdentifier("closebutton", "id", context.getPackageName());
        ImageView closebutton = findViewById(close);
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });

        int rate_button = context.getResources().getIdentifier("rategame", "id", context.getPackageName());
        ImageView rate = findViewById(rate_button);
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    dismiss();
                } catch (Exception e) {

                }
                Mk.getInstance().rateGame();
            }
        });
    }

    /**
     * Optional; while null, the exit button only kills and dismisses.
     */
    private View.OnClickListener releaseListener = null;

    public void setReleaseCallBack(View.OnClickListener release) {
        this.releaseListener = release;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
