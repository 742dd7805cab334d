/*
 * Receives Firebase Cloud Messaging pushes and turns them into system notifications on one shared
 * high-importance channel. onMessageReceived shows the message's own notification payload, if
 * there is one, through showBookNotification. It then passes the intent extras to
 * handleMessageData, which parses a JSON string under the message key and picks a notification
 * style by its cmd value. Commands 302 and 2002 first fetch an image with Glide, and the
 * asynchronous callback later posts a custom RemoteViews layout through showNotification; 2003 and
 * 2004 go straight to showBookNotification. Every posting path goes through
 * getNotificationManager, which creates the channel once, and uses the next value of
 * notificationId.
 */
package com.valtemex.hotnovel.googlepush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.valtemex.hotnovel.R;
import com.valtemex.hotnovel.bean.push.BookPushData;
import com.valtemex.hotnovel.bean.push.GpDownLoadPushData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.ImageLoader;

import api.ApiClient;

public class GooglePushService extends FirebaseMessagingService {
    /**
     * Cached by getNotificationManager; read it through that method, because only that method
     * creates the channel the builders post to.
     */
    public NotificationManager notificationManager;

    /**
     * Pre-incremented at each notify, so the first notification gets id 1, the next 2, and so on;
     * distinct ids keep later pushes from replacing earlier ones.
     */
    public int notificationId = 0; // 通知ID计数器

    /**
     * 获取NotificationManager
     */
    public final NotificationManager getNotificationManager() {
        // The manager is fetched and the channel created only on the first call; later calls
        // return the cached manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService("notification");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This channel id must stay equal to the id given to both NotificationCompat
                // builders in this class, or notifications on Android 8.0 and later target a
                // channel that does not exist and are not shown.
                notificationManager.createNotificationChannel(new NotificationChannel("stage_rewards_service_channel", getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
        return notificationManager;
    }

    /**
     * Posts the custom book layout with title, description, cover and author; it is reached only
     * from the Glide callbacks through sendNotification, so cover is either the downloaded bitmap
     * or the fallback image.
     */
    public final void showNotification(String title, String message, String author, Bitmap cover, PendingIntent intent) {
        NotificationManager notificationManager = getNotificationManager();

        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_layout_book);
        // 设置通知标题和内容
        notificationLayout.setTextViewText(R.id.title, title);
        // RemoteViews has no direct text color call, so the color is applied by naming the
        // setTextColor setter and passing the parsed color int.
        notificationLayout.setInt(R.id.title,"setTextColor", Color.parseColor("#3c3c3c"));
        notificationLayout.setTextViewText(R.id.des, message);
        notificationLayout.setInt(R.id.des,"setTextColor", Color.parseColor("#1a1a1a"));
        // 设置小说封面
        notificationLayout.setImageViewBitmap(R.id.image, cover);
        // 设置作者
        notificationLayout.setTextViewText(R.id.author, author);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        // setCustomContentView replaces the standard collapsed content with notificationLayout,
        // while the title and text are still set on the notification itself.
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this, "stage_rewards_service_channel")
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_icon)
                .setColor(Color.parseColor("#FF0000"))
                .setDefaults(4)
                .setPriority(1)
                .setVisibility(1)
                .setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setDefaults(-1)
                .setCustomContentView(notificationLayout)
                ;

