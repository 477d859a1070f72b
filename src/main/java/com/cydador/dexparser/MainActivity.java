/*
 * Activity that sets its content view in onCreate and, from start, opens SplashActivity with an
 * explicit intent.
 */
package com.cydador.dexparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.R;
import com.cydador.dexparser.activity.SplashActivity;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.bool.abc_action_bar_embed_tabs);
    }

    public void start(View view) {
        // Builds an explicit intent from this context to SplashActivity and starts it, with no
        // extras attached.
        Intent intent=new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

}
