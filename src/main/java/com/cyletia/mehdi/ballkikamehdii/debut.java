/*
 * Shows the start screen with a banner ad loaded at creation, and launches the game when the start
 * button is pressed.
 */
package com.cyletia.mehdi.ballkikamehdii;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class debut extends AppCompatActivity {

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debut);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();

        mAdView.loadAd(adRequest);

    }

    /**
     * The single View parameter gives this method the signature an XML onClick handler needs, and
     * debut stays on the back stack beneath the game.
     */
    public void btn_start(View view) {

        startActivity(new Intent(debut.this, MainActivity.class));
    }

}
