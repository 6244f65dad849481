/*
 * Edit screen that takes up to three text fields for one QR code type and hands them to the encode
 * screen. The launching intent supplies the type name, an optional bean to prefill and a db mode
 * that defaults to 1. The type's registry config decides which fields are shown, with their hints
 * and input types. On submit, buildBean checks the shown fields and fills inputBean, which goes
 * with the same db mode to the encode activity. A layout listener scrolls to the focused field
 * whenever the create button is not fully visible.
 */
package com.obmeren.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.controller.ToolbarHelper;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.create.CreateTypeRegistry;
import com.obmeren.util.Assertions;
import com.obmeren.util.TouchColorHelper;
import com.obmeren.util.Logger;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;
import com.uluru.common.utils.StringUtils;

import java.util.ArrayList;

public class EditActivity extends BBaseActivity {
  private final String TAG = EditActivity.class.getSimpleName();
  private ImageView iconView;
  private TextView typeView;
  private TextView createButton;
  private EditText contentEdit;
  private EditText secondEdit;
  private EditText thirdEdit;
  private TypeEnum type;
  /**
   * With 1, buildBean may create a new bean when none came with the intent; with any other value a
   * bean from the intent is required. The value is forwarded unchanged to the encode screen.
   */
  private int dbMode;

  // for result
  UserInputQRCodeBean inputBean;

  private ScrollView scrollView;

  /**
   * The three fields in screen order; getFocusedEditText scans them to find the one with focus.
   */
  private ArrayList<EditText> editTexts = new ArrayList<>();

