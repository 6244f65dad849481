/*
 * Hosts one DocsFragment in the layout's fragment container and passes it the document root path
 * carried by the launching intent, and again by each new intent. On a fresh start the fragment is
 * created. After recreation, the instance the fragment manager kept under the class-name tag is
 * looked up instead, and it is then replaced in under that same tag.
 */
package com.obmeren.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.util.Logger;
import com.obmeren.fragment.DocsFragment;

public class DocsGenActivity extends BBaseActivity {
  private DocsFragment docsFragment;
  private final String fragmentTag = DocsFragment.class.getSimpleName();
  private String docRootPath;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_docs_gen);
    setupFragment(savedInstanceState);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override public void onBackPressed() {
    // While the fragment reports itself valid, back resets it instead of closing; otherwise the
    // activity finishes.
    if (docsFragment.isValid()) {
      docsFragment.reset();
    } else {
      finish();
    }
  }

  private void setupFragment(Bundle savedInstanceState) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    if (savedInstanceState == null) {
      docsFragment = DocsFragment.newInstance();
    } else {
      docsFragment = (DocsFragment) manager.findFragmentByTag(fragmentTag);
    }
    // The path is set on the fragment before the transaction is committed.
    handleIntent(getIntent());
    transaction.replace(R.id.fragment_container, docsFragment, fragmentTag);
    transaction.commit();
  }

  private void handleIntent(Intent intent) {
    // A null fragment, for example when the tag lookup finds nothing, leaves the path unset.
    if (intent != null && docsFragment != null) {
      docRootPath = intent.getStringExtra("/DOC_ROOT_PATH");
      docsFragment.setDocName(docRootPath);

      Logger.logError("xm-DocRootPath", "** " + docRootPath);
    }
  }
}
