/*
 * Stores the chosen theme number in a static field and opens the pad screen on any of the five
 * taps. Nothing is put in the intent, so the pad can only learn the theme from this field, and the
 * last value written wins.
 */
package com.dallera.technopad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher. Five buttons pick the pad screen's theme: tema 1 to 5 is black, cream, blue, red or
 * brown, and MainDjElectro reads it when it is created.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays 0 until a theme button is pressed. It keeps its last value across later openings of
     * the pad for as long as the process lives.
     */
    public static int tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tema_button_1).setOnClickListener(this);
        findViewById(R.id.tema_button_2).setOnClickListener(this);
        findViewById(R.id.tema_button_3).setOnClickListener(this);
        findViewById(R.id.tema_button_4).setOnClickListener(this);
        findViewById(R.id.tema_button_5).setOnClickListener(this);
    }

    /**
     * An id outside the five cases leaves tema unchanged but still opens the pad. For example,
     * tema_button_4 sets 4, which PadScreenTest checks.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tema_button_1:
                tema = 1;
                break;
            case R.id.tema_button_2:
                tema = 2;
                break;
            case R.id.tema_button_3:
                tema = 3;
                break;
            case R.id.tema_button_4:
                tema = 4;
                break;
            case R.id.tema_button_5:
                tema = 5;
                break;
        }
        startActivity(new Intent(MainActivity.this, MainDjElectro.class));
    }
}
