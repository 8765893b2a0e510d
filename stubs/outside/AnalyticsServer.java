// Stand-in for the analytics services (the SDK's own, Umeng and GA), which are not rebuilt: it records each
// event it is sent, one line each, for a test to read.
package outside;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsServer {
    public static final List<String> received = new ArrayList<>();

    public static void send(String channel, String event, Map<String, String> props) {
        received.add(channel + " " + event + " " + props);
    }
}
