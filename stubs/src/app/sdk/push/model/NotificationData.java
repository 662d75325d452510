// Stand-in for app.sdk.push.model.NotificationData (platform push SDK, not served): a received push's texts.
package app.sdk.push.model;

public class NotificationData {
    public String title;
    public String body;
    public String url;
}
