/*
 * Runs the game screen: holding a touch lifts a box pinned to the left edge, and releasing lets it
 * fall, while three images slide leftward and respawn past the right edge at random heights. The
 * first touch measures the frame and box, then starts a Timer whose task posts changePlace to the
 * main-thread handler every 20 ms. changePlace calls remise first to score catches, then moves the
 * items and the box. Catching org or pkk adds points and plays a sound, while catching noir stops
 * the timer, plays the other sound and opens nataij with the score as the "SCORE" extra.
 */
package com.cyletia.mehdi.ballkikamehdii;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    private TextView scoreLabel, startLabel;
    private Handler handler = new Handler();
    private Timer timer = new Timer();
    /**
     * True while a finger is down; changePlace raises the box when it is set and lowers it
     * otherwise.
     */
    private boolean action_flg = false;
    /**
     * Set by the first touch, so that touch starts the game instead of steering the box.
     */
    private boolean start_flg = false;

    private int screenWidth;
    private int screenHeight;
    /**
     * Both stay 0 until the first touch reads them from the laid-out views, and changePlace clamps
     * boxY against them.
     */
    private int boxSize, frameHeight;
    private int score = 0;
    /**
     * Item coordinates start at 0, and boxY is taken from the box's laid-out Y at the first touch.
     */
    private int boxY, orgX, orgY, pkkX, pkkY, noirX, noirY;
    private int orgSpeed, boxSpeed, pkkSpeed, noirSpeed;

    private angham myangham;
    private ImageView org, pkk, noir, box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        myangham = new angham(this);

        scoreLabel = findViewById(R.id.score_game);
        startLabel = findViewById(R.id.start_game);

        box = findViewById(R.id.img_box);
        org = findViewById(R.id.img_org);
        pkk = findViewById(R.id.img_pkk);
        noir = findViewById(R.id.img_noir);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // The views are parked off-screen at -80, but their X fields are 0, so the first tick
        // pushes each X below zero and respawns it past the right edge.
        org.setX(-80.0f);
        org.setY(-80.0f);
        pkk.setX(-80.0f);
        pkk.setY(-80.0f);
        noir.setX(-80.0f);
        noir.setY(-80.0f);

        scoreLabel.setText("Score : 0");

        // Speeds scale with the screen size
        boxSpeed = Math.round(screenHeight / 60f);
        // On a screen 1080 px wide this gives 18, 30 and 24 px per 20 ms tick for org, pkk and
        // noir.
        orgSpeed = Math.round(screenWidth / 60f);
        pkkSpeed = Math.round(screenWidth / 36f);
        noirSpeed = Math.round(screenWidth / 45f);
    }

    /**
     * Catches are tested before anything moves, so an item that remise sends to X -10 goes
     * negative here and respawns within the same tick.
     */
    public void changePlace() {

        remise();

        // Org

        orgX -= orgSpeed;

        if (orgX < 0) {

            orgX = screenWidth + 20;
            // The random Y keeps the whole item inside the frame, from 0 to frameHeight minus its
            // height.
            orgY = (int) Math.floor(Math.random() * (frameHeight - org.getHeight()));
        }

        org.setX(orgX);
        org.setY(orgY);

        // Noir

        noirX -= noirSpeed;

        if (noirX < 0) {

            noirX = screenWidth + 10;
            noirY = (int) Math.floor(Math.random() * (frameHeight - noir.getHeight()));
        }

        noir.setX(noirX);
        noir.setY(noirY);

        // PKK

        pkkX -= pkkSpeed;

        if (pkkX < 0) {

            // The large offset delays pkk's return: with a 1080 px screen and a speed of 30, it
            // needs about (4000 + 1080) / 30 ≈ 169 ticks, roughly 3.4 s.
            pkkX = screenWidth + 4000;
            pkkY = (int) Math.floor(Math.random() * (frameHeight - pkk.getHeight()));
        }

        pkk.setX(pkkX);
        pkk.setY(pkkY);

        // Box

        if (action_flg) {

            // View Y grows downward, so subtracting raises the box.
            boxY -= boxSpeed;

        } else {

            boxY += boxSpeed;
        }


        // With frameHeight 1500 and boxSize 200, boxY is held between 0 and 1300.
        if (boxY < 0) boxY = 0;

        if (boxY > frameHeight - boxSize) boxY = frameHeight - boxSize;


        box.setY(boxY);

        scoreLabel.setText("Score : " + score);
    }


    /**
     * An item counts as caught when its center falls in a square of side boxSize that starts at x
     * 0 and at boxY.
     */
    public void remise() {

        // Org

        int orgCenterX = orgX + org.getWidth() / 2;
        int orgCenterY = orgY + org.getHeight() / 2;

        // Hit when the center lies inside the box

        if (0 <= orgCenterX && orgCenterX <= boxSize) {

            if (boxY <= orgCenterY && orgCenterY <= boxY + boxSize) {

                score += 5;

                // The next subtraction in changePlace keeps X negative, which triggers a respawn
                // at the right edge with a new random Y.
                orgX = -10;

                myangham.goodjob();
            }

        }

        // PKK

        int pkkCenterX = pkkX + pkk.getWidth() / 2;
        int pkkCenterY = pkkY + pkk.getHeight() / 2;

        if (0 <= pkkCenterX && pkkCenterX <= boxSize) {

            if (boxY <= pkkCenterY && pkkCenterY <= boxY + boxSize) {

                score += 15;

                pkkX = -10;

                myangham.goodjob();

            }

        }

        // noir

        int noirCenterX = noirX + noir.getWidth() / 2;
        int noirCenterY = noirY + noir.getHeight() / 2;

        if (0 <= noirCenterX && noirCenterX <= boxSize) {

            if (boxY <= noirCenterY && noirCenterY <= boxY + boxSize) {

                // Game over: the timer is stopped, the score goes to nataij, and finish removes
                // this screen from the back stack.
                timer.cancel();
                timer = null;

                myangham.badjob();

                Intent in = new Intent(getApplicationContext(), nataij.class);
                in.putExtra("SCORE", score);
                startActivity(in);
                finish();

            }

        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!start_flg) {

            start_flg = true;

            FrameLayout frame = findViewById(R.id.frame_game);
            // Sizes are read on the first touch rather than in onCreate, because views have no
            // size before layout and would report 0.
            frameHeight = frame.getHeight();

            boxY = (int) box.getY();

            boxSize = box.getHeight();

            startLabel.setVisibility(View.GONE);

            // TimerTask runs on a background thread. Views must be touched on the main thread,
            // which owns the handler. Frames still queued when the game ends are dropped.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            if (timer != null) changePlace();

                        }

                    });

                }

            }, 0, 20);

        } else {

            // Other actions such as ACTION_MOVE leave the flag unchanged, so the box keeps rising
            // while the finger stays down.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                action_flg = true;

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                action_flg = false;

            }

        }

        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true consumes the back press, so it cannot leave a running game.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            return true;

        }

        return super.dispatchKeyEvent(event);

    }


}
