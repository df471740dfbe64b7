/*
 * Routes an incoming push message that arrives in a Bundle under the key "default". An empty
 * message clears notifications: from API 26 on it deletes the helper's channel and beeps, and
 * below that it cancels everything. A non-empty message is handled in one of two ways. If the app
 * is in the foreground, an activity is started directly with the message under
 * "NotificationMessage". If it is in the background, a system notification that opens MainActivity
 * is posted, through NotificationHelper from API 26 on or through NotificationCompat below that.
 * The static nHelper is set in handleMessage, which must run before send2NotificationChannel or
 * deleteNotificationChannel.
 */
package com.mirevio.edge.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.DialogFragment;

import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;

import java.util.List;

public class NotificationUtil extends AppCompatActivity {
	
	public static final String MAIN_INTENT_MESSAGE_KEY = "NotificationMessage";
	public static final String MESSAGE_KEY = "default";
	public static String NOTIFICATION_DIALOG = "ReportAlertNotification"; 

	/**
	 * Null until handleMessage assigns it; both static channel methods dereference it.
	 */
	private static NotificationHelper nHelper;
	private static int toastDurationInMilliSeconds = 10000;

	private void showCustomToast(Context context, String msgStm) {

	    String msg = Html.fromHtml("<center><big><b>Alert Notification</b></big></center><br><br>") + msgStm;

		final Toast toast = Toast.makeText(
				context,
				msg, Toast.LENGTH_LONG);

		toast.getView().setBackgroundColor(Color.RED);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
		toast.setDuration(Toast.LENGTH_LONG);
		// The toast is shown again on every tick, about once a second, to keep it up for the full
		// 10 seconds. onFinish then cancels it.
		CountDownTimer t = new CountDownTimer(toastDurationInMilliSeconds, 1000) {
			public void onTick(long millisUntilFinished) {
				toast.show();
			}
			public void onFinish() {
				toast.cancel();
			}
		};

		toast.show();
		t.start();
	}
	
	public void handleMessage(Bundle bundle, final Context ctx) { 

		String notification = "";

		if (bundle.containsKey(MESSAGE_KEY)) {
  			notification = bundle.getString(MESSAGE_KEY);
		}

		// Null, the empty string and the literal two-quote text "\"\"" all count as an empty
		// message.
		if( (notification == null) || (notification.equals("")) || (notification.equals("\"\"")) || (notification.length()<= 0)  ) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{

				nHelper = new NotificationHelper(ctx);
				// Deleting channel 1 drops every notification posted on the "default" channel.
				deleteNotificationChannel(1);
				playBeep(ctx);

			} else {
				final NotificationManager mNotificationManager = (NotificationManager) ctx
						.getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancelAll();
			}

		} else  	

		try {
			if (MainActivity.isAppInForeground(ctx)) {

				// App in foreground
				Intent intent = null;
				Bundle notificationBundle = new Bundle();

				// Messages without "--" reopen the current task's top activity; messages
				// containing "--" go to MainActivity.
				if (!notification.contains("--")) {
					final ActivityManager activityManager = (ActivityManager) ctx
							.getSystemService(Context.ACTIVITY_SERVICE);
					final List<ActivityManager.RunningTaskInfo> recentTaskInfos = activityManager
							.getRunningTasks(1);

					// getRunningTasks(1) returns at most one task; when none comes back the
					// message is dropped.
					if (recentTaskInfos.isEmpty()) {
						return; 
					}

					ComponentName componentInfo = recentTaskInfos.get(0).topActivity;
					// Class.forName can throw, and every exception in this try is caught and
					// ignored below, so a failed launch drops the message without notice.
					intent = new Intent(ctx, Class.forName(componentInfo.getClassName()));

				} else {
					intent = new Intent(ctx, MainActivity.class);
				}
				// NEW_TASK is required because ctx may not be an activity; CLEAR_TOP reuses the
				// target if it is already on the stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

				notificationBundle.putString(MAIN_INTENT_MESSAGE_KEY, notification);
				intent.putExtras(notificationBundle);
				ctx.startActivity(intent);

			} else {  


				// App in background 
				Intent intent = new Intent(ctx, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Bundle notificationBundle = new Bundle();
				notificationBundle.putString(MAIN_INTENT_MESSAGE_KEY,
						notification);

				intent.putExtras(notificationBundle);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { 
					nHelper = new NotificationHelper(ctx);
					// Id 1 is also the id that deleteNotificationChannel uses to remove the
					// channel.
					send2NotificationChannel(1, intent, "MireVio Admin Alert!",notification );
					playBeep(ctx);
				} else {
					postNotification(notification, intent, ctx);
				}
			}  
		} catch (Exception e) {
		}
	}

