/*
 * Shows the results after a game. It reads the "SCORE" extra, compares it with the best score
 * stored in the "HIGH_SCORE" preferences, and saves and labels it as a new high score when it is
 * larger. A replay button starts a fresh MainActivity and closes this screen. An interstitial ad
 * is requested at creation and shown as soon as its load callback fires, and the back key is
 * consumed.
 */
package com.cyletia.mehdi.ballkikamehdii;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class nataij extends AppCompatActivity {


    Button btn_again;
    TextView text_Sc_number, text_hi_score, over_game;
    Animation anim;

    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nataij);

        text_Sc_number = findViewById(R.id.text_Sc_number);
        text_hi_score = findViewById(R.id.text_hi_score);
        btn_again = findViewById(R.id.btn_again);
        over_game = findViewById(R.id.text_over);


        // Falls back to 0 when the extra is absent.
        int lastScore = getIntent().getIntExtra("SCORE", 0);

        text_Sc_number.setText("" + lastScore);

        SharedPreferences sp = getSharedPreferences("HIGH_SCORE", MODE_PRIVATE);
        int highScore = sp.getInt("HIGH_SCORE", 0);

        // The comparison is strict: with a stored 40, a score of 40 shows "Best Score : 40" and
        // leaves storage unchanged, while 45 shows "High Score : 45" and is saved.
        if (lastScore > highScore) {

            text_hi_score.setText("High Score : " + lastScore);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("HIGH_SCORE", lastScore);
            // commit writes synchronously, so the new best is stored before onCreate continues.
            editor.commit();

        } else {

            text_hi_score.setText("Best Score : " + highScore);

        }

        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing keeps this results screen off the back stack, so the next game over
                // creates a fresh one.
                startActivity(new Intent(nataij.this, MainActivity.class));
                finish();

            }
        });


        // Ad

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // The ad is shown from the onAdLoaded callback, so it appears as soon as loading completes
        // rather than at a fixed moment.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

    }

    public void displayInterstitial() {
        // Guarding on isLoaded makes the call do nothing when no ad is ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consuming the back press keeps the user on this screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            return true;

        }

        return super.dispatchKeyEvent(event);

    }
}
