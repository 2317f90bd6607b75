/*
 * Starts DocViewActivity as soon as it is created, then finishes itself so going back does not
 * return here.
 */
package com.drarerio.billofsale;

import android.content.Intent;
import android.os.Bundle;

import app.host.HostActivity;

public class SplashActivity extends HostActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DocViewActivity.class);
        startActivity(intent);
        finish();
    }
}
