/*
 * Builds and starts Intents for the app's own screens, which get their data through string-keyed
 * extras that the target activities must read under the same names. It does the same for system
 * actions such as sharing, dialing, contacts, calendar, SMS and maps. Several helpers first ask
 * the PackageManager whether any activity resolves the Intent. startActivitySafely is the shared
 * form of that check and only logs on a miss; because Logger's methods are empty, a miss is
 * silent. Helpers that skip the check let startActivity throw when nothing can handle the Intent.
 */
package com.obmeren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;

import com.cootek.deatting.R;
import com.google.zxing.client.result.CalendarParsedResult;
import com.obmeren.act.DocBatchPreviewActivity;
import com.obmeren.act.DocListActivity;
import com.obmeren.act.DocPagerActivity;
import com.obmeren.act.DocsGenActivity;
import com.obmeren.act.EditActivity;
import com.obmeren.act.EditImageActivity;
import com.obmeren.act.EncodeActivity;
import com.obmeren.act.ImagePreviewActivity;
import com.obmeren.act.MainActivity;
import com.obmeren.act.PDFImageActivity;
import com.obmeren.act.ResultActivity;
import com.obmeren.act.SettingActivity;
import com.obmeren.act.WebActivity;
import com.obmeren.bean.UserInputQRCodeBean;
import com.obmeren.constants.TypeEnum;
import com.obmeren.service.NotificationService;
import com.common.base.service.ServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Navigator {
    public static void startMainActivity(Activity activity){
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
    }

    /**
     * All entries of extras are copied onto the Intent, so ResultActivity sees them as top-level
     * extras rather than nested under one key.
     */
    public static void startResultActivity(Activity activity, Bundle extras){
        Intent i = new Intent(activity, ResultActivity.class);
        i.putExtras(extras);
        activity.startActivity(i);
    }

    public static void startSettingActivity(Activity activity){
        Intent i = new Intent(activity, SettingActivity.class);
        activity.startActivity(i);
    }

    public static void startEditActivityForType(Activity activity, TypeEnum type){
        // Passes no input bean and db mode 1, so EditActivity receives a null input_bean extra.
        startEditActivity(activity, type, null, 1);
    }

    public static void startEditActivity(Activity activity, TypeEnum type, UserInputQRCodeBean bean, int dbMode){
        Intent intent = new Intent(activity, EditActivity.class);
        // type must be non-null because toString is called on it; the enum's string form travels
        // under qr_code_type.
        intent.putExtra("qr_code_type",type.toString());
        // The cast selects the Parcelable putExtra overload; a null bean is stored as a null
        // extra.
        intent.putExtra("input_bean",(Parcelable) bean);
        intent.putExtra("db_mode",dbMode);
        activity.startActivity(intent);
    }

    public static void startEncodeActivity(Activity activity, UserInputQRCodeBean bean, int dbMode){
        Intent intent = new Intent(activity,EncodeActivity.class);
        // Uses the same input_bean and db_mode keys as startEditActivity.
        intent.putExtra("input_bean",(Parcelable) bean);
        intent.putExtra("db_mode",dbMode);
        activity.startActivity(intent);
    }

    public static void startNotificationService(Context context) {
        // Hands ServiceManager the application context rather than the caller's, while the Intent
        // itself is built from the given context.
        ServiceManager.getInstance().startService(context.getApplicationContext(),
                NotificationService.class, new Intent(context, NotificationService.class));
    }

    public static void stopNotificationService(Activity activity) {
        ServiceManager.getInstance().stopService(activity.getApplicationContext(), NotificationService.class);
    }

    public static void openWebPage(Activity activity, String urlWeb, String title){
        Intent i = new Intent(activity, WebActivity.class);
        i.putExtra("title", title);
        i.putExtra("url_web", urlWeb);
        activity.startActivity(i);
    }
    /**
     * Opens the given URL or path with an app that can view it.
     * @param urlStringOrPath Target URL or Telephone string
     */
    public static void openUrl(Context context, String urlStringOrPath) {
        // Any exception from parsing or starting, such as one from a malformed string, is caught
        // and printed, so it never reaches the caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlStringOrPath));
            // NEW_TASK is needed to start an activity from a non-Activity Context such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null context, or no app that resolves the Intent, skips the launch and reaches
            // only the empty logDebug.
            if(context != null && intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Logger.logDebug(Navigator.class.getSimpleName(), "No Activity can handle Intent Action View");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void shareText(Context context, String shareTitle, String textShare){

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // setFlags replaces all flags, and the next two lines add to them, so this must come first
        // or CLEAR_TOP and the read grant would be lost.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, textShare);

        Intent chooseIntent = Intent.createChooser(sharingIntent, shareTitle);
        // The chooser gets its own NEW_TASK flag because context may not be an Activity.
        chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooseIntent);

    }

    public static void dialPhone(Activity activity, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // phoneNumber must be non-null since it is trimmed; " 123 " becomes tel:123. ACTION_DIAL
        // only fills the dialer and places no call, and no resolve check is made before starting.
        intent.setData(Uri.parse("tel:" + phoneNumber.trim()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Insert contact to the phone's Contact Book
     * @param activity Current Activity
     */
    public static void insertContact(Activity activity, String name, String phone, String email, String address) {

        Intent intent = new Intent(Intent.ACTION_INSERT);
        // ACTION_INSERT with the raw-contact MIME type opens a contact editor prefilled from the
        // four Insert extras; null arguments become null extras.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Goes through the resolve check, so on a device without a contacts app nothing happens.
        startActivitySafely(activity, intent);
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked content comes back to the fragment's onActivityResult under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Open a map app, or other app that can handle the uri; falls back to a plain "geo:" uri
     * @param location Address, or the map location
     */
    public static void openUri(Activity activity, Uri location){
        Intent intent = new Intent(Intent.ACTION_VIEW, location);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The given uri is tried first; only when nothing resolves it is the bare geo: uri used,
        // and that goes through startActivitySafely, so it is dropped silently if it also fails to
        // resolve.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Intent secondIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:"));
            secondIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(activity, secondIntent);
        }
    }

    public static void insertCalendarEvent(Activity activity, CalendarParsedResult calRes){
        Intent intent = new Intent(Intent.ACTION_INSERT);
        // The events content URI with ACTION_INSERT asks a calendar app for a new-event screen
        // filled from the parsed summary, description and start and end timestamps.
        intent.setData(CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, calRes.getSummary());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, calRes.getDescription());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calRes.getStartTimestamp());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calRes.getEndTimestamp());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            // Unlike startActivitySafely, a miss here is shown to the user as a short toast with
            // fixed text.
            ToastUtil.showShortToast(activity, "No Calendar Found");
        }
    }

    public static void sendSms(Activity activity, String body, String number){
        // The number is appended as is to the smsto: scheme, so 555 gives smsto:555; the message
        // goes in the sms_body extra.
        Uri smsUri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body", body);
        startActivitySafely(activity, intent);
    }

    public static void sendMms(Activity activity, String body, String number){
        // Same as sendSms except for the mmsto: scheme.
        Uri smsUri = Uri.parse("mmsto:" + number);
        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
        intent.putExtra("sms_body", body);
        startActivitySafely(activity, intent);
    }


    /**
     * Starts intent only if some activity resolves it; otherwise it passes the Intent's text to
     * the empty logError, so the call has no effect.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Logger.logError("INTENT-ERROR", "No Activity found to handle Intent: " +
                    intent.toString());
        }
    }

    public static boolean shareImage(Activity currentActivity, File file) {
        boolean shareWasSuccess = false;
        // A null or missing file returns false without launching anything; true means the chooser
        // was started, not that the user shared.
        if (file != null && file.exists()) {
            // The uri from FileUriHelper.getUri goes in EXTRA_STREAM, and the chooser is titled
            // with the app_name string.
            Uri uri = FileUriHelper.getUri(currentActivity, file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            currentActivity.startActivity(Intent.createChooser(shareIntent, currentActivity.getString(R.string.app_name)));
            shareWasSuccess = true;
        }
        return shareWasSuccess;
    }

    public static void shareImages(Context context, List<File> files) {
        Intent intent = new Intent();
        ArrayList<Uri> list = new ArrayList<>();
        // Each file becomes a uri in list order; files must be non-null, and an empty list still
        // opens the chooser, with no streams.
        for (File file : files) {
            Uri uri = FileUriHelper.getUri(context, file);
            list.add(uri);
        }
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }


    public static void openEditImage(Context context, Bundle bundle) {
        // A null context returns without launching; the whole bundle travels nested under the
        // single key scanner_image_bundle.
        if(context == null) return;
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("scanner_image_bundle", bundle);
        context.startActivity(intent);
    }

    public static void openEditImageForResult(Activity activity, Bundle bundle, int requestCode) {
        // Uses the same nested-bundle key as openEditImage, but the result returns to activity
        // under requestCode; activity is not null-checked here.
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra("scanner_image_bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }



    public static void openPdfImage(Activity activity, String cropImageUri, String docName) {
        if(activity == null) return;
        Intent intent = new Intent(activity, PDFImageActivity.class);
        intent.putExtra("crop_image_uri", cropImageUri);
        intent.putExtra("doc_name", docName);
        activity.startActivity(intent);

    }

    public static void openDocPager(Activity activity, String docName, String fromWhich) {
        if(activity == null) return;
        Intent intent = new Intent(activity, DocPagerActivity.class);
        intent.putExtra("doc_name", docName);
        // The origin marker uses the slash-prefixed key /KEY_FROM_WHICH, unlike the plain doc_name
        // key.
        intent.putExtra("/KEY_FROM_WHICH", fromWhich);
        activity.startActivity(intent);

    }

    public static void openDocList(Context context) {
        if(context == null) return;
        Intent intent=new Intent(context, DocListActivity.class);
        // CLEAR_TOP: if DocListActivity is already in the task, the activities above it are
        // finished, so returning to the list does not stack another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openImagePreview(Context context, String docName, String selectName) {
        if(context == null) return;
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("doc_name", docName);
        intent.putExtra("select_name", selectName);
        context.startActivity(intent);
    }

    public static void openBatchPreview(Fragment fragment, int requestCode, String path) {
        // The fragment's context is the launch source, and the fragment receives the result under
        // requestCode.
        Intent intent = new Intent(fragment.getContext(), DocBatchPreviewActivity.class);
        intent.putExtra("/FILE_ROOT_PATH", path);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openDocsGen(Activity activity, String keyFromWhichEntrance, String loadingImageFolderPath) {
        Intent intent = new Intent(activity, DocsGenActivity.class);
        // CLEAR_TOP finishes any activities above an existing DocsGenActivity in the task; the
        // entrance marker and folder path go under slash-prefixed keys.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("/KEY_FROM_WHICH_ENTRANCE", keyFromWhichEntrance);
        intent.putExtra("/DOC_ROOT_PATH", loadingImageFolderPath);
        activity.startActivity(intent);
    }
}
