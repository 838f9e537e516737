/*
 * Shows the activity_main layout and nothing else; it sets up no audio rendering.
 */
package com.pi.piandroidaudiorender;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }
}
