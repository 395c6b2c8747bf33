/*
 * File and naming helpers for call recordings kept in one folder on external storage. Recording
 * names take the form name_yyyy_MM_dd_HH_mm_ss_type plus .3gp or .mp4: buildFileName and
 * joinFileName produce them, isRecordingFileName recognises them, and the part getters split them
 * back up. The counting and size methods scan that folder with the same name test, the contact
 * methods query the contacts provider by number, and extensions follow the file_type_key
 * preference.
 */
package com.torrilin.acr.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordingFileUtils {

    /**
     * One shared formatter serves getTimestamp, formatDate and parseDate, so a name's timestamp
     * part parses back with the same pattern.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);

    /**
     * Sums only top-level files whose names pass isRecordingFileName; subfolders are not entered
     * and a missing directory gives 0.
     */
    public static long getRecordingsSize(File directory) {
        long size = 0;
        if (directory.exists()) {
            File[] folderFiles = directory.listFiles();
            for (File folderFile : folderFiles) {
                if (folderFile.isFile()) {
                    String fileName = folderFile.getName();
                    if (isRecordingFileName(fileName) && !fileName.contains(".nomedia")) {
                        size += folderFile.length();
                    }
                }
            }
        }
        return size;
    }

    public static String getTimestamp() {
        return dateFormat.format(new Date());
    }

    public static String getFileExtension(int position) {
        // 0 maps to .3gp and every other value to .mp4.
        return position == 0 ? ".3gp" : ".mp4";
    }

    public static String formatFileSize(long fileSize, boolean isSiUnit) {
        int unit = isSiUnit ? 1000 : 1024;
        // Sizes under one unit are printed as plain bytes, for example 900 B.
        if (fileSize < unit) {
            return String.valueOf(fileSize) + " B";
        }
        // The exponent is the whole power of the unit not above the size: 1536 in binary gives log
        // 1536 / log 1024 ≈ 1.06, so 1, prefix Ki and 1536 / 1024 = 1.5 KiB, while 1500 in SI
        // gives 1.5 kB.
        int exponent = (int) (Math.log(fileSize) / Math.log(unit));
        String prefix = (isSiUnit ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (isSiUnit ? "" : "i");
        return String.format("%.1f %sB", fileSize / Math.pow(unit, exponent), prefix);
    }


    /**
     * Returns the absolute path of the new empty file, or null when storage is unavailable or the
     * file cannot be created.
     */
    public static String createRecordingFile(Context ctx, String fileTimestamp) {

        String filePath = null;
        if (isStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path + "/TORRILIN-ACR");
            File noMediaFile = new File(dir + "/.nomedia");

            // The .nomedia marker is written only when this call creates the folder; a failure
            // there is logged and does not stop the recording file.
            if (!dir.exists()) {
                dir.mkdirs();
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String fileExtension = RecordingFileUtils.getFileExtension(PreferenceStore.getIntPref(ctx, "file_type_key"));
            // The caller's string is the whole base name; only the extension is added.
            File file = new File(dir + "/" + fileTimestamp + fileExtension);

            try {
                file.createNewFile();
                filePath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return filePath;
    }

    public static String nullToUnknown(String value) {
        // Also catches the literal text null, which string concatenation of a null value produces.
        if (value == null || value.equals("null")) {
            return "Unknown";
        }
        return value;
    }

    public static String buildFileName(String callType, String uName) {
        uName = nullToUnknown(uName);
        // Example: a null name with type T gives Unknown_<timestamp>_T, the seven-underscore shape
        // isRecordingFileName expects once a .3gp or .mp4 extension is added.
        return uName + "_" + getTimestamp() + "_" + callType;
    }

    public static String joinFileName(String phoneNumber, String timestamp, String callType) {
        return phoneNumber + "_" + timestamp + "_" + callType;
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        // Returns null when the provider gives no cursor or no row matches; otherwise the first
        // row's display name.
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * These split on the first and last underscores: for name_yyyy_MM_dd_HH_mm_ss_type.3gp the
     * first part is name, the middle is the timestamp and the last is type.3gp.
     */
    public static String getFirstPart(String fileName) {
        // A name without an underscore makes substring throw StringIndexOutOfBoundsException.
        return fileName.substring(0, fileName.indexOf("_"));
    }


    public static String getLastPart(String fileName) {
        return fileName.substring(fileName.lastIndexOf("_") + 1);
    }


    public static String getMiddlePart(String fileName) {
        return fileName.substring(fileName.indexOf("_") + 1, fileName.lastIndexOf("_"));
    }

    /**
     * Returns null when the text does not parse with the shared pattern.
     */
    public static Date parseDate(String timestamp) {
        Date date = null;
        try {
            date = dateFormat.parse(timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static int countRecordings() {
        int count = 0;
        String state = Environment.getExternalStorageState();
        // Counts names passing the same test as getRecordingsSize, in the folder
        // createRecordingFile writes into.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File recordingsDir = new File(Environment.getExternalStorageDirectory(), "/TORRILIN-ACR");
            if(recordingsDir.exists()) {
                File[] recordingFiles = recordingsDir.listFiles();
                for (int i = 0; i < recordingFiles.length; i++) {
                    String fileName = recordingFiles[i].getName();
                    if (isRecordingFileName(fileName) && !fileName.contains(".nomedia")) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public static boolean isRecordingFileName(String fileName) {
        boolean isRecordingFileName = false;
        boolean flag = false;

        int count = 0;
        for (int i = 0; i < fileName.length(); i++) {
            if (fileName.charAt(i) == '_') {
                count++;
            }
        }
        // A recording name has exactly seven underscores: one after the name, five inside the
        // timestamp and one before the type.
        if (count != 7) {
            return isRecordingFileName;
        }
        if (fileName.contains("_")) {
            String[] fileNameParts = fileName.split("_");
            for (int i = 0; i < fileNameParts.length; i++) {
                if (i == 0) {
                    // The first part is the number or name and is not checked
                    continue;
                }
                else if (i == 1) {
                    // Parts 1 to 6 are the timestamp fields: a four-character year, then two
                    // characters each for month, day, hour, minute and second; only lengths are
                    // checked, not digits.
                    flag = fileNameParts[i].length() == 4;
                }
                else if (i == 2) {
                    flag = fileNameParts[i].length() == 2;
                }
                else if (i == 3) {
                    flag = fileNameParts[i].length() == 2;
                }
                else if (i == 4) {
                    flag = fileNameParts[i].length() == 2;
                }
                else if (i == 5) {
                    flag = fileNameParts[i].length() == 2;
                }
                else if (i == 6) {
                    flag = fileNameParts[i].length() == 2;
                }
                else if (i == 7) {
                    // The last part holds the call type and extension, for example type.mp4.
                    flag = fileNameParts[i].contains(".mp4") || fileNameParts[i].contains(".3gp");
                }

                // The loop stops at the first failing part, so the result is the last check made.
                if (!flag) {
                    break;
                }

            }
            isRecordingFileName = flag;
        }
        return isRecordingFileName;
    }

    public static int getDaysForOption(String option) {
        // Any text not in the list, including an empty one, gives 0 days.
        int days = 0;

        if (option.equals("Older than 3 days")) {
            days = 3;
        }
        else if (option.equals("Older than 1 week")) {
            days = 7;
        }
        else if (option.equals("Older than 2 weeks")) {
            days = 14;
        }
        else if (option.equals("Older than 1 month")) {
            days = 30;
        }
        else if (option.equals("Older than 2 months")) {
            days = 60;
        }
        else if (option.equals("Older than 3 months")) {
            days = 90;
        }
        else if (option.equals("Older than 6 months")) {
            days = 180;
        }

        return days;
    }


    /**
     * Returns the _ID of the first contact matching the number, or null when none matches.
     */
    public static String getContactId(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup._ID};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        String id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
        }
        cursor.close();
        return id;
    }

}
