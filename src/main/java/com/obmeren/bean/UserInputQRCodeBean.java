/*
 * Holds a user-entered code's type, three content strings and an extra string, both as a row of
 * table EncodeResult and as a Parcelable. The type is stored as its string name; the enum field is
 * ignored by the ORM and rebuilt lazily from that name. writeToParcel writes timestamp, id, type,
 * the three contents and extra, and the Parcel constructor reads them back in the same order.
 */
package com.obmeren.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;
import com.obmeren.constants.TypeEnum;

@Table("EncodeResult")
public class UserInputQRCodeBean extends BaseDBBean implements Parcelable {

    @Column("str_type")
    private String strType;
    @Column("content1")
    private String content1;
    @Column("content2")
    private String content2;
    @Column("content3")
    private String content3;
    @Column("extra")
    private String extra;
    @Ignore
    private TypeEnum enumType;

    /**
     * Leaves timestamp 0 and the type unset.
     */
    private UserInputQRCodeBean() {
        super(0L);
    }

    public UserInputQRCodeBean(TypeEnum type) {
        super(0L);
        enumType = type;
        // Dereferences type, so a null type throws NullPointerException.
        strType = type.toString();
    }

    protected UserInputQRCodeBean(Parcel in) {
        // The timestamp is read first because writeToParcel writes it first and super must be
        // called before anything else.
        super(in.readLong());
        id = in.readInt();
        strType = in.readString();
        content1 = in.readString();
        content2 = in.readString();
        content3 = in.readString();
        extra = in.readString();
        // Rebuilt from the stored name with null as the fallback.
        enumType = TypeEnum.valueOfBySafe(strType, null);
    }

    public TypeEnum getType() {
        // Resolved on first use and cached; stays null while strType is null or empty, and is
        // tried again on later calls until it resolves.
        if (enumType == null && !TextUtils.isEmpty(strType)) {
            enumType = TypeEnum.valueOfBySafe(strType, null);
        }
        return enumType;
    }

    public TypeEnum getType(TypeEnum defValue) {
        // defValue only matters while nothing is cached and strType is non-empty; otherwise the
        // cached value, possibly null, is returned. A default cached here is then also returned by
        // later getType() calls.
        if (enumType == null && !TextUtils.isEmpty(strType)) {
            enumType = TypeEnum.valueOfBySafe(strType, defValue);
        }
        return enumType;
    }

    public String getStrType() {
        return strType;
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getContent3() {
        return content3;
    }

    public String getExtra() {
        return extra;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly.
        dest.writeLong(timestamp);
        dest.writeInt(id);
        dest.writeString(strType);
        dest.writeString(content1);
        dest.writeString(content2);
        dest.writeString(content3);
        dest.writeString(extra);
    }

    public static final Creator<UserInputQRCodeBean> CREATOR = new Creator<UserInputQRCodeBean>() {
        @Override
        public UserInputQRCodeBean createFromParcel(Parcel in) {
            return new UserInputQRCodeBean(in);
        }

        @Override
        public UserInputQRCodeBean[] newArray(int size) {
            return new UserInputQRCodeBean[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // strType and content1 are joined with no separator: id 7, type T and contents a, b, c
        // give {7#Ta,b,c}; null fields print as null.
        builder.append("{").append(getId()).append("#")
                .append(strType).append(content1).append(",")
                .append(content2).append(",")
                .append(content3).append("}");
        return builder.toString();
    }
}
