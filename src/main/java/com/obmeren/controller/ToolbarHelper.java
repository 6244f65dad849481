/*
 * Installs the activity's toolbar as its support action bar and offers chained setters for its
 * title and back button. The constructor looks the toolbar up by id, so it has to run after the
 * activity's layout is set. Each setter returns this, so calls can be chained.
 */
package com.obmeren.controller;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.qrcorde.scan.barcode.reader.generator.cn.R;

public class ToolbarHelper {

    private ActionBar actionBar;
    private AppCompatActivity activity;
    private Toolbar toolbar;

    public ToolbarHelper(AppCompatActivity activity){
        this.activity = activity;
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_tittle_act);
        activity.setSupportActionBar(toolbar);
        // The action bar is read after setSupportActionBar, so it wraps this toolbar.
        actionBar = activity.getSupportActionBar();
    }

    public ToolbarHelper setTitle(int resId){
        this.actionBar.setTitle(resId);
        // Each title setter also turns title display on, so the title shows whatever the earlier
        // display setting was.
        this.actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    public ToolbarHelper setTitle(String title){
        this.actionBar.setTitle(title);
        this.actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    public ToolbarHelper setTitleFromActivity(){
        this.actionBar.setTitle(activity.getTitle());
        this.actionBar.setDisplayShowTitleEnabled(true);
        return this;
    }

    public ToolbarHelper showBackButton(){
        this.toolbar.setNavigationIcon(R.mipmap.ic_back);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon takes the same path as the system back key.
                activity.onBackPressed();
            }
        });
        return this;
    }
}