  private CreateTypeRegistry.TypeConfig typeConfig;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);

    Intent intent = getIntent();
    if (intent == null) {
      // Without an intent there is no type to show, so the screen closes.
      Assertions.fail();
      finish();
    } else {
      String typeString = intent.getStringExtra("qr_code_type");
      inputBean = intent.getParcelableExtra("input_bean");
      dbMode = intent.getIntExtra("db_mode", 1);
      // TEXT is the fallback passed for a type name that cannot be resolved.
      type = TypeEnum.valueOfBySafe(typeString, TypeEnum.TEXT);
      initViews();
      fillViews(type, inputBean);
    }
  }

  private String getTypeName() {
    return type == null ? "" : type.toString();
  }

  private void initViews() {
    ToolbarHelper toolbarHelper = new ToolbarHelper(this);
    toolbarHelper.setTitle("").showBackButton();

    iconView = findViewById(R.id.iv_icon_create);
    typeView = findViewById(R.id.tv_type_create);
    createButton = findViewById(R.id.btn_create);
    contentEdit = findViewById(R.id.et_common_create);
    editTexts.add(contentEdit);
    secondEdit = findViewById(R.id.et_second_create);
    editTexts.add(secondEdit);
    thirdEdit = findViewById(R.id.et_third_create);
    editTexts.add(thirdEdit);
    createButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        submit();
      }
    });
    scrollView = findViewById(R.id.sv_edit);

    LinearLayout rootView = findViewById(R.id.ll_root_edit);
    rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
          int oldBottom) {
        // This runs on every layout change of the root; when the create button is not fully inside
        // the scroll view, the focused field is brought into view.
        boolean isAllShow = TouchColorHelper.isViewInScroll(createButton, scrollView);

        if (!isAllShow) {
          scrollToFocused();
        }

        Logger.logDebug(TAG, "isAllShow " + isAllShow + ", " + createButton);
      }
    });
  }

  private EditText getFocusedEditText() {
    EditText editText = null;
    for (EditText et : editTexts) {
      if (et.hasFocus()) {
        editText = et;
        break;
      }
    }
    return editText;
  }

  private void scrollToFocused() {
    // The 10 ms post runs the scroll after the current layout callback instead of inside it; with
    // no focused field nothing scrolls.
    scrollView.postDelayed(new Runnable() {
      @Override public void run() {
        EditText editText = getFocusedEditText();
        if (editText != null) {
          // Scrolls vertically to the field's top offset and keeps x at 0.
          scrollView.smoothScrollTo(0, editText.getTop());
        }
      }
    }, 10);
  }

  /**
   * Only the fields the config declares are made visible and set up. Prefilled text puts the
   * cursor at its end, and without a bean each shown field is cleared.
   */
  private void fillViews(TypeEnum type, UserInputQRCodeBean bean) {
    typeConfig = CreateTypeRegistry.getInstance().getConfig(type);
    // With no config the fields stay unset, and buildBean later refuses every submit.
    if (typeConfig == null) {
      Assertions.fail();
    } else {
      iconView.setImageResource(typeConfig.getIconRes());
      typeView.setText(typeConfig.getTitleRes());

      if (typeConfig.hasField1()) {
        contentEdit.setVisibility(View.VISIBLE);
        contentEdit.setHint(typeConfig.getHint1Res());
        contentEdit.setInputType(typeConfig.getInputType1());

        if (bean != null) {
          String bean1 = bean.getContent1();
          contentEdit.setText(bean1);
          contentEdit.setSelection(StringUtils.safeLength(bean1));
        } else {
          contentEdit.setText("");
        }
      }

      if (typeConfig.hasField2()) {
        secondEdit.setVisibility(View.VISIBLE);
        secondEdit.setHint(typeConfig.getHint2Res());
        secondEdit.setInputType(typeConfig.getInputType2());

        if (bean != null) {
          String bean2 = bean.getContent2();
          secondEdit.setText(bean2);
          secondEdit.setSelection(StringUtils.safeLength(bean2));
        } else {
          secondEdit.setText("");
        }
      }

      if (typeConfig.hasField3()) {
        thirdEdit.setVisibility(View.VISIBLE);
        thirdEdit.setHint(typeConfig.getHint3Res());
        thirdEdit.setInputType(typeConfig.getInputType3());

        if (bean != null) {
          String bean3 = bean.getContent3();
          thirdEdit.setText(bean3);
          thirdEdit.setSelection(StringUtils.safeLength(bean3));
        } else {
          thirdEdit.setText("");
        }
      }
    }
  }

  /**
   * 进入生成详情页。
   */
  private void submit() {
    // All three fields are read even when hidden; buildBean ignores the second and third unless
    // the config declares them.
    UserInputQRCodeBean beanToEnc = buildBean(contentEdit.getText().toString(), secondEdit.getText().toString(),
        thirdEdit.getText().toString());
    // Null covers every refusal in buildBean: an empty required field, a missing config, or no
    // bean to edit outside mode 1. All of them show the same empty-input toast.
    if (beanToEnc == null) {
      ToastUtil.showShortToast(this, getString(R.string.toast_edit_empty));
    } else {
      Navigator.startEncodeActivity(this, beanToEnc, dbMode);
      Analytics.recordEventValue("/APP/CREATE_TYPE_CREATE", getTypeName());
    }
  }

  /**
   * Example: for a type with fields 1 and 2, inputs "a" and "" return null, but content1 has
   * already been set to "a" on inputBean; inputs "a" and "b" return inputBean with both set. Field
   * 1 is required for every type.
   */
  private UserInputQRCodeBean buildBean(String field1, String field2, String field3) {
    if (type == null || typeConfig == null) {
      Assertions.fail();
      return null;
    }
    if (TextUtils.isEmpty(field1)) {
      return null;
    }
    // With no bean from the intent, only mode 1 creates a new one for the type; other modes have
    // nothing to edit and refuse.
    if (inputBean == null) {
      if (dbMode == 1) {
        inputBean = new UserInputQRCodeBean(type);
      } else {
        return null;
      }
    }

    inputBean.setContent1(field1);

    if (typeConfig.hasField2()) {
      if (TextUtils.isEmpty(field2)) {
        return null;
      }
      inputBean.setContent2(field2);
    }

    if (typeConfig.hasField3()) {
      if (TextUtils.isEmpty(field3)) {
        return null;
      }
      inputBean.setContent3(field3);
    }

    return inputBean;
  }

  @Override protected void onResume() {
    super.onResume();
    // Recorded on each resume; the value is empty when type is null.
    Analytics.recordEventValue("/APP/CREATE_TYPE_SHOW", getTypeName());
  }
}
