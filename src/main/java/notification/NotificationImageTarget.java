/*
 * Glide target that posts a prepared notification when the image load ends: with the bitmap as
 * large icon and big picture on success, and without it on failure. Both paths notify with the
 * same id, so the post replaces any notification already shown with that id.
 */
package notification;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 푸시 이미지를 받아 그림과 함께 알림 (받지 못하면 그림 없이)
 */
public class NotificationImageTarget extends CustomTarget<Bitmap> {
    public final NotificationCompat.Builder builder;
    public final NotificationManager manager;
    public final int notificationId;

    public NotificationImageTarget(Context context, NotificationCompat.Builder builder, NotificationManager manager, int notificationId) {
        this.builder = builder;
        this.manager = manager;
        this.notificationId = notificationId;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource));
        // The notification is built only after the large icon and style are set, so the image
        // shows both as the icon and in the expanded view.
        manager.notify(notificationId, builder.build());
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        manager.notify(notificationId, builder.build());
    }

    /**
     * Nothing to release: the target holds no view, and the bitmap has already been handed to the
     * builder.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
