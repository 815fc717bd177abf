package event;

/**
 * Posted when a scanned sensor QR code hands over to the connect screen, so the Bluetooth page
 * behind it closes.
 */
public class QrCodeFinishEvent {
}
