// Stand-in for bbase's activity base class: a plain AppCompatActivity.
package com.cootek.business.base;

import android.support.v7.app.AppCompatActivity;

public class BBaseActivity extends AppCompatActivity {
}
