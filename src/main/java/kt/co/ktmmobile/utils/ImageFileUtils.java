/*
 * Copies picked images into the app's external pictures folder and re-encodes them as JPEG files
 * for upload.
 */
package kt.co.ktmmobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 첨부 이미지 파일 처리 (앱의 사진 폴더)
 */
public abstract class ImageFileUtils {
    // 선택한 이미지를 앱 파일로 복사
    public static File copyToAppFile(Context context, Uri uri) throws IOException {
        // createTempFile puts a unique number between the prefix and the suffix, so repeated
        // copies never overwrite each other.
        File file = File.createTempFile("ktmmobile_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; try-with-resources
            // closes both streams even when a read or write throws.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    // 이미지를 넘겨줄 JPEG 파일로 (읽을 수 없는 이미지는 그대로)
    public static File toUploadJpeg(Context context, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A file that BitmapFactory cannot decode is returned unchanged.
        if (bitmap == null) {
            return file;
        }
        // The millisecond timestamp keeps the names of successive outputs apart.
        File jpg = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(jpg)) {
            // JPEG quality 90 on a 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return jpg;
        } catch (IOException e) {
            // If the write fails, the original file is returned instead.
            return file;
        }
    }
}
