/*
 * Robolectric tests that drive OngoingCallService the way the app does: the static start() and
 * stop() helpers are called with the test Application, whose shadow records the service intents
 * they send. The service is then built from that recorded intent, and create() and startCommand
 * run on it so that its foreground type and last foreground notification can be inspected. Between
 * them the tests cover voice and video calls, the notification's text, channel and tap target,
 * stopping, the fallbacks for an empty title or a null intent, and a refused foreground promotion.
 */
package io.velvidex.callkeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import app.ucall.mobile.MainActivity;
import app.ucall.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OngoingCallServiceTest {
    /**
     * Robolectric's application for the current test; the helpers pass it as the context, and its
     * shadow queues each started and stopped service intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Calls start() as the app does and returns the intent that it sent. */
    private Intent sendStart(String title, boolean hasVideo) {
        OngoingCallService.start(app, title, hasVideo);
        // Takes the next queued started-service intent, so each sendStart call uses up exactly
        // one, and the component check fails if start() targets any other class.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(OngoingCallService.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    /** Starts the service from the intent that start() sent, as Android would. */
    private OngoingCallService startCall(String title, boolean hasVideo) {
        // create() runs before startCommand, as on a device; the arguments are flags 0 and start
        // id 1.
        return Robolectric.buildService(OngoingCallService.class, sendStart(title, hasVideo))
                .create().startCommand(0, 1).get();
    }

    private static Notification notificationOf(Service service) {
        // Fails the test unless the last startForeground call used notification id 42425.
        assertEquals(42425, shadowOf(service).getLastForegroundNotificationId());
        return shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void voiceCallGoesForegroundWithMicrophoneType() {
        OngoingCallService service = startCall("Alice", false);
        // A voice call must set the microphone bit alone, with no camera bit.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        Notification n = notificationOf(service);
        assertEquals("Alice", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ongoing voice call · tap to return", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.CATEGORY_CALL, n.category);
        assertEquals("ucall_ongoing_call", n.getChannelId());
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        // The channel is read back from NotificationManager, so these checks cover what the
        // service registered, not only the channel id that the notification names.
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel("ucall_ongoing_call");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertFalse(channel.canShowBadge());
    }

    @Test
    public void videoCallAddsCameraType() {
        OngoingCallService service = startCall("Bob", true);
        // A video call combines both bits with OR; the microphone bit stays set.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA,
                service.getForegroundServiceType());
        assertEquals("Ongoing video call · tap to return",
                notificationOf(service).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tapReturnsToLauncherActivity() {
        Notification n = notificationOf(startCall("Alice", false));
        // getSavedIntent gives the intent inside the PendingIntent, and isActivityIntent confirms
        // that it opens an activity rather than a service or broadcast.
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void stopEndsTheService() {
        // No start() comes first here, so the test only checks that stop() sends a stop request
        // aimed at the service class.
        OngoingCallService.stop(app);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(OngoingCallService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void emptyTitleAndMissingIntentFallBackToAppName() {
        // An empty string counts as no title and falls back to "UCall".
        Notification n = notificationOf(startCall("", false));
        assertEquals("UCall", n.extras.getString(Notification.EXTRA_TITLE));

        // Built without an intent, and onStartCommand is called directly with null; the service
        // must still go foreground with the microphone type and the fallback title.
        OngoingCallService service = Robolectric.buildService(OngoingCallService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        assertEquals("UCall", notificationOf(service).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void refusedPromotionStopsTheService() {
        Intent sent = sendStart("Bob", true);
        OngoingCallService service = Robolectric.buildService(OngoingCallService.class, sent).create().get();
        // The next startForeground throws. onStartCommand must catch it, return START_NOT_STICKY
        // so the system does not recreate the service, and stop itself.
        shadowOf(service).setThrowInStartForeground(new SecurityException("not allowed"));
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(sent, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
