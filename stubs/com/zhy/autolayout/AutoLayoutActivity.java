/*
 * Stand-in for com.zhy.autolayout.AutoLayoutActivity, which no registry serves: a plain activity
 * base (the real one scales layouts to the design's screen size).
 */
package com.zhy.autolayout;

import androidx.appcompat.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
