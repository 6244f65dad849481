/*
 * Builds one eagerly created registry that maps each creatable code kind (TypeEnum) to its screen
 * setup: an icon, a bar title, and up to three hint and input-type pairs. It also turns a
 * filled-in UserInputQRCodeBean into the matching EncodeData. getConfig reads the map filled once
 * in the private constructor. createContent is static and does not use the map; it switches on the
 * bean's type and reads content1 to content3. A type with no entry gives null from both.
 */
package com.obmeren.create;

import android.text.InputType;

import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.create.content.ContactContent;
import com.obmeren.create.content.EmailContent;
import com.obmeren.create.content.EncodeData;
import com.obmeren.create.content.PhoneContent;
import com.obmeren.create.content.TextContent;
import com.obmeren.create.content.UriContent;

import java.util.HashMap;

public class CreateTypeRegistry {
    /**
     * Created when the class loads, so the map is full before any getInstance call returns and no
     * lazy set-up or locking is involved.
     */
    private static final CreateTypeRegistry INSTANCE = new CreateTypeRegistry();
    /**
     * Written only in the constructor and read only through getConfig; holds one config per type,
     * since a second put for the same key would replace the first.
     */
    private HashMap<TypeEnum, TypeConfig> typeConfigs = new HashMap<>();

    public static CreateTypeRegistry getInstance() {
        return INSTANCE;
    }

    private CreateTypeRegistry() {
        // Each type registers an icon, a bar title, and up to three (hint, inputType) input
        // fields. The inputType values are passed on unchanged: phone fields use the phone class
        // and email fields web email text, for both the single-field type and the contact.
        TypeConfig uriConfig = new TypeConfig(TypeEnum.URI, R.mipmap.ic_link_create, R.string.bar_title_link);
        uriConfig.setField1(R.string.et_hint_link, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // The key is taken from the config itself, so the map key always matches the type stored
        // in the config.
        this.typeConfigs.put(uriConfig.getType(), uriConfig);
        TypeConfig telConfig = new TypeConfig(TypeEnum.TEL, R.mipmap.ic_phone_create, R.string.bar_title_phone);
        telConfig.setField1(R.string.et_hint_phone, InputType.TYPE_CLASS_PHONE);
        this.typeConfigs.put(telConfig.getType(), telConfig);
        TypeConfig emailConfig = new TypeConfig(TypeEnum.EMAIL_ADDRESS, R.mipmap.ic_email_create, R.string.bar_title_email);
        emailConfig.setField1(R.string.et_hint_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        this.typeConfigs.put(emailConfig.getType(), emailConfig);
        TypeConfig textConfig = new TypeConfig(TypeEnum.TEXT, R.mipmap.ic_text_create, R.string.bar_title_text);
        textConfig.setField1(R.string.et_hint_text, InputType.TYPE_CLASS_TEXT);
        this.typeConfigs.put(textConfig.getType(), textConfig);
        TypeConfig contactConfig = new TypeConfig(TypeEnum.ADDRESSBOOK, R.mipmap.ic_contact_create, R.string.bar_title_contact);
        // The three contact fields run name, phone, email, the same order in which createContent
        // passes content1, content2 and content3 to ContactContent.
        contactConfig.setField1(R.string.et_hint_contact_name, InputType.TYPE_CLASS_TEXT);
        contactConfig.setField2(R.string.et_hint_contact_phone, InputType.TYPE_CLASS_PHONE);
        contactConfig.setField3(R.string.et_hint_contact_email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        this.typeConfigs.put(contactConfig.getType(), contactConfig);
    }

    /**
     * Returns null for any type not registered in the constructor, including null.
     */
    public TypeConfig getConfig(TypeEnum type) {
        return this.typeConfigs.get(type);
    }

    /**
     * Returns null when the bean is null, its type is null, or the type has no case below. The
     * content strings are passed on unchecked. URI, TEL, EMAIL_ADDRESS and TEXT read only
     * content1; ADDRESSBOOK reads all three.
     */
    public static EncodeData createContent(UserInputQRCodeBean bean) {
        EncodeData encodeData = null;
        if (bean != null) {
            TypeEnum type = bean.getType();
            // Switching on a null enum throws NullPointerException, so this check is what turns a
            // missing type into a null result.
            if (type != null) {
                switch(type) {
                    case URI:
                        encodeData = new UriContent(bean.getContent1());
                        break;
                    case TEL:
                        encodeData = new PhoneContent(bean.getContent1());
                        break;
                    case EMAIL_ADDRESS:
                        encodeData = new EmailContent(bean.getContent1());
                        break;
                    case TEXT:
                        encodeData = new TextContent(bean.getContent1());
                        break;
                    case ADDRESSBOOK:
                        encodeData = new ContactContent(bean.getContent1(), bean.getContent2(), bean.getContent3());
                        break;
                    default:
                        break;
                }
            }
        }

        return encodeData;
    }

    /**
     * Only the registry can build or fill one, because the constructor and setters are private, so
     * callers get read-only views. A field that is never set keeps 0 for both its hint and its
     * input type.
     */
    public static class TypeConfig {
        private TypeEnum type;
        private final int iconRes;
        private final int titleRes;
        private int hint1Res;
        private int inputType1;
        private int hint2Res;
        private int inputType2;
        private int hint3Res;
        private int inputType3;

        private TypeConfig(TypeEnum type, int iconRes, int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        private void setField1(int hintRes, int inputType) {
            this.hint1Res = hintRes;
            this.inputType1 = inputType;
        }

        private void setField2(int hintRes, int inputType) {
            this.hint2Res = hintRes;
            this.inputType2 = inputType;
        }

        private void setField3(int hintRes, int inputType) {
            this.hint3Res = hintRes;
            this.inputType3 = inputType;
        }

        /**
         * A field counts as present when its hint resource is positive. For example, the URI
         * config reports field 1 present and fields 2 and 3 absent, because their hints stay 0.
         */
        public boolean hasField1() {
            return this.hint1Res > 0;
        }

        public boolean hasField2() {
            return this.hint2Res > 0;
        }

        public boolean hasField3() {
            return this.hint3Res > 0;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public int getTitleRes() {
            return this.titleRes;
        }

        public int getHint1Res() {
            return this.hint1Res;
        }

        public int getHint2Res() {
            return this.hint2Res;
        }

        public int getHint3Res() {
            return this.hint3Res;
        }

        /**
         * Returns 0 when the matching field was never set.
         */
        public int getInputType1() {
            return this.inputType1;
        }

        public int getInputType2() {
            return this.inputType2;
        }

        public int getInputType3() {
            return this.inputType3;
        }

        public TypeEnum getType() {
            return this.type;
        }
    }
}
