/*
 * Builds and posts the music player's status-bar notification from the shared PlaybackState: its
 * song list, current index and paused flag. showNotification reads the current song's title and
 * album. On pre-Honeycomb devices it posts a plain text notification. Otherwise it fills two
 * RemoteViews layouts, wires their buttons through setClickIntents, sets album art, toggles play
 * and pause visibility, and posts the result. Both paths use notification id 1111, so each call
 * replaces the previous notification rather than adding one. The constructor sets the static
 * useBigViews flag, which decides whether the expanded layout is touched.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity.MP3_SplashActivity;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

public class MusicNotification implements AudioManager.OnAudioFocusChangeListener {

	public Context context;

	/**
	 * Static, so the value set by the most recently constructed instance applies to every
	 * instance. It is true only on Jelly Bean or later.
	 */
	public static boolean useBigViews = false;

	/**
	 * Holds a builder only on the pre-Honeycomb path; the custom-layout path uses a local builder
	 * instead.
	 */
	public NotificationCompat.Builder notificationBuilder;

	public MusicNotification(Context context) {
		this.context = context;

		MusicNotification.useBigViews = MusicUtils.isJellyBeanOrLater();
		MusicUtils.isIceCreamSandwichOrLater();

	}

	public void showNotification() {

		boolean paused = PlaybackState.paused;

		Log.d("TAG", "GenerateCustomNotification: " + paused);

		// While the service's playbackFlag is set, the method does nothing and no notification is
		// posted or updated.
		if (MP3_SongService.playbackFlag) {

		} else {

			// If currentIndex falls outside songs, the IndexOutOfBoundsException is swallowed below
			// and no notification is posted.
			try {
				String songTitle = PlaybackState.songs
						.get(PlaybackState.currentIndex).title;
				String albumName = PlaybackState.songs
						.get(PlaybackState.currentIndex).album;
				Log.e("notificationinfo", songTitle + " + + + + " + albumName);

				RemoteViews simpleContentView = null;
				RemoteViews expandedView = null;
				NotificationManager notificationManager;
				Notification notification;

				// Pre-Honeycomb devices get a text-only notification with no RemoteViews buttons.
				// The early return skips all the layout updates below.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {

					notificationBuilder = new NotificationCompat.Builder(context);
					notificationBuilder.setSmallIcon(R.drawable.mp3_notificationicon);
					notificationBuilder.setContentTitle(songTitle);
					notificationBuilder.setContentText(albumName);
					notificationBuilder.setOngoing(!paused);

					Intent resultIntent = new Intent(context, MP3_SplashActivity.class);

					// TaskStackBuilder adds the splash activity's declared parent stack, so
					// tapping the notification opens it with back navigation through that stack.
					TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

					stackBuilder.addParentStack(MP3_SplashActivity.class);
					stackBuilder.addNextIntent(resultIntent);
					PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notificationBuilder.setContentIntent(resultPendingIntent);
					NotificationManager mNotifyMgr =
							(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

					mNotifyMgr.notify(1111, notificationBuilder.build());
					return;

				} else {

					simpleContentView = new RemoteViews(context.getPackageName(),
							R.layout.mp3_custom_notification);
					expandedView = new RemoteViews(context.getPackageName(),
							R.layout.mp3_big_notification);

					notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

					// Build the notification

					builder.setSmallIcon(R.drawable.mp3_notificationicon);
					builder.setContentTitle(songTitle);
					// A paused notification is marked auto-cancel; only a playing one is ongoing.
					builder.setAutoCancel(paused);
					builder.setOngoing(!paused);
					builder.setPriority(Notification.PRIORITY_MAX);

					// The notification is built before the custom views are attached. contentView
					// and bigContentView are then assigned directly on the built object, so later
					// setters on those views still reach what is posted.
					notification = builder.build();

					// Assign the intents.
					setClickIntents(simpleContentView);
					setClickIntents(expandedView);

					// bigContentView is assigned only on Jelly Bean or later and only when
					// useBigViews is set. Every later use of bigContentView is guarded by
					// useBigViews for this reason.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

						notification.contentView = simpleContentView;

						if (MusicNotification.useBigViews)
							notification.bigContentView = expandedView;
					} else {
						notification.contentView = simpleContentView;

					}
					Log.e("notification",
							String.valueOf(MusicNotification.useBigViews+ "  " + MusicNotification.useBigViews));

				}

				// Any failure while loading art is caught here, such as the icon drawable not
				// being a BitmapDrawable. The notification then still gets its text and buttons
				// and is posted.
				try {
					long albumId = PlaybackState.songs
							.get(PlaybackState.currentIndex).albumId;

					BitmapDrawable bd = (BitmapDrawable)context.getResources()
							.getDrawable(R.drawable.mp3_notificationicon);
					Bitmap largeIcon = bd.getBitmap();

					Bitmap albumArtImage = MusicUtils.getAlbumArt(context,
							albumId);

					// A null result from getAlbumArt falls back to the bundled default album art
					// in both layouts.
					if (albumArtImage != null) {
						Log.e("albumart", "albumart");
						notification.contentView.setImageViewBitmap(
								R.id.imageViewAlbumArt, albumArtImage);

						if (MusicNotification.useBigViews) {
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
								notification.bigContentView
										.setImageViewBitmap(
												R.id.imageViewAlbumArt,
												albumArtImage);
						}

					} else {
						Log.e("albumart", "else");
						notification.contentView.setImageViewResource(
								R.id.imageViewAlbumArt,
								R.drawable.mp3_default_albumart);

						if (MusicNotification.useBigViews) {
							notification.bigContentView
									.setImageViewResource(
											R.id.imageViewAlbumArt,
											R.drawable.mp3_default_albumart);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Toggle the play button and Pause button
				if (PlaybackState.paused) {

					notification.contentView.setViewVisibility(
							R.id.btnPause, View.GONE);
					notification.contentView.setViewVisibility(
							R.id.btnPlay, View.VISIBLE);

					if (MusicNotification.useBigViews) {
						notification.bigContentView.setViewVisibility(
								R.id.btnPause, View.GONE);
						notification.bigContentView.setViewVisibility(
								R.id.btnPlay, View.VISIBLE);
					}
				} else {
					notification.contentView.setViewVisibility(
							R.id.btnPause, View.VISIBLE);
					notification.contentView.setViewVisibility(
							R.id.btnPlay, View.GONE);

					if (MusicNotification.useBigViews) {
						notification.bigContentView.setViewVisibility(
								R.id.btnPause, View.VISIBLE);
						notification.bigContentView.setViewVisibility(
								R.id.btnPlay, View.GONE);
					}
				}

				notification.contentView.setTextViewText(R.id.textSongName,
						songTitle);
				notification.contentView.setTextViewText(
						R.id.textAlbumName, albumName);

				if (MusicNotification.useBigViews) {
					notification.bigContentView.setTextViewText(
							R.id.textSongName, songTitle);
					notification.bigContentView.setTextViewText(
							R.id.textAlbumName, albumName);
				}

				// Playing notifications also get FLAG_ONGOING_EVENT on the built object, matching
				// the setOngoing(!paused) call on the builder.
				if (paused == false) {
					notification.flags |= Notification.FLAG_ONGOING_EVENT;

				}

				notificationManager.notify(1111, notification);

			} catch (IndexOutOfBoundsException e) {

			}

		}

	}

	// Sets the notification click intents
	public void setClickIntents(RemoteViews view) {

		// Each button sends a broadcast with its own action string. Because the actions differ,
		// the five PendingIntents stay distinct even though all use request code 0.
		// FLAG_UPDATE_CURRENT reuses any existing PendingIntent with the same action.
		Intent previous = new Intent("com.tutorialsface.audioplayer.previous");
		Intent dismiss = new Intent("com.tutorialsface.audioplayer.delete");
		Intent pause = new Intent("com.tutorialsface.audioplayer.pause");
		Intent next = new Intent("com.tutorialsface.audioplayer.next");
		Intent play = new Intent("com.tutorialsface.audioplayer.play");

		view.setOnClickPendingIntent(R.id.btnPrevious,
				PendingIntent.getBroadcast(context, 0, previous,
						PendingIntent.FLAG_UPDATE_CURRENT));

		Log.e("Stop2", "stop");

		view.setOnClickPendingIntent(R.id.btnDelete,
				PendingIntent.getBroadcast(context, 0, dismiss,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.btnPause,
				PendingIntent.getBroadcast(context, 0, pause,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.btnNext,
				PendingIntent.getBroadcast(context, 0, next,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.btnPlay,
				PendingIntent.getBroadcast(context, 0, play,
						PendingIntent.FLAG_UPDATE_CURRENT));

		// Tapping the notification body (layout1) opens the splash activity directly, without the
		// parent stack built on the pre-Honeycomb path.
		Intent intent = new Intent(context, MP3_SplashActivity.class);

		PendingIntent startAppIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		view.setOnClickPendingIntent(R.id.layout1, startAppIntent);

	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

}