        if (intent != null) { // 设置点击跳转的Intent
            builder.setContentIntent(intent);
        }
        Notification notification = builder.build();
        // Uses the manager fetched at the top of the method, so the channel already exists when
        // this notify runs.
        notificationManager.notify(++notificationId, notification);

    }

    /**
     * 显示带有图片的通知的方法
     *
     * @param title    通知标题
     * @param message  通知内容
     * @param imageUrl 图片URL
     * @param author   作者
     * @param intent   点击跳转的Intent
     */
    public final void showNotificationWithImage(String title, String message, String imageUrl, String author, PendingIntent intent) {
        // Placeholder and error both use the foreground launcher drawable, so a failed download
        // still has an image to show; DiskCacheStrategy.ALL keeps fetched images on disk for
        // repeat pushes of the same URL.
        RequestOptions options =
                new RequestOptions()
                        .placeholder(R.drawable.ic_launcher_foreground)
                        .error(R.drawable.ic_launcher_foreground)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ;
        // The load is asynchronous, so this method returns at once and the notification is posted
        // later from one of the target callbacks; callers get no result and no failure signal.
        Glide.with(this).asBitmap().load(imageUrl).apply(
                options
        ).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // If errorDrawable is null, the same launcher resource is decoded instead, so the
                // notification still gets the default image.
                Bitmap image = null;
                if (errorDrawable != null) {
                    image = ImageLoader.drawableToBitmap(errorDrawable);
                } else {
                    image = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_foreground);
                }
                sendNotification(GooglePushService.this, title, message, author, image, intent);
            }

            // The bitmap is handed to the notification as soon as it arrives, so nothing here
            // holds a reference that has to be dropped.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                sendNotification(GooglePushService.this, title, message, author, resource, intent);
            }
        });
    }

    /**
     * 获取NotificationCompat.Builder
     *
     * @return NotificationCompat.Builder
     */
    public final NotificationCompat.Builder createNotificationBuilder() {
        // Used only by showBookNotification; showNotification builds its own builder with the same
        // literal channel id.
        String CHANNEL_ID = "stage_rewards_service_channel";
        return new NotificationCompat.Builder(this, CHANNEL_ID);
    }

    /**
     * 处理FCM消息的方法
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Bundle b=remoteMessage.toIntent().getExtras();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Only messages with a notification payload take this branch, and their click intent is a
        // bare ACTION_VIEW with no data.
        if (notification != null) {

            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // added there.
            PendingIntent intent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(Intent.ACTION_VIEW),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
            );
            showBookNotification(notification.getTitle(), notification.getBody(), intent);
        }
        // This runs even when the branch above has already posted, so a message with both a
        // notification payload and a message key produces two notifications.
        if (b != null) {
            handleMessageData(b);
        }
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

    /**
     * 处理FCM消息中的数据
     */
    public final void handleMessageData(Bundle b) {
        // Any exception, for example from malformed JSON or a missing data object, is caught and
        // discarded, so a bad push posts nothing.
        try {
            JSONObject jsonObject = JSON.parseObject(b.getString("message"));
            // If cmd is absent, getIntValue returns 0, which matches no case and falls through to
            // default.
            int cmd = jsonObject.getIntValue("cmd");
            JSONObject data = jsonObject.getJSONObject("data");
            int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            switch (cmd) {
                case 302:

                    BookPushData bookPushAll = data.toJavaObject(BookPushData.class);
                    String title = bookPushAll.getPush_title();
                    String message = bookPushAll.getPush_desc();
                    String cover = bookPushAll.getCover();
                    String author = bookPushAll.getAuthor();
                    // The report goes out before the cover is fetched, so it is sent whether or
                    // not the image later loads.
                    ApiClient.getInstance().reportPush(bookPushAll.getBook_id(), "302");
                    Intent bookIntent = new Intent(Intent.ACTION_VIEW);
                    // For book id 12 the query becomes ?bookId=12&cmd=302; the host and path come
                    // from string resources and the port is fixed at 8080.
                    bookIntent.setData(Uri.parse("deeplinkapp://" + getString(R.string.host) + ":8080" + getString(R.string.path) + "?bookId="+bookPushAll.getBook_id()+"&cmd=" + cmd));
                    bookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Every PendingIntent here uses request code 0, but intents with different
                    // data URIs do not match, so each bookId gets its own PendingIntent;
                    // FLAG_UPDATE_CURRENT refreshes only a matching one.
                    PendingIntent bookPending = PendingIntent.getActivity(this, 0, bookIntent, pendingFlags);
                    showNotificationWithImage(title, message, cover, author, bookPending);
                    break;
                // Commands 2003 and 2004 differ only in the cmd value in the URI; neither carries
                // a book id, and both post without an image.
                case 2003:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("deeplinkapp://" + getString(R.string.host) + ":8080" + getString(R.string.path) + "?cmd=" + cmd));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    PendingIntent pending = PendingIntent.getActivity(this, 0, intent, pendingFlags);
                    BookPushData bookPush = data.toJavaObject(BookPushData.class);
                    showBookNotification(bookPush.getPush_title(), bookPush.getPush_desc(), pending);

                    break;
                case 2004:
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("deeplinkapp://" + getString(R.string.host) + ":8080" + getString(R.string.path) + "?cmd=" + cmd));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    PendingIntent pending2 = PendingIntent.getActivity(this, 0, intent2, pendingFlags);
                    BookPushData bookAdd = data.toJavaObject(BookPushData.class);
                    showBookNotification(bookAdd.getPush_title(), bookAdd.getPush_desc(), pending2);
                    break;
                case 2002:
                    GpDownLoadPushData gpDownLoadPush = data.toJavaObject(GpDownLoadPushData.class);
                    String titleV = gpDownLoadPush.getTitle();
                    String messageV = gpDownLoadPush.getDesc();
                    String icon = gpDownLoadPush.getIcon();
                    // The store link is built from this app's own package name, so only the title,
                    // description and icon come from the payload.
                    String storeUrl = "market://details?id=" + getPackageName();
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW);
                    storeIntent.setData(Uri.parse(storeUrl));
                    PendingIntent storePending = PendingIntent.getActivity(this, 0, storeIntent, pendingFlags);
                    showNotificationWithImage(titleV, messageV, icon, "", storePending);
                    break;
                // Any other cmd posts nothing.
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a standard notification with title and text only, used for the FCM notification
     * payload and for commands 2003 and 2004; no image is loaded, so it posts right away.
     */
    public final void showBookNotification(String title, String message, PendingIntent intent) {
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setContentTitle(title).setContentText(message).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.notification_icon).setColor(Color.parseColor("#FF0000")).setLargeIcon(largeIcon).setDefaults(4).setPriority(2).setAutoCancel(true)
                .setDefaults(-1);

        if (intent != null) { // 设置点击跳转的Intent
            builder.setContentIntent(intent);
        }
        NotificationManager notificationManager = getNotificationManager();
        notificationManager.notify(++notificationId, builder.build());
    }

    /**
     * Static bridge used by the Glide target, which passes GooglePushService.this explicitly.
     */
    public static void sendNotification(GooglePushService googlePushService, String title, String message, String author, Bitmap image, PendingIntent bookIntent) {
        googlePushService.showNotification(title, message, author, image, bookIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