	/**
	 * Used below API 26. Every post uses R.string.app_name as its id, so each new alert replaces
	 * the one before it.
	 */
	private static void postNotification(String notification, Intent intent,final Context ctx) {
		
	    final NotificationManager mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent
				.getActivity(ctx, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		  
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setContentTitle("MireVio Admin Alert!")
				.setContentIntent(contentIntent).setAutoCancel(true);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mBuilder.setSmallIcon(R.drawable.mc_profile)
			.setColor(ctx.getResources().getColor(R.color.mc_user_color));
        } else{
        	mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

		mBuilder.setContentText(notification);
		
		mNotificationManager.notify(
				R.string.app_name, mBuilder.build());
		 
		playBeep(ctx);
	}


	/**
	 * nHelper must already be set by handleMessage, or the first line throws.
	 */
	public static void send2NotificationChannel(int id, Intent intentAction, String  title, String msg) {

		Notification.Builder notification = nHelper.getNotification( intentAction, title,msg);
		if (notification != null) {

			nHelper.notify(id, notification);

		}

	}


	public static void deleteNotificationChannel(int id) {

		nHelper.deleteNotications( id);

	}
 
	/**
	 * The message travels in the fragment arguments, so it is still there when the fragment is
	 * recreated. The OK button only closes the dialog.
	 */
	public static class NotificationDialog extends DialogFragment {
		 
		String mMessage; 

	    public static NotificationDialog newInstance(String message) {

	    	NotificationDialog fragment = new NotificationDialog();
	
	        Bundle args = new Bundle();
	        args.putString("Message", message); 
	        fragment.setArguments(args);
	 
	       return fragment;
	    }
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        mMessage = getArguments().getString("Message");
	        // STYLE_NO_FRAME removes the fragment's own frame around the dialog.
	        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	    }
	 
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {

	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	    	String title = "<b>Alert Notification</b>";
	        builder.setMessage(mMessage).setTitle(Html.fromHtml(title))
	               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                 
	                   }
	               });
	        // Create the AlertDialog object and return it
	        return builder.create();
	    }
	}

	@SuppressLint("DrawAllocation")
	public static class HUDView extends ViewGroup{

		private Paint mLoadPaint;

		public HUDView(Context context) {
			super(context);

			Toast.makeText(getContext(), "HUDView", Toast.LENGTH_LONG).show();

			mLoadPaint = new Paint();
			mLoadPaint.setAntiAlias(true);
			mLoadPaint.setTextSize(10);
			mLoadPaint.setARGB(255, 255, 0, 0);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			canvas.drawText("Hello World", 5, 15, mLoadPaint);

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Toast.makeText(getContext(), "onTouchEvent", Toast.LENGTH_LONG).show();
			return true;
		}

	}

	/**
	 * Plays beep.mp3 from the assets once, and only when the ringer mode is normal; any error is
	 * printed and ignored.
	 */
	private static void playBeep(Context context) {

		// Check sound first
		final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {

		return;

		}

		MediaPlayer meep = new MediaPlayer();

		try {

		AssetFileDescriptor descriptor = context.getAssets().openFd("beep.mp3");

		meep.setDataSource(descriptor.getFileDescriptor(),

		descriptor.getStartOffset(), descriptor.getLength());

		descriptor.close();

		meep.prepare();

		meep.setVolume(10, 10);

		meep.setLooping(false);

		meep.start();

		} catch (Exception e) {

		e.printStackTrace();

		}

	}

}
